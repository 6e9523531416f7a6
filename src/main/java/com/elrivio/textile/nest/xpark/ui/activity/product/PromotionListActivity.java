/*
 * Shows a paged list of promotion products below a banner header. Pull-to-refresh reloads page 1
 * and scrolling to the bottom loads later pages. Both paths set currentPage and call refreshData,
 * which asks the product logic for that page. The reply arrives later as a
 * GET_PRODUCT_LIST_FOR_PROMOTION message in handleStateMessage, which loads the banner, replaces
 * the list for page 1 and appends for any other page. Each user-started request also posts
 * requestTimeoutTask, and onLoadComplete cancels it, so whichever comes first, the reply or the
 * timeout, ends the loading state.
 */
package com.elrivio.textile.nest.xpark.ui.activity.product;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.base.ui.library.util.BitmapUtil;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.ProductMsgType;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductListResult;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.RollingStockAdapter;
import com.elrivio.textile.nest.xpark.ui.utils.UiUtil;
import com.elrivio.textile.nest.xpark.ui.view.widget.absListView.AbsListViewLoadMoreManager;
import com.elrivio.textile.nest.xpark.ui.view.widget.absListView.OnLoadMoreListener;
import com.elrivio.textile.nest.xpark.utils.UIL;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品现货列表
 */
public class PromotionListActivity extends TitleBarActivity {

    /**
     * Banner inside the list header, filled asynchronously from the banner URL of each reply.
     */
    private ImageView image_banner;

    private ListView listView;
    /**
     * Products shown by the adapter; mutated in place and followed by notifyDataSetChanged so the
     * list redraws.
     */
    private List<Product> dataList = new ArrayList<>();
    private RollingStockAdapter gridViewAdapter;
    private AbsListViewLoadMoreManager loadMoreManagerForGrid;
    private PtrClassicFrameLayout mPtrFrame;
    private View headerView;

    private boolean isRefreshing = false; //标识下拉刷新是否处于请求进行中

    /**
     * Page of the request in flight: 1 for pull-to-refresh, loadedPage + 1 for load-more;
     * handleStateMessage reads it to choose between replacing and appending.
     */
    private int currentPage = 1;

    /**
     * Last page whose result was applied to the list. Load-more requests the page after it.
     */
    private int loadedPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();
        // currentPage starts at 1, so the first reply replaces the still-empty list.
        refreshData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("精品现货");
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_promotion_list);

        headerView = View.inflate(this, R.layout.view_single_banner, null);
        image_banner = (ImageView) headerView.findViewById(R.id.image_banner);

        listView = (ListView) findViewById(R.id.list_promotion);
        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        listView.addHeaderView(headerView);

        loadMoreManagerForGrid = new AbsListViewLoadMoreManager(listView, this);
        loadMoreManagerForGrid.setOnScrollListener(onScrollListener);
        loadMoreManagerForGrid.setOnLoadMoreListener(loadMoreListener);

        gridViewAdapter = new RollingStockAdapter(dataList, this);
        // Adapter type 3 is set here and set again in refreshData before every request.
        gridViewAdapter.setAdapterType(3);
        listView.setAdapter(gridViewAdapter);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(refreshHandler);
        // Pull tuning: resistance 1.7, a refresh triggers once the pull reaches 1.2 times the
        // header height, and with setPullToRefresh(false) it starts on release rather than
        // mid-pull; the header stays visible while refreshing.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        // Close animation durations, in milliseconds.
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Callers must set currentPage first, because the reply handler reads it again to decide
     * whether to clear the list.
     */
    private void refreshData() {
        showLoadingProgress();
        gridViewAdapter.setAdapterType(3);
        App.getInstance().getLogicManager().getProductLogic().getProductListForPromotion(currentPage);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);

        switch (msg.what) {
            case ProductMsgType.GET_PRODUCT_LIST_FOR_PROMOTION:
                dismissLoadingProgress();
                // Runs before the bundle is read, so the header, the footer and the pending
                // timeout are released even when the request failed or the result is null.
                onLoadComplete();
                Bundle bundle = (Bundle) msg.obj;
                boolean success = bundle.getBoolean("success");
                if (success) {
                    ProductListResult listResult = (ProductListResult) bundle.getSerializable("result");
                    if (listResult != null) {
                        // The banner is reloaded with every page reply, not only page 1.
                        UIL.getImageLoader().loadImage(listResult.getBannerUrl(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                image_banner.setBackgroundResource(R.drawable.default_banner_child);
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // Width-fit factor is screen width over bitmap width, computed in
                                // float: a 720 px bitmap on a 1080 px screen gives 1.5, where
                                // integer division would give 1.
                                float w = (float) App.screen_width / bitmap.getWidth();
                                image_banner.setImageBitmap(BitmapUtil.scale(bitmap, w));
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                        // Once the server reports no more pages, load-more is detached; only a
                        // pull-to-refresh attaches it again.
                        if (!listResult.isMore()) {
                            loadMoreManagerForGrid.setOnLoadMoreListener(null);
                        }
                        List<Product> temp = listResult.getProductList();
                        // A page-1 reply replaces the list and any later page is appended, so a
                        // refresh followed by two load-mores shows pages 1, 2 and 3 in order.
                        if (currentPage == 1) {
                            dataList.clear();
                        }
                        dataList.addAll(temp);
                        // Recorded only after the items are applied, so a failed or timed-out page
                        // is never counted.
                        loadedPage = currentPage;
                        gridViewAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * Shared end of every request path: clears the refresh flag, closes the pull header, finishes
     * the load-more footer and cancels the timeout.
     */
    private void onLoadComplete() {
        isRefreshing = false;
        mPtrFrame.refreshComplete();
        loadMoreManagerForGrid.onLoadMoreComplete();
        removeRunnable(requestTimeoutTask);
    }

    /**
     * Handed to the load-more manager; both callbacks do nothing here.
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Without a network, header and footer are closed and no request is sent.
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
                return;
            }
            Logger.i("加载更多");
            // The page comes from the last applied page, not currentPage: if page 3 timed out,
            // loadedPage is still 2 and the next load-more asks for page 3 again.
            currentPage = loadedPage + 1;
            refreshData();
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };

    private PtrHandler refreshHandler = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
            // Refresh is allowed only when the list is scrolled to its top.
            return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
                return;
            }
            // While a refresh request is still pending, another pull sends nothing and only logs.
            if (isRefreshing) {
                Logger.i("下拉刷新卡住了");
            } else {
                Logger.i("开始刷新列表，请求数据");
                // Reattaches load-more, which a last-page reply may have removed, before
                // restarting from page 1.
                loadMoreManagerForGrid.setOnLoadMoreListener(loadMoreListener);
                isRefreshing = true;
                currentPage = 1;
                refreshData();
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
            }
        }
    };

    /**
     * 请求超时任务
     */
    private Runnable requestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Fires after GlobalConstants.REQUEST_TIME_OUT unless a reply's onLoadComplete removed
            // it first; closes header and footer and shows a load-failed toast.
            onLoadComplete();
            ToastUtil.getInstance().showToast("加载失败");
        }
    };

}

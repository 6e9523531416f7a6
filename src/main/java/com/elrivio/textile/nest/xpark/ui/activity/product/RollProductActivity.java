/*
 * Shows the rolling-stock product list below a banner header, with pull-to-refresh,
 * scroll-to-bottom paging and a category filter picked from a dialog opened by the title bar's
 * right image. At start it requests both the category list, which the dialog shows, and page 1 of
 * the products. Refresh, load-more and a confirmed filter each call getRollingStockList with a
 * page number and the comma-joined category codes in currentCodes. Each reply comes back as
 * GET_ROLLINGSTOCK_LIST_RESULT in handleStateMessage. loadingPage holds the page asked for and
 * currentPage takes that value only when a reply succeeds, so a failed page is asked for again
 * next time.
 */
package com.elrivio.textile.nest.xpark.ui.activity.product;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.elrivio.textile.nest.xpark.model.product.ProductClassify;
import com.elrivio.textile.nest.xpark.model.product.ProductListResult;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.RollingStockAdapter;
import com.elrivio.textile.nest.xpark.ui.utils.UiUtil;
import com.elrivio.textile.nest.xpark.ui.view.custom.ProductClassifyContentView;
import com.elrivio.textile.nest.xpark.ui.view.widget.absListView.AbsListViewLoadMoreManager;
import com.elrivio.textile.nest.xpark.ui.view.widget.absListView.OnLoadMoreListener;
import com.elrivio.textile.nest.xpark.utils.UIL;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class RollProductActivity extends TitleBarActivity {

    private ImageView image_banner;

    private ListView listView;
    private RollingStockAdapter listViewAdapter;
    private List<Product> dataList = new ArrayList<>();
    private PtrClassicFrameLayout mPtrFrame;
    private boolean isRefreshing = false; //标识下拉刷新是否处于请求进行中

    /**
     * Categories offered in the filter dialog; filled by the GET_SUBCLASSMENU_RESULT reply and
     * empty until then.
     */
    private List<ProductClassify> classifyList = new ArrayList<>();

    /**
     * Visible when an applied reply leaves dataList empty, hidden otherwise.
     */
    private TextView text_empty;

    /**
     * Last page applied successfully; a value of 1 when a reply lands means the list is replaced.
     */
    private int currentPage = 1;

    /**
     * Page most recently requested; copied into currentPage only when its reply reports success.
     */
    private int loadingPage = 1;

    /**
     * Comma-joined codes of the confirmed filter. An empty value matches the unfiltered first
     * request in initData, and load-more and refresh reuse whatever is stored here.
     */
    private String currentCodes = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setRightImageVisibility(View.VISIBLE);
        getTitleBarView().setRightImageBackgroundRes(R.drawable.classify_icon);
        getTitleBarView().setTitleName("滚动现货");
        // The right image opens the category filter dialog through onClickListener.
        getTitleBarView().setRightButtonOnClickListener(onClickListener);
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_roll_product);

        View headerView = View.inflate(this, R.layout.view_single_banner, null);
        image_banner = (ImageView) headerView.findViewById(R.id.image_banner);

        listView = (ListView) findViewById(R.id.list_view);
        listView.addHeaderView(headerView);

        text_empty = (TextView) findViewById(R.id.text_empty);

        loadMoreManagerForGrid = new AbsListViewLoadMoreManager(listView, this);
        loadMoreManagerForGrid.setOnScrollListener(onRollScrollListener);
        loadMoreManagerForGrid.setOnLoadMoreListener(loadMoreListener);

        listViewAdapter = new RollingStockAdapter(dataList, this);
        listViewAdapter.setAdapterType(1);
        listView.setAdapter(listViewAdapter);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(refreshHandler);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void initData() {
        showLoadingProgress();
        // Two requests share one timeout; the product-list reply cancels it, while the category
        // reply leaves it alone.
        App.getInstance().getLogicManager().getProductLogic().getSubClassMenuClassify();
        App.getInstance().getLogicManager().getProductLogic().getRollingStockList(currentPage, "");
        postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);

        switch (msg.what) {
            case ProductMsgType.GET_ROLLINGSTOCK_LIST_RESULT:
                dismissLoadingProgress();
                onLoadComplete();
                Bundle bundle = (Bundle) msg.obj;
                boolean success = bundle.getBoolean("success");
                if (success) {
                    // With currentPage 2, a load-more sets loadingPage 3 and a successful reply
                    // makes currentPage 3, so the items are appended; a failed reply or a timeout
                    // leaves currentPage at 2.
                    currentPage = loadingPage;
                    ProductListResult listResult = (ProductListResult) bundle.getSerializable("result");
                    if (listResult != null) {
                        UIL.getImageLoader().loadImage(listResult.getBannerUrl(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                // On a failed banner download the default banner image is shown
                                // instead.
                                image_banner.setImageResource(R.drawable.default_banner_child);
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // Width-fit factor, screen width over bitmap width in float: a 540
                                // px bitmap on a 1080 px screen gives 2.0.
                                float w = (float) App.screen_width / bitmap.getWidth();
                                image_banner.setImageBitmap(BitmapUtil.scale(bitmap, w));
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                        // On the last page the load-more listener is removed. Pull-to-refresh
                        // and a confirmed filter attach it again.
                        if (!listResult.isMore()) {
                            loadMoreManagerForGrid.setOnLoadMoreListener(null);
                        }
                        List<Product> temp = listResult.getProductList();
                        // Any page-1 reply, whether from start, refresh or a filter confirm,
                        // replaces the list; later pages append.
                        if (currentPage == 1) {
                            dataList.clear();
                        }
                        dataList.addAll(temp);
                        listViewAdapter.notifyDataSetChanged();
                        // The empty notice follows the list after every applied reply.
                        if (!dataList.isEmpty()) {
                            text_empty.setVisibility(View.GONE);
                        } else {
                            text_empty.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case ProductMsgType.GET_SUBCLASSMENU_RESULT:
                // Reuses the bundle and success locals declared in the first case of the same
                // switch.
                bundle = (Bundle) msg.obj;
                success = bundle.getBoolean("success");
                if (success) {
                    List<ProductClassify> temp = (List<ProductClassify>) bundle.getSerializable("list");
                    // Replaced only on success, and the list becomes empty if the reply carries
                    // none; on failure the previous categories remain.
                    classifyList.clear();
                    if (temp != null) {
                        classifyList.addAll(temp);
                    }
                }
                break;
        }
    }

    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
                return;
            }
            Logger.i("加载更多");
            // Requests the page after the last successful one with the active filter; currentPage
            // is left alone until the reply succeeds.
            loadingPage = currentPage + 1;
            App.getInstance().getLogicManager().getProductLogic().getRollingStockList(loadingPage, currentCodes);
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };

    private PtrHandler refreshHandler = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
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
                // Reattaches load-more, which a last-page reply may have detached.
                loadMoreManagerForGrid.setOnLoadMoreListener(loadMoreListener);

                Logger.i("开始刷新列表，请求数据");
                isRefreshing = true;
                // Both counters return to 1 so the reply clears the list; the filter in
                // currentCodes is kept.
                currentPage = 1;
                loadingPage = 1;
                App.getInstance().getLogicManager().getProductLogic().getRollingStockList(currentPage, currentCodes);
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
            }
        }
    };

    /**
     * Shared end of every request path: clears the refresh flag, finishes the footer, closes the
     * pull header and cancels the timeout.
     */
    private void onLoadComplete() {
        isRefreshing = false;
        loadMoreManagerForGrid.onLoadMoreComplete();
        mPtrFrame.refreshComplete();
        removeRunnable(requestTimeoutTask);
    }

    /**
     * Created in initUI; the refresh handler, the reply handler and the filter callback attach or
     * detach loadMoreListener through it.
     */
    private AbsListViewLoadMoreManager loadMoreManagerForGrid;
    /**
     * Handed to the load-more manager; both callbacks do nothing here.
     */
    private AbsListView.OnScrollListener onRollScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * 请求超时任务
     */
    private Runnable requestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Unlike a reply, the timeout also hides the loading progress before closing header
            // and footer and showing a load-failed toast.
            dismissLoadingProgress();
            onLoadComplete();
            ToastUtil.getInstance().showToast("加载失败");
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.image_title_right:
                    // Passes classifyList as it is at the moment of the tap, so it is still empty
                    // if the category reply has not yet succeeded.
                    App.getInstance().getDialogManager().showProductClassifyDialogView(RollProductActivity.this, classifyList, classifyCallback);
                    break;
            }
        }
    };

    private ProductClassifyContentView.ClassifyCallback classifyCallback = new ProductClassifyContentView.ClassifyCallback() {
        @Override
        public void onReSetFilter() {

        }

        @Override
        public void onConfirm(List<ProductClassify> chooseList) {
            for (ProductClassify classifyItem : chooseList) {
                // Logs the id and code of each chosen category.
                Logger.i(String.format("选择了id(%s)为分类标签(%s)", classifyItem.getId(), classifyItem.getCode()));
            }
            // A confirmed filter restarts paging at page 1 and reattaches load-more, since the
            // filtered result may have more pages than the last one did.
            currentPage = 1;
            loadingPage = 1;
            loadMoreManagerForGrid.setOnLoadMoreListener(loadMoreListener);
            showLoadingProgress();
            // Codes are joined with a trailing comma that is then cut: chosen codes A and B give
            // "A,B," and then "A,B"; with nothing chosen the string stays empty, meaning no
            // filter.
            String codes = "";
            if (!chooseList.isEmpty()) {
                for (ProductClassify classify : chooseList) {
                    codes += classify.getCode() + ",";
                }
                codes = codes.substring(0, codes.length() - 1);
            }
            // Stored so that later load-more and refresh requests keep this filter.
            currentCodes = codes;
            App.getInstance().getLogicManager().getProductLogic().getRollingStockList(currentPage, codes);
        }
    };
}

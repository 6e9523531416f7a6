/*
 * Shows paged product search results for a keyword passed in the intent, with pull-to-refresh and
 * load-more. initData asks the product logic for the page in currentPage, and the reply comes back
 * as GET_PRODUCT_LIST_FOR_KEYWORD_RESULT in handleStateMessage, which replaces dataList on page 1
 * and appends to it on later pages. A pull-to-refresh resets currentPage to 1 and turns load-more
 * back on, while load-more moves to the next page. Both post requestTimeoutTask, and
 * onLoadComplete cancels it when a reply arrives. The callbacks share currentPage, isRefreshing
 * and dataList.
 */
package com.elrivio.textile.nest.xpark.ui.activity.product;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.ProductMsgType;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductListResult;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.BulkShearAdapter;
import com.elrivio.textile.nest.xpark.ui.utils.UiUtil;
import com.elrivio.textile.nest.xpark.ui.view.widget.absListView.AbsListViewLoadMoreManager;
import com.elrivio.textile.nest.xpark.ui.view.widget.absListView.OnLoadMoreListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页
 */
public class SearchProductResultActivity extends TitleBarActivity {

    /**
     * Intent extra holding the search keyword, which is used both as the page title and as the
     * request keyword.
     */
    public static final String INTENT_KEY_PRODUCT_KEY = "intent_key_product_key";

    /**
     * 内容数据
     */
    private List<Product> dataList = new ArrayList<Product>();
    /**
     * Built over dataList itself, so handleStateMessage only changes that list and calls
     * notifyDataSetChanged.
     */
    private BulkShearAdapter listViewAdapter;

    private TextView text_empty;
    private ListView listview_product;

    /**
     * Set only when a pull-to-refresh starts and cleared in onLoadComplete, so a second pull
     * cannot start while a refresh is still running.
     */
    private boolean isRefreshing = false;
    private AbsListViewLoadMoreManager loadMoreManagerForGrid;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * The page number starts at 1, and page 1 means the reply replaces the list instead of
     * extending it.
     */
    private int currentPage = 1;

    /**
     * Replaced in onCreate by the extra, which getStringExtra returns as null when the intent does
     * not carry it.
     */
    private String searchKey = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();

        // Read after initUI but before initData, because initData uses it for the title and the
        // first request.
        searchKey = getIntent().getStringExtra(INTENT_KEY_PRODUCT_KEY);

        initData();
    }

    @Override
    protected void initTitleBar() {

    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_search_product_result);
        text_empty = (TextView) findViewById(R.id.text_empty);
        listview_product = (ListView) findViewById(R.id.listview_product);
        loadMoreManagerForGrid = new AbsListViewLoadMoreManager(listview_product, this);
        loadMoreManagerForGrid.setOnScrollListener(onBulkShearScrollListener);
        loadMoreManagerForGrid.setOnLoadMoreListener(loadMoreListener);
        listViewAdapter = new BulkShearAdapter(dataList, this);
        listview_product.setAdapter(listViewAdapter);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(refreshHandler);

        mPtrFrame.setResistance(1.7f);    //设置下拉阻尼系数
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);    //设置触发刷新的下拉高度比率
        mPtrFrame.setDurationToClose(200);    //设置回弹动画的时间
        mPtrFrame.setDurationToCloseHeader(1000);    //设置头部收起的时间
        mPtrFrame.setPullToRefresh(false);    //设置是否下拉即刷新，否则松手后刷新
        mPtrFrame.setKeepHeaderWhenRefresh(true);//设置刷新时是否保持头部显示

    }

    private void initData() {
        showLoadingProgress();
        getTitleBarView().setTitleName(searchKey);
        // The reply is handled as a GET_PRODUCT_LIST_FOR_KEYWORD_RESULT message in
        // handleStateMessage.
        App.getInstance().getLogicManager().getProductLogic().getProductListForKeyWord(searchKey, currentPage);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case ProductMsgType.GET_PRODUCT_LIST_FOR_KEYWORD_RESULT: {
                listview_product.setVisibility(View.VISIBLE);
                dismissLoadingProgress();
                // Runs on success and on failure, so the refresh header and load-more footer are
                // always released and the pending timeout is cancelled.
                onLoadComplete();

                // The reply bundle carries "success", then either "result" (a ProductListResult)
                // or "error" (the text to toast).
                Bundle bundle = (Bundle) msg.obj;
                boolean success = bundle.getBoolean("success");
                if (success) {
                    ProductListResult productListResult = (ProductListResult) bundle.getSerializable("result");
                    if (productListResult != null) {
                        List<Product> temp = productListResult.getProductList();

                        // On the last page load-more is switched off by dropping its listener, and
                        // onRefreshBegin puts it back.
                        if (!productListResult.isMore()) {
                            loadMoreManagerForGrid.setOnLoadMoreListener(null);
                        }

                        // Example: after a refresh (page 1) the old rows are cleared, while on
                        // page 3 the new rows are added after pages 1 and 2.
                        if (currentPage == 1) {
                            dataList.clear();
                        }
                        dataList.addAll(temp);
                        listViewAdapter.notifyDataSetChanged();

                        // The empty hint depends on the merged list, so an empty later page does
                        // not show it when earlier pages have rows.
                        if (dataList.isEmpty()) {
                            text_empty.setVisibility(View.VISIBLE);
                        } else {
                            text_empty.setVisibility(View.GONE);
                        }

                    }
                } else {
                    ToastUtil.getInstance().showToast(bundle.getString("error"));
                    // Rolls back the page a load-more advanced to, so the next load-more asks for
                    // it again. Example: moving from 2 to 3 fails, currentPage returns to 2, and
                    // the next attempt requests 3. A failed page 1 stays at 1.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 滑动监听事件
     */
    private AbsListView.OnScrollListener onBulkShearScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };


    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // When offline the loading indicators are released and currentPage is left unchanged.
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
                return;
            }
            Logger.i("加载更多");
            // Advanced before initData, so the request is sent for the next page. initData also
            // shows the progress dialog again.
            currentPage++;
            initData();

            // If no reply arrives within REQUEST_TIME_OUT, requestTimeoutTask ends the loading
            // state and shows a failure toast.
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };

    private PtrHandler refreshHandler = new PtrHandler() {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // A refresh may start only when the list is scrolled to its top.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
                return;
            }
            if (isRefreshing) {
                Logger.i("下拉刷新卡住了");
                return;
            }
            // Puts load-more back, in case a previous last page removed it.
            loadMoreManagerForGrid.setOnLoadMoreListener(loadMoreListener);

            Logger.i("开始刷新列表，请求数据");

            isRefreshing = true;
            // Page 1 makes the reply replace the whole list.
            currentPage = 1;

            initData();

            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };

    /**
     * Shared end point for replies, offline checks and the timeout. Removing requestTimeoutTask
     * here stops a late timeout toast from appearing after a reply.
     */
    private void onLoadComplete() {
        isRefreshing = false;
        loadMoreManagerForGrid.onLoadMoreComplete();
        mPtrFrame.refreshComplete();

        removeRunnable(requestTimeoutTask);
    }

    /**
     * Posted after each refresh or load-more request and removed by onLoadComplete.
     */
    private Runnable requestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            //请求超时
            onLoadComplete();
            ToastUtil.getInstance().showToast("加载失败");
        }
    };

}

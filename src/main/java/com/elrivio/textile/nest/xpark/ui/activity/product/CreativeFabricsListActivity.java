/*
 * Shows a paged, pull-to-refresh list of creative fabrics and opens a product details screen for
 * the tapped row. refreshData sends getCreativeFabricsList for currentPage. The
 * GET_CREATIVE_FABRICS_LIST_RESULT message, handled in handleStateMessage, replaces the rows on
 * page 1 or appends them on later pages. Load-more advances the page and pull-to-refresh resets it
 * to 1 before calling refreshData, then each posts requestTimeoutTask; onLoadComplete cancels that
 * task and closes both indicators.
 */
package com.elrivio.textile.nest.xpark.ui.activity.product;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.ProductMsgType;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductListResult;
import com.elrivio.textile.nest.xpark.model.product.ProductType;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.CreativeFabricsListAdapter;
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
 * 产品列表界面
 */
public class CreativeFabricsListActivity extends TitleBarActivity {

    // 数据
    private List<Product> dataList = new ArrayList<>();

    // 更多
    private AbsListViewLoadMoreManager loadMoreManagerForGrid;
    /**
     * True only between a refresh request and the next onLoadComplete; it blocks duplicate refresh
     * requests.
     */
    private boolean isRefreshing = false;

    // 控件
    private ListView listView;
    private PtrClassicFrameLayout mPtrFrame;

    // 分页数据
    private int currentPage = 1;
    private CreativeFabricsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        refreshData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName(R.string.activity_creative_fabrics_title);
    }

    // 界面部分
    private void initUI() {
        setTitleBarContentView(R.layout.activity_creative_fabrics_list);
        // listView
        listView = (ListView) findViewById(R.id.list_creative);
        loadMoreManagerForGrid = new AbsListViewLoadMoreManager(listView,
                this);
        // Paging starts enabled and is switched off by clearing this listener when a reply reports
        // no more data.
        loadMoreManagerForGrid.setOnLoadMoreListener(loadMoreListener);
        adapter = new CreativeFabricsListAdapter(dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);

        // 刷新控件
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame);
        // 设置代理
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(refreshHandler);
        // 设置属性
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // 默认为false
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Shared by the first load, refresh and load-more. It always shows the loading progress, so
     * load-more also brings up the dialog, and the reply or timeout dismisses it.
     */
    private void refreshData() {
        showLoadingProgress();
        App.getInstance().getLogicManager().getProductLogic().getCreativeFabricsList(currentPage);
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        switch (message.what) {
            case ProductMsgType.GET_CREATIVE_FABRICS_LIST_RESULT:
                dismissLoadingProgress();
                // Every reply ends the current load, closing both indicators and cancelling the
                // pending timeout, before its content is checked.
                onLoadComplete();
                Bundle listReturnBundle = (Bundle) message.obj;
                boolean listReturnResult = listReturnBundle.getBoolean("success");
                if (listReturnResult) {
                    ProductListResult listResult = (ProductListResult) listReturnBundle.getSerializable("result");
                    // A successful reply with no result counts as a failure: a later page is
                    // rolled back so it is requested again.
                    if (null != listResult) {
                        // 更多功能
                        if (!listResult.isMore()) {
                            // After the last page, load-more is detached until a pull-to-refresh
                            // attaches it again.
                            loadMoreManagerForGrid.setOnLoadMoreListener(null);
                        }
                        List<Product> temp = listResult.getProductList();
                        // Page 1 replaces the rows; any later page appends to them.
                        if (currentPage == 1) {
                            dataList.clear();
                        }
                        dataList.addAll(temp);
                        adapter.notifyDataSetChanged();
                    } else if (currentPage > 1) {
                        currentPage--;
                    }
                } else if (currentPage > 1) {
                    // A failed later page steps the counter back; a failure on page 2, for
                    // example, leaves currentPage at 1, so the next load-more asks for page 2
                    // again.
                    currentPage--;
                }
                break;
        }
    }

    // 重置列表状态
    private void onLoadComplete() {
        isRefreshing = false;
        mPtrFrame.refreshComplete();
        loadMoreManagerForGrid.onLoadMoreComplete();
        removeRunnable(requestTimeoutTask);
    }

    // 加载数据监听
    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
                return;
            }
            Logger.i("加载更多");
            // The page advances before refreshData so the reply is treated as an append; a failure
            // rolls it back.
            currentPage++;

            refreshData();
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };

    // 刷新
    private PtrHandler refreshHandler = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // 默认实现，根据实际情况做改动
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
                return;
            }
            // A refresh already in flight is not repeated; its own reply or timeout closes the
            // header.
            if (isRefreshing) {
                Logger.i("下拉刷新卡住了");
            } else {
                Logger.i("开始刷新列表，请求数据");
                // Refresh attaches load-more again, since a previous last page may have removed
                // it, then restarts from page 1.
                loadMoreManagerForGrid.setOnLoadMoreListener(loadMoreListener);
                isRefreshing = true;
                currentPage = 1;
                refreshData();
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
            }
        }
    };

    private Runnable requestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Runs when no reply has arrived within REQUEST_TIME_OUT; it closes progress and
            // indicators the way a reply would and reports failure, without rolling back
            // currentPage.
            dismissLoadingProgress();
            onLoadComplete();
            ToastUtil.getInstance().showToast("加载失败");
        }
    };

    // 列表Item点击事件
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // This list has no header view, so position indexes dataList directly; the guard
            // covers taps while the list is empty.
            if (dataList == null || dataList.isEmpty()) {
                return;
            }
            Bundle intentBundle = new Bundle();
            Product tempProduct = dataList.get(position);
            // The product object inside dataList is itself tagged SPECIMEN, then passed to the
            // details screen under "intent_key_product".
            tempProduct.setProductType(ProductType.SPECIMEN);
            intentBundle.putSerializable("intent_key_product", tempProduct);
            ActivityManager.getInstance().startChildActivity(CreativeFabricsListActivity.this,
                    ProductDetailsActivity.class, intentBundle);
        }
    };
}

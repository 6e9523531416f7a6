/*
 * Shows a paged, pull-to-refresh list of products under a banner header, which can be filtered by
 * classification codes picked in a dialog. Every list request calls getShearMeterList with
 * currentPage and a filter string. The GET_SHEARMETER_LIST_RESULT message comes back to
 * handleStateMessage, which replaces or appends to dataList and refreshes the adapter.
 * Pull-to-refresh, load-more and filter confirmation each post requestTimeoutTask after sending;
 * onLoadComplete cancels it and closes both indicators when a reply or the timeout ends the load.
 * The classification list arrives as its own message and feeds the filter dialog.
 */
package com.elrivio.textile.nest.xpark.ui.activity.product;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.ui.library.util.log.Logger;
import com.base.ui.library.util.software.DisplayMetricsUtil;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.ProductMsgType;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductClassify;
import com.elrivio.textile.nest.xpark.model.product.ProductListResult;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.BulkShearAdapter;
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

/**
 * The refresh, load-more and filter paths all update one shared paging state: currentPage,
 * currentFilterCode and isRefreshing. handleStateMessage reads currentPage to choose between
 * replacing and appending, so it must still hold the requested page when the reply arrives.
 */
public class BulkShearActivity extends TitleBarActivity {

    // 数据
    private List<Product> dataList = new ArrayList<>();

    // 更多
    private AbsListViewLoadMoreManager loadMoreManagerForGrid;
    /**
     * Set only when a pull-to-refresh request is sent, and cleared by onLoadComplete; while it is
     * true, further refresh gestures send no new request.
     */
    private boolean isRefreshing = false;

    // 控件
    private ListView listView;
    private BulkShearAdapter listViewAdapter;
    private TextView text_empty;
    private PtrClassicFrameLayout mPtrFrame;
    private ImageView image_banner;

    // 筛选
    private PopupWindow popu_classify;
    /**
     * Filled in place by the GET_SUBCLASSMENU_RESULT reply. The filter dialog gets this same list, so it is empty if
     * opened before that reply arrives.
     */
    private List<ProductClassify> classifyList = new ArrayList<>();
    private int width2 = DisplayMetricsUtil.getScreenWidth(App.getInstance()) / 12 * 7;

    // 分页数据
    private int currentPage = 1;
    /**
     * Holds the comma-joined codes of the last confirmed filter, so load-more keeps later pages
     * under the same filter. An empty string means unfiltered, and pull-to-refresh resets it to
     * empty.
     */
    private String currentFilterCode = "";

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
        // The right image opens the filter dialog through onClickListener, which matches the click
        // by the image_title_right id.
        getTitleBarView().setRightButtonOnClickListener(onClickListener);

        getTitleBarView().setTitleName("散剪米样");
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_title_right:

                    // The dialog gets classifyList, and its choice comes back through
                    // classifyCallback, where confirming starts a new first-page request.
                    App.getInstance().getDialogManager().
                            showProductClassifyDialogView(BulkShearActivity.this, classifyList, classifyCallback);
                    break;
            }
        }
    };

    // 界面部分
    private void initUI() {
        setTitleBarContentView(R.layout.activity_bulk_shear);

        // banner
        View headerView = View.inflate(this, R.layout.view_single_banner, null);
        image_banner = (ImageView) headerView.findViewById(R.id.image_banner);
        // listView
        listView = (ListView) findViewById(R.id.list_view);
        // The banner is added as a list header, so it scrolls with the rows rather than sitting
        // above the list.
        listView.addHeaderView(headerView);
        text_empty = (TextView) findViewById(R.id.text_empty);
        // The manager is given both the scroll listener and the load-more listener; setting the
        // load-more listener to null elsewhere is how this screen stops further paging.
        loadMoreManagerForGrid = new AbsListViewLoadMoreManager(listView, this);
        loadMoreManagerForGrid.setOnScrollListener(onBulkShearScrollListener);
        loadMoreManagerForGrid.setOnLoadMoreListener(loadMoreListener);
        listViewAdapter = new BulkShearAdapter(dataList, this);
        listView.setAdapter(listViewAdapter);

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

    // 滚动监听
    private AbsListView.OnScrollListener onBulkShearScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    private void initData() {
        // The classification menu and the first unfiltered page are requested together. Only the
        // list reply dismisses the progress, and the timeout covers the list request alone, since
        // onLoadComplete runs only for list replies.
        showLoadingProgress();
        App.getInstance().getLogicManager().getProductLogic().getSubClassMenuClassify();
        App.getInstance().getLogicManager().getProductLogic().getShearMeterList(currentPage, "");
        postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
    }

    @Override
    protected void handleStateMessage(Message message) {
        // The base class sees every message first. The switch then handles only the two product
        // replies, each carrying a Bundle whose "success" flag selects the branch.
        super.handleStateMessage(message);
        switch (message.what) {
            case ProductMsgType.GET_SHEARMETER_LIST_RESULT:
                dismissLoadingProgress();
                // Any list reply, successful or not, ends the current load: both indicators close
                // and the pending timeout is cancelled.
                onLoadComplete();
                Bundle listReturnBundle = (Bundle) message.obj;
                boolean listReturnResult = listReturnBundle.getBoolean("success");
                if (listReturnResult) {
                    ProductListResult listResult = (ProductListResult) listReturnBundle.getSerializable("result");
                    // banner
                    UIL.getImageLoader().displayImage(listResult.getBannerUrl(), image_banner,
                            UIL.getOption(R.drawable.default_banner_child));
                    // 更多功能
                    if (!listResult.isMore()) {
                        // Once the server reports no further pages, load-more is detached;
                        // pull-to-refresh and filter confirmation attach it again.
                        loadMoreManagerForGrid.setOnLoadMoreListener(null);
                    }
                    List<Product> temp = listResult.getProductList();
                    // Page 1 means a fresh load (first open, refresh or new filter), so old rows
                    // are replaced; later pages append.
                    if (currentPage == 1) {
                        dataList.clear();
                    }
                    if (temp != null) {
                        dataList.addAll(temp);
                    }
                    listViewAdapter.notifyDataSetChanged();
                    // The empty hint depends on the whole list, so a later page that returns
                    // nothing keeps the earlier rows and the hint stays hidden.
                    if (dataList.isEmpty()) {
                        text_empty.setVisibility(View.VISIBLE);
                    } else {
                        text_empty.setVisibility(View.GONE);
                    }
                } else if (currentPage > 1) {
                    // A failed page rolls the counter back so the next load-more asks for the same
                    // page again. A failure on page 3 leaves currentPage at 2, and the next
                    // load-more requests 3 once more; a failure on page 1 leaves it at 1.
                    currentPage--;
                }
                break;
            case ProductMsgType.GET_SUBCLASSMENU_RESULT:
                Bundle filterReturnBundle = (Bundle) message.obj;
                boolean filterReturnResult = filterReturnBundle.getBoolean("success");
                if (filterReturnResult) {
                    List<ProductClassify> temp = (List<ProductClassify>) filterReturnBundle.getSerializable("list");
                    // The same list object is emptied and refilled; a failed reply skips this and
                    // keeps the previous entries.
                    classifyList.clear();
                    if (temp != null) {
                        classifyList.addAll(temp);
                    }
                }
                break;
        }
    }

    // 重置列表状态
    private void onLoadComplete() {
        // Shared by list replies, the no-network paths and the timeout, so any of them can end a
        // load, whichever started it.
        isRefreshing = false;
        loadMoreManagerForGrid.onLoadMoreComplete();
        mPtrFrame.refreshComplete();
        removeRunnable(requestTimeoutTask);
    }

    // 加载数据监听
    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Without a network no request is sent, and the indicator is closed at once so the
            // footer does not stay in its loading state.
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
                return;
            }
            Logger.i("加载更多");
            // The page advances before the request so that the reply, checked against currentPage,
            // appends; a failed reply steps it back.
            currentPage++;

            App.getInstance().getLogicManager().getProductLogic().getShearMeterList(currentPage, currentFilterCode);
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
            // Closing at once here stops the pulled header from hanging open when no request can
            // be made.
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
                return;
            }
            // A second refresh while one is pending sends nothing; the earlier request's reply or
            // timeout closes the header.
            if (isRefreshing) {
                Logger.i("下拉刷新卡住了");
            } else {
                // Refresh attaches load-more again, since a last page may have removed it. It also
                // drops any active filter, so this request and later pages go out unfiltered.
                loadMoreManagerForGrid.setOnLoadMoreListener(loadMoreListener);
                Logger.i("开始刷新列表，请求数据");
                isRefreshing = true;
                currentPage = 1;
                currentFilterCode = "";

                App.getInstance().getLogicManager().getProductLogic().getShearMeterList(currentPage, "");
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
            }
        }
    };

    private Runnable requestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Runs when no list reply has arrived within REQUEST_TIME_OUT. It closes the progress
            // and indicators as a reply would, then shows a failure toast; currentPage is not
            // rolled back here.
            dismissLoadingProgress();
            onLoadComplete();
            ToastUtil.getInstance().showToast("加载失败");
        }
    };

    /**
     * 筛选成功回调
     */
    private ProductClassifyContentView.ClassifyCallback classifyCallback = new ProductClassifyContentView.ClassifyCallback() {
        @Override
        public void onReSetFilter() {
        }

        @Override
        public void onConfirm(List<ProductClassify> classifies) {
            // A confirmed filter restarts from page 1 and attaches load-more again, because the
            // new result set may have more pages than the old one.
            currentPage = 1;
            loadMoreManagerForGrid.setOnLoadMoreListener(loadMoreListener);
            showLoadingProgress();
            String filterCode = "";
            if (!classifies.isEmpty()) {
                // Codes are joined with commas and the trailing comma is cut below: codes a and b
                // give "a,b," and then "a,b". An empty selection leaves "", which requests
                // unfiltered data.
                for (ProductClassify classify : classifies) {
                    filterCode += classify.getCode() + ",";
                }
            }
            // 去掉末尾的逗号
            if (!filterCode.isEmpty()) {
                filterCode = filterCode.substring(0, filterCode.length() - 1);
            }
            currentFilterCode = filterCode;
            App.getInstance().getLogicManager().getProductLogic().getShearMeterList(currentPage, filterCode);
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };
}

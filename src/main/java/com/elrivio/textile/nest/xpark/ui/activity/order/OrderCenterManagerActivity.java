/*
 * Shows the user's orders in five status tabs: all, unpaid, unshipped, unreceived and completed.
 * Each tab has its own backing list, adapter, page counter, pull-to-refresh frame and load-more
 * manager. Tab clicks set currentType and call switchTab, which shows that tab's views and fetches
 * data if its list is empty. Requests go through the product logic, and replies come back as
 * messages to handleStateMessage, which fills the matching list and adjusts its page counter.
 * onLoadComplete stops every spinner and cancels the one timeout runnable shared by all tabs.
 * Adapter item actions open child screens or send confirm, cancel, delete or pay requests, and
 * their replies trigger list reloads.
 */
package com.elrivio.textile.nest.xpark.ui.activity.order;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ui.library.logic.MessageCenter;
import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.ProductMsgType;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.model.product.Order;
import com.elrivio.textile.nest.xpark.model.product.OrderResult;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.activity.product.EvaluationProductActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.OrderStatusAdapter;
import com.elrivio.textile.nest.xpark.ui.utils.AppDialogManager;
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
 * 我的订单界面
 */

public class OrderCenterManagerActivity extends TitleBarActivity {

    /**
     * 订单类型
     */
    public static final String INTENT_TYPE = "order_list_type";
    /**
     * 全部订单
     */
    public static final int ORDER_LIST_TYPE_ALL = 1;
    /**
     * 待付款订单
     */
    public static final int ORDER_LIST_TYPE_UNPAY = 2;
    /**
     * 待收货订单
     */
    public static final int ORDER_LIST_TYPE_UNRECEIVED = 3;
    /**
     * 已完成订单
     */
    public static final int ORDER_LIST_TYPE_COMPLETED = 4;
    /**
     * 待发货订单
     */
    public static final int ORDER_LIST_TYPE_UNSEND = 5;

    /**
     * 待付款
     */
    private TextView text_unpayment;
    /**
     * 待收货
     */
    private TextView text_unreceived;
    /**
     * 已完成
     */
    private TextView text_completed;
    /**
     * 待发货
     */
    private TextView text_unsend;
    /**
     * 全部订单
     */
    private TextView text_all;
    /**
     * 空显示
     */
    private TextView text_empty;

    /**
     * tab页卡
     */
    private RelativeLayout view_all_order;
    /**
     * The tab containers are stored here. Their clicks are wired by view id in initUI to
     * onClickListener, the same handler used by the matching text labels.
     */
    private RelativeLayout view_unpayment_order;
    private RelativeLayout view_unSend_order;
    private RelativeLayout view_unreceived_order;
    private RelativeLayout view_completed_order;

    /**
     * 当前显示类型
     */
    private int currentType = ORDER_LIST_TYPE_ALL;

    /**
     * 标记是否正在刷新
     */
    private boolean isRefreshing = false;

    /**
     * 订单列表数据
     */
    private List<Order> dataListForAll = new ArrayList<>();

    /**
     * handleStateMessage clears and appends to this same list instance and then calls
     * notifyDataSetChanged on adapterUnPay, which initUI built with this list. The other four
     * lists pair with their adapters in the same way.
     */
    private List<Order> dataListForUnPay = new ArrayList<>();

    private List<Order> dataListForUnRecive = new ArrayList<>();

    private List<Order> dataListForComplete = new ArrayList<>();

    private List<Order> dataListForUnSend = new ArrayList<>();

    /**
     * 页码定义
     */
    private int currentPageForAll = 1;

    /**
     * Each counter is the one-based page to request next. Load-more increments it before the
     * request, and pull refresh, delete replies and refreshData reset it to 1. A failed reply
     * decrements it only when it is above 1. For example, 3 becomes 2, so the next load-more asks
     * for page 3 again.
     */
    private int currentPageForUnPay = 1;

    private int currentPageForUnRecive = 1;

    private int currentPageForComplete = 1;

    private int currentPageForUnSend = 1;

    /**
     * 订单列表
     */
    private ListView listViewAll;
    /**
     * Only the list of the current tab is VISIBLE. switchTab sets the other four lists, and their
     * frames, to GONE.
     */
    private ListView listViewUnPay;
    private ListView listViewUnRecive;
    private ListView listViewComplete;
    private ListView listViewUnSend;

    /**
     * 下拉刷新容器
     */
    private PtrClassicFrameLayout mPtrFrameAll;
    /**
     * Each frame wraps its tab's list. initUI attaches a tab-specific PtrHandler and identical
     * resistance and timing settings to each frame.
     */
    private PtrClassicFrameLayout mPtrFrameUnPay;
    private PtrClassicFrameLayout mPtrFrameUnRecive;
    private PtrClassicFrameLayout mPtrFrameComplete;
    private PtrClassicFrameLayout mPtrFrameUnSend;

    /**
     * 加载更多管理器
     */
    private AbsListViewLoadMoreManager loadMoreManagerForListAll;
    /**
     * The listener set on a manager is the one whose onLoadMore asks for the next page. Replies
     * with isMore false set it to null, and pull refresh or a delete reply sets it back.
     */
    private AbsListViewLoadMoreManager loadMoreManagerForListUnPay;
    private AbsListViewLoadMoreManager loadMoreManagerForListUnRecive;
    private AbsListViewLoadMoreManager loadMoreManagerForListComplete;
    private AbsListViewLoadMoreManager loadMoreManagerForListUnSend;

    /**
     * 订单列表适配器
     */
    private OrderStatusAdapter adapterAll;
    /**
     * All five adapters share onOrderItemListener, so item actions behave the same on every tab.
     */
    private OrderStatusAdapter adapterUnPay;
    private OrderStatusAdapter adapterUnRecive;
    private OrderStatusAdapter adapterComplete;
    private OrderStatusAdapter adapterUnSend;

    /**
     * 页卡点击事件响应
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // The container and the text label of a tab fall into the same case. Clicking the tab that
        // is already current does nothing, so switchTab, and any fetch it starts, runs only when
        // the tab actually changes.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_all_order:
                case R.id.text_all:
                    if (currentType != ORDER_LIST_TYPE_ALL) {
                        currentType = ORDER_LIST_TYPE_ALL;
                        switchTab();
                    }
                    break;
                case R.id.view_unpayment_order:
                case R.id.text_unpayment:
                    if (currentType != ORDER_LIST_TYPE_UNPAY) {
                        currentType = ORDER_LIST_TYPE_UNPAY;
                        switchTab();
                    }
                    break;
                case R.id.view_unSend_order:
                case R.id.text_unsend://未发货
                    if (currentType != ORDER_LIST_TYPE_UNSEND) {
                        currentType = ORDER_LIST_TYPE_UNSEND;
                        switchTab();
                    }
                    break;
                case R.id.view_unreceived_order:
                case R.id.text_unreceived:
                    if (currentType != ORDER_LIST_TYPE_UNRECEIVED) {
                        currentType = ORDER_LIST_TYPE_UNRECEIVED;
                        switchTab();
                    }
                    break;
                case R.id.view_completed_order:
                case R.id.text_completed:
                    if (currentType != ORDER_LIST_TYPE_COMPLETED) {
                        currentType = ORDER_LIST_TYPE_COMPLETED;
                        switchTab();
                    }
                    break;
            }
        }
    };

    /**
     * 滚动监听事件监听器
     */
    private AbsListView.OnScrollListener onScrollListenerForAll = new AbsListView.OnScrollListener() {

        // Both callbacks are empty. initUI passes this single listener object to all five
        // load-more managers as their scroll listener.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {


        }
    };

    /**
     * 加载更多监听事件监听器
     */
    private OnLoadMoreListener loadMoreListenerForAll = new OnLoadMoreListener() {


        // When offline, it closes the spinners through onLoadComplete and leaves the page counter
        // unchanged. Otherwise it advances the counter before the request, so the reply for page n
        // arrives while currentPageForAll equals n. That is why the reply handler appends rather
        // than replaces.
        @Override
        public void onLoadMore() {
            Logger.i("加载更多");
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
                return;
            }
            Logger.i("加载更多");
            currentPageForAll++;
            App.getInstance().getLogicManager().getProductLogic().getAllOrderList(currentPageForAll);
            // The timeout runs after GlobalConstants.REQUEST_TIME_OUT unless onLoadComplete,
            // called by any list reply, removes it first.
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };

    /**
     * 下拉刷新监听事件监听器
     */
    private PtrHandler refreshHandlerForAll = new PtrHandler() {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // This uses the library helper, so a pull starts a refresh only when the list cannot
            // scroll further up.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // When offline, it calls onLoadComplete so the header closes instead of staying open
            // with no request in flight.
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
                return;
            }
            // isRefreshing is one flag for all five tabs. It is set below and cleared only in
            // onLoadComplete, so a pull on any tab while a refresh is pending returns without
            // sending a request.
            if (isRefreshing) {
                Logger.i("下拉刷新卡住了");
                return;
            }
            // This restores the load-more listener that a last-page reply may have set to null, so
            // scrolling to the bottom loads pages again after the reload.
            loadMoreManagerForListAll.setOnLoadMoreListener(loadMoreListenerForAll);
            Logger.i("开始刷新列表，请求数据");
            isRefreshing = true;
            // Page 1 makes GET_ALL_ORDER_LIST_RESULT clear dataListForAll before appending, so the
            // refreshed list replaces the old rows instead of adding to them.
            currentPageForAll = 1;
            App.getInstance().getLogicManager().getProductLogic().getAllOrderList(currentPageForAll);
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };

    /**
     * 待收货加载更多监听事件监听器
     */
    private OnLoadMoreListener loadMoreListenerForUnRecive = new OnLoadMoreListener() {

        // This follows the same steps as loadMoreListenerForAll, but with currentPageForUnRecive
        // and getUnReciveOrderList. Its reply is handled under GET_UNRECIVE_ORDER_LIST_RESULT.
        @Override
        public void onLoadMore() {
            Logger.i("加载更多");
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
                return;
            }
            Logger.i("加载更多");
            currentPageForUnRecive++;
            App.getInstance().getLogicManager().getProductLogic().getUnReciveOrderList(currentPageForUnRecive);
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };

    /**
     * 待收货下拉刷新监听事件监听器
     */
    private PtrHandler refreshHandlerForUnRecive = new PtrHandler() {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        // This is the unreceived-tab refresh. It shares the isRefreshing guard with the other
        // tabs, restores loadMoreListenerForUnRecive, and resets currentPageForUnRecive to 1 so
        // the reply replaces the list.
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
            loadMoreManagerForListUnRecive.setOnLoadMoreListener(loadMoreListenerForUnRecive);
            Logger.i("开始刷新列表，请求数据");
            isRefreshing = true;
            currentPageForUnRecive = 1;
            App.getInstance().getLogicManager().getProductLogic().getUnReciveOrderList(currentPageForUnRecive);
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };

    /**
     * 待付款加载更多监听事件监听器
     */
    private OnLoadMoreListener loadMoreListenerForUnPay = new OnLoadMoreListener() {

        // This is the unpaid-tab load-more. It advances currentPageForUnPay before requesting, and
        // a failed GET_UNPAY_ORDER_LIST_RESULT steps the counter back.
        @Override
        public void onLoadMore() {
            Logger.i("加载更多");
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
                return;
            }
            Logger.i("加载更多");
            currentPageForUnPay++;
            App.getInstance().getLogicManager().getProductLogic().getUnPayOrderList(currentPageForUnPay);
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };

    /**
     * 待付款下拉刷新监听事件监听器
     */
    private PtrHandler refreshHandlerForUnPay = new PtrHandler() {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        // This is the unpaid-tab refresh. A pull on this tab is ignored while a refresh started
        // from any tab is still waiting for onLoadComplete.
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
            loadMoreManagerForListUnPay.setOnLoadMoreListener(loadMoreListenerForUnPay);
            Logger.i("开始刷新列表，请求数据");
            isRefreshing = true;
            currentPageForUnPay = 1;
            App.getInstance().getLogicManager().getProductLogic().getUnPayOrderList(currentPageForUnPay);
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };

    /**
     * 待发货加载更多监听事件监听器
     */
    private OnLoadMoreListener loadMoreListenerForUnSend = new OnLoadMoreListener() {

        // This is the unshipped-tab load-more, driven by currentPageForUnSend and answered by
        // GET_UNSEND_ORDER_LIST_RESULT.
        @Override
        public void onLoadMore() {
            Logger.i("加载更多");
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
                return;
            }
            Logger.i("加载更多");
            currentPageForUnSend++;
            App.getInstance().getLogicManager().getProductLogic().getUnSendOrderList(currentPageForUnSend);
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };

    /**
     * 待发货下拉刷新监听事件监听器
     */
    private PtrHandler refreshHandlerForUnSend = new PtrHandler() {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        // This is the unshipped-tab refresh. It re-arms loadMoreListenerForUnSend and requests
        // page 1 of the unshipped list.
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
            loadMoreManagerForListUnSend.setOnLoadMoreListener(loadMoreListenerForUnSend);
            Logger.i("开始刷新列表，请求数据");
            isRefreshing = true;
            currentPageForUnSend = 1;
            App.getInstance().getLogicManager().getProductLogic().getUnSendOrderList(currentPageForUnSend);
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };

    /**
     * 已完成加载更多监听事件监听器
     */
    private OnLoadMoreListener loadMoreListenerForComplete = new OnLoadMoreListener() {

        // This is the completed-tab load-more, driven by currentPageForComplete and answered by
        // GET_COMPLETE_ORDER_LIST_RESULT.
        @Override
        public void onLoadMore() {
            Logger.i("加载更多");
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
                return;
            }
            Logger.i("加载更多");
            currentPageForComplete++;
            App.getInstance().getLogicManager().getProductLogic().getCompleteOrderList(currentPageForComplete);
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };

    /**
     * 已完成下拉刷新监听事件监听器
     */
    private PtrHandler refreshHandlerForComplete = new PtrHandler() {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        // This is the completed-tab refresh. It re-arms loadMoreListenerForComplete, resets
        // currentPageForComplete to 1 and posts the shared timeout.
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
            loadMoreManagerForListComplete.setOnLoadMoreListener(loadMoreListenerForComplete);
            Logger.i("开始刷新列表，请求数据");
            isRefreshing = true;
            currentPageForComplete = 1;
            App.getInstance().getLogicManager().getProductLogic().getCompleteOrderList(currentPageForComplete);
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };

    /**
     * 请求超时变量
     */
    private Runnable requestTimeoutTask = new Runnable() {

        // This runs only if no list reply called onLoadComplete in time. onLoadComplete stops
        // every tab's header and footer, clears isRefreshing and removes this task, and then the
        // failure toast is shown. Page counters are left unchanged.
        @Override
        public void run() {
            onLoadComplete();
            ToastUtil.getInstance().showToast("加载失败");
        }
    };

    /**
     * 组件取消、删除、评价、再次购买等回调
     */
    private OrderStatusAdapter.OnOrderItemListener onOrderItemListener = new OrderStatusAdapter.OnOrderItemListener() {
        // The order is put in the bundle under "intent_key_order_data" for OrderDetailsActivity.
        @Override
        public void onItemClickListener(Order order) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_key_order_data", order);
            ActivityManager.getInstance().startChildActivity(OrderCenterManagerActivity.this, OrderDetailsActivity.class, bundle);
        }

        @Override
        public void onReturnOrderCallback(Order order) {
            // ReturnOrderActivity is started with a null bundle, so the order argument is not
            // passed on.
            ActivityManager.getInstance().startChildActivity(OrderCenterManagerActivity.this, ReturnOrderActivity.class, null);
        }

        @Override
        public void onSureOrderCallback(Order order) {
            // No progress is shown here. The GET_CONFIRM_ORDER_RESULT reply shows a toast on
            // success and reloads every tab through refreshData.
            App.getInstance().getLogicManager().getProductLogic().confirmOrder(order);
        }

        @Override
        public void onLogisticsOrderCallback(Order order) {
            // LogisticsOrderActivity and EvaluationProductActivity both receive the order under
            // the key "order".
            Bundle bundle = new Bundle();
            bundle.putSerializable("order", order);
            ActivityManager.getInstance().startChildActivity(OrderCenterManagerActivity.this, LogisticsOrderActivity.class, bundle);
        }

        @Override
        public void onEvaluationOrderCallback(Order order) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("order", order);
            ActivityManager.getInstance().startChildActivity(OrderCenterManagerActivity.this, EvaluationProductActivity.class, bundle);
        }

        @Override
        public void onCancelOrderCallback(Order order) {
            // The order travels with the dialog and comes back as the object argument of
            // onRightButtonClick, which sends the cancel request. The left button does nothing.
            App.getInstance().getDialogManager().showNormalDialog(OrderCenterManagerActivity.this, order,
                    "确定要取消订单么？", onDefaultDialogCallback);
        }

        @Override
        public void onPaymentOrderCallback(Order order) {
            // The progress stays open until GET_ORDER_SKU_STORE_RESULT. That reply opens the
            // payment screen only while this activity is on top.
            showLoadingProgress();
            App.getInstance().getLogicManager().getProductLogic().getOrderSkuStore(order);
        }

        @Override
        public void onDeleteOrderCallback(Order order) {
            // false marks this as a delete. On success, the DELETE_ORDER_RESULT reply reloads the
            // all-orders and completed lists from page 1.
            showLoadingProgress();
            App.getInstance().getLogicManager().getProductLogic().deleteOrder(order, false);
        }

        @Override
        public void onBuyAgainOrderCallback(Order order) {
            // The home-fragment message is sent before returning to the root activity. The order
            // argument is not used.
            MessageCenter.getInstance().sendEmptyMesage(SystemMsgType.GO_TO_HOME_FRAGMENT);
            ActivityManager.getInstance().gotoRootActivity();
        }
    };

    /**
     * 默认对话框回调事件监听
     */
    private AppDialogManager.OnDefaultDialogCallback onDefaultDialogCallback = new AppDialogManager.OnDefaultDialogCallback() {
        // The left button only closes the dialog, and no request is sent.
        @Override
        public void onLeftButtonClick() {

        }

        @Override
        public void onRightButtonClick(Object object) {
            // The object is the Order that onCancelOrderCallback handed to showNormalDialog, so
            // this cast holds for dialogs opened from this screen.
            Order order = (Order) object;
            showLoadingProgress();
            // This path passes true; onDeleteOrderCallback passes false. The reply is handled
            // under DELETE_ORDER_RESULT, which branches on the isCancel flag it carries.
            App.getInstance().getLogicManager().getProductLogic().deleteOrder(order, true);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run before initData, because switchTab reads the views, lists and frames
        // that initUI assigns.
        super.onCreate(savedInstanceState);
        this.initUI();
        this.initData();
    }

    @Override
    protected void initTitleBar() {
        // The title is set through the base title bar.
        getTitleBarView().setTitleName("我的订单");
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // The layout is installed first so that every findViewById below resolves against it.
        setTitleBarContentView(R.layout.activity_my_order_list);
        findViewById(R.id.view_all_order).setOnClickListener(onClickListener);
        findViewById(R.id.view_unpayment_order).setOnClickListener(onClickListener);
        findViewById(R.id.view_unreceived_order).setOnClickListener(onClickListener);
        findViewById(R.id.view_completed_order).setOnClickListener(onClickListener);
        findViewById(R.id.view_unSend_order).setOnClickListener(onClickListener);
        text_all = (TextView) findViewById(R.id.text_all);
        text_unpayment = (TextView) findViewById(R.id.text_unpayment);
        text_unreceived = (TextView) findViewById(R.id.text_unreceived);
        text_completed = (TextView) findViewById(R.id.text_completed);
        text_unsend = (TextView) findViewById(R.id.text_unsend);
        text_all.setOnClickListener(onClickListener);
        text_unpayment.setOnClickListener(onClickListener);
        text_unreceived.setOnClickListener(onClickListener);
        text_completed.setOnClickListener(onClickListener);
        text_unsend.setOnClickListener(onClickListener);
        text_empty = (TextView) findViewById(R.id.text_empty);
        view_all_order = (RelativeLayout) findViewById(R.id.view_all_order);
        view_unpayment_order = (RelativeLayout) findViewById(R.id.view_unpayment_order);
        view_unSend_order = (RelativeLayout) findViewById(R.id.view_unSend_order);
        view_unreceived_order = (RelativeLayout) findViewById(R.id.view_unreceived_order);
        view_completed_order = (RelativeLayout) findViewById(R.id.view_completed_order);
        listViewAll = (ListView) findViewById(R.id.list_view_all);
        // Each load-more manager wraps one list and is given the shared scroll listener and its
        // tab's load-more listener.
        loadMoreManagerForListAll = new AbsListViewLoadMoreManager(listViewAll, this);
        loadMoreManagerForListAll.setOnScrollListener(onScrollListenerForAll);
        loadMoreManagerForListAll.setOnLoadMoreListener(loadMoreListenerForAll);
        // The adapter is built on dataListForAll, which handleStateMessage later fills in place.
        adapterAll = new OrderStatusAdapter(dataListForAll, onOrderItemListener);
        listViewAll.setAdapter(adapterAll);
        mPtrFrameAll = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame_all);
        // The last-update time of the header is keyed to this activity.
        mPtrFrameAll.setLastUpdateTimeRelateObject(this);
        mPtrFrameAll.setPtrHandler(refreshHandlerForAll);
        // Resistance 1.7 makes the drag shorter than the finger movement. A pull past 1.2 times
        // the header height arms a refresh. Closing takes 200 ms for the frame and 1000 ms for the
        // header.
        mPtrFrameAll.setResistance(1.7f);
        mPtrFrameAll.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrameAll.setDurationToClose(200);
        mPtrFrameAll.setDurationToCloseHeader(1000);
        // With pullToRefresh false the refresh begins on release, not on crossing the threshold.
        // keepHeaderWhenRefresh keeps the header in view until refreshComplete.
        mPtrFrameAll.setPullToRefresh(false);
        mPtrFrameAll.setKeepHeaderWhenRefresh(true);

        // The unpaid tab is wired the same way as the all-orders tab, with its own list, manager,
        // adapter and frame.
        listViewUnPay = (ListView) findViewById(R.id.list_view_unPay);
        loadMoreManagerForListUnPay = new AbsListViewLoadMoreManager(listViewUnPay, this);
        loadMoreManagerForListUnPay.setOnScrollListener(onScrollListenerForAll);
        loadMoreManagerForListUnPay.setOnLoadMoreListener(loadMoreListenerForUnPay);
        adapterUnPay = new OrderStatusAdapter(dataListForUnPay, onOrderItemListener);
        listViewUnPay.setAdapter(adapterUnPay);
        mPtrFrameUnPay = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame_unPay);
        mPtrFrameUnPay.setLastUpdateTimeRelateObject(this);
        mPtrFrameUnPay.setPtrHandler(refreshHandlerForUnPay);
        mPtrFrameUnPay.setResistance(1.7f);
        mPtrFrameUnPay.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrameUnPay.setDurationToClose(200);
        mPtrFrameUnPay.setDurationToCloseHeader(1000);
        mPtrFrameUnPay.setPullToRefresh(false);
        mPtrFrameUnPay.setKeepHeaderWhenRefresh(true);

        // The unreceived tab has the same wiring and settings as the other tabs.
        listViewUnRecive = (ListView) findViewById(R.id.list_view_unRecive);
        loadMoreManagerForListUnRecive = new AbsListViewLoadMoreManager(listViewUnRecive, this);
        loadMoreManagerForListUnRecive.setOnScrollListener(onScrollListenerForAll);
        loadMoreManagerForListUnRecive.setOnLoadMoreListener(loadMoreListenerForUnRecive);
        adapterUnRecive = new OrderStatusAdapter(dataListForUnRecive, onOrderItemListener);
        listViewUnRecive.setAdapter(adapterUnRecive);
        mPtrFrameUnRecive = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame_unRecive);
        mPtrFrameUnRecive.setLastUpdateTimeRelateObject(this);
        mPtrFrameUnRecive.setPtrHandler(refreshHandlerForUnRecive);
        mPtrFrameUnRecive.setResistance(1.7f);
        mPtrFrameUnRecive.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrameUnRecive.setDurationToClose(200);
        mPtrFrameUnRecive.setDurationToCloseHeader(1000);
        mPtrFrameUnRecive.setPullToRefresh(false);
        mPtrFrameUnRecive.setKeepHeaderWhenRefresh(true);

        // The unshipped tab has the same wiring and settings as the other tabs.
        listViewUnSend = (ListView) findViewById(R.id.list_view_unSend);
        loadMoreManagerForListUnSend = new AbsListViewLoadMoreManager(listViewUnSend, this);
        loadMoreManagerForListUnSend.setOnScrollListener(onScrollListenerForAll);
        loadMoreManagerForListUnSend.setOnLoadMoreListener(loadMoreListenerForUnSend);
        adapterUnSend = new OrderStatusAdapter(dataListForUnSend, onOrderItemListener);
        listViewUnSend.setAdapter(adapterUnSend);
        mPtrFrameUnSend = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame_unSend);
        mPtrFrameUnSend.setLastUpdateTimeRelateObject(this);
        mPtrFrameUnSend.setPtrHandler(refreshHandlerForUnSend);
        mPtrFrameUnSend.setResistance(1.7f);
        mPtrFrameUnSend.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrameUnSend.setDurationToClose(200);
        mPtrFrameUnSend.setDurationToCloseHeader(1000);
        mPtrFrameUnSend.setPullToRefresh(false);
        mPtrFrameUnSend.setKeepHeaderWhenRefresh(true);

        // The completed tab has the same wiring and settings as the other tabs.
        listViewComplete = (ListView) findViewById(R.id.list_view_complete);
        loadMoreManagerForListComplete = new AbsListViewLoadMoreManager(listViewComplete, this);
        loadMoreManagerForListComplete.setOnScrollListener(onScrollListenerForAll);
        loadMoreManagerForListComplete.setOnLoadMoreListener(loadMoreListenerForComplete);
        adapterComplete = new OrderStatusAdapter(dataListForComplete, onOrderItemListener);
        listViewComplete.setAdapter(adapterComplete);
        mPtrFrameComplete = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame_complete);
        mPtrFrameComplete.setLastUpdateTimeRelateObject(this);
        mPtrFrameComplete.setPtrHandler(refreshHandlerForComplete);
        mPtrFrameComplete.setResistance(1.7f);
        mPtrFrameComplete.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrameComplete.setDurationToClose(200);
        mPtrFrameComplete.setDurationToCloseHeader(1000);
        mPtrFrameComplete.setPullToRefresh(false);
        mPtrFrameComplete.setKeepHeaderWhenRefresh(true);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Progress is shown before the first fetch. currentType comes from the INTENT_TYPE extra
        // and defaults to ORDER_LIST_TYPE_ALL. A value outside 1 to 5 falls to switchTab's default
        // case, which makes no list visible and sends no request.
        showLoadingProgress();
        currentType = getIntent().getIntExtra(INTENT_TYPE, ORDER_LIST_TYPE_ALL);
        switchTab();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // The superclass handles the message first. Each case then matches one product-logic reply
        // by msg.what.
        super.handleStateMessage(msg);
        Bundle bundle;
        boolean success;
        switch (msg.what) {
            case ProductMsgType.GET_UNPAY_ORDER_LIST_RESULT:
                dismissLoadingProgress();
                onLoadComplete();
                // For every list reply, msg.obj must be a Bundle carrying "success". A failed
                // reply closes the progress and the spinners and steps a load-more page back.
                bundle = (Bundle) msg.obj;
                success = bundle.getBoolean("success");
                if (success) {
                    // A null result appends nothing and keeps the load-more listener. A result
                    // whose isMore is false switches load-more off for this tab before the rows
                    // are added.
                    OrderResult result = (OrderResult) bundle.getSerializable("result");
                    List<Order> tempList = null;
                    if (result != null) {
                        tempList = result.getOrderList();
                    }
                    if (result != null && !result.isMore()) {
                        loadMoreManagerForListUnPay.setOnLoadMoreListener(null);
                    }
                    if (tempList != null) {
                        // Page 1 replaces the rows and later pages append them. For example, a
                        // refresh that returns 10 orders while 20 are shown leaves 10, and page 2
                        // with 10 more makes 20.
                        if (currentPageForUnPay == 1) {
                            dataListForUnPay.clear();
                        }
                        dataListForUnPay.addAll(tempList);
                        adapterUnPay.notifyDataSetChanged();
                    }
                    // text_empty is shared by all tabs, so only a reply for the tab on screen may
                    // change it.
                    if (currentType == ORDER_LIST_TYPE_UNPAY) {
                        if (dataListForUnPay.isEmpty()) {
                            text_empty.setVisibility(View.VISIBLE);
                        } else {
                            text_empty.setVisibility(View.GONE);
                        }
                    }
                } else if (currentPageForUnPay > 1) {
                    // A failed load-more takes the counter back so the same page is requested next
                    // time. Page 1 is never decremented.
                    currentPageForUnPay--;
                }
                break;
            // The unreceived reply works like the unpaid reply, but with dataListForUnRecive,
            // adapterUnRecive and currentPageForUnRecive.
            case ProductMsgType.GET_UNRECIVE_ORDER_LIST_RESULT:
                dismissLoadingProgress();
                onLoadComplete();
                bundle = (Bundle) msg.obj;
                success = bundle.getBoolean("success");
                if (success) {
                    OrderResult result = (OrderResult) bundle.getSerializable("result");
                    List<Order> tempList = null;
                    if (result != null) {
                        tempList = result.getOrderList();
                    }
                    if (result != null && !result.isMore()) {
                        loadMoreManagerForListUnRecive.setOnLoadMoreListener(null);
                    }
                    if (tempList != null) {
                        if (currentPageForUnRecive == 1) {
                            dataListForUnRecive.clear();
                        }
                        dataListForUnRecive.addAll(tempList);
                        adapterUnRecive.notifyDataSetChanged();
                    }
                    if (currentType == ORDER_LIST_TYPE_UNRECEIVED) {
                        if (dataListForUnRecive.isEmpty()) {
                            text_empty.setVisibility(View.VISIBLE);
                        } else {
                            text_empty.setVisibility(View.GONE);
                        }
                    }
                } else if (currentPageForUnRecive > 1) {
                    currentPageForUnRecive--;
                }
                break;
            // The completed reply has the same merge, last-page and empty-label steps. It is also
            // the reply to the completed reloads that evaluation and delete replies request.
            case ProductMsgType.GET_COMPLETE_ORDER_LIST_RESULT:
                dismissLoadingProgress();
                onLoadComplete();
                bundle = (Bundle) msg.obj;
                success = bundle.getBoolean("success");
                if (success) {
                    OrderResult result = (OrderResult) bundle.getSerializable("result");
                    List<Order> tempList = null;
                    if (result != null) {
                        tempList = result.getOrderList();
                    }
                    if (result != null && !result.isMore()) {
                        loadMoreManagerForListComplete.setOnLoadMoreListener(null);
                    }
                    if (tempList != null) {
                        if (currentPageForComplete == 1) {
                            dataListForComplete.clear();
                        }
                        dataListForComplete.addAll(tempList);
                        adapterComplete.notifyDataSetChanged();
                    }
                    if (currentType == ORDER_LIST_TYPE_COMPLETED) {
                        if (dataListForComplete.isEmpty()) {
                            text_empty.setVisibility(View.VISIBLE);
                        } else {
                            text_empty.setVisibility(View.GONE);
                        }
                    }

                } else if (currentPageForComplete > 1) {
                    currentPageForComplete--;
                }
                break;
            // On success, refreshData resets every counter to 1 and requests all five lists. Each
            // reply then replaces its tab's rows.
            case ProductMsgType.GET_CONFIRM_ORDER_RESULT:
                dismissLoadingProgress();
                bundle = (Bundle) msg.obj;
                success = bundle.getBoolean("success");
                if (success) {
                    ToastUtil.getInstance().showToast(R.string.order_confirm_tip, 3500);
                    refreshData();
                }
                break;
            // A successful evaluation reloads only the completed list from page 1, and shows no
            // progress for it.
            case ProductMsgType.GET_ORDER_EVALUATION_RESULT:
                bundle = (Bundle) msg.obj;
                success = bundle.getBoolean("success");
                if (success) {
                    currentPageForComplete = 1;
                    App.getInstance().getLogicManager().getProductLogic().getCompleteOrderList(currentPageForComplete);
                }
                break;
            case ProductMsgType.GET_ORDER_SKU_STORE_RESULT:
                // If another activity is above this one, the reply is ignored here, including the
                // progress dismissal.
                if (ActivityManager.getInstance().isActivityAtTop(this)) {
                    dismissLoadingProgress();
                    bundle = (Bundle) msg.obj;
                    success = bundle.getBoolean("success");
                    if (success) {
                        // The order from the reply goes to PaymentOrderActivity together with the
                        // entrance constant that marks the order list as the caller.
                        Order order = (Order) bundle.getSerializable("order");
                        bundle = new Bundle();
                        bundle.putSerializable("intent_key_data_payment_order", order);
                        bundle.putInt("intent_key_entrance_payment_activity", PaymentOrderActivity.INTENT_VALUES_ENTRANCE_ORDER_LIST);
                        ActivityManager.getInstance().startChildActivity(this, PaymentOrderActivity.class, bundle);
                    } else {
                        // On failure, bundle is still the reply bundle, because it is reassigned
                        // only on the success path, so its "error" string is what the toast shows.
                        ToastUtil.getInstance().showToast(bundle.getString("error"));
                    }
                }
                break;
            // A successful delete or cancel leaves the progress open. The list replies requested
            // below call dismissLoadingProgress when they arrive.
            case ProductMsgType.DELETE_ORDER_RESULT:
                bundle = (Bundle) msg.obj;
                success = bundle.getBoolean("success");
                if (success) {
                    currentPageForAll = 1;
                    // The all-orders load-more listener is restored because that list restarts at
                    // page 1.
                    loadMoreManagerForListAll.setOnLoadMoreListener(loadMoreListenerForAll);
                    App.getInstance().getLogicManager().getProductLogic().getAllOrderList(currentPageForAll);
                    boolean cancel = bundle.getBoolean("isCancel");
                    // isCancel picks the toast and the tab to reload. A cancel reloads the unpaid
                    // list and a delete reloads the completed list, each from page 1. The
                    // all-orders list is also reloaded from page 1.
                    if (cancel) {
                        ToastUtil.getInstance().showToast(R.string.cancel_order_success);
                        currentPageForUnPay = 1;
                        loadMoreManagerForListUnPay.setOnLoadMoreListener(loadMoreListenerForUnPay);
                        App.getInstance().getLogicManager().getProductLogic().getUnPayOrderList(currentPageForUnPay);
                    } else {
                        ToastUtil.getInstance().showToast(R.string.delete_order_success);
                        currentPageForComplete = 1;
                        loadMoreManagerForListComplete.setOnLoadMoreListener(loadMoreListenerForComplete);
                        App.getInstance().getLogicManager().getProductLogic().getCompleteOrderList(currentPageForComplete);
                    }
                    // The request for per-status order counts is sent after the list reloads, and
                    // its reply is not handled in this switch.
                    App.getInstance().getLogicManager().getProductLogic().getOrderStatusNumberTip();
                } else {
                    // On failure no list is reloaded. Only the progress closes and the toast
                    // matching isCancel is shown.
                    dismissLoadingProgress();
                    boolean cancel = bundle.getBoolean("isCancel");
                    if (cancel) {
                        ToastUtil.getInstance().showToast(R.string.cancel_order_fail);
                    } else {
                        ToastUtil.getInstance().showToast(R.string.delete_order_fail);
                    }
                }
                break;

            // The all-orders reply follows the same merge rules as the other lists. It is also the
            // reply to the reload that DELETE_ORDER_RESULT requests.
            case ProductMsgType.GET_ALL_ORDER_LIST_RESULT:
                dismissLoadingProgress();
                onLoadComplete();
                bundle = (Bundle) msg.obj;
                success = bundle.getBoolean("success");
                if (success) {
                    OrderResult result = (OrderResult) bundle.getSerializable("result");
                    List<Order> tempList = null;
                    if (result != null) {
                        tempList = result.getOrderList();
                    }
                    if (result != null && !result.isMore()) {
                        loadMoreManagerForListAll.setOnLoadMoreListener(null);
                    }
                    if (tempList != null) {
                        if (currentPageForAll == 1) {
                            dataListForAll.clear();
                        }
                        dataListForAll.addAll(tempList);
                        adapterAll.notifyDataSetChanged();
                    }
                    if (currentType == ORDER_LIST_TYPE_ALL) {
                        if (dataListForAll.isEmpty()) {
                            text_empty.setVisibility(View.VISIBLE);
                        } else {
                            text_empty.setVisibility(View.GONE);
                        }
                    }
                } else if (currentPageForAll > 1) {
                    currentPageForAll--;
                }
                break;
            // The unshipped reply follows the same steps, using dataListForUnSend, adapterUnSend
            // and currentPageForUnSend.
            case ProductMsgType.GET_UNSEND_ORDER_LIST_RESULT:
                dismissLoadingProgress();
                onLoadComplete();
                bundle = (Bundle) msg.obj;
                success = bundle.getBoolean("success");
                if (success) {
                    OrderResult result = (OrderResult) bundle.getSerializable("result");
                    List<Order> tempList = null;
                    if (result != null) {
                        tempList = result.getOrderList();
                    }
                    if (result != null && !result.isMore()) {
                        loadMoreManagerForListUnSend.setOnLoadMoreListener(null);
                    }
                    if (tempList != null) {
                        if (currentPageForUnSend == 1) {
                            dataListForUnSend.clear();
                        }
                        dataListForUnSend.addAll(tempList);
                        adapterUnSend.notifyDataSetChanged();
                    }
                    if (currentType == ORDER_LIST_TYPE_UNSEND) {
                        if (dataListForUnSend.isEmpty()) {
                            text_empty.setVisibility(View.VISIBLE);
                        } else {
                            text_empty.setVisibility(View.GONE);
                        }
                    }
                } else if (currentPageForUnSend > 1) {
                    currentPageForUnSend--;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切换页卡
     */
    private void switchTab() {
        // The empty label is hidden first. A tab with rows already loaded sends no request and
        // keeps the label hidden. An empty tab fetches using its current page counter, which is 1
        // unless earlier loads moved it.
        text_empty.setVisibility(View.GONE);
        switch (currentType) {
            case ORDER_LIST_TYPE_ALL:
                if (dataListForAll.isEmpty()) {
                    showLoadingProgress();
                    App.getInstance().getLogicManager().getProductLogic().getAllOrderList(currentPageForAll);
                }
                // The selected label gets the title bar color and the parentheses_62 background,
                // and the other four get the default color.
                text_all.setTextColor(getResources().getColor(R.color.title_bar_background));
                text_unpayment.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_unreceived.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_completed.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_unsend.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_all.setBackgroundResource(R.drawable.parentheses_62);
                // Padding of 20 px is applied after the background, because setting a background
                // drawable can replace the view's padding with the drawable's own.
                text_all.setPadding(20, 0, 20, 0);
                // The backgrounds of the other four labels are cleared, so only one label is
                // highlighted at a time.
                text_unpayment.setBackgroundDrawable(null);
                text_unreceived.setBackgroundDrawable(null);
                text_completed.setBackgroundDrawable(null);
                text_unsend.setBackgroundDrawable(null);
                // Only this tab's frame and list are made visible, and all other frames and lists
                // are set to GONE.
                mPtrFrameAll.setVisibility(View.VISIBLE);
                listViewAll.setVisibility(View.VISIBLE);
                mPtrFrameUnPay.setVisibility(View.GONE);
                listViewUnPay.setVisibility(View.GONE);
                mPtrFrameUnRecive.setVisibility(View.GONE);
                listViewUnRecive.setVisibility(View.GONE);
                mPtrFrameComplete.setVisibility(View.GONE);
                listViewComplete.setVisibility(View.GONE);
                mPtrFrameUnSend.setVisibility(View.GONE);
                listViewUnSend.setVisibility(View.GONE);
                break;
            // This case is for the unpaid tab. It fetches currentPageForUnPay only if
            // dataListForUnPay is empty, then highlights text_unpayment and shows its frame and
            // list.
            case ORDER_LIST_TYPE_UNPAY:
                if (dataListForUnPay.isEmpty()) {
                    showLoadingProgress();
                    App.getInstance().getLogicManager().getProductLogic().getUnPayOrderList(currentPageForUnPay);
                }
                text_unpayment.setTextColor(getResources().getColor(R.color.title_bar_background));
                text_all.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_unreceived.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_completed.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_unsend.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_unpayment.setBackgroundResource(R.drawable.parentheses_62);
                text_unpayment.setPadding(20, 0, 20, 0);
                text_all.setBackgroundDrawable(null);
                text_unreceived.setBackgroundDrawable(null);
                text_completed.setBackgroundDrawable(null);
                text_unsend.setBackgroundDrawable(null);
                mPtrFrameAll.setVisibility(View.GONE);
                listViewAll.setVisibility(View.GONE);
                mPtrFrameUnPay.setVisibility(View.VISIBLE);
                listViewUnPay.setVisibility(View.VISIBLE);
                mPtrFrameUnRecive.setVisibility(View.GONE);
                listViewUnRecive.setVisibility(View.GONE);
                mPtrFrameComplete.setVisibility(View.GONE);
                listViewComplete.setVisibility(View.GONE);
                mPtrFrameUnSend.setVisibility(View.GONE);
                listViewUnSend.setVisibility(View.GONE);
                break;
            // This case is for the unreceived tab, with the same fetch-if-empty, highlight and
            // visibility steps.
            case ORDER_LIST_TYPE_UNRECEIVED:
                if (dataListForUnRecive.isEmpty()) {
                    showLoadingProgress();
                    App.getInstance().getLogicManager().getProductLogic().getUnReciveOrderList(currentPageForUnRecive);
                }
                text_unreceived.setTextColor(getResources().getColor(R.color.title_bar_background));
                text_unpayment.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_all.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_completed.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_unsend.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_unreceived.setBackgroundResource(R.drawable.parentheses_62);
                text_unreceived.setPadding(20, 0, 20, 0);
                text_unpayment.setBackgroundDrawable(null);
                text_all.setBackgroundDrawable(null);
                text_completed.setBackgroundDrawable(null);
                text_unsend.setBackgroundDrawable(null);
                mPtrFrameAll.setVisibility(View.GONE);
                listViewAll.setVisibility(View.GONE);
                mPtrFrameUnPay.setVisibility(View.GONE);
                listViewUnPay.setVisibility(View.GONE);
                mPtrFrameUnRecive.setVisibility(View.VISIBLE);
                listViewUnRecive.setVisibility(View.VISIBLE);
                mPtrFrameComplete.setVisibility(View.GONE);
                listViewComplete.setVisibility(View.GONE);
                mPtrFrameUnSend.setVisibility(View.GONE);
                listViewUnSend.setVisibility(View.GONE);
                break;
            // This case is for the completed tab. Its frame and list are set to VISIBLE after the
            // others are hidden.
            case ORDER_LIST_TYPE_COMPLETED:
                if (dataListForComplete.isEmpty()) {
                    showLoadingProgress();
                    App.getInstance().getLogicManager().getProductLogic().getCompleteOrderList(currentPageForComplete);
                }
                text_completed.setTextColor(getResources().getColor(R.color.title_bar_background));
                text_unpayment.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_unreceived.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_all.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_unsend.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_completed.setBackgroundResource(R.drawable.parentheses_62);
                text_completed.setPadding(20, 0, 20, 0);
                text_unpayment.setBackgroundDrawable(null);
                text_unreceived.setBackgroundDrawable(null);
                text_all.setBackgroundDrawable(null);
                text_unsend.setBackgroundDrawable(null);
                mPtrFrameAll.setVisibility(View.GONE);
                listViewAll.setVisibility(View.GONE);
                mPtrFrameUnPay.setVisibility(View.GONE);
                listViewUnPay.setVisibility(View.GONE);
                mPtrFrameUnRecive.setVisibility(View.GONE);
                listViewUnRecive.setVisibility(View.GONE);
                mPtrFrameUnSend.setVisibility(View.GONE);
                listViewUnSend.setVisibility(View.GONE);
                mPtrFrameComplete.setVisibility(View.VISIBLE);
                listViewComplete.setVisibility(View.VISIBLE);
                break;
            // This case is for the unshipped tab. The fetch uses currentPageForUnSend, and the
            // unshipped frame and list are shown.
            case ORDER_LIST_TYPE_UNSEND:
                if (dataListForUnSend.isEmpty()) {
                    showLoadingProgress();
                    App.getInstance().getLogicManager().getProductLogic().getUnSendOrderList(currentPageForUnSend);
                }
                text_unsend.setTextColor(getResources().getColor(R.color.title_bar_background));
                text_unpayment.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_all.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_unreceived.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_completed.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_unsend.setBackgroundResource(R.drawable.parentheses_62);
                text_unsend.setPadding(20, 0, 20, 0);
                text_unpayment.setBackgroundDrawable(null);
                text_all.setBackgroundDrawable(null);
                text_unreceived.setBackgroundDrawable(null);
                text_completed.setBackgroundDrawable(null);
                mPtrFrameUnSend.setVisibility(View.VISIBLE);
                listViewUnSend.setVisibility(View.VISIBLE);
                mPtrFrameAll.setVisibility(View.GONE);
                listViewAll.setVisibility(View.GONE);
                mPtrFrameUnPay.setVisibility(View.GONE);
                listViewUnPay.setVisibility(View.GONE);
                mPtrFrameUnRecive.setVisibility(View.GONE);
                listViewUnRecive.setVisibility(View.GONE);
                mPtrFrameComplete.setVisibility(View.GONE);
                listViewComplete.setVisibility(View.GONE);
                break;
            // Any other type only leaves the empty label hidden, because none of the views change.
            default:
                break;
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // All five counters are reset before any request, so each reply sees page 1 and replaces
        // its rows. No progress is shown, and the load-more listeners are left as they are.
        currentPageForAll = 1;
        currentPageForComplete = 1;
        currentPageForUnRecive = 1;
        currentPageForUnSend = 1;
        currentPageForUnPay = 1;
        App.getInstance().getLogicManager().getProductLogic().getUnPayOrderList(currentPageForUnPay);
        App.getInstance().getLogicManager().getProductLogic().getUnSendOrderList(currentPageForUnSend);
        App.getInstance().getLogicManager().getProductLogic().getUnReciveOrderList(currentPageForUnRecive);
        App.getInstance().getLogicManager().getProductLogic().getCompleteOrderList(currentPageForComplete);
        App.getInstance().getLogicManager().getProductLogic().getAllOrderList(currentPageForAll);
    }

    /**
     * 停止刷新加载更多
     */
    private void onLoadComplete() {
        // Every tab's header and footer are closed whichever request finished, because
        // isRefreshing and the timeout are shared. A reply for one tab therefore also ends another
        // tab's pending refresh display.
        isRefreshing = false;
        mPtrFrameAll.refreshComplete();
        loadMoreManagerForListAll.onLoadMoreComplete();
        mPtrFrameUnSend.refreshComplete();
        loadMoreManagerForListUnSend.onLoadMoreComplete();
        mPtrFrameUnPay.refreshComplete();
        loadMoreManagerForListUnPay.onLoadMoreComplete();
        mPtrFrameUnRecive.refreshComplete();
        loadMoreManagerForListUnRecive.onLoadMoreComplete();
        mPtrFrameComplete.refreshComplete();
        loadMoreManagerForListComplete.onLoadMoreComplete();
        // Removing the timeout here keeps the failure toast from appearing after a reply has
        // already arrived.
        removeRunnable(requestTimeoutTask);
    }
}

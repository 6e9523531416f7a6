/*
 * Shows an order's vouchers in two paged tabs, usable and not usable, and hands a picked usable
 * voucher back to the caller. The order total comes from the launching intent and goes with every
 * request. switchTab shows one tab and asks the system logic for that tab's current page only when
 * its list is empty. Replies arrive as messages in handleStateMessage, which replaces or appends
 * items by page, hides an empty tab's views and steps a page back on failure. Pull-to-refresh and
 * load-more send requests and post a shared timeout, and onLoadComplete stops every spinner at
 * once and cancels that timeout.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.model.user.VouchersBean;
import com.elrivio.textile.nest.xpark.model.user.VouchersResult;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.VouchersListAdapter;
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
 * 使用代金券页面
 */
public class UseVouchersActivity extends TitleBarActivity {

    /**
     * Intent extra key for the order total as a double; initData reads it with a default of 0 when
     * the caller leaves it out.
     */
    public static final String INTENT_KEY_PRICE = "intent_key_price";

    /*类型标题*/
    private TextView text_available;
    private TextView text_unAvailable;
    /**
     * One empty-state label shared by both tabs; reply handling shows or hides it only when the
     * reply belongs to the tab that is current.
     */
    private TextView text_empty;

    private ListView listView_available;
    private ListView listView_unAvailable;

    private PtrClassicFrameLayout ptrframe_available;
    private PtrClassicFrameLayout ptrframe_unAvailable;

    /**
     * The load-more managers start with their listeners attached; handleStateMessage sets a
     * manager's listener to null when a reply's isMore is false and puts it back when it is true.
     */
    private AbsListViewLoadMoreManager loadMoreManagerForUnAvailable;
    private AbsListViewLoadMoreManager loadMoreManagerForAvailable;

    /**
     * Passed to the available adapter when it is built and afterwards changed only in place, with
     * clear and addAll followed by notifyDataSetChanged.
     */
    private List<VouchersBean> dataList_available = new ArrayList<>();

    private List<VouchersBean> dataList_unAvailable = new ArrayList<>();

    private VouchersListAdapter vouchersListAdapter_available;
    private VouchersListAdapter vouchersListAdapter_unAvailable;


    /*总价钱*/
    private double totalPrice;

    /**
     * Tab ids compared against currentTab in onClick, switchTab and the reply handling.
     */
    private final int TAB_TYPE_AVAILABLE = 1;
    private final int TAB_TYPE_UNAVAILABLE = 2;

    /**
     * Starts on the usable tab, so the first switchTab from initData shows that tab and requests
     * its first page.
     */
    private int currentTab = TAB_TYPE_AVAILABLE;

    /**
     * Set by either tab's pull-to-refresh and cleared only in onLoadComplete; one flag serves both
     * tabs, so a pull on one tab while any refresh is pending only logs.
     */
    private boolean isRefreshing = false;

    /**
     * One-based page numbers: pull-to-refresh resets them to 1, load-more raises them by one, and
     * a failed reply lowers them again when above 1.
     */
    private int currentPage_available = 1;
    private int currentPage_unavailable = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run before initData, because switchTab and the request path use the views
        // and adapters that initUI creates.
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName(R.string.use_vouchers);
    }


    private void initUI() {
        // The content layout has to be set before the findViewById calls below, or they find no
        // views.
        setTitleBarContentView(R.layout.activity_use_vouchers);
        text_available = (TextView) findViewById(R.id.text_available);
        text_unAvailable = (TextView) findViewById(R.id.text_unAvailable);
        text_empty = (TextView) findViewById(R.id.text_empty);
        // Only the two tab container views get the click listener; onClick maps both container and
        // label ids to a tab.
        findViewById(R.id.view_available).setOnClickListener(onClickListener);
        findViewById(R.id.view_unAvailable).setOnClickListener(onClickListener);
        /*可使用*/
        listView_available = (ListView) findViewById(R.id.listView_available);
        /*不可使用*/
        listView_unAvailable = (ListView) findViewById(R.id.listView_unAvailable);

        ptrframe_available = (PtrClassicFrameLayout) findViewById(R.id.ptrframe_available);
        // Pull-to-refresh setup: the last-update time is tied to this activity, resistance 1.7
        // slows the pull, 1.2 times the header height must be pulled to trigger, and with
        // pull-to-refresh off the refresh starts on release; the header stays shown while
        // refreshing.
        ptrframe_available.setLastUpdateTimeRelateObject(this);
        ptrframe_available.setPtrHandler(refreshHandlerAvailable);
        ptrframe_available.setResistance(1.7f);
        ptrframe_available.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrframe_available.setDurationToClose(200);
        ptrframe_available.setDurationToCloseHeader(1000);
        ptrframe_available.setPullToRefresh(false);
        ptrframe_available.setKeepHeaderWhenRefresh(true);
        // Item clicks are set only on the usable list, so a voucher from the unusable tab cannot
        // be returned.
        listView_available.setOnItemClickListener(onItemClickListener);
        /*可使用*/
        loadMoreManagerForAvailable = new AbsListViewLoadMoreManager(listView_available, this);
        loadMoreManagerForAvailable.setOnScrollListener(onListViewScrollListenerForAvailable);
        loadMoreManagerForAvailable.setOnLoadMoreListener(loadMoreListenerForAvailable);
        vouchersListAdapter_available = new VouchersListAdapter(dataList_available);
        listView_available.setAdapter(vouchersListAdapter_available);

        /*不可使用*/
        ptrframe_unAvailable = (PtrClassicFrameLayout) findViewById(R.id.ptrframe_unAvailable);
        // Set up the same way as the usable tab's frame, but with its own handler, manager and
        // adapter over dataList_unAvailable.
        ptrframe_unAvailable.setLastUpdateTimeRelateObject(this);
        ptrframe_unAvailable.setPtrHandler(refreshHandlerUnAvailable);
        ptrframe_unAvailable.setResistance(1.7f);
        ptrframe_unAvailable.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrframe_unAvailable.setDurationToClose(200);
        ptrframe_unAvailable.setDurationToCloseHeader(1000);
        ptrframe_unAvailable.setPullToRefresh(false);
        ptrframe_unAvailable.setKeepHeaderWhenRefresh(true);
        loadMoreManagerForUnAvailable = new AbsListViewLoadMoreManager(listView_unAvailable, this);
        loadMoreManagerForUnAvailable.setOnScrollListener(onListViewScrollListenerForUnAvailable);
        loadMoreManagerForUnAvailable.setOnLoadMoreListener(loadMoreListenerForUnAvailable);
        vouchersListAdapter_unAvailable = new VouchersListAdapter(dataList_unAvailable);
        listView_unAvailable.setAdapter(vouchersListAdapter_unAvailable);

    }

    public void initData() {
        // A missing extra gives a total of 0, which is still sent with each request.
        totalPrice = getIntent().getDoubleExtra(INTENT_KEY_PRICE, 0);
        // Loads the first page of the tab given by currentTab, which is the usable tab on a fresh
        // start.
        switchTab();
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        Bundle bundle = null;
        VouchersResult vouchersResult = null;
        switch (message.what) {
            /*可使用的优惠券*/
            case SystemMsgType.GET_VOUCHERS_LIST_FOR_AVAILABLE:
                // Called first so that on success and on failure alike the spinners stop and the
                // pending timeout is removed.
                onLoadComplete();
                // message.obj is read as a Bundle holding "success" and, on success, a
                // serializable "result" or, on failure, an "errorMessage" string.
                bundle = (Bundle) message.obj;
                if (bundle.getBoolean("success")) {
                    vouchersResult = (VouchersResult) bundle.getSerializable("result");
                    // isMore decides whether reaching the list's end can request the next page.
                    if (vouchersResult.isMore()) {//是否有更多
                        loadMoreManagerForAvailable.setOnLoadMoreListener(loadMoreListenerForAvailable);
                    } else {
                        loadMoreManagerForAvailable.setOnLoadMoreListener(null);
                    }

                    // A reply for page 1 replaces the whole list; later pages are appended to it.
                    if (currentPage_available == 1) {
                        dataList_available.clear();
                    }
                    // With no items to show, this tab's frame and list are hidden. Only switchTab()
                    // makes them visible again.
                    if (vouchersResult.getVouchersBeanList().isEmpty() && dataList_available.isEmpty()) {
                        // The empty label changes only for the current tab, but an empty reply for
                        // the hidden tab still hides that tab's frame and list.
                        if (currentTab == TAB_TYPE_AVAILABLE) {
                            text_empty.setVisibility(View.VISIBLE);
                        }
                        ptrframe_available.setVisibility(View.GONE);
                        listView_available.setVisibility(View.GONE);
                    } else {
                        if (currentTab == TAB_TYPE_AVAILABLE) {
                            text_empty.setVisibility(View.GONE);
                        }
                        /*处理数据*/
                        dataList_available.addAll(vouchersResult.getVouchersBeanList());
                        vouchersListAdapter_available.notifyDataSetChanged();
                    }
                } else {
                    // Example: load-more raised the page from 2 to 3 and the reply failed, so it
                    // drops back to 2 and the next load-more asks for 3 again; page 1 is never
                    // lowered.
                    if (currentPage_available > 1) {
                        currentPage_available--;
                    }
                    ToastUtil.getInstance().showToast(bundle.getString("errorMessage"));
                }
                break;

            /*不可使用的优惠券*/
            case SystemMsgType.GET_VOUCHERS_LIST_FOR_UNAVAILABLE:
                // Same steps as the usable case, applied to the unusable tab's page, list, adapter
                // and views.
                onLoadComplete();
                bundle = (Bundle) message.obj;
                if (bundle.getBoolean("success")) {
                    vouchersResult = (VouchersResult) bundle.getSerializable("result");
                    if (vouchersResult.isMore()) {//是否有更多
                        loadMoreManagerForUnAvailable.setOnLoadMoreListener(loadMoreListenerForUnAvailable);
                    } else {
                        loadMoreManagerForUnAvailable.setOnLoadMoreListener(null);
                    }
                    // A page 1 reply replaces this tab's list; later pages are appended.
                    if (currentPage_unavailable == 1) {
                        dataList_unAvailable.clear();
                    }
                    if (vouchersResult.getVouchersBeanList().isEmpty() && dataList_unAvailable.isEmpty()) {
                        if (currentTab == TAB_TYPE_UNAVAILABLE) {
                            text_empty.setVisibility(View.VISIBLE);
                        }
                        ptrframe_unAvailable.setVisibility(View.GONE);
                        listView_unAvailable.setVisibility(View.GONE);
                    } else {
                        if (currentTab == TAB_TYPE_UNAVAILABLE) {
                            text_empty.setVisibility(View.GONE);
                        }
                        /*处理数据*/
                        dataList_unAvailable.addAll(vouchersResult.getVouchersBeanList());
                        vouchersListAdapter_unAvailable.notifyDataSetChanged();
                    }
                } else {
                    // Example: a failed page 4 request sets the page back to 3; a failure on page
                    // 1 leaves it at 1.
                    if (currentPage_unavailable > 1) {
                        currentPage_unavailable--;
                    }
                    ToastUtil.getInstance().showToast(bundle.getString("errorMessage"));
                }
                break;
            default:
                break;
        }
    }


    /**
     * Shows the tab chosen by currentTab, restyles both labels and fetches that tab's data if
     * nothing is loaded yet.
     */
    private void switchTab() {
        // Hidden on every switch; it comes back only when a reply for the now-current tab is
        // empty.
        text_empty.setVisibility(View.GONE);
        switch (currentTab) {
            case TAB_TYPE_AVAILABLE:
                text_available.setTextColor(getResources().getColor(R.color.title_bar_background));
                text_unAvailable.setTextColor(getResources().getColor(R.color.base_text_color_default));
                // Both backgrounds are cleared before the selected label gets the highlight
                // drawable, so the other tab loses its highlight.
                text_available.setBackgroundDrawable(null);
                text_unAvailable.setBackgroundDrawable(null);
                text_available.setBackgroundResource(R.drawable.parentheses_62);
                // Padding is set after the background resource because setting a background can
                // replace a view's padding with the drawable's own; the 35 is in pixels.
                text_available.setPadding(35, 0, 35, 0);
                ptrframe_available.setVisibility(View.VISIBLE);
                ptrframe_unAvailable.setVisibility(View.GONE);
                listView_available.setVisibility(View.VISIBLE);
                listView_unAvailable.setVisibility(View.GONE);
                // Only an empty list triggers a request; a tab that already has items is shown
                // from memory. An empty reply keeps the list empty, so switching back to that tab
                // asks again.
                if (dataList_available.isEmpty()) {
                    App.getInstance().getLogicManager().getSystemLogic().getVoucherListForOrder(totalPrice, currentPage_available, VouchersBean.VouchersStatus.Available);
                }
                break;
            case TAB_TYPE_UNAVAILABLE:
                text_unAvailable.setTextColor(getResources().getColor(R.color.title_bar_background));
                text_available.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_unAvailable.setBackgroundDrawable(null);
                text_available.setBackgroundDrawable(null);
                text_unAvailable.setBackgroundResource(R.drawable.parentheses_62);
                text_unAvailable.setPadding(35, 0, 35, 0);
                ptrframe_available.setVisibility(View.GONE);
                ptrframe_unAvailable.setVisibility(View.VISIBLE);
                listView_unAvailable.setVisibility(View.VISIBLE);
                listView_available.setVisibility(View.GONE);
                // Same rule for the unusable tab: it fetches its current page only when nothing is
                // loaded.
                if (dataList_unAvailable.isEmpty()) {
                    App.getInstance().getLogicManager().getSystemLogic().getVoucherListForOrder(totalPrice, currentPage_unavailable, VouchersBean.VouchersStatus.unAvailable);
                }
                break;
        }
    }


    /**********************************listener**************************************/
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap on the tab that is already current does nothing, so its list and page are
            // kept.
            switch (v.getId()) {
                case R.id.view_available:
                case R.id.text_available:
                    if (currentTab != TAB_TYPE_AVAILABLE) {
                        currentTab = TAB_TYPE_AVAILABLE;
                        switchTab();
                    }
                    break;
                case R.id.view_unAvailable:
                case R.id.text_unAvailable:
                    if (currentTab != TAB_TYPE_UNAVAILABLE) {
                        currentTab = TAB_TYPE_UNAVAILABLE;
                        switchTab();
                    }
                    break;
            }
        }
    };


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent intent = new Intent();
            // position indexes dataList_available directly, which matches because this listener is
            // only on the available list. The VouchersBean is passed as a Serializable.
            intent.putExtra("data", dataList_available.get(position));
            // Returns RESULT_OK with the chosen voucher under the extra key "data" and closes the
            // screen.
            setResult(RESULT_OK, intent);
            finish();
        }
    };


    private PtrHandler refreshHandlerAvailable = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Lets a pull begin only when the library reports that the list content can be pulled
            // down.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // With no network the refresh is ended at once through onLoadComplete, and no request
            // is sent.
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
            } else {
                // A refresh already pending from either tab only logs; the header stays until a
                // reply or the timeout calls onLoadComplete.
                if (isRefreshing) {
                    Logger.i("下拉刷新卡住了");
                } else {
                    Logger.i("开始刷新列表，请求数据");
                    isRefreshing = true;
                    // Resetting to page 1 makes the reply clear the list before adding items.
                    currentPage_available = 1;
                    App.getInstance().getLogicManager().getSystemLogic().getVoucherListForOrder(totalPrice, currentPage_available, VouchersBean.VouchersStatus.Available);
                    // The timeout fires after REQUEST_TIME_OUT unless a reply's onLoadComplete
                    // removes it first.
                    postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
                }
            }
        }
    };


    /**
     * Scroll listener passed to the load-more manager; both of its callbacks do nothing.
     */
    private AbsListView.OnScrollListener onListViewScrollListenerForAvailable = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

    };

    private OnLoadMoreListener loadMoreListenerForAvailable = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Offline, the loading state is ended right away and the page number is left as it is.
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
            } else {
                Logger.i("加载更多");
                // The page is advanced before the request is sent. A failed reply moves it
                // back.
                currentPage_available++;
                App.getInstance().getLogicManager().getSystemLogic().getVoucherListForOrder(totalPrice, currentPage_available, VouchersBean.VouchersStatus.Available);
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
            }
        }

    };


    private PtrHandler refreshHandlerUnAvailable = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        // Same flow as the usable tab's refresh: it resets the unusable tab's page to 1 and
        // requests unusable vouchers.
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
            } else {
                if (isRefreshing) {
                    Logger.i("下拉刷新卡住了");
                } else {
                    Logger.i("开始刷新列表，请求数据");
                    isRefreshing = true;
                    currentPage_unavailable = 1;
                    App.getInstance().getLogicManager().getSystemLogic().getVoucherListForOrder(totalPrice, currentPage_unavailable, VouchersBean.VouchersStatus.unAvailable);
                    postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
                }
            }
        }
    };


    private AbsListView.OnScrollListener onListViewScrollListenerForUnAvailable = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

    };

    /**
     * Same flow as the usable tab's load-more, driving currentPage_unavailable.
     */
    private OnLoadMoreListener loadMoreListenerForUnAvailable = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
            } else {
                Logger.i("加载更多");
                // Advanced before the request; a failed reply lowers it again.
                currentPage_unavailable++;
                App.getInstance().getLogicManager().getSystemLogic().getVoucherListForOrder(totalPrice, currentPage_unavailable, VouchersBean.VouchersStatus.unAvailable);
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
            }
        }

    };

    /**
     * Ends loading for both tabs, whichever request finished, so one tab's reply also stops the
     * other tab's spinner and clears isRefreshing.
     */
    private void onLoadComplete() {
        isRefreshing = false;
        loadMoreManagerForUnAvailable.onLoadMoreComplete();
        loadMoreManagerForAvailable.onLoadMoreComplete();
        ptrframe_available.refreshComplete();
        ptrframe_unAvailable.refreshComplete();
        // Only one timeout runnable exists, so this cancels the pending timeout for either tab.
        removeRunnable(requestTimeoutTask);
    }

    /**
     * Runs when no reply arrives within REQUEST_TIME_OUT. It ends loading and shows a toast, but
     * changes no page numbers, so a load-more page stays advanced.
     */
    private Runnable requestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            onLoadComplete();
            ToastUtil.getInstance().showToast("加载失败");
        }
    };

}

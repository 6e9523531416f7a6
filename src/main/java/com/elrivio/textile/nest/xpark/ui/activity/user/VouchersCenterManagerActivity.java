/*
 * A screen that shows the user's vouchers in three tabs: unused, used and expired. Each tab has
 * its own list, adapter, pull-to-refresh frame, load-more manager and page counter, and all three
 * share one empty-state text. Each tab fetches its data the first time it is shown with an empty
 * list, again on pull-to-refresh, and page by page on load-more. Results come back as messages in
 * handleStateMessage, which fills the matching list and decides whether more pages can load. The
 * title bar's right button opens an input dialog that sends an activation code; a successful
 * activation reloads the unused tab from page 1.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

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
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.model.user.VouchersBean;
import com.elrivio.textile.nest.xpark.model.user.VouchersResult;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.VouchersListAdapter;
import com.elrivio.textile.nest.xpark.ui.utils.UiUtil;
import com.elrivio.textile.nest.xpark.ui.view.custom.EditInputDialogView;
import com.elrivio.textile.nest.xpark.ui.view.widget.absListView.AbsListViewLoadMoreManager;
import com.elrivio.textile.nest.xpark.ui.view.widget.absListView.OnLoadMoreListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Only one tab's frame and list are visible at a time; currentTab picks which one switchTab shows
 * and which tab the empty text refers to.
 */
public class VouchersCenterManagerActivity extends TitleBarActivity {

    private TextView text_unUsed;
    private TextView text_used;
    private TextView text_expired;
    private TextView text_empty;

    private ListView listView_unUsed;
    private ListView listView_used;
    private ListView listView_expired;

    /**
     * Each list is handed to its adapter in initUI and changed in place afterwards, so the adapter
     * sees every change once notifyDataSetChanged is called.
     */
    private List<VouchersBean> dataList_UnUsed = new ArrayList<VouchersBean>();
    private List<VouchersBean> dataList_used = new ArrayList<VouchersBean>();
    private List<VouchersBean> dataList_expired = new ArrayList<VouchersBean>();

    private PtrClassicFrameLayout ptrframe_unUsed;
    private PtrClassicFrameLayout ptrframe_used;
    private PtrClassicFrameLayout ptrframe_expired;

    private AbsListViewLoadMoreManager loadMoreManagerForUnUsed;
    private AbsListViewLoadMoreManager loadMoreManagerForUsed;
    private AbsListViewLoadMoreManager loadMoreManagerForExpired;

    private VouchersListAdapter vouchersListAdapter_unUsed;
    private VouchersListAdapter vouchersListAdapter_used;
    private VouchersListAdapter vouchersListAdapter_expired;

    /**
     * One flag for all three tabs: while a pull-to-refresh on any tab is in flight, a pull on
     * another tab is ignored until onLoadComplete clears it.
     */
    private boolean isRefreshing = false;

    /**
     * Tab ids compared against currentTab in onClickListener, handleStateMessage and switchTab.
     */
    private final int TAB_TYPE_UNUSED = 1;
    private final int TAB_TYPE_USED = 2;
    private final int TAB_TYPE_EXPIRED = 3;

    private int currentTab = TAB_TYPE_UNUSED;

    /**
     * Page numbers start at 1 and go up by one on each load-more. A refresh resets them to 1, and
     * a failed response steps them back by one.
     */
    private int currentPage_unused = 1;
    private int currentPage_used = 1;
    private int currentPage_expired = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run before initData, because switchTab styles and hides views that initUI
        // looks up.
        super.onCreate(savedInstanceState);
        initUI();
        initData();

    }

    @Override
    protected void initTitleBar() {
        // The right-hand text is the activation button; its click reaches onClickListener's
        // text_title_right case.
        getTitleBarView().setTitleName(R.string.activity_vouchers_title);
        getTitleBarView().setRightTextViewEnable(true);
        getTitleBarView().setRightTextViewVisibility(View.VISIBLE);
        getTitleBarView().setRightTextView(getString(R.string.activation_vouchers));
        getTitleBarView().setRightTextViewSize(16);
        getTitleBarView().setRightTextViewColors(R.color.white);
        getTitleBarView().setRightButtonOnClickListener(onClickListener);
    }


    private void initUI() {

        // The content layout must be set before the findViewById calls below, or they find no
        // views.
        setTitleBarContentView(R.layout.activity_vouchers_center_manager);

        text_unUsed = (TextView) findViewById(R.id.text_unUsed);
        text_used = (TextView) findViewById(R.id.text_used);
        text_expired = (TextView) findViewById(R.id.text_expired);
        text_empty = (TextView) findViewById(R.id.text_empty);

        findViewById(R.id.view_unUsed).setOnClickListener(onClickListener);
        findViewById(R.id.view_used).setOnClickListener(onClickListener);
        findViewById(R.id.view_expired).setOnClickListener(onClickListener);

        listView_unUsed = (ListView) findViewById(R.id.listView_unUsed);
        listView_used = (ListView) findViewById(R.id.listView_used);
        listView_expired = (ListView) findViewById(R.id.listView_expired);

        ptrframe_unUsed = (PtrClassicFrameLayout) findViewById(R.id.ptrframe_unUsed);
        // All three frames get the same settings: a pull of 1.2 times the header height starts a
        // refresh when released, because pull-to-refresh-while-dragging is off, and the header
        // stays shown while the refresh runs.
        ptrframe_unUsed.setLastUpdateTimeRelateObject(this);
        ptrframe_unUsed.setPtrHandler(refreshHandlerUnUsed);
        ptrframe_unUsed.setResistance(1.7f);
        ptrframe_unUsed.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrframe_unUsed.setDurationToClose(200);
        ptrframe_unUsed.setDurationToCloseHeader(1000);
        ptrframe_unUsed.setPullToRefresh(false);
        ptrframe_unUsed.setKeepHeaderWhenRefresh(true);


        // The scroll listener passed here does nothing. The load-more listener set here is swapped
        // for null in handleStateMessage once the server reports no more pages.
        loadMoreManagerForUnUsed = new AbsListViewLoadMoreManager(listView_unUsed, this);
        loadMoreManagerForUnUsed.setOnScrollListener(onListViewScrollListenerForUnUsed);
        loadMoreManagerForUnUsed.setOnLoadMoreListener(loadMoreListenerForUnUsed);

        // The adapter reads dataList_UnUsed directly, so handleStateMessage only needs to change
        // the list and call notifyDataSetChanged.
        vouchersListAdapter_unUsed = new VouchersListAdapter(dataList_UnUsed);
        listView_unUsed.setAdapter(vouchersListAdapter_unUsed);


        ptrframe_used = (PtrClassicFrameLayout) findViewById(R.id.ptrframe_used);
        ptrframe_used.setLastUpdateTimeRelateObject(this);
        ptrframe_used.setPtrHandler(refreshHandlerUsed);
        ptrframe_used.setResistance(1.7f);
        ptrframe_used.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrframe_used.setDurationToClose(200);
        ptrframe_used.setDurationToCloseHeader(1000);
        ptrframe_used.setPullToRefresh(false);
        ptrframe_used.setKeepHeaderWhenRefresh(true);

        loadMoreManagerForUsed = new AbsListViewLoadMoreManager(listView_used, this);
        loadMoreManagerForUsed.setOnScrollListener(onListViewScrollListenerForUsed);
        loadMoreManagerForUsed.setOnLoadMoreListener(loadMoreListenerForUsed);

        vouchersListAdapter_used = new VouchersListAdapter(dataList_used);
        listView_used.setAdapter(vouchersListAdapter_used);


        ptrframe_expired = (PtrClassicFrameLayout) findViewById(R.id.ptrframe_expired);
        ptrframe_expired.setLastUpdateTimeRelateObject(this);
        ptrframe_expired.setPtrHandler(refreshHandlerExpired);
        ptrframe_expired.setResistance(1.7f);
        ptrframe_expired.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrframe_expired.setDurationToClose(200);
        ptrframe_expired.setDurationToCloseHeader(1000);
        ptrframe_expired.setPullToRefresh(false);
        ptrframe_expired.setKeepHeaderWhenRefresh(true);

        loadMoreManagerForExpired = new AbsListViewLoadMoreManager(listView_expired, this);
        loadMoreManagerForExpired.setOnScrollListener(onListViewScrollListenerForExpired);
        loadMoreManagerForExpired.setOnLoadMoreListener(loadMoreListenerForExpired);

        vouchersListAdapter_expired = new VouchersListAdapter(dataList_expired);
        listView_expired.setAdapter(vouchersListAdapter_expired);
    }

    /**
     * The first load comes from switchTab: currentTab starts as unused, and its list is empty, so
     * it requests page 1.
     */
    private void initData() {
        switchTab();
    }


    /**
     * A tab click calls switchTab only when it selects a different tab, so tapping the active tab
     * neither restyles it nor sends a request.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_unUsed:
                case R.id.view_unUsed:
                    if (currentTab != TAB_TYPE_UNUSED) {
                        currentTab = TAB_TYPE_UNUSED;
                        switchTab();
                    }
                    break;
                case R.id.view_used:
                case R.id.text_used:
                    if (currentTab != TAB_TYPE_USED) {
                        currentTab = TAB_TYPE_USED;
                        switchTab();
                    }
                    break;
                case R.id.view_expired:
                case R.id.text_expired:
                    if (currentTab != TAB_TYPE_EXPIRED) {
                        currentTab = TAB_TYPE_EXPIRED;
                        switchTab();
                    }
                    break;
                // The right title-bar text opens the dialog that collects an activation code.
                case R.id.text_title_right:
                    App.getInstance().getDialogManager().showEditInputDialogView(VouchersCenterManagerActivity.this, activationCallback);
                    break;
            }
        }
    };

    /**
     * The left button does nothing here. The right button sends the typed text as it is, and the
     * result comes back as ACTIVATION_VOUCHERS_RESULT.
     */
    private EditInputDialogView.EditInputCallback activationCallback = new EditInputDialogView.EditInputCallback() {
        @Override
        public void onLeftButtonListener(String inputValues) {
        }

        @Override
        public void onRightButtonListener(String inputValues) {
            App.getInstance().getLogicManager().getSystemLogic().activationVouchersRequest(inputValues);
        }
    };

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // unused vouchers list loaded
            case SystemMsgType.GET_VOUCHERS_LIST_FOR_UNUSED:
                dismissLoadingProgress();
                // onLoadComplete runs before the result is read, so the refresh header, load-more
                // footer and timeout are cleared on success and on failure alike.
                onLoadComplete();
                Bundle unUsedBundle = (Bundle) msg.obj;
                // The bundle carries "success", then either "result" or "errorMessage".
                if (unUsedBundle.getBoolean("success")) {
                    VouchersResult result = (VouchersResult) unUsedBundle.getSerializable("result");
                    // When isMore is false the listener is set to null, so scrolling to the end
                    // stops asking for pages. A later pull-to-refresh sets the listener again.
                    if (result.isMore()) {
                        loadMoreManagerForUnUsed.setOnLoadMoreListener(loadMoreListenerForUnUsed);
                    } else {
                        loadMoreManagerForUnUsed.setOnLoadMoreListener(null);
                    }
                    // Page 1 means a first load or a refresh, so the old rows are dropped and
                    // replaced. Later pages are appended.
                    if (currentPage_unused == 1) {
                        dataList_UnUsed.clear();
                    }
                    // An empty list hides the frame and list and, if this tab is shown, shows the
                    // shared empty text instead. switchTab makes them visible again on the next tab change.
                    if (dataList_UnUsed.isEmpty() && result.getVouchersBeanList().isEmpty()) {
                        ptrframe_unUsed.setVisibility(View.GONE);
                        listView_unUsed.setVisibility(View.GONE);
                        if (currentTab == TAB_TYPE_UNUSED) {
                            text_empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Rows are appended after the old ones. For example, after page 2 of 10
                        // rows the list holds 20 rows, then notifyDataSetChanged redraws them.
                        if (currentTab == TAB_TYPE_UNUSED) {
                            text_empty.setVisibility(View.GONE);
                        }
                        dataList_UnUsed.addAll(result.getVouchersBeanList());
                        vouchersListAdapter_unUsed.notifyDataSetChanged();
                    }
                } else {
                    // Undoes the increment made by load-more. For example, if page 3 fails the
                    // counter goes back to 2, so the next load-more asks for page 3 again. Page 1
                    // is never lowered.
                    if (currentPage_unused > 1) {
                        currentPage_unused--;
                    }
                    ToastUtil.getInstance().showToast(unUsedBundle.getString("errorMessage"));
                }
                break;
            // expired vouchers list loaded
            case SystemMsgType.GET_VOUCHERS_LIST_FOR_EXPIRED:
                dismissLoadingProgress();
                onLoadComplete();
                Bundle expiredBundle = (Bundle) msg.obj;
                if (expiredBundle.getBoolean("success")) {
                    VouchersResult result = (VouchersResult) expiredBundle.getSerializable("result");
                    if (result.isMore()) {
                        loadMoreManagerForExpired.setOnLoadMoreListener(loadMoreListenerForExpired);
                    } else {
                        loadMoreManagerForExpired.setOnLoadMoreListener(null);
                    }
                    if (currentPage_expired == 1) {
                        dataList_expired.clear();
                    }
                    // With no rows at all, the expired frame and list are hidden, and the empty
                    // text shows only if the expired tab is the one on screen.
                    if (dataList_expired.isEmpty() && result.getVouchersBeanList().isEmpty()) {
                        ptrframe_expired.setVisibility(View.GONE);
                        listView_expired.setVisibility(View.GONE);
                        if (currentTab == TAB_TYPE_EXPIRED) {
                            text_empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (currentTab == TAB_TYPE_EXPIRED) {
                            text_empty.setVisibility(View.GONE);
                        }
                        dataList_expired.addAll(result.getVouchersBeanList());
                        vouchersListAdapter_expired.notifyDataSetChanged();
                    }
                } else {
                    // Rolls back the load-more increment for the expired tab so the failed page is
                    // requested again.
                    if (currentPage_expired > 1) {
                        currentPage_expired--;
                    }
                    ToastUtil.getInstance().showToast(expiredBundle.getString("errorMessage"));
                }
                break;
            // used vouchers list loaded
            case SystemMsgType.GET_VOUCHERS_LIST_FOR_USED:
                dismissLoadingProgress();
                onLoadComplete();
                Bundle usedBundle = (Bundle) msg.obj;
                if (usedBundle.getBoolean("success")) {
                    VouchersResult result = (VouchersResult) usedBundle.getSerializable("result");
                    if (result.isMore()) {
                        loadMoreManagerForUsed.setOnLoadMoreListener(loadMoreListenerForUsed);
                    } else {
                        loadMoreManagerForUsed.setOnLoadMoreListener(null);
                    }
                    if (currentPage_used == 1) {
                        dataList_used.clear();
                    }
                    // The empty check needs both the kept rows and the new page to be empty, so an
                    // empty later page leaves earlier rows visible.
                    if (dataList_used.isEmpty() && result.getVouchersBeanList().isEmpty()) {
                        ptrframe_used.setVisibility(View.GONE);
                        listView_used.setVisibility(View.GONE);
                        if (currentTab == TAB_TYPE_USED) {
                            text_empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (currentTab == TAB_TYPE_USED) {
                            text_empty.setVisibility(View.GONE);
                        }
                        dataList_used.addAll(result.getVouchersBeanList());
                        vouchersListAdapter_used.notifyDataSetChanged();
                    }
                } else {
                    // Rolls back the load-more increment for the used tab.
                    if (currentPage_used > 1) {
                        currentPage_used--;
                    }
                    ToastUtil.getInstance().showToast(usedBundle.getString("errorMessage"));
                }
                break;
            // voucher activation result
            case SystemMsgType.ACTIVATION_VOUCHERS_RESULT:
                // This bundle's failure text is under "error", not "errorMessage" as in the list
                // responses.
                Bundle bundle = (Bundle) msg.obj;
                if (bundle.getBoolean("success")) {
                    ToastUtil.getInstance().showToast(R.string.activation_vouchers_success);
                    // Clearing the list and resetting the page to 1 before switchTab makes
                    // switchTab see an empty list, so it shows the loading progress and requests
                    // page 1 of unused vouchers, including the newly activated one.
                    currentTab = TAB_TYPE_UNUSED;
                    dataList_UnUsed.clear();
                    currentPage_unused = 1;
                    switchTab();
                } else {
                    ToastUtil.getInstance().showToast(bundle.getString("error"));
                }
                break;
        }
    }

    /**
     * Highlights the selected tab label and shows only that tab's frame and list. It also hides
     * the empty text and sends a request only when that tab's list is empty. Rows already loaded
     * are kept, so going back to a tab that holds 2 pages shows them with no new request.
     */
    private void switchTab() {
        switch (currentTab) {
            case TAB_TYPE_UNUSED:
                text_unUsed.setTextColor(getResources().getColor(R.color.title_bar_background));
                text_used.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_expired.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_used.setBackgroundDrawable(null);
                text_expired.setBackgroundDrawable(null);
                text_unUsed.setBackgroundResource(R.drawable.parentheses_62);
                // The padding is in pixels and is set after the background, which can replace the
                // view's padding.
                text_unUsed.setPadding(35, 0, 35, 0);

                ptrframe_unUsed.setVisibility(View.VISIBLE);
                ptrframe_expired.setVisibility(View.GONE);
                ptrframe_used.setVisibility(View.GONE);
                listView_unUsed.setVisibility(View.VISIBLE);
                listView_expired.setVisibility(View.GONE);
                listView_used.setVisibility(View.GONE);
                // Hidden here in all three cases. It comes back only when the list response for
                // the current tab is empty.
                text_empty.setVisibility(View.GONE);
                // The loading progress is dismissed in the matching list response case in
                // handleStateMessage.
                if (dataList_UnUsed.isEmpty()) {
                    showLoadingProgress();
                    App.getInstance().getLogicManager().getSystemLogic().getVoucherListForStatus(currentPage_unused, VouchersBean.VouchersStatus.UNUSED);
                }
                break;
            case TAB_TYPE_USED:
                text_used.setTextColor(getResources().getColor(R.color.title_bar_background));
                text_unUsed.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_expired.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_unUsed.setBackgroundDrawable(null);
                text_expired.setBackgroundDrawable(null);
                text_used.setBackgroundResource(R.drawable.parentheses_62);
                text_used.setPadding(35, 0, 35, 0);

                ptrframe_unUsed.setVisibility(View.GONE);
                ptrframe_expired.setVisibility(View.GONE);
                ptrframe_used.setVisibility(View.VISIBLE);
                listView_used.setVisibility(View.VISIBLE);
                listView_unUsed.setVisibility(View.GONE);
                listView_expired.setVisibility(View.GONE);
                text_empty.setVisibility(View.GONE);

                if (dataList_used.isEmpty()) {
                    showLoadingProgress();
                    App.getInstance().getLogicManager().getSystemLogic().getVoucherListForStatus(currentPage_used, VouchersBean.VouchersStatus.USED);
                }
                break;
            case TAB_TYPE_EXPIRED:
                text_expired.setTextColor(getResources().getColor(R.color.title_bar_background));
                text_used.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_unUsed.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_used.setBackgroundDrawable(null);
                text_unUsed.setBackgroundDrawable(null);
                text_expired.setBackgroundResource(R.drawable.parentheses_62);
                text_expired.setPadding(35, 0, 35, 0);

                ptrframe_unUsed.setVisibility(View.GONE);
                ptrframe_expired.setVisibility(View.VISIBLE);
                ptrframe_used.setVisibility(View.GONE);
                listView_expired.setVisibility(View.VISIBLE);
                listView_used.setVisibility(View.GONE);
                listView_unUsed.setVisibility(View.GONE);
                text_empty.setVisibility(View.GONE);
                if (dataList_expired.isEmpty()) {
                    showLoadingProgress();
                    App.getInstance().getLogicManager().getSystemLogic().getVoucherListForStatus(currentPage_expired, VouchersBean.VouchersStatus.EXPIRED);
                }
                break;
        }
    }


    /***
     * 下拉刷新(UnUsed)
     */
    private PtrHandler refreshHandlerUnUsed = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // With no network the header is closed at once through onLoadComplete and nothing is
            // requested.
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
                return;
            }
            // Ignores this pull while another refresh is still marked as running.
            if (isRefreshing) {
                Logger.i("下拉刷新卡住了");
                return;
            }

            // A refresh starts again from page 1, so load-more is switched back on even if the
            // last page had turned it off.
            loadMoreManagerForUnUsed.setOnLoadMoreListener(loadMoreListenerForUnUsed);
            Logger.i("开始刷新列表，请求数据");
            isRefreshing = true;
            currentPage_unused = 1;
            App.getInstance().getLogicManager().getSystemLogic().getVoucherListForStatus(currentPage_unused, VouchersBean.VouchersStatus.UNUSED);

            // If no response arrives within REQUEST_TIME_OUT, requestTimeoutTask closes the header
            // and shows a failure toast. onLoadComplete cancels it when a response arrives first.
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };


    /**
     * This listener does nothing; it fills the manager's scroll-listener slot.
     */
    private AbsListView.OnScrollListener onListViewScrollListenerForUnUsed = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };


    /**
     * The page counter goes up before the request. If the response fails, handleStateMessage
     * lowers it again. Unlike a refresh, this does not set isRefreshing.
     */
    private OnLoadMoreListener loadMoreListenerForUnUsed = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // With no network the footer is closed and the page counter is left unchanged.
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
                return;
            }

            Logger.i("加载更多");
            currentPage_unused++;
            App.getInstance().getLogicManager().getSystemLogic().getVoucherListForStatus(currentPage_unused, VouchersBean.VouchersStatus.UNUSED);
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }

    };

    /***
     * 下拉刷新(Used)
     */
    private PtrHandler refreshHandlerUsed = new PtrHandler() {
        // Same refresh rules as the unused tab, applied to the used tab.
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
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

            // Switches load-more back on for the used tab, because the refresh restarts paging at
            // page 1.
            loadMoreManagerForUsed.setOnLoadMoreListener(loadMoreListenerForUsed);
            Logger.i("开始刷新列表，请求数据");
            isRefreshing = true;
            currentPage_used = 1;
            App.getInstance().getLogicManager().getSystemLogic().getVoucherListForStatus(currentPage_used, VouchersBean.VouchersStatus.USED);

            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };


    private AbsListView.OnScrollListener onListViewScrollListenerForUsed = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };


    /**
     * Load-more for the used tab: raises currentPage_used, then requests that page.
     */
    private OnLoadMoreListener loadMoreListenerForUsed = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
                return;
            }

            Logger.i("加载更多");
            currentPage_used++;
            App.getInstance().getLogicManager().getSystemLogic().getVoucherListForStatus(currentPage_used, VouchersBean.VouchersStatus.USED);
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }

    };

    /***
     * 下拉刷新(Expired)
     */
    private PtrHandler refreshHandlerExpired = new PtrHandler() {
        // Same refresh rules as the unused tab, applied to the expired tab.
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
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

            // Switches load-more back on for the expired tab, because paging restarts at page 1.
            loadMoreManagerForExpired.setOnLoadMoreListener(loadMoreListenerForExpired);
            Logger.i("开始刷新列表，请求数据");
            isRefreshing = true;
            currentPage_expired = 1;
            App.getInstance().getLogicManager().getSystemLogic().getVoucherListForStatus(currentPage_expired, VouchersBean.VouchersStatus.EXPIRED);

            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };


    private AbsListView.OnScrollListener onListViewScrollListenerForExpired = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };


    /**
     * Load-more for the expired tab: raises currentPage_expired, then requests that page.
     */
    private OnLoadMoreListener loadMoreListenerForExpired = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
                return;
            }

            Logger.i("加载更多");
            currentPage_expired++;
            App.getInstance().getLogicManager().getSystemLogic().getVoucherListForStatus(currentPage_expired, VouchersBean.VouchersStatus.EXPIRED);
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }

    };


    /**
     * Ends loading on all three tabs, not only the current one, because one response, the timeout
     * or a failed network check can come from any tab. It also clears isRefreshing and cancels any
     * pending timeout.
     */
    private void onLoadComplete() {
        isRefreshing = false;
        loadMoreManagerForUnUsed.onLoadMoreComplete();
        ptrframe_unUsed.refreshComplete();

        loadMoreManagerForUsed.onLoadMoreComplete();
        ptrframe_used.refreshComplete();

        loadMoreManagerForExpired.onLoadMoreComplete();
        ptrframe_expired.refreshComplete();

        removeRunnable(requestTimeoutTask);
    }

    /***
     * 加载数据超时
     */
    private Runnable requestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            onLoadComplete();
            ToastUtil.getInstance().showToast("加载失败");
        }
    };

}

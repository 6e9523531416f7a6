/*
 * Shows a two-tab invoice screen: orders still waiting for an invoice, and invoices already
 * issued. Each tab has its own pull-to-refresh list that loads more pages as the user scrolls.
 * Requests go through the app's system logic object. Their results come back as messages to
 * handleStateMessage, which merges each page into the matching list, steps the page counter back
 * on failure, and ends the refresh or load-more state. Checked pending orders are kept in the
 * static invoiceCheckedMap, keyed by order code. The adapter callback updates this map, the
 * total-price label is recomputed from it, and the submit button passes the checked orders to
 * EditInvoiceActivity. Long-pressing a pending order asks for confirmation and then deletes it
 * through the logic layer.
 */
package com.elrivio.textile.nest.xpark.ui.activity.order;

import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.model.product.HaveInvoiceData;
import com.elrivio.textile.nest.xpark.model.product.HaveInvoiceResult;
import com.elrivio.textile.nest.xpark.model.product.Order;
import com.elrivio.textile.nest.xpark.model.product.OrderResult;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.InvoiceForHaveAdapter;
import com.elrivio.textile.nest.xpark.ui.adapter.InvoiceForNoneAdapter;
import com.elrivio.textile.nest.xpark.ui.utils.AppDialogManager;
import com.elrivio.textile.nest.xpark.ui.utils.UiUtil;
import com.elrivio.textile.nest.xpark.ui.view.widget.absListView.AbsListViewLoadMoreManager;
import com.elrivio.textile.nest.xpark.ui.view.widget.absListView.OnLoadMoreListener;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Summary 发票页面
 */
public class InvoiceActivity extends TitleBarActivity {

    /**
     * Tab headers: each tab has a container view and a label, and a click on either one selects
     * the same tab.
     */
    private RelativeLayout view_unInvoice;
    private TextView text_unInvoice;
    private RelativeLayout view_invoiced;
    private TextView text_invoiced;

    /**
     * The bottom-bar price label shows the sum of the checked pending orders; the button beside it
     * opens the invoice editor with those orders.
     */
    private TextView text_price_all;
    private TextView text_get;

    /**
     * One empty-state label is shared by both tabs, so its visibility is set by whichever list
     * response arrived last.
     */
    private TextView text_empty;
    private ImageView image_bottom_line;

    /**
     * The bottom bar is shown only on the pending tab, and only while that list has rows.
     */
    private RelativeLayout layout_bottom;

    private PtrClassicFrameLayout mPtrFrameInvoiced;
    private PtrClassicFrameLayout mPtrFrameUnInvoice;

    /**
     * True only from the start of a pull-to-refresh request until onLoadComplete runs; while it is
     * set, a second refresh and any tab switch are refused.
     */
    private boolean isRefreshing = false;

    private ListView listViewUnInvoice;
    private InvoiceForNoneAdapter adapterUnInvoice;

    private ListView listViewInvoiced;
    private InvoiceForHaveAdapter adapterInvoiced;

    /**
     * The adapters are built on these lists; the code changes them in place and calls
     * notifyDataSetChanged, and never assigns new lists to the fields.
     */
    private List<Order> dataListUnInvoice = new ArrayList<Order>();
    private List<HaveInvoiceData> dataListInvoiced = new ArrayList<HaveInvoiceData>();

    /**
     * A manager's load-more listener is removed when a response reports no further pages; the
     * matching pull-to-refresh attaches it again.
     */
    private AbsListViewLoadMoreManager loadMoreManagerForUnInvoice;
    private AbsListViewLoadMoreManager loadMoreManagerForInvoiced;

    /**
     * Tab identifiers compared against currentTab; the pending tab is the one selected when the
     * screen opens.
     */
    private final int TAB_TYPE_INVOICED = 1;
    private final int TAB_TYPE_UNINVOICE = 2;

    private int currentTab = TAB_TYPE_UNINVOICE;

    /**
     * Page counters start at 1. Load-more increments before it requests, a failed response
     * decrements when the counter is above 1, and a refresh resets it to 1. A page-1 response
     * replaces the list; later pages append to it.
     */
    private int currentPage_invoiced = 1; /* 当前页 */
    private int currentPage_uninvoiced = 1;/* 当前页 */


    /**
     * Maps the order code of each checked pending order to true; unchecking removes the key
     * instead of storing false. Because the map is static it outlives this activity instance. It
     * is cleared on a successful page-1 pending load and after a successful submit, and loses an
     * entry when that order is deleted.
     */
    public static Map<String, Boolean> invoiceCheckedMap = new HashMap<>();// 存储选中的待开发票订单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initUI has to run first, because switchTab uses the views, adapters and managers it
        // creates.
        initUI();
        initData();

    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("我的发票");
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_invoice);

        text_unInvoice = (TextView) findViewById(R.id.text_unInvoice);
        view_unInvoice = (RelativeLayout) findViewById(R.id.view_unInvoice);

        text_invoiced = (TextView) findViewById(R.id.text_invoiced);
        view_invoiced = (RelativeLayout) findViewById(R.id.view_invoiced);

        text_empty = (TextView) findViewById(R.id.text_empty);

        text_price_all = (TextView) findViewById(R.id.text_price_all);
        text_get = (TextView) findViewById(R.id.text_get);

        layout_bottom = (RelativeLayout) findViewById(R.id.layout_bottom);
        image_bottom_line = (ImageView) findViewById(R.id.image_bottom_line);

        text_get.setOnClickListener(onClickListener);

        // Container and label both go to the same click listener, so tapping either area switches
        // the tab.
        view_unInvoice.setOnClickListener(onClickListener);
        view_invoiced.setOnClickListener(onClickListener);
        text_unInvoice.setOnClickListener(onClickListener);

        text_invoiced.setOnClickListener(onClickListener);

        listViewUnInvoice = (ListView) findViewById(R.id.listView_unInvoice);
        listViewInvoiced = (ListView) findViewById(R.id.listView_invoiced);

        // Each list gets a load-more manager with its own page listener; the scroll listeners
        // given to them have empty bodies.
        loadMoreManagerForInvoiced = new AbsListViewLoadMoreManager(listViewInvoiced, this);
        loadMoreManagerForInvoiced.setOnScrollListener(onListViewScrollListenerForUnInvoice);
        loadMoreManagerForInvoiced.setOnLoadMoreListener(loadMoreListenerForInvoiced);

        loadMoreManagerForUnInvoice = new AbsListViewLoadMoreManager(listViewUnInvoice, this);
        loadMoreManagerForUnInvoice.setOnScrollListener(onListViewScrollListenerForInvoiced);
        loadMoreManagerForUnInvoice.setOnLoadMoreListener(loadMoreListenerForUnInvoice);


        // Only the pending adapter gets a check callback, and that callback is what fills
        // invoiceCheckedMap.
        adapterInvoiced = new InvoiceForHaveAdapter(dataListInvoiced);
        adapterUnInvoice = new InvoiceForNoneAdapter(dataListUnInvoice, onInvoiceCallback);

        // Long-press deletion is set up only on the pending list.
        listViewUnInvoice.setOnItemLongClickListener(onItemLongClickListener);
        listViewUnInvoice.setAdapter(adapterUnInvoice);
        listViewInvoiced.setAdapter(adapterInvoiced);

        // Both frames use the same settings: a refresh starts on release rather than while
        // pulling, the header stays visible during the refresh, and resistance, header ratio and
        // close durations match.
        mPtrFrameUnInvoice = (PtrClassicFrameLayout) findViewById(R.id.ptrframe_unInvoice);
        mPtrFrameUnInvoice.setLastUpdateTimeRelateObject(this);
        mPtrFrameUnInvoice.setPtrHandler(refreshHandlerUnInvoice);
        mPtrFrameUnInvoice.setResistance(1.7f);
        mPtrFrameUnInvoice.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrameUnInvoice.setDurationToClose(200);
        mPtrFrameUnInvoice.setDurationToCloseHeader(1000);
        mPtrFrameUnInvoice.setPullToRefresh(false);
        mPtrFrameUnInvoice.setKeepHeaderWhenRefresh(true);

        mPtrFrameInvoiced = (PtrClassicFrameLayout) findViewById(R.id.ptrframe_invoiced);
        mPtrFrameInvoiced.setLastUpdateTimeRelateObject(this);
        mPtrFrameInvoiced.setPtrHandler(refreshHandlerInvoiced);
        mPtrFrameInvoiced.setResistance(1.7f);
        mPtrFrameInvoiced.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrameInvoiced.setDurationToClose(200);
        mPtrFrameInvoiced.setDurationToCloseHeader(1000);
        mPtrFrameInvoiced.setPullToRefresh(false);
        mPtrFrameInvoiced.setKeepHeaderWhenRefresh(true);
    }

    private void initData() {
        // The first load runs through switchTab with the pending tab selected; that list starts
        // empty, so page 1 is requested.
        switchTab();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        List<Order> temp = null;

        switch (msg.what) {
            case SystemMsgType.GET_INVOICE_LIST_NO_RESULT: // 获取待开发票记录
                // Every list response first closes the loading dialog, ends all refresh and
                // load-more states and cancels the timeout, and only then reads the result.
                dismissLoadingProgress();
                onLoadComplete();

                Bundle orderBundle = (Bundle) msg.obj;
                // msg.obj is a Bundle holding a success flag and, when it succeeded, a serialized
                // OrderResult under the key result.
                if (orderBundle.getBoolean("success")) {
                    OrderResult orderResult = (OrderResult) orderBundle.getSerializable("result");
                    // If there is no result or no further page, load-more is detached so the list
                    // stops paging until a pull-to-refresh attaches it again.
                    if (orderResult == null || !orderResult.isMore()) {
                        loadMoreManagerForUnInvoice.setOnLoadMoreListener(null);
                    }
                    if (orderResult != null) {
                        temp = orderResult.getOrderList();
                    }

                    // A page-1 load replaces the list and drops every check, since the checked
                    // codes may belong to orders that are no longer listed; later pages only
                    // append.
                    if (currentPage_uninvoiced == 1) {
                        dataListUnInvoice.clear();
                        invoiceCheckedMap.clear();
                    }
                    if (temp != null) {
                        dataListUnInvoice.addAll(temp);
                    }
                    adapterUnInvoice.notifyDataSetChanged();
                } else if (currentPage_uninvoiced > 1) {
                    currentPage_uninvoiced--;
                }
                // An empty list hides the bottom bar and its line. Otherwise the total is
                // recomputed from the current list and the check map, which may just have been
                // cleared.
                if (dataListUnInvoice.isEmpty()) {
                    text_empty.setVisibility(View.VISIBLE);
                    layout_bottom.setVisibility(View.GONE);
                    image_bottom_line.setVisibility(View.GONE);
                } else {
                    text_empty.setVisibility(View.GONE);
                    layout_bottom.setVisibility(View.VISIBLE);
                    image_bottom_line.setVisibility(View.VISIBLE);
                    notifyInformationToCheckChanged();
                }
                break;
            case SystemMsgType.GET_INIVOICE_LIST_HAVE_RESULT: // 获取已开发票记录
                dismissLoadingProgress();
                onLoadComplete();

                Bundle invoicedBundle = (Bundle) msg.obj;
                // Same Bundle layout as the pending branch, but the result is a HaveInvoiceResult.
                if (invoicedBundle.getBoolean("success")) {
                    HaveInvoiceResult haveInvoiceResult = (HaveInvoiceResult) invoicedBundle.getSerializable("result");
                    if (haveInvoiceResult == null || !haveInvoiceResult.isMore()) {
                        loadMoreManagerForInvoiced.setOnLoadMoreListener(null);
                    }

                    List<HaveInvoiceData> haveInvoiceDataList = null;
                    if (haveInvoiceResult != null) {
                        haveInvoiceDataList = haveInvoiceResult.getHaveInvoiceDataList();
                    }
                    // Same replace-on-page-1 and append-otherwise rule as the pending branch; this
                    // list has no checks to clear.
                    if (currentPage_invoiced == 1) {
                        dataListInvoiced.clear();
                    }
                    if (haveInvoiceDataList != null) {
                        dataListInvoiced.addAll(haveInvoiceDataList);
                    }
                    adapterInvoiced.notifyDataSetChanged();
                } else if (currentPage_invoiced > 1) {
                    currentPage_invoiced--;
                }

                // Only the empty label depends on this list, because the bottom bar belongs to the
                // pending tab.
                if (dataListInvoiced.isEmpty()) {
                    text_empty.setVisibility(View.VISIBLE);
                } else {
                    text_empty.setVisibility(View.GONE);
                }
                break;
            case SystemMsgType.GET_SAVE_INIVOICE_RESULT: // 提交发票申请
                // Here msg.obj is a Boolean giving the submit outcome. On success both lists are
                // requested again from page 1, and their responses replace the contents of both
                // tabs.
                if ((Boolean) msg.obj) {
                    invoiceCheckedMap.clear();

                    /* 重新获取 最新 待开发票列表 */
                    currentPage_uninvoiced = 1;
                    App.getInstance().getLogicManager().getSystemLogic().getInvoiceListForNo(currentPage_uninvoiced);

                    /* 重新获取 最新 已开发票列表 */
                    currentPage_invoiced = 1;
                    App.getInstance().getLogicManager().getSystemLogic().getInvoiceListForHave(currentPage_invoiced);

                } else {
                    ToastUtil.getInstance().showToast("请求提交失败,请稍后重试");
                }
                break;
            case SystemMsgType.DELETE_INVOICE_ORDER: // 删除订单
                dismissLoadingProgress();
                Bundle bundle = (Bundle) msg.obj;
                // On success the Bundle carries the deleted Order back under the key order; on
                // failure it carries an errorMessage string, which is shown as a toast.
                if (bundle.getBoolean("success")) {
                    removeDeletedOrder(true, (Order) bundle.getSerializable("order"));
                } else {
                    ToastUtil.getInstance().showToast(bundle.getString("errorMessage"));
                }
                break;
            default:
                break;
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_get:
                    // The map holds only true entries, so an empty map means nothing is checked
                    // and there is nothing to submit.
                    if (InvoiceActivity.invoiceCheckedMap.isEmpty()) {
                        ToastUtil.getInstance().showToast("请至少选择一个订单");
                    } else {
                        Bundle bundle = new Bundle();
                        List<Order> tempList = new ArrayList<Order>();
                        Boolean isChecked;
                        // Builds the list of checked orders in display order by looking up each
                        // listed order's code in the map; checked codes for orders not in the
                        // current list are left out.
                        for (Order order : dataListUnInvoice) {
                            isChecked = InvoiceActivity.invoiceCheckedMap.get(order.getOrderCode());
                            if (isChecked != null && isChecked) {
                                tempList.add(order);
                            }
                        }
                        // ArrayList is Serializable, so the cast lets the list be put into the
                        // Bundle under orderList for EditInvoiceActivity.
                        bundle.putSerializable("orderList", (Serializable) tempList);
                        ActivityManager.getInstance().startChildActivity(InvoiceActivity.this, EditInvoiceActivity.class,
                                bundle);
                    }
                    break;
                case R.id.view_unInvoice:
                case R.id.text_unInvoice:
                    // Ignored when this tab is already selected or a pull-to-refresh is running.
                    // switchTab runs before the visibility swap and may start the first load for
                    // the tab.
                    if (currentTab != TAB_TYPE_UNINVOICE && !isRefreshing) {
                        currentTab = TAB_TYPE_UNINVOICE;
                        switchTab();
                        mPtrFrameInvoiced.setVisibility(View.GONE);
                        mPtrFrameUnInvoice.setVisibility(View.VISIBLE);
                        listViewUnInvoice.setVisibility(View.VISIBLE);
                        listViewInvoiced.setVisibility(View.GONE);
                    }
                    break;
                case R.id.view_invoiced:
                case R.id.text_invoiced:
                    if (currentTab != TAB_TYPE_INVOICED && !isRefreshing) {
                        currentTab = TAB_TYPE_INVOICED;
                        switchTab();

                        mPtrFrameUnInvoice.setVisibility(View.GONE);
                        mPtrFrameInvoiced.setVisibility(View.VISIBLE);
                        listViewUnInvoice.setVisibility(View.GONE);
                        listViewInvoiced.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

    };

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The long-pressed Order is handed to the dialog and comes back as the Object argument
            // of onRightButtonClick.
            App.getInstance().getDialogManager()
                    .showNormalDialog(InvoiceActivity.this, dataListUnInvoice.get(position), "确定要删除该订单么？",
                            onLongCallbackListener);
            // Returning true consumes the long press, so no ordinary item click follows it.
            return true;
        }
    };

    /*
     * 删除订单对话框的按钮回调
     */
    AppDialogManager.OnDefaultDialogCallback onLongCallbackListener = new AppDialogManager.OnDefaultDialogCallback() {
        @Override
        public void onRightButtonClick(Object object) {
            // The right button confirms the deletion of the order that was long-pressed.
            Order order = (Order) object;
            showLoadingProgress();
            // The loading progress shown here is dismissed by the DELETE_INVOICE_ORDER response.
            App.getInstance().getLogicManager().getSystemLogic().delInvoiceForOrder(order);
        }

        @Override
        public void onLeftButtonClick() {
            // 这里默认不做任何事件
        }
    };

    /**
     * Shows the tab held in currentTab. It requests data only when that tab's list is empty, so
     * going back to a loaded tab reuses its rows and page counter; it then restyles both labels.
     */
    private void switchTab() {
        // The empty label is hidden first; the response handler shows it again if the fetched list
        // turns out empty.
        text_empty.setVisibility(View.GONE);
        switch (currentTab) {
            case TAB_TYPE_UNINVOICE:
                if (dataListUnInvoice.isEmpty()) {
                    showLoadingProgress();
                    /* 获取 待开发票 列表 */
                    App.getInstance().getLogicManager().getSystemLogic().getInvoiceListForNo(currentPage_uninvoiced);
                } else {
                    // When the pending list is already loaded, its bottom bar shows again on
                    // return to this tab.
                    layout_bottom.setVisibility(View.VISIBLE);
                    image_bottom_line.setVisibility(View.VISIBLE);
                }

                // The selected label gets the title-bar color and the bracket background. The
                // padding is in pixels and is set after the background, because setting a
                // background resource can replace the view's padding.
                text_unInvoice.setTextColor(getResources().getColor(R.color.title_bar_background));
                text_invoiced.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_invoiced.setBackgroundDrawable(null);
                text_unInvoice.setBackgroundResource(R.drawable.parentheses_62);
                text_unInvoice.setPadding(35, 0, 35, 0);
                break;
            case TAB_TYPE_INVOICED:
                // The issued tab never shows the submit bar or its line.
                layout_bottom.setVisibility(View.GONE);
                image_bottom_line.setVisibility(View.GONE);
                if (dataListInvoiced.isEmpty()) {
                    showLoadingProgress();
                    /* 获取 已开发票 列表 */
                    App.getInstance().getLogicManager().getSystemLogic().getInvoiceListForHave(currentPage_invoiced);
                }

                text_invoiced.setTextColor(getResources().getColor(R.color.title_bar_background));
                text_unInvoice.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_unInvoice.setBackgroundDrawable(null);
                text_invoiced.setBackgroundResource(R.drawable.parentheses_62);
                text_invoiced.setPadding(35, 0, 35, 0);
                break;
            default:
                break;
        }
    }


    /**
     * Its one caller passes success as true. The order's check is dropped before anything else so
     * the recomputed total leaves it out. List.remove finds the row through Order.equals.
     */
    private void removeDeletedOrder(boolean success, Order order) {
        if (success) {
            invoiceCheckedMap.remove(order.getOrderCode());
            ToastUtil.getInstance().showToast("删除成功");
            dataListUnInvoice.remove(order);
            adapterUnInvoice.notifyDataSetChanged();
            // When the last row is gone the bottom bar hides; otherwise the total is recomputed
            // without the deleted order.
            if (dataListUnInvoice.isEmpty()) {
                layout_bottom.setVisibility(View.GONE);
                image_bottom_line.setVisibility(View.GONE);
            } else {
                notifyInformationToCheckChanged();
            }

        } else {
            ToastUtil.getInstance().showToast("删除失败");
        }
    }

    /**
     * Adds up getPayTotal of every listed order whose code maps to true. For example, checked
     * orders of 12.5 and 30 give 42.5, which is passed to formatPrice2 for display.
     */
    private void notifyInformationToCheckChanged() {
        /* 计算总的订单价格 */
        double price = 0;
        Boolean isChecked;
        for (Order order : dataListUnInvoice) {
            isChecked = InvoiceActivity.invoiceCheckedMap.get(order.getOrderCode());
            if (isChecked != null && isChecked) {
                price += order.getPayTotal();
            }
        }
        String tempPrice = "总金额:" + DataFactoryUtil.formatPrice2(price);
        SpannableString ss = new SpannableString(tempPrice);
        // The span starts at index 4, the length of the four-character prefix, so only the amount
        // is colored.
        ss.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.yellow_color)), 4,
                tempPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text_price_all.setText(ss);
    }

    private InvoiceForNoneAdapter.OnInvoiceCallback onInvoiceCallback = new InvoiceForNoneAdapter.OnInvoiceCallback() {

        @Override
        public void onInvoiceChecked(Order order, boolean isCheck) {
            if (isCheck) {
                invoiceCheckedMap.put(order.getOrderCode(), true);
            } else {
                invoiceCheckedMap.remove(order.getOrderCode());
            }
            notifyInformationToCheckChanged();
        }
    };

    /**
     * Header刷新
     */
    private PtrHandler refreshHandlerInvoiced = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Without a network, onLoadComplete closes the header at once. If a refresh is already
            // in flight, it only logs, and the header closes with that request's response or
            // timeout. Otherwise load-more is attached again, paging restarts at 1 and the timeout
            // is started.
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
            } else if (isRefreshing) {
                Logger.i("下拉刷新卡住了");
            } else {
                Logger.i("开始刷新列表，请求数据");
                isRefreshing = true;
                loadMoreManagerForInvoiced.setOnLoadMoreListener(loadMoreListenerForInvoiced);
                currentPage_invoiced = 1;
                App.getInstance().getLogicManager().getSystemLogic().getInvoiceListForHave(currentPage_invoiced);
                //开始计算超时
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
            }
        }
    };

    /**
     * Header刷新
     */
    private PtrHandler refreshHandlerUnInvoice = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Same steps as the issued-list handler, applied to the pending list, its load-more
            // manager and its page counter.
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
            } else if (isRefreshing) {
                Logger.i("下拉刷新卡住了");
            } else {
                Logger.i("开始刷新列表，请求数据");
                isRefreshing = true;
                loadMoreManagerForUnInvoice.setOnLoadMoreListener(loadMoreListenerForUnInvoice);
                currentPage_uninvoiced = 1;
                App.getInstance().getLogicManager().getSystemLogic().getInvoiceListForNo(currentPage_uninvoiced);
                //开始计算超时
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
            }
        }
    };

    /**
     * Both scroll listeners have empty bodies.
     */
    private AbsListView.OnScrollListener onListViewScrollListenerForUnInvoice = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * The page is incremented before the request so that a failed response can step it back.
     * Without a network the load-more state is simply ended.
     */
    private OnLoadMoreListener loadMoreListenerForInvoiced = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
            } else {
                Logger.i("加载更多");
                currentPage_invoiced++;
                App.getInstance().getLogicManager().getSystemLogic().getInvoiceListForHave(currentPage_invoiced);
                //开始计算超时
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
            }
        }
    };

    private AbsListView.OnScrollListener onListViewScrollListenerForInvoiced = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * Same as loadMoreListenerForInvoiced, applied to the pending list and its page counter.
     */
    private OnLoadMoreListener loadMoreListenerForUnInvoice = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
            } else {
                Logger.i("加载更多");
                currentPage_uninvoiced++;
                App.getInstance().getLogicManager().getSystemLogic().getInvoiceListForNo(currentPage_uninvoiced);
                //开始计算超时
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
            }
        }
    };

    /**
     * 加载完成
     */
    private void onLoadComplete() {
        // Resets the refresh and load-more states of both tabs, whichever request finished, and
        // removes the queued timeout so it cannot fire after a response.
        isRefreshing = false;
        loadMoreManagerForUnInvoice.onLoadMoreComplete();
        loadMoreManagerForInvoiced.onLoadMoreComplete();
        mPtrFrameInvoiced.refreshComplete();
        mPtrFrameUnInvoice.refreshComplete();
        removeRunnable(requestTimeoutTask);
    }

    /**
     * 请求超时
     */
    private Runnable requestTimeoutTask = new Runnable() {
        // Runs after REQUEST_TIME_OUT if no response has called onLoadComplete first; it ends all
        // loading states and shows a failure toast.
        @Override
        public void run() {
            onLoadComplete();
            ToastUtil.getInstance().showToast("加载失败");
        }
    };
}

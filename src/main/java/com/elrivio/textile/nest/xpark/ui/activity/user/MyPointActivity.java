/*
 * Shows the user's points: a total at the top and two tabbed lists, point sources and point
 * records. Each list has its own pull-to-refresh frame, load-more manager, adapter, data list and
 * page counter. Requests go through the user logic object, and results come back asynchronously to
 * handleStateMessage, which merges each page into the matching list. currentSelect decides which
 * tab's views are shown and whether a result may toggle the shared empty view. isRefreshing,
 * requestTimeoutTask and onLoadComplete are shared by both tabs, so finishing any request ends the
 * loading state of both lists and cancels the single pending timeout.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.UserMsgType;
import com.elrivio.textile.nest.xpark.model.user.PointRecord;
import com.elrivio.textile.nest.xpark.model.user.PointRecordResult;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.MyPointAdapter;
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
 * 我的积分界面
 */
public class MyPointActivity extends TitleBarActivity {
    /**
     * Values held in currentSelect to mark which tab is shown.
     */
    public static final int TAB_SOURCE_TYPE = 0x0001;
    public static final int TAB_RECORD_TYPE = 0x0002;

    private TextView text_point_rules;
    private TextView text_total_point;
    private TextView text_month_exchange;
    private TextView text_next_exchange;
    private TextView text_source;
    private TextView text_record;
    private Button button_point_exchange;
    /**
     * A single empty view serves both tabs; only the visible tab's data decides whether it shows.
     */
    private RelativeLayout view_empty;

    private ListView listView_source;
    private ListView listView_record;

    /**
     * Shared by both tabs, so a refresh running on one tab makes a pull on the other return early
     * until onLoadComplete runs.
     */
    private boolean isRefreshing = false;
    private List<PointRecord> dataList_source = new ArrayList<>();
    private List<PointRecord> dataList__record = new ArrayList<>();

    private MyPointAdapter adapter_source;
    private MyPointAdapter adapter_record;

    private AbsListViewLoadMoreManager loadMoreManager_source;
    private PtrClassicFrameLayout mPtrFrame_source;
    private AbsListViewLoadMoreManager loadMoreManager_record;
    private PtrClassicFrameLayout mPtrFrame_record;

    private int currentSelect = TAB_SOURCE_TYPE;
    /**
     * Page counters start at 1; a page 1 result replaces the list and higher pages are appended to
     * it.
     */
    private int currentPage_source = 1;
    private int currentPage_record = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initUI must run first because initData calls switchTab, which uses the views and frames
        // assigned in initUI.
        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setVisibility(View.GONE);
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_my_point);

        text_point_rules = (TextView) findViewById(R.id.text_point_rules);
        text_total_point = (TextView) findViewById(R.id.text_total_point);
        text_month_exchange = (TextView) findViewById(R.id.text_month_exchange);
        text_next_exchange = (TextView) findViewById(R.id.text_next_exchange);
        text_source = (TextView) findViewById(R.id.text_source);
        text_record = (TextView) findViewById(R.id.text_record);
        button_point_exchange = (Button) findViewById(R.id.button_point_exchange);
        button_point_exchange.setOnClickListener(onClickListener);
        view_empty = (RelativeLayout) findViewById(R.id.view_empty);

        text_source.setOnClickListener(onClickListener);
        text_record.setOnClickListener(onClickListener);
        text_point_rules.setOnClickListener(onClickListener);
        findViewById(R.id.image_title_left).setOnClickListener(onClickListener);
        findViewById(R.id.view_point_source).setOnClickListener(onClickListener);
        findViewById(R.id.view_point_record).setOnClickListener(onClickListener);

        listView_source = (ListView) findViewById(R.id.list_view_source);
        adapter_source = new MyPointAdapter(dataList_source);
        listView_source.setAdapter(adapter_source);

        loadMoreManager_source = new AbsListViewLoadMoreManager(listView_source, this);
        loadMoreManager_source.setOnScrollListener(onListViewScrollListener_source);
        loadMoreManager_source.setOnLoadMoreListener(loadMoreListener_source);

        mPtrFrame_source = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame_source);
        mPtrFrame_source.setLastUpdateTimeRelateObject(this);
        mPtrFrame_source.setPtrHandler(refreshHandler_source);
        mPtrFrame_source.setResistance(1.7f);
        mPtrFrame_source.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame_source.setDurationToClose(200);
        mPtrFrame_source.setDurationToCloseHeader(1000);
        mPtrFrame_source.setPullToRefresh(false);
        mPtrFrame_source.setKeepHeaderWhenRefresh(true);

        listView_record = (ListView) findViewById(R.id.list_view_record);
        adapter_record = new MyPointAdapter(dataList__record);
        listView_record.setAdapter(adapter_record);

        loadMoreManager_record = new AbsListViewLoadMoreManager(listView_record, this);
        loadMoreManager_record.setOnScrollListener(onListViewScrollListener_record);
        loadMoreManager_record.setOnLoadMoreListener(loadMoreListener_record);

        mPtrFrame_record = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame_record);
        mPtrFrame_record.setLastUpdateTimeRelateObject(this);
        mPtrFrame_record.setPtrHandler(refreshHandler_record);
        mPtrFrame_record.setResistance(1.7f);
        mPtrFrame_record.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame_record.setDurationToClose(200);
        mPtrFrame_record.setDurationToCloseHeader(1000);
        mPtrFrame_record.setPullToRefresh(false);
        mPtrFrame_record.setKeepHeaderWhenRefresh(true);
    }

    private void initData() {
        // Requests the total; it comes back as GET_USER_POINT_INFOR_RESULT and fills
        // text_total_point.
        App.getInstance().getLogicManager().getUserLogic().getMyPoint();

        // currentSelect starts as TAB_SOURCE_TYPE, so on first show the source tab is drawn and,
        // its list being empty, page 1 of sources is requested.
        switchTab();
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        // Results arrive as messages whose obj is a Bundle. A failed result ends the loading
        // states, steps a load-more page back and leaves the list as it was.
        switch (message.what) {
            case UserMsgType.GET_USER_POINT_SOURCE_LIST_RESULT:

                // Called before the result is checked, so loading indicators and the timeout end
                // on failure too.
                onLoadComplete();

                Bundle bundle = (Bundle) message.obj;
                boolean success = bundle.getBoolean("success");
                if (success) {
                    PointRecordResult result = (PointRecordResult) bundle.getSerializable("result");
                    // Detaching the listener stops further load-more calls on this list; a
                    // pull-to-refresh attaches it again.
                    if (!result.isMore()) {
                        loadMoreManager_source.setOnLoadMoreListener(null);
                    }

                    List<PointRecord> temp = result.getPointRecordList();
                    // Example: a refresh sets the page to 1, so the list is cleared and refilled;
                    // a following load-more asks for page 2, whose records are appended.
                    if (currentPage_source == 1) {
                        dataList_source.clear();
                    }
                    if (temp != null) {
                        dataList_source.addAll(temp);
                    }
                    adapter_source.notifyDataSetChanged();
                    // A result for the hidden tab updates its list but leaves the empty view
                    // alone.
                    if (currentSelect == TAB_SOURCE_TYPE) {
                        if (dataList_source.isEmpty()) {
                            view_empty.setVisibility(View.VISIBLE);
                        } else {
                            view_empty.setVisibility(View.GONE);
                        }
                    }
                } else if (currentPage_source > 1) {
                    currentPage_source--;
                }

                break;

            // Same handling as the source case, applied to the record list, its adapter, load-more
            // manager and page counter.
            case UserMsgType.GET_USER_POINT_RECORD_LIST_RESULT:
                onLoadComplete();

                bundle = (Bundle) message.obj;
                success = bundle.getBoolean("success");
                if (success) {
                    PointRecordResult result = (PointRecordResult) bundle.getSerializable("result");
                    if (!result.isMore()) {
                        loadMoreManager_record.setOnLoadMoreListener(null);
                    }

                    List<PointRecord> temp = result.getPointRecordList();
                    if (currentPage_record == 1) {
                        dataList__record.clear();
                    }
                    if (temp != null) {
                        dataList__record.addAll(temp);
                    }
                    adapter_record.notifyDataSetChanged();
                    if (currentSelect == TAB_RECORD_TYPE) {
                        if (dataList__record.isEmpty()) {
                            view_empty.setVisibility(View.VISIBLE);
                        } else {
                            view_empty.setVisibility(View.GONE);
                        }
                    }
                } else if (currentPage_record > 1) {
                    currentPage_record--;
                }
                break;

            // The total arrives as an int under the key "point" and is shown after a fixed label.
            case UserMsgType.GET_USER_POINT_INFOR_RESULT:
                Bundle bundle1 = (Bundle) message.obj;
                int point = bundle1.getInt("point");
                text_total_point.setText("总积分：" + point);
                break;
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tab responds both to its container view and to its label, which share one case
            // each.
            switch (v.getId()) {
                case R.id.image_title_left:
                    finish();
                    break;
                case R.id.text_point_rules:
                    ActivityManager.getInstance().startChildActivity(MyPointActivity.this, PointRulesActivity.class, null);
                    break;
                case R.id.button_point_exchange:
                    ActivityManager.getInstance().startChildActivity(MyPointActivity.this, PointExchangeActivity.class, null);
                    break;

                case R.id.view_point_source:
                case R.id.text_source:
                    // Tapping the tab already shown does nothing, so it triggers no new request.
                    if (currentSelect != TAB_SOURCE_TYPE) {
                        currentSelect = TAB_SOURCE_TYPE;
                        switchTab();
                    }
                    break;

                case R.id.view_point_record:
                case R.id.text_record:
                    if (currentSelect != TAB_RECORD_TYPE) {
                        currentSelect = TAB_RECORD_TYPE;
                        switchTab();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Styles the selected label, shows its frame and list, and hides the other tab's frame and
     * list. A tab's page 1 is requested only while its list is empty; otherwise the data already
     * held is shown and the empty view hidden. While a request is pending, the empty view is left
     * as it was until the result decides it.
     */
    private void switchTab() {
        if (currentSelect == TAB_SOURCE_TYPE) {
            text_source.setTextColor(getResources().getColor(R.color.title_bar_background));
            text_record.setTextColor(getResources().getColor(R.color.base_text_color_default));
            text_source.setBackgroundResource(R.drawable.parentheses_62);
            // Padding is given in pixels, set after the background so the selected label keeps 35
            // px on each side.
            text_source.setPadding(35, 0, 35, 0);
            text_record.setBackgroundDrawable(null);

            mPtrFrame_source.setVisibility(View.VISIBLE);
            listView_source.setVisibility(View.VISIBLE);
            mPtrFrame_record.setVisibility(View.GONE);
            listView_record.setVisibility(View.GONE);

            if (dataList_source.isEmpty()) {
                currentPage_source = 1;
                App.getInstance().getLogicManager().getUserLogic().getMyPointSourceList(currentPage_source);
            } else {
                view_empty.setVisibility(View.GONE);
            }
        } else {
            text_source.setTextColor(getResources().getColor(R.color.base_text_color_default));
            text_record.setTextColor(getResources().getColor(R.color.title_bar_background));
            text_record.setBackgroundResource(R.drawable.parentheses_62);
            text_record.setPadding(35, 0, 35, 0);
            text_source.setBackgroundDrawable(null);

            mPtrFrame_source.setVisibility(View.GONE);
            listView_source.setVisibility(View.GONE);
            mPtrFrame_record.setVisibility(View.VISIBLE);
            listView_record.setVisibility(View.VISIBLE);

            if (dataList__record.isEmpty()) {
                currentPage_record = 1;
                App.getInstance().getLogicManager().getUserLogic().getMyPointRecordList(currentPage_record);
            } else {
                view_empty.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ends refresh and load-more on both tabs regardless of which one made the request, then
     * cancels the one shared timeout.
     */
    private void onLoadComplete() {
        isRefreshing = false;
        loadMoreManager_source.onLoadMoreComplete();
        mPtrFrame_source.refreshComplete();
        loadMoreManager_record.onLoadMoreComplete();
        mPtrFrame_record.refreshComplete();

        removeRunnable(requestTimeoutTask);
    }

    /**
     * Pull-to-refresh for the source list: checks network, rejects a pull while another request is
     * running, and otherwise reloads from page 1.
     */
    private PtrHandler refreshHandler_source = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
            } else if (isRefreshing) {
                Logger.i("下拉刷新卡住了");
                return;
            } else {

                // Reattached because a previous result may have removed it when the server
                // reported no more pages.
                loadMoreManager_source.setOnLoadMoreListener(loadMoreListener_source);

                Logger.i("开始刷新列表，请求数据");
                isRefreshing = true;

                // Resetting to 1 makes the result handler clear the list before adding the new
                // page.
                currentPage_source = 1;

                App.getInstance().getLogicManager().getUserLogic().getMyPointSourceList(currentPage_source);
                // Removed again by onLoadComplete when the result arrives; if it fires first,
                // loading ends with a failure toast.
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
            }
        }
    };

    private AbsListView.OnScrollListener onListViewScrollListener_source = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * Requests the next source page. This path neither checks nor sets isRefreshing.
     */
    private OnLoadMoreListener loadMoreListener_source = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
            } else {
                Logger.i("加载更多");
                // Example: with page 1 shown, the counter becomes 2 and page 2 is requested; if
                // that fails, handleStateMessage steps it back to 1.
                currentPage_source++;
                App.getInstance().getLogicManager().getUserLogic()
                        .getMyPointSourceList(currentPage_source);
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
            }
        }
    };

    /**
     * Pull-to-refresh for the record list, following the same steps as the source handler against
     * the record list's manager and page counter.
     */
    private PtrHandler refreshHandler_record = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
            } else if (isRefreshing) {
                Logger.i("下拉刷新卡住了");
                return;
            } else {

                loadMoreManager_record.setOnLoadMoreListener(loadMoreListener_record);

                Logger.i("开始刷新列表，请求数据");
                isRefreshing = true;

                currentPage_record = 1;

                App.getInstance().getLogicManager().getUserLogic().getMyPointRecordList(currentPage_record);
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
            }
        }
    };

    private AbsListView.OnScrollListener onListViewScrollListener_record = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * Requests the next record page, incrementing currentPage_record before the call and posting
     * the shared timeout after it.
     */
    private OnLoadMoreListener loadMoreListener_record = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
            } else {
                Logger.i("加载更多");
                currentPage_record++;
                App.getInstance().getLogicManager().getUserLogic()
                        .getMyPointRecordList(currentPage_record);
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
            }
        }
    };

    /**
     * Shared timeout for every request on either tab: ends all loading states and shows a failure
     * toast.
     */
    private Runnable requestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            onLoadComplete();
            ToastUtil.getInstance().showToast("加载失败");
        }
    };

}

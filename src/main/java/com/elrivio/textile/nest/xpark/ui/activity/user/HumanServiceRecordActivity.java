/*
 * Paged list of the user's fabric-search records, with pull-to-refresh, load-more and delete by
 * long press. Requests go through the product logic, and results come back as messages to
 * handleStateMessage, which merges them into dataList. dataList, currentPage and the load-more
 * listener are shared state: refresh resets the page to 1 and re-enables load-more, load-more
 * advances the page, and a result with no further pages disables load-more. Every result, offline
 * check and timeout ends in onLoadComplete, which stops both spinners and cancels the pending
 * timeout. A successful delete reloads from page 1.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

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
import com.elrivio.textile.nest.xpark.common.LogicMsgs.ProductMsgType;
import com.elrivio.textile.nest.xpark.model.product.HumanServiceRecord;
import com.elrivio.textile.nest.xpark.model.product.HumanServiceRecordResult;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.HumanServiceRecordAdapter;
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

public class HumanServiceRecordActivity extends TitleBarActivity {

    private TextView text_empty;
    private ListView listView;
    /**
     * The adapter is built on this same list, so it is changed in place with clear and addAll and
     * then notifyDataSetChanged is called; it is never reassigned.
     */
    private List<HumanServiceRecord> dataList = new ArrayList<>();
    private HumanServiceRecordAdapter adapter;
    private AbsListViewLoadMoreManager loadMoreManager;

    /**
     * Timeout in milliseconds (15 s) for refresh and load-more requests.
     */
    private final int REQUEST_TIME_OUT = 15 * 1000;
    /**
     * Set only when a pull-to-refresh request starts, and cleared by onLoadComplete.
     */
    private boolean isRefreshing = false;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * 1-based page number. Load-more raises it before requesting, and a failed result lowers it
     * again.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("找布记录");
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_human_service_record);
        text_empty = (TextView) findViewById(R.id.text_empty);
        listView = (ListView) findViewById(R.id.list_view);
        // The load-more listener set here is removed once the server reports no more pages, and
        // re-attached on each refresh.
        loadMoreManager = new AbsListViewLoadMoreManager(listView, this);
        loadMoreManager.setOnScrollListener(onScrollListener);
        loadMoreManager.setOnLoadMoreListener(loadMoreListener);
        adapter = new HumanServiceRecordAdapter(dataList);
        // text_empty is shown whenever the adapter has no rows.
        listView.setEmptyView(text_empty);
        listView.setOnItemLongClickListener(onItemLongClickListener);
        listView.setAdapter(adapter);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(refreshHandler);
        // Pull resistance 1.7; the pull must reach 1.2 header heights to trigger a refresh, and
        // the close animations take 200 ms and 1000 ms.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts when the finger is released past the
        // threshold, not as soon as the threshold is reached.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void initData() {
        // First load of page 1, with no timeout posted; onLoadComplete's removeRunnable then
        // simply has nothing to remove.
        App.getInstance().getLogicManager().getProductLogic().getHumanServiceList(currentPage);
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        //从服务端请求到的结果
        switch (message.what) {
            case ProductMsgType.GET_HUMANSERVICE_RECORD_LIST_RESULT: {
                //业务逻辑层请求完成
                onLoadComplete();
                Bundle bundle = (Bundle) message.obj;
                // Rolls back a failed load-more: going from page 2, load-more raised the page to
                // 3; on failure it returns to 2, so the next load-more asks for 3 again. Page 1 is
                // never lowered.
                if (!bundle.getBoolean("success") && currentPage > 1) {
                    currentPage--;
                }
                if (bundle.getBoolean("success")) {
                    HumanServiceRecordResult result = (HumanServiceRecordResult) bundle.getSerializable("result");

                    List<HumanServiceRecord> tempList = null;

                    // A null result or isMore() false stops further load-more calls until the next
                    // refresh.
                    if (result == null || !result.isMore()) {
                        //不用再加载了
                        loadMoreManager.setOnLoadMoreListener(null);
                    }

                    if (result != null) {
                        tempList = result.getRecordList();
                    }

                    // Page 1 replaces the list and later pages append to it. For example, refresh
                    // then one load-more of 10 rows each leaves 20 rows.
                    if (currentPage == 1) {
                        dataList.clear();
                    }
                    if (tempList != null) {
                        dataList.addAll(tempList);
                    }

                    adapter.notifyDataSetChanged();
                }
            }
            break;
            case ProductMsgType.DELETE_HUMANSERIVE_RECORD_RESULT: {
                // 删除记录完成
                dismissLoadingProgress();
                Bundle bundle = (Bundle) message.obj;
                if (bundle.getBoolean("success")) {
                    // After a successful delete the list is reloaded from page 1; the old rows are
                    // cleared only when that result arrives.
                    currentPage = 1;
                    App.getInstance().getLogicManager().getProductLogic().getHumanServiceList(currentPage);
                } else {
                    // A failed delete shows the server's error message; the list is left
                    // unchanged.
                    String errorMessage = bundle.getString("errorMessage");
                    ToastUtil.getInstance().showToast(errorMessage);
                }
            }
            break;
        }
    }

    /**
     * Shared exit for success, failure, offline and timeout paths. It is safe to call when no
     * refresh or timeout is pending.
     */
    private void onLoadComplete() {
        isRefreshing = false;
        mPtrFrame.refreshComplete();
        loadMoreManager.onLoadMoreComplete();
        removeRunnable(requestTimeoutTask);
    }

    /**
     * 列表的滚动监听器
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped record is passed as the dialog object so that the confirm callback knows
            // which record to delete.
            App.getInstance().getDialogManager().showNormalDialog(HumanServiceRecordActivity.this, dataList.get(position), "确定要删除该条记录么？", onDefaultDialogCallback);
            // Returning true consumes the long press, so no normal item click follows it.
            return true;
        }
    };

    private AppDialogManager.OnDefaultDialogCallback onDefaultDialogCallback = new AppDialogManager.OnDefaultDialogCallback() {

        @Override
        public void onRightButtonClick(Object object) {
            // The cast holds because the only object given to this dialog is the
            // HumanServiceRecord passed on the long press.
            HumanServiceRecord record = (HumanServiceRecord) object;
            showLoadingProgress();
            App.getInstance().getLogicManager().getProductLogic().delHumanSeriveRecord(record.getId());
        }

        @Override
        public void onLeftButtonClick() {

        }
    };


    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // 加载更多
            Logger.i("加载更多");
            // When offline, load-more simply ends without changing the page, so the same page is
            // requested on the next try.
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
            } else {
                Logger.i("加载更多");
                // The page is raised before the request; handleStateMessage lowers it again if the
                // request fails.
                currentPage++;
                App.getInstance().getLogicManager().getProductLogic().getHumanServiceList(currentPage);
                postRunnable(requestTimeoutTask, REQUEST_TIME_OUT);//设置超时
            }
        }
    };


    private PtrHandler refreshHandler = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // A pull is allowed only when the list is scrolled to the top.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
            } else {
                // A second trigger while a refresh is in flight only logs, and that request's
                // result or timeout ends it.
                if (isRefreshing) {
                    Logger.i("下拉刷新卡住了");
                } else {
                    // Re-attaches load-more in case an earlier result had removed it because there
                    // were no more pages.
                    loadMoreManager.setOnLoadMoreListener(loadMoreListener);
                    Logger.i("开始刷新列表，请求数据");
                    isRefreshing = true;
                    currentPage = 1;
                    App.getInstance().getLogicManager().getProductLogic().getHumanServiceList(currentPage);
                    postRunnable(requestTimeoutTask, REQUEST_TIME_OUT);//设置超时
                }
            }
        }
    };

    /**
     * Ends the loading state and shows a failure toast after 15 s; a result that arrives later is
     * still handled by handleStateMessage as usual.
     */
    private Runnable requestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            onLoadComplete();
            ToastUtil.getInstance().showToast("加载失败");
        }
    };
}

/*
 * Shows a list of offline trading entries inside a pull-to-refresh frame and starts a refresh as
 * soon as the screen is built. A refresh that passes the network check and is not already running
 * sets isRefreshing, posts a timeout runnable and runs an OfflineTask in the background. The
 * task's result replaces the contents of dataList, the list handed to the adapter. onLoadComplete
 * is where the pull-to-refresh and load-more states end, isRefreshing is cleared and the pending
 * timeout is cancelled, so either the task result or the timeout closes the cycle.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.model.user.OfflineTrading;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.OfflineTradingAdapter;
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
 * 我的线下交易界面
 */
public class MyOfflineDealActivity extends TitleBarActivity {
    private TextView text_total_point;
    private AbsListViewLoadMoreManager loadMoreManager;
    private PtrClassicFrameLayout mPtrFrame;
    private ListView listView;
    private OfflineTradingAdapter adapter;

    /**
     * Blocks a second refresh while one is in flight; only onLoadComplete sets it back to false.
     */
    private boolean isRefreshing = false;
    /**
     * The same list object is given to the adapter in initUI and is later cleared and refilled in
     * place before notifyDataSetChanged is called.
     */
    private List<OfflineTrading> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initUI must run first because initData calls autoRefresh on mPtrFrame, which is only
        // assigned in initUI.
        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("团队交易");
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_my_offline_deal);

        text_total_point = (TextView) findViewById(R.id.text_total_point);
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new OfflineTradingAdapter(dataList);
        listView.setAdapter(adapter);

        // The manager takes over the list's scroll handling; onLoadComplete calls
        // onLoadMoreComplete on it to end a load-more.
        loadMoreManager = new AbsListViewLoadMoreManager(listView, this);
        loadMoreManager.setOnScrollListener(onScrollListener);
        loadMoreManager.setOnLoadMoreListener(loadMoreListener);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(refreshHandler);
        // Pull resistance 1.7, a refresh fires once the pull reaches 1.2 times the header height,
        // close animations take 200 ms and 1000 ms, refresh starts on release rather than during
        // the pull, and the header stays shown while refreshing.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void initData() {
        // autoRefresh leads to refreshHandler.onRefreshBegin, so the first load takes the same
        // path as a manual pull.
        mPtrFrame.autoRefresh();
    }

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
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
            Logger.i("加载更多");
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
            } else {
                onLoadComplete();
            }
        }
    };

    private PtrHandler refreshHandler = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Lets the pull start only when the content cannot scroll further up, i.e. the list is
            // at its top.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // With no network the refresh is ended at once so the header does not stay open.
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
            } else if (isRefreshing) {
                Logger.i("下拉刷新卡住了");
                return;
            } else {

                // Posted before the task starts; onLoadComplete removes it, so a result that
                // arrives in time cancels it.
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);

                Logger.i("开始刷新列表，请求数据");
                isRefreshing = true;
                new OfflineTask().execute();
            }
        }
    };

    private void onLoadComplete() {
        isRefreshing = false;
        loadMoreManager.onLoadMoreComplete();
        mPtrFrame.refreshComplete();

        removeRunnable(requestTimeoutTask);
    }

    /**
     * If no result arrives within GlobalConstants.REQUEST_TIME_OUT, ends all loading states and
     * shows a failure toast.
     */
    private Runnable requestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            onLoadComplete();
            ToastUtil.getInstance().showToast("加载失败");
        }
    };

    private class OfflineTask extends AsyncTask<Void, Void, List<OfflineTrading>>{

        @Override
        protected List<OfflineTrading> doInBackground(Void... params) {

            List<OfflineTrading> temps = new ArrayList<>();
            temps.add(null);
            temps.add(null);
            temps.add(null);
            temps.add(null);
            temps.add(null);
            temps.add(null);
            temps.add(null);
            temps.add(null);
            temps.add(null);
            return temps;
        }

        @Override
        protected void onPostExecute(List<OfflineTrading> offlineTradings) {
            super.onPostExecute(offlineTradings);
            dataList.clear();
            dataList.addAll(offlineTradings);
            onLoadComplete();
            adapter.notifyDataSetChanged();
        }

    }

}

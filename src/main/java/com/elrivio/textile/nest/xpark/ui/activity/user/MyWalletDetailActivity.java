/*
 * Lists wallet transactions with pull-to-refresh and load-more. Opening the screen starts an
 * automatic refresh. The refresh handler checks the network, posts a timeout runnable and starts
 * WalletDetailTask, whose result replaces dataList, the list the adapter reads. onLoadComplete is
 * the common exit for success, timeout, no network and load-more: it clears isRefreshing, ends
 * both the load-more and refresh indicators, and cancels any pending timeout.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.model.user.WalletDetail;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.WalletDetailAdapter;
import com.elrivio.textile.nest.xpark.ui.utils.UiUtil;
import com.elrivio.textile.nest.xpark.ui.view.widget.absListView.AbsListViewLoadMoreManager;
import com.elrivio.textile.nest.xpark.ui.view.widget.absListView.OnLoadMoreListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MyWalletDetailActivity extends TitleBarActivity {
    // ui
    private ListView listView;
    /**
     * Built over dataList itself, so updates change that list and call notifyDataSetChanged
     * instead of creating a new adapter.
     */
    private WalletDetailAdapter adapter;
    private AbsListViewLoadMoreManager loadMoreManager;
    private PtrClassicFrameLayout mPtrFrame;

    // data
    private List<WalletDetail> dataList = new ArrayList<>();

    // other
    private boolean isRefreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        // initData must follow initUI because it uses mPtrFrame, which initUI assigns.
        initData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("钱包明细");
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_my_wallet_detail);

        listView = (ListView) findViewById(R.id.list_view);
        adapter = new WalletDetailAdapter(dataList);
        listView.setAdapter(adapter);
        // The scroll and load-more listeners are handed to this manager rather than set on the
        // ListView directly.
        loadMoreManager = new AbsListViewLoadMoreManager(listView, MyWalletDetailActivity.this);
        loadMoreManager.setOnScrollListener(onScrollListener);
        loadMoreManager.setOnLoadMoreListener(loadMoreListener);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame);
        // 相对谁设置最后刷新时间
        mPtrFrame.setLastUpdateTimeRelateObject(MyWalletDetailActivity.this);
        // 设置回调
        mPtrFrame.setPtrHandler(refreshHandler);
        // 阻尼系数，越大，感觉下拉时越吃力
        mPtrFrame.setResistance(1.7f);
        // 触发刷新时移动的位置比例，移动达到头部高度1.2倍时可触发刷新
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        // 回弹到刷新高度所用时间
        mPtrFrame.setDurationToClose(200);
        // 头部回弹时间
        mPtrFrame.setDurationToCloseHeader(1000);
        // 刷新时保持头部
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // false 代表释放刷新
        mPtrFrame.setPullToRefresh(false);
    }

    private void initData() {
        // autoRefresh shows the header and leads into refreshHandler.onRefreshBegin, so the first
        // load takes the same path as a manual pull.
        mPtrFrame.autoRefresh();
    }

    /**
     * Builds a fixed list of eight entries off the main thread, all stamped with the same current
     * time. onPostExecute then applies them on the main thread.
     */
    private class WalletDetailTask extends AsyncTask<Void, Void, List<WalletDetail>> {
        @Override
        protected List<WalletDetail> doInBackground(Void... params) {
            long time = System.currentTimeMillis();
            List<WalletDetail> temps = new ArrayList<>();
            temps.add(new WalletDetail("账号充值", time, "+888"));
            temps.add(new WalletDetail("在线支付", time, "-145"));
            temps.add(new WalletDetail("在线支付", time, "-73"));
            temps.add(new WalletDetail("积分提现", time, "+88"));
            temps.add(new WalletDetail("支付宝提现", time, "+8.8"));
            temps.add(new WalletDetail("在线支付", time, "-118"));
            temps.add(new WalletDetail("微信提现", time, "-421"));
            temps.add(new WalletDetail("账号充值", time, "+999"));
            return temps;
        }

        @Override
        protected void onPostExecute(List<WalletDetail> walletDetails) {
            super.onPostExecute(walletDetails);
            // Clearing before addAll makes each refresh replace the rows instead of appending a
            // second copy.
            dataList.clear();

            dataList.addAll(walletDetails);

            // onLoadComplete also removes the timeout runnable, so the failure toast does not
            // appear after this successful load.
            onLoadComplete();

            adapter.notifyDataSetChanged();
        }
    }

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    // 加载更多监听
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

    // 刷新监听
    private PtrHandler refreshHandler = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // A refresh may start only when the content is scrolled to its top, as judged by the
            // library's default check.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Without a network the pull is ended at once and no task is started.
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
            } else {
                // Prevents a second task while one is running. The flag is cleared only in
                // onLoadComplete.
                if (isRefreshing) {
                    Logger.i("下拉刷新卡住了");
                    return;
                }

                // The timeout is posted before the task starts. If onLoadComplete has not removed
                // it within REQUEST_TIME_OUT, requestTimeoutTask ends the refresh and shows a
                // failure toast.
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);

                Logger.i("开始刷新列表，请求数据");
                isRefreshing = true;
                new WalletDetailTask().execute();
            }
        }
    };

    // 刷新超时
    private Runnable requestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Resetting the state first lets a later pull start a new task.
            onLoadComplete();
            ToastUtil.getInstance().showToast("加载失败");
        }
    };

    /**
     * Called from every exit path, so each step here must tolerate a state where nothing is
     * loading.
     */
    private void onLoadComplete() {
        isRefreshing = false;
        loadMoreManager.onLoadMoreComplete();
        mPtrFrame.refreshComplete();
        removeRunnable(requestTimeoutTask);
    }

}

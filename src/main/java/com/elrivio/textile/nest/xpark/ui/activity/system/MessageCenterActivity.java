/*
 * Lists the message types and opens a per-type message list when one is tapped. initData shows
 * progress and asks the system logic for the type list. The reply arrives as
 * GET_MESSAGE_TYPE_LIST_RESULT, which ends any pull refresh, hides progress and refills the list.
 * Pull-to-refresh sends the same request, guarded by isRefreshing and a timeout runnable.
 * Whichever comes first, the reply or the timeout, calls onLoadComplete to reset that state. A
 * RECEIVE_GETUI_PUSH_MESSAGE state reloads the list.
 */
package com.elrivio.textile.nest.xpark.ui.activity.system;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.model.system.Message;
import com.elrivio.textile.nest.xpark.model.system.MessageResult;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.MessageCenterAdapter;
import com.elrivio.textile.nest.xpark.ui.utils.UiUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * =========================================
 *
 * 消息中心
 * ===========================================
 */
public class MessageCenterActivity extends TitleBarActivity {
    private ListView listView_message;
    /**
     * The same list object is given to the adapter, so it must be changed in place with clear and
     * addAll, never reassigned, or the adapter keeps showing the old list.
     */
    private List<Message> dataList = new ArrayList<>();
    private MessageCenterAdapter adapter;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * True from the start of a pull-refresh request until onLoadComplete. It blocks overlapping
     * refresh requests.
     */
    private boolean isRefreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.initUI();
        this.initData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName(R.string.activity_message_list);
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_message_center);

        listView_message = (ListView) findViewById(R.id.listView_message);

        adapter = new MessageCenterAdapter(dataList);

        listView_message.setAdapter(adapter);

        listView_message.setOnItemClickListener(onItemClickListener);


        // 下拉刷新
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(refreshHandler);

        // Pull tuning: resistance 1.7, and the header must be pulled to 1.2 times its height to
        // trigger a refresh. Closing takes 200 ms, and the header closes over 1000 ms after a
        // refresh.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts on release rather than while pulling. The
        // header stays visible until refreshComplete is called.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Also runs again when state RECEIVE_GETUI_PUSH_MESSAGE arrives, reloading the list.
     */
    private void initData() {
        showLoadingProgress();
        App.getInstance().getLogicManager().getSystemLogic().getMessageTypeList();
    }

    @Override
    protected void handleStateMessage(android.os.Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case SystemMsgType.RECEIVE_GETUI_PUSH_MESSAGE:
                initData();
                break;
            case SystemMsgType.GET_MESSAGE_TYPE_LIST_RESULT:

                // Runs for the first load as well as for a pull refresh. It closes the header and
                // removes any pending timeout, so a late timeout cannot show "加载失败" after data has
                // arrived.
                onLoadComplete();
                dismissLoadingProgress();

                Bundle bundle = (Bundle) msg.obj;
                if (bundle.getBoolean("success")) {
                    MessageResult result = (MessageResult) bundle.getSerializable("result");
                    // Only a non-empty list replaces the current items. An empty list or a failed
                    // reply leaves what was shown before.
                    if (!result.getMessageList().isEmpty()) {
                        dataList.clear();
                        dataList.addAll(result.getMessageList());

                        adapter.notifyDataSetChanged();
                    } else {
                        //没拿到消息列表，这里暂时先不做处理
                    }
                }
                break;

        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();

            // Passed under "data", the key that both list screens read back with
            // getSerializableExtra.
            bundle.putSerializable("data", dataList.get(position));

            // Called before navigation. The notifyDataSetChanged at the end redraws the rows, so
            // any change it makes to the tapped item shows once this screen is visible again.
            App.getInstance().getLogicManager().getSystemLogic().resetMessageStatus(dataList.get(position), true);

            // TRADE and SYSTEM both open MessageListForSystemActivity, which picks its title from
            // the type. PROMOTION opens the promotion list, and any other type opens nothing.
            switch (dataList.get(position).getMessageType()) {
                case TRADE:
                    ActivityManager.getInstance().startChildActivity(MessageCenterActivity.this, MessageListForSystemActivity.class, bundle);
                    break;
                case SYSTEM:
                    ActivityManager.getInstance().startChildActivity(MessageCenterActivity.this, MessageListForSystemActivity.class, bundle);
                    break;
                case PROMOTION:
                    ActivityManager.getInstance().startChildActivity(MessageCenterActivity.this, MessageListForPromotionActivity.class, bundle);
                    break;
            }

            adapter.notifyDataSetChanged();
        }
    };


    /**
     * Shared end point for a reply, a timeout or a refresh started while offline. It clears the
     * flag, closes the header and cancels the timeout.
     */
    private void onLoadComplete() {
        isRefreshing = false;
        mPtrFrame.refreshComplete();

        this.removeRunnable(requestTimeoutTask);
    }

    private PtrHandler refreshHandler = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // 可以下拉刷新
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // When offline, the header is closed at once and no request is sent.
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
                return;
            }

            // A second pull while a request is pending sends nothing. The header stays until the
            // reply or the timeout arrives.
            if (isRefreshing) {
                Logger.i("下拉刷新卡住了");
                return;
            }

            Logger.i("开始刷新列表，请求数据");

            isRefreshing = true;
            App.getInstance().getLogicManager().getSystemLogic().getMessageTypeList();
            // Posted after the request. If the reply comes first, onLoadComplete removes it before
            // it can fire.
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };

    /**
     * Fires REQUEST_TIME_OUT after a refresh request that got no reply. It ends the refresh and
     * shows a failure toast, and a reply arriving later still refills the list.
     */
    private Runnable requestTimeoutTask = new Runnable() {


        @Override
        public void run() {
            onLoadComplete();
            ToastUtil.getInstance().showToast("加载失败");
        }
    };
}

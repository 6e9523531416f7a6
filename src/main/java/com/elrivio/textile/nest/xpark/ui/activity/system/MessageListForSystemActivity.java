/*
 * Shows trade or system messages for the Message passed under the "data" extra. initData picks the
 * title from the message type and requests page currentPage from the system logic. A
 * GET_SYSTEM_MESSAGE_LIST_RESULT or GET_TRADE_MESSAGE_LIST_RESULT reply refills messageList in
 * place for the adapter, and text_empty shows while it is empty. Without the extra, nothing is
 * requested and no title is set.
 */
package com.elrivio.textile.nest.xpark.ui.activity.system;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.model.system.Message;
import com.elrivio.textile.nest.xpark.model.system.MessageResult;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.MessageListForSystemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * =========================================
 * <p/>
 * 系统和交易消息
 * ===========================================
 */
public class MessageListForSystemActivity extends TitleBarActivity {
    private ListView listView_message;
    private MessageListForSystemAdapter systemAdapter;
    private List<Message> messageList = new ArrayList<>();

    private TextView text_empty;
    private Message currentMessage;
    /**
     * Starts at 1 and is never changed here, so only the first page is requested.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();
        initData();
    }

    /**
     * Left empty because the title depends on the message type, which is only known in initData.
     */
    @Override
    protected void initTitleBar() {
    }


    private void initUI() {
        setTitleBarContentView(R.layout.activity_message_list_for_system);

        text_empty = (TextView) findViewById(R.id.text_empty);

        listView_message = (ListView) findViewById(R.id.listView_message);
        systemAdapter = new MessageListForSystemAdapter(messageList);

        listView_message.setEmptyView(text_empty);
        listView_message.setAdapter(systemAdapter);
    }

    private void initData() {
        currentMessage = (Message) getIntent().getSerializableExtra("data");

        if (currentMessage != null) {
            showLoadingProgress();
            // TRADE and SYSTEM set their own title strings. PROMOTION leaves the title unset. The
            // request below is sent for every type.
            switch (currentMessage.getMessageType()) {
                case TRADE:
                    getTitleBarView().setTitleName(getString(R.string.message_type_trade));
                    break;
                case SYSTEM:
                    getTitleBarView().setTitleName(getString(R.string.message_type_system));
                    break;
                case PROMOTION:
                    break;
            }
            App.getInstance().getLogicManager().getSystemLogic().getMessageListForType(currentMessage, currentPage);
        }
    }

    @Override
    protected void handleStateMessage(android.os.Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // Both result codes share one branch, and the type that was requested is not checked.
            // Either reply therefore replaces the list.
            case SystemMsgType.GET_SYSTEM_MESSAGE_LIST_RESULT:
            case SystemMsgType.GET_TRADE_MESSAGE_LIST_RESULT:
                dismissLoadingProgress();
                Bundle bundle = (Bundle) msg.obj;
                if (bundle.getBoolean("success")) {
                    MessageResult result = (MessageResult) bundle.getSerializable("result");
                    // An empty or failed reply keeps the current rows, so the empty view stays
                    // until a non-empty list arrives.
                    if (!result.getMessageList().isEmpty()) {
                        messageList.clear();
                        messageList.addAll(result.getMessageList());
                        systemAdapter.notifyDataSetChanged();
                    } else {
                        //列表为空
                    }
                } else {
                    //获取数据失败
                }
                break;
        }
    }
}

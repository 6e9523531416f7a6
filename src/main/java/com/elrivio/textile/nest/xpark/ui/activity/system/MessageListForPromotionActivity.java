/*
 * Shows the promotion messages for the Message passed under the "data" extra. initData asks the
 * system logic for page currentPage of that type, and the GET_PROMOTION_MESSAGE_LIST_RESULT reply
 * refills dataList in place for the adapter. Without the extra, no request is sent and the empty
 * view stays.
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
import com.elrivio.textile.nest.xpark.ui.adapter.MessageListForSalesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * =========================================
 * <p/>
 * 促销消息
 * ===========================================
 */
public class MessageListForPromotionActivity extends TitleBarActivity {
    private ListView listView;
    private MessageListForSalesAdapter adapter;
    /**
     * Shared with the adapter, so it is only ever changed in place.
     */
    private List<Message> dataList = new ArrayList<>();

    private TextView text_empty;
    private Message currentMessage;
    /**
     * Starts at 1 and is never changed in this class, so only the first page is ever requested.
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
        getTitleBarView().setTitleName(getString(R.string.message_type_pro));
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_message_list_for_promotion);

        text_empty = (TextView) findViewById(R.id.text_empty);

        listView = (ListView) findViewById(R.id.listView);
        adapter = new MessageListForSalesAdapter(dataList);

        // The ListView shows text_empty whenever the adapter has no rows, which covers the time
        // before the reply and any empty or failed reply.
        listView.setEmptyView(text_empty);
        listView.setAdapter(adapter);
    }

    private void initData() {
        currentMessage = (Message) getIntent().getSerializableExtra("data");

        if (currentMessage != null) {
            showLoadingProgress();
            App.getInstance().getLogicManager().getSystemLogic().getMessageListForType(currentMessage, currentPage);
        }
    }

    @Override
    protected void handleStateMessage(android.os.Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case SystemMsgType.GET_PROMOTION_MESSAGE_LIST_RESULT:
                dismissLoadingProgress();
                Bundle bundle = (Bundle) msg.obj;
                if (bundle.getBoolean("success")) {
                    MessageResult result = (MessageResult) bundle.getSerializable("result");
                    // A non-empty reply replaces the list. An empty or failed reply leaves it as
                    // it was, and since it starts empty, the empty view stays.
                    if (!result.getMessageList().isEmpty()) {
                        dataList.clear();
                        dataList.addAll(result.getMessageList());
                        adapter.notifyDataSetChanged();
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

/*
 * Chat screen for one product conversation. Text typed in edit_message is sent through ChatLogic
 * and echoed into messageList, which backs the ListView adapter. onCreate builds the views first
 * and then reads the intent: "product" becomes currentProduct for outgoing messages, and
 * "jx_username" is passed to ChatLogic as the group id. A smily panel inserts emoticons at the
 * cursor and hides when the soft keyboard opens.
 */
package com.elrivio.textile.nest.xpark.ui.activity.system;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.logic.chat.ChatLogic;
import com.elrivio.textile.nest.xpark.model.chat.ChatMessage;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.ChatMessageAdapter;
import com.elrivio.textile.nest.xpark.ui.utils.SmilyUtils;
import com.elrivio.textile.nest.xpark.ui.view.custom.KeyboardLayout;
import com.elrivio.textile.nest.xpark.ui.view.custom.SmilyPanelView;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageActivity extends TitleBarActivity {

    public static final int COUNT_OF_MESSAGE_PER_PAGE = 15;

    private Product currentProduct;
    private List<ChatMessage> messageList = new ArrayList<>();//消息集合
    private ChatMessageAdapter chatMessageAdapter;
    private View view_out_click;
    private ProgressBar progressbar_load;
    private ListView listview_message;
    private Button button_speak_toggle;
    private Button button_speak;
    private EditText edit_message;
    private Button button_write_toggle;

    private View view_edit_pannel;
    private Button button_send;
    private KeyboardLayout view_keyboard_layout;
    private SmilyPanelView view_smily_pannel;
    private View view_more_pannel;

    private boolean hasMore;
    private boolean isLoadingMessage;
    /**
     * Taken from the App singleton when the activity object is constructed, before onCreate, so
     * every handler can use it.
     */
    private ChatLogic chatLogic=App.getInstance().getLogicManager().getChatLogic();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();

    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_chat_message);
        view_keyboard_layout = (KeyboardLayout) findViewById(R.id.view_keyboard_layout);
        listview_message = (ListView) findViewById(R.id.listview_message);
        edit_message = (EditText) findViewById(R.id.edit_message);
        button_send = (Button) findViewById(R.id.button_send);
        view_smily_pannel = (SmilyPanelView) findViewById(R.id.view_smily_pannel);

        // The adapter holds this same list object, so later add calls only need
        // notifyDataSetChanged to appear.
        chatMessageAdapter = new ChatMessageAdapter(this, messageList);
        listview_message.setAdapter(chatMessageAdapter);
        button_send.setOnClickListener(onClickListener);
        findViewById(R.id.button_smily).setOnClickListener(onClickListener);
        view_smily_pannel.setOnSmilyItemSelectedListener(new SmilyPanelView.OnSmilyItemSelectedListener() {
            @Override
            public void onSmilySelected(int smilyId, String smilyName) {
                // SmilyUtils turns the chosen name into insertable text. It is placed at the
                // selection start without replacing any selected text.
                edit_message.getText().insert(edit_message.getSelectionStart(), SmilyUtils.convertSmily(ChatMessageActivity.this, smilyName));
            }
        });
        // 键盘弹出时收起表情面板
        view_keyboard_layout.setOnKeyboardStateListener(new KeyboardLayout.OnKeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(boolean shown) {
                if (shown) {
                    view_smily_pannel.setVisibility(View.GONE);
                }
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_smily:
                    // Toggles the panel; showing the keyboard hides it again through the listener
                    // below.
                    view_smily_pannel.setVisibility(view_smily_pannel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    break;
                case R.id.button_send:
                    // The trimmed text is what gets sent, so input of only whitespace sends
                    // nothing and leaves the field unchanged.
                    String text = edit_message.getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        ChatMessage message = chatLogic.createTextMessage(currentProduct, text);
                        // The timestamp comes from the device clock and is set before the message
                        // is listed and sent.
                        message.setTime(System.currentTimeMillis());
                        messageList.add(message);
                        // Nothing here reacts to a send result, so the message stays in the list
                        // either way.
                        chatLogic.sendMessage(message);
                        chatMessageAdapter.notifyDataSetChanged();
                        // Scrolls to the new last item, e.g. index 4 after the fifth message.
                        listview_message.setSelection(messageList.size() - 1);
                        edit_message.setText("");
                    }
                    break;
            }
        }
    };

    private void initData() {
        currentProduct= (Product) getIntent().getSerializableExtra("product");
        // currentProduct is set after initUI, which works because it is read only when send is
        // tapped.
        chatLogic.setGroupId(getIntent().getStringExtra("jx_username"));
    }

}

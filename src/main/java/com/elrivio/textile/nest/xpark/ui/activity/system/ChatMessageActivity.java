package com.elrivio.textile.nest.xpark.ui.activity.system;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.logic.chat.ChatLogic;
import com.elrivio.textile.nest.xpark.model.chat.ChatMessage;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.ChatMessageAdapter;
import com.elrivio.textile.nest.xpark.ui.view.custom.KeyboardLayout;
import com.elrivio.textile.nest.xpark.ui.view.custom.SmilyPanelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat screen for one product, passed in as the "product" extra.
 */
public class ChatMessageActivity extends TitleBarActivity {

    /**
     * Page size for message loading.
     */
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
     * Set when the activity object is built, before onCreate, so App.getInstance() must already be
     * usable then.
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

    }

    private void initData() {
        // This is null if the starting intent carries no "product" extra.
        currentProduct= (Product) getIntent().getSerializableExtra("product");
    }

}

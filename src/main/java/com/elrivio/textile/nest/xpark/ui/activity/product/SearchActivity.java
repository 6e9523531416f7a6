/*
 * Search screen whose text box asks the product logic for keyword suggestions while the user types
 * and lists them below. Each edit that leaves text in the box sends getKeyWordList, and the reply
 * arrives as GET_KEYWORD_LIST_RESULT in handleStateMessage, which replaces the suggestions.
 * Tapping the search button or a suggestion starts SearchProductResultActivity with the keyword
 * under the bundle key intent_key_product_key.
 */
package com.elrivio.textile.nest.xpark.ui.activity.product;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.log.Logger;
import com.base.ui.library.util.software.KeyboardUtil;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.ProductMsgType;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.SearchKeywordAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends TitleBarActivity {

    private EditText edit_search;
    private ListView listView_key;
    private TextView text_empty;
    private SearchKeywordAdapter keywordAdapter;
    private List<String> keywordDataList = new ArrayList<>();

    /**
     * Last keyword sent for suggestions or picked from the list.
     */
    private String currentKeyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();
    }

    @Override
    protected void initTitleBar() {
        // The layout supplies its own back and search controls, wired in initUI, so the shared
        // title bar is hidden.
        getTitleBarView().setVisibility(View.GONE);
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_search);

        findViewById(R.id.image_back).setOnClickListener(onClickListener);
        findViewById(R.id.text_search).setOnClickListener(onClickListener);
        text_empty = (TextView) findViewById(R.id.text_empty);
        edit_search = (EditText) findViewById(R.id.edit_search);
        edit_search.addTextChangedListener(textWatcher);
        listView_key = (ListView) findViewById(R.id.listView_key);
        keywordAdapter = new SearchKeywordAdapter(this, keywordDataList);
        listView_key.setOnItemClickListener(keyworkItemClickListener);
        listView_key.setAdapter(keywordAdapter);

    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);

        switch (msg.what) {
            case ProductMsgType.GET_KEYWORD_LIST_RESULT:
                // The list is made visible on every reply, successful or not.
                listView_key.setVisibility(View.VISIBLE);
                dismissLoadingProgress();
                Bundle bundle = (Bundle) msg.obj;
                boolean success = bundle.getBoolean("success");
                if (success) {
                    List<String> temp = (List<String>) bundle.getSerializable("result");
                    // The suggestions are replaced, not merged; a null result leaves the list
                    // empty, and the empty notice is then shown.
                    keywordDataList.clear();
                    if (temp != null) {
                        keywordDataList.addAll(temp);
                    }
                    if (keywordDataList.isEmpty()) {
                        text_empty.setVisibility(View.VISIBLE);
                    } else {
                        text_empty.setVisibility(View.GONE);
                    }
                    keywordAdapter.notifyDataSetChanged();
                } else {
                    // A failed reply shows the error text carried in the bundle.
                    ToastUtil.getInstance().showToast(bundle.getString("error"));
                }
                break;
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.image_back:
                    finish();
                    break;
                case R.id.text_search:
                    // Trimmed first, so text of only spaces counts as empty and gets the
                    // enter-a-keyword toast.
                    String temp = edit_search.getText().toString().trim();
                    if (TextUtils.isEmpty(temp)) {
                        ToastUtil.getInstance().showToast("请输入关键字");
                    } else {
                        // The keyboard is hidden before the result screen starts.
                        KeyboardUtil.hideSoftInput(SearchActivity.this);
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_key_product_key", temp);
                        ActivityManager.getInstance().startChildActivity(SearchActivity.this, SearchProductResultActivity.class, bundle);
                    }
                    break;
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after each edit; deleting all text sends no request, so the last suggestions
            // stay in the list.
            if (editable.length() > 0) {
                Logger.i(editable.toString());
                currentKeyword = edit_search.getText().toString().trim();
                App.getInstance().getLogicManager().getProductLogic().getKeyWordList(currentKeyword);
            }
        }
    };

    private AdapterView.OnItemClickListener keyworkItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // This list has no header view, so position indexes keywordDataList directly.
            currentKeyword = keywordDataList.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("intent_key_product_key", currentKeyword);
            // Same bundle key as the search button, so the result screen receives the keyword the
            // same way on both paths.
            ActivityManager.getInstance().startChildActivity(SearchActivity.this, SearchProductResultActivity.class, bundle);
            KeyboardUtil.hideSoftInput(SearchActivity.this);
        }
    };
}

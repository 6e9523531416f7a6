/*
 * Lets the user pick a job identity from a list fetched through the user logic layer and hands the
 * choice back to the caller. The identity passed in under INTENT_DATA_KEY, if any, seeds the label
 * and the selection. The list request starts in initData, and its result arrives in
 * handleStateMessage, which refills the list shared with the adapter. Tapping a row changes the
 * selection, tapping the label shows or hides the list, and the complete button returns the
 * selection under the key "data".
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.UserMsgType;
import com.elrivio.textile.nest.xpark.model.user.UserIdentity;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.SelectIdentityAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectIdentityActivity extends TitleBarActivity {

    public static final String INTENT_DATA_KEY = "intent_identity_key";
    /**
     * The adapter is built on this same list instance, so it must be changed in place with clear
     * and addAll and never reassigned, or the adapter would keep showing the old list.
     */
    private List<UserIdentity> identityList = new ArrayList<>();

    private ListView listview_identity;
    private TextView text_identity;

    private UserIdentity currentIdentity;

    private SelectIdentityAdapter identityAdapter;

    /**
     * Tracks whether the list is visible; it starts true and only the label click flips it.
     */
    private boolean isShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run first because initData writes to text_identity, which initUI looks up.
        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("修改职业身份");
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_select_identity);

        text_identity = (TextView) findViewById(R.id.text_identity);
        listview_identity = (ListView) findViewById(R.id.listview_identity);

        identityAdapter = new SelectIdentityAdapter(identityList);

        listview_identity.setOnItemClickListener(onItemClickListener);
        listview_identity.setAdapter(identityAdapter);

        text_identity.setOnClickListener(onClickListener);
        findViewById(R.id.button_complete).setOnClickListener(onClickListener);
    }

    private void initData() {
        // When the caller sends no identity, the label keeps its layout text and the result stays
        // null unless a row is tapped.
        currentIdentity = (UserIdentity) getIntent().getSerializableExtra(INTENT_DATA_KEY);
        if(currentIdentity != null){
            text_identity.setText(currentIdentity.getName());
        }

        showLoadingProgress();
        App.getInstance().getLogicManager().getUserLogic().requestUserIdentityList();
    }

    @Override
    protected void handleStateMessage(android.os.Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case UserMsgType.GET_USER_IDENTITY_LIST_SUCCESS: // identity list loaded
                dismissLoadingProgress();
                // Clearing before addAll replaces the contents instead of appending to a list left
                // from an earlier response.
                identityList.clear();
                List<UserIdentity> tempList = (List<UserIdentity>) msg.obj;
                identityList.addAll(tempList);
                identityAdapter.notifyDataSetChanged();
                break;
            case UserMsgType.GET_USER_IDENTITY_LIST_ERROR: // identity list request failed
                // On error the list keeps what it had, which is empty on the first load.
                dismissLoadingProgress();
                break;
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_identity:
                    // A visible list is hidden and a hidden one is shown, then the flag flips to
                    // match.
                    if (isShow) {
                        listview_identity.setVisibility(View.GONE);
                    } else {
                        listview_identity.setVisibility(View.VISIBLE);
                    }
                    isShow = !isShow;
                    break;
                case R.id.button_complete:
                    Intent data = new Intent();
                    // The result goes under "data", not INTENT_DATA_KEY, so the caller must read
                    // this key.
                    data.putExtra("data", currentIdentity);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The row position indexes identityList directly because it is the adapter's own data.
            currentIdentity = identityList.get(position);
            text_identity.setText(currentIdentity.getName());
        }
    };

}

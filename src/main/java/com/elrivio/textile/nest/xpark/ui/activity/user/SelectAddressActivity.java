/*
 * Lets the user pick one of their saved addresses and returns it to the caller. On creation it
 * asks the app's system logic for the address list. The reply arrives as a state message whose
 * Bundle holds a success flag and a serialized list, and that list replaces dataList, which the
 * adapter shows. Tapping a row returns that address as the activity result and closes the screen,
 * while the title bar's right text opens MyAddressActivity.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.base.ui.library.ui.view.ActivityManager;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.model.user.AddressDetailInfor;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.SelectAddressAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends TitleBarActivity {
    // ui
    private ListView listView;
    private SelectAddressAdapter addressAdapter;

    // data
    private List<AddressDetailInfor> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName(R.string.activity_select_address_title);
        getTitleBarView().setRightTextViewVisibility(View.VISIBLE);
        getTitleBarView().setRightTextViewEnable(true);
        getTitleBarView().setRightTextView(getString(R.string.management));
        getTitleBarView().setRightButtonOnClickListener(onClickListener);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent data = new Intent();
            // AddressDetailInfor is passed as a Serializable, and the result must be read
            // back under the key "data".
            data.putExtra("data", dataList.get(position));
            // RESULT_OK with the extra tells the caller a choice was made. Leaving by back keeps
            // Android's default cancelled result.
            setResult(RESULT_OK, data);
            finish();
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This class requests the list only from onCreate. Changes made on that screen show
            // here only if another GET_USER_ADDRESS_LIST message arrives.
            ActivityManager.getInstance().startChildActivity(SelectAddressActivity.this, MyAddressActivity.class, null);
        }
    };

    private void initUI() {
        setTitleBarContentView(R.layout.activity_select_address);

        listView = (ListView) findViewById(R.id.listView);
        addressAdapter = new SelectAddressAdapter(dataList);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setAdapter(addressAdapter);
    }

    private void initData() {
        // Nothing is returned here. The list arrives later as a message handled in
        // handleStateMessage.
        App.getInstance().getLogicManager().getSystemLogic().getUserAddressList();
    }

    @Override
    protected void handleStateMessage(Message message) {
        // Calling super first keeps any base class handling of the same message.
        super.handleStateMessage(message);
        switch (message.what) {
            // 用户地址列表
            case SystemMsgType.GET_USER_ADDRESS_LIST:
                Bundle bundle = (Bundle) message.obj;
                // If the request failed, the rows on screen are left unchanged.
                if (bundle.getBoolean("success")) {
                    List<AddressDetailInfor> addresses = (List<AddressDetailInfor>)bundle.getSerializable("list");
                    dataList.clear();
                    // A null list still clears the rows, leaving the list empty.
                    if (addresses != null) {
                        dataList.addAll(addresses);
                    }
                    addressAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}

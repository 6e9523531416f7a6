/*
 * Walks the user through picking a province, then a city, then a county, and writes each choice
 * into the AddressDetailInfor received under "address". One list and adapter are reused for every
 * level, and currentLevel decides which setter the next tap calls. A tap records the choice,
 * advances the level, asks the system logic for the child regions and detaches the click listener.
 * handleStateMessage then shows the children and reattaches the listener. An empty child list or a
 * county tap ends the flow, and selectFinish returns the same object under "address".
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.model.user.Address;
import com.elrivio.textile.nest.xpark.model.user.AddressDetailInfor;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.SelectPlaceAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectPlaceActivity extends TitleBarActivity {

    private ListView listView;

    private SelectPlaceAdapter selectPlaceAdapter;

    private List<Address> addressList = new ArrayList<>();

    public static final int LEVEL_PROVINCE = 1;
    public static final int LEVEL_CITY = 2;
    public static final int LEVEL_COUNTY = 3;
    /**
     * Starts at the province level because initData requests the province list first.
     */
    private int currentLevel = LEVEL_PROVINCE;

    /**
     * Each tap calls a setter on this object, so the caller must supply it under "address".
     */
    private AddressDetailInfor addressDetailInfor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("选择地区");
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_select_place);

        listView = (ListView) findViewById(R.id.listView);
        selectPlaceAdapter = new SelectPlaceAdapter(addressList);
        listView.setAdapter(selectPlaceAdapter);

        listView.setOnItemClickListener(onItemClickListener);
    }

    private void initData() {
        addressDetailInfor = (AddressDetailInfor) getIntent().getSerializableExtra("address");
        App.getInstance().getLogicManager().getSystemLogic().getProvincesList();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        List<Address> temp;
        Bundle bundle;
        boolean success;
        switch (msg.what) {
            case SystemMsgType.GET_PROVINCES_LIST: // province list result
                bundle = (Bundle) msg.obj;
                // On failure the list is left as it was, but the listener is still reattached
                // below.
                success = bundle.getBoolean("success");
                if (success) {
                    temp = (List<Address>) bundle.getSerializable("list");
                    addressList.clear();
                    // A successful response with a null list leaves the list empty.
                    if (temp != null) {
                        addressList.addAll(temp);
                    }
                    selectPlaceAdapter.notifyDataSetChanged();
                }

                // Reattaching here is harmless on the first load, where the listener was never
                // removed.
                listView.setOnItemClickListener(onItemClickListener);
                break;
            case SystemMsgType.GET_CITY_COUNTY_LIST: // city / county list result
                bundle = (Bundle) msg.obj;
                success = bundle.getBoolean("success");
                if (success) {
                    temp = (List<Address>) bundle.getSerializable("list");
                    // An empty, non-null list means the chosen region has no children. For
                    // example, if a province returns no cities, the result holds only the province
                    // and the lower levels stay as they came in.
                    if (temp != null && temp.isEmpty()) {
                        selectFinish();
                    } else {
                        addressList.clear();
                        if (temp != null) {
                            addressList.addAll(temp);
                        }
                        selectPlaceAdapter.notifyDataSetChanged();
                    }
                } else {
                    // The shown list did not change, so the level steps back to match it.
                    currentLevel--;
                }

                // The listener comes back after success and failure alike, so a failed request
                // does not leave the list dead.
                listView.setOnItemClickListener(onItemClickListener);
                break;
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Address addr = addressList.get(position);
            switch (currentLevel) {
                case LEVEL_PROVINCE:
                    addressDetailInfor.setProvince(addr);
                    // The level advances before the response arrives, so the next tap already
                    // matches the list being loaded; the failure branch above steps it back.
                    currentLevel = LEVEL_CITY;
                    App.getInstance().getLogicManager().getSystemLogic().getCityCountyList(addr.getId());
                    // Ignoring taps until the response arrives stops a second tap from indexing
                    // the old list or advancing the level twice.
                    listView.setOnItemClickListener(null); //重置监听

                    break;
                case LEVEL_CITY:
                    addressDetailInfor.setCity(addr);
                    currentLevel = LEVEL_COUNTY;
                    // The same request fetches counties, keyed by the city's id.
                    App.getInstance().getLogicManager().getSystemLogic().getCityCountyList(addr.getId());
                    listView.setOnItemClickListener(null); //重置监听

                    break;
                case LEVEL_COUNTY:
                // Any level value past county is treated as a county tap and ends the selection.
                default:
                    addressDetailInfor.setCounty(addr);
                    selectFinish();
                    break;
            }
        }
    };

    /**
     * 选择地区完成
     */
    private void selectFinish() {
        // The edited object goes back under the same "address" key it arrived with.
        Intent data = new Intent();
        data.putExtra("address", addressDetailInfor);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

}

/*
 * Binds saved delivery addresses to rows of view_select_address_item: name, mobile number and a
 * one-line address built from province, city, county and detail. Items are the list entries and
 * ids are their positions.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.user.AddressDetailInfor;

import java.util.List;

/**
 * 选择收货地址列表adapter
 */
public class SelectAddressAdapter extends BaseAdapter {

    private List<AddressDetailInfor> list;

    public SelectAddressAdapter(List<AddressDetailInfor> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = App.getInstance().getLayoutInflater().inflate(R.layout.view_select_address_item, parent, false);
        }
        // Province, city and county must be set, since their names are read directly. The parts
        // are joined with single spaces, e.g. names A, B, C and detail D give "A B C D".
        AddressDetailInfor address = list.get(position);
        ((TextView) convertView.findViewById(R.id.text_name)).setText(address.getName());
        ((TextView) convertView.findViewById(R.id.text_phone)).setText(address.getMobileNumber());
        ((TextView) convertView.findViewById(R.id.text_address)).setText(address.getProvince().getName() + " " + address.getCity().getName()
                + " " + address.getCounty().getName() + " " + address.getDetailAddress());
        return convertView;
    }
}

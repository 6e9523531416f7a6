/*
 * Lists place names, one per row in the platform's single-line item layout, for choosing a
 * province, city or district. Items are the Address entries and ids are their positions.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.user.Address;

import java.util.List;

/**
 * 选择地区: 省/市/区的名称列表
 */
public class SelectPlaceAdapter extends BaseAdapter {
    private List<Address> list;

    public SelectPlaceAdapter(List<Address> list) {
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
            // The inflated root is a TextView, so the row itself takes the name; a recycled row is
            // simply renamed.
            convertView = App.getInstance().getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getName());
        return convertView;
    }
}

/*
 * Lists occupation identities by name, one per row, in the platform's single-line item layout.
 * getItem returns the identity and getItemId returns its position.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.user.UserIdentity;

import java.util.List;

/**
 * 职业身份列表适配器，一行一个身份名称；持有传入的同一个 list
 */
public class SelectIdentityAdapter extends BaseAdapter {
    private List<UserIdentity> list;

    public SelectIdentityAdapter(List<UserIdentity> list) {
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
            // The root of simple_list_item_1 is a TextView, so the recycled or inflated row can be
            // cast and given the name directly.
            convertView = App.getInstance().getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getName());
        return convertView;
    }
}

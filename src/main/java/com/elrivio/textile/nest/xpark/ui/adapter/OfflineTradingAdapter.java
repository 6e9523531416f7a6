/*
 * Shows one identical row per OfflineTrading entry. The row count follows the list, but getView
 * only inflates view_offline_trading_item and binds nothing from the entry.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.user.OfflineTrading;

import java.util.List;

/**
 * 团队交易: OfflineTrading还没有字段, 每条显示同一个行布局
 */
public class OfflineTradingAdapter extends BaseAdapter {
    private List<OfflineTrading> list;

    public OfflineTradingAdapter(List<OfflineTrading> list) {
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
        // A recycled row is returned unchanged. That is enough because no row holds data of its
        // own.
        if (convertView == null) {
            convertView = App.getInstance().getLayoutInflater().inflate(R.layout.view_offline_trading_item, parent, false);
        }
        return convertView;
    }
}

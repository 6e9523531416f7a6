/*
 * Binds wallet entries to rows of view_wallet_detail_item, showing each entry's title, its time as
 * text and its amount. A row is inflated only when none is recycled.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.ui.library.util.TimeUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.user.WalletDetail;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 钱包明细: 名称, 时间, 金额
 */
public class WalletDetailAdapter extends BaseAdapter {
    private List<WalletDetail> list;

    public WalletDetailAdapter(List<WalletDetail> list) {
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
            convertView = App.getInstance().getLayoutInflater().inflate(R.layout.view_wallet_detail_item, parent, false);
        }
        // The time is taken as milliseconds and formatted with the pattern yyyy-MM-dd HH:mm in the
        // device's locale. That is a 24-hour clock with minutes and no seconds. A new formatter is
        // built for each bind.
        WalletDetail detail = list.get(position);
        ((TextView) convertView.findViewById(R.id.text_title)).setText(detail.getTitle());
        ((TextView) convertView.findViewById(R.id.text_time)).setText(TimeUtil.milliseconds2String(detail.getTime(),
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())));
        ((TextView) convertView.findViewById(R.id.text_money)).setText(detail.getMoney());
        return convertView;
    }
}

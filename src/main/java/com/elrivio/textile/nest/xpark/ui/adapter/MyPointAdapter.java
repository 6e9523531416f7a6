/*
 * Binds PointRecord entries to point-history rows, showing each record's order code, paid amount,
 * creation time and points gained. getView reuses recycled rows through a ViewHolder kept in the
 * view's tag and inflates the row layout only when none is offered. The constructor's list is kept
 * by reference and read on every getCount and getView call, so edits show after
 * notifyDataSetChanged.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.user.PointRecord;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;

import java.util.List;

/**
 * 我的积分适配器
 */
public class MyPointAdapter extends BaseAdapter {
    /**
     * Shared with the caller rather than copied; a null list makes getCount throw.
     */
    private List<PointRecord> list;

    public MyPointAdapter(List<PointRecord> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated and its child views looked up once; recycled rows take the
        // cached ViewHolder from the tag instead.
        if (convertView == null) {
            convertView = App.getInstance().getLayoutInflater().inflate(R.layout.view_my_point_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.view_time_point = (RelativeLayout) convertView.findViewById(R.id.view_time_point);
            viewHolder.text_month = (TextView) convertView.findViewById(R.id.text_month);
            viewHolder.text_month_point = (TextView) convertView.findViewById(R.id.text_month_point);
            viewHolder.text_id = (TextView) convertView.findViewById(R.id.text_id);
            viewHolder.text_time = (TextView) convertView.findViewById(R.id.text_time);
            viewHolder.text_price = (TextView) convertView.findViewById(R.id.text_price);
            viewHolder.text_point = (TextView) convertView.findViewById(R.id.text_point);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The list view only passes positions in 0..getCount()-1, so this lookup stays in range.
        PointRecord pointRecord = list.get(position);
        // All four texts are set on every bind, so a recycled row shows only the current record;
        // the order code follows a fixed label.
        viewHolder.text_id.setText("订单号" + pointRecord.getOrderCode());
        viewHolder.text_price.setText(DataFactoryUtil.formatPrice2(pointRecord.getPayAmount()));
        viewHolder.text_time.setText(pointRecord.getCreatTime());
        // Points get a leading plus sign, e.g. a record worth 20 points shows "+20".
        viewHolder.text_point.setText("+" + pointRecord.getPoint());
        return convertView;
    }

    /**
     * Holds references to the row's child views so binding avoids repeated findViewById calls.
     */
    class ViewHolder {
        /**时间框标题容器*/
        RelativeLayout view_time_point;
        /**月份*/
        TextView text_month;
        /**月份总积分*/
        TextView text_month_point;
        /**积分详情：订单号*/
        TextView text_id;
        /**积分详情：获取积分的时间*/
        TextView text_time;
        /**积分详情：获取积分的时候的总消费*/
        TextView text_price;
        /**积分详情：积分增加值*/
        TextView text_point;
    }
}

/*
 * Fills list rows for finished bills, one row per BillBean. getView reuses recycled rows through a
 * ViewHolder kept in the view tag, then writes the order code, formatted price, time, serial
 * number and a status text derived from the order and pay states.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.Order;
import com.elrivio.textile.nest.xpark.model.system.BillBean;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;

import java.util.List;

/**
 * 已完成账单适配器
 */
public class BillFinishedAdapter extends BaseAdapter {
    /**
     * Kept by reference; getCount and getView call it directly, so it must not be null.
     */
    private List<BillBean> list;

    public BillFinishedAdapter(List<BillBean> list) {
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
        // Only a new row is inflated and looked up. A recycled row reuses the holder stored in its
        // tag, which avoids repeating the findViewById calls.
        if (convertView == null) {
            convertView = App.getInstance().getLayoutInflater().inflate(R.layout.view_bill_finished_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.text_order_number = (TextView) convertView.findViewById(R.id.text_order_number);
            viewHolder.text_serial_number = (TextView) convertView.findViewById(R.id.text_serial_number);
            viewHolder.text_order_time = (TextView) convertView.findViewById(R.id.text_order_time);
            viewHolder.text_order_price = (TextView) convertView.findViewById(R.id.text_order_price);
            viewHolder.text_order_status = (TextView) convertView.findViewById(R.id.text_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BillBean billBean = list.get(position);
        // format_order_code is a string resource whose placeholder is filled with the bill's order
        // code.
        viewHolder.text_order_number.setText(App.getInstance().getResources().getString(R.string.format_order_code, billBean.getOrderCode()));
        viewHolder.text_order_price.setText(DataFactoryUtil.formatPrice2(billBean.getTotalPrice()));
        viewHolder.text_order_time.setText(billBean.getPostTime());
        viewHolder.text_serial_number.setText("回单流水号：" + billBean.getSerialNum());
        // Status is chosen in this order: SUBMITTED with UN_PAY gives unpaid, AUDIT with UN_PAY
        // gives audit, and PAY with any state except SUBMITTED gives paid. Any other pair, such as
        // SUBMITTED with PAY, clears the text, so a recycled row never keeps the previous bill's
        // status.
        if (billBean.getOrderState() == Order.OrderState.SUBMITTED && billBean.getPayState() == Order.PayState.UN_PAY) {
            viewHolder.text_order_status.setText(App.getInstance().getString(R.string.order_status_unpay));
        } else if (billBean.getOrderState() == Order.OrderState.AUDIT && billBean.getPayState() == Order.PayState.UN_PAY) {
            viewHolder.text_order_status.setText(App.getInstance().getString(R.string.order_status_audit));
        } else if (billBean.getPayState() == Order.PayState.PAY && billBean.getOrderState() != Order.OrderState.SUBMITTED) {
            viewHolder.text_order_status.setText(App.getInstance().getString(R.string.order_status_pay));
        } else {
            viewHolder.text_order_status.setText("");
        }
        return convertView;
    }

    /**
     * Holds the row's views so recycled rows skip the lookups.
     */
    class ViewHolder {
        TextView text_order_number;//订单编号
        TextView text_serial_number;//回单流水号
        TextView text_order_time;//订单时间
        TextView text_order_price;//订单价格
        TextView text_order_status;


    }
}

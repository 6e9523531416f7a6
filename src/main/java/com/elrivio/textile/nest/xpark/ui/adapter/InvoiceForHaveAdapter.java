/*
 * Lists invoices that have already been requested, each with its request time, total amount and
 * one nested InvoiceItemView per order covered. Each row is rebuilt from its HaveInvoiceData
 * whenever it is bound: the time label is coloured, the order container is emptied and refilled,
 * and the total is formatted. Reused rows reach their child views through a ViewHolder kept in the
 * view tag.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.HaveInvoiceData;
import com.elrivio.textile.nest.xpark.ui.view.custom.InvoiceItemView;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;

import java.util.List;

/**
 * 我的发票/已索取发票
 */
public class InvoiceForHaveAdapter extends BaseAdapter {

    private List<HaveInvoiceData> list;

    public InvoiceForHaveAdapter(List<HaveInvoiceData> list) {
        this.list = list;
    }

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
        if (convertView == null) {
            convertView = App.getInstance().getLayoutInflater().inflate(R.layout.view_invoice_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.text_order_price = (TextView) convertView.findViewById(R.id.text_order_price);
            viewHolder.text_time = (TextView) convertView.findViewById(R.id.text_time);
            viewHolder.view_product_content = (LinearLayout) convertView.findViewById(R.id.view_product_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled row still holds the order views of the invoice it showed before, so the
        // container is cleared first. Without this, each rebind would stack new order views on top
        // of the old ones.
        viewHolder.view_product_content.removeAllViews();
        HaveInvoiceData haveInvoiceData = list.get(position);
        // "索取时间:" is five characters, so the span from 0 to 5 colours the label and leaves the
        // time itself in the default colour.
        SpannableString spannableStringState = new SpannableString("索取时间:" + haveInvoiceData.getTime());
        spannableStringState.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.base_text_color_default)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.text_time.setText(spannableStringState);
        List<HaveInvoiceData.InvoiceOrderData> orderList = haveInvoiceData.getInvoiceOrderDataList();
        int orderSize = orderList.size();
        // Builds one fresh order view per order on every bind. An invoice with no orders leaves
        // the container empty, and the order list itself must not be null.
        for (int i = 0; i < orderSize; i++) {
            InvoiceItemView invoiceItemView = new InvoiceItemView(App.getInstance());
            invoiceItemView.setInvoiceData(orderList.get(i));
            viewHolder.view_product_content.addView(invoiceItemView);
        }
        // The total is passed through DataFactoryUtil.formatPrice2 before the "总金额：" label is
        // added.
        viewHolder.text_order_price.setText("总金额：" + DataFactoryUtil.formatPrice2(haveInvoiceData.getSumTotal()));
        return convertView;
    }

    class ViewHolder {
        TextView text_time;
        TextView text_order_price;
        LinearLayout view_product_content;
    }
}

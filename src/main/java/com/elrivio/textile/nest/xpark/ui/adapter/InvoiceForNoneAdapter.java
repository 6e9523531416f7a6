/*
 * Lists orders that have no invoice yet, each with a checkbox for choosing it for an invoice. The
 * checked state is read from the static InvoiceActivity.invoiceCheckedMap, keyed by order code.
 * The adapter never writes to that map; it only reports each user toggle through
 * OnInvoiceCallback, so the state shown after a rebind depends on the callback owner updating the
 * map. Rows are recycled through a ViewHolder, and the listener is detached while the box is
 * restored so that restoring it does not fire a callback.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.Order;
import com.elrivio.textile.nest.xpark.ui.activity.order.InvoiceActivity;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;

import java.util.List;

public class InvoiceForNoneAdapter extends BaseAdapter {

    private List<Order> list;

    /**
     * May be null, in which case checkbox toggles are shown on screen but reported to no one.
     */
    private OnInvoiceCallback onCallbackListener;

    public InvoiceForNoneAdapter(List<Order> list, OnInvoiceCallback onInvoiceCallback) {
        this.list = list;
        this.onCallbackListener = onInvoiceCallback;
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
            convertView = App.getInstance().getLayoutInflater().inflate(R.layout.view_none_invoice_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.check = (CheckBox) convertView.findViewById(R.id.check);
            viewHolder.text_order_price = (TextView) convertView.findViewById(R.id.text_order_price);
            viewHolder.text_order_time = (TextView) convertView.findViewById(R.id.text_order_time);
            viewHolder.text_order_code = (TextView) convertView.findViewById(R.id.text_order_code);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Order order = list.get(position);
        viewHolder.text_order_code.setText(App.getInstance().getResources().getString(R.string.format_order_code, order.getOrderCode()));
        viewHolder.text_order_price.setText("金额" + DataFactoryUtil.formatPrice2(order.getPayTotal()));
        viewHolder.text_order_time.setText(order.getTime());

        // The recycled checkbox still carries the listener for the order it showed before. Setting
        // the checked state with that listener attached would report a false toggle for the wrong
        // order, so the listener is removed first.
        viewHolder.check.setOnCheckedChangeListener(null);
        // An order code missing from the map comes back as null, and the box is then shown
        // unchecked just as if the value were false.
        Boolean isCheck = InvoiceActivity.invoiceCheckedMap.get(order.getOrderCode());
        if (isCheck != null && isCheck) {
            viewHolder.check.setChecked(true);
        } else {
            viewHolder.check.setChecked(false);
        }
        // A new listener is bound on every bind so that it captures this row's order. Only taps
        // made after the state has been restored reach the callback.
        viewHolder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (onCallbackListener != null) {
                    onCallbackListener.onInvoiceChecked(order, isChecked);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        CheckBox check;
        TextView text_order_time;
        TextView text_order_price;
        TextView text_order_code;
    }

    /**
     * Implemented by the screen that owns invoiceCheckedMap, which is told the order and its new
     * checked state every time the user toggles a row.
     */
    public interface OnInvoiceCallback {

        /**
         * 选择发票
         *
         * @param order
         * @param isCheckd 是否选择
         */
        void onInvoiceChecked(Order order, boolean isCheckd);
    }

}

/*
 * Fills list rows for bills waiting for a receipt upload, where the selection is a single bill
 * held in selectItem. Rows are matched to the selection by order id. Every check change rewrites
 * selectItem and calls notifyDataSetChanged, so all visible rows redraw their boxes from that one
 * field. Row taps and long taps are passed to the BillCheckedChangeListener given to the
 * constructor. Rows in AUDIT with UN_PAY hide their check box.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.Order;
import com.elrivio.textile.nest.xpark.model.system.BillBean;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;

import java.util.List;

/**
 * 待上传回单适配器
 */
public class BillUploadAdapter extends BaseAdapter {
    private List<BillBean> list;
    private BillCheckedChangeListener changeListener;
    /**
     * The selected bill, or null. setSelectItem does not refresh the rows, so an outside change
     * only shows on the next getView.
     */
    private BillBean selectItem;

    public BillUploadAdapter(List<BillBean> list, BillCheckedChangeListener changeListener) {
        this.list = list;
        this.changeListener = changeListener;

    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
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

    public BillBean getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(BillBean selectItem) {
        this.selectItem = selectItem;
    }

    class ViewHolder {
        CheckBox check;
        TextView text_price;//价格
        TextView text_order_number;//订单编号
        TextView text_order_time;//下单时间
        TextView text_order_state;//订单状态
        RelativeLayout view_item;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = App.getInstance().getLayoutInflater().inflate(R.layout.view_bill_upload_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.check = (CheckBox) convertView.findViewById(R.id.check);
            viewHolder.text_order_number = (TextView) convertView.findViewById(R.id.text_order_number);
            viewHolder.text_price = (TextView) convertView.findViewById(R.id.text_price);
            viewHolder.text_order_number = (TextView) convertView.findViewById(R.id.text_order_number);
            viewHolder.text_order_time = (TextView) convertView.findViewById(R.id.text_order_time);
            viewHolder.text_order_state = (TextView) convertView.findViewById(R.id.text_order_state);
            viewHolder.view_item = (RelativeLayout) convertView.findViewById(R.id.view_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final BillBean billBean = list.get(position);
        // The listener is detached before setChecked. A recycled row still holds the listener for
        // its previous bill, and changing the box state would fire it and change selectItem for
        // the wrong bill.
        viewHolder.check.setOnCheckedChangeListener(null);
        // Rows are compared by order id rather than by object, so a row shows checked whenever its
        // bill has the selected order id.
        if (selectItem != null && selectItem.getOrderId() == billBean.getOrderId()) {
            viewHolder.check.setChecked(true);
        } else {
            viewHolder.check.setChecked(false);
        }
        viewHolder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking a row makes its bill the selection and replaces any earlier one.
                // Unchecking clears the selection only if this row's bill is the one selected. For
                // example, with bill A selected, checking B sets selectItem to B; the refresh then
                // unchecks A's box with A's listener already detached, so A's uncheck never clears
                // B.
                if (isChecked) {
                    selectItem = billBean;
                } else {
                    if (selectItem != null && selectItem.getOrderId() == billBean.getOrderId()) {
                        selectItem = null;
                    }
                }
                // Redrawing makes the row that was checked before show as unchecked.
                notifyDataSetChanged();
            }
        });
        viewHolder.view_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeListener != null)
                    changeListener.onItemClickListener(billBean);
            }
        });
        viewHolder.view_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (changeListener != null)
                    changeListener.onItemLongClickListener(billBean);
                // Returning false leaves the long press unconsumed, so the row's click listener
                // can still fire when the finger lifts.
                return false;
            }
        });
        viewHolder.text_order_number.setText("订单号：" + billBean.getOrderCode());
        viewHolder.text_order_time.setText(billBean.getPostTime());
        viewHolder.text_price.setText(App.getInstance().getString(R.string.format_money, DataFactoryUtil.formatPrice3(billBean.getTotalPrice())) + "元");
        // Visibility and status are reset before the branches because a recycled row may still
        // show the hidden box or status text of an earlier bill.
        viewHolder.check.setVisibility(View.VISIBLE);
        viewHolder.text_order_state.setText("");
        // Uses the same status rules as the finished bills list, but AUDIT with UN_PAY also hides
        // the check box, so that bill cannot be selected from its box.
        if (billBean.getOrderState() == Order.OrderState.SUBMITTED && billBean.getPayState() == Order.PayState.UN_PAY) {
            viewHolder.text_order_state.setText(App.getInstance().getString(R.string.order_status_unpay));
        } else if (billBean.getOrderState() == Order.OrderState.AUDIT && billBean.getPayState() == Order.PayState.UN_PAY) {
            viewHolder.text_order_state.setText(App.getInstance().getString(R.string.order_status_audit));
            viewHolder.check.setVisibility(View.INVISIBLE);
        } else if (billBean.getPayState() == Order.PayState.PAY && billBean.getOrderState() != Order.OrderState.SUBMITTED) {
            viewHolder.text_order_state.setText(App.getInstance().getString(R.string.order_status_pay));
        }
        return convertView;
    }

    /**
     * Receives row events; getView forwards row taps to onItemClickListener and long taps to
     * onItemLongClickListener.
     */
    public interface BillCheckedChangeListener {
        void onCheckedChenge(BillBean bill, boolean isChecked);

        void onItemClickListener(BillBean bill);

        void onItemLongClickListener(BillBean bill);
    }
}

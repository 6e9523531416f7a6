/*
 * Fills a list of voucher rows from VouchersBean entries, reusing row views through a ViewHolder
 * stored as the view tag. Each row shows amount, usage limit, description, code and validity term,
 * and its money area is sized to a seventh of the screen width less 20. Text colours and a status
 * stamp are chosen by the voucher's status: used and expired vouchers get a stamp and the product
 * description colour, available ones yellow amount text, and unavailable ones the description
 * colour without a stamp.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.user.VouchersBean;

import java.util.List;

public class VouchersListAdapter extends BaseAdapter {

    /**
     * Stored by reference; getCount and getView read it directly, so it must not be null.
     */
    private List<VouchersBean> dataList;

    public VouchersListAdapter(List<VouchersBean> dataList) {
        this.dataList = dataList;

    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Computed once when the adapter is created, from App.screen_width at that moment; a 1080
     * screen gives 1060, and the money area later gets 1060 / 7 = 151 with integer division.
     */
    private int widthTemp = App.screen_width - 20;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflates against the parent without attaching, so the row gets the list's layout
            // params; a new holder is built only when no recycled view is passed in.
            convertView = App.getInstance().getLayoutInflater().inflate(R.layout.view_vouchers_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.view_money_layout = (RelativeLayout) convertView.findViewById(R.id.view_money_layout);
            viewHolder.text_money_icon = (TextView) convertView.findViewById(R.id.text_money_icon);
            viewHolder.text_money = (TextView) convertView.findViewById(R.id.text_money);
            viewHolder.text_limit = (TextView) convertView.findViewById(R.id.text_limit);
            viewHolder.text_vouchers_des = (TextView) convertView.findViewById(R.id.text_vouchers_des);
            viewHolder.text_vouchers_code = (TextView) convertView.findViewById(R.id.text_vouchers_code);
            viewHolder.text_time = (TextView) convertView.findViewById(R.id.text_time);
            viewHolder.image_status = (ImageView) convertView.findViewById(R.id.image_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        VouchersBean vouchersBean = dataList.get(position);
        viewHolder.text_money.setText(vouchersBean.getMoney() + "");
        // The limit is cast to int before formatting, so any fractional part is dropped toward
        // zero.
        viewHolder.text_limit.setText(App.getInstance().getString(R.string.format_vouchers_limit, (int) vouchersBean.getLimit()));
        viewHolder.text_vouchers_des.setText(vouchersBean.getDes());
        viewHolder.text_vouchers_code.setText(App.getInstance().getString(R.string.vouchers_code) + vouchersBean.getCode());
        viewHolder.text_time.setText(App.getInstance().getString(R.string.term_validity) + vouchersBean.getTerm_validity());

        // Runs on every bind and assigns the same width each time.
        setLeftViewLayoutParms(viewHolder.view_money_layout);

        // Hidden first because a recycled row may still show a stamp; only the used and expired
        // cases make it visible again.
        viewHolder.image_status.setVisibility(View.GONE);

        // Every case sets all five text colours, so a recycled row never keeps another status's
        // colours; the validity text is never recoloured.
        switch (vouchersBean.getStatus()) {
            case USED:
                viewHolder.image_status.setVisibility(View.VISIBLE);
                viewHolder.image_status.setImageResource(R.drawable.vouchers_used_icon);


                viewHolder.text_money_icon.setTextColor(App.getInstance().getResources().getColor(R.color.product_des_color));
                viewHolder.text_money.setTextColor(App.getInstance().getResources().getColor(R.color.product_des_color));
                viewHolder.text_limit.setTextColor(App.getInstance().getResources().getColor(R.color.product_des_color));
                viewHolder.text_vouchers_des.setTextColor(App.getInstance().getResources().getColor(R.color.product_des_color));
                viewHolder.text_vouchers_code.setTextColor(App.getInstance().getResources().getColor(R.color.product_des_color));

                break;
            case EXPIRED:
                viewHolder.image_status.setVisibility(View.VISIBLE);
                viewHolder.image_status.setImageResource(R.drawable.vouchers_expired_icon);

                viewHolder.text_money_icon.setTextColor(App.getInstance().getResources().getColor(R.color.product_des_color));
                viewHolder.text_money.setTextColor(App.getInstance().getResources().getColor(R.color.product_des_color));
                viewHolder.text_limit.setTextColor(App.getInstance().getResources().getColor(R.color.product_des_color));
                viewHolder.text_vouchers_des.setTextColor(App.getInstance().getResources().getColor(R.color.product_des_color));
                viewHolder.text_vouchers_code.setTextColor(App.getInstance().getResources().getColor(R.color.product_des_color));
                break;

            // Available vouchers use the yellow_color resource for currency sign, amount and
            // limit, and the default text colour for description and code.
            case Available:
                viewHolder.text_money_icon.setTextColor(App.getInstance().getResources().getColor(R.color.yellow_color));
                viewHolder.text_money.setTextColor(App.getInstance().getResources().getColor(R.color.yellow_color));
                viewHolder.text_limit.setTextColor(App.getInstance().getResources().getColor(R.color.yellow_color));

                viewHolder.text_vouchers_des.setTextColor(App.getInstance().getResources().getColor(R.color.base_text_color_default));
                viewHolder.text_vouchers_code.setTextColor(App.getInstance().getResources().getColor(R.color.base_text_color_default));
                break;

            case unAvailable:
                viewHolder.text_money_icon.setTextColor(App.getInstance().getResources().getColor(R.color.product_des_color));
                viewHolder.text_money.setTextColor(App.getInstance().getResources().getColor(R.color.product_des_color));
                viewHolder.text_limit.setTextColor(App.getInstance().getResources().getColor(R.color.product_des_color));

                viewHolder.text_vouchers_des.setTextColor(App.getInstance().getResources().getColor(R.color.product_des_color));
                viewHolder.text_vouchers_code.setTextColor(App.getInstance().getResources().getColor(R.color.product_des_color));
                break;
        }

        return convertView;
    }

    private void setLeftViewLayoutParms(RelativeLayout view_money_layout) {

        ViewGroup.LayoutParams para = view_money_layout.getLayoutParams();
        // Integer division gives one seventh of widthTemp; the view's existing params object is
        // changed and set back so the view is laid out again with the new width.
        para.width = widthTemp / 7;
        view_money_layout.setLayoutParams(para);

    }

    /**
     * Caches a voucher row's child views; it is set as the row view's tag so recycled rows skip
     * the lookups.
     */
    class ViewHolder {
        private RelativeLayout view_money_layout;
        TextView text_money_icon;
        TextView text_money;
        TextView text_limit;
        TextView text_vouchers_des;
        TextView text_vouchers_code;
        TextView text_time;

        ImageView image_status;
    }
}

/*
 * Lists saved shipping addresses and lets the user pick one, edit one or delete one. Each row
 * shows the name, phone number and full address, and the address marked isCheck gets the selected
 * icon and highlight colour. The adapter only changes how rows look; all three actions are handed
 * to AddressListItemCallback with the address involved, and the callback owner must update isCheck
 * on the items and refresh the list. getSelectAddress reads the same flag to report the current
 * choice.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.user.AddressDetailInfor;

import java.util.List;

/**
 * 个人中心-收货地址-地址adapter
 */
public class MyAddressAdapter extends BaseAdapter {


    private List<AddressDetailInfor> list;

    /**
     * May be null, in which case edit, delete and select taps do nothing.
     */
    private AddressListItemCallback callback;

    public MyAddressAdapter(List<AddressDetailInfor> list, AddressListItemCallback addressListItemCallback) {
        this.list = list;
        this.callback = addressListItemCallback;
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

    /**
     * Holds the position of the checked row most recently bound in getView; it starts at 0 before
     * any checked row has been drawn.
     */
    private int selectPosition = 0;

    /**
     * 获取选中的地址
     */
    public AddressDetailInfor getSelectAddress() {
        // Scans in list order and returns the first address flagged isCheck. It returns null when
        // none is flagged or the list is empty.
        for (AddressDetailInfor info : list) {
            if (info.isCheck()) {
                return info;
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = App.getInstance().getLayoutInflater().inflate(R.layout.view_address_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.text_name = (TextView) convertView.findViewById(R.id.text_name);
            viewHolder.text_phone = (TextView) convertView.findViewById(R.id.text_phone);
            viewHolder.text_address = (TextView) convertView.findViewById(R.id.text_address);
            viewHolder.text_delete = (TextView) convertView.findViewById(R.id.text_delete);
            viewHolder.text_edit = (TextView) convertView.findViewById(R.id.text_edit);
            viewHolder.text_check_tip = (TextView) convertView.findViewById(R.id.text_check_tip);
            viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AddressDetailInfor addressDetailInfor = list.get(position);
        // Joins province, city, county and detail with single spaces, so the parts A, B, C and D
        // become "A B C D". Province, city and county must be non-null because their names are
        // read directly.
        viewHolder.text_address.setText(addressDetailInfor.getProvince().getName() + " " + addressDetailInfor.getCity().getName()
                + " " + addressDetailInfor.getCounty().getName() + " " + addressDetailInfor.getDetailAddress());
        viewHolder.text_name.setText(addressDetailInfor.getName());
        viewHolder.text_phone.setText(addressDetailInfor.getMobileNumber());
        // The address is stored as the tag of both the delete and edit buttons, so the one shared
        // listener can tell which row was tapped without holding a position.
        viewHolder.text_delete.setTag(addressDetailInfor);
        viewHolder.text_edit.setTag(addressDetailInfor);
        viewHolder.text_delete.setOnClickListener(onClickListener);
        viewHolder.text_edit.setOnClickListener(onClickListener);
        // Both branches set the icon and colour because a recycled row may have been drawn as
        // selected or unselected before.
        if (addressDetailInfor.isCheck()) {
            selectPosition = position;
            viewHolder.checkBox.setImageResource(R.drawable.button_i_01);
            viewHolder.text_check_tip.setTextColor(App.getInstance().getResources().getColor(R.color.title_bar_background));
        } else {
            viewHolder.checkBox.setImageResource(R.drawable.button_i_02);
            viewHolder.text_check_tip.setTextColor(App.getInstance().getResources().getColor(R.color.product_des_color));
        }
        final int clickPosition = position;
        // Tapping the address that is already selected does nothing. For any other address, the
        // callback is told the address and its position, and the adapter itself changes no flag.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!addressDetailInfor.isCheck()) {
                    if (callback != null) {
                        callback.onCheckedDetailAddress(addressDetailInfor, clickPosition);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * One listener serves every row. It tells edit from delete by view id and takes the address
     * from the view tag that getView set, and taps on any other view are ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AddressDetailInfor detailInfor;
            switch (v.getId()) {
                case R.id.text_edit:
                    detailInfor = (AddressDetailInfor) v.getTag();
                    if (callback != null) {
                        callback.onEdit(detailInfor);
                    }
                    break;
                case R.id.text_delete:
                    detailInfor = (AddressDetailInfor) v.getTag();
                    if (callback != null) {
                        callback.onDelete(detailInfor);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Select, delete and edit each pass the address concerned. Select also passes the position the
     * row had when it was last bound.
     */
    public interface AddressListItemCallback {

        void onCheckedDetailAddress(AddressDetailInfor addressDetailInfor, int position);

        void onDelete(AddressDetailInfor detailInfor);

        void onEdit(AddressDetailInfor detailInfor);
    }


    public class ViewHolder {
        TextView text_name;
        TextView text_phone;
        TextView text_address;
        ImageView checkBox;
        TextView text_check_tip;
        TextView text_delete;
        TextView text_edit;
    }
}

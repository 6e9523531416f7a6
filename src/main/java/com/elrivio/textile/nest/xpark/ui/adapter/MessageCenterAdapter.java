/*
 * Lists messages from the message center, each with a type icon and title, its description, its
 * time and an unread marker. Every row is filled from its Message: the message type picks the icon
 * and title string, and the system logic reached through App decides whether the unread dot is
 * visible. Rows are recycled through a ViewHolder kept in the view tag. getItem and getItemId
 * carry no data, so callers work with positions against their own copy of the list.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.system.Message;

import java.util.List;

public class MessageCenterAdapter extends BaseAdapter {


    private List<Message> list;

    public MessageCenterAdapter(List<Message> list) {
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
            convertView = App.getInstance().getLayoutInflater().inflate(R.layout.view_message_center_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.image_picture = (ImageView) convertView.findViewById(R.id.image_picture);
            viewHolder.image_message_tip = (ImageView) convertView.findViewById(R.id.image_message_tip);
            viewHolder.text_title = (TextView) convertView.findViewById(R.id.text_title);
            viewHolder.text_des = (TextView) convertView.findViewById(R.id.text_des);
            viewHolder.text_time = (TextView) convertView.findViewById(R.id.text_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Message message = list.get(position);
        // Description and time are copied from the message as they are, with no formatting.
        viewHolder.text_des.setText(message.getDes());
        viewHolder.text_time.setText(message.getTime());
        // Trade, system and promotion messages each set a matching icon and title. Any other type
        // takes the default branch, which sets neither, so the row keeps whatever icon and title
        // its recycled view last had.
        switch (message.getMessageType()) {
            case TRADE:
                viewHolder.image_picture.setImageResource(R.drawable.message_logistics_icon);
                viewHolder.text_title.setText(R.string.message_type_trade);
                break;
            case SYSTEM:
                viewHolder.image_picture.setImageResource(R.drawable.message_system_icon);
                viewHolder.text_title.setText(R.string.message_type_system);
                break;
            case PROMOTION:
                viewHolder.image_picture.setImageResource(R.drawable.message_promotion_icon);
                viewHolder.text_title.setText(R.string.message_type_pro);
                break;
            default:
                break;
        }
        // Read status is looked up through the system logic for each bind rather than stored on
        // the row. The dot is hidden for read messages and shown otherwise, and both branches set
        // it because recycled rows may carry either state.
        if (App.getInstance().getLogicManager().getSystemLogic().getMessageStatusRead(message)) {
            viewHolder.image_message_tip.setVisibility(View.GONE);
        } else {
            viewHolder.image_message_tip.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView image_picture;
        ImageView image_message_tip;
        TextView text_time;
        TextView text_title;
        TextView text_des;
    }

}

/*
 * Binds a message list to ListView rows. getView inflates view_message_list_item when no row is
 * recycled, then fills the title, time and description from the message at that position.
 * MessageListForSalesAdapter builds on this row.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.system.Message;

import java.util.List;

/**
 * 系统和交易消息列表: title, time and content of each message.
 */
public class MessageListForSystemAdapter extends BaseAdapter {

    /**
     * Private, so subclasses reach messages through getItem. It is read on each call, not copied.
     */
    private List<Message> list;

    public MessageListForSystemAdapter(List<Message> list) {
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
        // A recycled row is reused without inflating, and its three text fields are overwritten
        // every time.
        if (convertView == null) {
            convertView = App.getInstance().getLayoutInflater().inflate(R.layout.view_message_list_item, parent, false);
        }
        Message message = list.get(position);
        ((TextView) convertView.findViewById(R.id.text_title)).setText(message.getTitle());
        ((TextView) convertView.findViewById(R.id.text_time)).setText(message.getTime());
        ((TextView) convertView.findViewById(R.id.text_des)).setText(message.getDes());
        return convertView;
    }
}

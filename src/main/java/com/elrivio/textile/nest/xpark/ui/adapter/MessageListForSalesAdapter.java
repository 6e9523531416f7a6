/*
 * Adds a picture to the message row. The parent binds the text fields, then the row's image view
 * is made visible and loaded from the message's image URL.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.model.system.Message;
import com.elrivio.textile.nest.xpark.utils.UIL;

import java.util.List;

/**
 * 促销消息列表: the system row plus the promotion's picture.
 */
public class MessageListForSalesAdapter extends MessageListForSystemAdapter {

    public MessageListForSalesAdapter(List<Message> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        // Visibility is set on each bind, because the row comes from the layout the parent
        // inflates.
        ImageView image_picture = (ImageView) convertView.findViewById(R.id.image_picture);
        image_picture.setVisibility(View.VISIBLE);
        // The list is private in the parent, so the message is fetched through getItem.
        UIL.display(((Message) getItem(position)).getImageURL(), image_picture, UIL.optionsProduct);
        return convertView;
    }
}

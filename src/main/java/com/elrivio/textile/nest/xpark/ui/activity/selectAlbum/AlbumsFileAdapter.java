/*
 * Feeds a list of album folders straight from the static SelectAlbumActivity.contentList. It keeps
 * no data of its own and shows whatever that list holds when the view next redraws.
 */
package com.elrivio.textile.nest.xpark.ui.activity.selectAlbum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.utils.UIL;

/**
 * Album folders in the order of SelectAlbumActivity.contentList: cover picture, name and count.
 */
public class AlbumsFileAdapter extends BaseAdapter {

    private Context context;

    public AlbumsFileAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reads the shared list on every call. Changes to that list appear only after
        // notifyDataSetChanged.
        return SelectAlbumActivity.contentList.size();
    }

    @Override
    public Object getItem(int position) {
        return SelectAlbumActivity.contentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and rebinds all three views each time, so
        // nothing from the previous folder remains.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_album_file_item, null);
        }
        ImageBucket bucket = SelectAlbumActivity.contentList.get(position);
        // The cover is the bucket's first picture, so each bucket needs at least one image.
        // AlbumHelper creates a bucket only when it adds a picture to it.
        UIL.displayFromSDCard(bucket.imageList.get(0).getImagePath(), (ImageView) convertView.findViewById(R.id.image_picture));
        ((TextView) convertView.findViewById(R.id.text_title)).setText(bucket.bucketName);
        ((TextView) convertView.findViewById(R.id.text_des)).setText(String.valueOf(bucket.count));
        return convertView;
    }
}

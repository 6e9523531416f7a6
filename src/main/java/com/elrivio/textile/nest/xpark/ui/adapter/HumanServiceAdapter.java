/*
 * Shows the photos picked for a service request as a grid of square thumbnails, followed by an
 * "add" tile until the picture limit is reached. Each count, row and bitmap comes from the shared
 * static list AlbumBitmpUtil.tempSelectBitmap rather than from adapter state, so callers change
 * that list and then call refreshAdapter to redraw. The same position check in getCount and
 * getView decides which cell holds the add icon.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.ui.activity.selectAlbum.AlbumBitmpUtil;

/**
 * 体现服务的相机的Adapter
 */
public class HumanServiceAdapter extends BaseAdapter{
    private Context context;
    public HumanServiceAdapter(Context context) {
        this.context = context;
    }
    /**
     * One extra cell is reserved for the add tile while fewer than the maximum are picked; at the
     * maximum the count stops there and no add tile is shown. For example, with a maximum of 3 and
     * 2 picked, the grid has 3 cells.
     */
    public int getCount() {
        if(AlbumBitmpUtil.tempSelectBitmap.size() != GlobalConstants.HUMAN_SERVICE_PICTURE_MAX_NUMBER) {
            return  AlbumBitmpUtil.tempSelectBitmap.size() + 1;
        }
        else{
            return GlobalConstants.HUMAN_SERVICE_PICTURE_MAX_NUMBER;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Raises AlbumBitmpUtil.max by one unless it already equals the number of picked photos, then
     * asks the grid to redraw.
     */
    public void refreshAdapter(){
        if(AlbumBitmpUtil.max == AlbumBitmpUtil.tempSelectBitmap.size()){
            // nothing
        }else{
            AlbumBitmpUtil.max += 1;
        }
        //通知界面重新绘制
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.view_human_service_image_item, null);
            viewHolder = new ViewHolder();
            viewHolder.image_photo = (ImageView) convertView.findViewById(R.id.image_photo);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A reused cell may still hold another photo or be hidden, so both are reset before the
        // new content is bound.
        viewHolder.image_photo.setImageBitmap(null);
        viewHolder.image_photo.setVisibility(View.VISIBLE);
        // The cell just after the last picked photo is the add tile; earlier cells show the picked
        // bitmap at the same index.
        if(AlbumBitmpUtil.tempSelectBitmap.size() == position){
            viewHolder.image_photo.setImageResource(R.drawable.add_icon);

            if(position == GlobalConstants.HUMAN_SERVICE_PICTURE_MAX_NUMBER){
                viewHolder.image_photo.setVisibility(View.GONE);
            }

        }else{
            viewHolder.image_photo.setImageBitmap(AlbumBitmpUtil.tempSelectBitmap.get(position).getBitmap());
        }

        ViewGroup.LayoutParams para= viewHolder.image_photo.getLayoutParams();
        para.height = ALBUM_WIDTH;
        para.width = ALBUM_WIDTH;
        viewHolder.image_photo.setLayoutParams(para);
        return convertView;
    }

    /**
     * Computed once when the class is first used: a 1080-pixel-wide screen gives 1080 / 3 - 60 =
     * 300 pixels per side.
     */
    private static final int ALBUM_WIDTH = App.screen_width / 3 - 60;
    public class ViewHolder{
        public ImageView image_photo;
    }
}

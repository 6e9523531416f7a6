/*
 * Binds a list of pictures to grid cells. Each cell has a toggle button over the picture and a
 * choose mark. On every bind, the checked state and the mark are recomputed from selectedList, so
 * the grid mirrors the selection the caller holds. A tap is passed to the OnItemClickListener
 * along with the toggle, its position, its new state and that cell's choose button.
 */
package com.elrivio.textile.nest.xpark.ui.activity.selectAlbum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.utils.UIL;

import java.util.List;

/**
 * Picture grid of the album screens: a tap on a picture toggles it, and the listener decides
 * whether it joins the selection; the choose mark shows on selected pictures.
 */
public class AlbumsGridViewAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        /**
         * isChecked is the toggle's state after the tap. chooseBt is the choose button of the same
         * cell, so the listener can show or hide it.
         */
        void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt);
    }

    private Context context;
    private List<SelectImageItem> dataList;
    /**
     * Held by reference, and List.contains on it decides which cells show as checked. It has to be
     * the same list the listener changes, or the grid will not follow the selection.
     */
    private List<SelectImageItem> selectedList;
    private OnItemClickListener onItemClickListener;

    public AlbumsGridViewAdapter(Context context, List<SelectImageItem> dataList, List<SelectImageItem> selectedList) {
        this.context = context;
        this.dataList = dataList;
        this.selectedList = selectedList;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.onItemClickListener = l;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_album_grid_item, null);
            // The click listener is attached only when a cell is first inflated. Recycled cells
            // keep it and just receive a new position tag.
            convertView.findViewById(R.id.toggle_button).setOnClickListener(onClickListener);
        }
        SelectImageItem item = dataList.get(position);
        UIL.displayFromSDCard(item.getImagePath(), (ImageView) convertView.findViewById(R.id.image_picture));
        ToggleButton toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
        // The tag carries the current position, so a click on a recycled cell reports the item the
        // cell shows now.
        toggleButton.setTag(position);
        // Matched with List.contains, so selectedList must hold items that compare equal to those
        // in dataList.
        toggleButton.setChecked(selectedList.contains(item));
        // Recomputed on every bind so that a recycled cell does not keep the previous picture's
        // mark.
        convertView.findViewById(R.id.button_choose).setVisibility(toggleButton.isChecked() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ToggleButton toggleButton = (ToggleButton) v;
            // With no listener set, a tap still flips the toggle but nothing else happens. The
            // mark changes only at the next bind.
            if (onItemClickListener != null) {
                // The choose button is looked up through the toggle's parent, so both must sit in
                // the same parent view.
                onItemClickListener.onItemClick(toggleButton, (Integer) v.getTag(), toggleButton.isChecked(),
                        (Button) ((View) v.getParent()).findViewById(R.id.button_choose));
            }
        }
    };
}

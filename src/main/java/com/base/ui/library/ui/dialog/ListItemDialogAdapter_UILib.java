/*
 * Shows each string of the given list as one row using the platform's single-text-line layout,
 * with ArrayAdapter building the view for each position.
 */
package com.base.ui.library.ui.dialog;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 列表对话框的适配器，一行一个文字；持有传入的同一个 list，改动后 notifyDataSetChanged 即可
 */
public class ListItemDialogAdapter_UILib extends ArrayAdapter<String> {

    public ListItemDialogAdapter_UILib(Context context, List<String> data) {
        super(context, android.R.layout.simple_list_item_1, data);
    }
}

package com.elrivio.textile.nest.xpark.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 搜索关键字提示列表: one keyword per row, read from the caller's list.
 */
public class SearchKeywordAdapter extends ArrayAdapter<String> {

    public SearchKeywordAdapter(Context context, List<String> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}

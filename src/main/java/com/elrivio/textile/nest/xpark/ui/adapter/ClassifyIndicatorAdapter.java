/*
 * Feeds a tab indicator with one tab per product classify. getCount is the list size, and getView
 * inflates or reuses a view_classify_indicator_item and sets the classify's title on it.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.ProductClassify;
import com.shizhefei.view.indicator.Indicator;

import java.util.List;

/**
 * 分类标签栏: one tab per classify, showing its title.
 */
public class ClassifyIndicatorAdapter extends Indicator.IndicatorAdapter {

    private List<ProductClassify> list;

    public ClassifyIndicatorAdapter(List<ProductClassify> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused tab view keeps its layout; only the title text is rewritten for the new
        // position.
        if (convertView == null) {
            convertView = App.getInstance().getLayoutInflater().inflate(R.layout.view_classify_indicator_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_indicator_name)).setText(list.get(position).getTitle());
        return convertView;
    }
}

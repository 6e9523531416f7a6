/*
 * Lists past service records, one row per HumanServiceRecord in the list it is given, showing the
 * product title, the requirement text and a picture. Rows are recycled through a ViewHolder kept
 * in the view tag, and the caller owns the list. After changing the list, the caller must notify
 * the adapter, because getCount reads the list size directly. getItem and getItemId do not
 * identify rows, so click handlers work from the position instead.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.HumanServiceRecord;
import com.elrivio.textile.nest.xpark.utils.UIL;

import java.util.List;

/**
 * 服务记录
 */
public class HumanServiceRecordAdapter extends BaseAdapter{

    private List<HumanServiceRecord> list;

    public HumanServiceRecordAdapter(List<HumanServiceRecord> list) {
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
        ViewHolder viewHolder = null;
        if(convertView == null){
            // Inflating against the parent without attaching it lets the row keep the layout
            // parameters from its XML.
            convertView = App.getInstance().getLayoutInflater().inflate(R.layout.view_human_service_record_item,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.text_name = (TextView) convertView.findViewById(R.id.text_name);
            viewHolder.text_des = (TextView) convertView.findViewById(R.id.text_des);
            viewHolder.image_picture = (ImageView) convertView.findViewById(R.id.image_picture);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HumanServiceRecord humanServiceRecord = list.get(position);
        // The label "{产品描述}" is exactly six characters, which is why the span from 0 to 6 colours
        // only the label and leaves the title in the default colour.
        SpannableString spannableStringName = new SpannableString("{产品描述}" + humanServiceRecord.getTitle());
        spannableStringName.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.title_bar_background)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.text_name.setText(spannableStringName);
        // "{需求说明}" is also six characters long, so the same 0 to 6 span colours just this label.
        SpannableString spannableStringDes = new SpannableString("{需求说明}" + humanServiceRecord.getDes());
        spannableStringDes.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.title_bar_background)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.text_des.setText(spannableStringDes);
        // The picture is loaded by URL through UIL, and default_product is shown as the
        // placeholder or fallback image.
        UIL.display(humanServiceRecord.getImageUrl(),viewHolder.image_picture,UIL.getOption(R.drawable.default_product));
        return convertView;
    }

    private class ViewHolder{
        public ImageView image_picture;
        public TextView text_name;
        public TextView text_des;
    }
}

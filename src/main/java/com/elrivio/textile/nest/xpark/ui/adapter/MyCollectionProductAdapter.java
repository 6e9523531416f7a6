/*
 * Lists the user's saved (collected) products, each with a picture, name, price, characteristic
 * line and type label. Each row is filled from its Product: the price comes from the first colour
 * entry and the sale unit, and the picture from the first image, through UIL. The characteristic
 * line is hidden when there is no description and otherwise shown with a coloured prefix. Rows are
 * recycled through a ViewHolder kept in the view tag, and the caller must notify the adapter after
 * changing the shared list.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;
import com.elrivio.textile.nest.xpark.utils.UIL;

import java.util.List;

/**
 * 个人中心--收藏商品
 */
public class MyCollectionProductAdapter extends BaseAdapter {

    private List<Product> list;

    public MyCollectionProductAdapter(List<Product> list) {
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
            convertView = App.getInstance().getLayoutInflater().inflate(R.layout.view_collection_product_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.image_picture = (ImageView) convertView.findViewById(R.id.image_picture);
            viewHolder.text_title = (TextView) convertView.findViewById(R.id.text_title);
            viewHolder.text_des = (TextView) convertView.findViewById(R.id.text_des);
            viewHolder.text_price = (TextView) convertView.findViewById(R.id.text_price);
            viewHolder.text_type = (TextView) convertView.findViewById(R.id.text_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Product product = list.get(position);
        viewHolder.text_title.setText(product.getName());
        // This plain text is replaced just below by the formatted characteristic line whenever the
        // description is not empty.
        viewHolder.text_des.setText(product.getDes());
        // Price comes from the first colour and the picture from the first image. An empty colour
        // list throws IndexOutOfBoundsException; an empty image list shows the default picture.
        viewHolder.text_price.setText(DataFactoryUtil.formatPrice(product.getColorList().get(0).getPrice(),product.getSaleUnit()));
        UIL.display(product.getImageList().isEmpty() ? "" : product.getImageList().get(0).getImageUrl(),viewHolder.image_picture,UIL.getOption(R.drawable.default_product));
        // An empty or null description makes the line INVISIBLE rather than GONE. The row keeps
        // the same height either way, and the raw text set earlier stays hidden.
        if (TextUtils.isEmpty(product.getDes())) {
            viewHolder.text_des.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.text_des.setVisibility(View.VISIBLE);
            // The description is inserted into the format_characteristic string resource, and the
            // first six characters of the result are coloured with the title bar colour.
            SpannableString spannableStringCharacter = new SpannableString(App.getInstance().getResources().getString(R.string.format_characteristic, product.getDes()));
            spannableStringCharacter.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.title_bar_background)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.text_des.setText(spannableStringCharacter);
        }
        // Every row gets the same specimen label, whatever product it shows.
        viewHolder.text_type.setText(R.string.product_type_specimen);
        return convertView;
    }


    class ViewHolder {
        ImageView image_picture;
        TextView text_title;
        TextView text_des;
        TextView text_price;
        TextView text_type;
    }

}

/*
 * Binds a list of Product objects to rows that show a collected sample's picture, title,
 * description, price and type label. getView inflates the row layout only when no recycled view is
 * offered, and keeps the row's child views in a ViewHolder stored as the view's tag so later binds
 * reuse them. The list passed to the constructor is held by reference and read on every getCount
 * and getView call, so changes to it appear after notifyDataSetChanged.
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
 * 收藏样品show条适配器
 */
public class MyCollectionSampleAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; getCount and getView read it directly, so a null list makes
     * getCount throw.
     */
    private List<Product> list;

    public MyCollectionSampleAdapter(List<Product> list) {
        this.list = list;
    }

    @Override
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
        // Inflate only when nothing is recycled; the ViewHolder set as the tag lets a reused row
        // skip the findViewById lookups.
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it, because the list view adds the row itself.
            convertView = App.getInstance().getLayoutInflater().inflate(R.layout.view_collection_sample_item, parent, false);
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

        // The list view asks only for positions in 0..getCount()-1, so this lookup stays in range.
        Product product = list.get(position);

        viewHolder.text_title.setText(product.getName());

        // This plain text is replaced below with a styled string whenever the description is
        // non-empty.
        viewHolder.text_des.setText(product.getDes());

        // Price and picture come from the first colour and the first image. A product whose colour
        // list is empty throws here; an empty image list shows the default picture.
        viewHolder.text_price.setText(
                DataFactoryUtil.formatPrice(
                        product.getColorList().get(0).getPrice(), product.getSaleUnit()
                )
        );
        UIL.display(product.getImageList().isEmpty() ? "" : product.getImageList().get(0).getImageUrl(), viewHolder.image_picture, UIL.getOption(R.drawable.default_product));
        // 描述是否显示
        if (TextUtils.isEmpty(product.getDes())) {
            // INVISIBLE, unlike GONE, keeps the text's space, so rows without a description keep
            // the same layout height.
            viewHolder.text_des.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.text_des.setVisibility(View.VISIBLE);
            // The description is inserted into the format_characteristic resource string, then
            // characters 0 to 5 are coloured with title_bar_background; the formatted text must be
            // at least six characters long or setSpan throws.
            SpannableString ss = new SpannableString(App.getInstance().getResources().getString(R.string.format_characteristic, product.getDes()));
            ss.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.title_bar_background)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.text_des.setText(ss);
        }

        // Maps the product type enum to a label resource; a null type makes the switch throw a
        // NullPointerException.
        switch (product.getProductType()) {
            case COLOUR:
                viewHolder.text_type.setText(R.string.product_type_color);
                break;
            case BOOK:
                viewHolder.text_type.setText(R.string.product_type_book);
                break;
            case GIFT:
                viewHolder.text_type.setText(R.string.product_type_gift);
                break;
            case SPECIMEN:
                viewHolder.text_type.setText(R.string.product_type_specimen);
                break;
            case CASHCOMMODITY:
                viewHolder.text_type.setText(R.string.product_type_cash);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Caches the row's child views; one instance lives in each inflated row's tag.
     */
    class ViewHolder {
        /**商品图像*/
        ImageView image_picture;
        /**商品标题*/
        TextView text_title;
        /**商品描述*/
        TextView text_des;
        /**商品价格*/
        TextView text_price;
        /**商品类型*/
        TextView text_type;
    }
}

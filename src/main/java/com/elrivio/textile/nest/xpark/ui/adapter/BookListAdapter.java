/*
 * Adapts a product list to ListView rows. getView hands each product to the static bindProduct,
 * which inflates or reuses a row and writes the name, description, formatted price and first
 * picture into it. Items are the list entries and ids are their positions.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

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
 * 开发样集合(样册)列表, one product per row; the screen handles the row clicks.
 */
public class BookListAdapter extends BaseAdapter {

    /**
     * Held by reference, so getCount reads the list's current size on each call.
     */
    private List<Product> list;

    public BookListAdapter(List<Product> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindProduct(list.get(position), convertView, parent);
    }

    /** Fills one row of view_product_list_item; CreativeFabricsListAdapter uses it too. */
    static View bindProduct(Product product, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Every field is written on each bind, so no value from
        // a previous product is left behind.
        if (convertView == null) {
            convertView = App.getInstance().getLayoutInflater().inflate(R.layout.view_product_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_name)).setText(product.getName());
        ((TextView) convertView.findViewById(R.id.text_des)).setText(product.getDes());
        ((TextView) convertView.findViewById(R.id.text_price)).setText(DataFactoryUtil.formatPrice(product.getColorList().get(0).getPrice(), product.getSaleUnit()));
        // The price comes from the first colour, so each product needs at least one colour entry.
        // A product without images passes an empty address, together with the option built from
        // default_product.
        UIL.display(product.getImageList().isEmpty() ? "" : product.getImageList().get(0).getImageUrl(),
                (ImageView) convertView.findViewById(R.id.image_picture), UIL.getOption(R.drawable.default_product));
        return convertView;
    }
}

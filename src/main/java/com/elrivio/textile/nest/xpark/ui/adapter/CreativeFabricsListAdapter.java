/*
 * Lists products as ListView rows laid out like the book list, because getView goes through
 * BookListAdapter.bindProduct. Items are the list entries and ids are their positions.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrivio.textile.nest.xpark.model.product.Product;

import java.util.List;

/**
 * 创意面料列表, one product per row; the screen handles the row clicks.
 */
public class CreativeFabricsListAdapter extends BaseAdapter {

    private List<Product> list;

    public CreativeFabricsListAdapter(List<Product> list) {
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
        // The same precondition holds as there: each product needs at least one colour for its
        // price.
        return BookListAdapter.bindProduct(list.get(position), convertView, parent);
    }
}

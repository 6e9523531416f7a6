/*
 * Shows a product list as a two-column grid inside a row-based adapter, so that each row holds two
 * products. getCount rounds the product count up to whole rows. getView maps row r to list indices
 * 2r and 2r+1 and fills both cells through per-cell holders. Clicking a product image opens a page
 * chosen by the adapter type, and the product is passed in a Bundle.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ui.library.ui.view.ActivityManager;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductType;
import com.elrivio.textile.nest.xpark.ui.activity.product.ProductDetailsActivity;
import com.elrivio.textile.nest.xpark.ui.activity.product.ProductSpotActivity;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;
import com.elrivio.textile.nest.xpark.utils.UIL;

import java.util.ArrayList;
import java.util.List;

public class RollingStockAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced by the constructor's argument, which is stored by reference.
     */
    private List<Product> list = new ArrayList<>();
    /**
     * The side length in pixels given to each square product image.
     */
    private int width;
    /**
     * Must match the two cells in the row layout; setupItem and ViewHolder are built for exactly
     * two.
     */
    private final int COLUMN_COUNT = 2;
    /**
     * Read when an image is clicked, not when it is bound, so changing it later through
     * setAdapterType also changes where images already shown will lead.
     */
    private int type = 1;

    public RollingStockAdapter(List<Product> list, Context context) {

        // 30 is taken off the screen width before it is split, so a 1080-wide screen gives images
        // (1080 - 30) / 2 = 525 across.
        width = (App.screen_width - 30) / COLUMN_COUNT;

        this.list = list;
        this.context = context;
    }

    public void setAdapterType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {

        // Rounds up so that a last, half-filled row is still counted: 5 products give 5 / 2 + 1 =
        // 3 rows, and 4 give 2.
        int count = 0;
        if (list.size() % COLUMN_COUNT > 0) {
            count = list.size() / COLUMN_COUNT + 1;
        } else {
            count = list.size() / COLUMN_COUNT;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Only a new inflation builds and tags a holder; a recycled row already carries one.
        if (view == null) {
            view = App.getInstance().getLayoutInflater().inflate(R.layout.view_bulkshear_spot_item, parent, false);
            holder = new ViewHolder();
            initViewHolder(holder, view);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        setupItem(position, holder);
        return view;

    }

    private void initViewHolder(ViewHolder holder, View convertView) {
        holder.holderItem1.view_item = (RelativeLayout) convertView.findViewById(R.id.view_item1);
        holder.holderItem1.image_picture = (ImageView) convertView.findViewById(R.id.image_picture1);
        holder.holderItem1.text_name = (TextView) convertView.findViewById(R.id.text_name1);
        holder.holderItem1.text_des = (TextView) convertView.findViewById(R.id.text_des1);
        holder.holderItem1.text_price = (TextView) convertView.findViewById(R.id.text_price1);
        holder.holderItem1.text_inventory = (TextView) convertView.findViewById(R.id.text_inventory1);

        holder.holderItem2.view_item = (RelativeLayout) convertView.findViewById(R.id.view_item2);
        holder.holderItem2.image_picture = (ImageView) convertView.findViewById(R.id.image_picture2);
        holder.holderItem2.text_name = (TextView) convertView.findViewById(R.id.text_name2);
        holder.holderItem2.text_des = (TextView) convertView.findViewById(R.id.text_des2);
        holder.holderItem2.text_price = (TextView) convertView.findViewById(R.id.text_price2);
        holder.holderItem2.text_inventory = (TextView) convertView.findViewById(R.id.text_inventory2);

        // Image sizes are set once per inflated row, since width does not change after
        // construction.
        setImageLayoutParms(holder.holderItem1.image_picture);
        setImageLayoutParms(holder.holderItem2.image_picture);

        convertView.setTag(holder);
    }

    private void setImageLayoutParms(ImageView imageView) {
        ViewGroup.LayoutParams para = imageView.getLayoutParams();
        para.height = width;
        para.width = width;
        imageView.setLayoutParams(para);
    }


    private void setupItem(int position, ViewHolder viewHodler) {
        // Row 2 fills indices 4 and 5; the second index may be past the end of the list.
        setViewHodlerItem(viewHodler.holderItem1, position * COLUMN_COUNT);
        setViewHodlerItem(viewHodler.holderItem2, position * COLUMN_COUNT + 1);
    }

    private void setViewHodlerItem(ViewItemHolder holder, int position) {
        // Recycled cells may have been hidden by an earlier bind, so visibility is reset before
        // checking the index.
        holder.view_item.setVisibility(View.VISIBLE);
        if (list.size() <= position) {
            // INVISIBLE rather than GONE keeps the empty cell's space, so a lone product in the
            // last row stays in the first column width.
            holder.view_item.setVisibility(View.INVISIBLE);
            return;
        }
        final Product product = list.get(position);
        if (product != null) {
            holder.text_name.setText(product.getName());
            holder.text_des.setText(product.getDes());

            // The price comes from the first colour entry, so every product here needs at least
            // one colour, or get(0) throws.
            holder.text_price.setText(DataFactoryUtil.formatPrice(product.getColorList().get(0).getPrice(), product.getSaleUnit()));

            // An empty image list passes an empty string rather than reading an element that is
            // not there; the default_product drawable is given through UIL.getOption.
            UIL.display(product.getImageList().isEmpty() ? "" : product.getImageList().get(0).getImageUrl(), holder.image_picture, UIL.getOption(R.drawable.default_product));

            // Only the image receives the click listener, not the rest of the cell.
            addEve(holder.image_picture, product);
        }

    }

    private void addEve(View v, final Product product) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is only attached for non-null products, so this check does not
                // change anything in the current flow.
                if (product == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                switch (type) {
                    // Marks the product as a cash commodity before it is serialized into the
                    // Bundle. The change is made on the same Product object that is held in the
                    // list.
                    case 1://库存商品进入到点单页面
                        product.setProductType(ProductType.CASHCOMMODITY);
                        bundle.putSerializable("intent_key_spot_product", product);

                        ActivityManager.getInstance().startChildActivity(context, ProductSpotActivity.class, bundle);
                        break;
                    // Uses the same extra key and target page as type 1, but marks the product as
                    // a promotion.
                    case 3://进入促销商品到点单页面
                        product.setProductType(ProductType.Promotion);
                        bundle.putSerializable("intent_key_spot_product", product);

                        ActivityManager.getInstance().startChildActivity(context, ProductSpotActivity.class, bundle);
                        break;

                    // Any other type, including 2, opens the detail page under a different extra
                    // key.
                    default://跳转到商品详情
                        bundle.putSerializable("intent_key_product", product);
                        ActivityManager.getInstance().startChildActivity(context, ProductDetailsActivity.class, bundle);
                        break;
                }
            }
        });
    }

    /**
     * Holds both cells of one row, and each cell's views are filled by initViewHolder.
     */
    private class ViewHolder {
        public ViewItemHolder holderItem1 = new ViewItemHolder();
        public ViewItemHolder holderItem2 = new ViewItemHolder();
    }

    private class ViewItemHolder {
        public RelativeLayout view_item;
        public ImageView image_picture;
        public TextView text_name;
        public TextView text_des;
        public TextView text_price;
        public TextView text_inventory;
    }
}

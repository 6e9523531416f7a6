/*
 * Shows products as a two-column grid built from single-column list rows: row n holds products 2n
 * and 2n+1, and getCount rounds the product count up to whole rows. getView inflates the free-card
 * row layout once and caches both cells' views in a ViewHolder kept as the row tag. setupItem then
 * fills each cell, or hides it when the list has run out. Images are squared to about half the
 * screen width, and tapping one opens the product details screen with the product in a Bundle.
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
import com.base.ui.library.util.software.DisplayMetricsUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductType;
import com.elrivio.textile.nest.xpark.ui.activity.product.ProductDetailsActivity;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;
import com.elrivio.textile.nest.xpark.utils.UIL;

import java.util.ArrayList;
import java.util.List;

public class FreeCardAdapter extends BaseAdapter {

	/**
	 * Shares the caller's list by reference; the constructor replaces this empty default.
	 */
	private List<Product> list = new ArrayList<>();
	private final int COLUMN_COUNT = 2;
	private Context context;
	private ProductType type;

	public FreeCardAdapter(List<Product> list, Context context, ProductType type) {
		super();
		this.list = list;
		this.type = type;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Ceiling of size / 2: 7 products give 3 + 1 = 4 rows, 6 give 3, and none give 0.
		return list.size() % COLUMN_COUNT > 0 ? (list.size() / COLUMN_COUNT + 1) : (list.size() / COLUMN_COUNT);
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
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated against the parent without attaching; the holder lookups then run once and
			// are stored as the tag for reuse.
			convertView = App.getInstance().getLayoutInflater().inflate(R.layout.view_free_cart_item, parent, false);
			holder = new ViewHolder();
			initViewHolder(holder, convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setupItem(position, holder);
		return convertView;
	}

	private void initViewHolder(ViewHolder holder, View view) {
		holder.holderItem1.view_item = (RelativeLayout) view.findViewById(R.id.view_item1);
		holder.holderItem1.image_picture = (ImageView) view.findViewById(R.id.image_picture1);
		holder.holderItem1.text_name = (TextView) view.findViewById(R.id.text_name1);
		holder.holderItem1.text_des = (TextView) view.findViewById(R.id.text_des1);
		holder.holderItem1.text_price = (TextView) view.findViewById(R.id.text_price1);

		holder.holderItem2.view_item = (RelativeLayout) view.findViewById(R.id.view_item2);
		holder.holderItem2.image_picture = (ImageView) view.findViewById(R.id.image_picture2);
		holder.holderItem2.text_name = (TextView) view.findViewById(R.id.text_name2);
		holder.holderItem2.text_des = (TextView) view.findViewById(R.id.text_des2);
		holder.holderItem2.text_price = (TextView) view.findViewById(R.id.text_price2);

		setImageLayoutParms(holder.holderItem1.image_picture);
		setImageLayoutParms(holder.holderItem2.image_picture);
		view.setTag(holder);
	}

	private void setImageLayoutParms(ImageView imageView) {
		// Recomputed for each image from the current screen width as half of it less 5, so 1080
		// gives 1080 / 2 - 5 = 535 pixels square.
		int width = DisplayMetricsUtil.getScreenWidth(App.getInstance()) / 2 - 5;
		ViewGroup.LayoutParams para = imageView.getLayoutParams();
		para.height = width;
		para.width = width;
		imageView.setLayoutParams(para);
	}

	private void setupItem(int position, ViewHolder viewHodler) {
		// Row 3 fills its cells with products 6 and 7; on an odd-length list the last row's second
		// index equals the size and that cell is hidden.
		setViewHodlerItem(viewHodler.holderItem1, position * COLUMN_COUNT);
		setViewHodlerItem(viewHodler.holderItem2, position * COLUMN_COUNT + 1);
	}

	private void setViewHodlerItem(ViewItemHolder holder, int position) {
		// Visible is restored first because a recycled row may carry a hidden right cell;
		// INVISIBLE keeps the missing cell's space so the left one stays at half width.
		holder.view_item.setVisibility(View.VISIBLE);
		if (list.size() <= position) {
			holder.view_item.setVisibility(View.INVISIBLE);
		} else {
			Product product = list.get(position);
			if (product != null) {
				holder.text_name.setText(product.getName());
				holder.text_des.setText(product.getDes());
				// Price is the first colour's price with the product's sale unit, so each product
				// needs at least one colour entry.
				holder.text_price.setText(DataFactoryUtil.formatPrice(product.getColorList().get(0).getPrice(),
						product.getSaleUnit()));
				// An empty image list yields an empty URL, and UIL is given default_product as the
				// placeholder option.
				String imageUrl = product.getImageList().isEmpty() ? "" : product.getImageList().get(0).getImageUrl();
				UIL.display(imageUrl, holder.image_picture,UIL.getOption(R.drawable.default_product));
				// Replaced on each bind, so the image opens whichever product it now shows.
				addEve(holder.image_picture, product);

			}
		}
	}

	private void addEve(View v, final Product product) {
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (product == null)
					return;
				Bundle bundle = new Bundle();
				// Sent as a Serializable extra under the key intent_key_product.
				bundle.putSerializable("intent_key_product", product);
				ActivityManager.getInstance().startChildActivity(context, ProductDetailsActivity.class, bundle);
			}
		});
	}

	/**
	 * Holds the left and right cell views for one row.
	 */
	private class ViewHolder {
		public ViewItemHolder holderItem1 = new ViewItemHolder();
		public ViewItemHolder holderItem2 = new ViewItemHolder();
	}

	private class ViewItemHolder {
		public ImageView image_picture;
		public TextView text_name;
		public TextView text_des;
		public TextView text_price;
		public RelativeLayout view_item;
	}

}

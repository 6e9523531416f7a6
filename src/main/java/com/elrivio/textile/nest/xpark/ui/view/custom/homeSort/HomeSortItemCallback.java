/*
 * Both home sort views report taps through these three methods: the banner with its sort, one
 * product, or the whole sort for more.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom.homeSort;

import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductSort;

public interface HomeSortItemCallback {
    void onBannerClickListener(ProductSort productSort, Product product);
    void onItemClickListener(Product product);
    void onMoreClickListener(ProductSort productSort);
}

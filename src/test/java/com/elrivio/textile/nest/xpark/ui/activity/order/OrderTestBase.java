package com.elrivio.textile.nest.xpark.ui.activity.order;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductColor;
import com.elrivio.textile.nest.xpark.model.product.ProductType;
import com.elrivio.textile.nest.xpark.model.product.ShopCartProduct;
import com.elrivio.textile.nest.xpark.ui.activity.user.UserTestBase;

import org.robolectric.Robolectric;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Arrays;

/** Cart and order tests: the seeded member DEMO has an address and orders in every state. */
public abstract class OrderTestBase extends UserTestBase {
    public static final String DEMO = "13700137000";

    /** A cart line of a stock product as the product screens make it. */
    public static ShopCartProduct item(int productId, int sku, double price, int number) {
        Product p = new Product();
        p.setId(productId);
        p.setName("商品" + productId);
        p.setSaleUnit("米");
        ProductColor c = new ProductColor();
        c.setId(sku);
        c.setName("白色");
        c.setPrice(price);
        c.setInventory(1000);
        c.setSelectNumber(number);
        return new ShopCartProduct(p, c, ProductType.CASHCOMMODITY);
    }

    /** Puts lines into the signed-in member's server cart as the product screens do, and opens the cart with them all checked. */
    public static ShopCartActivity cartWith(ShopCartProduct... lines) throws Exception {
        App.getInstance().getLogicManager().getProductLogic().addProductToShopCartToServer(Arrays.asList(lines));
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        ListView list = (ListView) cart.findViewById(R.id.list_view);
        assertWaits(() -> adapter(list).getCount() == lines.length);
        ((CheckBox) cart.findViewById(R.id.checkbox_all)).setChecked(true);
        return cart;
    }

    /**
     * Pull to refresh, with no header animation: one that takes time never ends on a paused looper.
     * As a user, it waits for the replies under way and for the header to close: a pull before that is ignored.
     */
    public static void pull(View frame) throws Exception {
        PtrFrameLayout f = (PtrFrameLayout) frame;
        assertWaits(() -> idle() && !f.isAutoRefresh());
        f.setDurationToClose(0);
        f.setDurationToCloseHeader(0);
        f.autoRefresh(true, 0);
    }

    /** Row i of a list, bound by its adapter. */
    public static View row(ListView l, int i) {
        return adapter(l).getView(i, null, l);
    }

    /** Index of the row of this list whose texts contain text, or -1. */
    public static int rowWith(ListView l, String text) {
        for (int i = 0; i < adapter(l).getCount(); i++) if (texts(row(l, i)).contains(text)) return i;
        return -1;
    }

    public static void assertWaits(java.util.function.BooleanSupplier cond) throws Exception {
        assertTrue(waitFor(cond));
    }
}

/*
 * Checks that the signed-out cart, which ProductLogic keeps in the global database, merges,
 * updates, reloads and removes lines. The test opens the global database, stores four lines and
 * changes one count. It then closes the DBManager and puts a new one into App's private dbManager
 * field by reflection before reading back, so the lines must come from storage rather than from
 * the old manager. Removing a line and adding the colour card again then check the stored rows.
 */
package com.elrivio.textile.nest.xpark.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.elrivio.textile.nest.xpark.XparkTestBase;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.db.DBManager;
import com.elrivio.textile.nest.xpark.model.product.FreeColorData;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductColor;
import com.elrivio.textile.nest.xpark.model.product.ProductType;
import com.elrivio.textile.nest.xpark.model.product.ShopCartProduct;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** The logged-out cart lives in SQLite: it merges, updates and removes lines and survives a new DBManager. */
public class ProductLogicCartCacheTest extends XparkTestBase {

    /**
     * Builds a cart line for one product and one sku at a price of 2.5, with the sku's selected
     * number as the count. lineType is passed separately, so a line's type can differ from its
     * product's type, as it does for the colour card below.
     */
    private static ShopCartProduct line(int productId, ProductType productType, int skuId, int number, ProductType lineType) {
        Product product = new Product();
        product.setId(productId);
        product.setProductType(productType);
        ProductColor color = new ProductColor();
        color.setId(skuId);
        color.setPrice(2.5);
        color.setSelectNumber(number);
        return new ShopCartProduct(product, color, lineType);
    }

    @Test
    public void cartCacheKeepsLinesAcrossANewDbManager() throws Exception {
        App.getInstance().getDbManager().openGlobalDb();
        ProductLogic logic = App.getInstance().getLogicManager().getProductLogic();
        // Two lines of the same product with different skus, 70 and 71, stay separate rows; the
        // third line in the add below repeats sku 70.
        ShopCartProduct a = line(7, ProductType.CASHCOMMODITY, 70, 3, ProductType.CASHCOMMODITY);
        ShopCartProduct b = line(7, ProductType.CASHCOMMODITY, 71, 2, ProductType.CASHCOMMODITY);
        // a colour card of a sample is stored under the card's own product and sku
        ShopCartProduct card = line(8, ProductType.SPECIMEN, 80, 1, ProductType.COLOUR);
        FreeColorData free = new FreeColorData();
        free.setProductId(9);
        free.setSkuId(90);
        card.getProduct().setFreeColorData(free);

        // The two sku 70 lines merge into one row, 3 + 2 = 5, so four lines in become three rows.
        logic.addProductToShopCartToCache(Arrays.asList(a, b, line(7, ProductType.CASHCOMMODITY, 70, 2, ProductType.CASHCOMMODITY), card));
        // Sets the count of sku 71 to 4, replacing its 2 rather than adding to it.
        logic.updataShopCartProductNumber(b, 4);

        App.getInstance().getDbManager().close();
        // A new DBManager holds nothing the old one kept in memory, so the reopened global
        // database must hold the cart on its own.
        Field field = App.class.getDeclaredField("dbManager");
        field.setAccessible(true);
        field.set(App.getInstance(), new DBManager(App.getInstance()));
        App.getInstance().getDbManager().openGlobalDb();

        List<ShopCartProduct> cart = logic.getShopCartListToCache();
        assertEquals(3, cart.size());
        // Rows come back in the order they were added: sku 70 with 5, sku 71 with 4, then the card
        // with 1 under sku 90 from its FreeColorData, not under sku 80.
        assertEquals("70x5 71x4 90x1", cart.get(0).getSelectColor().getId() + "x" + cart.get(0).getSelectColor().getSelectNumber()
                + " " + cart.get(1).getSelectColor().getId() + "x" + cart.get(1).getSelectColor().getSelectNumber()
                + " " + cart.get(2).getSelectColor().getId() + "x" + cart.get(2).getSelectColor().getSelectNumber());
        assertEquals(ProductType.COLOUR, cart.get(2).getProductType());
        assertEquals(9, cart.get(2).getProduct().getFreeColorData().getProductId());
        // the cart screen ticks lines by id
        assertNotEquals(cart.get(0).getId(), cart.get(1).getId());

        // Removing line a drops the merged sku 70 row, which leaves sku 71 first.
        logic.removeProductToShopCartToCache(a);
        cart = logic.getShopCartListToCache();
        assertEquals(2, cart.size());
        assertEquals(71, cart.get(0).getSelectColor().getId());
        // the card added again merges with the line stored under the card's ids
        logic.addProductToShopCartToCache(Arrays.asList(card));
        cart = logic.getShopCartListToCache();
        assertEquals(2, cart.size());
        // The card's stored count goes from 1 to 2, and its row stays second after sku 71.
        assertEquals(2, cart.get(1).getSelectColor().getSelectNumber());
    }
}

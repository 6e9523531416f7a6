/*
 * Exercises DataFactoryUtil's pure helpers: phone number checks that report through toasts, price
 * and weight formatting, freight calculation from a FreightParameter, and the JSON built from cart
 * lines. Each expected value is a worked example of the rule it checks.
 */
package com.elrivio.textile.nest.xpark.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrivio.textile.nest.xpark.XparkTestBase;
import com.elrivio.textile.nest.xpark.model.product.FreightParameter;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductColor;
import com.elrivio.textile.nest.xpark.model.product.ProductType;
import com.elrivio.textile.nest.xpark.model.product.ShopCartProduct;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class DataFactoryUtilTest extends XparkTestBase {

    @Test
    public void mobileCheckTellsWhatIsWrong() {
        assertTrue(DataFactoryUtil.isMobilePhoneNumber("13812345678"));
        // An empty number fails with its own toast, which ShadowToast reads back.
        assertFalse(DataFactoryUtil.isMobilePhoneNumber(""));
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // Eleven digits are not enough: a number starting with 12 fails with a different toast
        // than empty input.
        assertFalse(DataFactoryUtil.isMobilePhoneNumber("12812345678"));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pricesWeightsAndFreightAddUp() throws Exception {
        // A zero price is shown as the free wording instead of a number; whole prices drop
        // decimals and add the unit after a slash, and a null unit drops the slash part.
        assertEquals("免费", DataFactoryUtil.formatPrice(0, "米"));
        assertEquals("12元/米", DataFactoryUtil.formatPrice(12, "米"));
        assertEquals("12.5元", DataFactoryUtil.formatPrice(12.5, null));
        assertEquals("￥85.00", DataFactoryUtil.formatPrice2(85));
        // Length and weight convert as 30 divided by 1.5, giving 20; a zero second argument yields
        // 0 instead of a division by zero.
        assertEquals(20.0, DataFactoryUtil.formatProductmToKg(30, 1.5), 1e-9);
        assertEquals(0.0, DataFactoryUtil.formatProductmToKg(30, 0), 1e-9);

        FreightParameter freight = new FreightParameter();
        freight.setBaseFreight(10);
        freight.setBaseWeight(1);
        freight.setContinuedFreight(5);
        // No weight means no freight.
        assertEquals(0.0, DataFactoryUtil.formatProductFreight(0, freight), 1e-9);
        // 0.5 is under the 1 unit base weight, so only the base freight of 10 is charged.
        assertEquals(10.0, DataFactoryUtil.formatProductFreight(0.5, freight), 1e-9);
        // 3 units: base 10 for the first unit plus 2 extra units at 5 each gives 20.
        assertEquals(20.0, DataFactoryUtil.formatProductFreight(3, freight), 1e-9);

        Product product = new Product();
        product.setId(7);
        ProductColor color = new ProductColor();
        color.setId(70);
        color.setPrice(2.5);
        color.setSelectNumber(4);
        // Two identical lines stay as two JSON entries; they are not merged.
        JSONArray lines = new JSONArray(DataFactoryUtil.ShopCartProductlistToJson(
                Arrays.asList(new ShopCartProduct(product, color, ProductType.CASHCOMMODITY), new ShopCartProduct(product, color, ProductType.CASHCOMMODITY))));
        assertEquals(2, lines.length());
        // order_line_total is price times quantity: 2.5 times 4 gives 10.
        assertEquals(10.0, lines.getJSONObject(1).getDouble("order_line_total"), 1e-9);
        // An empty cart serialises to an empty JSON array, not null.
        assertEquals("[]", DataFactoryUtil.productListToJson(Collections.<ShopCartProduct>emptyList()));
    }
}

/*
 * Checks the favourites screen for a newly logged-in user. Two products are collected through the
 * product logic first. The one of type SPECIMEN shows in the goods list, and the COLOUR one shows
 * in the samples list. Removing the sample by long press leaves its list empty with the empty text
 * showing, and the goods list is left as it was.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductType;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyCollectionListActivityTest extends UserTestBase {

    private static void collect(int id, ProductType type) {
        // Only the id and type are set, which is all the collection call is given here.
        Product p = new Product();
        p.setId(id);
        p.setProductType(type);
        App.getInstance().getLogicManager().getProductLogic().collectionProduct(p);
    }

    @Test
    public void goodsAndSamplesWithRemoval() throws Exception {
        loginNew();
        collect(13, ProductType.SPECIMEN);
        collect(38, ProductType.COLOUR);
        MyCollectionListActivity a = Robolectric.buildActivity(MyCollectionListActivity.class).setup().get();
        ListView goods = (ListView) a.findViewById(R.id.listView_product), samples = (ListView) a.findViewById(R.id.listView_sample);
        assertTrue(waitFor(() -> rows(goods) == 1));
        assertTrue(texts(goods.getAdapter().getView(0, null, goods)).contains("天丝棉"));

        a.findViewById(R.id.view_sample).performClick();
        assertTrue(waitFor(() -> rows(samples) == 1));
        assertTrue(texts(samples.getAdapter().getView(0, null, samples)).contains("全棉府绸色卡"));
        // The long-click listener is called directly for position 0, with no row view, and the
        // dialog is then confirmed.
        samples.getOnItemLongClickListener().onItemLongClick(samples, null, 0, 0);
        tapDialog(R.id.ui_lib_button_right);
        TextView empty = (TextView) a.findViewById(R.id.text_empty);
        assertTrue(waitFor(() -> rows(samples) == 0 && empty.getVisibility() == View.VISIBLE));
        assertEquals("还没有收藏的样品", empty.getText().toString());
        // Removing the sample does not change the goods list.
        assertEquals(1, rows(goods));
    }
}

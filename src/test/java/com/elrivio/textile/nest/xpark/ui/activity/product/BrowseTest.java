/*
 * Opens the home tab of AppMainActivity and follows each entry to its list screen, and from there
 * to the product screen it starts, against the test server's catalogue. home waits for the sorts
 * to bind, and open taps an entry and takes the activity it starts. rows waits for a list to reach
 * an exact row count. scrollToEnd feeds a list's scroll listener as a user reaching the last row
 * would. tapCell taps one half of a two-column row and returns the intent it starts. product
 * checks that intent's target screen and reads the product it carries.
 */
package com.elrivio.textile.nest.xpark.ui.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.XparkTestBase;
import com.elrivio.textile.nest.xpark.model.product.Banner;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductSort;
import com.elrivio.textile.nest.xpark.model.product.ProductType;
import com.elrivio.textile.nest.xpark.ui.activity.AppMainActivity;
import com.elrivio.textile.nest.xpark.ui.view.custom.homeSort.HomeSortClassicView;
import com.elrivio.textile.nest.xpark.ui.view.custom.homeSort.HomeSortNewView;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;


/** Home lists, categories and search, each from its entry on the home tab to the product it opens. */
public class BrowseTest extends XparkTestBase {

    /** The home tab once its sorts have come from the server. */
    private static AppMainActivity home() throws Exception {
        final AppMainActivity a = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // The more link gets its listener only once the server's sorts are bound, so this marks
        // home as loaded.
        assertTrue(waitFor(() -> a.findViewById(R.id.text_classic_more).hasOnClickListeners()));
        return a;
    }

    private static <T extends Activity> T open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return nextActivity();
    }

    private static ListAdapter adapter(Activity a, int list) {
        return adapter((ListView) a.findViewById(list));
    }

    private static boolean rows(Activity a, int list, int count) throws Exception {
        // The count must match exactly: a list that overshoots fails as one that never fills does.
        return waitFor(() -> adapter(a, list).getCount() == count);
    }

    /** The user scrolls to the list's end. */
    private static void scrollToEnd(Activity a, int list) {
        ListView l = (ListView) a.findViewById(list);
        AbsListView.OnScrollListener s = shadowOf(l).getOnScrollListener();
        // A touch-scroll state comes first, then a scroll whose first visible row is the last
        // (count minus 1, one visible, total count), so the listener sees the end reached.
        s.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        s.onScroll(l, l.getCount() - 1, 1, l.getCount());
    }

    /** Taps cell (1 or 2) of a two-column row; returns the product screen it asks for. */
    private static Intent tapCell(Activity a, int list, int row, int cell) {
        // The adapter binds a new row view on each call; clicks reach the listeners it sets.
        View v = adapter(a, list).getView(row, null, (ViewGroup) a.findViewById(list));
        v.findViewById(cell == 1 ? R.id.image_picture1 : R.id.image_picture2).performClick();
        // Takes the start off the application's queue, so each call consumes one start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Product product(Intent i, String key, Class<?> screen) {
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return (Product) i.getSerializableExtra(key);
    }

    @Test
    public void aHomeSortRefilledFillsTheSlotsItsProductsReachAndNoMore() throws Exception {
        AppMainActivity a = home();
        ProductSort sort = new ProductSort();
        sort.setBanner(new Banner());
        List<Product> six = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            six.add(new Product(i, "面料" + i, "", 10, Arrays.asList(new Banner())));
        }
        // The new sort gets only three products, so slot 6 has no product behind it.
        sort.setProductList(six.subList(0, 3));
        ((HomeSortNewView) a.findViewById(R.id.view_new_content)).setNewData(sort);
        a.findViewById(R.id.view_new_item6).performClick();
        // A slot past the products starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());

        // the classic sort has five slots: six products fill all five
        sort.setProductList(six);
        ((HomeSortClassicView) a.findViewById(R.id.view_classic_content)).setClassicData(sort);
        a.findViewById(R.id.view_classic_item5).performClick();
        // Six products fill the five classic slots, and slot 5 holds the fifth, with id 5.
        assertEquals(5, ((Product) shadowOf(a).getNextStartedActivity().getSerializableExtra("intent_key_product")).getId());
    }

    @Test
    public void moreListPagesSwitchesSubCategoriesAndRefreshes() throws Exception {
        MoreListActivity m = open(home(), R.id.text_classic_more);
        // 经典面料 holds 17 products: a first page of 15 in 8 rows, then the last 2.
        assertTrue(rows(m, R.id.list_more, 8));
        ScrollIndicatorView tabs = (ScrollIndicatorView) m.findViewById(R.id.indicatorView);
        assertEquals("全部", ((TextView) tabs.getItemView(0)).getText().toString());
        scrollToEnd(m, R.id.list_more);
        assertTrue(rows(m, R.id.list_more, 9));

        tabs.getItemView(2).performClick();
        assertEquals("丝绸", ((TextView) tabs.getItemView(2)).getText().toString());
        // Tab 2 reloads the list with that sub-category alone, 3 rows.
        assertTrue(rows(m, R.id.list_more, 3));
        assertEquals("真丝双绉", product(tapCell(m, R.id.list_more, 0, 1), "intent_key_product", ProductDetailsActivity.class).getName());

        tabs.getItemView(0).performClick();
        // Going back to the whole category starts again from the first page.
        assertTrue(rows(m, R.id.list_more, 8));
        scrollToEnd(m, R.id.list_more);
        assertTrue(rows(m, R.id.list_more, 9));
        ((PtrFrameLayout) m.findViewById(R.id.list_view_frame)).autoRefresh();
        // A refresh drops the second page and reloads the first, back to 8 rows.
        assertTrue(waitFor(() -> adapter(m, R.id.list_more).getCount() == 8));
    }

    @Test
    public void moreListRefreshesAfterItsSubCategoriesFailedToLoad() throws Exception {
        ProductSort sort = new ProductSort();
        // C99 is a category the server has no sub-categories for.
        sort.setId("C99");
        sort.setName("无此分类");
        MoreListActivity m = Robolectric.buildActivity(MoreListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreListActivity.class).putExtra(MoreListActivity.INTENT_KEY, sort)).setup().get();
        // Waits until no reply is under way before refreshing; the list must stay empty and the
        // refresh must end.
        assertTrue(waitFor(XparkTestBase::idle));
        ((PtrFrameLayout) m.findViewById(R.id.list_view_frame)).autoRefresh();
        assertTrue(waitFor(XparkTestBase::idle));
        assertEquals(0, adapter(m, R.id.list_more).getCount());
    }

    @Test
    public void developSampleSwitchesBetweenColourCardsGiftBagsAndBooks() throws Exception {
        DevelopSampleActivity d = open(home(), R.id.view_development);
        assertTrue(rows(d, R.id.list_view_free_card, 1));
        ScrollIndicatorView tabs = (ScrollIndicatorView) d.findViewById(R.id.indicatorView);
        tabs.getItemView(1).performClick();
        assertTrue(rows(d, R.id.list_view_gift_bag, 1));
        // Switching tabs shows that tab's list and hides the colour-card frame.
        assertEquals(View.GONE, d.findViewById(R.id.list_view_frame_free_card).getVisibility());
        tabs.getItemView(2).performClick();
        assertTrue(rows(d, R.id.list_view_develop, 2));
        ListView books = (ListView) d.findViewById(R.id.list_view_develop);
        books.performItemClick(null, 2, 0);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("经典面料图册", product(i, "intent_key_product", ProductDetailsActivity.class).getName());
    }

    @Test
    public void rollProductLoadsItsLastPageThenNoMoreAndOpensTheSpotScreen() throws Exception {
        RollProductActivity r = open(home(), R.id.view_roll);
        assertTrue(rows(r, R.id.list_view, 8));
        scrollToEnd(r, R.id.list_view);
        // The second page adds one row, 9 in all.
        assertTrue(rows(r, R.id.list_view, 9));
        View footer = r.findViewById(R.id.load_more_progressBar);
        scrollToEnd(r, R.id.list_view);
        // A scroll past the last page loads nothing, and the load-more footer stays hidden.
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(9, adapter(r, R.id.list_view).getCount());
        // Row 8 is the last row; its first cell opens the spot screen under the spot-product key.
        Product p = product(tapCell(r, R.id.list_view, 8, 1), "intent_key_spot_product", ProductSpotActivity.class);
        assertEquals(ProductType.CASHCOMMODITY, p.getProductType());
    }

    @Test
    public void bulkShearFiltersByTheServersMenu() throws Exception {
        BulkShearActivity b = open(home(), R.id.view_bulk);
        // the filter menu comes in its own reply
        // 散剪米样 holds 23 products: a first page of 15 in 8 rows
        assertTrue(rows(b, R.id.list_view, 8) && waitFor(() -> idle()));
        b.findViewById(R.id.image_title_right).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "连衣裙") != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.button_confirm).performClick();
        // Confirming with nothing picked is refused with filter_empty_tip.
        assertEquals(b.getString(R.string.filter_empty_tip), ShadowToast.getTextOfLatestToast());
        withText(dialog, "连衣裙").performClick();
        dialog.findViewById(R.id.button_confirm).performClick();
        // One picked entry narrows the list to 4 rows.
        assertTrue(rows(b, R.id.list_view, 4));
        assertEquals("泡泡纱", product(tapCell(b, R.id.list_view, 1, 1), "intent_key_product", ProductDetailsActivity.class).getName());
    }

    @Test
    public void creativeFabricsOpenFromTheNewSortsBanner() throws Exception {
        CreativeFabricsListActivity c = open(home(), R.id.image_banner_new);
        assertTrue(rows(c, R.id.list_creative, 6));
        ((ListView) c.findViewById(R.id.list_creative)).performItemClick(null, 1, 0);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Product p = product(i, "intent_key_product", ProductDetailsActivity.class);
        assertEquals("数码印花真丝", p.getName());
        // Products from this list carry the SPECIMEN type.
        assertEquals(ProductType.SPECIMEN, p.getProductType());
    }

    @Test
    public void promotionsOpenFromTheBigSortsBanner() throws Exception {
        PromotionListActivity p = open(home(), R.id.image_banner_big);
        assertTrue(rows(p, R.id.list_promotion, 3));
        Product o = product(tapCell(p, R.id.list_promotion, 2, 1), "intent_key_spot_product", ProductSpotActivity.class);
        assertEquals("罗马布", o.getName());
        // Promotion products open the spot screen with the Promotion type.
        assertEquals(ProductType.Promotion, o.getProductType());
    }

    @Test
    public void searchOffersTheServersKeywordsAndPagesItsResults() throws Exception {
        SearchActivity s = open(home(), R.id.text_search);
        // A search with an empty field only toasts and starts nothing.
        s.findViewById(R.id.text_search).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ((EditText) s.findViewById(R.id.edit_search)).setText("真");
        // Typing offers the server's keywords; this prefix matches one.
        assertTrue(rows(s, R.id.listView_key, 1));
        assertEquals("真丝", adapter(s, R.id.listView_key).getItem(0));
        ((ListView) s.findViewById(R.id.listView_key)).performItemClick(null, 0, 0);
        SearchProductResultActivity r = nextActivity();
        assertTrue(rows(r, R.id.listview_product, 3));
        assertEquals("真丝", ((TextView) r.findViewById(R.id.center_msg)).getText().toString());

        ((EditText) s.findViewById(R.id.edit_search)).setText("棉");
        s.findViewById(R.id.text_search).performClick();
        r = nextActivity();
        // The first page for this keyword fills 5 rows, and scrolling to the end adds a page, 9
        // rows.
        assertTrue(rows(r, R.id.listview_product, 5));
        scrollToEnd(r, R.id.listview_product);
        assertTrue(rows(r, R.id.listview_product, 9));
    }

    @Test
    public void largeOrderChecksItsStartQuantityAndSubmits() throws Exception {
        RollProductActivity r = open(home(), R.id.view_roll);
        assertTrue(rows(r, R.id.list_view, 8));
        Intent spot = tapCell(r, R.id.list_view, 0, 1);
        // tapCell only records the start, so the spot screen is built here from its intent.
        ProductSpotActivity s = Robolectric.buildActivity(ProductSpotActivity.class, spot).setup().get();
        LargeOrderActivity l = open(s, R.id.image_big_goods);
        // The start quantity, 100 per colour, comes from the server and is awaited.
        assertTrue(waitFor(() -> "起定量：100米/色".equals(((TextView) l.findViewById(R.id.text_start_number)).getText().toString())));
        l.findViewById(R.id.view_item1).performClick();
        // One row of values, paired with ids by index.
        String[][] form = {{"50", "15", "王先生", "13800138000", "上海市长宁区"}};
        int[] ids = {R.id.edit_number, R.id.edit_time, R.id.edit_name, R.id.edit_phone, R.id.edit_address};
        for (int i = 0; i < ids.length; i++) ((EditText) l.findViewById(ids[i])).setText(form[0][i]);
        l.findViewById(R.id.button_submit).performClick();
        // 50 is under the start quantity of 100, so it is refused.
        assertEquals("购买数量小于起定量", ShadowToast.getTextOfLatestToast());
        ((EditText) l.findViewById(R.id.edit_number)).setText("120");
        l.findViewById(R.id.button_submit).performClick();
        // 120 clears it, and the screen closes after the request is sent.
        assertTrue(waitFor(l::isFinishing));
        assertEquals("您的需求已经提交，Xpark 客服人员会及时与您联系", ShadowToast.getTextOfLatestToast());
    }
}

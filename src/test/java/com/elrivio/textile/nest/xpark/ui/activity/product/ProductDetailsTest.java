/*
 * Exercises the product detail, stock-goods, chat, share and bill screens under Robolectric
 * against the server whose url the base class exposes. Screens are opened either by an Intent
 * carrying a Product with only id and type set, or by tapping a product cell on the home screen.
 * In both cases the test waits for the title text before acting. The helpers find the
 * colour-picker through ShadowDialog's latest dialog and read started Intents from the application
 * shadow. A tap that opens a dialog or starts a screen must therefore come before colourRows,
 * confirm or started is used.
 */
package com.elrivio.textile.nest.xpark.ui.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.XparkTestBase;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.GlobalConstants.PermissionsRequest;
import com.elrivio.textile.nest.xpark.logic.AccountLogic;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductType;
import com.elrivio.textile.nest.xpark.model.product.ShopCartProduct;
import com.elrivio.textile.nest.xpark.ui.activity.AppMainActivity;
import com.elrivio.textile.nest.xpark.ui.activity.login.LoginActivity;
import com.elrivio.textile.nest.xpark.ui.activity.order.OfflinePayBillDetailActivity;
import com.elrivio.textile.nest.xpark.ui.activity.order.OrderConfirmActivity;
import com.elrivio.textile.nest.xpark.ui.activity.system.ChatMessageActivity;
import com.elrivio.textile.nest.xpark.ui.sns.ThirdPartManager;
import com.elrivio.textile.nest.xpark.ui.sns.sina.SinaUtil;
import com.jxccp.im.chat.common.message.TextMessage;
import com.jxccp.im.chat.manager.JXImManager;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;

/** The product screens, opened on 天丝棉 (id 13: two colours, 2 米 at least, stock goods, a free colour card). */
public class ProductDetailsTest extends XparkTestBase {

    /**
     * Puts the Product under the screen's own intent key; a non-empty title is the sign that the
     * detail request has answered.
     */
    private static <T extends Activity> T open(Class<T> screen, String key, int id, ProductType type) throws Exception {
        Product p = new Product();
        p.setId(id);
        p.setProductType(type);
        T a = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, p)).setup().get();
        assertTrue(waitFor(() -> text(a, R.id.text_title).length() > 0));
        return a;
    }

    private static ProductDetailsActivity details() throws Exception {
        return open(ProductDetailsActivity.class, ProductDetailsActivity.INTENT_KEY_PRODUCT, 13, ProductType.SPECIMEN);
    }

    /** 全棉府绸 (id 19: two colours, 50 米 at least, stock goods) as the home tab's 经典面料 sort opens it. */
    private static ProductDetailsActivity fromHome() throws Exception {
        AppMainActivity home = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // A one-element array lets the polling lambda hand the found view back out.
        View[] cell = new View[1];
        assertTrue(waitFor(() -> (cell[0] = withText(home.getWindow().getDecorView(), "全棉府绸")) != null));
        while (!cell[0].hasOnClickListeners()) cell[0] = (View) cell[0].getParent();
        cell[0].performClick();
        ProductDetailsActivity a = nextActivity();
        assertTrue(waitFor(() -> text(a, R.id.text_title).length() > 0));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void login() throws Exception {
        runServices();
        AccountLogic l = App.getInstance().getLogicManager().getAccountLogic();
        l.loginForPhoneNumber("13800138000", "123456");
        // waitFor polls hasBeenLogined, so the caller continues only once the login request has
        // completed.
        assertTrue(waitFor(l::hasBeenLogined));
    }

    private static Intent started() {
        // getNextStartedActivity removes the Intent it returns, so each call yields the next one
        // and null once none are queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The colour rows of the dialog the last tap opened, or null. */
    private static ViewGroup colourRows() {
        // Returns null both when no dialog has been shown and when the latest dialog has no colour
        // layout.
        return ShadowDialog.getLatestDialog() == null ? null : (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.view_select_color_layout);
    }

    private static void confirm() {
        // Needs a dialog to be showing, so it is only called after colourRows has returned a
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm_pop).performClick();
    }

    @Test
    public void homeProductShowsItsDetailAndStockGoodsAndGoesToTheCart() throws Exception {
        login();
        ProductDetailsActivity a = fromHome();
        // Trace for id 19: the title, a price of 18.5 per metre and 8200 metres of stock come from
        // the server, and the colours tab lists two colours.
        assertEquals("全棉府绸", text(a, R.id.text_title));
        assertEquals("18.5元/米", text(a, R.id.text_price));
        assertEquals("库存：8200米", text(a, R.id.text_inventory));
        assertTrue(withText(a.getWindow().getDecorView(), "B40001") != null);
        a.findViewById(R.id.text_colors).performClick();
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.view_colors_content)).getChildCount());

        a.findViewById(R.id.text_add_cart).performClick();
        assertTrue(waitFor(() -> colourRows() != null));
        ViewGroup rows = colourRows();
        confirm();
        // With no quantity chosen, confirm only toasts and keeps the dialog, so the same rows can
        // still be used.
        assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast());
        // The first + on an empty row jumps straight to the 50 米 minimum rather than to 1, as the
        // next assertion shows.
        rows.getChildAt(1).findViewById(R.id.text_add_pop).performClick();
        assertEquals("50", text(rows.getChildAt(1), R.id.text_num_pop));
        confirm();
        assertTrue(toasted("加入购物车成功"));
        // The cart add is confirmed by the toast while the locally cached cart list stays empty.
        assertTrue(App.getInstance().getLogicManager().getProductLogic().getShopCartListToCache().isEmpty());

        List<TextMessage> sent = JXImManager.Message.getInstance().getSentMessages("xpark_fabric_service");
        // The same list object is read again after sending, so before marks where this test's
        // messages start.
        int before = sent.size();
        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class, customerService(a)).setup().get();
        // The third message is only spaces; the counts of 2 below show that blank input is neither
        // listed nor sent.
        for (String message : new String[]{"有现货吗", "要50米", "  "}) {
            type(chat, R.id.edit_message, message);
            chat.findViewById(R.id.button_send).performClick();
        }
        assertEquals(2, ((ListView) chat.findViewById(R.id.listview_message)).getAdapter().getCount());
        assertEquals(before + 2, sent.size());
        assertEquals("有现货吗", sent.get(before).getContent());
        assertEquals("要50米", sent.get(before + 1).getContent());

        a.findViewById(R.id.image_spot).performClick();
        ProductSpotActivity s = nextActivity();
        assertTrue(waitFor(() -> "现货价:18.5元/米".equals(text(s, R.id.text_price))));
        // The stock-goods screen shows the same 18.5 price with its own discount text.
        assertEquals("优惠5.0%", text(s, R.id.text_price_tip));
        // Repeats the chat check from the stock-goods screen, which must carry the same product
        // and group.
        customerService(s);
    }

    /** The chat that the screen's 客服 button opens, with the product and the customer-service group. */
    private static Intent customerService(Activity a) throws Exception {
        // Waits for the Intent because the chat may start only after an asynchronous step.
        a.findViewById(R.id.image_service_manager).performClick();
        Intent[] chat = new Intent[1];
        assertTrue(waitFor(() -> (chat[0] = started()) != null));
        assertEquals(ChatMessageActivity.class.getName(), chat[0].getComponent().getClassName());
        assertEquals("全棉府绸", ((Product) chat[0].getSerializableExtra("product")).getName());
        assertEquals("面料客服", chat[0].getStringExtra("jx_skills_displayName"));
        return chat[0];
    }

    @Test
    public void detailShowsPicturesAttributesTabsAndFreeColourCard() throws Exception {
        ProductDetailsActivity a = details();
        assertEquals("26元/米", text(a, R.id.text_price));
        assertEquals("月销：310米", text(a, R.id.text_sales_number));
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_free_sample).getVisibility());
        assertEquals(2, ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals("148cm", text(a, R.id.text_arrribute_door));
        // Each row holds a tab id, the content it reveals and the child count expected there; the
        // colours tab, for example, shows the product's two colours.
        int[][] tabs = {{R.id.text_colors, R.id.view_colors_content, 2}, {R.id.text_style, R.id.view_style_content, 1},
                {R.id.text_standard, R.id.view_standard_content, 1}};
        for (int[] t : tabs) {
            a.findViewById(t[0]).performClick();
            ViewGroup content = (ViewGroup) a.findViewById(t[1]);
            assertEquals(View.VISIBLE, content.getVisibility());
            assertEquals(t[2], content.getChildCount());
            // Whichever tab was tapped, the plain attribute block stays hidden.
            assertEquals(View.GONE, a.findViewById(R.id.view_attribute_content).getVisibility());
        }
    }

    @Test
    public void buyNowTakesTheChosenQuantityToOrderConfirmation() throws Exception {
        login();
        ProductDetailsActivity a = details();
        a.findViewById(R.id.text_buy).performClick();
        assertTrue(waitFor(() -> colourRows() != null));
        View add = colourRows().getChildAt(0).findViewById(R.id.text_add_pop);
        // With a 2 米 minimum, the first + gives 2 and the second raises it to 3, as checked below.
        add.performClick();
        add.performClick();
        confirm();
        // Read without waiting, so the order screen must be started during the confirm click
        // itself.
        Intent i = started();
        assertEquals(OrderConfirmActivity.class.getName(), i.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<ShopCartProduct> lines = (List<ShopCartProduct>) i.getSerializableExtra("shopcartList");
        assertEquals(1, lines.size());
        // Colour 131 is the first row's colour, and the single line holds the 3 chosen metres.
        assertEquals(131, lines.get(0).getSelectColor().getId());
        assertEquals(3, lines.get(0).getSelectColor().getSelectNumber());
    }

    @Test
    public void signedOutCartBuyAndCollectAskForLogin() throws Exception {
        ProductDetailsActivity a = details();
        // Since started() consumes each Intent, every pass checks the login screen opened by its
        // own tap.
        for (int id : new int[]{R.id.text_add_cart, R.id.text_buy, R.id.image_collection}) {
            a.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        }
        // None of the three taps reached the colour dialog while signed out.
        assertNull(colourRows());
    }

    @Test
    public void collectIsKeptOnTheServerAndCanBeUndone() throws Exception {
        login();
        ProductDetailsActivity a = details();
        a.findViewById(R.id.image_collection).performClick();
        // The toast text comes from string resources, so the check follows any change to the
        // wording.
        assertTrue(toasted(a.getString(R.string.collection_add_success)));
        // A new screen reads the collection from the server, so its tap cancels it.
        details().findViewById(R.id.image_collection).performClick();
        assertTrue(toasted(a.getString(R.string.collection_cancel_success)));
    }

    @Test
    public void shareFromTheMoreMenuAnswersAsWithoutTheApp() throws Exception {
        ProductDetailsActivity a = details();
        share(a, R.id.view_share_qq);
        // Under Robolectric the QQ client is absent, so the share reports that failure.
        assertTrue(toasted("分享失败: QQ is not installed"));

        // Weibo cancels the sign-in that SinaShare asks for; playing its answer signs that share in.
        share(a, R.id.view_share_sina);
        // A successful SSO result carrying a token, user id and an expiry in seconds.
        Intent answer = new Intent().putExtra("access_token", "t").putExtra("uid", "1").putExtra("expires_in", "3600");
        ThirdPartManager.getSinaInstants(a).getSsoHandler().authorizeCallBack(SsoHandler.REQUEST_CODE, Activity.RESULT_OK, answer);
        assertTrue(ThirdPartManager.getSinaInstants(a).isSessionValid());

        // signed in, the share posts the product's picture with its words
        Field api = SinaUtil.class.getDeclaredField("weiboShareAPI");
        // The field is private, so reflection is needed to swap in the recording proxy.
        api.setAccessible(true);
        SendMultiMessageToWeiboRequest[] post = new SendMultiMessageToWeiboRequest[1];
        api.set(ThirdPartManager.getSinaInstants(a), Proxy.newProxyInstance(IWeiboShareAPI.class.getClassLoader(),
                new Class[]{IWeiboShareAPI.class}, (proxy, method, args) -> (post[0] = (SendMultiMessageToWeiboRequest) args[1]) != null));
        share(a, R.id.view_share_sina);
        assertTrue(waitFor(() -> post[0] != null));
        // The posted request carries a filled image, showing the product picture was attached.
        assertNotNull(post[0].multiMessage.imageObject.image);
    }

    @Test
    public void aProductWithoutPicturesStillShares() throws Exception {
        Product p = new Product();
        p.setId(9999);
        p.setProductType(ProductType.SPECIMEN);
        ProductDetailsActivity a = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra(ProductDetailsActivity.INTENT_KEY_PRODUCT, p)).setup().get();
        // The server has no detail for id 9999, so loading fails; sharing is checked to work
        // regardless.
        assertTrue(toasted("获取详情失败"));
        share(a, R.id.view_share_qq);
        assertTrue(toasted("分享失败: QQ is not installed"));
    }

    /** Taps an item of the share dialog that ⋯ → 分享 opens. */
    private static void share(Activity a, int item) throws Exception {
        // Remembering the current dialog lets the wait below ignore a share dialog left from an
        // earlier call.
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.image_title_more).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The third entry of the ⋯ popup must be 分享, guarding against a change of menu order.
        assertEquals("分享", ((TextView) menu.getChildAt(2)).getText().toString());
        menu.getChildAt(2).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(item) != null));
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    @Test
    public void stockGoodsBillIsMadeFromTheChosenColourAndFreight() throws Exception {
        login();
        ProductSpotActivity s = open(ProductSpotActivity.class, ProductSpotActivity.INTENT_KEY_SPOT_PRODUCT, 19, ProductType.CASHCOMMODITY);
        s.findViewById(R.id.text_bill).performClick();
        // Robolectric records the permission request as a started Intent with this action; the
        // grant is answered by hand next.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started().getAction());
        s.onRequestPermissionsResult(PermissionsRequest.PERMISSIONS_REQUEST_SD_WRITE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(waitFor(() -> colourRows() != null));
        ViewGroup rows = colourRows();
        rows.getChildAt(0).findViewById(R.id.text_add_pop).performClick();
        // As on the details screen, the first + on an empty row gives the 50 米 minimum of id 19.
        assertEquals("50", text(rows.getChildAt(0), R.id.text_num_pop));
        confirm();
        Intent[] bill = new Intent[1];
        assertTrue(waitFor(() -> (bill[0] = started()) != null));
        assertEquals(OfflinePayBillDetailActivity.class.getName(), bill[0].getComponent().getClassName());
        // The bill picture is expected under the test server's files path, named with a bill_
        // prefix.
        assertTrue(bill[0].getStringExtra(OfflinePayBillDetailActivity.INTENT_KEY_IMAGEURL).startsWith(server.url() + "/files/bill_"));
    }
}

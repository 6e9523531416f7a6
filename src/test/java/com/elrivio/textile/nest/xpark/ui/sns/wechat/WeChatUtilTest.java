/*
 * Checks what WeChatUtil turns shares and prepay data into, by catching the requests it hands to
 * the WeChat API. Before each test, the util's private api field is swapped for a proxy that
 * records sendReq calls and passes every other call to the real API. The share test sends three
 * products: a full one to the timeline, a text-only one to a chat, and one whose image fails to
 * load. The pay test checks that each prepay field reaches the PayReq.
 */
package com.elrivio.textile.nest.xpark.ui.sns.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elrivio.textile.nest.xpark.XparkTestBase;
import com.elrivio.textile.nest.xpark.model.product.Banner;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.system.ShareInfo;
import com.elrivio.textile.nest.xpark.model.system.WeChatPrepayIdSignData;
import com.elrivio.textile.nest.xpark.ui.sns.ThirdPartManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** WeChat is not installed here, so the requests WeChatUtil hands to its IWXAPI are caught on the way out. */
public class WeChatUtilTest extends XparkTestBase {

    /**
     * Each request in the order WeChatUtil sent it; the tests read it by index.
     */
    private final List<BaseReq> sent = new ArrayList<>();
    /**
     * The util under test, whose api field is replaced in catchRequests.
     */
    private WeChatUtil weChat;

    @Before
    public void catchRequests() throws Exception {
        // The instance comes from ThirdPartManager, so the same object the app uses is the one
        // tested.
        weChat = ThirdPartManager.getWeChatInstants();
        Field field = WeChatUtil.class.getDeclaredField("api");
        field.setAccessible(true);
        IWXAPI real = (IWXAPI) field.get(weChat);
        // Only sendReq is intercepted; it reports success without reaching WeChat, so no installed
        // client is needed.
        field.set(weChat, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) {
                sent.add((BaseReq) args[0]);
                return true;
            }
            // Other methods still go to the real API, so any other use of the API behaves as it
            // would without the proxy.
            return method.invoke(real, args);
        }));
    }

    /** As the product screens fill the share: name, description, first image, share url. */
    private static ShareInfo share(Product product) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setContent(product.getDes());
        shareInfo.setTitle(product.getName());
        if (!product.getImageList().isEmpty()) {
            shareInfo.setImageURL(product.getImageList().get(0).getImageUrl());
        }
        shareInfo.setTargetShareUrl(product.getShareUrl());
        return shareInfo;
    }

    @Test
    public void productShareSendsAWebpageWithThumbnail() throws Exception {
        Product product = new Product();
        product.setName("天丝面料");
        product.setDes("柔软垂顺");
        product.addImage(new Banner(0, server.url() + "/img/3366cc.png", ""));
        product.setShareUrl("http://shop.example/p/7");

        // Passing true picks the timeline scene; the image is fetched from the test server to make
        // the thumbnail, so the request arrives asynchronously.
        weChat.shareData(share(product), true);
        // Waiting here matters because the thumbnail download delays sending the webpage request.
        assertTrue(waitFor(() -> !sent.isEmpty()));
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("天丝面料|柔软垂顺|http://shop.example/p/7", req.message.title + "|" + req.message.description
                + "|" + ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // A non-empty thumbData shows that the fetched image was turned into thumbnail bytes.
        assertTrue(req.message.thumbData.length > 0);
        assertTrue(req.transaction.startsWith("webpage"));

        // nothing but words: a text message to a chat
        Product plain = new Product();
        plain.setDes("只有文字");
        // With no image and no share url, the share becomes a text object sent to the chat scene;
        // false picks the session scene.
        weChat.shareData(share(plain), false);
        // sent.get(1) is read without waiting, so a text-only share must be sent before shareData
        // returns.
        req = (SendMessageToWX.Req) sent.get(1);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("只有文字", ((WXTextObject) req.message.mediaObject).text);

        // a picture that fails to load still sends the link, without a thumbnail
        Product lost = new Product();
        lost.addImage(new Banner(0, server.url() + "/missing.png", ""));
        lost.setShareUrl("http://shop.example/p/8");
        weChat.shareData(share(lost), false);
        // The missing image is still fetched first, so the third request is awaited.
        assertTrue(waitFor(() -> sent.size() == 3));
        req = (SendMessageToWX.Req) sent.get(2);
        assertEquals("http://shop.example/p/8", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // A failed image load leaves thumbData null instead of blocking the share.
        assertNull(req.message.thumbData);
    }

    @Test
    public void prepayReplyBecomesAPayRequest() {
        WeChatPrepayIdSignData prepay = new WeChatPrepayIdSignData();
        prepay.setPrepayId("wx201");
        prepay.setNonceStr("n0nce");
        prepay.setTimeStamp("1700000000");
        prepay.setSign("S1GN");

        // sent.get(0) is read right away, so the pay request is sent during the call.
        weChat.sendPayReq(prepay);
        PayReq req = (PayReq) sent.get(0);
        // Prepay id, nonce, timestamp and sign are copied across unchanged, packageValue is fixed
        // to Sign=WXPay, and appId is the id the util is built with.
        assertEquals("wx201 n0nce 1700000000 S1GN Sign=WXPay YOUR_WECHAT_APP_ID",
                req.prepayId + " " + req.nonceStr + " " + req.timeStamp + " " + req.sign + " " + req.packageValue + " " + req.appId);
    }
}

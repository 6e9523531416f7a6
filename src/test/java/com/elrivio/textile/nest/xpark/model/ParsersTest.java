/*
 * Runs each parser listed in cases against a canned reply and compares one string built from the
 * parsed result. A JDK HttpServer on a free loopback port serves, for the request path /i, the
 * data of cases[i] wrapped in a JSON envelope with code, data and retMsg. TigerOkHttp is
 * initialised with a WrapperJson that names those keys. The cases are posted one after another,
 * and run waits on Robolectric's main looper until a callback writes a result or five seconds
 * pass.
 */
package com.elrivio.textile.nest.xpark.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elrivio.textile.nest.xpark.model.product.*;
import com.elrivio.textile.nest.xpark.model.system.*;
import com.elrivio.textile.nest.xpark.model.user.*;
import com.misarex.library.TigerOkHttp;
import com.misarex.library.common.RequestCallback;
import com.misarex.library.common.WrapperJson;
import com.misarex.library.exeception.TigerHttpException;
import com.misarex.library.parser.TigerParser;
import com.misarex.library.request.TigerJsonRequest;
import com.misarex.library.request.TigerRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Function;

/** Each parser reads a reply of its shape, sent by a loopback server through TigerOkHttp. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParsersTest {

    /**
     * One parser check. parser builds the parser for a given request, data is the JSON placed
     * under the envelope's data key, and read turns the parsed value into an object whose
     * String.valueOf is compared with want.
     */
    static class Case<T> {
        final Function<TigerRequest<T>, TigerParser<T>> parser;
        final String data;
        final Function<T, Object> read;
        final String want;

        Case(Function<TigerRequest<T>, TigerParser<T>> parser, String data, Function<T, Object> read, String want) {
            this.parser = parser;
            this.data = data;
            this.read = read;
            this.want = want;
        }
    }

    /**
     * A case's index is also its URL path. The replies are sent exactly as written, with unquoted
     * keys and single-quoted values. Some expectations are derived from the reply: the product
     * detail's inventory of 7 matches the sku_amount values 3 + 4, and sku_price 3 and
     * condition_down 100 print as 3.0 and 100.0. VouchersResultParser also takes a status, so its
     * case wraps the constructor in a lambda and expects USED back.
     */
    private final Case<?>[] cases = {
            new Case<List<Banner>>(BannerParser::new, "{bannerList:[{ad_img_link:'b1'},{ad_img_link:'b2'}]}",
                    r -> r.get(1).getImageUrl(), "b2"),
            new Case<BigProductDetailResult>(BigProductDetailParser::new, "{big_product_adv_url:'u',sku_price:12.5,start_number:100}",
                    r -> r.getBannerUrl() + r.getBigPrice() + " " + r.getStartNumber(), "u12.5 100"),
            new Case<HaveInvoiceResult>(HaveInvoicedListParser::new, "{next:true,invoiceData:[{sum_total:30,orderList:[{order_code:'O1'}]}]}",
                    r -> r.isMore() + r.getHaveInvoiceDataList().get(0).getInvoiceOrderDataList().get(0).getOrderCode(), "trueO1"),
            new Case<HumanServiceRecordResult>(HumanServiceRecordResultParser::new, "{dataList:[{id:4,demand_title:'t'}]}",
                    r -> r.getRecordList().get(0).getId() + r.getRecordList().get(0).getTitle(), "4t"),
            new Case<List<String>>(KeyWordListResultParser::new, "{dataList:[{keywords:'棉'},{keywords:'麻'}]}",
                    r -> r, "[棉, 麻]"),
            new Case<OrderResult>(OrderListParser::new, "{dataList:[{order_id:8,pay_status:0,funds_total:20,"
                    + "orderData:[{product_id:3,sku_number:2,product_type:'product_type_colour_atla'}]}]}",
                    r -> { Order o = r.getOrderList().get(0); ShopCartProduct p = o.getProductList().get(0);
                        // For the order reply, pay_status 0 reads as UN_PAY and funds_total 20
                        // appears as the voucher money. The product_type
                        // 'product_type_colour_atla' gives a COLOUR line whose selected count is
                        // sku_number 2.
                        return o.getOrderId() + " " + o.getPayState() + " " + o.getVouchersBean().getMoney() + " "
                                + p.getProductType() + " " + p.getSelectColor().getSelectNumber(); }, "8 UN_PAY 20 COLOUR 2"),
            new Case<List<ProductClassify>>(ProductClassifyParser::new, "{subClassNameList:[{class_code:'c1',class_name:'针织',parent_id:2}]}",
                    r -> r.get(0).getCode() + r.get(0).getTitle() + r.get(0).getId(), "c1针织2"),
            new Case<List<ProductClassify>>(ProductClassifyParser2::new, "{dataList:[{function_name:'工艺',function_multiple:1,"
                    + "function_list:[{function_attr_name:'印花',function_attr_id:5}]}]}",
                    r -> r.get(0).isMultiple() + r.get(0).getChildClassify().get(0).getTitle() + r.get(0).getChildClassify().get(0).getId(), "true印花5"),
            new Case<Product>(ProductDetailParser::new, "{product_id:1,colorData:{sku_id:90},urlList:[{imageUrl:'i'}],detail_desc:'a,b',"
                    + "colorList:[{sku_id:10,sku_amount:3,conversion_param:1.5},{sku_id:11,sku_amount:4}]}",
                    r -> r.getFreeColorData().getSkuId() + " " + r.getInventory() + " " + r.getImageList().size()
                            + " " + r.getTabDetailDesUrlList() + " " + r.getColorList().get(0).getmTokg(), "90 7 1 [a, b] 1.5"),
            new Case<ProductListResult>(ProductListResultParser::new, "{next:true,ad_img_link:'ad',dataList:[{product_id:6,sku_id:60,sku_price:9.5}]}",
                    r -> r.isMore() + r.getBannerUrl() + r.getProductList().get(0).getId() + " " + r.getProductList().get(0).getColorList().get(0).getPrice(), "truead6 9.5"),
            new Case<ProductListResult>(ProductListResultParser2::new, "{ad_img_url:'ad2',dataList:[{id:7,sku_id:70}]}",
                    r -> r.getBannerUrl() + r.getProductList().get(0).getId() + " " + r.getProductList().get(0).getColorList().get(0).getId(), "ad27 70"),
            new Case<List<ProductSort>>(ProductSortParser::new, "{zuixinyanfaData:{class_code:'n',ad_img_link:'na',dataList:[{id:1,sku_price:3}]},"
                    + "chaoliurexiaoData:{class_code:'h'}}",
                    r -> r.size() + " " + r.get(0).getSortType() + r.get(0).getId() + r.get(0).getBanner().getImageUrl()
                            + r.get(0).getProductList().get(0).getPrice() + " " + r.get(1).getId(), "4 NEWnna3.0 h"),
            new Case<List<ShopCartProduct>>(ShopCartProductParser::new, "{dataList:[{cart_id:12,product_type:'product_type_specimen',"
                    + "price_code:'cash_commodity_price',sku_id:5,buy_num:2,conversion_param:1.5}]}",
                    r -> r.get(0).getId() + " " + r.get(0).getProductType() + " " + r.get(0).getSelectColor().getSelectNumber()
                            + " " + r.get(0).getSelectColor().getmTokg(), "12 CASHCOMMODITY 2 1.5"),
            new Case<BillBeanResult>(BillBeanResultParser::new, "{ad_img_link:'bb',dataList:[{order_id:3,serial_nember:'S1',pay_status:1}]}",
                    r -> r.getBannerUrl() + r.getBillBeanList().get(0).getOrderId() + r.getBillBeanList().get(0).getSerialNum()
                            + r.getBillBeanList().get(0).getPayState(), "bb3S1PAY"),
            new Case<MessageResult>(MessageResultParser::new, "{dataList:[{notices_id:2,notices_category:'2',notices_title:'促销'}]}",
                    r -> r.getMessageList().get(0).getId() + " " + r.getMessageList().get(0).getMessageType() + r.getMessageList().get(0).getTitle(), "2 PROMOTION促销"),
            new Case<List<AddressDetailInfor>>(AddressDetailInforParser::new, "{dataList:[{id:1,is_default:1,city_name:'杭州',conty_name:'西湖'}]}",
                    r -> r.get(0).isCheck() + r.get(0).getCity().getName() + r.get(0).getCounty().getName(), "true杭州西湖"),
            new Case<List<Address>>(AddressParser::new, "{dataList:[{id:33,title:'浙江'}]}",
                    r -> r.get(0).getId() + r.get(0).getName(), "33浙江"),
            new Case<PointRecordResult>(PointRecordParser::new, "{next:true,dataList:[{integral:10,source_name:'O2'}]}",
                    r -> r.isMore() + " " + r.getPointRecordList().get(0).getPoint() + r.getPointRecordList().get(0).getOrderCode(), "true 10O2"),
            new Case<List<UserIdentity>>(UserIdentityParser::new, "{occupationList:[{id:2,occupation_name:'设计师'}]}",
                    r -> r.get(0).getId() + r.get(0).getName(), "2设计师"),
            new Case<VouchersResult>(q -> new VouchersResultParser(q, VouchersBean.VouchersStatus.USED), "{dataList:[{id:5,favour:20,condition_down:100}]}",
                    r -> { VouchersBean v = r.getVouchersBeanList().get(0); return v.getId() + " " + v.getMoney() + " " + v.getLimit() + " " + v.getStatus(); },
                    "5 20 100.0 USED"),
    };

    @Test
    public void eachParserReadsItsReply() throws Exception {
        // Port 0 lets the system pick a free port, which is read back later from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The path after the slash is the case index, so the path /3 serves cases[3].
            int i = Integer.parseInt(exchange.getRequestURI().getPath().substring(1));
            // Code 0 is the value the wrapper below treats as success; the case's data is inserted
            // as raw text.
            byte[] body = ("{\"code\":0,\"data\":" + cases[i].data + ",\"retMsg\":\"\"}").getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, which matters for the
            // Chinese samples.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The wrapper's keys and success value mirror the envelope that the server builds above.
        WrapperJson wrapper = new WrapperJson();
        wrapper.setResultCodeKey("code");
        wrapper.setResultCodeValuesSuccess(0);
        wrapper.setResultDataKey("data");
        wrapper.setResultMessageKey("retMsg");
        TigerOkHttp.init(RuntimeEnvironment.getApplication(), wrapper);
        try {
            for (int i = 0; i < cases.length; i++) {
                // A case that fails or times out is named by its index in the assertion message.
                assertEquals("case " + i, cases[i].want, run(cases[i], "http://127.0.0.1:" + server.getAddress().getPort() + "/" + i));
            }
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    private <T> String run(Case<T> c, String url) throws InterruptedException {
        // A one-slot array lets the anonymous callback store a result that the waiting loop can
        // read.
        final Object[] out = new Object[1];
        TigerJsonRequest<T> request = new TigerJsonRequest<>(url);
        // Each parser constructor takes the request, so the parser is made from this one.
        request.setDataParser(c.parser.apply(request));
        request.setRequestCallback(new RequestCallback<T>() {
            @Override
            public void onSuccess(T t) {
                out[0] = String.valueOf(c.read.apply(t));
            }

            @Override
            public void onFailure(TigerHttpException e) {
                // A failure also becomes a non-null string, which ends the wait at once and shows
                // the library's message in the assertion.
                out[0] = "failed: " + e.getMessage();
            }
        });
        TigerOkHttp.postAsync(request);
        // Polls for up to 5000 ms. Idling the paused Robolectric main looper runs whatever is
        // queued there, so a callback posted to the main thread can arrive; the short sleep gives
        // other threads time.
        for (long end = System.currentTimeMillis() + 5000; out[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Null means neither callback ran in time, and the assertion then shows null against the
        // expected text.
        return (String) out[0];
    }
}

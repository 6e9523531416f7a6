/*
 * Builds the parameters of an Alipay app-pay order and two strings made from them: the URL-encoded
 * parameter string and a sign field. Both come from join, which sorts the keys and joins key=value
 * pairs with &. The signature is made over the unencoded join and is then encoded itself.
 */
package com.elrivio.textile.nest.xpark.ui.sns.alipay;

import android.util.Base64;

import com.base.ui.library.util.log.Logger;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 支付宝 app 支付的订单串：参数表、url 编码后的参数串、RSA2 签名
 */
public class AlipayOrderInfoUtil {

    public static Map<String, String> buildOrderParamMap(String appId, double totalPrice) {
        // One instant feeds both the order number and the timestamp, so the two describe the same
        // moment.
        Date now = new Date();
        Map<String, String> map = new HashMap<>();
        map.put("app_id", appId);
        // Locale.US keeps a dot as the decimal mark. The amount is rounded to two places, e.g.
        // 12.5 becomes "12.50", and the order number is the current time down to milliseconds.
        map.put("biz_content", String.format(Locale.US, "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\","
                + "\"total_amount\":\"%.2f\",\"subject\":\"xpark\",\"out_trade_no\":\"%s\"}",
                totalPrice, new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(now)));
        map.put("charset", "utf-8");
        map.put("method", "alipay.trade.app.pay");
        map.put("sign_type", "RSA2");
        map.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
        map.put("version", "1.0");
        return map;
    }

    /**
     * key=urlencode(value)，按 key 排序以 & 连接
     */
    public static String buildOrderParam(Map<String, String> map) {
        return join(map, true);
    }

    /**
     * 对未编码的参数串签名，返回 "sign=urlencode(签名)"
     */
    public static String getSign(Map<String, String> map, String rsaKey) {
        String sign = "";
        try {
            Signature signature = Signature.getInstance("SHA256WithRSA");
            // The key string is Base64 of a PKCS#8 private key. Any failure in decoding, signing
            // or encoding is logged and leaves the signature empty, so the result is then just
            // "sign=".
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT))));
            signature.update(join(map, false).getBytes("UTF-8"));
            sign = URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            Logger.i("支付宝订单签名失败：" + e);
        }
        return "sign=" + sign;
    }

    private static String join(Map<String, String> map, boolean encode) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Sorting gives a fixed order, which for the map built above is app_id, biz_content,
        // charset, method, sign_type, timestamp, version.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        try {
            for (String key : keys) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // When encoding, every value must be non-null, because URLEncoder cannot encode a
                // null value.
                sb.append(key).append('=').append(encode ? URLEncoder.encode(map.get(key), "UTF-8") : map.get(key));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }
}

// Stand-in shop server: the routes of cart, orders, payment, invoices. Per-member lists live in data
// under "carts", "orders", "invoices" (MeApi.mine); an order is kept in the shape the order list
// parser reads, plus its address, logistics and invoice fields. Order states: order_status 0 submitted,
// 1 unsent, 2 sent, 4 complete; pay_status 0 unpaid, 1 paid. No payment here ever answers paid.
package shopserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class OrderApi {
    static void routes(ShopServer s) throws JSONException {
        s.routes.put("/member/get_cart_info", p -> {
            JSONArray rows = new JSONArray();
            for (JSONObject c : list(MeApi.mine(s, "carts", MeApi.member(s, p)))) {
                JSONObject o = BrowseApi.product(s, c.getInt("product_id")), k = DetailApi.sku(o, c.getInt("sku_id"));
                JSONObject d = s.data.getJSONObject("details").optJSONObject(String.valueOf(o.getInt("id")));
                rows.put(s.row(o).put("cart_id", c.getInt("cart_id")).put("sku_id", k.getInt("sku")).put("property", k.getString("name"))
                        .put("sku_code", o.getString("code") + "-" + k.getInt("sku")).put("sku_amount", k.getInt("stock"))
                        .put("sku_price", k.getDouble("price")).put("img_url", s.url() + k.getString("img")).put("buy_num", c.getInt("buy_num"))
                        .put("sku_start_amount", d == null ? 0 : d.optInt("sku_start_amount")).put("conversion_param", d == null ? 0 : d.optDouble("conversion_param", 0)));
            }
            return new JSONObject().put("dataList", rows);
        });
        // The same colour added again adds to its quantity.
        s.routes.put("/member/add_cart", p -> {
            JSONArray cart = MeApi.mine(s, "carts", MeApi.member(s, p)), lines = p.optJSONArray("productList");
            if (lines == null || lines.length() == 0) throw new IllegalArgumentException("请选择商品");
            for (JSONObject l : list(lines)) {
                DetailApi.sku(BrowseApi.product(s, l.getInt("prod_id")), l.getInt("sku_id"));
                if (l.getInt("buy_num") <= 0) throw new IllegalArgumentException("数量有误");
                JSONObject c = find(cart, "sku_id", l.getInt("sku_id"));
                if (c == null) cart.put(new JSONObject().put("cart_id", ++s.nextId).put("product_id", l.getInt("prod_id")).put("sku_id", l.getInt("sku_id")).put("buy_num", l.getInt("buy_num")));
                else c.put("buy_num", c.getInt("buy_num") + l.getInt("buy_num"));
            }
            return new JSONObject();
        });
        s.routes.put("/member/update_cart", p -> {
            JSONObject c = need(MeApi.mine(s, "carts", MeApi.member(s, p)), "cart_id", p.optInt("cart_id"));
            int n = p.optInt("buy_num");
            if (n <= 0 || n > DetailApi.sku(BrowseApi.product(s, c.getInt("product_id")), c.getInt("sku_id")).getInt("stock")) throw new IllegalArgumentException("数量有误");
            c.put("buy_num", n);
            return new JSONObject();
        });
        s.routes.put("/member/delete_cart", p -> {
            JSONArray cart = MeApi.mine(s, "carts", MeApi.member(s, p));
            need(cart, "cart_id", p.optInt("cart_id"));
            cart.remove(index(cart, "cart_id", p.optInt("cart_id")));
            return new JSONObject();
        });
        // Books and gift bags at store prices; a member above the first level gets one of each free.
        s.routes.put("/order/getBookGiftbagFree", p -> {
            JSONObject r = new JSONObject().put("sample_free_sum_price", 0);
            for (String k : new String[]{"book", "giftbag"}) {
                double sum = 0;
                JSONArray a = p.optJSONArray(k.equals("book") ? "bookList" : "giftbagList");
                for (int i = 0; a != null && i < a.length(); i++) {
                    double price = price(s, a.getJSONObject(i).getInt("sku_id"));
                    sum += price * a.getJSONObject(i).getInt("buy_amount");
                    if (i == 0 && p.optInt("level_id") > 1) r.put("sample_free_sum_price", r.getDouble("sample_free_sum_price") + price);
                }
                r.put(k + "_sum_price", sum);
            }
            return r;
        });
        // An order from the ordered lines at store prices, its freight and voucher; the lines leave the cart.
        s.routes.put("/order/generateOrder", p -> {
            JSONObject m = MeApi.member(s, p), map = p.getJSONObject("orderMap"), cnee = p.getJSONObject("cneeMap");
            JSONArray lines = p.optJSONArray("orderLineList"), data = new JSONArray(), cart = MeApi.mine(s, "carts", m);
            if (lines == null || lines.length() == 0) throw new IllegalArgumentException("请选择商品");
            if (cnee.optString("receive_name").isEmpty()) throw new IllegalArgumentException("请添加收货地址");
            double total = 0, funds = 0;
            int number = 0;
            for (JSONObject l : list(lines)) {
                JSONObject o = BrowseApi.product(s, l.getInt("product_id")), k = DetailApi.sku(o, l.getInt("sku_id"));
                int n = l.getInt("sku_number");
                if (n <= 0 || n > k.getInt("stock")) throw new IllegalArgumentException("库存不足: " + o.getString("name"));
                total += n * k.getDouble("price");
                number += o.getString("type").matches("|product_type_specimen") ? 1 : n;
                data.put(new JSONObject().put("product_id", o.getInt("id")).put("product_name", o.getString("name")).put("short_desc", o.getString("desc"))
                        .put("price_type", l.optString("price_type")).put("sale_unit", o.getString("unit")).put("product_type", o.getString("type"))
                        .put("sku_id", k.getInt("sku")).put("sku_code", o.getString("code") + "-" + k.getInt("sku")).put("sku_property", k.getString("name"))
                        .put("unit_total", k.getDouble("price")).put("sku_number", n).put("img_url", k.getString("img")));
            }
            if (map.optInt("couponsId") > 0) {
                JSONObject coupon = need(MeApi.mine(s, "coupons", m), "id", map.getInt("couponsId"));
                if (coupon.optBoolean("used") || total < coupon.getDouble("condition_down")) throw new IllegalStateException("优惠券不可用");
                funds = coupon.put("used", true).getDouble("favour");
            }
            for (JSONObject l : list(lines)) {
                int i = index(cart, "cart_id", l.optInt("cart_id"));
                if (i >= 0) cart.remove(i);
            }
            double freight = map.optDouble("freight_total", 0), free = map.optDouble("sample_free_total", 0), pay = total + freight - free - funds;
            int id = ++s.nextId;
            String code = "XP" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id;
            MeApi.mine(s, "orders", m).put(new JSONObject().put("order_id", id).put("order_code", code).put("order_number", number)
                    .put("product_total", total).put("freight_total", freight).put("sample_free_total", free).put("funds_total", funds)
                    .put("pay_total", pay).put("integral", (int) (pay / 10)).put("post_time", now()).put("order_status", 0).put("pay_status", 0)
                    .put("is_evaluate", 0).put("orderData", data).put("receive_name", cnee.getString("receive_name"))
                    .put("receive_address", cnee.optString("receive_address")).put("receive_mobile", cnee.optString("receive_mobile"))
                    .put("buyer_remarks", map.optString("buyer_remarks")));
            return new JSONObject().put("order_id", id).put("order_code", code);
        });
        String[][] lists = {{"queryOrderAll", ""}, {"queryOrderNoPay", "00"}, {"queryOrderSend", "11"}, {"queryOrderReceil", "21"}, {"queryOrderFinish", "41"}};
        for (final String[] l : lists) {
            s.routes.put("/order/" + l[0], p -> {
                List<JSONObject> r = new ArrayList<>();
                for (JSONObject o : list(MeApi.mine(s, "orders", MeApi.member(s, p)))) if (state(o).startsWith(l[1])) r.add(o);
                return page(s, r, p);
            });
        }
        s.routes.put("/order/queryOrderStatusNumber", p -> {
            int[] n = new int[3];
            for (JSONObject o : list(MeApi.mine(s, "orders", MeApi.member(s, p)))) {
                int i = "00 11 21".indexOf(state(o));
                if (i >= 0) n[i / 3]++;
            }
            return new JSONObject().put("waitPayNum", n[0]).put("waitSendGoodsNum", n[1]).put("waitReceiptNum", n[2]);
        });
        for (String path : new String[]{"waitPayOrderDetail", "waitSendOrderDetail", "waitReceilOrderDetail", "finishOrderDetail"}) {
            s.routes.put("/order/" + path, p -> {
                JSONObject o = order(s, p);
                return new JSONObject().put("myOrderLineMap", o).put("myOrderRecAddrMap", o);
            });
        }
        s.routes.put("/order/confirmGoodsByOrderId", p -> {
            JSONObject o = order(s, p);
            if (!state(o).equals("21")) throw new IllegalStateException("订单不是待收货状态");
            MeApi.addPoints(s, MeApi.member(s, p), o.getString("order_code"), o.getDouble("pay_total"), o.getInt("integral"));
            return o.put("order_status", 4);
        });
        s.routes.put("/member/saveOrderEvaluation", p -> {
            JSONObject o = order(s, p);
            if (!state(o).equals("41") || o.getInt("is_evaluate") == 1) throw new IllegalStateException("该订单不能评价");
            String text = "";
            for (String k : new String[]{"about_quality", "about_goods", "about_logistics", "about_shipment", "about_others"}) text += p.optString(k);
            if (text.trim().isEmpty()) throw new IllegalArgumentException("评价内容不能为空");
            for (String k : new String[]{"about_quality", "about_goods", "about_logistics", "about_shipment", "about_others"}) o.put(k, p.optString(k));
            return o.put("is_evaluate", 1);
        });
        s.routes.put("/order/getDeliveryInfo", p -> {
            JSONObject o = order(s, p);
            if (!o.has("logistics_code")) throw new IllegalStateException("还没有物流消息");
            return o;
        });
        // Cancels an unpaid order or deletes a completed one.
        s.routes.put("/myhome/delMyOrder", p -> {
            JSONObject m = MeApi.member(s, p);
            JSONArray a = MeApi.mine(s, "orders", m), b = bills(m);
            // A bill goes while it is unpaid and no receipt is under review, as an unpaid order does.
            int i = index(a, "order_id", p.optInt("order_id")), j = index(b, "id", p.optInt("order_id"));
            if (j >= 0 && b.getJSONObject(j).optInt("pay_status") == 0 && !b.getJSONObject(j).has("rec_img")) {
                b.remove(j);
                return new JSONObject();
            }
            if (i < 0 || !state(a.getJSONObject(i)).matches("00|41")) throw new IllegalStateException("该订单不能删除");
            a.remove(i);
            return new JSONObject();
        });
        s.routes.put("/product/getProSkuStore", p -> {
            for (JSONObject l : list(order(s, p).getJSONArray("orderData"))) {
                JSONObject o = BrowseApi.product(s, l.getInt("product_id"));
                if (DetailApi.sku(o, l.getInt("sku_id")).getInt("stock") < l.getInt("sku_number")) throw new IllegalStateException("库存不足: " + o.getString("name"));
            }
            return new JSONObject();
        });
        // A payment's trade number or prepay id for an unpaid order; the payment apps never answer paid.
        for (String path : new String[]{"/pay/unionPay", "/pay/wxPayOrder"}) {
            s.routes.put(path, p -> {
                if (!state(order(s, p)).equals("00")) throw new IllegalStateException("订单已支付");
                String tn = String.format("%012d", (long) (s.random.nextDouble() * 1e12));
                return new JSONObject().put("respCode", "00").put("tn", tn).put("prepay_id", "wx" + tn).put("noncestr", tn).put("timestamp", System.currentTimeMillis() / 1000);
            });
        }
        s.routes.put("/upload/uploadFileReturnBill", p -> {
            MeApi.member(s, p);
            String f = ShopServer.need(p, "file");
            return new JSONObject().put("imageUrl", s.url() + "/" + f).put("temp_img_url", f).put("file_size", s.uploads.get(f).length);
        });
        // The bank receipt of an offline bill (DetailApi keeps the bills on the account).
        s.routes.put("/order/saveMyRec", p -> {
            JSONObject b = need(bills(MeApi.member(s, p)), "id", p.optInt("order_id"));
            if (!s.uploads.containsKey(p.optString("rec_1_img_url"))) throw new IllegalArgumentException("回单图片未上传");
            if (ShopServer.need(p, "bankNum").length() != 6) throw new IllegalArgumentException("流水号有误");
            return b.put("serial_nember", p.getString("bankNum")).put("rec_img", p.getString("rec_1_img_url")).put("rec_time", now());
        });
        // Bills still to pay (under audit once a receipt is in) and bills the shop has marked paid.
        for (final boolean paid : new boolean[]{false, true}) {
            s.routes.put(paid ? "/order/queryBillPay" : "/order/queryBillNoPay", p -> {
                List<JSONObject> r = new ArrayList<>();
                for (JSONObject b : list(bills(MeApi.member(s, p)))) {
                    if ((b.optInt("pay_status") == 1) != paid) continue;
                    r.add(new JSONObject(b.toString()).put("order_id", b.getInt("id")).put("order_code", "XB" + b.getInt("id"))
                            .put("order_status", b.has("rec_img") ? 5 : 0).put("pay_status", b.optInt("pay_status")).put("post_time", b.optString("rec_time"))
                            .put("imgUrl", s.url() + "/files/bill_" + b.getInt("id") + ".png"));
                }
                return page(s, r, p).put("ad_img_link", s.url() + "/img/5cb85c.png");
            });
        }
        s.routes.put("/order/getInvoiceNo", p -> {
            List<JSONObject> r = new ArrayList<>();
            for (JSONObject o : list(MeApi.mine(s, "orders", MeApi.member(s, p)))) if (o.getInt("pay_status") == 1 && !o.has("invoice")) r.add(o);
            return page(s, r, p);
        });
        s.routes.put("/order/getInvoiceYES", p -> {
            JSONObject r = page(s, list(MeApi.mine(s, "invoices", MeApi.member(s, p))), p);
            return r.put("invoiceData", r.remove("dataList"));
        });
        s.routes.put("/order/askForInvoice", p -> {
            JSONObject m = MeApi.member(s, p), inv = new JSONObject().put("apply_time", now());
            for (String k : new String[]{"company_name", "ratepayer_code", "addr", "tel", "bank_name", "bank_account"}) inv.put(k, ShopServer.need(p, k));
            JSONArray a = p.optJSONArray("orderData"), l = new JSONArray();
            double sum = 0;
            for (int i = 0; a != null && i < a.length(); i++) {
                JSONObject o = order(s, new JSONObject(p.toString()).put("order_id", a.getJSONObject(i).getInt("order_id")));
                if (o.getInt("pay_status") != 1 || o.has("invoice")) throw new IllegalStateException("订单不能开发票: " + o.getString("order_code"));
                o.put("invoice", "requested");
                sum += o.getDouble("pay_total");
                l.put(new JSONObject().put("order_code", o.getString("order_code")).put("order_pay", o.getDouble("pay_total")).put("post_time", o.getString("post_time")));
            }
            if (l.length() == 0) throw new IllegalArgumentException("请选择订单");
            MeApi.mine(s, "invoices", m).put(inv.put("sum_total", sum).put("orderList", l));
            return new JSONObject();
        });
        // Takes an order off the list of orders waiting for an invoice.
        s.routes.put("/myhome/delMyInvoiceByOrder", p -> order(s, p).put("invoice", "deleted"));
    }

    /** order_status and pay_status joined, e.g. "21" sent and paid; a received order counts as complete. */
    private static String state(JSONObject o) throws JSONException {
        return o.getInt("order_status") == 3 ? "41" : "" + o.getInt("order_status") + o.getInt("pay_status");
    }

    private static JSONObject order(ShopServer s, JSONObject p) throws JSONException {
        return need(MeApi.mine(s, "orders", MeApi.member(s, p)), "order_id", p.optInt("order_id"));
    }

    private static JSONArray bills(JSONObject member) throws JSONException {
        if (!member.has("offlineBills")) member.put("offlineBills", new JSONArray());
        return member.getJSONArray("offlineBills");
    }

    private static double price(ShopServer s, int sku) throws JSONException {
        for (JSONObject o : s.products) for (JSONObject c : ShopServer.list(o, "colors")) if (c.getInt("sku") == sku) return c.getDouble("price");
        throw new IllegalArgumentException("颜色不存在: " + sku);
    }

    /** Newest first, a copy per row with absolute image urls. */
    private static JSONObject page(ShopServer s, List<JSONObject> l, JSONObject p) throws JSONException {
        List<JSONObject> newest = new ArrayList<>(l);
        Collections.reverse(newest);
        JSONObject r = ShopServer.slice(newest, p);
        JSONArray rows = r.getJSONArray("dataList");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject o = new JSONObject(rows.getJSONObject(i).toString());
            for (int j = 0; o.has("orderData") && j < o.getJSONArray("orderData").length(); j++) {
                JSONObject d = o.getJSONArray("orderData").getJSONObject(j);
                d.put("img_url", s.url() + d.getString("img_url"));
            }
            rows.put(i, o);
        }
        return r;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static List<JSONObject> list(JSONArray a) throws JSONException {
        return ShopServer.list(new JSONObject().put("a", a), "a");
    }

    private static int index(JSONArray a, String key, int value) throws JSONException {
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).optInt(key) == value) return i;
        return -1;
    }

    private static JSONObject find(JSONArray a, String key, int value) throws JSONException {
        int i = index(a, key, value);
        return i < 0 ? null : a.getJSONObject(i);
    }

    private static JSONObject need(JSONArray a, String key, int value) throws JSONException {
        JSONObject o = find(a, key, value);
        if (o == null) throw new IllegalArgumentException("记录不存在");
        return o;
    }
}

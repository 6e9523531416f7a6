// Stand-in shop server: the routes of product details, collections, freight and offline bills.
package shopserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

class DetailApi {
    static void routes(ShopServer s) throws JSONException {
        // One detail path per product kind; all answer from the same store.
        for (String path : new String[]{"detailOriginality", "detailRiceSample", "detailCashCommodity", "detailGiftBag",
                "detailBook", "detailColorCard", "detailGoodClothDiscount"}) {
            s.routes.put("/product/" + path, p -> detail(s, BrowseApi.product(s, p.optInt("prod_id")), p));
        }
        // Kept in the member's collections (MeApi lists and deletes them); collecting twice keeps one.
        s.routes.put("/member/saveCollection", p -> {
            int id = BrowseApi.product(s, p.optInt("product_id")).getInt("id");
            JSONArray c = MeApi.mine(s, "collections", MeApi.member(s, p));
            if (!collected(c, id)) c.put(new JSONObject().put("product_id", id));
            return new JSONObject();
        });
        s.routes.put("/member/pro_freight_params", p -> new JSONObject(s.data.getJSONObject("freight").toString()));
        // An offline bill: its lines priced from the store and checked against stock, kept on the
        // account and drawn as a PNG the app shows.
        s.routes.put("/order/offlineOrder", p -> {
            JSONObject a = MeApi.member(s, p);
            JSONArray lines = p.optJSONArray("dataList");
            if (lines == null || lines.length() == 0) throw new IllegalArgumentException("请选择商品");
            List<String> text = new ArrayList<>();
            double total = 0;
            int id = ++s.nextId;
            text.add("Bill " + id + "  " + a.getString("mobile"));
            for (int i = 0; i < lines.length(); i++) {
                JSONObject l = lines.getJSONObject(i), c = sku(BrowseApi.product(s, l.getInt("product_id")), l.getInt("sku_id"));
                int n = l.getInt("sku_number");
                if (n <= 0 || n > c.getInt("stock")) throw new IllegalArgumentException("库存不足: " + c.getInt("sku"));
                total += n * c.getDouble("price");
                text.add(l.optString("sku_code") + "  x" + n + "  " + c.getDouble("price"));
            }
            // Lines taken from the cart leave it.
            JSONArray cart = MeApi.mine(s, "carts", a);
            for (int i = 0; i < lines.length(); i++) {
                for (int j = cart.length() - 1; j >= 0; j--) if (cart.getJSONObject(j).getInt("cart_id") == lines.getJSONObject(i).optInt("cart_id")) cart.remove(j);
            }
            double freight = p.optDouble("freight_total", 0), sum = total + freight - p.optDouble("sample_free_total", 0);
            text.add(String.format("Goods %.2f  Freight %.2f  Total %.2f", total, freight, sum));
            if (!a.has("offlineBills")) a.put("offlineBills", new JSONArray());
            a.getJSONArray("offlineBills").put(new JSONObject().put("id", id).put("dataList", lines).put("product_total", total)
                    .put("freight_total", freight).put("sum_total", sum));
            String name = "files/bill_" + id + ".png";
            s.uploads.put(name, bill(text));
            return new JSONObject().put("fileUrl", s.url() + "/" + name).put("order_id", id);
        });
    }

    /** A product as ProductDetailParser reads it: the list row, its colours, pictures and the seeded details. */
    static JSONObject detail(ShopServer s, JSONObject o, JSONObject p) throws JSONException {
        JSONObject r = s.row(o), large = s.data.getJSONObject("largeOrder");
        JSONObject d = s.data.getJSONObject("details").optJSONObject(String.valueOf(o.getInt("id")));
        d = d == null ? new JSONObject() : d;
        JSONArray urls = new JSONArray(), colors = new JSONArray();
        StringBuilder h5 = new StringBuilder();
        for (JSONObject c : ShopServer.list(o, "colors")) {
            String img = s.url() + c.getString("img");
            urls.put(new JSONObject().put("imageUrl", img));
            h5.append(img).append(',');
            colors.put(new JSONObject().put("sku_id", c.getInt("sku")).put("attr_val_name", "颜色：" + c.getString("name"))
                    .put("sku_code", o.getString("code") + "-" + c.getInt("sku")).put("sku_amount", c.getInt("stock"))
                    .put("img_url", img).put("sku_price", c.getDouble("price")).put("conversion_param", d.optDouble("conversion_param", 0))
                    .put("is_sale", c.optBoolean("sale", true) ? 1 : 0));
        }
        boolean collected;
        try {
            collected = collected(MeApi.mine(s, "collections", MeApi.member(s, p)), o.getInt("id"));
        } catch (IllegalStateException signedOut) {
            collected = false;
        }
        r.put("urlList", urls).put("colorList", colors).put("color", h5).put("collection_flag", collected)
                .put("customer_telephone", large.get("customer_telephone")).put("weixin", large.get("weixin"))
                .put("share_url", s.url() + "/share/" + o.getInt("id"));
        for (Iterator<String> i = d.keys(); i.hasNext(); ) {
            String k = i.next();
            Object v = d.get(k);
            if (v instanceof JSONArray) {
                StringBuilder b = new StringBuilder();
                for (int j = 0; j < ((JSONArray) v).length(); j++) b.append(s.url()).append(((JSONArray) v).getString(j)).append(',');
                v = b.toString();
            }
            r.put(k, v);
        }
        // The free colour card offered with this product: its card product's first colour.
        if (r.optInt("relevance_id") > 0) {
            JSONObject card = BrowseApi.product(s, r.getInt("relevance_id")), cc = card.getJSONArray("colors").getJSONObject(0);
            r.put("colorData", s.row(card).put("sku_code", card.getString("code") + "-" + cc.getInt("sku"))
                    .put("property", cc.getString("name")).put("sku_amount", cc.getInt("stock")));
        }
        return r;
    }

    private static boolean collected(JSONArray c, int id) throws JSONException {
        for (int i = 0; i < c.length(); i++) if (c.getJSONObject(i).getInt("product_id") == id) return true;
        return false;
    }

    static JSONObject sku(JSONObject product, int sku) throws JSONException {
        for (JSONObject c : ShopServer.list(product, "colors")) if (c.getInt("sku") == sku) return c;
        throw new IllegalArgumentException("颜色不存在: " + sku);
    }

    private static byte[] bill(List<String> lines) throws Exception {
        BufferedImage img = new BufferedImage(420, 30 + 24 * lines.size(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        for (int i = 0; i < lines.size(); i++) g.drawString(lines.get(i), 12, 30 + 24 * i);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}

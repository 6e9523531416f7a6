// Stand-in shop server: the routes of home lists, categories and search.
package shopserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class BrowseApi {
    static void routes(ShopServer s) throws JSONException {
        final JSONObject large = s.data.getJSONObject("largeOrder");
        final List<JSONObject> largeOrders = new ArrayList<>();
        // Seeded keywords holding what was typed; an empty text gives them all.
        s.routes.put("/product/searchKeywordList", p -> {
            JSONArray a = new JSONArray();
            String k = p.optString("keywords").trim();
            JSONArray all = s.data.getJSONArray("keywords");
            for (int i = 0; i < all.length(); i++) {
                if (all.getString(i).contains(k)) a.put(new JSONObject().put("keywords", all.getString(i)));
            }
            return new JSONObject().put("dataList", a);
        });
        // Products whose name, description or ingredient holds the keyword.
        s.routes.put("/product/getProdListByKeywords", p -> {
            String k = p.optString("keywords").trim();
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : s.products) {
                if ((o.getString("name") + " " + o.getString("desc") + " " + o.getString("ingredient")).contains(k)) l.add(o);
            }
            return s.page(l, p, "ad_img_link", large);
        });
        s.routes.put("/product/getBigProDetail", p -> {
            JSONObject o = product(s, p.optInt("prod_id"));
            return new JSONObject().put("big_product_adv_url", s.url() + large.getString("ad"))
                    .put("sku_price", Math.round(o.getJSONArray("colors").getJSONObject(0).getDouble("price") * large.getDouble("discount") * 100) / 100.0)
                    .put("sale_unit", o.getString("unit")).put("delivery_one_time", large.getInt("delivery_one_time"))
                    .put("start_number", large.getInt("start_number")).put("customer_telephone", large.getString("customer_telephone"))
                    .put("weixin", large.getString("weixin"));
        });
        // A large order is a request for the shop's staff: kept with its colours, each one of the product.
        s.routes.put("/order/saveBigProductOrder", p -> {
            JSONObject o = product(s, p.optInt("product_id"));
            ShopServer.need(p, "linkman");
            ShopServer.need(p, "link_mobile");
            JSONArray colors = p.optJSONArray("params");
            for (int i = 0; colors != null && i < colors.length(); i++) {
                JSONObject c = colors.getJSONObject(i);
                boolean found = false;
                for (JSONObject k : ShopServer.list(o, "colors")) found |= k.getInt("sku") == c.getInt("sku_id");
                if (!found) throw new IllegalArgumentException("颜色不存在: " + c.getInt("sku_id"));
                if (c.getInt("buy_amount") < large.getInt("start_number")) throw new IllegalArgumentException("购买数量小于起定量");
            }
            if ((colors == null || colors.length() == 0) && p.optString("other_color").isEmpty()) throw new IllegalArgumentException("请选择所要颜色");
            p.put("id", ++s.nextId);
            largeOrders.add(p);
            ShopServer.log("large order " + p.getInt("id") + " for product " + o.getInt("id") + " by " + p.optString("link_mobile"));
            return new JSONObject().put("id", p.getInt("id"));
        });
    }

    static JSONObject product(ShopServer s, int id) throws JSONException {
        for (JSONObject o : s.products) if (o.getInt("id") == id) return o;
        throw new IllegalArgumentException("商品不存在: " + id);
    }
}

// Stand-in shop server: the routes of the user centre. Per-member lists live in data under
// "addresses", "points", "coupons", "collections", "demands", each keyed by member_id (see mine()).
package shopserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class MeApi {
    private static final String[] ADDRESS = {"name", "mobile", "tel", "address", "province_id", "province_name", "city_id", "city_name", "conty_id", "conty_name"};

    static void routes(ShopServer s) throws JSONException {
        s.routes.put("/member/getMemberInfo", p -> {
            JSONObject m = member(s, p), level = null;
            int points = 0;
            for (JSONObject r : list(mine(s, "points", m))) points += r.getInt("integral");
            for (JSONObject l : ShopServer.list(s.data, "levels")) if (l.getInt("points") <= points) level = l;
            JSONObject o = new JSONObject(level.toString()).put("member_id", m.getInt("member_id")).put("mobile", m.getString("mobile"))
                    .put("sex", m.optInt("sex", -1)).put("occupation_id", m.optInt("identity"));
            for (JSONObject j : ShopServer.list(s.data, "occupations")) if (j.getInt("id") == m.optInt("identity")) o.put("occupation_name", j.get("occupation_name"));
            for (String k : new String[]{"nick_name", "brand_name", "company_name", "email", "position", "img_temp", "card_img_temp"}) o.put(k, m.optString(k));
            return o.put("img", url(s, m.optString("img_temp"))).put("card_img", url(s, m.optString("card_img_temp")));
        });
        s.routes.put("/member/saveMemberImg", p -> {
            JSONObject m = member(s, p);
            for (String k : new String[]{"nick_name", "company_name", "position", "brand_name", "email"}) m.put(k, p.optString(k));
            m.put("identity", p.optInt("occupation_id")).put("sex", p.optInt("sex", -1))
                    .put("img_temp", p.optString("member_logo_img_url")).put("card_img_temp", p.optString("file_url"));
            return new JSONObject();
        });
        for (String path : new String[]{"/upload/uploadFileMemberLogo", "/upload/uploadFileMemberCard", "/upload/uploadFileDeman"}) {
            s.routes.put(path, p -> {
                member(s, p);
                String f = ShopServer.need(p, "file");
                return new JSONObject().put("imageUrl", url(s, f)).put("temp_img_url", f).put("file_size", s.uploads.get(f).length);
            });
        }
        s.routes.put("/member/select_addr", p -> new JSONObject().put("dataList", mine(s, "addresses", member(s, p))));
        s.routes.put("/member/add_delivery_addr", p -> {
            JSONArray a = mine(s, "addresses", member(s, p));
            ShopServer.need(p, "name");
            JSONObject o = new JSONObject().put("id", ++s.nextId);
            a.put(o);
            return address(a, o, p);
        });
        s.routes.put("/member/updateAddrById", p -> {
            JSONArray a = mine(s, "addresses", member(s, p));
            return address(a, find(a, "id", p.optInt("id")), p);
        });
        s.routes.put("/member/set_defalut_addr", p -> {
            JSONArray a = mine(s, "addresses", member(s, p));
            return address(a, find(a, "id", p.optInt("id")), new JSONObject().put("is_default", 1));
        });
        s.routes.put("/member/delMyAddrById", p -> {
            JSONArray a = mine(s, "addresses", member(s, p));
            a.remove(at(a, "id", p.optInt("id")));
            return new JSONObject();
        });
        s.routes.put("/member/get_oneLevel_addr", p -> places(ShopServer.list(s.data, "provinces")));
        s.routes.put("/member/get_nextLevel_addr", p -> {
            JSONObject o = place(ShopServer.list(s.data, "provinces"), p.optInt("id"));
            if (o == null) throw new IllegalArgumentException("地区不存在");
            return places(o.has("subs") ? ShopServer.list(o, "subs") : new ArrayList<>());
        });
        s.routes.put("/member/getMyCreditByAccountId", p -> {
            int points = 0;
            for (JSONObject r : list(mine(s, "points", member(s, p)))) points += r.getInt("integral");
            return new JSONObject().put("integral", points);
        });
        for (final int sign : new int[]{1, -1}) {
            s.routes.put(sign > 0 ? "/member/getIncomeIntegral" : "/member/getExpendIntegral", p -> {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject r : list(mine(s, "points", member(s, p)))) if (r.getInt("integral") * sign > 0) l.add(r);
                return ShopServer.slice(l, p);
            });
        }
        // flag: 0 usable for sum_total_yes, 1 not usable for sum_total_no, 2 unused, 3 used, 4 expired
        s.routes.put("/member/getCouponsListByStatus", p -> {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            int flag = p.optInt("flag");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : list(mine(s, "coupons", member(s, p)))) {
                boolean used = c.optBoolean("used"), expired = !used && c.getString("end_time").compareTo(today) < 0;
                boolean ok = flag == 0 ? p.optDouble("sum_total_yes") >= c.getDouble("condition_down")
                        : flag != 1 || p.optDouble("sum_total_no") < c.getDouble("condition_down");
                if (flag == 3 ? used : flag == 4 ? expired : !used && !expired && ok) l.add(c);
            }
            return ShopServer.slice(l, p);
        });
        s.routes.put("/member/toActivateCoupons", p -> {
            JSONArray a = mine(s, "coupons", member(s, p));
            String code = ShopServer.need(p, "coupons_num");
            if (index(a, "coupons_code", code) >= 0) throw new IllegalStateException("该优惠券已激活");
            JSONObject c = find(s.data.getJSONArray("couponCodes"), "coupons_code", code);
            a.put(new JSONObject(c.toString()).put("id", ++s.nextId));
            return new JSONObject();
        });
        s.routes.put("/member/getMembershipBenefits", p -> new JSONObject().put("ad_img_link", s.url() + s.data.getJSONObject("vip").getString("ad_img_link")));
        for (final boolean goods : new boolean[]{false, true}) {
            s.routes.put(goods ? "/member/getMyColleGoodsList" : "/member/getMyColleSampleList", p -> {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject c : list(mine(s, "collections", member(s, p)))) {
                    for (JSONObject o : s.products) {
                        String t = o.getString("type");
                        if (o.getInt("id") == c.getInt("product_id") && goods == (t.isEmpty() || t.equals("product_type_specimen"))) l.add(o);
                    }
                }
                return s.page(l, p, "ad_img_link", ShopServer.list(s.data, "kinds").get(0));
            });
        }
        s.routes.put("/member/deleteCollection", p -> {
            JSONArray a = mine(s, "collections", member(s, p));
            a.remove(at(a, "product_id", p.optInt("product_id")));
            return new JSONObject();
        });
        s.routes.put("/index/demandAdv", p -> {
            JSONObject d = new JSONObject(s.data.getJSONObject("demand").toString());
            return d.put("ad_img_link", s.url() + d.getString("ad_img_link"));
        });
        s.routes.put("/index/saveDemand", p -> {
            JSONArray a = mine(s, "demands", member(s, p));
            String img = ShopServer.need(p, "cloth_1_img_url");
            if (!s.uploads.containsKey(img)) throw new IllegalArgumentException("图片未上传");
            JSONObject o = new JSONObject().put("id", ++s.nextId).put("img_url", url(s, img));
            for (String k : new String[]{"demand_title", "demand_desc", "contacts", "contact_mobile", "contact_address"}) o.put(k, ShopServer.need(p, k));
            a.put(o);
            return new JSONObject();
        });
        s.routes.put("/member/findClothDemandRecList", p -> ShopServer.slice(list(mine(s, "demands", member(s, p))), p));
        s.routes.put("/myhome/delMyDemandRec", p -> {
            JSONArray a = mine(s, "demands", member(s, p));
            a.remove(at(a, "id", p.optInt("demand_id")));
            return new JSONObject();
        });
    }

    /** The account of the request: by its token when it sends one, else by member_id. */
    static JSONObject member(ShopServer s, JSONObject p) {
        for (JSONObject a : s.accounts.values()) {
            if (p.has("token") ? p.optString("token").equals(a.optString("token", null)) : a.optInt("member_id") == p.optInt("member_id", -1)) return a;
        }
        throw new IllegalStateException("请先登录");
    }

    /** This member's list under data[key][member_id], made empty on first use. */
    static JSONArray mine(ShopServer s, String key, JSONObject member) throws JSONException {
        JSONObject all = s.data.optJSONObject(key);
        if (all == null) s.data.put(key, all = new JSONObject());
        String id = String.valueOf(member.getInt("member_id"));
        if (!all.has(id)) all.put(id, new JSONArray());
        return all.getJSONArray(id);
    }

    /** Adds a point record (integral > 0 earned, < 0 spent) to the member's points. */
    static void addPoints(ShopServer s, JSONObject member, String source, double payAmount, int integral) throws JSONException {
        mine(s, "points", member).put(new JSONObject().put("source_name", source).put("pay_amount", payAmount).put("integral", integral)
                .put("creat_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
    }

    private static JSONObject address(JSONArray a, JSONObject o, JSONObject p) throws JSONException {
        for (String k : ADDRESS) if (p.has(k)) o.put(k, p.get(k));
        boolean def = p.optInt("is_default") == 1 || a.length() == 1;
        if (def) {
            for (JSONObject x : list(a)) x.put("is_default", 0);
        }
        return o.put("is_default", def ? 1 : 0);
    }

    private static JSONObject places(List<JSONObject> l) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject o : l) a.put(new JSONObject().put("id", o.getInt("id")).put("title", o.getString("title")));
        return new JSONObject().put("dataList", a);
    }

    private static String url(ShopServer s, String file) {
        return file.isEmpty() ? "" : s.url() + "/" + file;
    }

    private static List<JSONObject> list(JSONArray a) throws JSONException {
        return ShopServer.list(new JSONObject().put("a", a), "a");
    }

    private static int index(JSONArray a, String key, Object value) throws JSONException {
        for (int i = 0; i < a.length(); i++) if (String.valueOf(value).equals(a.getJSONObject(i).optString(key))) return i;
        return -1;
    }

    private static int at(JSONArray a, String key, Object value) throws JSONException {
        int i = index(a, key, value);
        if (i < 0) throw new IllegalArgumentException(key.startsWith("coupons") ? "优惠券不存在" : "记录不存在");
        return i;
    }

    private static JSONObject find(JSONArray a, String key, Object value) throws JSONException {
        return a.getJSONObject(at(a, key, value));
    }

    private static JSONObject place(List<JSONObject> l, int id) throws JSONException {
        for (JSONObject o : l) {
            JSONObject r = o.getInt("id") == id ? o : o.has("subs") ? place(ShopServer.list(o, "subs"), id) : null;
            if (r != null) return r;
        }
        return null;
    }
}

// Stand-in shop server: the routes of sign-in, registration, third-party accounts, push-id binding.
package shopserver;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountApi {
    static void routes(ShopServer s) throws JSONException {
        for (JSONObject a : ShopServer.list(s.data, "accounts")) s.accounts.put(a.getString("mobile"), a);
        s.routes.put("/member/queryOccupation", p -> new JSONObject().put("occupationList", s.data.getJSONArray("occupations")));
        s.routes.put("/member/findLoginPassword", p -> {
            JSONObject a = s.accounts.get(ShopServer.need(p, "mobile"));
            if (a == null) throw new IllegalStateException("该手机号未注册");
            if (!ShopServer.need(p, "validate_code").equals(s.smsCodes.get(a.getString("mobile")))) throw new IllegalStateException("验证码错误");
            s.smsCodes.remove(a.getString("mobile"));
            a.put("pwd", ShopServer.need(p, "new_pwd"));
            return new JSONObject();
        });
        // A third-party account is an account holding the openId under "open" + sourceType (1 WeChat, 2 QQ).
        s.routes.put("/member/thirdParty/login", p -> {
            for (JSONObject a : s.accounts.values()) {
                if (ShopServer.need(p, "openId").equals(a.optString("open" + p.optString("sourceType")))) return login(s, a);
            }
            return new JSONObject().put("account_id", 0);
        });
        s.routes.put("/member/thirdRegist", p -> {
            Object r = s.routes.get("/member/regist").call(p);
            s.accounts.get(p.getString("mobile")).put("open" + ShopServer.need(p, "sourceType"), ShopServer.need(p, "openId"));
            return r;
        });
        s.routes.put("/member/thirdBindingAccount", p -> {
            Object r = s.routes.get("/member/login").call(p);
            s.accounts.get(p.getString("mobile")).put("open" + ShopServer.need(p, "sourceType"), ShopServer.need(p, "openId"));
            return r;
        });
        s.routes.put("/member/add_cid", p -> {
            for (JSONObject a : s.accounts.values()) {
                if (a.getInt("member_id") != p.optInt("member_id")) continue;
                if (p.optBoolean("actionFlag")) a.put("cid", ShopServer.need(p, "cid"));
                else a.remove("cid");
                return new JSONObject();
            }
            throw new IllegalStateException("会员不存在");
        });
    }

    private static Object login(ShopServer s, JSONObject a) throws Exception {
        return s.routes.get("/member/login").call(new JSONObject().put("mobile", a.get("mobile")).put("pwd", a.get("pwd")));
    }

    /** The push client id bound to this mobile's account, or null. */
    public static String pushCid(ShopServer s, String mobile) {
        synchronized (s) {
            return s.accounts.get(mobile).optString("cid", null);
        }
    }
}

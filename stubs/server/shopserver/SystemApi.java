// Stand-in shop server: the routes of the message centre and the login password change.
package shopserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class SystemApi {
    static void routes(ShopServer s) throws JSONException {
        // One row per category: its newest message.
        s.routes.put("/member/getMsgTitleInfo", p -> {
            Map<String, JSONObject> newest = new TreeMap<>();
            for (JSONObject m : messages(s, "")) newest.putIfAbsent(m.getString("notices_category"), m);
            return new JSONObject().put("dataList", new JSONArray(newest.values()));
        });
        s.routes.put("/member/getMyMsgListApp", p -> {
            List<JSONObject> l = messages(s, ShopServer.need(p, "notices_category"));
            return ShopServer.slice(l, p);
        });
        s.routes.put("/member/updateLoginPassword", p -> {
            JSONObject a = MeApi.member(s, p);
            if (!a.getString("pwd").equals(p.optString("old_pwd"))) throw new IllegalStateException("原密码错误");
            a.put("pwd", ShopServer.need(p, "new_pwd"));
            return new JSONObject();
        });
    }

    /** The messages of a category ("" for all), newest first, with full picture urls. */
    private static List<JSONObject> messages(ShopServer s, String category) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : ShopServer.list(s.data, "messages")) {
            if (category.isEmpty() || category.equals(m.getString("notices_category"))) {
                l.add(new JSONObject(m.toString()).put("title_img", s.url() + m.getString("title_img")));
            }
        }
        l.sort((a, b) -> b.optString("create_time").compareTo(a.optString("create_time")));
        return l;
    }
}

// Stand-in for the shop server (not the real one): the JDK's HTTP server on 127.0.0.1 answering the
// VersionConfig paths as {"code":0,"data":...,"retMsg":""} from an in-memory store seeded from
// shop-data.json; placeholder images are solid-colour PNGs made on request from /img/RRGGBB.png.
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ShopServer {
    interface Api {
        Object call(JSONObject p) throws Exception;
    }

    private static final Pattern PART = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
    private final HttpServer http;
    final Map<String, Api> routes = new HashMap<>();
    final JSONObject data;
    final List<JSONObject> products = new ArrayList<>();
    final Map<String, String> attrGroups = new HashMap<>();
    final Map<String, JSONObject> accounts = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Random random = new SecureRandom();
    int nextId = 1000;

    public static ShopServer start(int port) throws IOException, JSONException {
        return new ShopServer(port);
    }

    public static void main(String[] args) throws Exception {
        // The HTTP dispatcher thread keeps the process up until it is killed.
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    private ShopServer(int port) throws IOException, JSONException {
        InputStream in = ShopServer.class.getResourceAsStream("shop-data.json");
        data = new JSONObject(new String(in != null ? read(in)
                : Files.readAllBytes(new File("stubs/server/shopserver/shop-data.json").toPath()), StandardCharsets.UTF_8));
        products.addAll(list(data, "products"));
        for (JSONObject f : list(data, "filters")) {
            for (JSONObject a : list(f, "function_list")) attrGroups.put(a.getString("function_attr_code"), f.getString("function_name"));
        }
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        log("listening on " + url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The version the server offers; 1.0.0 (the app's own) means no update. */
    public synchronized void setVersion(String version, boolean forced) throws JSONException {
        data.getJSONObject("version").put("appVersion", version).put("updateForced", forced);
    }

    /** The last SMS code sent to this mobile (also printed to the log), or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    private void routes() throws JSONException {
        routes.put("/upload/getVersionInfo", p -> {
            JSONObject v = new JSONObject(data.getJSONObject("version").toString());
            return v.put("downloadUrl", url() + v.getString("downloadUrl"));
        });
        routes.put("/index/banner", p -> {
            JSONArray a = new JSONArray();
            for (JSONObject b : list(data, "banners")) a.put(new JSONObject(b.toString()).put("ad_img_link", url() + b.getString("ad_img_link")));
            return new JSONObject().put("bannerList", a);
        });
        routes.put("/index/getAllProdList", p -> {
            JSONObject d = new JSONObject();
            for (JSONObject c : list(data, "categories")) {
                d.put(c.getString("sort"), page(select(c.getString("code"), ""), new JSONObject().put("pageSize", c.optInt("home", 6)), "ad_img_link", c)
                        .put("class_code", c.getString("code")).put("app_source_id", c.getInt("id")));
            }
            return d;
        });
        routes.put("/index/getSubClassNameList", p -> {
            JSONObject c = category(p.optString("subCatCode"));
            JSONArray a = new JSONArray();
            for (JSONObject s : list(c, "subs")) {
                a.put(new JSONObject().put("class_code", s.getString("code")).put("class_name", s.getString("name")).put("parent_id", c.getInt("id")));
            }
            return new JSONObject().put("subClassNameList", a);
        });
        routes.put("/index/getSubCatProdMore", p -> {
            JSONObject c = category(p.optString("subCatCode"));
            return page(select(c.getString("code"), ""), p, "ad_img_url", c);
        });
        routes.put("/index/getSubCatProdClassCode", p -> {
            JSONObject c = category(p.optString("subCatCode"));
            return page(select(c.getString("code"), p.optString("class_code")), p, "ad_img_url", c);
        });
        routes.put("/product/getSubClassMenu", p -> new JSONObject().put("dataList", data.getJSONArray("filters")));
        for (final JSONObject k : list(data, "kinds")) {
            routes.put("/product/" + k.getString("path"), p -> {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject o : products) {
                    // A kind holds the products of its type, or those of its category (the stock goods).
                    boolean kind = k.has("cat") ? k.getString("cat").equals(o.optString("cat")) : o.getString("type").equals(k.getString("type"));
                    if (kind && matches(o, p.optString("function_attr_code"))) l.add(o);
                }
                return page(l, p, "ad_img_link", k);
            });
        }
        routes.put("/member/verificationCode", p -> {
            String mobile = need(p, "mobile"), code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(mobile, code);
            log("SMS code for " + mobile + ": " + code);
            return new JSONObject();
        });
        routes.put("/member/regist", p -> {
            String mobile = need(p, "mobile");
            if (accounts.containsKey(mobile)) throw new IllegalStateException("该手机号已注册");
            if (!need(p, "identityCode").equals(smsCodes.get(mobile))) throw new IllegalStateException("验证码错误");
            smsCodes.remove(mobile);
            int id = ++nextId;
            accounts.put(mobile, new JSONObject().put("account_id", id).put("member_id", id).put("mobile", mobile)
                    .put("pwd", need(p, "pwd")).put("identity", p.optString("identity")));
            return new JSONObject().put("id", String.valueOf(id));
        });
        routes.put("/member/login", p -> {
            JSONObject a = accounts.get(p.optString("mobile"));
            if (a == null || !a.getString("pwd").equals(p.optString("pwd"))) throw new IllegalStateException("账号或密码错误");
            a.put("token", UUID.randomUUID().toString());
            return new JSONObject().put("account_id", a.getInt("account_id")).put("member_id", a.getInt("member_id")).put("token", a.getString("token"));
        });
        AccountApi.routes(this);
        BrowseApi.routes(this);
        DetailApi.routes(this);
        OrderApi.routes(this);
        MeApi.routes(this);
        SystemApi.routes(this);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        int status = 200;
        byte[] out;
        try {
            if (path.startsWith("/img/")) {
                out = png(Integer.parseInt(path.substring(5, path.length() - 4), 16));
                type = "image/png";
            } else if (path.equals(data.getJSONObject("version").getString("downloadUrl"))) {
                out = new byte[64 * 1024]; // the new APK: a small file, sent with its Content-Length
                type = "application/vnd.android.package-archive";
            } else if (uploads.containsKey(path.substring(1))) {
                out = uploads.get(path.substring(1));
                type = "application/octet-stream";
            } else {
                JSONObject res = new JSONObject().put("code", 0).put("retMsg", "");
                Api api = routes.get(path);
                if (api == null) {
                    status = 404;
                    res.put("code", 404).put("retMsg", "no such endpoint: " + path);
                } else {
                    try {
                        synchronized (this) {
                            res.put("data", api.call(params(ex)));
                        }
                    } catch (Exception e) {
                        res.put("code", 1).put("retMsg", String.valueOf(e.getMessage()));
                    }
                }
                log(ex.getRequestMethod() + " " + path + " -> " + res.getInt("code"));
                out = res.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 404;
            out = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** Query string, then the body: JSON, form-urlencoded or multipart (files kept in uploads). */
    private JSONObject params(HttpExchange ex) throws IOException, JSONException {
        JSONObject p = new JSONObject();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = read(ex.getRequestBody());
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), s = new String(body, StandardCharsets.UTF_8).trim();
        if (ct.startsWith("multipart/")) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + Pattern.quote(ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "")))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher m = PART.matcher(h < 0 ? "" : part.substring(0, h));
                if (!m.find()) continue;
                byte[] value = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (m.group(2) == null) {
                    p.put(m.group(1), new String(value, StandardCharsets.UTF_8));
                } else {
                    String name = "files/" + (++nextId) + "_" + m.group(2).replaceAll("[^\\w.]", "");
                    uploads.put(name, value);
                    p.put(m.group(1), name);
                }
            }
        } else if (s.startsWith("{")) {
            JSONObject j = new JSONObject(s);
            for (java.util.Iterator<String> i = j.keys(); i.hasNext(); ) {
                String k = i.next();
                p.put(k, j.get(k));
            }
        } else {
            form(s, p);
        }
        return p;
    }

    private static void form(String s, JSONObject p) throws IOException, JSONException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** One page of l as {"next":..,"dataList":[..]}; the paging fields are currentPage (or pageNo) and pageSize. */
    static JSONObject slice(List<JSONObject> l, JSONObject p) throws JSONException {
        int size = Math.max(1, p.optInt("pageSize", 15)), from = Math.max(0, p.optInt("currentPage", p.optInt("pageNo", 1)) - 1) * size;
        return new JSONObject().put("next", from + size < l.size()).put("dataList", new JSONArray(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size()))));
    }

    /** One page of products as the list parsers read them, with the list's banner. */
    JSONObject page(List<JSONObject> l, JSONObject p, String adKey, JSONObject ad) throws JSONException {
        JSONObject r = slice(l, p);
        JSONArray rows = r.getJSONArray("dataList");
        for (int i = 0; i < rows.length(); i++) rows.put(i, row(rows.getJSONObject(i)));
        return r.put(adKey, url() + ad.getString("ad"));
    }

    /** A product as the list parsers read it: its first colour gives the SKU, price and image. */
    JSONObject row(JSONObject o) throws JSONException {
        JSONObject c = o.getJSONArray("colors").getJSONObject(0);
        String priceCode = "";
        for (JSONObject k : list(data, "kinds")) if (k.optString("type").equals(o.getString("type"))) priceCode = k.getString("price_code");
        return new JSONObject().put("id", o.getInt("id")).put("product_id", o.getInt("id")).put("product_code", o.getString("code"))
                .put("product_name", o.getString("name")).put("short_desc", o.getString("desc")).put("product_type", o.getString("type"))
                .put("sale_unit", o.getString("unit")).put("price_code", priceCode).put("ingredient", o.getString("ingredient"))
                .put("relevance_id", o.optInt("card")).put("sku_id", c.getInt("sku")).put("sku_price", c.getDouble("price"))
                .put("prodURL", url() + c.getString("img"));
    }

    List<JSONObject> select(String cat, String sub) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : products) {
            if (cat.equals(o.optString("cat")) && (sub.isEmpty() || sub.equals(o.optString("sub")))) l.add(o);
        }
        return l;
    }

    /** Chosen attribute codes: any one of a group will do, every chosen group must be met. */
    boolean matches(JSONObject o, String codes) throws JSONException {
        Map<String, Boolean> groups = new HashMap<>();
        for (String c : codes.split(",")) {
            if (!c.isEmpty()) groups.merge(String.valueOf(attrGroups.get(c)), o.getJSONArray("attrs").toString().contains("\"" + c + "\""), Boolean::logicalOr);
        }
        return !groups.containsValue(false);
    }

    JSONObject category(String code) throws JSONException {
        for (JSONObject c : list(data, "categories")) if (c.getString("code").equals(code)) return c;
        throw new IllegalArgumentException("分类不存在: " + code);
    }

    static String need(JSONObject p, String key) {
        String v = p.optString(key);
        if (v.isEmpty()) throw new IllegalArgumentException("缺少参数: " + key);
        return v;
    }

    static List<JSONObject> list(JSONObject o, String key) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = o.getJSONArray(key);
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    private static byte[] png(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) img.setRGB(i % 8, i / 8, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void log(String s) {
        System.out.println("[shop-server] " + s);
    }
}

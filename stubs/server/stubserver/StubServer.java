/*
 * Stand-in for the servers the app calls, for tests and runs on this machine: the app's own API
 * (POST /index.php by functiontype), the PDD open-platform router (POST /api/router by type, signed),
 * the static configuration JSONs, the one-nine and spike lists, short links, pages and placeholder
 * PNG images, all on one loopback port. It works over the data files in stubs/data (goods, categories,
 * themes, malls, spike, accounts, app, home); accounts made by login live in memory.
 *
 * Data files name images and pages by path ("/img/goods/1001.png"); every reply writes such values
 * as absolute URLs on this server's base. Any GET of a .png path answers a small plain PNG; other GETs
 * answer a tiny HTML page.
 *
 * Run alone: java -cp <gson-2.10.1.jar> stubs/server/stubserver/StubServer.java [port] [dataDir] [clientId] [clientSecret]
 * Defaults: port 8080, dataDir stubs/data, client id "stub-client-id", client secret "stub-client-secret".
 * A new account's pid on entering an invite code is "1001_" + its account_id.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

    public static final String DEFAULT_CLIENT_ID = "stub-client-id";
    public static final String DEFAULT_CLIENT_SECRET = "stub-client-secret";
    static final String PID_PREFIX = "1001_";

    /** One catalogue item as the data file holds it; replies add the derived keys. */
    static class Goods {
        long goods_id, min_normal_price, min_group_price, coupon_discount, promotion_rate, sold_quantity, mall_id;
        String goods_name, goods_desc, goods_thumbnail_url, goods_image_url;
        long[] opt_ids = {}, theme_ids = {};
    }

    static class Category {
        int id, opt_id;
        String opt_name, image_url;
        List<Category> children = new ArrayList<>();
    }

    static class Theme { long id; String name, image_url; }

    static class Mall { long mall_id; String mall_name, img_url; int discount; }

    static class Spike { long goods_id, price, all_quantity, sold_quantity; int type = 1; }

    static class Account {
        String account_id, code, token, pid, inviter, nickname, headimgurl, joined;
        String shenhezhong = "0.00", yitixian = "0.00", ketixian = "0.00", frienddraw = "0.00";
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final String clientId, clientSecret;
    private final List<Goods> goods;
    private final List<Category> categories;
    private final List<Theme> themes;
    private final List<Mall> malls;
    private final List<Spike> spikes;
    private final List<Account> accounts;
    private final JsonObject app;
    private final JsonElement categoryJson, homeJson;
    private final Map<String, String> shortLinks = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private String base;

    public StubServer(File dataDir, String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        goods = read(dataDir, "goods.json", new TypeToken<List<Goods>>() {}.getType());
        categories = read(dataDir, "categories.json", new TypeToken<List<Category>>() {}.getType());
        themes = read(dataDir, "themes.json", new TypeToken<List<Theme>>() {}.getType());
        malls = read(dataDir, "malls.json", new TypeToken<List<Mall>>() {}.getType());
        spikes = read(dataDir, "spike.json", new TypeToken<List<Spike>>() {}.getType());
        accounts = read(dataDir, "accounts.json", new TypeToken<List<Account>>() {}.getType());
        app = read(dataDir, "app.json", JsonObject.class);
        categoryJson = read(dataDir, "categories.json", JsonElement.class);
        homeJson = read(dataDir, "home.json", JsonElement.class);
    }

    private <T> T read(File dir, String name, Type type) {
        try (Reader r = Files.newBufferedReader(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
            return gson.fromJson(r, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int start() throws IOException {
        return start(0);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(new File(args.length > 1 ? args[1] : "stubs/data"),
                args.length > 2 ? args[2] : DEFAULT_CLIENT_ID, args.length > 3 ? args[3] : DEFAULT_CLIENT_SECRET);
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean post = "POST".equals(ex.getRequestMethod());
            Map<String, String> p = form(ex.getRequestURI().getRawQuery(), new HashMap<>());
            if (post) {
                try (InputStream in = ex.getRequestBody()) {
                    form(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
                }
            }
            if (path.equals("/index.php") && post) {
                JsonObject reply;
                try {
                    reply = api(p);
                } catch (RuntimeException e) {
                    reply = fail("服务器错误: " + e);
                }
                json(ex, reply);
            } else if (path.equals("/api/router")) {
                JsonObject reply;
                try {
                    reply = router(p);
                } catch (RuntimeException e) {
                    reply = error(50000, "bad request: " + e);
                }
                json(ex, reply);
            } else if (path.equals("/new_ddjb_configure/android/pdd_category.json")) {
                json(ex, categoryJson);
            } else if (path.equals("/new_ddjb_configure/android/new_home_list_v2.json")) {
                json(ex, homeJson);
            } else if (path.equals("/new_ddjb_configure/android/pdd_config.json")) {
                json(ex, app.get("pdd_config"));
            } else if (path.equals("/api/targaryen/query_goodslist_by_ninermb")) {
                json(ex, oneNine(p));
            } else if (path.equals("/api/spike/v4/list/ongoing")) {
                json(ex, spike(p));
            } else if (path.startsWith("/s/") && shortLinks.containsKey(path)) {
                ex.getResponseHeaders().set("Location", base + shortLinks.get(path).substring(1));
                ex.sendResponseHeaders(302, -1);
            } else if (path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path));
            } else {
                String t = path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t
                        + "</title></head><body><h3>" + t + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private void json(HttpExchange ex, JsonElement reply) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(absolute(reply)).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    /** Writes every string value that is a path ("/...") as an absolute URL on this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(en -> o.add(en.getKey(), absolute(en.getValue())));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(absolute(x)));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return new JsonPrimitive(base + e.getAsString().substring(1));
        }
        return e;
    }

    /** Parses form or query text into the map; a '%' not followed by two hex digits stays literal. */
    static Map<String, String> form(String text, Map<String, String> into) {
        if (text == null) return into;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return into;
    }

    private static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') {
                b.write(' ');
            } else if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) && hex(s.charAt(i + 2))) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                int cp = s.codePointAt(i);
                b.writeBytes(new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8));
                i += Character.charCount(cp) - 1;
            }
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    private static boolean hex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    private static long num(String s, long def) {
        try {
            return s == null || s.isEmpty() ? def : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The leading digits of a value ("1%@" gives 1), else def. */
    private static long leading(String s, long def) {
        Matcher m = Pattern.compile("^\\d+").matcher(s == null ? "" : s.trim());
        return m.find() ? Long.parseLong(m.group()) : def;
    }

    /** All numbers in a value such as "[1001,1002]" or "1001". */
    private static List<Long> ids(String s) {
        List<Long> ids = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(s == null ? "" : s);
        while (m.find()) ids.add(Long.parseLong(m.group()));
        return ids;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    /** A small solid-colour PNG whose colour follows the path. */
    static byte[] png(String path) {
        int[] palette = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC, 0xF06292, 0x90A4AE};
        int rgb = palette[Math.floorMod(path.hashCode(), palette.length)], size = 64, row = 1 + size * 3;
        byte[] raw = new byte[size * row];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int i = y * row + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- own API: POST /index.php

    private static JsonObject ok(JsonObject data) {
        JsonObject r = new JsonObject();
        r.addProperty("status", 0);
        r.addProperty("msg", "ok");
        r.add("data", data);
        return r;
    }

    private static JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", 1);
        r.addProperty("msg", msg);
        r.add("data", new JsonObject());
        return r;
    }

    private synchronized JsonObject api(Map<String, String> p) {
        String f = p.getOrDefault("functiontype", "");
        JsonObject data = new JsonObject();
        switch (f) {
            case "config":
                data.add("config", app.get("config"));
                return ok(data);
            case "appcheckupdate":
                data.add("updateInfo", app.get("updateInfo"));
                return ok(data);
            case "login": {
                String code = p.get("code");
                if (code == null || code.isEmpty()) return fail("缺少微信授权code");
                Account a = find(x -> code.equals(x.code));
                if (a == null) {
                    a = new Account();
                    a.account_id = String.valueOf(accounts.stream().mapToLong(x -> num(x.account_id, 0)).max().orElse(0) + 1);
                    a.code = code;
                    a.token = UUID.randomUUID().toString().replace("-", "");
                    a.nickname = "微信用户" + a.account_id;
                    a.headimgurl = "/img/avatar/" + a.account_id + ".png";
                    a.joined = LocalDate.now().toString();
                    accounts.add(a);
                }
                data.add("account", account(a));
                return ok(data);
            }
            case "user": {
                Account a = byToken(p.get("token"));
                if (a != null) data.add("account", account(a));
                return ok(data);
            }
            case "shouru": {
                Account a = byPid(p.get("pid"));
                JsonObject income = new JsonObject();
                income.addProperty("friendscount", String.valueOf(a == null ? 0 : members(a).size()));
                income.addProperty("shenhezhong", a == null ? "0.00" : a.shenhezhong);
                income.addProperty("yitixian", a == null ? "0.00" : a.yitixian);
                income.addProperty("ketixian", a == null ? "0.00" : a.ketixian);
                income.addProperty("frienddraw", a == null ? "0.00" : a.frienddraw);
                data.add("income", income);
                return ok(data);
            }
            case "inviteinfo": {
                Account inviter = byPid(p.get("invite_code"));
                if (inviter == null) return fail("邀请码不存在");
                data.add("wechat", wechat(inviter));
                data.addProperty("invite_text", String.format(app.get("invite_text").getAsString(), inviter.nickname));
                return ok(data);
            }
            case "enterinvitecode": {
                Account a = byToken(p.get("token"));
                if (a == null) return fail("请先登录");
                if (a.pid != null) return fail("已填写过邀请码");
                Account inviter = byPid(p.get("invite_code"));
                if (inviter == null) return fail("邀请码不存在");
                a.inviter = inviter.pid;
                a.pid = PID_PREFIX + a.account_id;
                data.add("account", account(a));
                return ok(data);
            }
            case "invitelist": {
                Account a = byToken(p.get("token"));
                if (a == null) return fail("请先登录");
                List<Account> all = members(a);
                long after = num(p.get("id"), 0);
                long size = Math.max(1, num(p.get("page_size"), 20));
                JsonArray list = new JsonArray();
                for (Account m : all) {
                    if (num(m.account_id, 0) <= after || list.size() >= size) continue;
                    JsonObject item = new JsonObject();
                    item.addProperty("id", m.account_id);
                    item.addProperty("title", m.nickname);
                    item.addProperty("sub_title", "加入于 " + m.joined);
                    item.addProperty("icon", m.headimgurl);
                    list.add(item);
                }
                data.add("invite_list", list);
                data.addProperty("hint_textA", "共" + all.size() + "位成员");
                return ok(data);
            }
            default:
                return fail("未知的functiontype: " + f);
        }
    }

    private Account find(Predicate<Account> test) {
        return accounts.stream().filter(test).findFirst().orElse(null);
    }

    private Account byToken(String token) {
        return token == null || token.isEmpty() ? null : find(x -> token.equals(x.token));
    }

    private Account byPid(String pid) {
        return pid == null || pid.isEmpty() ? null : find(x -> pid.equals(x.pid));
    }

    /** The accounts that entered a's pid as their invite code, by account_id. */
    private List<Account> members(Account a) {
        List<Account> list = new ArrayList<>();
        for (Account x : accounts) if (a.pid != null && a.pid.equals(x.inviter)) list.add(x);
        list.sort(Comparator.comparingLong(x -> num(x.account_id, 0)));
        return list;
    }

    private static JsonObject wechat(Account a) {
        JsonObject w = new JsonObject();
        w.addProperty("nickname", a.nickname);
        w.addProperty("headimgurl", a.headimgurl);
        return w;
    }

    private static JsonObject account(Account a) {
        JsonObject basic = new JsonObject();
        basic.addProperty("pid", a.pid);
        basic.addProperty("token", a.token);
        basic.addProperty("account_id", a.account_id);
        JsonObject o = new JsonObject();
        o.add("basic", basic);
        o.add("wechat", wechat(a));
        return o;
    }

    // ---------------------------------------------------------------- PDD router: /api/router

    private static JsonObject error(int code, String msg) {
        JsonObject e = new JsonObject();
        e.addProperty("error_code", code);
        e.addProperty("error_msg", msg);
        JsonObject r = new JsonObject();
        r.add("error_response", e);
        return r;
    }

    private static JsonObject wrap(String key, JsonObject body) {
        JsonObject r = new JsonObject();
        r.add(key, body);
        return r;
    }

    /** Upper-case hex MD5 of secret + (key+value over keys sorted ascending, sign left out) + secret. */
    String sign(Map<String, String> p) {
        StringBuilder sb = new StringBuilder(clientSecret);
        new TreeMap<>(p).forEach((k, v) -> {
            if (!k.equals("sign")) sb.append(k).append(v);
        });
        sb.append(clientSecret);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject router(Map<String, String> p) {
        if (!clientId.equals(p.get("client_id"))) return error(10001, "client_id not found");
        // The PDD router also requires the timestamp, data_type and version parameters and rejects
        // an out-of-date timestamp; this stub checks only client_id and sign, and the other
        // parameters matter here only because they are part of the string that is signed.
        if (!sign(p).equals(p.get("sign"))) return error(10002, "sign error");
        String type = p.getOrDefault("type", "");
        switch (type) {
            case "pdd.ddk.goods.search":
                return wrap("goods_search_response", search(p));
            case "pdd.goods.opt.get":
                return wrap("goods_opt_get_response", options(num(p.get("parent_opt_id"), 0)));
            case "pdd.ddk.top.goods.list.query":
                return wrap("top_goods_list_get_response", top(p));
            case "pdd.ddk.goods.detail": {
                JsonArray list = new JsonArray();
                for (long id : ids(p.get("goods_id_list"))) {
                    for (Goods g : goods) if (g.goods_id == id) list.add(goodsJson(g));
                }
                JsonObject r = new JsonObject();
                r.add("goods_details", list);
                return wrap("goods_detail_response", r);
            }
            case "pdd.ddk.goods.promotion.url.generate": {
                JsonArray list = new JsonArray();
                String pid = enc(p.get("p_id"));
                for (long id : ids(p.get("goods_id_list"))) {
                    if (goods.stream().noneMatch(g -> g.goods_id == id)) continue;
                    String url = "/duo_coupon_landing.html?goods_id=" + id + "&pid=" + pid;
                    JsonObject u = links(url, "");
                    u.addProperty("we_app_web_view_url", url + "&we_app=1");
                    u.addProperty("we_app_web_view_short_url", shorten(url + "&we_app=1"));
                    list.add(u);
                }
                JsonObject r = new JsonObject();
                r.add("goods_promotion_url_list", list);
                return wrap("goods_promotion_url_generate_response", r);
            }
            case "pdd.ddk.cms.prom.url.generate": {
                JsonArray list = new JsonArray();
                for (String pid : gson.fromJson(p.getOrDefault("p_id_list", "[]"), String[].class)) {
                    list.add(links("/cms_mall.html?pid=" + enc(pid), ""));
                }
                JsonObject r = new JsonObject();
                r.addProperty("total", list.size());
                r.add("url_list", list);
                return wrap("cms_promotion_url_generate_response", r);
            }
            case "pdd.ddk.theme.list.get": {
                JsonArray list = new JsonArray();
                for (Theme t : page(themes, num(p.get("page"), 1), num(p.get("page_size"), 20))) {
                    JsonObject o = gson.toJsonTree(t).getAsJsonObject();
                    o.addProperty("goods_num", themeGoods(t.id).size());
                    list.add(o);
                }
                JsonObject r = new JsonObject();
                r.addProperty("total", themes.size());
                r.add("theme_list", list);
                return wrap("theme_list_get_response", r);
            }
            case "pdd.ddk.theme.goods.search": {
                List<Goods> hits = themeGoods(num(p.get("theme_id"), 0));
                JsonObject r = new JsonObject();
                r.addProperty("total", hits.size());
                r.add("goods_list", goodsList(hits));
                return wrap("theme_list_get_response", r);
            }
            case "pdd.ddk.theme.prom.url.generate": {
                JsonArray list = new JsonArray();
                for (long id : ids(p.get("theme_id_list"))) {
                    if (themes.stream().noneMatch(t -> t.id == id)) continue;
                    String url = "/theme.html?theme_id=" + id + "&pid=" + enc(p.get("pid"));
                    JsonObject u = links(url, "");
                    links(url + "&multi_group=1", "multi_group_").entrySet().forEach(en -> u.add(en.getKey(), en.getValue()));
                    list.add(u);
                }
                JsonObject r = new JsonObject();
                r.addProperty("total", list.size());
                r.add("url_list", list);
                return wrap("theme_promotion_url_generate_response", r);
            }
            case "pdd.ddk.merchant.list.get":
                return wrap("merchant_list_response", merchants(p));
            default:
                return error(10003, "unknown type: " + type);
        }
    }

    /** url, short_url, mobile_url, mobile_short_url (each key after the prefix) for one link path. */
    private JsonObject links(String url, String prefix) {
        JsonObject o = new JsonObject();
        o.addProperty(prefix + "url", url);
        o.addProperty(prefix + "short_url", shorten(url));
        o.addProperty(prefix + "mobile_url", url + "&mobile=1");
        o.addProperty(prefix + "mobile_short_url", shorten(url + "&mobile=1"));
        return o;
    }

    /** A short link path /s/<code> that redirects to the given path. */
    private String shorten(String path) {
        String s = "/s/" + Integer.toHexString(path.hashCode());
        shortLinks.put(s, path);
        return s;
    }

    private static <T> List<T> page(List<T> all, long page, long size) {
        size = Math.max(1, size);
        long from = (Math.max(1, page) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    private static long afterCoupon(Goods g) {
        return g.min_group_price - g.coupon_discount;
    }

    /** The figure a range_id names: 0 price, 1 after-coupon price, 2 rate, 3 coupon, 5 sales, 6 commission. */
    private static Long measure(Goods g, long rangeId) {
        switch ((int) rangeId) {
            case 0: return g.min_group_price;
            case 1: return afterCoupon(g);
            case 2: return g.promotion_rate;
            case 3: return g.coupon_discount;
            case 5: return g.sold_quantity;
            case 6: return afterCoupon(g) * g.promotion_rate / 1000;
            default: return null;
        }
    }

    /** Sorts by PDD sort_type: odd ascending, even descending, over rate, price, sales, coupon, after-coupon, commission. */
    private static void sort(List<Goods> list, long sortType) {
        Map<Long, Long> byType = Map.of(1L, 2L, 3L, 0L, 5L, 5L, 7L, 3L, 9L, 1L, 13L, 6L);
        Long rangeId = sortType > 0 ? byType.get(sortType % 2 == 1 ? sortType : sortType - 1) : null;
        // The PDD service takes sort_type 0 as its overall ranking. Here, 0 and any type that has
        // no entry in byType return without sorting, so the goods keep the order they have in the
        // data file.
        if (rangeId == null) return;
        Comparator<Goods> c = Comparator.comparingLong(g -> measure(g, rangeId));
        list.sort(sortType % 2 == 1 ? c : c.reversed());
    }

    private static boolean has(long[] values, long v) {
        for (long x : values) if (x == v) return true;
        return false;
    }

    private JsonObject search(Map<String, String> p) {
        String keyword = p.getOrDefault("keyword", "").trim().toLowerCase();
        long opt = num(p.get("opt_id"), 0);
        boolean withCoupon = "true".equals(p.get("with_coupon"));
        Set<Long> only = p.containsKey("goods_id_list") ? new LinkedHashSet<>(ids(p.get("goods_id_list"))) : null;
        JsonArray ranges = JsonParser.parseString(p.getOrDefault("range_list", "[]")).getAsJsonArray();
        List<Goods> hits = new ArrayList<>();
        for (Goods g : goods) {
            if (!keyword.isEmpty() && !g.goods_name.toLowerCase().contains(keyword)) continue;
            if (opt > 0 && !has(g.opt_ids, opt)) continue;
            if (withCoupon && g.coupon_discount <= 0) continue;
            if (only != null && !only.contains(g.goods_id)) continue;
            boolean in = true;
            for (JsonElement e : ranges) {
                JsonObject r = e.getAsJsonObject();
                Long v = measure(g, r.get("range_id").getAsLong());
                if (v == null) continue;
                if (r.has("range_from") && v < r.get("range_from").getAsLong()) in = false;
                if (r.has("range_to") && v > r.get("range_to").getAsLong()) in = false;
            }
            if (in) hits.add(g);
        }
        sort(hits, num(p.get("sort_type"), 0));
        JsonObject r = new JsonObject();
        r.addProperty("total_count", hits.size());
        r.add("goods_list", goodsList(page(hits, num(p.get("page"), 1), num(p.get("page_size"), 20))));
        return r;
    }

    private JsonObject top(Map<String, String> p) {
        List<Goods> list = new ArrayList<>(goods);
        long sortType = num(p.get("sort_type"), 1);
        list.sort(Comparator.comparingLong((Goods g) -> measure(g, sortType == 2 ? 6 : 5)).reversed());
        long offset = Math.max(0, num(p.get("offset"), 0)), limit = Math.max(1, num(p.get("limit"), 20));
        JsonObject r = new JsonObject();
        r.addProperty("total", list.size());
        r.add("list", goodsList(offset >= list.size() ? new ArrayList<>() : list.subList((int) offset, (int) Math.min(list.size(), offset + limit))));
        return r;
    }

    private JsonObject options(long parent) {
        JsonArray list = new JsonArray();
        for (Category c : categories) {
            if (parent == 0) list.add(option(c, 1, 0));
            if (parent == c.opt_id) for (Category child : c.children) list.add(option(child, 2, c.opt_id));
        }
        JsonObject r = new JsonObject();
        r.add("goods_opt_list", list);
        return r;
    }

    private static JsonObject option(Category c, int level, long parent) {
        JsonObject o = new JsonObject();
        o.addProperty("level", level);
        o.addProperty("opt_id", c.opt_id);
        o.addProperty("opt_name", c.opt_name);
        o.addProperty("parent_opt_id", parent);
        return o;
    }

    private List<Goods> themeGoods(long themeId) {
        List<Goods> list = new ArrayList<>();
        for (Goods g : goods) if (has(g.theme_ids, themeId)) list.add(g);
        return list;
    }

    private JsonObject merchants(Map<String, String> p) {
        JsonArray list = new JsonArray();
        long pageNo = num(p.containsKey("page_number") ? p.get("page_number") : p.get("page"), 1);
        for (Mall m : page(malls, pageNo, num(p.get("page_size"), 20))) {
            JsonObject o = new JsonObject();
            o.addProperty("mall_id", m.mall_id);
            o.addProperty("mall_name", m.mall_name);
            o.addProperty("img_url", m.img_url);
            JsonObject coupon = new JsonObject();
            coupon.addProperty("discount", m.discount);
            JsonArray coupons = new JsonArray();
            coupons.add(coupon);
            o.add("mall_coupon_info_list", coupons);
            JsonArray items = new JsonArray();
            for (Goods g : goods) {
                if (g.mall_id != m.mall_id) continue;
                JsonObject item = new JsonObject();
                item.addProperty("goods_id", g.goods_id);
                item.addProperty("goods_name", g.goods_name);
                item.addProperty("goods_thumbnail_url", g.goods_thumbnail_url);
                item.addProperty("min_group_price", g.min_group_price);
                items.add(item);
            }
            o.add("goods_detail_vo_list", items);
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.addProperty("total", malls.size());
        r.add("mall_search_info_vo_list", list);
        return r;
    }

    private JsonArray goodsList(List<Goods> list) {
        JsonArray a = new JsonArray();
        for (Goods g : list) a.add(goodsJson(g));
        return a;
    }

    /** A goods item as PDD sends it: the data file's keys plus has_coupon, sales_tip, opt_id and mall_name. */
    private JsonObject goodsJson(Goods g) {
        JsonObject o = gson.toJsonTree(g).getAsJsonObject();
        o.remove("theme_ids");
        o.addProperty("has_coupon", g.coupon_discount > 0);
        o.addProperty("sales_tip", g.sold_quantity >= 10000 ? String.format("%.1f万", g.sold_quantity / 10000.0) : String.valueOf(g.sold_quantity));
        o.addProperty("opt_id", g.opt_ids.length == 0 ? 0 : g.opt_ids[g.opt_ids.length - 1]);
        for (Mall m : malls) if (m.mall_id == g.mall_id) o.addProperty("mall_name", m.mall_name);
        return o;
    }

    private Goods goodsById(long id) {
        return goods.stream().filter(g -> g.goods_id == id).findFirst().orElse(null);
    }

    // ---------------------------------------------------------------- PDD web endpoints

    /** Goods at most 9.9 yuan after coupon: optId (-1 all), hasCoupon (1 only with coupon), sortType (1 sales, 2 price), pageSize. */
    private JsonObject oneNine(Map<String, String> p) {
        long opt = num(p.get("optId"), -1), sortType = num(p.get("sortType"), 0);
        boolean withCoupon = num(p.get("hasCoupon"), 0) == 1;
        List<Goods> hits = new ArrayList<>();
        for (Goods g : goods) {
            if (afterCoupon(g) > 990 || (opt > 0 && !has(g.opt_ids, opt)) || (withCoupon && g.coupon_discount <= 0)) continue;
            hits.add(g);
        }
        if (sortType == 1) hits.sort(Comparator.comparingLong((Goods g) -> g.sold_quantity).reversed());
        if (sortType == 2) hits.sort(Comparator.comparingLong(StubServer::afterCoupon));
        JsonArray list = new JsonArray();
        for (Goods g : page(hits, 1, num(p.get("pageSize"), 20))) {
            JsonObject o = new JsonObject();
            o.addProperty("goodsId", g.goods_id);
            o.addProperty("goodsName", g.goods_name);
            o.addProperty("goodsFactPrice", g.min_group_price);
            o.addProperty("couponPrice", g.coupon_discount);
            o.addProperty("imgUrl", g.goods_thumbnail_url);
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", hits.size());
        result.add("goodsList", list);
        JsonObject r = new JsonObject();
        r.add("result", result);
        return r;
    }

    /** The ongoing spike list (started this hour): page from the leading digits of its value, then size; an entry's type is 1 unless its data says. */
    private JsonObject spike(Map<String, String> p) {
        long now = System.currentTimeMillis() / 1000, start = now - now % 3600;
        JsonArray items = new JsonArray();
        for (Spike s : page(spikes, leading(p.get("page"), 1), leading(p.get("size"), 20))) {
            Goods g = goodsById(s.goods_id);
            if (g == null) continue;
            JsonObject d = new JsonObject();
            d.addProperty("goods_id", g.goods_id);
            d.addProperty("goods_name", g.goods_name);
            d.addProperty("short_name", g.goods_name);
            d.addProperty("thumb_url", g.goods_thumbnail_url);
            d.addProperty("hd_thumb_url", g.goods_image_url);
            d.addProperty("price", s.price);
            d.addProperty("market_price", g.min_normal_price);
            d.addProperty("normal_price", g.min_group_price);
            d.addProperty("all_quantity", s.all_quantity);
            d.addProperty("sold_quantity", s.sold_quantity);
            d.addProperty("quantity", s.all_quantity - s.sold_quantity);
            d.addProperty("is_onsale", s.sold_quantity < s.all_quantity ? 1 : 0);
            d.addProperty("start_time", start);
            JsonObject item = new JsonObject();
            item.addProperty("type", s.type);
            item.add("data", d);
            items.add(item);
        }
        JsonArray times = new JsonArray();
        times.add(start);
        JsonObject r = new JsonObject();
        r.addProperty("server_time", now);
        r.add("times", times);
        r.add("items", items);
        return r;
    }
}

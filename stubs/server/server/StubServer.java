// Stand-in for the app's backend and WeChat's OAuth API (under /sns/): an in-JVM HTTP server on 127.0.0.1,
// state in memory, seeded from seed.json; tests mark orders paid with markPaid.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final long DAY = 86400000L;
    private static StubServer instance;
    private final HttpServer http;
    private final JsonObject seed;
    private final Map<String, String> tokens = new HashMap<>();         // token -> code
    private final Map<String, Map<String, String>> users = new HashMap<>();
    private final List<Map<String, String>> devices = new ArrayList<>();
    private final Map<String, String[]> orders = new HashMap<>();       // orderid -> unionid, cardid
    private final Map<String, Boolean> paid = new HashMap<>();          // orderid -> purchase recorded
    private final Map<String, Map<String, Long>> purchases = new HashMap<>(); // unionid -> cardid -> time
    private int orderSeq;

    public static synchronized StubServer get() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            System.setProperty("trainingdog.server", instance.url());
            System.setProperty("trainingdog.wx", instance.url() + "sns/");
        }
        return instance;
    }

    private StubServer() throws Exception {
        seed = JsonParser.parseReader(new InputStreamReader(StubServer.class.getResourceAsStream("seed.json"), UTF_8))
                .getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        // Started from a daemon thread, so the server's own thread is a daemon too.
        Thread t = new Thread(http::start);
        t.setDaemon(true);
        t.start();
        t.join();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized void reset() {
        tokens.clear();
        users.clear();
        devices.clear();
        orders.clear();
        paid.clear();
        purchases.clear();
        orderSeq = 0;
    }

    public synchronized void markPaid(String orderId) {
        paid.putIfAbsent(orderId, false);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
        if (ex.getRequestMethod().equals("POST")) {
            q.putAll(parse(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
        }
        boolean img = path.matches("img/\\d{1,6}\\.png");
        JsonObject o = img ? null : answer(path, q);
        byte[] body = img ? png(Integer.parseInt(path.substring(4, path.length() - 4))) : o == null ? null : o.toString().getBytes(UTF_8);
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", img ? "image/png" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    private JsonObject answer(String path, Map<String, String> q) {
        String uid = q.getOrDefault("unionid", ""), code = q.getOrDefault("code", "");
        switch (path) {
            case "dogapp/ads": {
                JsonArray list = new JsonArray();
                JsonArray ads = seed.getAsJsonArray("ads");
                for (int i = 0; i < ads.size(); i++) {
                    JsonObject a = ads.get(i).getAsJsonObject().deepCopy();
                    a.addProperty("image", url() + "img/" + (i + 1) + ".png");
                    list.add(a);
                }
                return ok(list);
            }
            // Any non-empty code gets a token here, and the appid, secret and grant_type
            // parameters are ignored; WeChat checks the appid and secret and returns an error for
            // a bad pair. The same code can also be exchanged again here, while a WeChat code
            // works only once.
            case "sns/oauth2/access_token": {
                if (code.isEmpty()) {
                    return err(40029, "invalid code");
                }
                // Tokens here never expire and are dropped only by reset, although the reply
                // reports expires_in 7200 as WeChat's does.
                tokens.put("tok-" + code, code);
                JsonObject o = obj("access_token", "tok-" + code, "refresh_token", "ref-" + code, "openid", "openid-" + code,
                        "scope", "snsapi_userinfo", "unionid", "union-" + code);
                o.addProperty("expires_in", 7200);
                return o;
            }
            // The token is checked only against the openid it was issued with. The reply has no
            // province, city or country fields, which WeChat's user info includes.
            case "sns/userinfo": {
                String c = tokens.get(q.getOrDefault("access_token", ""));
                if (c == null || !("openid-" + c).equals(q.get("openid"))) {
                    return err(40001, "invalid credential");
                }
                JsonObject o = obj("openid", "openid-" + c, "unionid", "union-" + c, "nickname", "用户" + c.substring(0, Math.min(4, c.length())),
                        "headimgurl", url() + "img/" + (c.hashCode() & 0xff) + ".png");
                o.addProperty("sex", (c.hashCode() & 1) + 1);
                o.add("privilege", new JsonArray());
                return o;
            }
            case "oauth_reg":
                users.put(uid, q);
                return obj("result", "ok");
            case "app/login":
                devices.add(q);
                return obj("result", "ok");
            case "dogapp/logout":
                users.remove(uid);
                purchases.remove(uid);
                return obj("result", "ok");
            case "dogapp/userpay": {
                Map<String, Long> bought = purchases.getOrDefault(uid, Map.of());
                JsonArray list = new JsonArray();
                long left = 0;
                for (JsonElement e : seed.getAsJsonArray("cards")) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    Long t = bought.get(c.get("buyid").getAsString());
                    long end = t == null ? 0 : t + c.get("days").getAsLong() * DAY;
                    c.addProperty("isBuy", t == null ? "0" : "1");
                    c.addProperty("end_time", t == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(end)));
                    if (t != null) {
                        left = Math.max(0, (end - System.currentTimeMillis() + DAY - 1) / DAY);
                    }
                    list.add(c);
                }
                JsonObject o = obj("result", "ok", "errorcode", "0", "leftdays", String.valueOf(left));
                o.add("list", list);
                return o;
            }
            case "dogapp/pay_prepay2": {
                String card = q.getOrDefault("cardid", "");
                boolean known = false;
                for (JsonElement e : seed.getAsJsonArray("cards")) {
                    known |= e.getAsJsonObject().get("buyid").getAsString().equals(card);
                }
                if (!known) {
                    return obj("result", "fail", "errorcode", "1");
                }
                String id = "order-" + (++orderSeq), nonce = UUID.randomUUID().toString().replace("-", "");
                String ts = String.valueOf(System.currentTimeMillis() / 1000);
                orders.put(id, new String[]{uid, card});
                JsonObject pay = seed.getAsJsonObject("pay");
                String appId = pay.get("appId").getAsString(), partnerId = pay.get("partnerId").getAsString();
                String sign = String.format("%08X", (appId + partnerId + id + nonce + ts).hashCode());
                JsonObject o = obj("result", "ok");
                o.add("content", obj("appId", appId, "partnerId", partnerId, "prepayId", "prepay-" + id, "package", "Sign=WXPay",
                        "nonceStr", nonce, "timeStamp", ts, "sign", sign, "orderid", id));
                return o;
            }
            case "dogapp/pay_check2": {
                String id = q.getOrDefault("orderid", "");
                String[] order = orders.get(id);
                if (order == null) {
                    return obj("result", "fail", "errorcode", "1");
                }
                if (!paid.containsKey(id)) {
                    return obj("isPaySuccess", "0");
                }
                if (!paid.put(id, true)) {
                    purchases.computeIfAbsent(order[0], k -> new HashMap<>()).put(order[1], System.currentTimeMillis());
                }
                return obj("isPaySuccess", "1");
            }
            case "dogapp/videosearch": {
                String word = q.getOrDefault("word", "");
                int page = Integer.parseInt(q.getOrDefault("pagenum", "1"));
                JsonArray list = new JsonArray();
                int n = 0;
                for (JsonElement e : seed.getAsJsonArray("videos")) {
                    if (e.getAsString().contains(word) && n++ / 8 == page - 1) {
                        list.add(obj("title", e.getAsString()));
                    }
                }
                return ok(list);
            }
            // Any other path, WeChat's sns/oauth2/refresh_token and sns/auth among them, gets a
            // 404 here.
            default:
                return null;
        }
    }

    private static JsonObject err(int code, String msg) {
        JsonObject o = obj("errmsg", msg);
        o.addProperty("errcode", code);
        return o;
    }

    private static JsonObject ok(JsonArray list) {
        JsonObject o = obj("result", "ok");
        o.add("list", list);
        return o;
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String p : s.split("&")) {
                String[] kv = p.split("=", 2);
                m.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
        }
        return m;
    }

    private static byte[] png(int n) throws IOException {
        int w = 64, h = 32, row = 1 + w * 3;
        byte[] raw = new byte[h * row];
        for (int i = 0; i < raw.length; i++) {
            int x = i % row;
            raw[i] = (byte) (x == 0 ? 0 : x % 3 == 1 ? n * 97 + 30 : x % 3 == 2 ? n * 57 + 80 : n * 151 + 140);
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return bytes.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF_8));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}

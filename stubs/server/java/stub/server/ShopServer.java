// Stand-in for the shop's HTTP server (ApiService paths, web pages, images), which can't be had.
// State lives in memory, seeded from the JSON files in stubs/server/data; Api answers the JSON paths.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ShopServer {

    /**
     * Writes nulls as JSON null and leaves <, > and & unescaped, so replies and seeded HTML
     * content keep their characters as written.
     */
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** Tables of records (JSON objects whose keys are the wire names): users, orders, receipts, ... */
    public final Map<String, List<JsonObject>> db = new LinkedHashMap<>();
    /** Verification codes by mobile + "|" + type (1 login, 2 register, 3 forget). */
    public final Map<String, String> codes = new HashMap<>();
    /** Largest upload body accepted (2 MB); a larger one is refused with HTTP 413. */
    static final int MAX_UPLOAD = 2 << 20;
    /** Uploaded files by name (served at /upload/name). */
    public final Map<String, byte[]> uploads = new HashMap<>();

    private HttpServer http;
    private ExecutorService pool;
    private String base;
    /**
     * Counter behind newId: the first id is the prefix plus 1001, and reset does not rewind it.
     */
    private long seq = 1000;
    /**
     * Built during field initialization, before start has set http or base.
     */
    final Api api = new Api(this);

    public static ShopServer start(int port) {
        try {
            ShopServer s = new ShopServer();
            // Binds to loopback only; a backlog of 0 leaves the queue length to the system
            // default.
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            // Taken from the bound address, so start(0) records whichever free port the system
            // chose.
            s.base = "http://127.0.0.1:" + s.http.getAddress().getPort();
            // Seeding must follow the line above, because it replaces $BASE in the data files with
            // base.
            s.seed();
            s.pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "shop-server");
                t.setDaemon(true);
                return t;
            });
            s.http.createContext("/", s::serve);
            s.http.setExecutor(s.pool);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        // The port is the first argument, else 8080; a non-numeric argument throws
        // NumberFormatException.
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    /** Without a trailing "/": the app appends "/article/..." etc. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        // stop(0) closes without waiting for open exchanges; shutdownNow then interrupts any
        // handler threads still running.
        http.stop(0);
        pool.shutdownNow();
    }

    // ---------------- state ----------------

    private void seed() throws IOException {
        // Each file is one JSON object whose keys name tables and whose values are arrays of
        // records; rows are appended, so a table named in several files gathers the rows of all of
        // them.
        for (String name : new String[]{"catalog.json", "content.json", "users.json"}) {
            JsonObject o = GSON.fromJson(readData(name).replace("$BASE", base), JsonObject.class);
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                List<JsonObject> list = t(e.getKey());
                for (JsonElement r : e.getValue().getAsJsonArray()) list.add(r.getAsJsonObject());
            }
        }
        for (JsonObject u : t("users")) Api.userDefaults(u);
        for (JsonObject a : t("addresses")) {
            // Copies the area's id and name, matched by sys_area_code; with no match, find gives
            // null and s turns both into empty strings.
            JsonObject area = find("areas", "code", s(a, "sys_area_code"));
            put(a, "sys_area_id", s(area, "id"), "area", s(area, "name"));
        }
        // Receipts follow from the seeded orders: paid unless pending (10) or cancelled (0).
        for (JsonObject o : t("orders")) {
            // fillOrder runs first, so the amounts read below are the ones it leaves on the order.
            api.fillOrder(o);
            JsonObject r = find("receipts", "id", s(o, "fin_receipt_id"));
            // Only a status above 10 counts as paid: 20 does, 10 and 0 do not.
            boolean paid = i(o, "status") > 10;
            // A receipt shared by several orders is created once, from the first of them, with
            // "FR" plus the order code minus its first two characters (AB001 gives FR001); later
            // orders only add to its amounts.
            if (r == null) t("receipts").add(r = put(new JsonObject(), "id", s(o, "fin_receipt_id"), "code", "FR" + s(o, "code").substring(2),
                    "mem_user_id", s(o, "mem_user_id"), "is_paid", paid ? 1 : 0, "pay_method", paid ? "微信支付" : "",
                    "pay_time", paid ? s(o, "create_time") : "", "create_time", s(o, "create_time")));
            // Each sum is rounded to cents after every addition, so 0.1 + 0.2 is stored as 0.3
            // rather than 0.30000000000000004.
            put(r, "amount_payable", round(d(r, "amount_payable") + d(o, "amount_payable")), "amount_paid",
                    round(d(r, "amount_paid") + d(o, "amount_paid")), "amount_delivery", round(d(r, "amount_delivery") + d(o, "del_order_amount")));
        }
    }

    private static String readData(String name) throws IOException {
        // The folder is the system property stub.server.data, else stubs/server/data relative to
        // the working directory.
        File f = new File(System.getProperty("stub.server.data", "stubs/server/data"), name);
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    public List<JsonObject> t(String table) {
        // Creates an empty table on first use, so unknown table names give an empty list, never
        // null.
        return db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** First record of the table whose key equals value (null for an empty value). */
    public JsonObject find(String table, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        // The first match wins; later records with the same value are never returned.
        for (JsonObject o : t(table)) if (value.equals(s(o, key))) return o;
        return null;
    }

    public List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> l = new ArrayList<>();
        // Compares through s, so a record without the key matches only value "", and a null value
        // matches nothing.
        for (JsonObject o : t(table)) if (s(o, key).equals(value)) l.add(o);
        return l;
    }

    /** Back to the seeded state, so that each test starts from it. */
    public synchronized void reset() {
        // Synchronized on the server, like routing in serve, so a reset never runs while a request
        // is being routed.
        db.clear();
        codes.clear();
        uploads.clear();
        try {
            seed();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    synchronized String newId(String prefix) {
        // Synchronized so two callers never get the same number; the first call newId("img") gives
        // img1001.
        return prefix + (++seq);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        // Gives "" for a null object, a missing key or JSON null; primitives come back as their
        // text (1 as "1") and arrays or objects as their JSON.
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Sets key, value pairs (strings, numbers, booleans, JSON) on o. */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            // Numbers stay JSON numbers; any other value that is not already JSON, null included,
            // is stored as the string String.valueOf gives.
            o.add((String) kv[k], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    static double d(JsonObject o, String k) {
        try {
            // Missing, empty or non-numeric values give 0, e.g. "" or "abc"; "12.5" gives 12.5.
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(JsonObject o, String k) {
        // Truncates toward zero: 12.9 gives 12 and -0.5 gives 0.
        return (int) d(o, k);
    }

    static double round(double v) {
        // Two decimals, ties toward positive infinity: 12.346 becomes 1234.6, rounds to 1235 and
        // gives 12.35.
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        // Always a dot and two decimals, whatever the default locale: 3.5 gives "3.50".
        return String.format(Locale.US, "%.2f", v);
    }

    static String time(long millis, String pattern) {
        // Formats in the JVM's default time zone; Locale.CHINA only affects pattern letters that
        // depend on the locale.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    static String now() {
        return time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    // ---------------- HTTP ----------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            // uid is taken raw from the query, not URL-decoded, and is used only for the poster
            // and page lookups.
            String q = ex.getRequestURI().getRawQuery(), uid = param(q, "mem_user_id");
            byte[] body = readAll(ex.getRequestBody());
            // The body is read before this lock; everything that reads or changes state runs under
            // it, so requests are routed one at a time.
            synchronized (this) {
                // 2,097,153 bytes is refused and 2,097,152 accepted; the check comes first, so an
                // oversized body never reaches upload.
                if (path.equals("/api/image/upload") && body.length > MAX_UPLOAD) {
                    // Like a web server in front of the API: a body over its limit gets 413, no JSON.
                    send(ex, 413, "text/html; charset=UTF-8", html("413 Request Entity Too Large", "").getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/api/")) {
                    JsonObject reply;
                    if (path.equals("/api/image/upload")) {
                        reply = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
                    } else {
                        // Gson gives null for a blank body, which also falls back to {} below; a
                        // body that is not a JSON object throws and ends as HTTP 500.
                        JsonObject b = body.length == 0 ? new JsonObject()
                                : GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
                        // substring(5) strips "/api/", so /api/user/login reaches Api.handle as
                        // user/login.
                        reply = api.handle(path.substring(5), b == null ? new JsonObject() : b);
                    }
                    // A null reply becomes a JSON body with code 404 inside an HTTP 200.
                    if (reply == null) reply = Api.reply(404, "接口不存在", null, 0);
                    System.out.println("[shop-server] " + path + " -> " + reply.get("code") + " " + s(reply, "info"));
                    send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/img/")) {
                    // Any /img/ path gets a 120x120 placeholder whose colour depends only on the
                    // path text.
                    send(ex, 200, "image/png", png(path, 120, 120));
                } else if (path.startsWith("/upload/") && uploads.containsKey(path.substring(8))) {
                    // The name's extension, set by upload, decides PNG or JPEG.
                    String n = path.substring(8);
                    send(ex, 200, n.endsWith(".png") ? "image/png" : "image/jpeg", uploads.get(n));
                } else if (path.equals("/index/image/post") && find("users", "id", uid) != null) {
                    // Only a known user id gets a poster; other ids fall through to page, which
                    // then finds nothing and gives 404.
                    send(ex, 200, "image/png", png("poster-" + uid, 360, 640));
                } else if (path.equals("/passport")) {
                    // The dealer site's home page (URLHelper.getDistributorHomeUrl) for the user with that dealer id.
                    JsonObject d = find("users", "cha_distributor_id", param(q, "cha_distributor_id"));
                    String html = d == null ? html("未找到", "<p>经销商不存在</p>") : html("经销商中心", "<p>经销商：" + esc(s(d, "name")) + "</p>");
                    send(ex, d == null ? 404 : 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                } else {
                    // Everything else is an article or a user page; null from page becomes HTTP
                    // 404 with a small HTML body.
                    String html = page(path, uid);
                    send(ex, html == null ? 404 : 200, "text/html; charset=UTF-8",
                            (html == null ? html("未找到", "<p>页面不存在</p>") : html).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            // Runtime failures in routing or in Api give HTTP 500 with the exception text as the
            // body; IOExceptions propagate to HttpServer instead.
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A query parameter's raw value ("" without it). */
    private static String param(String q, String name) {
        // With the name repeated, the greedy .* keeps the last value: a=1&a=2 gives 2 for a.
        return q == null || !q.contains(name + "=") ? "" : q.replaceAll(".*" + name + "=([^&]*).*", "$1");
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The length is sent up front, so a non-empty body is not chunked.
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // The whole body is held in memory before the size limit is checked.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Multipart form upload: stores the part named "file" and answers its URL. */
    private JsonObject upload(String type, byte[] body) {
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return Api.fail("请上传图片");
        // Parts are separated by "--" plus the boundary from Content-Type, with any quotes around
        // it removed.
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        // ISO-8859-1 maps each byte to one char and back, so binary file data survives the trip
        // through String and back to bytes.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            // Only a part whose headers contain name="file" is used, and the first such part wins.
            if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) continue;
            String headers = part.substring(0, head).toLowerCase(Locale.US);
            // The data runs from after the blank line up to the CRLF that comes before the next
            // boundary.
            String data = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            // An empty file part ends the search and gets the fail reply.
            if (data.isEmpty()) break;
            // The name takes .png when the part's headers mention image/png and .jpg otherwise,
            // e.g. img1001.png.
            String name = newId("img") + (headers.contains("image/png") ? ".png" : ".jpg");
            uploads.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
            return Api.reply(200, "上传成功", put(new JsonObject(), "url", base + "/upload/" + name), 0);
        }
        return Api.fail("请上传图片");
    }

    /** A solid placeholder PNG whose colour follows its name. */
    static byte[] png(String name, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // The hue comes from the low 8 bits of the name's hashCode, so the same name always gives
        // the same colour, one of 256 hues; saturation and brightness are fixed.
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------- pages ----------------

    static String esc(String v) {
        // & is replaced first so that the entities added after it are not escaped again; single
        // quotes are left as they are.
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String html(String title, String body) {
        // Only the title is escaped here; callers escape any user text they put in body.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    /** Pages by key: /article/<key>, or /index/page/<name> filled with the user's fields ({name}, ...). */
    private String page(String path, String uid) {
        JsonObject u = find("users", "id", uid);
        // /article/<key> is looked up by its key with or without a user; any other path is looked
        // up by the whole path, and only when uid names a known user.
        JsonObject p = find("pages", "key", path.startsWith("/article/") ? path.substring(9) : u == null ? null : path);
        if (p == null) return null;
        String body = s(p, "content");
        // Each {field} in the content becomes the user's escaped value, e.g. {name} the user's
        // name; placeholders with no matching field stay as written.
        if (u != null) for (Map.Entry<String, JsonElement> e : u.entrySet()) body = body.replace("{" + e.getKey() + "}", esc(s(u, e.getKey())));
        return html(s(p, "title"), body);
    }

    static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        // Adds the records themselves, not copies, so later changes to a record show in the array.
        for (JsonObject o : list) a.add(o);
        return a;
    }
}

// Stands in for the app's server, which cannot be had here: answers RequestData's calls (by interfaceId)
// from data.json beside this file, keeps comments, likes, collections and orders in memory while it runs,
// and serves placeholder pictures under /img/ and the update file under /download/.
package localserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class AppServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final HttpServer http;
    private final String url;
    private final JsonObject d;
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> collections = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final Set<String> liked = new HashSet<>();
    private final Map<String, Integer> likes = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private int orderSeq;

    private AppServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        InputStream in = AppServer.class.getResourceAsStream("data.json");
        String text = new String(in.readAllBytes(), UTF_8);
        in.close();
        d = JsonParser.parseString(text.replace("{host}/", url)).getAsJsonObject();
        comments.addAll(list("comments"));
        for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("likes").entrySet()) {
            likes.put(e.getKey(), Integer.parseInt(e.getValue().getAsString()));
        }
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
            }
        });
    }

    public static AppServer start() {
        try {
            AppServer s = new AppServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", picture(path));
        } else if (path.equals("/download/quanyu.apk")) {
            send(ex, 200, "application/vnd.android.package-archive", ("quanyu update " + d.get("version").getAsString()).getBytes(UTF_8));
        } else if (path.equals("/api")) {
            Map<String, String> p = params(ex);
            String id = p.get("interfaceId");
            if ("108".equals(id) && version(p.get("version"), str(d, "version")) >= 0) {
                send(ex, 200, "text/plain; charset=utf-8", "0".getBytes(UTF_8));
                return;
            }
            JsonObject answer = api(id, p);
            if (answer == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("unknown interfaceId " + id).getBytes(UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(UTF_8));
            }
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
        }
    }

    private JsonObject api(String id, Map<String, String> p) {
        String type = norm(p.get("type"));
        String openid = p.get("openid");
        JsonObject o = new JsonObject();
        switch (id) {
            case "101": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject r : resources(type, p)) {
                    if ((p.get("grade").isEmpty() || p.get("grade").equals(str(r, "grade")))
                            && (p.get("theme").isEmpty() || p.get("theme").equals(str(r, "theme")))) {
                        rows.add(r);
                    }
                }
                return page(rows, p, "rows");
            }
            case "102":
                o.add("rows", GSON.toJsonTree(filter(list("spots"), "clustertag", p.get("clustertag"))));
                return o;
            case "103": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject c : newestComments()) {
                    if (type.equals(norm(str(c, "type"))) && p.get("id").equals(str(c, "id"))) {
                        rows.add(c);
                    }
                }
                o = page(rows, p, "root");
                int mine = likes(type, p.get("id"));
                Set<String> ids = new LinkedHashSet<>();
                for (String s : p.get("ids").split(",")) {
                    if (!s.isEmpty()) {
                        ids.add(s);
                    }
                }
                ids.add(p.get("id"));
                int rank = 1;
                for (String s : ids) {
                    if (likes(type, s) > mine) {
                        rank++;
                    }
                }
                o.addProperty("score", String.valueOf(mine));
                o.addProperty("number", String.valueOf(rank));
                return o;
            }
            case "104": {
                JsonObject c = new JsonObject();
                c.addProperty("type", type);
                c.addProperty("id", p.get("id"));
                c.addProperty("openid", openid);
                c.addProperty("nick", p.get("nickname").isEmpty() ? "游客" : p.get("nickname"));
                c.addProperty("img", url + "img/user.png");
                c.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                c.addProperty("info", p.get("content"));
                c.addProperty("star", p.get("star"));
                c.addProperty("title", p.get("title"));
                comments.add(c);
                o.addProperty("success", "true");
                return o;
            }
            case "105": {
                String key = type + ":" + p.get("id");
                if (!liked.add(openid + "|" + key)) {
                    o.addProperty("success", "false");
                    return o;
                }
                likes.put(key, likes(type, p.get("id")) + 1);
                JsonObject c = new JsonObject();
                c.addProperty("openid", openid);
                c.addProperty("type", p.get("type"));
                c.addProperty("id", p.get("id"));
                collections.add(c);
                o.addProperty("success", "true");
                return o;
            }
            case "106": {
                JsonObject data = new JsonObject();
                JsonElement add = d.getAsJsonObject("add").get(p.get("code"));
                data.add("add", add == null ? new JsonArray() : add);
                o.add("data", data);
                return o;
            }
            case "107": {
                JsonObject data = new JsonObject();
                data.add("play", d.get("play"));
                data.add("columns", d.get("columns"));
                o.add("data", data);
                return o;
            }
            case "108":
                o.addProperty("IsUpdate", "1");
                o.addProperty("AppUpdateInfo", str(d, "update"));
                o.addProperty("DownPath", url + "download/quanyu.apk");
                return o;
            case "109": {
                List<JsonObject> refs = new ArrayList<>();
                if ("1".equals(p.get("type"))) {
                    refs = list("shares");
                } else if ("2".equals(p.get("type"))) {
                    for (int i = collections.size() - 1; i >= 0; i--) {
                        if (collections.get(i).get("openid").getAsString().equals(openid)) {
                            refs.add(collections.get(i));
                        }
                    }
                } else if ("3".equals(p.get("type"))) {
                    Set<String> seen = new HashSet<>();
                    for (JsonObject c : newestComments()) {
                        if (str(c, "openid").equals(openid) && seen.add(str(c, "type") + ":" + str(c, "id"))) {
                            refs.add(c);
                        }
                    }
                }
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject ref : refs) {
                    JsonObject row = shareCol(str(ref, "type"), str(ref, "id"));
                    if (row != null) {
                        rows.add(row);
                    }
                }
                return page(rows, p, "root");
            }
            case "110": {
                List<JsonObject> rows = resources(type, p);
                Collections.sort(rows, Comparator.comparingDouble(r -> km(r, p)));
                return page(rows, p, "rows");
            }
            case "111": {
                JsonObject a = find(list("articles"), p.get("id"));
                if (a == null) {
                    o.addProperty("success", "false");
                    return o;
                }
                a.addProperty("views", String.valueOf(Integer.parseInt(str(a, "views")) + 1));
                for (String k : new String[]{"id", "title", "addtime", "views", "titcont", "content"}) {
                    o.addProperty(k, str(a, k));
                }
                return o;
            }
            case "112":
                o.add("rows", GSON.toJsonTree(filter(list("channels"), "type", p.get("type"))));
                return o;
            case "113": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject a : filter(list("articles"), "channel", p.get("type"))) {
                    if (str(a, "title").contains(p.get("name"))) {
                        rows.add(a);
                    }
                }
                return page(rows, p, "rows");
            }
            case "114": {
                // video: 探风景的景点 (无门票)；其余为该类型的资源
                boolean spot = "video".equals(type);
                JsonObject r = find(list(spot ? "spots" : "resources"), p.get("id"));
                JsonElement rows = d.getAsJsonObject("tickets").get(p.get("id"));
                o.add("data", r != null && (spot || type.isEmpty() || type.equals(str(r, "type"))) ? r : new JsonObject());
                o.add("rows", r != null && rows != null ? rows : new JsonArray());
                return o;
            }
            case "115": {
                JsonObject t = null;
                for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("tickets").entrySet()) {
                    for (JsonElement el : e.getValue().getAsJsonArray()) {
                        if (str(el.getAsJsonObject(), "id").equals(p.get("id"))) {
                            t = el.getAsJsonObject();
                        }
                    }
                }
                o.addProperty("success", "false");
                if (t == null) {
                    o.addProperty("msg", "无此产品");
                    return o;
                }
                if ("0".equals(str(t, "roomNum"))) {
                    o.addProperty("msg", "满房");
                    return o;
                }
                String code = "QY" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", ++orderSeq);
                double total = number(p.get("price")) * number(p.get("count"));
                String prices = Double.isNaN(total) ? "" : String.format("%.2f", total);
                JsonObject order = new JsonObject();
                order.addProperty("id", String.valueOf(orderSeq));
                order.addProperty("openid", openid);
                order.addProperty("type", "2".equals(p.get("chargeType")) ? "1" : "2");
                order.addProperty("contactsName", p.get("contactsName"));
                order.addProperty("MobileCodes", p.get("phone"));
                order.addProperty("PayPrices", prices);
                order.addProperty("Prices", prices);
                order.addProperty("PayCode", code);
                order.addProperty("startDate", p.get("arrivalDate"));
                order.addProperty("endTime", p.get("departureDate"));
                order.addProperty("ProductsName", p.get("name").isEmpty() ? str(t, "productsName") : p.get("name"));
                order.addProperty("PayState", "未支付");
                order.addProperty("img", str(t, "img"));
                order.addProperty("PayCount", p.get("count"));
                orders.add(order);
                o.addProperty("success", "true");
                o.addProperty("root", code);
                return o;
            }
            case "116": {
                List<JsonObject> rows = new ArrayList<>();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    JsonObject r = orders.get(i);
                    if (str(r, "openid").equals(openid) && str(r, "type").equals(p.get("type"))) {
                        rows.add(r);
                    }
                }
                return page(rows, p, "root");
            }
            case "117":
                return page(list("videos"), p, "rows");
            case "118": {
                JsonElement rows = d.getAsJsonObject("fullview").get(p.get("code"));
                o.add("rows", rows == null ? new JsonArray() : rows);
                return o;
            }
            case "119":
                o.add("data", d.get("index"));
                return o;
            case "120":
                return page(list("goods"), p, "rows");
            default:
                return null;
        }
    }

    // 类型 (空 = 全部)、名称含 key、距请求 lat/lng 在 distance km 内 (distance 为空时不限) 的资源
    private List<JsonObject> resources(String type, Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        double dist = number(p.get("distance"));
        for (JsonObject r : list("resources")) {
            if ((type.isEmpty() || type.equals(str(r, "type"))) && str(r, "name").contains(p.get("key"))
                    && (Double.isNaN(dist) || km(r, p) <= dist)) {
                rows.add(r);
            }
        }
        return rows;
    }

    // 分享/收藏/评论列表的一行 (ShareCol)
    private JsonObject shareCol(String type, String id) {
        JsonObject r = "video".equals(type) ? find(list("spots"), id) : find(list("resources"), id);
        if (r == null) {
            return null;
        }
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        for (String k : new String[]{"id", "name", "address", "resourcelevelName", "logosmall", "address720", "price", "latitude", "longitude"}) {
            if (r.has(k)) {
                row.add(k, r.get(k));
            }
        }
        row.addProperty("existProduct", str(r, "existproduct"));
        return row;
    }

    private List<JsonObject> newestComments() {
        List<JsonObject> all = new ArrayList<>(comments);
        Collections.reverse(all);
        Collections.sort(all, (a, b) -> str(b, "time").compareTo(str(a, "time")));
        return all;
    }

    private int likes(String type, String id) {
        Integer n = likes.get(type + ":" + id);
        return n == null ? 0 : n;
    }

    private JsonObject page(List<JsonObject> all, Map<String, String> p, String key) {
        double page = number(p.get("page")), rows = number(p.get("rows"));
        int size = Double.isNaN(rows) || rows < 1 ? 10 : (int) rows;
        int from = Math.min(all.size(), (Double.isNaN(page) || page < 1 ? 0 : (int) page - 1) * size);
        JsonObject o = new JsonObject();
        o.addProperty("total", String.valueOf(all.size()));
        o.add(key, GSON.toJsonTree(all.subList(from, Math.min(all.size(), from + size))));
        return o;
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray(key)) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    private static List<JsonObject> filter(List<JsonObject> l, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) {
            if (str(o, key).equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject find(List<JsonObject> l, String id) {
        List<JsonObject> f = filter(l, "id", id);
        return f.isEmpty() ? null : f.get(0);
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String norm(String type) {
        return "food".equals(type) ? "dining" : type == null ? "" : type;
    }

    // 数字参数，如 "5km" -> 5；没有数字时 NaN
    private static double number(String s) {
        try {
            return Double.parseDouble(s.replaceAll("[^0-9.]", ""));
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    // 资源到请求 lat/lng 的球面距离 (km)
    private static double km(JsonObject r, Map<String, String> p) {
        try {
            double a1 = Math.toRadians(Double.parseDouble(p.get("lat"))), o1 = Math.toRadians(Double.parseDouble(p.get("lng")));
            double a2 = Math.toRadians(Double.parseDouble(str(r, "latitude"))), o2 = Math.toRadians(Double.parseDouble(str(r, "longitude")));
            double h = Math.pow(Math.sin((a2 - a1) / 2), 2) + Math.cos(a1) * Math.cos(a2) * Math.pow(Math.sin((o2 - o1) / 2), 2);
            return 2 * 6371.0 * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    // 比较点分版本号，a 旧于 b 时为负
    private static int version(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            double u = i < x.length ? number(x[i]) : 0, v = i < y.length ? number(y[i]) : 0;
            int c = Double.compare(Double.isNaN(u) ? 0 : u, Double.isNaN(v) ? 0 : v);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private byte[] picture(String path) throws IOException {
        byte[] b = pictures.get(path);
        if (b == null) {
            System.setProperty("java.awt.headless", "true");
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(new Color(path.hashCode() & 0xFFFFFF));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            b = out.toByteArray();
            pictures.put(path, b);
        }
        return b;
    }

    // 查询串 + 表单或 multipart 请求体里的参数；缺的参数按 "" 处理
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<String, String>() {
            @Override
            public String get(Object k) {
                String v = super.get(k);
                return v == null ? "" : v;
            }
        };
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.contains("multipart/") && ct.contains("boundary=")) {
            String boundary = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
            for (String part : body.split("--" + Pattern.quote(boundary))) {
                int i = part.indexOf("\r\n\r\n");
                Matcher m = PART_NAME.matcher(i < 0 ? "" : part.substring(0, i));
                if (m.find()) {
                    String v = part.substring(i + 4);
                    v = v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v;
                    p.put(m.group(1), new String(v.getBytes(ISO_8859_1), UTF_8));
                }
            }
        } else {
            form(new String(body.getBytes(ISO_8859_1), UTF_8).trim(), p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            p.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }
}

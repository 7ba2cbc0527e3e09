/*
 * Stand-in for the servers the app calls and that can't be reached here, on one port: the app's
 * own backend (login, notices, H5 pages), the usage-statistics server (coverUrl), the pay SDK's
 * gateway (billing: every order stays unpaid) and the auth SDK's server (face authentication and
 * token check). Accounts and notices are read from accounts.txt and notices.json beside this file
 * (paths from the project folder, the working folder of mvn and of the README command); sessions,
 * statistics records and authentications are kept in memory.
 * On its own: java stubserver.StubServer <port>   (binds 127.0.0.1)
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final String DIR = "stubs/stubserver/";
    private static final Pattern SESSION = Pattern.compile("JSESSIONID=(\\w+)");
    private static HttpServer server;
    /** ids of the live sessions, sent back in the JSESSIONID cookie */
    private static final Set<String> sessions = ConcurrentHashMap.newKeySet();
    /** statistics records as received (type login, click, article, loginOut), each with its logId */
    public static final List<JsonObject> records = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        System.out.println("StubServer at " + start(Integer.parseInt(args[0])));
    }

    /** Starts on 127.0.0.1 (port 0: any free port) and returns the base URL. */
    public static synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=UTF-8", body;
        int status = 200;
        try {
            Map<String, String> p = params(ex);
            if (p.containsKey("logData")) { // 退出埋点: GET coverUrl?logData=
                records.add(JsonParser.parseString(p.get("logData")).getAsJsonObject());
                body = "{\"state\":true}";
            } else if (path.equals("/plat/ignore/login")) {
                body = login(ex, p);
            } else if (path.equals("/api/jkcsHt/bmgg/findJkcsBmgg.service")) {
                body = notices(ex.getRequestHeaders().getFirst("Cookie"));
            } else if (path.endsWith("/recordLog/recordLoginData")) {
                JsonObject login = JsonParser.parseString(p.get("loginData")).getAsJsonObject();
                body = newId();
                login.addProperty("logId", body);
                records.add(login);
                type = "text/plain; charset=UTF-8";
            } else if (path.endsWith("/recordLog/clickBQ")) {
                for (JsonElement e : JsonParser.parseString(p.get("recordClick")).getAsJsonArray()) {
                    records.add(e.getAsJsonObject());
                }
                body = "{\"state\":true}";
            } else if (path.equals("/api/h5/gateway/")) {
                body = gateway(p);
            } else if (path.endsWith("/face.json")) { // 人脸认证: a new authentication id
                JsonObject data = new JsonObject();
                data.addProperty("authenId", newId());
                body = answer(0, "认证成功", data);
            } else if (path.endsWith("/authToken.json")) {
                if (empty(p.get("tokenCode"))) {
                    body = answer(-1, "tokenCode不能为空", null);
                } else {
                    body = answer(0, "成功", JsonParser.parseString("{\"isHmd\":0,\"authStatus\":1,\"isYbPay\":0}"));
                }
            } else if (ex.getRequestMethod().equals("GET")) { // H5 pages: a page naming its path
                type = "text/html; charset=UTF-8";
                body = "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h3>" + path
                        + "</h3></body></html>";
            } else {
                status = 404;
                body = answer(-1, "not found: " + path, null);
            }
        } catch (RuntimeException e) { // missing or malformed parameter
            status = 400;
            body = "{\"state\":false,\"code\":-1,\"msg\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** USERNAME and PASSWORD (MD5 hex) against accounts.txt; a match opens a session by cookie. */
    private static String login(HttpExchange ex, Map<String, String> p) throws IOException {
        for (String line : Files.readAllLines(Paths.get(DIR + "accounts.txt"), StandardCharsets.UTF_8)) {
            String[] a = line.trim().split("\\s+");
            if (!line.startsWith("#") && a.length == 2 && a[0].equals(p.get("USERNAME"))
                    && a[1].equalsIgnoreCase(p.get("PASSWORD"))) {
                String id = newId();
                sessions.add(id);
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
                return "{\"state\":true}";
            }
        }
        return "{\"state\":false}";
    }

    /** The notice list as escaped JSON text in "data", for a live session only. */
    private static String notices(String cookie) throws IOException {
        Matcher m = SESSION.matcher(cookie == null ? "" : cookie);
        while (m.find()) {
            if (sessions.contains(m.group(1))) {
                JsonObject o = new JsonObject();
                o.addProperty("code", "0");
                o.addProperty("data", JsonParser.parseString(new String(
                        Files.readAllBytes(Paths.get(DIR + "notices.json")), StandardCharsets.UTF_8)).toString());
                return o.toString();
            }
        }
        return "{\"code\":\"ERROR-AUTH-UNLOGIN\",\"message\":\"用户未登录或登录已超时\"}";
    }

    /**
     * The pay gateway: form fields function, ids, hospitalID, platformId, sign_type, version, sign.
     * The signature is not checked (this stand-in holds no key). Billing: every order is UNPAID.
     */
    private static String gateway(Map<String, String> p) {
        JsonObject data = new JsonObject();
        if ("upp.trade.order.query".equals(p.get("function"))) {
            if (empty(p.get("trade_no")) && empty(p.get("out_trade_no"))) {
                return answer(-1, "参数trade_no和out_trade_no不能同时为空", null);
            }
            data.addProperty("trade_no", p.get("trade_no"));
            data.addProperty("out_trade_no", p.get("out_trade_no"));
            data.addProperty("trade_status", "UNPAID");
            return answer(0, "查询成功", data);
        }
        if ("upp.sync".equals(p.get("function"))) { // settles at once on the order it names
            String order = empty(p.get("orderId")) ? p.get("syncId") : p.get("orderId");
            if (empty(order)) {
                return answer(-1, "参数syncId不能为空", null);
            }
            JsonObject id = new JsonObject();
            id.addProperty("orderId", order);
            JsonArray ids = new JsonArray();
            ids.add(id);
            data.addProperty("syncStatus", "1");
            data.add("ids", ids);
            return answer(0, "同步成功", data);
        }
        return answer(-1, "不支持的function: " + p.get("function"), null);
    }

    /** {"code":int,"msg":...,"data":...} as the SDKs' BaseInfo reads it */
    private static String answer(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o.toString();
    }

    /** Query parameters and, unless the body is JSON, url-encoded form fields. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery(), ct = ex.getRequestHeaders().getFirst("Content-Type");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        String form = (query == null ? "" : query) + "&" + (ct != null && ct.contains("json") ? "" : body.toString("UTF-8"));
        Map<String, String> p = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!pair.isEmpty()) {
                p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return p;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}

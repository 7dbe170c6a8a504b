/*
 * Stand-in for the app's backend server (the host behind the Hawk setting root_url): the JSON API
 * under /app/... and /api/v1/pay/... that the app's Retrofit interfaces call (http/api/*.java,
 * mvp/model/APIService.kt), the pages it opens under root_url (/static/..., /share.html), the
 * files it uploads (/files/...) and the pages whose addresses the API hands out (/page/...).
 *
 * A JDK com.sun.net.httpserver server on 127.0.0.1 and a free port, with in-memory state seeded
 * from stubs/server/seed.json (found from the project dir, System.getProperty("user.dir")).
 * Every answer is the envelope {code, msg, data} with HTTP status 200; the token comes in the
 * request header "token". SMS and picture codes are printed and readable with lastCode(key).
 * Payment is a billing service that answers unpaid; only test code may switch it with setPaid.
 *
 * Use: Server s = new Server().start(); ... s.url() ... s.stop();
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Server {
    final Store store;
    final Path dir;
    private final Map<String, Api.Route> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private HttpServer http;
    private ExecutorService executor;
    private volatile boolean paid;

    /** Reads the seed from stubs/server under the project dir (the working directory). */
    public Server() throws IOException {
        this(Paths.get(System.getProperty("user.dir"), "stubs", "server"));
    }

    public Server(Path dir) throws IOException {
        this.dir = dir;
        this.store = new Store(dir);
        new Accounts(this).routes(routes);
        new Care(this).routes(routes);
        new Billing(this).routes(routes);
    }

    /** Binds 127.0.0.1 on a free port and starts answering. */
    public synchronized Server start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.start();
        System.out.println("[server] listening on " + url());
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address to put in root_url, e.g. http://127.0.0.1:40123 (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The last SMS code sent to a phone number (or picture code issued for an identify), or null. */
    public String lastCode(String key) {
        synchronized (store) {
            return store.lastCodes.get(key);
        }
    }

    /** The push client id that the app last sent with a login or register of a phone number, or null. */
    public String clientId(String phone) {
        synchronized (store) {
            Store.User u = store.userByMobile(phone);
            return u == null ? null : u.clientId;
        }
    }

    /**
     * Test code only: makes the pay endpoints settle orders as paid. The server itself never
     * calls this; without it every payment answers unpaid and the order stays unpaid.
     */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    boolean paid() {
        return paid;
    }

    /**
     * Test code only: publishes an app version, which /app/version/info answers from then on.
     * Answers the code and name it replaced, so that the caller can publish them again.
     */
    public String[] publishVersion(String versionCode, String versionName) {
        synchronized (store) {
            Store.Version v = store.seed.version;
            String[] before = {v.versionCode, v.versionName};
            v.versionCode = versionCode;
            v.versionName = versionName;
            return before;
        }
    }

    private void handle(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/static/") || path.equals("/share.html")) {
                serveFile(ex, path.equals("/share.html") ? "static/share.html" : path.substring(1));
                return;
            }
            if (path.startsWith("/files/")) {
                Store.Upload up;
                synchronized (store) {
                    up = store.uploads.get(path.substring("/files/".length()));
                }
                if (up == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, up.type, up.bytes);
                return;
            }
            Api.Req req = parse(ex);
            Api.Route route = routes.get(path);
            Object data;
            int code = 200;
            String msg = "success";
            if (route == null) {
                code = 404;
                msg = "接口不存在：" + path;
                data = null;
            } else {
                try {
                    synchronized (store) {
                        store.ensureSchedules();
                        store.expireOrders();
                        data = route.handle(req);
                    }
                } catch (Fail f) {
                    code = f.code;
                    msg = f.getMessage();
                    data = null;
                }
            }
            System.out.println("[server] " + req.method + " " + path + " " + req.params + " -> " + code + " " + msg);
            if (data instanceof Api.Raw) {
                send(ex, 200, ((Api.Raw) data).type, ((Api.Raw) data).bytes);
                return;
            }
            Map<String, Object> env = Api.m("code", code, "msg", msg, "data", data);
            send(ex, route == null ? 404 : 200, "application/json;charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                String body = gson.toJson(Api.m("code", 500, "msg", "服务器错误：" + e, "data", null));
                send(ex, 200, "application/json;charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String rel) throws IOException {
        Path base = dir.resolve("static").normalize();
        Path f = dir.resolve(rel).normalize();
        if (!f.startsWith(base) || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = f.getFileName().toString();
        String type = n.endsWith(".html") ? "text/html;charset=utf-8" : n.endsWith(".png") ? "image/png"
                : n.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.flush();
        }
    }

    private Api.Req parse(HttpExchange ex) throws IOException {
        Api.Req r = new Api.Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.token = ex.getRequestHeaders().getFirst("token");
        if (r.token == null) {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null) r.token = auth.startsWith("Bearer ") ? auth.substring(7).trim() : auth.trim();
        }
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("multipart/")) {
            multipart(body, type, r);
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    JsonElement v = e.getValue();
                    if (v.isJsonNull()) continue;
                    r.params.put(e.getKey(), v.isJsonPrimitive() ? plain(v) : v.toString());
                }
            } else {
                form(text, r.params);
            }
        }
        if ((r.token == null || r.token.isEmpty()) && r.params.containsKey("token")) r.token = r.params.get("token");
        return r;
    }

    /** A JSON number that holds a whole value is given without ".0" (ids sent as 42 or 42.0). */
    private static String plain(JsonElement v) {
        if (v.getAsJsonPrimitive().isNumber()) {
            double d = v.getAsDouble();
            if (d == Math.rint(d) && Math.abs(d) < 1e15) return String.valueOf((long) d);
        }
        return v.getAsString();
    }

    private static void form(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** multipart/form-data: file parts go to r.files, plain fields to r.params. */
    private static void multipart(byte[] body, String type, Api.Req r) {
        int bi = type.indexOf("boundary=");
        if (bi < 0) return;
        String b = type.substring(bi + 9).split(";")[0].trim();
        if (b.startsWith("\"")) b = b.substring(1, b.length() - 1);
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = attr(head, "name"), fileName = attr(head, "filename"), ctype = "";
            for (String line : head.split("\r\n"))
                if (line.toLowerCase().startsWith("content-type:")) ctype = line.substring(13).trim();
            if (fileName != null) {
                Api.Upload u = new Api.Upload();
                u.name = name;
                u.fileName = fileName;
                u.type = ctype;
                u.bytes = data;
                r.files.add(u);
            } else if (name != null) {
                r.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}

// Server replacement: stands in for the app's server (api/), its image host (img/) and the IM cloud
// relay (im/), all in one program on one port. Server does HTTP and routing; state is in Store and Relay.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives every request on one handler and picks the service by path prefix. /api/ requests go
 * through route, which maps method and path to one Store call and wraps the result or Refusal in
 * an error_code/error_text/data envelope. /img/ accepts multipart uploads that Store verifies and
 * serves the stored bytes. /im/ passes the parameters to Relay and returns its map as JSON.
 * Store's methods synchronize on the store, so the pool threads see one consistent state; the
 * exchange is closed after every request.
 */
public class Server {

    /**
     * serializeNulls makes a null result appear as "data": null instead of dropping the key;
     * disableHtmlEscaping leaves characters such as < and = unescaped in the JSON.
     */
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /**
     * A sentinel distinct from null, because route returns null for actions that succeed with no
     * data; only this value makes api answer 404.
     */
    private static final Object NO_ROUTE = new Object();
    /**
     * Takes the part name from its headers, e.g. Content-Disposition: form-data; name="policy"
     * gives policy.
     */
    private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");

    private final Store store = new Store();
    private final Relay relay = new Relay(store);
    private final HttpServer http;
    /**
     * Up to four requests are handled at once.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    /**
     * Binds the port and starts serving before returning; a backlog of 0 asks for the system
     * default.
     */
    private Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /**
     * A failure to bind, such as a port already in use, is rethrown unchecked.
     */
    public static Server start(int port) {
        try {
            return new Server(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * stop(0) does not wait for exchanges in progress, and shutdownNow interrupts the worker
     * threads.
     */
    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The code last sent to this phone (its inbox). */
    public String lastSmsCode(String mobile) {
        // Null when no code has been sent to that number.
        return store.lastSmsCode(mobile);
    }

    public static void main(String[] args) {
        // Port 8090 when no argument is given; a non-numeric argument throws
        // NumberFormatException.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        start(port);
        System.out.println("Server replacement listening on port " + port);
    }

    /**
     * The prefix is cut off before dispatch, e.g. /api/user/login reaches api as "user/login".
     * Only runtime exceptions become 500; an IOException leaves to HttpServer, but the finally
     * block still closes the exchange.
     */
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                api(ex, path.substring(5));
            } else if (path.startsWith("/img/")) {
                img(ex, path.substring(5));
            } else if (path.startsWith("/im/")) {
                Map<String, Object> out = relay.handle(path.substring(4), params(ex));
                // A null map from the relay means an unknown /im/ path.
                if (out == null) send(ex, 404, null, null);
                else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, null, null);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, null, null);
        } finally {
            ex.close();
        }
    }

    // ---- app server API ----

    private void api(HttpExchange ex, String path) throws IOException {
        // Parameters and the Authorization header are read before routing, even for unknown paths.
        Map<String, String> p = params(ex);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        JsonObject out = new JsonObject();
        try {
            // The HTTP status is 200 for every routed request, refusals included (even 401), so
            // clients must read error_code.
            Object data = route(ex.getRequestMethod(), path, p, auth);
            if (data == NO_ROUTE) {
                send(ex, 404, null, null);
                return;
            }
            out.addProperty("error_code", 0);
            out.addProperty("error_text", "");
            out.add("data", GSON.toJsonTree(data));
        } catch (Store.Refusal r) {
            out.addProperty("error_code", r.code);
            out.addProperty("error_text", r.getMessage());
            // Gives JsonNull, which serializeNulls writes as "data": null.
            out.add("data", GSON.toJsonTree(null));
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private Object route(String method, String path, Map<String, String> p, String auth) {
        // e.g. "marker/5/comment" gives [marker, 5, comment]; split drops trailing empty strings,
        // so "user/" gives one segment.
        String[] s = path.split("/");
        boolean get = "GET".equals(method), post = "POST".equals(method);
        if (get && path.equals("user/mobile_duplicate")) {
            return Collections.singletonMap("dup", store.isTaken(p.get("mobile")));
        }
        if (post && path.equals("sms/send")) {
            store.sendSms(p.get("mobile"), p.get("type"));
            return null;
        }
        if (post && path.equals("sms/check")) {
            store.checkCode(p.get("mobile"), p.get("code"));
            return null;
        }
        if (post && path.equals("user/register")) {
            return store.register(p.get("mobile"), p.get("nickname"), p.get("password"), p.get("code"));
        }
        if (post && path.equals("user/login")) return store.login(p.get("mobile"), p.get("password"));
        if (post && path.equals("user/reset_password")) {
            store.resetPassword(p.get("mobile"), p.get("password"), p.get("code"));
            return null;
        }
        if (post && path.equals("user/avatar")) return store.updateAvatar(auth, p.get("avatar"));
        if (get && s.length == 2 && s[0].equals("user")) return store.userById(auth, num(s[1]));
        if (get && s.length == 3 && s[0].equals("user") && s[1].equals("imid")) return store.userByImid(auth, s[2]);
        if (post && path.equals("feedback")) {
            store.feedback(auth, p.get("content"));
            return null;
        }
        if (post && path.equals("report")) {
            store.report(auth, num(p.get("user_id")), p.get("reason"));
            return null;
        }
        if (get && path.equals("oss/token")) return store.ossToken(auth, p.get("type"), p.get("ext"));
        if (get && path.equals("area")) return store.area(auth, dbl(p.get("lat")), dbl(p.get("lng")));
        if (get && path.equals("area/info")) {
            return store.areaInfo(auth, dbl(p.get("lat")), dbl(p.get("lng")), num(p.get("from")), num(p.get("limit")));
        }
        if (post && path.equals("marker")) {
            return store.createMarker(auth, p.get("name"), dbl(p.get("lat")), dbl(p.get("lng")), p.get("image"));
        }
        // marker/<id> answers GET and DELETE; any other method falls through to NO_ROUTE.
        if (s.length == 2 && s[0].equals("marker")) {
            if (get) return store.marker(auth, num(s[1]));
            if ("DELETE".equals(method)) {
                store.deleteMarker(auth, num(s[1]));
                return null;
            }
        }
        if (post && s.length == 3 && s[0].equals("marker") && s[2].equals("comment")) {
            return store.comment(auth, num(s[1]), p.get("content"));
        }
        return NO_ROUTE;
    }

    /**
     * Integer.parseInt(null) also throws NumberFormatException, so a missing parameter gets the
     * same 400 refusal as a malformed one.
     */
    private static int num(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Store.Refusal(400, "参数错误");
        }
    }

    /**
     * Double.parseDouble(null) throws NullPointerException rather than NumberFormatException, so
     * both are caught to give the 400 refusal for a missing lat or lng.
     */
    private static double dbl(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            throw new Store.Refusal(400, "参数错误");
        }
    }

    // ---- image host ----

    private void img(HttpExchange ex, String name) throws IOException {
        // A missing field reaches Store.upload as null and fails its checks, giving 403; success
        // is 204 with no body.
        if ("POST".equals(ex.getRequestMethod()) && name.equals("upload")) {
            Map<String, byte[]> parts = multipart(ex);
            boolean ok = parts != null && store.upload(text(parts.get("OSSAccessKeyId")), text(parts.get("policy")),
                    text(parts.get("Signature")), text(parts.get("key")), parts.get("file"));
            send(ex, ok ? 204 : 403, null, null);
            return;
        }
        // name keeps any subfolder, e.g. "avatar/<uuid>.png", matching the key it was uploaded
        // under; non-GET methods get 404.
        byte[] data = "GET".equals(ex.getRequestMethod()) ? store.image(name) : null;
        if (data == null) {
            send(ex, 404, null, null);
        } else {
            // Chosen by extension only and case-sensitively, so ".PNG" is served as
            // application/octet-stream.
            String type = name.endsWith(".png") ? "image/png"
                    : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
            send(ex, 200, type, data);
        }
    }

    /** The parts of a multipart/form-data body by name; null when it is not one. */
    private static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return null;
        // Skips the 9 characters of "boundary=", e.g. multipart/form-data; boundary="xyz";
        // charset=utf-8 gives xyz.
        String boundary = type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char and back, so file bytes survive the string handling.
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            Matcher m = PART_NAME.matcher(part.substring(0, end));
            if (!m.find()) continue;
            // The CRLF before the next delimiter belongs to the delimiter, so it is stripped from
            // the content.
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.put(m.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static String text(byte[] part) {
        return part == null ? null : new String(part, StandardCharsets.UTF_8);
    }

    // ---- HTTP helpers ----

    /** Query parameters and an application/x-www-form-urlencoded body, UTF-8. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        // The query is decoded first, so a form body value replaces a query value with the same
        // key. Bodies of other types are left unread here.
        Map<String, String> p = new HashMap<>();
        decodeInto(p, ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decodeInto(p, new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        }
        return p;
    }

    /**
     * A pair without '=' gets an empty value, e.g. "a=1&b" gives a=1 and b="". URLDecoder also
     * turns '+' into a space.
     */
    private static void decodeInto(Map<String, String> p, String encoded) throws IOException {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        boolean empty = body == null || body.length == 0;
        // A length of -1 tells HttpServer there is no body; otherwise the exact length is declared
        // before writing.
        ex.sendResponseHeaders(status, empty ? -1 : body.length);
        if (!empty) ex.getResponseBody().write(body);
    }
}

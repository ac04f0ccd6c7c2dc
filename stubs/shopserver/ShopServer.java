/*
 * Stand-in for the shop's API server (ECAPI, https://api.shop.example/v2/), which can't be had.
 * Plain Java on the JDK's HTTP server; the state (Shop) lives in memory, seeded from shop.json.
 * It follows ../shared/notes/ecapi.md Part A: POST form bodies (a list or object field is its
 * JSON text), the X-ECAPI-Sign check (HMAC-SHA256 of t + raw body, key YOUR_HMAC_KEY, lower-case
 * hex), tokens in X-ECAPI-Authorization, answers always HTTP 200 JSON with succeed/error_code
 * (+ error_desc) and the X-ECAPI-ErrorCode / X-ECAPI-ErrorDesc headers, paging with "paged".
 *
 * Start alone:  javac -d /tmp/shopserver stubs/shopserver/*.java &&
 *               java -cp /tmp/shopserver:stubs shopserver.ShopServer [port]
 * In tests:     ShopServer server = ShopServer.start(0);
 *               System.setProperty("ecapi.url", server.baseUrl());  ...  server.stop();
 *
 * How to add endpoints: write an area class (like CatalogApi) with
 *     static void register(Map<String, ApiHandler> routes) {
 *         routes.put("ecapi.cart.get", CartApi::get);   // path relative to /v2/
 *     }
 * and one handler per endpoint, Map<String, Object> get(ApiRequest r), that reads r.str/need/
 * num/json, takes r.user() where a user is needed (10001 otherwise), changes r.shop and returns
 * the payload fields (r.page(list, answer) for lists, r.wire() to render entities); throw
 * ApiError for errors. Then add one line "XxxApi.register(mRoutes);" in the constructor below.
 * Handlers run one at a time, locked on the Shop. Other files the server serves: /img/<name>
 * (images beside this class), /page/<kind>/<id> (web pages), /theme/<id>.zip.
 */
package shopserver;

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
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ShopServer {
    /** The key SecurityInterceptor signs with. */
    public static final String DEFAULT_SIGN_KEY = "YOUR_HMAC_KEY";

    private final HttpServer mHttp;
    private final Shop mShop;
    private final Map<String, ApiHandler> mRoutes = new HashMap<String, ApiHandler>();
    private volatile String mSignKey = DEFAULT_SIGN_KEY;

    private ShopServer(int port, Shop shop) throws IOException {
        mShop = shop;
        StartApi.register(mRoutes);
        CatalogApi.register(mRoutes);
        AuthApi.register(mRoutes);
        UserApi.register(mRoutes);
        ConsigneeApi.register(mRoutes);
        HomeApi.register(mRoutes);
        CartApi.register(mRoutes);
        CheckoutApi.register(mRoutes);
        OrderApi.register(mRoutes);
        DetailApi.register(mRoutes);
        WalletApi.register(mRoutes);
        ShopsApi.register(mRoutes);
        MessageApi.register(mRoutes);
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mHttp.createContext("/", this::handle);
        mHttp.start();
    }

    /** Starts a server with the state of shop.json; port 0 takes a free loopback port. */
    public static ShopServer start(int port) {
        return start(port, Shop.load());
    }

    public static ShopServer start(int port, Shop shop) {
        try {
            return new ShopServer(port, shop);
        } catch (IOException e) {
            throw new IllegalStateException("shop server: " + e, e);
        }
    }

    public static void main(String[] args) throws Exception {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    /** http://127.0.0.1:port/v2/ — the value for the system property ecapi.url. */
    public String baseUrl() {
        return rootUrl() + "v2/";
    }

    /** http://127.0.0.1:port/ — images and pages hang below it. */
    public String rootUrl() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort() + "/";
    }

    /** The state; lock on it while reading it during calls. */
    public Shop shop() {
        return mShop;
    }

    public void stop() {
        mHttp.stop(0);
    }

    /** Adds or replaces an endpoint (path relative to /v2/). */
    public void route(String path, ApiHandler handler) {
        synchronized (mRoutes) {
            mRoutes.put(path, handler);
        }
    }

    public void setSignKey(String key) {
        mSignKey = key;
    }

    /** Lower-case hex HMAC-SHA256 of text with key, both UTF-8 (the app's signing). */
    public static String hmacSha256(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] out = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : out) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- transport ----------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/v2/")) {
                api(ex, path.substring(4));
            } else if (path.startsWith("/img/")) {
                byte[] png = Shop.resource(path.substring(1));
                send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
            } else if (path.startsWith("/page/")) {
                String html;
                synchronized (mShop) {
                    html = Pages.page(mShop, new Wire(mShop, rootUrl(), null), path.substring(6));
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "<html><body>404</body></html>" : html).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/theme/") && path.endsWith(".zip")) {
                byte[] zip = themeZip(path.substring(7, path.length() - 4));
                send(ex, zip == null ? 404 : 200, "application/zip", zip == null ? new byte[0] : zip);
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<String, String>();
        decodeForm(ex.getRequestURI().getRawQuery(), params);
        decodeForm(body, params);
        ApiHandler handler;
        synchronized (mRoutes) {
            handler = mRoutes.get(path);
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        int code = 0;
        String desc = "";
        try {
            if (handler == null) {
                throw ApiError.notFound();
            }
            if (handler.needsSign()) {
                checkSign(ex.getRequestHeaders().getFirst("X-ECAPI-Sign"), body);
            }
            ApiRequest request = new ApiRequest(path, params, body,
                    ex.getRequestHeaders().getFirst("X-ECAPI-Authorization"), mShop, this);
            Map<String, Object> payload;
            synchronized (mShop) {
                payload = handler.handle(request);
            }
            answer.put("succeed", 1);
            answer.put("error_code", 0);
            if (payload != null) {
                answer.putAll(payload);
            }
        } catch (ApiError e) {
            code = e.code;
            desc = e.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = ApiError.SERVER;
            desc = "服务器错误: " + e;
        }
        if (code != 0) {
            answer.clear();
            answer.put("succeed", 0);
            answer.put("error_code", code);
            answer.put("error_desc", desc);
        }
        ex.getResponseHeaders().set("X-ECAPI-ErrorCode", String.valueOf(code));
        ex.getResponseHeaders().set("X-ECAPI-ErrorDesc", URLEncoder.encode(desc, "UTF-8"));
        send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** X-ECAPI-Sign is "<hmac>,<t>"; hmac must be HMAC-SHA256(t + raw body). 401 otherwise. */
    private void checkSign(String header, String body) {
        if (header == null || header.indexOf(',') < 0) {
            throw new ApiError(ApiError.BAD_SIGN, "签名错误");
        }
        String hmac = header.substring(0, header.lastIndexOf(',')).trim();
        String t = header.substring(header.lastIndexOf(',') + 1).trim();
        if (!hmac.equals(hmacSha256(t + body, mSignKey))) {
            throw new ApiError(ApiError.BAD_SIGN, "签名错误");
        }
    }

    /** Form fields k=v&k=v (percent-encoded, "+" = space); a duplicate keeps the last value. */
    private static void decodeForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** A theme's files (listed in its "files", found under themes/<id>/) as one zip. */
    private byte[] themeZip(String id) throws IOException {
        Map<String, Object> theme = null;
        synchronized (mShop) {
            for (Map<String, Object> t : mShop.themes) {
                if (id.equals(Json.str(t, "id"))) {
                    theme = t;
                }
            }
        }
        if (theme == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        for (Object name : Json.list(theme.get("files"))) {
            byte[] data = Shop.resource("themes/" + id + "/" + name);
            if (data != null) {
                zip.putNextEntry(new ZipEntry(String.valueOf(name)));
                zip.write(data);
                zip.closeEntry();
            }
        }
        zip.close();
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(data);
            out.close();
        }
    }
}

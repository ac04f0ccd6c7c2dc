/*
 * Forwards the app's HTTP calls to Host.server's base URL and sends the server's answer back,
 * recording each call on the way. It listens under /v2/ on a free loopback port. start() must run
 * before the app builds the models that should use it, because it only sets ecapi.url for them.
 * Tests read calls, usually through last, after the app has acted, and call stop() when done. The
 * server's handler thread appends to calls, so every access is synchronized on the list.
 * answerHeaders is a concurrent map, so a test may change it while calls are being relayed.
 */
package testsupport;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A relay between the app and the stand-in server, for tests of what goes over the wire. The app
 * is pointed at it (ecapi.url); it passes each API call on to the server's base URL unchanged and
 * notes its path, headers and body. The headers in answerHeaders are added to every answer.
 */
public final class Wire {

    /** One API call as the app sent it. */
    public static final class Call {
        public final String path;
        public final Headers headers;
        public final String body;

        Call(String path, Headers headers, String body) {
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        /** The form fields of the body, with "path" added. */
        public Map<String, String> fields() {
            Map<String, String> fields = new HashMap<String, String>();
            // An empty body splits to one empty pair with no '=', so it yields only the path
            // entry. Pairs without '=' or with an empty name are skipped, and a repeated name
            // keeps its last value. For example, "a=1&b=x%20y" gives a=1, b="x y" and path.
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            // Put last, so a form field named "path" is replaced by the call's path.
            fields.put("path", path);
            return fields;
        }
    }

    public final List<Call> calls = new ArrayList<Call>();
    public final Map<String, String> answerHeaders = new ConcurrentHashMap<String, String>();
    private final HttpServer mHttp;
    private final String mTarget;

    private Wire(String target) throws IOException {
        mTarget = target;
        // Port 0 lets the system pick a free port, which start() reads back; a backlog of 0 means
        // the system default.
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        mHttp.createContext("/v2/", this::relay);
        mHttp.start();
    }

    /** Starts a relay to the running stand-in and points the app's next models at it. */
    public static Wire start() throws IOException {
        Wire wire = new Wire(Host.server.baseUrl());
        System.setProperty("ecapi.url", "http://127.0.0.1:" + wire.mHttp.getAddress().getPort() + "/v2/");
        return wire;
    }

    public void stop() {
        mHttp.stop(0);
    }

    /** The last call to one of the paths. */
    public Call last(List<String> paths) {
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (paths.contains(calls.get(i).path)) {
                    return calls.get(i);
                }
            }
        }
        throw new AssertionError("no call to " + paths);
    }

    private void relay(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        // "/v2/cart/list" becomes "cart/list". Percent-escapes are kept because the raw path is
        // used.
        String path = ex.getRequestURI().getRawPath().substring("/v2/".length());
        synchronized (calls) {
            // The call is recorded before forwarding, so it is listed even if forwarding then
            // fails.
            calls.add(new Call(path, ex.getRequestHeaders(), new String(body, StandardCharsets.UTF_8)));
        }
        String query = ex.getRequestURI().getRawQuery();
        HttpURLConnection out = (HttpURLConnection) new URL(mTarget + path + (query == null ? "" : "?" + query)).openConnection();
        out.setRequestMethod(ex.getRequestMethod());
        for (Map.Entry<String, List<String>> header : ex.getRequestHeaders().entrySet()) {
            String name = header.getKey();
            // Headers keys arrive with only their first letter upper-case, hence toLowerCase.
            // Host, Content-Length and Connection are left to HttpURLConnection. Accept-Encoding
            // is dropped so the relay does not ask for a compressed body.
            if (!List.of("host", "content-length", "connection", "accept-encoding").contains(name.toLowerCase())) {
                for (String value : header.getValue()) {
                    out.addRequestProperty(name, value);
                }
            }
        }
        // Output is only enabled when there is a body, because writing to a GET connection would
        // turn it into a POST.
        if (body.length > 0) {
            out.setDoOutput(true);
            OutputStream sent = out.getOutputStream();
            sent.write(body);
            sent.close();
        }
        int status = out.getResponseCode();
        // For 400 and above, getInputStream throws, so the error stream is read instead; it may be
        // null, which gives an empty answer.
        InputStream in = status >= 400 ? out.getErrorStream() : out.getInputStream();
        byte[] answer = in == null ? new byte[0] : in.readAllBytes();
        for (Map.Entry<String, List<String>> header : out.getHeaderFields().entrySet()) {
            String name = header.getKey();
            // The null key holds the status line. Length and transfer encoding are set by
            // sendResponseHeaders instead.
            if (name != null && !List.of("transfer-encoding", "content-length").contains(name.toLowerCase())) {
                ex.getResponseHeaders().put(name, header.getValue());
            }
        }
        // These are applied last with set, so they replace any server header of the same name.
        for (Map.Entry<String, String> header : answerHeaders.entrySet()) {
            ex.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        // A length of -1 tells HttpExchange there is no body.
        ex.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        ex.getResponseBody().write(answer);
        ex.close();
    }
}

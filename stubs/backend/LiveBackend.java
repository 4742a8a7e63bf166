package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server, which cannot be had here: a small HTTP server on a loopback port with an
 * in-memory store seeded from seed.json beside this file (BackendStore). It answers the paths that the app's
 * Retrofit services name, in the envelopes the app reads ({code, message, data}, data never null), does the work
 * (sign-in checks the stored password, ...) and serves the web pages and static files the app opens.
 * Started in the same JVM by the tests and the launcher: LiveBackend.start(), then point the app at url().
 */
public final class LiveBackend {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final BackendStore store;
    private final Map<String, Route> routes = new HashMap<>();

    /** One path's work: the answer's data, or an ApiException for an error envelope. */
    public interface Route {
        Object handle(Request request);
    }

    /** A request's path and parameters (query and form fields). */
    public static final class Request {
        public final String path;
        private final Map<String, String> params;
        /** The body when it is not a form (an upload's bytes). */
        public final byte[] body;

        Request(String path, Map<String, String> params, byte[] body) {
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                throw new ApiException(400, "参数错误: " + name);
            }
        }
    }

    /** An answer with a code other than 200. */
    public static final class ApiException extends RuntimeException {
        final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An answer's data with more fields of the envelope beside it (a list's npi and countNum, ...). */
    public static final class Answer {
        final Object data;
        final Map<String, Object> fields = new LinkedHashMap<>();

        public Answer(Object data) {
            this.data = data;
        }

        public Answer with(String name, Object value) {
            fields.put(name, value);
            return this;
        }

        /** A list with the envelope's paging fields: the next page (npi) and the count. */
        public static Answer list(List<?> data, int npi, int countNum) {
            return new Answer(data).with("npi", npi).with("countNum", countNum);
        }
    }

    private LiveBackend(HttpServer server, BackendStore store) {
        this.server = server;
        this.store = store;
    }

    /** Starts the server on a free loopback port with a store fresh from the seed. */
    public static LiveBackend start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        LiveBackend backend = new LiveBackend(server, BackendStore.fromSeed());
        backend.store.baseUrl = backend.url();
        BackendRoutes.register(backend);
        BackendLiveRoutes.register(backend);
        BackendGuildRoutes.register(backend);
        BackendUserRoutes.register(backend);
        BackendMomentRoutes.register(backend);
        BackendChatRoutes.register(backend);
        BackendGiftRoutes.register(backend);
        BackendRoomWidgetRoutes.register(backend);
        BackendRoomRoutes.register(backend);
        BackendFlowerRoutes.register(backend);
        BackendRoomEventRoutes.register(backend);
        BackendGameRoutes.register(backend);
        server.createContext("/", backend::serve);
        server.start();
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public BackendStore store() {
        return store;
    }

    public void stop() {
        server.stop(0);
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        try {
            if (path.startsWith("static/")) {
                sendStatic(exchange, path);
                return;
            }
            if (path.startsWith("webview/") || path.startsWith("Webview/")) {
                send(exchange, 200, "text/html; charset=utf-8", ("<html><head><title>" + path + "</title></head><body><h1>"
                        + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            }
            Route route = routes.get(path);
            Map<String, Object> envelope = new LinkedHashMap<>();
            if (route == null) {
                envelope.put("code", 404);
                envelope.put("message", "no such path: " + path);
                envelope.put("data", new JsonObject());
            } else {
                try {
                    Object data = route.handle(new Request(path, params, body));
                    envelope.put("code", 200);
                    envelope.put("message", "ok");
                    if (data instanceof Answer) {
                        envelope.put("data", ((Answer) data).data);
                        envelope.putAll(((Answer) data).fields);
                    } else {
                        envelope.put("data", data == null ? new JsonObject() : data);
                    }
                } catch (ApiException e) {
                    envelope.put("code", e.code);
                    envelope.put("message", e.getMessage());
                    envelope.put("data", new JsonObject());
                }
            }
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void sendStatic(HttpExchange exchange, String path) throws IOException {
        byte[] upload = store.uploads.get(path.substring(path.lastIndexOf('/') + 1));
        if (path.startsWith("static/upload/") && upload != null) {
            send(exchange, 200, "application/octet-stream", upload);
            return;
        }
        try (InputStream in = LiveBackend.class.getResourceAsStream("/backend/" + path)) {
            if (in == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", readAll(in));
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

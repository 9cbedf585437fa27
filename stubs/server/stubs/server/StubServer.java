// Stand-in for the servers the app calls: one local HTTP server (the JDK's com.sun.net.httpserver)
// with a path -> handler table (a path falls back to its nearest listed parent); content comes from
// data.json beside this file. Served: the app's backend (v1/..., see Backend), the video SDK's servers
// (mobileapi/..., light/, logger/..., see VideoSdk), the partner player API and its statistics host (see
// Partner), and small files under files/ (pictures, media, pages).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads data.json once, puts every route into one shared table, and serves each request by looking
 * up its trimmed path, then each parent cut at the last slash (files/a.png falls back to files).
 * Handlers run one at a time under the server's lock, so their maps need no locks of their own. A
 * thrown Fail becomes an error envelope with HTTP 200, an unknown path gives 404, and any other
 * exception gives 500. JSON and text replies get {host} replaced by the live address.
 */
public class StubServer {

    /** Answers one call: a Reply goes out as it is, anything else is the "data" of the envelope {"code":200,"data":...}. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Backend backend;
    private final List<String> statistics = Collections.synchronizedList(new ArrayList<>());

    public StubServer(int port) throws IOException {
        JsonObject data;
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        backend = new Backend(data);
        backend.register(routes);
        new VideoSdk(backend, data.getAsJsonObject("video_sdk"), statistics).register(routes);
        new Partner(this, backend, statistics).register(routes);
        routes.put("files", call -> file(call.path));
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseAddress() {
        return host() + "/v1/";
    }

    /** For tests only (no HTTP path does this): puts money on a user's balance. */
    public void topUpBalance(String login, double amount) {
        backend.topUp(login, amount);
    }

    /** What the statistics paths received, in order: "path body-or-fields". */
    public List<String> getStatistics() {
        synchronized (statistics) {
            return new ArrayList<>(statistics);
        }
    }

    public String getResetCode(String email) {
        return backend.resetCode(email);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    String host() {
        return "http://127.0.0.1:" + getPort();
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Call call = new Call(ex);
            Handler handler = null;
            // For v1/movies/12 the loop tries v1/movies/12, then v1/movies, then v1, and stops
            // once the path is empty.
            for (String p = call.path; handler == null && !p.isEmpty(); p = p.substring(0, Math.max(0, p.lastIndexOf('/')))) {
                handler = routes.get(p);
            }
            if (handler == null) {
                reply = Fail.of(404, "404", "Unknown path " + call.path).reply(404);
            } else {
                Object out;
                try {
                    synchronized (this) {
                        out = handler.handle(call);
                    }
                } catch (Fail f) {
                    out = f.reply(200);
                }
                reply = out instanceof Reply ? (Reply) out : Reply.json(200, envelope(200, out));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, envelope(500, Map.of("errors", Map.of("500", String.valueOf(e)))));
        }
        byte[] body = reply.body;
        if (reply.type.startsWith("application/json") || reply.type.startsWith("text/")) {
            body = new String(body, StandardCharsets.UTF_8).replace("{host}", host()).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        // Passing -1 tells HttpServer that there is no body, because a length of 0 would mean a
        // chunked body.
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, Object> envelope(int code, Object data) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("code", code);
        env.put("data", data);
        return env;
    }

    // files/NAME.png: a 1x1 picture; .wav: ten minutes of silence (stream stand-in, 4 kHz 8-bit mono); else a tiny page
    private static Reply file(String path) {
        if (path.endsWith(".png") || path.endsWith(".jpg")) {
            return new Reply(200, "image/png", PNG);
        }
        if (path.endsWith(".wav")) {
            // 600 seconds at 4000 one-byte samples a second gives n = 2,400,000 bytes. They stay
            // zero, since allocate zero-fills, which is silence for unsigned 8-bit samples. The
            // header takes 44 bytes and the RIFF size field holds 36 + n.
            int n = 600 * 4000;
            java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                    .putShort((short) 1).putInt(4000).putInt(4000).putShort((short) 1).putShort((short) 8)
                    .put("data".getBytes()).putInt(n);
            return new Reply(200, "audio/wav", b.array());
        }
        String page = "<html><body><h1>Divan TV</h1><p>" + path + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println(stub.getBaseAddress());
    }

    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, List<String>> params = new HashMap<>();
        public final HttpExchange exchange;
        public final String body;

        Call(HttpExchange ex) throws IOException {
            exchange = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            parse(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(body);
            this.body = body.toString(StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) {
                parse(this.body);
            }
        }

        private void parse(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }

        public String str(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? "" : values.get(0).trim();
        }

        public long num(String name, long def) {
            try {
                return Long.parseLong(str(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public List<Long> ids(String name) {
            List<Long> ids = new ArrayList<>();
            for (String value : params.getOrDefault(name, List.of())) {
                for (String part : value.split(",")) {
                    try {
                        ids.add(Long.parseLong(part.trim()));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
            return ids;
        }
    }

    public static class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }
    }

    public static class Fail extends RuntimeException {
        final int code;
        final Map<String, Object> errors;

        Fail(int code, Map<String, Object> errors) {
            super(String.valueOf(errors));
            this.code = code;
            this.errors = errors;
        }

        public static Fail of(int code, String key, String message) {
            Map<String, Object> errors = new LinkedHashMap<>();
            errors.put(key, message);
            return new Fail(code, errors);
        }

        public static Fail field(int code, String field, String message) {
            return new Fail(code, new LinkedHashMap<>(Map.of("fields", Map.of(field, message))));
        }

        Reply reply(int status) {
            return Reply.json(status, envelope(code, Map.of("errors", errors)));
        }
    }
}

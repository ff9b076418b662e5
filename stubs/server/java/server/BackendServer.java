/*
 * The backend replacement: a small working stand-in for the app's PHP backend, which cannot be had
 * here. It answers every host that the app names (stubs/server/hosts sends them to this machine) on
 * https (443) and http (80), routes on the script name and its "commend", keeps its data in memory
 * (seeded from data.json) and serves the media files under media/.
 *
 * Run alone: java -cp <test class path> server.BackendServer
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Builds an in-memory Store from data.json, then lets each Api class register its endpoints under
 * a script name and optional commend; start() binds an HTTPS and an HTTP listener, and both feed
 * exchange(). Each request is parsed, routed, logged and sent, and any exception becomes a
 * code-500 reply. route() serves /media/ files itself, then offers the request to OssApi, then
 * looks up the endpoint with the request's folder and then without it. OssApi and every endpoint
 * run while holding the store's lock, so handler threads change the data one request at a time.
 */
public class BackendServer {
    /** One backend call: what it answers to a request. */
    public interface Endpoint {
        Reply handle(Request request) throws Exception;
    }

    /**
     * Set only after listen() succeeds, so a failed start leaves it null and a later start() tries
     * again.
     */
    private static BackendServer running;

    public final Store store;
    public final File dataDir;
    /**
     * Keys are "script" or "script?commend"; registering the same key again replaces the earlier
     * endpoint.
     */
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();

    private BackendServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.store = new Store(new File(dataDir, "data.json"));
        WelcomeApi.register(this);
        OssApi.register(this);
        LoginApi.register(this);
        FeedbackApi.register(this);
        FaceApi.register(this);
        PaysApi.register(this);
        OrderApi.register(this);
        ImApi.register(this);
        WorksApi.register(this);
        CreatorApi.register(this);
        SettingsApi.register(this);
        CreateApi.register(this);
        DramaApi.register(this);
        MusicApi.register(this);
        SucaiApi.register(this);
        MubanApi.register(this);
        HomeApi.register(this);
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                // Without dou.server.data the data folder is stubs/server, relative to the working
                // directory.
                BackendServer server = new BackendServer(new File(System.getProperty("dou.server.data", "stubs/server")));
                server.listen();
                running = server;
            } catch (Exception e) {
                throw new IllegalStateException("backend replacement did not start", e);
            }
        }
        return running;
    }

    public static void main(String[] args) {
        start();
        // Reads the same properties and defaults as listen(), so the ports printed are the ones
        // bound.
        log("listening on https " + Integer.getInteger("dou.server.https.port", 443) + " and http " + Integer.getInteger("dou.server.http.port", 80));
    }

    /** Writes to the file that dou.server.log names, else to the standard output. */
    public static synchronized void log(String message) {
        String file = System.getProperty("dou.server.log");
        if (file == null) {
            System.out.println("[backend] " + message);
            return;
        }
        // Appends in UTF-8; the method is synchronized, so concurrent handler threads write whole
        // lines one after another.
        try (java.io.FileWriter out = new java.io.FileWriter(file, StandardCharsets.UTF_8, true)) {
            out.write(java.time.LocalTime.now() + " " + message + "\n");
        } catch (IOException e) {
            // If the log file cannot be written, the message still reaches the standard output.
            System.out.println("[backend] " + message);
        }
    }

    /** Registers the endpoint of a script ("a_welcomeinfo.php") and its commend (null where there is none). */
    public void on(String script, String commend, Endpoint endpoint) {
        // A null commend stores the bare script name, which is the key that route() builds for a
        // request without a commend.
        endpoints.put(commend == null ? script : script + "?" + commend, endpoint);
    }

    private void listen() throws Exception {
        // Bound to the loopback address, so only this machine can connect.
        InetAddress local = InetAddress.getLoopbackAddress();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(local, Integer.getInteger("dou.server.https.port", 443)), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        HttpServer http = HttpServer.create(new InetSocketAddress(local, Integer.getInteger("dou.server.http.port", 80)), 50);
        // Both listeners share one handler and endpoint map, but each has its own cached thread
        // pool; requests run in parallel until they reach the store lock.
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", this::exchange);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            servers.add(server);
        }
    }

    private static SSLContext sslContext() throws Exception {
        // The same password loads the keystore and unlocks its key.
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("dou.server.keystore", "target/server-keys/server.jks"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        // Null trust managers and random source select the defaults; no client certificate is
        // requested.
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            reply = route(request);
            log(exchange.getRequestMethod() + " " + request.host + exchange.getRequestURI() + " " + request.params + " -> " + reply.summary());
        } catch (Exception e) {
            log("failed " + exchange.getRequestURI() + ": " + e);
            // The HTTP status is still 200, because json() always uses 200; only the body's code
            // is 500, as {"code":500,"datas":{}}.
            reply = Reply.code(500, new JsonObject());
        }
        reply.send(exchange);
    }

    private Reply route(Request request) throws Exception {
        // Media files are read without taking the store lock.
        if (request.path.startsWith("/media/")) {
            return media(request);
        }
        synchronized (store) {
            // OssApi answers null for a request that is not its own, and routing goes on.
            Reply object = OssApi.handle(store, request);
            if (object != null) {
                return object;
            }
        }
        String key = request.commend == null ? request.script : request.script + "?" + request.commend;
        // An endpoint registered with the folder in its script name ("folder/script") is chosen
        // over one registered without it.
        Endpoint endpoint = endpoints.get(request.folder + "/" + key);
        if (endpoint == null) {
            endpoint = endpoints.get(key);
        }
        if (endpoint == null) {
            // An unregistered script answers a plain-text 404, not a JSON code.
            return Reply.notFound();
        }
        synchronized (store) {
            return endpoint.handle(request);
        }
    }

    /** The media files that the data names, with byte ranges for the players. */
    private Reply media(Request request) throws IOException {
        File file = new File(new File(dataDir, "media"), request.path.substring("/media/".length()));
        // The canonical-path check keeps "../" segments in the path from reaching files outside
        // media/.
        if (!file.isFile() || !file.getCanonicalPath().startsWith(new File(dataDir, "media").getCanonicalPath())) {
            return Reply.notFound();
        }
        // probeContentType can give null; file() then uses application/octet-stream.
        return Reply.file(Files.readAllBytes(file.toPath()), Files.probeContentType(file.toPath()), request.header("Range"));
    }

    /** A reply as the app reads it: {"code":..,"datas":..,"hasmore":..,"zong":..}, or raw bytes. */
    public static class Reply {
        /**
         * HTTP status; code() and list() carry the app's own code inside the body instead.
         */
        final int status;
        final String type;
        final byte[] body;
        /**
         * Extra response headers, such as Content-Range, set by send() after the defaults.
         */
        final Map<String, String> headers = new HashMap<>();
        /**
         * Short text used only by the request log.
         */
        private final String summary;

        private Reply(int status, String type, byte[] body, String summary) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.summary = summary;
        }

        /**
         * The HTTP status is 200 whatever code is given, because json() fixes it.
         */
        public static Reply code(int code, JsonElement datas) {
            JsonObject reply = new JsonObject();
            reply.addProperty("code", code);
            reply.add("datas", datas);
            return json(reply);
        }

        public static Reply ok(JsonElement datas) {
            return code(200, datas);
        }

        public static Reply list(List<? extends JsonElement> all, int page, int pageSize) {
            com.google.gson.JsonArray items = new com.google.gson.JsonArray();
            // Pages count from 1, and a page of 0 or below acts as page 1. For example, page 3
            // with pageSize 20 gives from 40 and items 40 to 59 when there are that many; a page
            // past the end gives an empty list.
            int from = Math.max(page - 1, 0) * pageSize;
            for (int i = from; i < Math.min(all.size(), from + pageSize); i++) {
                items.add(all.get(i));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.add("datas", items);
            // With 65 items, page 3 ends at 60, and 60 < 65, so hasmore is true; zong is sent as
            // the string "65".
            reply.addProperty("hasmore", from + pageSize < all.size());
            reply.addProperty("zong", String.valueOf(all.size()));
            return json(reply);
        }

        public static Reply json(JsonObject reply) {
            String text = reply.toString();
            // The log summary is cut to 200 characters plus "..." so large lists do not flood the
            // log.
            return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8),
                    text.length() > 200 ? text.substring(0, 200) + "..." : text);
        }

        public static Reply raw(int status, String type, byte[] body) {
            return new Reply(status, type, body, status + " " + body.length + " bytes");
        }

        static Reply notFound() {
            return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), "404");
        }

        static Reply file(byte[] bytes, String type, String range) {
            // Without a "bytes=" Range header, the whole file is sent with status 200.
            if (range == null || !range.startsWith("bytes=")) {
                return new Reply(200, type == null ? "application/octet-stream" : type, bytes, bytes.length + " bytes");
            }
            // The -1 limit keeps a trailing empty part. For example, "bytes=100-" on 1000 bytes
            // gives start 100 and end 999: 900 bytes with Content-Range "bytes 100-999/1000".
            String[] bounds = range.substring(6).split("-", -1);
            int start = bounds[0].isEmpty() ? 0 : Integer.parseInt(bounds[0]);
            // An end past the file is cut to its last byte.
            int end = bounds.length < 2 || bounds[1].isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(bounds[1]), bytes.length - 1);
            byte[] part = java.util.Arrays.copyOfRange(bytes, start, end + 1);
            Reply reply = new Reply(206, type == null ? "application/octet-stream" : type, part, part.length + " bytes");
            reply.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
            return reply;
        }

        String summary() {
            return summary;
        }

        void send(HttpExchange exchange) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            // Sent on every reply, JSON included, so players know ranges are accepted.
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
            // A length of -1 tells HttpExchange that no body follows, so an empty body is sent
            // that way.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}

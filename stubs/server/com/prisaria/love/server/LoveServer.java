/*
 * The replacement for the app's own server, which can't be had here (stubs/server): plain Java on
 * the JDK's HTTP server, state in memory. It answers every endpoint ApiClient calls under /api/...
 * and serves the uploaded images under /files/.... Start: java ... LoveServer <port> (127.0.0.1).
 */
package com.prisaria.love.server;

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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class LoveServer {

    private final HttpServer http;
    private final Store store;

    private LoveServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    /** Starts on 127.0.0.1 at the given port (0 = a free one), with the reference data file. */
    public static LoveServer start(int port, Path referenceData) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Store store = new Store(referenceData, "http://127.0.0.1:" + http.getAddress().getPort() + "/files/");
        LoveServer server = new LoveServer(http, store);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public static LoveServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("love.server.data", "stubs/server/reference.txt")));
    }

    public static void main(String[] args) throws IOException {
        LoveServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("replacement server at http://127.0.0.1:" + server.port() + "/api/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's love.api.url setting takes. */
    public String apiUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    /** The state, for a test that needs what only an administrator could do (e.g. a support reply). */
    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            String type;
            int api = path.indexOf("/api/");
            if (path.startsWith("/files/")) {
                synchronized (store) {
                    body = store.file(path.substring("/files/".length()));
                }
                type = "image/jpeg";
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
            } else if (path.startsWith("/web/")) {
                // The app's web pages (help, about, VIP …): a plain page named after the link.
                String page = path.substring("/web/".length());
                body = ("<html><head><meta charset=\"utf-8\"><title>" + page + "</title></head><body><h1>" + page
                        + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (api >= 0) {
                Request request = Request.read(exchange);
                Object reply;
                synchronized (store) {
                    reply = store.handle(path.substring(api + "/api/".length()), request);
                }
                body = Json.write(reply).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** One request: its parameters from the query and the body, its uploaded file, its auth key. */
    static final class Request {
        final Map<String, String> params = new HashMap<>();
        byte[] file;
        String authKey = "";

        String get(String name) {
            String value = params.get(name);
            return value == null || "null".equals(value) ? "" : value.trim();
        }

        int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        static Request read(HttpExchange exchange) throws IOException {
            Request request = new Request();
            form(exchange.getRequestURI().getRawQuery(), request.params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), request);
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8), request.params);
            }
            String key = exchange.getRequestHeaders().getFirst("Auth-Key");
            request.authKey = key != null ? key : request.get("auth_key");
            return request;
        }

        private static void form(String text, Map<String, String> into) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        // Text parts become parameters; the first part with a file name is the upload.
        private static void multipart(byte[] body, String boundary, Request request) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int partStart = start + delimiter.length + 2;
                int next = indexOf(body, delimiter, partStart);
                if (next < 0) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
                String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
                int nameAt = headers.indexOf("name=\"");
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                if (headers.contains("filename=")) {
                    if (request.file == null) {
                        request.file = content;
                    }
                } else {
                    request.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                start = next;
            }
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}

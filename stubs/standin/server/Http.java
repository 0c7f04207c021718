/*
 * Stand-in for the back end's web server front: the JDK's com.sun.net.httpserver on the loopback
 * address. The API lives under /v2/, as on the real hosts (Config.IP1 ends in "/v2/"); the app joins
 * that base URL with paths such as "sp/login" and "/odm/...", so a request path is read without the
 * "/v2/" prefix and without leading slashes. The OSS bucket is served at the root ("/hu8hu/img/...").
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

final class Http {

    /** Where the API is mounted; the app's setting "ip" ends with it. */
    static final String API_PREFIX = "/v2/";

    interface Handler {
        Response handle(Request request);
    }

    static final class Request {
        final String method;
        /** The path without the API prefix and leading slashes ("/v2//odm/x" -> "odm/x"). */
        final String path;
        private final HttpExchange exchange;
        final byte[] body;

        Request(HttpExchange exchange, String path, byte[] body) {
            this.method = exchange.getRequestMethod();
            this.path = path;
            this.exchange = exchange;
            this.body = body;
        }

        /** The query string as sent (still URL-encoded), or null. */
        String query() {
            return exchange.getRequestURI().getRawQuery();
        }

        /** A header by name, any case; null when absent. */
        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    static final class Response {
        final int status;
        final Map<String, String> headers = new LinkedHashMap<>();
        final byte[] body;

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.body = body == null ? new byte[0] : body;
            if (contentType != null) {
                headers.put("Content-Type", contentType);
            }
        }

        Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private final Handler handler;
    private HttpServer server;

    Http(Handler handler) {
        this.handler = handler;
    }

    void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::exchange);
        server.start();
    }

    void stop() {
        server.stop(0);
    }

    int port() {
        return server.getAddress().getPort();
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            Response response = handler.handle(new Request(exchange, path(exchange.getRequestURI().getPath()), body));
            response.headers.forEach(exchange.getResponseHeaders()::set);
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(response.status, head || response.body.length == 0 ? -1 : response.body.length);
            if (!head && response.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(response.body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    static String path(String path) {
        if (path.startsWith(API_PREFIX)) {
            path = path.substring(API_PREFIX.length());
        }
        int i = 0;
        while (i < path.length() && path.charAt(i) == '/') {
            i++;
        }
        return path.substring(i);
    }
}

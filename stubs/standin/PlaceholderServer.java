/*
 * Stand-in for the outside servers behind the code's placeholder hosts (*.example): update,
 * question bank, ads, links and so on. It listens on 127.0.0.1 and answers proxy requests, so the
 * code's own URLs reach it unchanged once http.proxyHost/http.proxyPort point at it (start() sets
 * them). It answers each host and path from the data it is given; anything else gets 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlaceholderServer implements Closeable {
    private final HttpServer server;
    private final Map<String, String> types = new ConcurrentHashMap<>();
    private final Map<String, Responder> routes = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private PlaceholderServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static PlaceholderServer start() throws IOException {
        PlaceholderServer stand = new PlaceholderServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stand.server.getAddress().getPort()));
        return stand;
    }

    /** host + path, e.g. "api.vendor.example/Api/Custom/Regs", answered with a JSON or text body. */
    public void answer(String hostAndPath, String body) {
        answer(hostAndPath, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    public void answer(String hostAndPath, String contentType, final byte[] body) {
        answer(hostAndPath, contentType, request -> body);
    }

    /** Computes the answer from the request body; null gets 404. */
    public interface Responder {
        byte[] answer(String requestBody);
    }

    public void answer(String hostAndPath, String contentType, Responder responder) {
        types.put(hostAndPath, contentType);
        routes.put(hostAndPath, responder);
    }

    /** What the code sent: "METHOD host/path?query body". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        if (host != null && host.contains(":")) {
            host = host.substring(0, host.indexOf(':'));
        }
        String key = host + uri.getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        requests.add(exchange.getRequestMethod() + " " + key + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery())
                + (body.isEmpty() ? "" : " " + body));
        Responder route = routes.get(key);
        byte[] answer = route == null ? null : route.answer(body);
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", types.get(key));
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    public void close() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}

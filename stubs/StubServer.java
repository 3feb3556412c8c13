/*
 * Stand-in for the two servers the library talks to, which can't be had here: the analytics server
 * (POST /track, as FillrAPI.flush sends it) and the toggle server under /api (GET
 * /api/client/features, POST /api/client/register and /api/client/metrics). Listens on 127.0.0.1.
 *
 * Run: java stubs/StubServer.java PORT FEATURES_JSON
 * The features file is read afresh on each request, so a run can change it; its ETag is a hash of
 * the content and a matching If-None-Match gets 304. Every received event and post is printed,
 * one line each.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

public class StubServer {
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        String featuresFile = args[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/track", exchange -> {
            // The body is a JSON array of {"event":NAME,"properties":{...}}: print each top-level object.
            String events = body(exchange);
            int depth = 0;
            int start = 0;
            boolean inString = false;
            for (int i = 0; i < events.length(); i++) {
                char c = events.charAt(i);
                if (inString) {
                    if (c == '\\') i++;
                    else if (c == '"') inString = false;
                } else if (c == '"') {
                    inString = true;
                } else if (c == '{' && depth++ == 0) {
                    start = i;
                } else if (c == '}' && --depth == 0) {
                    System.out.println(events.substring(start, i + 1));
                }
            }
            answer(exchange, 200, "", null);
        });
        server.createContext("/api/client/features", exchange -> {
            byte[] features = Files.readAllBytes(Paths.get(featuresFile));
            String etag = "\"" + hash(features) + "\"";
            if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                System.out.println("features unchanged " + etag);
                answer(exchange, 304, null, etag);
            } else {
                System.out.println("features sent " + etag);
                answer(exchange, 200, new String(features, StandardCharsets.UTF_8), etag);
            }
        });
        server.createContext("/api/client/", exchange -> {
            System.out.println(exchange.getRequestURI().getPath().substring("/api/client/".length()) + " " + body(exchange));
            answer(exchange, 202, "", null);
        });
        server.start();
        System.out.println("stub server on http://127.0.0.1:" + port + " (analytics), http://127.0.0.1:" + port + "/api (toggles)");
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, String body, String etag) throws IOException {
        if (etag != null) exchange.getResponseHeaders().set("ETag", etag);
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body == null || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String hash(byte[] data) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}

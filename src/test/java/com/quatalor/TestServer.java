package com.quatalor;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A server on 127.0.0.1 for the tests: it answers each path as set with {@link #answer}, 200 and
 * no body otherwise, and keeps every request it gets.
 */
public final class TestServer {
    public static final class Request {
        public final String method;
        public final String path;
        public final String ifNoneMatch;
        public final String body;

        Request(String method, String path, String ifNoneMatch, String body) {
            this.method = method;
            this.path = path;
            this.ifNoneMatch = ifNoneMatch;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final BlockingQueue<Request> requests = new LinkedBlockingQueue<>();
    private final Map<String, String[]> answers = new ConcurrentHashMap<>();

    public TestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            String path = exchange.getRequestURI().getPath();
            // Looked up before the request is handed to the test, which may then set the next answer.
            String[] answer = answers.getOrDefault(path, new String[]{"200", "", null});
            requests.add(new Request(exchange.getRequestMethod(), path,
                    exchange.getRequestHeaders().getFirst("If-None-Match"), body.toString("UTF-8")));
            if (answer[2] != null) exchange.getResponseHeaders().set("ETag", answer[2]);
            byte[] bytes = answer[1].getBytes("UTF-8");
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Answers later requests for the path with that status, body and ETag (null for none).
     */
    public void answer(String path, int status, String body, String etag) {
        answers.put(path, new String[]{String.valueOf(status), body, etag});
    }

    /**
     * @return the next request, or null when none comes within the seconds
     */
    public Request next(int seconds) throws InterruptedException {
        return requests.poll(seconds, TimeUnit.SECONDS);
    }

    public void stop() {
        server.stop(0);
    }
}

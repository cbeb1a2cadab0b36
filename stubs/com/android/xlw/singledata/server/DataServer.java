package com.android.xlw.singledata.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the data server that the play-data SDK reports to: a small HTTP server on this
 * machine, at the address that the manifest setting JS_DT_SERVER_URL names. It takes each request
 * as a form, refuses one without gameId or channelId, answers /register with a new user id, and
 * otherwise "ok". It keeps each form it accepted, with its path, and prints a line for every
 * request.
 */
public class DataServer {
    public final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public DataServer(String url) throws IOException {
        URI uri = URI.create(url);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("path", exchange.getRequestURI().getPath());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        int code = 200;
        String answer = "ok";
        if (form.getOrDefault("gameId", "").isEmpty() || form.getOrDefault("channelId", "").isEmpty()) {
            code = 400;
            answer = "gameId and channelId are required";
        } else {
            if ("/register".equals(form.get("path"))) {
                answer = UUID.randomUUID().toString();
            }
            received.add(form);
        }
        System.out.println("data server <- " + form + " -> " + code + " " + answer);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void stop() {
        server.stop(0);
    }
}

/*
 * Keeps a map from request path to bytes and answers it over the JDK HTTP server on a free
 * loopback port. The handler looks up the full request URI, so the query is part of the key, and
 * unknown paths get 404. A Range header gives only a start offset: the answer is 206 with the rest
 * of the bytes, and HEAD gives only the length.
 */
package com.drateza.nfbdownloader;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves test pages and files on 127.0.0.1 by path, with HEAD and byte ranges as a web server does.
 */
public class TestServer {
    public final HttpServer server;
    /**
     * A concurrent map, as tests add entries while the server's thread reads them.
     */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public TestServer() throws IOException {
        // Port 0 asks for a free port; url reads back the one chosen.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // toString keeps the query, so /watch/?v=1 and /watch/?v=2 are separate entries.
            byte[] body = files.get(exchange.getRequestURI().toString());
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Dropping every non-digit turns "bytes=1024-" into 1024, the offset served from; only
            // this open-ended form is read.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            body = Arrays.copyOfRange(body, from, body.length);
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            if (exchange.getRequestMethod().equals("HEAD")) {
                // -1 means no body follows, while the Content-Length set above still gives the
                // size.
                exchange.sendResponseHeaders(200, -1);
            } else {
                // Any Range, even from 0, gets 206.
                exchange.sendResponseHeaders(range == null ? 200 : 206, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    // Paths under /slow/ come a kilobyte every 20 ms, so they can be paused.
                    for (int at = 0; at < body.length; at += 1024) {
                        out.write(body, at, Math.min(1024, body.length - at));
                        out.flush();
                        if (exchange.getRequestURI().getPath().startsWith("/slow/")) {
                            Thread.sleep(20);
                        }
                    }
                } catch (InterruptedException | IOException e) {
                    // the client went away
                }
            }
            // The exchange is closed even when the client left mid-body.
            exchange.close();
        });
        server.start();
    }

    /**
     * Serves body at path and answers its URL.
     */
    public String put(String path, String body) {
        return put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public String put(String path, byte[] body) {
        files.put(path, body);
        return url(path);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }
}

/*
 * Runs an in-process HTTP server on the loopback address that answers each path with a registered
 * byte body or with 404, counting every request per path. It also offers helpers that build
 * repeatable test bytes and their Adler-32 checksums. Tests call serve to get a URL, run code
 * against it, read hits, and close the server when done.
 */
package com.sonyericsson.cs.ma.fc.domain.download;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.Adler32;

/**
 * Test double: an HTTP server on the loopback address serving fixed bodies by path and counting the requests.
 */
public class LocalServer implements AutoCloseable {

    private final HttpServer server;
    /**
     * Both maps are concurrent because the handler runs on the server's threads while the test
     * thread calls serve and hits.
     */
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port; serve reads the port actually bound from
        // getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Counted before the body lookup, so requests for unregistered paths that get 404 are
            // counted too.
            hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            byte[] body = bodies.get(path);
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            // A length of -1 sends no response body, which is what the 404 case needs.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public URL serve(final String path, final byte[] body) throws IOException {
        if (body != null) {
            bodies.put(path, body);
        }
        return new URL("http", server.getAddress().getHostString(), server.getAddress().getPort(), path);
    }

    public int hits(final String path) {
        AtomicInteger count = hits.get(path);
        return count == null ? 0 : count.get();
    }

    public static long adler(final byte[] data) {
        Adler32 adler = new Adler32();
        adler.update(data);
        return adler.getValue();
    }

    public static byte[] bytes(final int size, final int seed) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // Truncated to a byte. Seeds that differ by one give arrays that differ at every
            // index, for example seed 5 against seed 6.
            data[i] = (byte) (i * 31 + seed);
        }
        return data;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

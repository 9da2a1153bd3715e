package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.ma3.common.data.ng.XStreamProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

/**
 * Test double of the server's content side: an HTTP server on the loopback address that answers
 * a GET whose path contains a given part with the object put for it, as gzipped XStream XML, and
 * any other GET with 404. The paths asked are kept.
 */
public class ContentServer implements AutoCloseable {

    private final HttpServer server;

    private final Map<String, Object> content = new ConcurrentHashMap<String, Object>();

    private final List<String> asked = new CopyOnWriteArrayList<String>();

    public ContentServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().toString();
                asked.add(path);
                Object answer = null;
                for (Map.Entry<String, Object> entry : content.entrySet()) {
                    if (path.contains(entry.getKey())) {
                        answer = entry.getValue();
                    }
                }
                if (answer == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                exchange.sendResponseHeaders(200, 0);
                try (OutputStream out = new GZIPOutputStream(exchange.getResponseBody())) {
                    new XStreamProvider().createXStream().toXML(answer, out);
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /** Answers the GETs whose path contains the part with the object. */
    public void put(final String pathPart, final Object answer) {
        content.put(pathPart, answer);
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public List<String> asked() {
        return asked;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

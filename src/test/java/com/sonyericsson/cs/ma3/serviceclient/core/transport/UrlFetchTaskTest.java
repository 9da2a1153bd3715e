/*
 * Before each test, builds one ScriptSearchInfoList, gzips it as XStream XML, and serves it from
 * /content on a loopback HttpServer. The server records every If-Modified-Since header it gets.
 * UrlFetchTask is built from the URL, the XML objectifier, the target class, a since time in
 * milliseconds and a fail-on-not-modified flag. call() returns a FetchResult with the value and
 * the server's timestamp. The tests cover a first fetch, a not-modified answer with a null value,
 * and a not-modified answer that throws.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.common.data.ng.XStreamProvider;
import com.sonyericsson.cs.ma3.common.data.ng.us.ScriptSearchInfo;
import com.sonyericsson.cs.ma3.common.data.ng.us.ScriptSearchInfoList;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Content GETs against a local server that answers 304 to an If-Modified-Since not older than
 * its content, else the content (gzipped XML as XStream writes it) with its Last-Modified time.
 */
class UrlFetchTaskTest {

    /**
     * A millisecond instant served as the content's Last-Modified and compared with
     * If-Modified-Since.
     */
    private static final long MODIFIED = 1700000000000L;

    private HttpServer server;

    /**
     * One entry per request in arrival order, null when the header was absent.
     */
    private final List<String> ifModifiedSince = new ArrayList<String>();

    private URL url;

    @BeforeEach
    void start() throws Exception {
        ScriptSearchInfo info = new ScriptSearchInfo(
                new DataScriptListInfo(7L, 1L, "flash", "update", new DataIdentifier[0]),
                new ArrayList<DataIdentifier>(Arrays.asList(new DataIdentifier("model", "X1"))),
                new HashSet<DataIdentifier>(Arrays.asList(new DataIdentifier("revision", "R2"))));
        // Written with the same XStream setup that the XML objectifier reads.
        String xml = new XStreamProvider().createXStream().toXML(new ScriptSearchInfoList(new ArrayList<ScriptSearchInfo>(Arrays.asList(info))));
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        byte[] body = zipped.toByteArray();
        // RFC 1123 text has second precision. MODIFIED is a whole number of seconds (1700000000),
        // so it round-trips exactly.
        String lastModified = DateTimeFormatter.RFC_1123_DATE_TIME
                .format(ZonedDateTime.ofInstant(Instant.ofEpochMilli(MODIFIED), ZoneOffset.UTC));

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/content", exchange -> {
            String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
            ifModifiedSince.add(since);
            // A since time equal to or later than MODIFIED gets 304. For example, since ==
            // MODIFIED gives 304, and MODIFIED - 60000 gives 200.
            if (since != null && !ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant()
                    .isBefore(Instant.ofEpochMilli(MODIFIED))) {
                exchange.sendResponseHeaders(304, -1);
            } else {
                exchange.getResponseHeaders().add("Last-Modified", lastModified);
                // The body is already built, so its exact length is sent.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            // Closed after both branches.
            exchange.close();
        });
        server.start();
        url = new URL("http", server.getAddress().getHostString(), server.getAddress().getPort(), "/content");
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    /**
     * Each call builds a new task, so repeated fetches share no state apart from the server's
     * header log.
     */
    private UrlFetchTask<ScriptSearchInfoList> fetch(long since, boolean failOnNotModified) {
        return new UrlFetchTask<ScriptSearchInfoList>(url, ObjectifierType.XML.createObjectifier(),
                ScriptSearchInfoList.class, true, since, failOnNotModified);
    }

    @Test
    void contentIsFetchedThenNotModified() throws Exception {
        // A since time of 0 sends no header (the null checked below), so the server answers 200
        // with the content.
        FetchResult<ScriptSearchInfoList> first = fetch(0L, false).call();
        // The timestamp comes from the Last-Modified header, so it equals MODIFIED.
        assertEquals(MODIFIED, first.getTimestamp());
        ScriptSearchInfo info = first.getValue().getScripts().get(0);
        assertEquals(7L, info.getDataScriptListInfo().aScriptId);
        assertEquals("X1", info.getRequiredIdentifiers().get(0).getValue());
        assertNull(ifModifiedSince.get(0));

        // Passing the first timestamp back sends If-Modified-Since equal to MODIFIED. The server
        // answers 304, and with the flag false the value is null and nothing is thrown.
        FetchResult<ScriptSearchInfoList> second = fetch(first.getTimestamp(), false).call();
        assertNull(second.getValue());
        assertEquals(2, ifModifiedSince.size());
        assertEquals(Instant.ofEpochMilli(MODIFIED),
                ZonedDateTime.parse(ifModifiedSince.get(1), DateTimeFormatter.RFC_1123_DATE_TIME).toInstant());
    }

    @Test
    void olderCopyIsReplacedAndNotModifiedCanFail() throws Exception {
        // A since time 60 seconds older than MODIFIED gets the full content, with the timestamp
        // moved up to MODIFIED.
        FetchResult<ScriptSearchInfoList> newer = fetch(MODIFIED - 60000L, false).call();
        assertEquals(1, newer.getValue().getScripts().size());
        assertEquals(MODIFIED, newer.getTimestamp());

        // Since equals MODIFIED, so the server answers 304, and with failOnNotModified true,
        // call() throws.
        assertThrows(RuntimeException.class, () -> fetch(MODIFIED, true).call());
    }
}

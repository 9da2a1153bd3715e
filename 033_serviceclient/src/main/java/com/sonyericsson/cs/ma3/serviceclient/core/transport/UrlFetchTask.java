/*
 * Performs a conditional download as a Callable. It connects with an If-Modified-Since time and
 * compares the server's Last-Modified against it. Only a newer resource has its body read,
 * gunzipped when configured, and turned by the Objectifier into a FetchResult carrying that time.
 * An unchanged resource either yields a result with a null value or fails, depending on
 * failOnNotModified. HTTP connections are disconnected however the call ends.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.common.data.ng.Binarifiable;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

/**
 * A task for fetching a binarifiable object from a URL.
 *
 * @param <T> Binarifiable type
 */
public class UrlFetchTask<T extends Binarifiable> implements
        Callable<FetchResult<T>> {

    private final URL url;
    private final Objectifier objectifier;
    private final Class<T> type;
    private final boolean gzipped;
    private final long ifModifiedSince;
    private final boolean failOnNotModified;

    /**
     * Creates a fetch task.
     *
     * @param url URL to fetch
     * @param objectifier Reads the target object from the stream
     * @param type Target type
     * @param gzipped Whether stream is gzipped
     * @param ifModifiedSince To set up if-modified-since repeat fetch
     * @param failOnNotModified If fetch should treat no modification as an
     *            erroneous situation.
     */
    public UrlFetchTask(final URL url, final Objectifier objectifier,
            final Class<T> type, final boolean gzipped,
            final long ifModifiedSince, final boolean failOnNotModified) {
        this.url = url;
        this.objectifier = objectifier;
        this.type = type;
        this.gzipped = gzipped;
        this.ifModifiedSince = ifModifiedSince;
        this.failOnNotModified = failOnNotModified;
    }

    @Override
    public FetchResult<T> call() throws Exception {
        URLConnection connection = null;
        try {
            connection = openConnection();

            final long lastModified = fetchLastModified(connection);

            // Equal times count as unchanged, so with ifModifiedSince 1000 and Last-Modified 1000
            // the body is not read. getLastModified returns 0 when the header is absent, so such a
            // response is treated as unchanged for any ifModifiedSince of 0 or more.
            if (lastModified <= ifModifiedSince) {
                if (this.failOnNotModified) {
                    throw new RuntimeException(notModifiedMessage);
                }

                // A null value tells the caller nothing new was fetched. The timestamp is the
                // server's, which can be older than ifModifiedSince.
                return new FetchResult<T>(null, lastModified);
            }

            final InputStream inStream = openStream(connection);

            return new FetchResult<T>(objectifier.objectify(inStream, type),
                    lastModified);
        } finally {
            // Non-HTTP connections have no disconnect and are left as they are.
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    long fetchLastModified(final URLConnection connection) throws Exception {
        // URLConnection rejects this setting once connected, so it has to come before connect().
        connection.setIfModifiedSince(ifModifiedSince);
        connection.connect();
        return connection.getLastModified();
    }

    URLConnection openConnection() throws IOException {
        return this.url.openConnection();
    }

    InputStream openStream(final URLConnection connection) throws IOException {
        InputStream inStream = connection.getInputStream();

        // GZIPInputStream reads the gzip header in its constructor, so a body that is not gzip
        // data fails here with an IOException rather than later in the Objectifier.
        if (this.gzipped) {
            inStream = new GZIPInputStream(inStream);
        }

        return inStream;
    }

    /**
     * @return URL.toString()
     */
    @Override
    public String toString() {
        return this.url.toString();
    }

    /**
     * Assigned once in the static block and used as the text of the not-modified failure.
     */
    private static final String notModifiedMessage;
    
    static {
        notModifiedMessage = decode("");
    }

    /* XOR-decodes a stored message with a repeating five value mask */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 50;
                    break;
                case 1:
                    mask = 20;
                    break;
                case 2:
                    mask = 56;
                    break;
                case 3:
                    mask = 85;
                    break;
                default:
                    mask = 35;
                    break;
            }
            // The mask is chosen by i % 5. For example, index 7 uses 56, and indexes 0 and 5 both
            // use 50. XOR with the same mask a second time restores the original char.
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}

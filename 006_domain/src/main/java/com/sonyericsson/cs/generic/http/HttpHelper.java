package com.sonyericsson.cs.generic.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Helpers for HTTP connections.
 */
public final class HttpHelper {

    private HttpHelper() {
    }

    /**
     * Reads the body of an error response, in the charset the response names,
     * else UTF-8. Returns an empty text when there is none or it cannot be read.
     */
    public static String readErrorStream(HttpURLConnection connection) {
        InputStream in = connection.getErrorStream();
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // keep what was read
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
        return new String(body.toByteArray(), charsetOf(connection.getContentType()));
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            int at = contentType.toLowerCase(Locale.ROOT).indexOf("charset=");
            if (at >= 0) {
                String name = contentType.substring(at + 8).split(";")[0].trim().replace("\"", "");
                try {
                    return Charset.forName(name);
                } catch (IllegalArgumentException e) {
                    // unknown charset: fall back
                }
            }
        }
        return StandardCharsets.UTF_8;
    }
}

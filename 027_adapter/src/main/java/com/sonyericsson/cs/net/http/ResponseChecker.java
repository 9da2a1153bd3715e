package com.sonyericsson.cs.net.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import com.sonyericsson.cs.generic.io.StreamUtils;

/**
 * Tells whether an address answers as expected: the answer is read and must contain a match of
 * the pattern.
 */
public class ResponseChecker {

    private static final int TIMEOUT = 15000;

    /**
     * @param url the address, null gives false
     * @param acceptedResponse what a good answer contains
     * @return true if the address answered and the answer matches
     */
    public boolean check(final URL url, final Pattern acceptedResponse) {
        if (url == null) {
            return false;
        }
        URLConnection connection = null;
        try {
            connection = url.openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setUseCaches(false);
            final ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                StreamUtils.copy(in, answer, 4096, false);
            }
            return acceptedResponse.matcher(new String(answer.toByteArray(), StandardCharsets.UTF_8)).find();
        } catch (final IOException e) {
            return false;
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }
}

package com.sonyericsson.cs.generic.http;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Describes failed HTTP responses.
 */
public final class HttpConnectionUtil {

    private HttpConnectionUtil() {
    }

    /**
     * The response code and message, followed by the error body if there is one:
     * {@code "503 Service Unavailable: <body>"}. Never fails: what cannot be read is left out.
     */
    public static String getErrorDescription(HttpURLConnection connection) {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(connection.getResponseCode());
            String message = connection.getResponseMessage();
            if (message != null) {
                sb.append(' ').append(message);
            }
        } catch (IOException e) {
            sb.append("no response (").append(e.getMessage()).append(')');
        }
        String body = HttpHelper.readErrorStream(connection);
        if (!body.isEmpty()) {
            sb.append(": ").append(body);
        }
        return sb.toString();
    }
}

/*
 * Sends client requests to a server over a URL connection and returns the decoded responses.
 * sendHandle and sendHandles attach the current session's authentication to each request, look up
 * the server location, append a fixed path suffix and then go through sendAll. sendAll calls
 * postRequests and turns its unchecked RequestException into a checked TransportException.
 * postRequests writes every request in one stream, reads back an object array and casts each
 * element to ServerResponse, closing the connection afterwards. The single-request methods wrap
 * one request in a one-element array and return the first response.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.api.requests.RequestException;
import com.sonyericsson.cs.ma3.api.requests.RequestHandle;
import com.sonyericsson.cs.ma3.common.communication.coding.ObjectStreams;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServiceClientAuthentication;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCode;
import com.sonyericsson.cs.ma3.serviceclient.core.session.SessionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.exceptions.TransportException;
import com.sonyericsson.cs.core.net.ConnectionManager;
import com.sonyericsson.cs.core.net.ServerLocation;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Service requests class which supplies methods for posting client requests to the server.
 */
@SuppressWarnings("MagicNumber")
public final class ServiceRequests {

    /**
     * Assigned in the static initializer only after STRINGS is filled, so no message lookup can
     * see a null table.
     */
    private static Logger log;
    private static final String[] STRINGS;

    static {
        // Index use in this class: 0, 2 and 3 are error messages, 1 is a debug prefix, 5 and 4
        // surround the url on connect failure, 6 is used by sendAll, and 7 is the path suffix
        // added in sendHandles.
        STRINGS = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
        log = LoggerFactory.getLogger();
    }

    public static boolean verbose = false;

    /**
     * The private constructor keeps the class usable only through its static methods.
     */
    private ServiceRequests() {

    }

    /*
     * The strings of this class are stored XOR-encoded and decoded once at class load.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is chosen by position modulo 5, so the same five keys repeat along the text;
            // for example, position 7 uses the case 2 key. Because XOR is its own inverse,
            // applying decode twice returns the input.
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // An empty input skips the loop and yields an empty interned string.
        return new String(chars).intern();
    }

    /*
     * Posts the given ClientRequests to the url.
     */
    public static ServerResponse[] sendAll(final ClientRequest[] clientRequests, final String url)
            throws TransportException {
        try {
            return postRequests(clientRequests, url, null);

        } catch (RequestException e) {
            log.logError(ErrorCode.EC_05_041, STRINGS[6],
                    e);
            // The cast is needed because initCause returns Throwable; the original
            // RequestException stays attached as the cause.
            throw (TransportException) new TransportException(STRINGS[6], -101).initCause(e);
        }
    }

    /*
     * Deals with the posting of the request.
     */
    public static ServerResponse[] postRequests(final ClientRequest[] clientRequests, final String url,
                                                final File dumpRequestFile) {
        ServerResponse[] serverResponses = null;
        log.logDebug(STRINGS[1] + url);
        URLConnection urlConnection;
        Object[] responses;

        try {
            URL serverUrl = new URL(url);

            urlConnection = ConnectionManager.getInstance().openConnection(serverUrl);

            // URLConnection requires output to be enabled before getOutputStream is called. The
            // requests must be fully written before getInputStream, which reads the server's
            // reply.
            urlConnection.setDoOutput(true);
            ObjectStreams.writeObjects(urlConnection.getOutputStream(), clientRequests,
                    dumpRequestFile);
            responses = ObjectStreams.readObjects(urlConnection.getInputStream());

            // Any element that is not a ServerResponse raises a ClassCastException. None of the
            // catch clauses below handle it, so it propagates after the finally block runs.
            serverResponses = new ServerResponse[responses.length];
            for (int i = 0; i < responses.length; i++) {
                serverResponses[i] = (ServerResponse) responses[i];
            }

        } catch (ClassNotFoundException e) {
            log.logError(ErrorCode.EC_05_041, STRINGS[0],
                    e);
            throw new RequestException(STRINGS[0], e);
        } catch (MalformedURLException e) {
            log.logError(ErrorCode.EC_05_042, STRINGS[2],
                    e);
            throw new RequestException(STRINGS[2], e);
        } catch (ConnectException e) {
            log.logError(ErrorCode.EC_05_043, STRINGS[5] + url + STRINGS[4], e);
            throw new RequestException(STRINGS[5] + url + STRINGS[4], e);

        } catch (IOException e) {
            log.logError(ErrorCode.EC_05_044, STRINGS[3], e);
            throw new RequestException(STRINGS[3], e);
        } finally {
            // Runs on both success and failure, closing through the same ConnectionManager
            // singleton that opened the connection.
            ConnectionManager.getInstance().closeConnection();
        }
        return serverResponses;
    }

    /*
     * Sends a single ClientRequest through sendAll; the dump file is not used.
     */
    public static ServerResponse postRequest(final ClientRequest clientRequest, final String url,
                                             final File dumpRequestFile) throws TransportException {
        ServerResponse[] serverResponse = null;
        ClientRequest[] clientRequests = new ClientRequest[1];

        clientRequests[0] = clientRequest;

        // Any RequestException from postRequests reaches the caller as a TransportException.
        serverResponse = sendAll(clientRequests, url);
        return serverResponse[0];
    }

    /**
     * Sends a single ClientRequest without a dump file.
     */
    public static ServerResponse sendRequest(final ClientRequest clientRequest, final String url)
            throws TransportException {
        ServerResponse serverResponse = null;
        // Passes a null dump file, so nothing beyond the request stream is written.
        serverResponse = postRequest(clientRequest, url, null);
        return serverResponse;

    }

    /*
     * Sends the ClientRequest of a single handle.
     */
    public static ServerResponse sendHandle(final RequestHandle handle) throws TransportException {
        return sendHandles(new RequestHandle[]{handle})[0];
    }

    /**
     * Converts an Array of handles to an Array of requests and sends it to the server.
     * Returns an empty array when no connection is available.
     */
    public static ServerResponse[] sendHandles(final RequestHandle[] handles) throws TransportException {
        ClientRequest[] clientRequests;

        clientRequests = new ClientRequest[handles.length];
        for (int i = 0; i < handles.length; i++) {
            // This mutates each handle's request object: it replaces the authentication with a new
            // one built from the session's current data on every send.
            clientRequests[i] = handles[i].getRequest();
            clientRequests[i].setAuthentication(
                    new ServiceClientAuthentication(SessionManager
                            .getInstance().getAuthenticationData()));
        }
        ServerResponse[] result;
        ServerResponse[] serverResponse = null;

        ServerLocation connectionInfo = ConnectionManager.getInstance()
                .getServerLocation();

        // When the location is unavailable, no request is sent and a zero-length array is returned
        // instead of throwing.
        if (connectionInfo.isAvailable()) {
            URL url = connectionInfo.getUrl();
            // The target is the server URL's external form followed by the suffix at index 7.
            result = sendAll(clientRequests,
                    new StringBuilder(url.toExternalForm())
                            .append(STRINGS[7]).toString());

            serverResponse = result;
        } else {
            serverResponse = new ServerResponse[0];
        }

        return serverResponse;
    }

}

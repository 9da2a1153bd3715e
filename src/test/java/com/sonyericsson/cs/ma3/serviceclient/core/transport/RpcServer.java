package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.ma3.common.communication.coding.ObjectStreams;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.PingRequest;
import com.sonyericsson.cs.ma3.common.communication.common.PingResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetScriptKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.communication.common.ServiceClientAuthentication;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test double of the service server: an HTTP server on the loopback address that decodes the
 * posted ObjectStreams body and answers each request with a response built from it (a ping is
 * echoed, a script fetch answered with the asked scripts). A request without a session is
 * answered with an error telling the client to authenticate again (-106).
 */
public class RpcServer implements AutoCloseable {

    private final HttpServer server;

    private final List<ClientRequest> received = new CopyOnWriteArrayList<ClientRequest>();

    public RpcServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                final Object[] requests = ObjectStreams.readObjects(exchange.getRequestBody());
                final ServerResponse[] responses = new ServerResponse[requests.length];
                for (int i = 0; i < requests.length; i++) {
                    received.add((ClientRequest) requests[i]);
                    responses[i] = answer((ClientRequest) requests[i]);
                }
                exchange.sendResponseHeaders(200, 0);
                try (OutputStream out = exchange.getResponseBody()) {
                    ObjectStreams.writeObjectsEncoded(out, responses, null, false, (byte) 0);
                }
            } catch (ClassNotFoundException e) {
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    private static ServerResponse answer(final ClientRequest request) {
        final ServiceClientAuthentication auth = (ServiceClientAuthentication) request.getAuthentication();
        if (auth == null || auth.getSessionId() == null) {
            return new ErrorResponse("no session", -106);
        }
        if (request instanceof PingRequest) {
            return new PingResponse(((PingRequest) request).getLoopData());
        }
        if (request instanceof GetScriptRequest) {
            final DataGetScriptKey[] keys = ((GetScriptRequest) request).getKeys();
            final DataScript[] scripts = new DataScript[keys.length];
            for (int i = 0; i < keys.length; i++) {
                scripts[i] = new DataScript(keys[i].aScriptId, keys[i].aDomainId, "script" + keys[i].aScriptId, 0L,
                        null, false, false, (int) keys[i].aScriptVersionNumber, null, keys[i].aScriptLastUpdated,
                        new DataScriptRow[0], new DataIdentifier[0], 0L, null, null, false, 0L, 0L);
            }
            return new GetScriptResponse(scripts);
        }
        return new ErrorResponse("unknown call", -113);
    }

    public URL url() throws IOException {
        return new URL("http", server.getAddress().getHostString(), server.getAddress().getPort(), "/");
    }

    /** @return the URL of a server that has stopped, whose port refuses each connection */
    public static String closedUrl() throws IOException {
        try (RpcServer stopped = new RpcServer()) {
            return stopped.url().toExternalForm();
        }
    }

    public List<ClientRequest> received() {
        return received;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

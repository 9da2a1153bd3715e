package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.core.net.ConnectionManager;
import com.sonyericsson.cs.generic.http.HttpConnectionUtil;
import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.api.service.ServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.coding.ObjectStreams;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServiceClientAuthentication;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.CountingInputStream;
import com.sonyericsson.cs.ma3.serviceclient.core.session.SessionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ClientException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

/**
 * Class for handling ServiceRequests.
 */
public class ServiceRequests2 {

    private static final Logger log;
    
    private static final AuthenticationHandler authManager;
    
    private ServiceRequests2() {
        /* Not to be instantiated */
    }
    
    /**
     * Sends all supplied requests over HTTP to the service (client) URL from
     * MA3 configuration. The method
     * does not add authentication to the request, this must be done before
     * calling this method.
     * @param aMonitor
     *     A nullable ProgressListener to use for download progress.
     * 
     * @param requests
     *     All the request to send to server in one HTTP POST.
     * @return Responses in the same order as the requests, never null
     * @exception ClientException
     *     An unexpected exception occured.
     * @throws ServiceException An error occured during network
     *     transactions with the server. This can e.g. be due to a network
     *     outage or server error.
     * 
     * @see ProgressListener
     */
    public static ServerResponse[] sendAll(final ClientRequest[] requests,
            final ProgressListener aMonitor) throws ServiceException, ClientException {
        return doSend(getServiceUrl(), requests, null, true, aMonitor);
    }

    /**
     * Send the request with an attached file. The request is sent to the MA3
     * service (client) URL in configuration.
     * 
     * @param request
     *            Request to send.
     * @param file
     *            File to attach.
     * @return ServerResponse to the request, never null
     * @exception ClientException
     *     An unexpected exception occured.
     * @throws ServiceException An error occured during network
     *     transactions with the server. This can e.g. be due to a network
     *     outage or server error.
     * 
     */
    public static ServerResponse sendWithFile(final ClientRequest request,
            final File file) throws ServiceException, ClientException {
        final ClientRequest[] requests = new ClientRequest[] { request };
        return doSend(getServiceUrl(), requests, file, true, null)[0];
    }

    /**
     * Send the request. The request is sent to the MA3 service (client) URL in
     * configuration.
     * 
     * @param request
     *            Request to send.
     * @return ServerResponse to the request, never null
     * @exception ClientException
     *     An unexpected exception occured.
     * @throws ServiceException An error occured during network
     *     transactions with the server. This can e.g. be due to a network
     *     outage or server error.
     * 
     */
    public static ServerResponse send(final ClientRequest request) throws ServiceException,
            ClientException {
        /* Easiest seems to be send with file and set file to null... */
        return sendWithFile(request, null);
    }

    /**
     * Send the request. The request is sent to the supplied service URL. If no
     * response is received or the received response array is of other length
     * than 1 a {@link ServiceException} is thrown.
     * 
     * @param url
     *     To send data to.
     * @param request
     *            Request to send.
     * @return ServerResponse to the request, never null
     * @exception ClientException
     *     An unexpected exception occured.
     * @throws ServiceException An error occured during network
     *     transactions with the server. This can e.g. be due to a network
     *     outage or server error.
     * 
     */
    public static ServerResponse sendToUrl(final URL url,
            final ClientRequest request) throws ServiceException,
            ClientException {
        final ClientRequest[] requests = new ClientRequest[] { request };
        final ServerResponse[] responses = doSend(url, requests, null, false,
                null);
        if (responses == null || responses.length != 1) {
            throw new ServiceException(messages[3] + responses,
                    -113);
        }
        return responses[0];
    }

    /**
     * @return the MA3 services URL (client URL).
     */
    static URL getServiceUrl() {
        return ConnectionManager.getInstance().getServerLocation().getUrl();
    }

    /**
     * sends all supplied requests over HTTP to the supplied serviceURL. The
     * method does not add
     * authentication to the request, this must be done before calling this
     * method.
     * 
     * @param serviceUrl
     *     To send requests to.
     * @param requests
     *     All the request to send to server in one HTTP POST.
     * @param attachment
     *     An optional file to attach to the request.
     * @param checkAuthentication
     *     If we shall check authentication and retry
     * @param monitor
     *     A nullable monitor for download progress.
     * @return Responses in the same order as the requests
     * @exception ClientException
     *     An unexpected exception occured.
     * @throws ServiceException An error occured during network
     *     transactions with the server. This can e.g. be due to a network
     *     outage or server error.
     * @see ProgressListener
     */
    private static ServerResponse[] doSend(final URL serviceUrl,
            final ClientRequest[] requests, final File attachment,
            final boolean checkAuthentication, final ProgressListener monitor)
            throws ServiceException, ClientException {
        ServerResponse[] responses = null;

        /* Get the server context of the first request */
        final ServerContext context = requests[0]
                .getServerContext();
        if (context == null) {
            throw new ServiceException(messages[15],
                    -113);
        }
        
        final StringBuilder logString = new StringBuilder();
        
        for (final ClientRequest request : requests) {
            logString.append("");
            logString.append(request.getProcedureName());
            logString.append("");
        }
        
        log.debug(messages[16] + logString.toString() + messages[5]
                + serviceUrl.toExternalForm() + ""
                + context.getResourcePath().toString() + "");
        
        URLConnection connection = null;
        
        try {
            URL resourceUrl;
            /* Resolve the resource path of the context against the service URL */
            resourceUrl = new URL(serviceUrl, context.getResourcePath()
                    .toString());

            connection = ConnectionManager.getInstance().openConnection(resourceUrl);
            connection.setDoOutput(true);

            /* Encode request */
            ObjectStreams
                    .writeObjects(connection.getOutputStream(), requests, attachment);

            InputStream inStream = null;
            
            if (monitor != null) {
                inStream = new CountingInputStream(connection.getInputStream(), monitor);
            } else {
                inStream = connection.getInputStream();
            }
            
            final Object[] responseObjects = ObjectStreams
                    .readObjects(inStream);

            responses = new ServerResponse[responseObjects.length];
            
            /* Make responseString for log */
            final StringBuilder responseString = new StringBuilder();
            long httpRequestNumber = -1;
            for (int i = 0; i < responseObjects.length; i++) {                
                final ServerResponse serverResponse = (ServerResponse) responseObjects[i];
                httpRequestNumber = serverResponse.getHttpRequestNumber();
                responseString.append("");
                responseString.append(serverResponse.getClass().getSimpleName());
                responseString.append("");
                
                /* Cast to ServerResponse and copy into array */
                responses[i] = serverResponse;
            }

            log.debug(messages[6]
                    + httpRequestNumber + "" + responseString.toString()
                    + "");

            ServerResponse response = responses[0];

            if (!verbose) {
                /* Check for authentication problem */
                if (response instanceof ErrorResponse) {
                    final ErrorResponse sr = (ErrorResponse) response;
                    if (authManager.handleError(sr)) {
                        if (checkAuthentication) {
                            /* Retry with new authentication */
                            for (final ClientRequest re : requests) {
                                re.setAuthentication(authManager
                                        .getAuthentication());
                            }
                            return doSend(getServiceUrl(), requests, attachment,
                                    false, monitor);
                        } else {
                            final String message = messages[11];
                            log.error(ErrorCodes.EC_A3_04A, message);
                            throw new ServiceException(messages[4],
                                    -106);
                        }
                    }
                }
                return responses;
            }

        } catch (final ClassNotFoundException e) {
            /* serverproblem */
            log.error(ErrorCodes.EC_A3_04B, messages[7] + e.toString(), e);
            throw new ServiceException(e.toString(), -101);
        } catch (final MalformedURLException e) {
            /* configurationproblem */
            log.error(ErrorCodes.EC_A3_04C, messages[14]);
            throw new ServiceException(e.toString(), -101);
        } catch (final SocketException e) {
            /* connectionproblem */
            log.warn(ErrorCodes.EC_A3_04D, messages[13]
                    + serviceUrl.toExternalForm() + messages[10]);
            throw new ServiceException(e.toString(), -113);
        } catch (final UnknownHostException e) {
            /* connectionproblem */
            log.warn(ErrorCodes.EC_A3_04E, messages[12]
                    + serviceUrl.toExternalForm() + messages[10]);
            throw new ServiceException(e.toString(), -113);
        } catch (final IOException e) {
            /* connectionproblem */
            String moreMessages = "";
            if (connection instanceof HttpURLConnection) {
                final String errorResponse = HttpConnectionUtil
                        .getErrorDescription((HttpURLConnection) connection);
                moreMessages = messages[9] + errorResponse
                        + "";
            }
            log.error(ErrorCodes.EC_A3_04F, messages[8] + moreMessages,
                    e);
            throw new ServiceException(e.toString(), -101);
        } finally {
            ConnectionManager.getInstance().closeConnection();
        }
        return responses;
    }

    /**
     * Sends the request and returns the response.
     * 
     * @param request
     *            Request to send
     * @param monitor
     *     A nullable ProgressListener to use for download progress.
     * @return ServerResponse to the request
     * @exception ClientException
     *     An unexpected exception occured.
     * @throws ServiceException An error occured during network
     *     transactions with the server. This can e.g. be due to a network
     *     outage or server error.
     * @see ProgressListener
     */
    public static ServerResponse send(final ServiceRequest request,
            final ProgressListener monitor) throws ServiceException, ClientException {
        return sendAllChecked(new ServiceRequest[] { request }, monitor)[0];
    }

    /**
     * Sends all supplied ServiceRequests in one call. This method has
     * extra checking so the number of requests and responses are equal.
     * 
     * @param requests
     *            One or more requests to send.
     * @param monitor
     *      A nullable ProgressListener to use for download progress.
     * 
     * @return Responses in the same order as the requests.
     * @exception ClientException
     *     An unexpected exception occured.
     * @throws ServiceException An error occured during network
     *         transactions with the server. This can e.g. be due to a network
     *         outage or server error.
     * @see ProgressListener
     */
    public static ServerResponse[] sendAllChecked(
            final ServiceRequest[] requests, final ProgressListener monitor)
            throws ServiceException, ClientException {
        ServerResponse[] responses = null;
        final ClientRequest[] re = new ClientRequest[requests.length];
        for (int i = 0; i < requests.length; i++) {
            re[i] = requests[i].toClientRequest();
            re[i].setAuthentication(new ServiceClientAuthentication(SessionManager.getCurrent().getPayload()));
        }
        {
            log.info(messages[1]);
            responses = sendAll(re, monitor);

            /* Check that responses are ok */
            if (responses == null || responses.length != re.length) {
                if (responses == null) {
                    log.error(ErrorCodes.EC_A3_048,
                            messages[2] + re.length
                                    + messages[0]);
                }
                throw new ServiceException();
            }
        }
        return responses;
    }

    /**
     * Sends the supplied request with the current authentication.
     * 
     * @param request
     *            The request to send.
     * @return The response from the server.
     * @exception ClientException
     *     An unexpected exception occured.
     * @throws ServiceException An error occured during network
     *     transactions with the server. This can e.g. be due to a network
     *     outage or server error.
     * 
     */
    public static ServerResponse sendChecked(final ServiceRequest request)
            throws ClientException, ServiceException {
        return sendAuthenticated(request.toClientRequest());
    }

    /**
     * Sends the supplied request with the current authentication.
     * 
     * @param request
     *            The request to send.
     * @return The response from the server.
     * @exception ClientException
     *     An unexpected exception occured
     * @throws ServiceException An error occured during network
     *     transactions with the server. This can e.g. be due to a network
     *     outage or server error.
     */
    public static ServerResponse sendAuthenticated(
            final ClientRequest request) throws ClientException, ServiceException {
        request.setAuthentication(authManager.getAuthentication());
        final ServerResponse response = ServiceRequests2.send(request);
        if (response != null) {
            return response;
        } else {
            throw new ServiceException();
        }
    }

    /**
     * Sends all supplied service calls in one call. This method has
     * extra checking so the number of requests and responses are equal.
     * 
     * @param serviceCalls
     *            One or more requests to send.
     * @return Responses in the same order as the requests.
     * @exception ClientException
     *     An unexpected exception occured.
     * @throws ServiceException An error occured during network
     *     transactions with the server. This can e.g. be due to a network
     *     outage or server error.
     */
    public static ServerResponse[] sendAllAuthenticated(
            final ServiceCallOperation[] serviceCalls)
            throws ServiceException, ClientException {
        ServerResponse[] responses = null;
        final ServiceClientAuthentication authentication = authManager
                .getAuthentication();
        final ClientRequest[] re = new ClientRequest[serviceCalls.length];
        for (int i = 0; i < serviceCalls.length; i++) {
            re[i] = serviceCalls[i].createRequest();
            re[i].setAuthentication(authentication);
        }
        {
            log.info(messages[1]);
            responses = ServiceRequests2.sendAll(re, null);

            /* Check that responses are ok */
            if (responses == null || responses.length != re.length) {
                if (responses == null) {
                    log.error(ErrorCodes.EC_A3_050,
                            messages[2] + re.length
                                    + messages[0]);
                }
                throw new ServiceException();
            }
        }
        return responses;
    }

    /**
     * Sets the online login callback be used to authenticate.
     * @param onlineLogin OnlineLogin
     */
    public static void setListener(final OnlineLogin onlineLogin) {
        authManager.setAuthenticator(onlineLogin);
    }
    
    public static boolean verbose = false;

    private static final String[] messages;
    
    static {
        messages = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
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
        authManager = new AuthenticationHandler(SessionManager.getCurrent());
    }

    /* XOR-decodes a stored message with a repeating five value mask */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 67;
                    break;
                case 1:
                    mask = 114;
                    break;
                case 2:
                    mask = 117;
                    break;
                case 3:
                    mask = 34;
                    break;
                default:
                    mask = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}

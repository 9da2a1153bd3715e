/*
 * Subclasses supply the request to send and a description of a server reply, while this class
 * turns the reply into stored state. handleResponse copies the message and code of an
 * ErrorResponse into the handler, or records status -102 when the reply is null. It then returns
 * formatStatus, which may raise the static retryCount. checkStatus should be called afterwards to
 * turn the stored code into a typed exception. retryCount and Node.enabled are static, so every
 * handler shares them, and a nonzero count changes how later error replies are recorded.
 */
package com.sonyericsson.cs.ma3.communication.error;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.communication.codes.ErrorCode;
import com.sonyericsson.cs.ma3.dispatch.Node;

public abstract class ResponseHandler {
    private static Logger logger = LoggerFactory.getLogger();

    /**
     * Starts at 0, so checkStatus throws nothing until a response sets an error code.
     */
    private int statusCode = 0;
    private String message;

    /**
     * Shared by all handlers and only raised by formatStatus, so one handler's calls affect how
     * every other handler treats error replies.
     */
    public static int retryCount = 0;

    /**
     * Entries 0 and 1 are the stored message and log text for the -102 case; entries 2 and 3
     * prefix the server message and code in the error log.
     */
    private static final String[] encodedStrings = {
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Creates Request for communicating with server
     *
     * @return the request
     */
    public abstract ClientRequest createRequest();

    /**
     * Returns a description of the given response.
     *
     * @return description of the response
     */
    public abstract String describeResponse(ServerResponse response);

    /**
     * Checks the status code.
     *
     * @throws ErrorCodeException Throws ErrorCodeException specific for error code.
     */
    public void checkStatus() throws ErrorCodeException {

        // Any code other than 0 and -1 to -4 lands in default, so the -102 set by handleResponse
        // raises UnknownErrorException.
        switch (statusCode) {

            case -1:
                throw new ConnectionErrorException(getMessage(), getStatusCode());
            case -2:
                throw new RequestErrorException(getMessage(), getStatusCode());
            case -3:
                throw new ResponseErrorException(getMessage(), getStatusCode());
            case -4:
                throw new FatalErrorException(getMessage(), getStatusCode());
            case 0:
                break;
            default:
                throw new UnknownErrorException(getMessage(), getStatusCode());

        }
    }

    /**
     * Handles a client response from server
     *
     * @param response
     * @return the formatted status
     */
    public String handleResponse(ServerResponse response) {

        // Read before formatStatus can raise the count, so the first error reply seen while the
        // count is 0 keeps the server's own code.
        int retryCountLocal = ResponseHandler.retryCount;

        // A reply that is neither null nor an ErrorResponse leaves the earlier message and status
        // untouched, so a reused handler keeps its previous state.
        if(response instanceof ErrorResponse){

            logger.error(ErrorCode.EC_C3_000, (encodedStrings[2] + ((ErrorResponse) response).getMessage() + encodedStrings[3] + ((ErrorResponse) response).getErrorCode()));
            setMessage(((ErrorResponse) response).getMessage());
            setStatusCode(((ErrorResponse) response).getErrorCode());

            // With retryCount at 1, for example, the server code is replaced by -102 and the
            // shared Node.enabled flag is flipped for all nodes.
            if (retryCountLocal != 0) {
                Node.enabled = !Node.enabled;
                logger.error(ErrorCode.EC_C3_001, encodedStrings[1]);
                setMessage(encodedStrings[0]);
                setStatusCode(-102);
            }

        } else if (response == null) {
            logger.error(ErrorCode.EC_C3_001, encodedStrings[1]);
            setMessage(encodedStrings[0]);
            setStatusCode(-102);

        }

        return formatStatus(getStatusCode());

    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    protected void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    protected void setMessage(String message) {
        this.message = message;
    }

    protected String formatStatus(int stausCode) {
        int tmp = ResponseHandler.retryCount;
        String status = "" + "";

        // The count only grows while Node.enabled is true, so flipping the flag in handleResponse
        // also stops further increments.
        if (Node.enabled) {
            retryCount = tmp+1;
        }
        return status;
    }

    // XOR-decodes an obfuscated string literal with a repeating five-value key
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its position modulo 5, and the result is
        // interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}

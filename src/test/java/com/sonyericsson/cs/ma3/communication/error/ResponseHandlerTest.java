/*
 * Checks that the response handler stores a response and that checkStatus turns an error response
 * into the exception for its code, or accepts a response that is no error. handleResponse comes
 * before checkStatus, and a later response replaces the earlier one, which the tests rely on when
 * they reuse one handler.
 */
package com.sonyericsson.cs.ma3.communication.error;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.PingResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

import org.junit.jupiter.api.Test;

/**
 * Server responses mapped to exceptions.
 */
class ResponseHandlerTest {

    /**
     * Only the abstract members are filled in: no request is built, and a response is described by
     * its string value.
     */
    private final ResponseHandler handler = new ResponseHandler() {
        @Override
        public ClientRequest createRequest() {
            return null;
        }

        @Override
        public String describeResponse(ServerResponse response) {
            return String.valueOf(response);
        }
    };

    @Test
    void mapsAnErrorResponseToItsException() {
        handler.handleResponse(new ErrorResponse("rejected", -2));
        // Code -2 maps to RequestErrorException, which keeps both the code and the message.
        RequestErrorException e = assertThrows(RequestErrorException.class, handler::checkStatus);
        assertEquals(-2, e.getErrorCode());
        assertEquals("rejected", e.getMessage());
    }

    @Test
    void mapsEachErrorCode() {
        // -1 gives a connection error, -4 a fatal error, and a code with no mapping, such as 7, an
        // unknown error.
        handler.handleResponse(new ErrorResponse("down", -1));
        assertThrows(ConnectionErrorException.class, handler::checkStatus);
        handler.handleResponse(new ErrorResponse("fatal", -4));
        assertThrows(FatalErrorException.class, handler::checkStatus);
        handler.handleResponse(new ErrorResponse("odd", 7));
        assertThrows(UnknownErrorException.class, handler::checkStatus);
    }

    @Test
    void acceptsAResponseThatIsNoError() {
        handler.handleResponse(new PingResponse(new byte[] {1}));
        assertDoesNotThrow(handler::checkStatus);
        // A null response does not count as success; it also ends in UnknownErrorException.
        handler.handleResponse(null);
        assertThrows(UnknownErrorException.class, handler::checkStatus);
    }
}

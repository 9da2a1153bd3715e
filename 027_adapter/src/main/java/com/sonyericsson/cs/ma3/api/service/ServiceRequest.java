package com.sonyericsson.cs.ma3.api.service;

import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * One call to the server: builds the {@link ClientRequest} the transport sends and reads the
 * {@link ServerResponse} that comes back. A call builds its request in {@link #createRequest()} or
 * {@link #buildRequest()} and reads its answer in {@link #handleResponse(ServerResponse)} or
 * {@link #parseResponse(ServerResponse)}; each pair hands on to the other, so a call overrides one
 * of each. An error answer is kept (text and code) and thrown by {@link #checkError()}.
 */
public abstract class ServiceRequest {

    private String errorText;

    private int errorCode;

    private boolean failed;

    /**
     * @return the request to send
     */
    public ClientRequest createRequest() {
        return buildRequest();
    }

    /**
     * @return the request to send
     */
    public ClientRequest buildRequest() {
        return createRequest();
    }

    /**
     * @return the request to send
     */
    public ClientRequest toClientRequest() {
        return createRequest();
    }

    /**
     * @return the request to send
     */
    public ClientRequest getClientRequest() {
        return createRequest();
    }

    /**
     * Reads the server's answer.
     *
     * @param response the answer
     * @return null, or the error the answer tells of
     */
    public String handleResponse(ServerResponse response) {
        return parseResponse(response);
    }

    /**
     * Reads the server's answer.
     *
     * @param response the answer
     * @return null, or the error the answer tells of
     */
    public String parseResponse(ServerResponse response) {
        return handleResponse(response);
    }

    /**
     * Gives the call an answer built elsewhere (for instance from fetched content) and keeps the
     * error it tells of.
     *
     * @param response the answer
     */
    public void setResponse(ServerResponse response) {
        final String error = handleResponse(response);
        if (error != null && !failed) {
            setErrorText(error);
        }
    }

    /**
     * Keeps the error an answer tells of: the message and code of an {@link ErrorResponse}, else
     * the answer itself as unexpected (code -102).
     *
     * @param response the answer
     * @return the error text
     */
    public String handleErrorResponse(ServerResponse response) {
        if (response instanceof ErrorResponse) {
            setErrorText(((ErrorResponse) response).getMessage());
            setErrorCode(((ErrorResponse) response).getErrorCode());
        } else {
            setErrorText(String.valueOf(response));
            setErrorCode(-102);
        }
        return getErrorText();
    }

    /**
     * Called for an answer of another type than the call expects.
     *
     * @param response the answer
     * @return the error text
     */
    public String handleUnexpectedResponse(ServerResponse response) {
        return handleErrorResponse(response);
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
        this.failed = true;
    }

    public String getErrorText() {
        return errorText;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * @throws ScriptSyncFailedException if the answer was an error
     */
    public void checkError() throws ScriptSyncFailedException {
        if (failed) {
            throw new ScriptSyncFailedException(errorText, errorCode);
        }
    }

    /**
     * @throws ScriptSyncFailedException if the answer was an error
     */
    public void checkSuccess() throws ScriptSyncFailedException {
        checkError();
    }

    /**
     * @throws ScriptSyncFailedException if the answer was an error
     */
    public void throwIfFailed() throws ScriptSyncFailedException {
        checkError();
    }
}

/*
 * Uploads one diagnostic payload and turns the server's numeric status into one of three public
 * result strings. createRequest wraps the stored DataFileDiagnostic. handleResponse maps status 1,
 * status 2 or any other value to successResult, errorResult or defaultResult. Unexpected response
 * types go to the inherited handler.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.request.BaseServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SendDiagnosticRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SendDiagnosticResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileDiagnostic;

/**
 * Task class for sending diagnostic data from the client to server
 */
public class SendDiagnosticTask extends BaseServiceRequest {

    /**
     * handleResponse returns one of these three public constants for every SendDiagnosticResponse;
     * each comes from decode when the class loads.
     */
    public static final String successResult = decode("");
    public static final String errorResult = decode("");
    public static final String defaultResult = decode("");

    private DataFileDiagnostic diagnostic;

    /**
     * @param diagnostic
     *            diagnostic data to send
     */
    public SendDiagnosticTask(DataFileDiagnostic diagnostic) {
        this.diagnostic = diagnostic;
    }

    @Override
    public ClientRequest createRequest() {
        return new SendDiagnosticRequest(diagnostic);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof SendDiagnosticResponse) {
            SendDiagnosticResponse sendDiagResponse = (SendDiagnosticResponse) response;
            // For example, status 1 returns successResult and status 2 returns errorResult, while
            // 0 or 3 both fall through to defaultResult.
            if (sendDiagResponse.getStatus() == 1) {
                return successResult;
            }
            else if (sendDiagResponse.getStatus() == 2) {
                return errorResult;
            }
            else {
                return defaultResult;
            }
        }
        else {
            return handleUnexpectedResponse(response);
        }
    }

    /** Restores an obfuscated string constant using a repeating five-value XOR key. */
    private static String decode(String encoded) {
        // Applies a five-key XOR by index % 5 and interns the result: index 4 uses key 12, and
        // index 6 uses key 120, the same key as index 3.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

}

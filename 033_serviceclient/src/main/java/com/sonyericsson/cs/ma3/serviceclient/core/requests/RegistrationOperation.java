/*
 * Submits user registration details and turns the user id in the reply into an outcome.
 * createRequest wraps the registration info. parseResponse returns null when the server assigned a
 * positive id and a message string for any other id. Replies that are not a RegistrationResponse
 * go to the inherited handleErrorResponse.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.ma3.api.service.ServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.userregistration.RegistrationRequest;
import com.sonyericsson.cs.ma3.common.communication.userregistration.RegistrationResponse;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;

public class RegistrationOperation extends ServiceRequest
{
    private DataUserRegistrationInfo registrationInfo;

    private static final String[] messages;

    static {
        // Index 0 is returned for id -1 and index 2 for id -9. Index 1, followed by the id, is
        // returned for every other non-positive id.
        messages = new String[] { decode(""), decode(""), decode("") };
    }

    // Strings are stored XOR-masked with a five-value key.
    private static String decode(String masked)
    {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 12;
                break;
            case 1:
                mask = 94;
                break;
            case 2:
                mask = 62;
                break;
            case 3:
                mask = 112;
                break;
            default:
                mask = 44;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public RegistrationOperation(DataUserRegistrationInfo registrationInfo)
    {
        this.registrationInfo = registrationInfo;
    }

    @Override
    public ClientRequest createRequest()
    {
        return new RegistrationRequest(this.registrationInfo);
    }

    @Override
    public String parseResponse(ServerResponse response)
    {
        if (response instanceof RegistrationResponse) {
            // The long id is narrowed to int before the checks, keeping its low 32 bits; for
            // example 4294967297 becomes 1 and counts as success.
            int userId = (int)((RegistrationResponse)response).getUserId();
            if (userId == -1)
                return RegistrationOperation.messages[0];
            if (userId == -9) {
                return RegistrationOperation.messages[2];
            }
            // Zero is not positive and falls through, so id 0 yields messages[1] followed by "0".
            if (userId > 0) {
                return null;
            }
            return RegistrationOperation.messages[1] + userId;
        }

        return handleErrorResponse(response);
    }
}

package com.sonyericsson.cs.ma3.serviceclient.core.request.token;

import com.sonyericsson.cs.ma3.api.service.ServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserAliasRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserAliasResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ClientInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ClientInfoHolder;

/**
 * Asks the server for a guest token for the client: the server answers the client's alias (its
 * client number) with the account the client may use as a guest; the account's name is the token.
 * A result of 1 is success, as for the other login answers.
 */
public class TokenRequest extends ServiceRequest {

    private String token;

    private boolean successful;

    @Override
    public ClientRequest createRequest() {
        final ClientInfo client = ClientInfoHolder.getClientInfo();
        return new UserAliasRequest(client == null ? null : String.valueOf(client.getClientId()));
    }

    @Override
    public String parseResponse(final ServerResponse response) {
        if (response instanceof UserAliasResponse) {
            final UserAliasResponse answer = (UserAliasResponse) response;
            successful = answer.getResult() == 1;
            token = successful ? answer.getUserName() : null;
            return null;
        }
        successful = false;
        return handleErrorResponse(response);
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getToken() {
        return token;
    }
}

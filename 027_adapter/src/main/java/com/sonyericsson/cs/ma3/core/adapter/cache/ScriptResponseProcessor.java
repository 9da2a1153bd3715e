package com.sonyericsson.cs.ma3.core.adapter.cache;

import com.sonyericsson.cs.ma3.base.errors.ServerException;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.server.RequestProcessor;
import com.sonyericsson.cs.ma3.serviceclient.core.server.ServerGateway;
import com.sonyericsson.cs.ma3.serviceclient.core.server.request.ServerRequest;

import java.util.ArrayList;

/* default */class ScriptResponseProcessor implements RequestProcessor {

    public String[] processAll(ServerRequest[] request) throws ServerException {
        ServerResponse[] serverResponse = ServerGateway.sendAll(request);
        ArrayList<String> errorCodes = new ArrayList<String>();
        for (int i = 0; i < serverResponse.length; i++) {
            String errorCode = request[i].handleResponse(serverResponse[i]);
            if (errorCode != null) {
                errorCodes.add(errorCode);
            }
        }

        String[] tmpCodes = new String[errorCodes.size()];
        errorCodes.toArray(tmpCodes);

        return tmpCodes;
    }

    @Override
    public String process(ServerRequest request) throws ServerException {
        ServerResponse serverResponse = ServerGateway.send(request);
        return request.handleResponse(serverResponse);
    }

}

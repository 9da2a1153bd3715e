/*
 * Sends the client request of an operation through RequestSender2 and returns the response the
 * subclass builds in buildResponse, not one read from the server; a send failure propagates before
 * buildResponse runs.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.ma3.client.error.ServiceClientException;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation;

public abstract class ServerRequestHandler implements ServerRequestSender {

	@Override
	public ServerResponse send(final ServiceCallOperation request) throws ServiceClientException {
		RequestSender2.send(request.getClientRequest());
		return buildResponse();
	}

	public abstract ServerResponse buildResponse();
}

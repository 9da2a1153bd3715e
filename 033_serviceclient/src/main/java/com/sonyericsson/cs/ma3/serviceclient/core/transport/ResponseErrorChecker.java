/*
 * Sends operations as one authenticated batch and turns the first error that a request finds in
 * its response into a ServiceClientException with code 1.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.client.error.ServiceClientException;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation;

public class ResponseErrorChecker implements ResponseChecker {

	@Override
	public String checkResponse(final ServiceCallOperation request) throws ServiceException {
		checkResponses(new ServiceCallOperation[]{request});
		return null;
	}

	@Override
	public String[] checkResponses(final ServiceCallOperation[] requests) throws ServiceException {
		final ServerResponse[] responses = ServiceRequests2.sendAllAuthenticated(requests);
		// Responses are paired with requests by index, and checking stops at the first error. On
		// success callers get an empty array, or null from checkResponse.
		for (int i = 0; i < requests.length; i++) {
			final String errorMessage = requests[i].handleErrorResponse(responses[i]);
			if (errorMessage != null) {
				throw new ServiceClientException(errorMessage, 1);
			}
		}
		return new String[0];

	}
}

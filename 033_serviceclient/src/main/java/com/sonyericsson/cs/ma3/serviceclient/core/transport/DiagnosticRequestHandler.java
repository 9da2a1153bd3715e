/*
 * Answers every diagnostic send with a locally built SendDiagnosticResponse of 0, since
 * ServerRequestHandler.send never reads the server's reply.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SendDiagnosticResponse;

class DiagnosticRequestHandler extends ServerRequestHandler {

	@Override
	public ServerResponse buildResponse() {
		return new SendDiagnosticResponse(0);
	}
}

/*
 * Turns ServiceRequest objects into authenticated ClientRequests and posts them as one batch to
 * the current server location; sendSingle wraps a single request in a one-element batch. The
 * target URL is the location's URL followed by a suffix from the string table. Script sync
 * failures from the layer below are rewrapped as ClientException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.api.service.ServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServiceClientAuthentication;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ServiceErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ClientException;
import com.sonyericsson.cs.core.net.ConnectionManager;
import com.sonyericsson.cs.core.net.ServerLocation;

import java.net.URL;

public final class RequestSender {

	private static Logger log;
	private static final String[] strings;

	static {
		String[] decoded = new String[2];
		for (int i = 0; i < decoded.length; i++) {
			decoded[i] = decode("");
		}
		strings = decoded;
		log = LoggerFactory.getLogger();
	}

	private RequestSender() {
	}

	public static ServerResponse[] send(ClientRequest[] requests, String url) throws ClientException {
		try {
			return ServiceRequests.sendAll(requests, url);
		} catch (ScriptSyncFailedException ex) {
			RequestSender.log.error(ServiceErrorCodes.EC_05_065, strings[1], ex);
			// initCause returns Throwable, so the cast restores the checked type, and the original
			// exception stays reachable as the cause.
			throw (ClientException) new ClientException().initCause(ex);
		}
	}

	public static ServerResponse sendSingle(ServiceRequest request)
			throws ClientException {
		return sendAll(new ServiceRequest[] { request })[0];
	}

	public static ServerResponse[] sendAll(ServiceRequest[] requests)
			throws ClientException {
		boolean verbose;
		if (ServiceRequests.verbose) {
			verbose = true;
		} else {
			verbose = false;
		}
		ClientRequest[] array = new ClientRequest[requests.length];
		ServerResponse[] send = null;
		for (int i = 0; i < requests.length; ++i) {
			// Each request gets its own authentication object, built from the payload the
			// ClientSession singleton holds at this moment.
			array[i] = requests[i].createRequest();
			array[i].setAuthentication(new ServiceClientAuthentication(ClientSession.getInstance()
					.getPayload()));
		}
		if (!verbose) {
			ServerLocation serverLocation = ConnectionManager.getInstance().getServerLocation();
			// When no server location is available, nothing is sent and an empty array is
			// returned, so callers see zero responses rather than an exception.
			if (serverLocation.isAvailable()) {
				final URL url = serverLocation.getUrl();

				// toExternalForm gives the URL as text, and the table's suffix is appended with no
				// separator added between them.
				send = send(array, url.toExternalForm() + "" + RequestSender.strings[0]);
				if (!verbose) {
					return send;
				}
			}
			return new ServerResponse[0];
		}
		return null;
	}

	// Strings are stored XOR-masked with a five-value key.
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 65;
				break;
			case 1:
				key = 49;
				break;
			case 2:
				key = 101;
				break;
			case 3:
				key = 119;
				break;
			default:
				key = 107;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}

/*
 * Checks whether the server answers by building a fresh ping request, sending it through
 * ServiceRequests2 and testing the type of the reply. Any reply that is not a PingResponse,
 * including null, counts as unreachable. Client and service failures are logged as warnings and
 * reported as false rather than thrown.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.PingResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ServiceErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.PingTask;

public class PingChecker {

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

	private PingChecker() {
	}

	public static boolean isServerReachable() {
		final ClientRequest request = new PingTask().createRequest();
		try {
			// Only ClientException and ServiceException are caught here, so a runtime exception
			// from the send passes up to the caller.
			final Object sendRequest = ServiceRequests2.send(request);
			boolean b = false;
			if (sendRequest instanceof PingResponse) {
				b = true;
			}
			return b;
		} catch (ClientException ex) {
			// A client failure keeps its stack trace in the log, while a service failure logs only
			// its message appended to a table entry.
			PingChecker.log.warn(ServiceErrorCodes.EC_07_0DD, PingChecker.strings[1], ex);
		} catch (ServiceException ex2) {
			PingChecker.log.warn(ServiceErrorCodes.EC_07_0DE, PingChecker.strings[0] + ex2.getMessage());
		}
		return false;
	}

	// Strings are stored XOR-masked with a five-value key.
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 88;
				break;
			case 1:
				key = 97;
				break;
			case 2:
				key = 60;
				break;
			case 3:
				key = 90;
				break;
			default:
				key = 113;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}

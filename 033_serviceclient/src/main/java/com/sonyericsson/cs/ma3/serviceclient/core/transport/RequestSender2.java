/*
 * Posts one batch of client requests to the server URL held in preferences, after stamping each
 * request with authentication built from the current client session. The requests go out as one
 * object stream over a connection from ConnectionFactory. The reply body is read to its end and
 * dropped, so callers learn only success or a ServiceClientException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.client.error.ServiceClientException;
import com.sonyericsson.cs.ma3.common.communication.coding.ObjectStreams;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.NGAuthentication;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.net.connection.ConnectionFactory;
import com.sonyericsson.cs.preferences.PreferenceReader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class RequestSender2 {

	private static final Logger logger = LoggerFactory.getLogger();

	private static final String[] strings = new String[]{decode(""), decode("")};

	// Restores the obfuscated string constants.
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 116;
					break;
				case 1:
					key = 85;
					break;
				case 2:
					key = 39;
					break;
				case 3:
					key = 14;
					break;
				default:
					key = 31;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private RequestSender2() {
	}

	public static void send(final ClientRequest... requests) throws ServiceClientException {
		try {
			final String urlString = PreferenceReader.getString(Preferences2.SERVER_URL);
			final ClientSession session = ClientSession.getInstance();
			// One NGAuthentication instance is set on every request in the batch, and the caller's
			// request objects keep it after the call.
			final NGAuthentication authentication =
					new NGAuthentication(session.getLocale(), session.getSessionTime(), session.getStorageKey());
			for (final ClientRequest request : requests) {
				request.setAuthentication(authentication);
			}
			final URL url = new URL(urlString);
			logger.info(strings[0] + urlString + "");
			final URLConnection con = ConnectionFactory.getInstance().openConnection(url);
			con.setDoOutput(true);
			ObjectStreams.writeObjects(con.getOutputStream(), requests, null);
			// Draining the reply completes the exchange; for an HTTP connection, getInputStream is
			// also where a failing status surfaces as an IOException.
			final InputStream is1 = con.getInputStream();
			final byte[] buffer = new byte[10240];
			while (is1.read(buffer) > 0) {
				// Discard server responses
			}
			is1.close();
		} catch (final IOException e) {
			logger.error(ErrorCodes2.EC_09_045, strings[1] + e.toString());
			throw new ServiceClientException(e.toString(), -113);
		}
	}
}

/*
 * Supplies the authentication payload for service requests, reading it from the shared
 * ClientSession and, when the session has none, running a login through the OnlineLogin set by
 * setAuthenticator. setAuthenticator must be called before a login can run; without it
 * getAuthBytes throws once the session payload is missing. After one failed login the handler does
 * not try again and every later call throws. handleError clears the stored payload on error code
 * -106, so the next request has to obtain a new one.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServiceClientAuthentication;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.ClientSession;

class AuthenticationHandler {

	// Strings are stored XOR-encoded with a five-value key.
	private static final String[] STRINGS = { decode(""), decode(""), decode("") };

	private final ClientSession session;
	/**
	 * Set after a failed login and never reset, so each later getAuthBytes call without a session
	 * payload throws instead of logging in again.
	 */
	private boolean authFailed;

	/**
	 * True only while goOnline runs; a call reaching the check in that window throws rather than
	 * starting a second login.
	 */
	private boolean authInProgress;

	private OnlineLogin auth;

	/**
	 * Each character is XORed with one of five keys chosen by its index modulo 5, so applying it
	 * twice restores the input; the result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 33;
				break;
			case 1:
				key = 50;
				break;
			case 2:
				key = 68;
				break;
			case 3:
				key = 117;
				break;
			default:
				key = 113;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	AuthenticationHandler(final ClientSession session) {
		this.session = session;
		authInProgress = false;
	}

	synchronized byte[] getAuthBytes() throws ScriptSyncFailedException {
		byte [] payload = session.getPayload();
		if (payload != null) {
			return payload;
		}
		if(auth == null){
			throw new ScriptSyncFailedException(STRINGS[2], -104);
		}
		if (!authFailed && !authInProgress) {
			authInProgress = true;
			boolean success = auth.goOnline();
			authInProgress = false;
			if (success) {
				// Re-reads the session, so the login is expected to have stored the payload there.
				return session.getPayload();
			} else {
				authFailed = true;
				throw new ScriptSyncFailedException(STRINGS[0], -104);
			}
		} else {
			throw new ScriptSyncFailedException(STRINGS[1], -104);
		}
	}

	boolean handleError(final ErrorResponse errorResponse) {
		if (errorResponse.getErrorCode() == -106) {
			session.clearPayload();
			return true;
		} else {
			// For any other error code, returns true only when the session holds no payload.
			return !session.hasPayload();
		}
	}

	ServiceClientAuthentication getAuthentication() throws ScriptSyncFailedException {
		byte[] authBytes = session.getPayload();
		if (authBytes == null) {
			authBytes = getAuthBytes();
		}
		return new ServiceClientAuthentication(authBytes);
	}

	void setAuthenticator(OnlineLogin authenticator) {
		this.auth = authenticator;
	}
}

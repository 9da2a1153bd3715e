/*
 * Brings a client session online by logging in with the session's storage key and language through
 * the shared SessionHandler, then initialising that handler. Each known login failure is turned
 * into a closeApplication call with a flag and a message. goOnline reports the outcome as a
 * boolean instead of letting exceptions escape. Log and argument-error texts come from an
 * eight-entry string table built once when the class loads.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.auth.SessionHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.auth.SessionHandlerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.login.AccountLockedException;
import com.sonyericsson.cs.ma3.serviceclient.core.login.UnknownException;
import com.sonyericsson.cs.ma3.serviceclient.core.login.PasswordChangeException;
import com.sonyericsson.cs.ma3.serviceclient.core.login.PasswordException;
import com.sonyericsson.cs.ma3.serviceclient.core.login.RegistrationException;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.ClientSession;

public final class OnlineLogin {

	private static Logger log;
	private final ClientSession session;
	private final ApplicationCloser protocolFlags;
	private static final String[] strings;
	
	static {
		String[] decoded = new String[8];
		for (int i = 0; i < decoded.length; i++) {
			decoded[i] = decode("");
		}
		strings = decoded;
		log = LoggerFactory.getLogger();
	}
	
	public OnlineLogin(ClientSession session, ApplicationCloser protocolFlags) {
		// Both collaborators are required because goOnline uses them without null checks. The
		// error text joins the two type names between entries of the string table.
		if (session == null || protocolFlags == null) {
			throw new IllegalArgumentException(strings[1] + ClientSession.class.getSimpleName() + strings[0] +
					ApplicationCloser.class.getSimpleName() + strings[2]);
		}
		this.session = session;
		this.protocolFlags = protocolFlags;
	}
	
	/**
	 * Synchronized so that two threads cannot run login and init on the same instance at once. It
	 * returns true only when both calls complete.
	 */
	public synchronized boolean goOnline() {
		String key = session.getStorageKey();
		String language = session.getLanguage();
		// Without both a storage key and a language, no login is attempted; the method logs a line
		// and returns false.
		if (key != null && language != null) {
			SessionHandler sessionHandler = SessionHandlerFactory.getInstance();
			try {
				sessionHandler.login(key, language);
				sessionHandler.init();
				return true;
			} catch (RegistrationException e) {
				log.info(strings[6]);
				protocolFlags.closeApplication(true, CoreMessages.ERROR_GO_ONLINE_USER_UNKNOWN);
			} catch (PasswordException e3) {
				log.info(strings[5]);
				protocolFlags.closeApplication(true, CoreMessages.ERROR_GO_ONLINE_USER_UNKNOWN);
			} catch (PasswordChangeException e2) {
				log.info(strings[3]);
				protocolFlags.closeApplication(true, CoreMessages.ERROR_GO_ONLINE_USER_UNKNOWN);
			} catch (UnknownException ex) {
				// These two cases close with the false flag and log nothing. UnknownException
				// passes the forced password-change message, and AccountLockedException passes the
				// user-unknown message.
				protocolFlags.closeApplication(false, CoreMessages.INFO_GO_ONLINE_USER_FORCE_CHANGEPASSWORD);
			} catch (AccountLockedException ex2) {
				protocolFlags.closeApplication(false, CoreMessages.ERROR_GO_ONLINE_USER_UNKNOWN);
			} catch (Exception cause) {
				log.error(ErrorCodes.EC_A3_0F1, strings[7] + cause.getMessage(), cause);
			}
			return false;
		}
		log.info(strings[4]);
		return false;
	}
	
	// Strings are stored XOR-masked with a five-value key.
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 113;
				break;
			case 1:
				key = 90;
				break;
			case 2:
				key = 44;
				break;
			case 3:
				key = 52;
				break;
			default:
				key = 90;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}

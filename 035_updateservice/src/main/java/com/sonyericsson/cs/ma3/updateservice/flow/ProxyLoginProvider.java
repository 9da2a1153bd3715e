/*
 * Supplies proxy credentials by showing a CredentialsPanel through the UpdateView's installer and
 * waiting for it to close. getCredentials wraps promptCredentials. If the wait is interrupted or
 * the dialog task fails, it logs the error, shows a login error message and returns null. A user
 * cancel also yields null, but with no error message.
 */
package com.sonyericsson.cs.ma3.updateservice.flow;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCode;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.CredentialsPanel;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.LoadStatus;
import com.sonyericsson.cs.ma3.updateservice.glasspane.UpdateView;
import com.sonyericsson.cs.proxy.ProxyCredentials;
import com.sonyericsson.cs.proxy.CredentialsProvider;
import com.sonyericsson.cs.net.proxy.PasswordCredentials;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Provider that prompt the user for login credentials.
 */
public class ProxyLoginProvider implements CredentialsProvider {

	private Logger log;
	private UpdateView dialogs;

	/** decoded string constants */
	private static final String[] STRINGS = { decode(""), decode("") };

	/**
	 * Decodes a string constant
	 * @param encoded encoded text
	 * @return decoded text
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
					key = 99;
					break;
				case 2:
					key = 73;
					break;
				case 3:
					key = 81;
					break;
				default:
					key = 89;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Constructor
	 * @param dialogs interface to display dialogs
	 */
	public ProxyLoginProvider(UpdateView dialogs) {
		// STRINGS is static, so it is filled in before any constructor runs and this index is
		// always available.
		this.log = LoggerFactory.getLogger(STRINGS[1]);
		this.dialogs = dialogs;
	}

	@Override
	public ProxyCredentials getCredentials() {
		try {
			return promptCredentials();
		} catch (InterruptedException e) {
			// Both exception types are handled the same way, and then control continues to the
			// error message below.
			log.error(ErrorCode.EC_B6_018, new StringBuilder().append(STRINGS[0]).append(e.getMessage()).toString());
		} catch (ExecutionException e) {
			log.error(ErrorCode.EC_B6_018, new StringBuilder().append(STRINGS[0]).append(e.getMessage()).toString());
		}

		// This message appears only after an exception, not when the user cancels.
		dialogs.showMessage(USMessages.ProxyLogin_LginErrorTitle, USMessages.ProxyLogin_LginErrorMessage);

		return null;
	}

	/**
	 * Prompt user for credentials
	 * @return credentials
	 * @throws InterruptedException exception thrown if the wait is interrupted
	 * @throws ExecutionException execption thrown when the dialog task fails
	 */
	private ProxyCredentials promptCredentials() throws InterruptedException, ExecutionException {
		CredentialsPanel panel = new CredentialsPanel(USMessages.ProxyLogin_LoginTitle, USMessages.ProxyLogin_LoginOKButton, USMessages.ProxyLogin_LoginCancelButton);

		// show returns a Future that completes with the panel's LoadStatus. build is called only
		// after the panel has been handed to show.
		Future< LoadStatus > futureResult = dialogs.getInstaller().show(panel);
		
		panel.build();

		// This blocks the calling thread until the dialog finishes, and it throws the exceptions
		// that getCredentials catches.
		LoadStatus status = futureResult.get();

		// Only Cancel maps to null, and any other status builds credentials from the panel's
		// fields.
		if (status == LoadStatus.Cancel) {
			return null;
		}

		// The password comes back as a char array and is turned into a String for
		// PasswordCredentials.
		return new PasswordCredentials(panel.getUserName(), new String(panel.getPassword()));
	}
}

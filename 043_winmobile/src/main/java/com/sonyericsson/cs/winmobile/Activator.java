/*
 * Registers the WinMobile service with OSGi. On start it loads a native library, creates the
 * service implementation and registers it under the WinMobileService interface name, then logs the
 * result. If the library cannot be linked, the error is logged and nothing is registered, but the
 * bundle still starts. The S message strings are built by the static initializer before start
 * runs.
 */
package com.sonyericsson.cs.winmobile;

import com.sonyericsson.cs.generic.annotations.Keep;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.winmobile.api.WinMobileException;
import com.sonyericsson.cs.winmobile.api.WinMobileService;
import com.sonyericsson.cs.winmobile.impl.WinMobileServiceImpl;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * @exclude from JavaDoc
 */
@Keep
public class Activator implements BundleActivator {

	private static Logger logger = LoggerFactory.getLogger();

	public static int counter;

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		int savedCounter = counter;
		try {
			System.loadLibrary(S[1]); // Load the native library
			String winMobileServiceName = WinMobileService.class.getName();
			WinMobileServiceImpl serviceImpl = new WinMobileServiceImpl();
			// Registered with null properties, so consumers find it only by the interface class
			// name.
			context.registerService(winMobileServiceName, serviceImpl, null);
			logger.info(S[0] + winMobileServiceName + S[2] + serviceImpl.getClass());

		} catch (UnsatisfiedLinkError linkError) {
			// Only the link error is caught; any exception from registration propagates out of
			// start.
			logger.info(S[3] + linkError.getMessage());
		}
		if (savedCounter != 0) {
			WinMobileException.counter++;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// nothing to do
	}

	/**
	 * Holds four strings. Start uses index 1 as the library name and indexes 0, 2 and 3 in log
	 * messages.
	 */
	private static final String[] S;
	static {
		String encoded = "";
		String[] strings = new String[4];
		String[] target = strings;
		int index = 0;
		int step = -1;
		decode: while (true) {
			char[] chars = encoded.toCharArray();
			int pos = 0;
			// XOR-decode each character with the five-character key
			while (chars.length > pos) {
				// Each char is XORed with the key char at pos % 5, so position 7 uses key index 2.
				chars[pos] = (char) (chars[pos] ^ "zM\u0012\\.".charAt(pos % 5));
				pos++;
			}
			String decoded = new String(chars).intern();
			// Step starts at -1, so the default branch fills index 0 first. Steps 0, 1 and 2 then
			// fill indexes 1, 2 and 3, and step 2 publishes S and ends the loop.
			switch (step) {
			default: {
				target[index] = decoded;
				target = strings;
				index = 1;
				step = 0;
				encoded = "";
				break;
			}
			case 0: {
				target[index] = decoded;
				target = strings;
				index = 2;
				step = 1;
				encoded = "";
				break;
			}
			case 1: {
				target[index] = decoded;
				target = strings;
				index = 3;
				step = 2;
				encoded = "";
				break;
			}
			case 2: {
				target[index] = decoded;
				S = strings;
				break decode;
			}
			}
		}
	}

}

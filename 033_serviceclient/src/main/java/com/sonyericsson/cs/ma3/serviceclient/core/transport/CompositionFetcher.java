/*
 * Resolves a remote script to its service composition by asking a DataService transport for a
 * handler operation, handing that single operation back to the same transport through setHandlers,
 * then reading the composition off the operation according to its concrete type. Only the
 * TessServiceTask route checks the result, while the other routes return what they find, which may
 * be null.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.client.error.ServiceClientException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceCompositionResult;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.TessServiceTask;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.TessServiceTask2;

public class CompositionFetcher {

	/**
	 * Supplies the handler in fetchComposition and receives it back through setHandlers; assigned
	 * once, in the constructor.
	 */
	private DataService transport;

	private static final String errorMessage = decode("");

	// Restores the obfuscated string constant.
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 17;
					break;
				case 1:
					key = 25;
					break;
				case 2:
					key = 26;
					break;
				case 3:
					key = 27;
					break;
				default:
					key = 63;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public CompositionFetcher(final DataService transport2) {
		this.transport = transport2;
	}

	public DataServiceComposition fetchComposition(final RemoteScript remoteScript) throws ServiceException,
			InterruptedException {
		final ServiceCallOperation request = this.transport.getHandler(remoteScript);
		// The composition is read from this same request object only after this call, so the call
		// has to come before the instanceof checks.
		this.transport.setHandlers(new ServiceCallOperation[]{request});
		DataServiceComposition service = null;
		// TessServiceTask2 is tested first, so an object of both types takes this unchecked
		// branch; a type matching neither leaves service null.
		if (request instanceof TessServiceTask2) {
			service = ((TessServiceTask2) request).getService();
		} else if (request instanceof TessServiceTask) {
			final DataServiceCompositionResult[] result = ((TessServiceTask) request).getSelectedTessService();
			service = result[0].getService();
			final int errorCode = result[0].getErrorCode();
			// Only a non-null service with error code 1 passes; code 1 with a null service still
			// throws, and the code is carried in the exception.
			if ((service == null) || errorCode != 1) {
				throw new ServiceClientException(CompositionFetcher.errorMessage, errorCode);
			}
		}
		return service;
	}
}

package com.sonyericsson.cs.ma3.serviceclient.core.transport;

public interface ApplicationCloser {

	/**
	 * Closes the application.
	 *
	 * @param forceShutdown
	 *            Set to true to force close.
	 */
	void closeApplication(boolean forceShutdown, String checksum);
}

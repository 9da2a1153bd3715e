/*
 * Builds the ServerConnection used for server calls, chosen by a boolean Eclipse preference. When
 * cached connections are on, it builds a ServiceHost from a preference-backed URL builder, the
 * serializer named in preferences and the caller's retry limit; otherwise it returns a
 * RequestResponseAdapter.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.preferences.PreferenceKey;
import com.sonyericsson.cs.preferences.PreferenceReader;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;

import org.eclipse.core.runtime.Platform;

public class ConnectionFactory {

	private ConnectionFactory() {
	}

	public synchronized static ServerConnection createConnection(int retryLimit) {
		ServerConnection connection = null;
		PreferenceKey preference = Preferences2.USE_CACHED_CONNECTION;

		// An unset preference falls back to the key's own default value, and the null contexts
		// argument makes the service use its default scope lookup order.
		boolean isCached =
				Platform.getPreferencesService().getBoolean
						(preference.getQualifier(), preference.getKey(), (Boolean) preference.getDefaultValue(), null);

		if (isCached) {
			connection = createCachedConnection(retryLimit);
		} else {
			connection = createDefaultConnection();
		}
		return connection;
	}

	private static ServerConnection createCachedConnection(int retryLimit) {
		ServiceUrlBuilder settings = createSettings();
		Objectifier serializer = createSerializer();

		return new ServiceHost(settings, serializer, retryLimit);
	}

	private static ServerConnection createDefaultConnection() {
		return new RequestResponseAdapter();
	}

	private static ServiceUrlBuilder createSettings() {
		return new ServiceUrlBuilder(
				Platform.getPreferencesService());
	}

	private static Objectifier createSerializer() {
		// valueOf throws IllegalArgumentException when the stored name does not exactly match an
		// ObjectifierType constant.
		return ObjectifierType.valueOf(
				PreferenceReader.getString(Preferences2.CONNECTION_SERIALIZER)).createObjectifier();
	}
}

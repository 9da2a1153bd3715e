/*
 * Picks a ServiceClient implementation from a boolean preference. When it is set, an
 * HttpServiceClient is built from a URL builder over the platform preferences service and an
 * Objectifier chosen by name from another preference. Otherwise a DefaultServiceClient is used,
 * and each call builds a new client.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;

import org.eclipse.core.runtime.Platform;

public class ServiceClientFactory3 {
    private ServiceClientFactory3() {
        /* Not to be instantiated */
    }

    public static ServiceClient create() {

        ServiceClient serviceClient;

        if (com.sonyericsson.cs.preferences.PreferenceReader.getBoolean(
                        Preferences2.USE_HTTP_CLIENT)) {
            serviceClient = new HttpServiceClient(createPreferences(),
                    createObjectifier());
        } else {
            serviceClient = new DefaultServiceClient();
        }
        return serviceClient;
    }

    private static ServiceUrlBuilder createPreferences() {
        return new ServiceUrlBuilder(Platform.getPreferencesService());
    }

    private static Objectifier createObjectifier() {
        final String enumName = com.sonyericsson.cs.preferences.PreferenceReader.getString(
                Preferences2.OBJECTIFIER_TYPE);
        // Enum.valueOf throws IllegalArgumentException when the stored name matches no
        // ObjectifierType constant, and NullPointerException when the name is null.
        return ObjectifierType.valueOf(enumName).createObjectifier();
    }
}

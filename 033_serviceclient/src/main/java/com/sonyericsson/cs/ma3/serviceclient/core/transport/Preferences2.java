package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.preferences.PreferenceKey;

import org.eclipse.core.runtime.preferences.ConfigurationScope;

/**
 * The preferences of the server transport: the server's URLs, which clients and serializers to
 * use, and the local session. Each is kept under this package's name and its own key.
 */
public final class Preferences2 {

    private static final String QUALIFIER = Preferences2.class.getPackage().getName();

    /** The server's service (RPC) URL. */
    public static final PreferenceKey<String> SERVER_URL = stringKey("serverUrl", "");

    /** The server's content (HTTP GET) base URL. */
    public static final PreferenceKey<String> baseUrlKey = stringKey("baseUrl", "");

    /** The content URL entries, one per identifier combination. */
    public static final PreferenceKey<String> urlKey = stringKey("url", "");

    /** The service configuration version asked for in content URLs. */
    public static final PreferenceKey<String> serviceKey = stringKey("service", "");

    /** Whether scripts are fetched as content (HTTP GET) rather than by RPC. */
    public static final PreferenceKey<Boolean> enabledKey = booleanKey("enabled");

    /** The objectifier content is read with. */
    public static final PreferenceKey<String> protocolKey =
            stringKey("protocol", ObjectifierType.values()[0].name());

    /** The objectifier of the HTTP service client. */
    public static final PreferenceKey<String> OBJECTIFIER_TYPE =
            stringKey("objectifierType", ObjectifierType.values()[0].name());

    public static final PreferenceKey<Boolean> USE_DIAGNOSTIC_CLIENT = booleanKey("useDiagnosticClient");

    public static final PreferenceKey<Boolean> USE_HTTP_CLIENT = booleanKey("useHttpClient");

    public static final PreferenceKey<Boolean> USE_CACHED_CONNECTION = booleanKey("useCachedConnection");

    public static final PreferenceKey<String> CONNECTION_SERIALIZER =
            stringKey("connectionSerializer", ObjectifierType.values()[0].name());

    public static final PreferenceKey<Boolean> USE_SYNCH_SERVICE = booleanKey("useSynchService");

    public static final PreferenceKey<String> SYNCH_SERIALIZER =
            stringKey("synchSerializer", ObjectifierType.values()[0].name());

    /** Whether sessions are handled locally, without the server. */
    public static final PreferenceKey<Boolean> LOCAL_SESSION_ENABLED = booleanKey("localSessionEnabled");

    /** The time of the locally stored session. */
    public static final PreferenceKey<String> SESSION_TIME = stringKey("sessionTime", "-1");

    /** The user of the locally stored session. */
    public static final PreferenceKey<String> SESSION_USER = stringKey("sessionUser", "");

    private Preferences2() {
    }

    private static PreferenceKey<String> stringKey(final String key, final String defaultValue) {
        return new PreferenceKey<String>(QUALIFIER, key, defaultValue, ConfigurationScope.INSTANCE);
    }

    private static PreferenceKey<Boolean> booleanKey(final String key) {
        return new PreferenceKey<Boolean>(QUALIFIER, key, Boolean.FALSE, ConfigurationScope.INSTANCE);
    }
}

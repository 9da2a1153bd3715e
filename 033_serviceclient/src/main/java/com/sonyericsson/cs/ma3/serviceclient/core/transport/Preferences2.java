package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.preferences.PreferenceKey;

import org.eclipse.core.runtime.preferences.ConfigurationScope;

/**
 * The preferences of the server transport: the server's URLs, which clients and serializers to
 * use, and the local session. Their qualifier and key names are hidden (empty), like those of the
 * other preference holders of the bundle.
 */
public final class Preferences2 {

    private static final String QUALIFIER = "";

    /** The server's service (RPC) URL. */
    public static final PreferenceKey<String> SERVER_URL = stringKey("");

    /** The server's content (HTTP GET) base URL. */
    public static final PreferenceKey<String> baseUrlKey = stringKey("");

    /** The content URL entries, one per identifier combination. */
    public static final PreferenceKey<String> urlKey = stringKey("");

    /** The service configuration version asked for in content URLs. */
    public static final PreferenceKey<String> serviceKey = stringKey("");

    /** Whether scripts are fetched as content (HTTP GET) rather than by RPC. */
    public static final PreferenceKey<Boolean> enabledKey = booleanKey();

    /** The objectifier content is read with. */
    public static final PreferenceKey<String> protocolKey = stringKey(ObjectifierType.values()[0].name());

    /** The objectifier of the HTTP service client. */
    public static final PreferenceKey<String> OBJECTIFIER_TYPE = stringKey(ObjectifierType.values()[0].name());

    public static final PreferenceKey<Boolean> USE_DIAGNOSTIC_CLIENT = booleanKey();

    public static final PreferenceKey<Boolean> USE_HTTP_CLIENT = booleanKey();

    public static final PreferenceKey<Boolean> USE_CACHED_CONNECTION = booleanKey();

    public static final PreferenceKey<String> CONNECTION_SERIALIZER = stringKey(ObjectifierType.values()[0].name());

    public static final PreferenceKey<Boolean> USE_SYNCH_SERVICE = booleanKey();

    public static final PreferenceKey<String> SYNCH_SERIALIZER = stringKey(ObjectifierType.values()[0].name());

    /** Whether sessions are handled locally, without the server. */
    public static final PreferenceKey<Boolean> LOCAL_SESSION_ENABLED = booleanKey();

    /** The time of the locally stored session. */
    public static final PreferenceKey<String> SESSION_TIME = stringKey("-1");

    /** The user of the locally stored session. */
    public static final PreferenceKey<String> SESSION_USER = stringKey("");

    private Preferences2() {
    }

    private static PreferenceKey<String> stringKey(final String defaultValue) {
        return new PreferenceKey<String>(QUALIFIER, "", defaultValue, ConfigurationScope.INSTANCE);
    }

    private static PreferenceKey<Boolean> booleanKey() {
        return new PreferenceKey<Boolean>(QUALIFIER, "", Boolean.FALSE, ConfigurationScope.INSTANCE);
    }
}

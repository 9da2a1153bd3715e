package com.sonyericsson.cs.logging;

import org.eclipse.core.runtime.preferences.DefaultScope;

import com.sonyericsson.cs.preferences.PreferenceKey;

/**
 * Settings for the number of log events buffered while devices are connected: the buffer holds
 * {@link #DEVICE_BASELINE} events plus {@link #PER_DEVICE} for each connected device (see
 * {@link LoggerFactory#setBufferSize(int)}). The baseline is the buffer's own default size.
 */
public final class ProtocolFlags {

    private static final String QUALIFIER = ProtocolFlags.class.getPackage().getName();

    /** Events buffered with no device connected. */
    public static final PreferenceKey<Integer> DEVICE_BASELINE = new PreferenceKey<Integer>(
            QUALIFIER, "deviceBaseline", Integer.valueOf(500), DefaultScope.INSTANCE);

    /** Further events buffered for each connected device. */
    public static final PreferenceKey<Integer> PER_DEVICE = new PreferenceKey<Integer>(
            QUALIFIER, "perDevice", Integer.valueOf(100), DefaultScope.INSTANCE);

    private ProtocolFlags() {
    }
}

package com.sonyericsson.cs.ma.protocol.transfer;

import com.sonyericsson.cs.ma.protocol.frame.Settings;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the {@link Settings} (name and buffer sizes) of each channel.
 */
public final class PropertyReader {

    private static final PropertyReader INSTANCE = new PropertyReader();

    private final Map<GenericCommunicationChannel, Settings> settings = new WeakHashMap<GenericCommunicationChannel, Settings>();

    private PropertyReader() {
    }

    public static PropertyReader getInstance() {
        return INSTANCE;
    }

    /**
     * @return the settings of the channel, created with the defaults on first use.
     */
    public synchronized Settings forChannel(GenericCommunicationChannel channel) {
        Settings result = settings.get(channel);
        if (result == null) {
            result = new Settings();
            settings.put(channel, result);
        }
        return result;
    }
}

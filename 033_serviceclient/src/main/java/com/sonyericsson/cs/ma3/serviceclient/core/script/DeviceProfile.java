package com.sonyericsson.cs.ma3.serviceclient.core.script;

/**
 * What a script knows of its phone beyond the channel: the attributes its session holds for the
 * phone's memory type and platform (the attribute names are hidden like the other names of the
 * scripts). An attribute the session does not hold is null.
 */
public class DeviceProfile {

    public static final String MEMORY_TYPE = "";

    public static final String PLATFORM_ID = "";

    private final ClientSession session;

    public DeviceProfile(ClientSession session) {
        this.session = session;
    }

    public String getMemoryType() {
        return text(MEMORY_TYPE);
    }

    public String getPlatformId() {
        return text(PLATFORM_ID);
    }

    private String text(String attribute) {
        Object value = session.getValue(attribute);
        return value == null ? null : value.toString();
    }
}

package com.sonyericsson.cs.ma.tess.api.device;

/**
 * The phone a service runs on.
 */
public interface TessDevice {

    /** @return the name the phone is shown with */
    String getDisplayName();
}

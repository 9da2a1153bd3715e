package com.sonyericsson.cs.ma.tess.api.rapi;

/**
 * Remote access to a WinMobile phone.
 */
public interface RAPIUtil {

    /** @return true when the phone answers over its remote access */
    boolean isConnected();
}

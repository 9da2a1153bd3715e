package com.sonyericsson.cs.ma.protocol.bhq1.internal.utils;

/**
 * The fields of the phone's info text; each is found by its name.
 */
public enum ResponseField {
    IMEI, CUSTOMIZATION_VERSION, CUSTOMIZATION_VARIANT, CUSTOMIZATION_ID, MODEL, SOFTWARE_ID, SOFTWARE_VERSION,
    BHQ_DLL_VERSION, SIMLOCK_STATUS, SECURITY_MODE;
}

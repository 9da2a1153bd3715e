package com.sonyericsson.cs.ma3.core.equipment.session;

/**
 * Where a device-unit session is in its life.
 */
public enum SessionState {
    CONNECTED, RUNNING_IDENTIFICATION, IDENTIFIED, SYNCHRONIZING_SERVICE, SERVICE_SYNCHRONIZED, RUNNING_SERVICE,
    SERVICE_COMPLETED, FAILED;
}

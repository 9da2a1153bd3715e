package com.sonyericsson.cs.ma3.core.adapter.equipment.session;

/**
 * The stages of a device unit's life as its controller tracks them.
 */
public enum DeviceUnitLifeCycleState {
    CONNECTED, READY_TO_IDENTIFY, RUNNING_IDENTIFICATION, IDENTIFIED, CHOOSE_SERVICE, SYNCHRONIZING_SERVICE,
    READY_TO_RUN_SERVICE, RUNNING_SERVICE, SUCCESSFULLY_TERMINATED, FAILURE_TERMINATED;

    /** @return whether the unit's life is over */
    public boolean isTerminal() {
        return this == SUCCESSFULLY_TERMINATED || this == FAILURE_TERMINATED;
    }
}

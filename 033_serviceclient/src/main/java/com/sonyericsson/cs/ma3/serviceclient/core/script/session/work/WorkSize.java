package com.sonyericsson.cs.ma3.serviceclient.core.script.session.work;

/**
 * How much of the script's progress a script method counts for, in units of work (the progress
 * listener's units, as the relaying methods count them: one per millisecond waited).
 */
public enum WorkSize {

    SMALL(1000);

    private final int unitsOfWork;

    private WorkSize(int unitsOfWork) {
        this.unitsOfWork = unitsOfWork;
    }

    public int getUnitsOfWork() {
        return unitsOfWork;
    }
}

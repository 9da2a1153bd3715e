package com.sonyericsson.cs.ma3.serviceclient.core.engine.script.tracking;

/**
 * A method row: as many units of work as the method declares for its parameters.
 */
public class MethodRowTracker extends RowTracker {

    private final int units;

    public MethodRowTracker(int units) {
        this.units = units;
    }

    @Override
    public int getUnitsOfWork() {
        return units;
    }
}

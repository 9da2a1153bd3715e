package com.sonyericsson.cs.ma3.serviceclient.core.engine.script.tracking;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Units of work of a script, row by row, for the progress bar. A row is a method row, a file row
 * or a sub script, which is a tracker of its own.
 */
public class RowTracker {

    private final Map<Long, RowTracker> rows = new LinkedHashMap<Long, RowTracker>();

    private int unitsDone;

    public void addRow(long rowNumber, RowTracker unit) {
        rows.put(Long.valueOf(rowNumber), unit);
    }

    /**
     * @return the units of work of all rows, sub scripts included
     */
    public int getUnitsOfWork() {
        int units = 0;
        for (RowTracker unit : rows.values()) {
            units += unit.getUnitsOfWork();
        }
        return units;
    }

    /**
     * Counts the units of the row as done.
     *
     * @return true if the row is one of this tracker's rows
     */
    public boolean isUnitEnd(long rowNumber) {
        RowTracker unit = rows.get(Long.valueOf(rowNumber));
        if (unit == null) {
            return false;
        }
        unitsDone += unit.getUnitsOfWork();
        return true;
    }

    public int getUnitsDone() {
        return unitsDone;
    }

    public RowTracker getUnitForRow(long rowNumber) {
        return rows.get(Long.valueOf(rowNumber));
    }

    /**
     * @return true if the row carries units of its own, so its progress is counted when it ends
     */
    public boolean isTrackedRow(long rowNumber) {
        RowTracker unit = rows.get(Long.valueOf(rowNumber));
        return unit != null && unit.getUnitsOfWork() > 0;
    }
}

/*
 * Builds RowTracker trees from method rows, file rows and a nested RowTracker, then checks the
 * unit total, the running count of units done as rows end, and which rows are tracked; each test
 * uses fresh trackers.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.engine.script.tracking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The units of work a script's progress bar counts: method rows by their parameters, file rows as
 * one unit, sub scripts by their own rows.
 */
class RowTrackerTest {

    @Test
    void progressGrowsByTheUnitsOfEachEndedRow() {
        RowTracker subScript = new RowTracker();
        subScript.addRow(1, new MethodRowTracker(2));
        subScript.addRow(2, new MethodRowTracker(0));

        RowTracker script = new RowTracker();
        script.addRow(10, new MethodRowTracker(3));
        script.addRow(20, subScript);
        script.addRow(30, new FileRowTracker(77));

        // 6 = 3 from row 10 + 2 from the sub script (2 + 0) + 1 for the file row, whose 77 adds no
        // units.
        assertEquals(6, script.getUnitsOfWork());
        assertTrue(script.isUnitEnd(10));
        // Ending row 10 adds its 3 units; ending row 20 then adds the sub script's 2, giving 5,
        // while the file row has not ended yet.
        assertEquals(3, script.getUnitsDone());
        assertTrue(script.isUnitEnd(20));
        assertEquals(5, script.getUnitsDone());
        assertSame(subScript, script.getUnitForRow(20));
    }

    @Test
    void rowsWithoutUnitsAreNotTracked() {
        RowTracker script = new RowTracker();
        script.addRow(1, new MethodRowTracker(0));
        script.addRow(2, new FileRowTracker(5));

        // A method row with 0 parameters gives no units and is untracked, while a file row is
        // tracked whatever its number; an unknown row is neither tracked nor an end, adds nothing
        // and has no unit.
        assertFalse(script.isTrackedRow(1));
        assertTrue(script.isTrackedRow(2));
        assertFalse(script.isTrackedRow(3));
        assertFalse(script.isUnitEnd(3));
        assertEquals(0, script.getUnitsDone());
        assertNull(script.getUnitForRow(3));
    }
}

/*
 * Tests SynchUpdater.buildScriptResult, which turns a script synch result into a SyncReport
 * according to the result's concrete type.
 */
package com.sonyericsson.cs.ma3.core.localdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;

import org.junit.jupiter.api.Test;

class SynchUpdaterTest {

    @Test
    void aScriptErrorGivesACompleteReportWithoutSuperScript() throws Exception {
        DataScriptSynchError error = new DataScriptSynchError();
        error.aErrorCode = 4;

        // An error result is reported as finished: the report is complete, has no super script and
        // counts exactly one script error.
        SyncReport report = SynchUpdater.buildScriptResult(error);

        assertTrue(report.isComplete());
        assertNull(report.getSuperScript());
        assertEquals(1, report.scriptErrorCount());
    }

    @Test
    void anUnknownResultGivesNoReport() throws Exception {
        // An anonymous subclass is a result of no kind the method handles, so it returns null
        // rather than a report.
        assertNull(SynchUpdater.buildScriptResult(new DataScriptSynchResult() {
            private static final long serialVersionUID = 1L;
        }));
    }
}

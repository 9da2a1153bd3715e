/*
 * Checks that an OperationContext keeps separate software records for each part index, for before
 * and after the update and for auxiliary parts, and that a negative result makes isOk false; each
 * test builds its own context, so no state carries over between them.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.devicesync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution.DeviceSoftwareInfo;

import org.junit.jupiter.api.Test;

/**
 * What a service run records about the phone's software: each part before and after the update,
 * the auxiliary parts apart from the main ones.
 */
class OperationContextTest {

    @Test
    void softwareReadBeforeAndAfterTheUpdateIsKeptApart() {
        OperationContext run = new OperationContext(0);

        run.getSoftwareInfo(1, true).setSwNumber("CXC1");
        run.getSoftwareInfo(1, false).setSwNumber("CXC2");
        run.getAuxiliarySoftwareInfo(1, true).setSwVersion("R1A");

        DeviceSoftwareInfo before = run.getSoftwareInfo(1, true);
        // The same record comes back on each call for one index and flag, which is why values set
        // through the getters above stick.
        assertSame(before, run.getSoftwareInfo(1, true));
        assertEquals("CXC1", before.getSwNumber());
        assertEquals("CXC2", run.getSoftwareInfo(1, false).getSwNumber());
        assertNotSame(before, run.getAuxiliarySoftwareInfo(1, true));
        assertEquals("R1A", run.getAuxiliarySoftwareInfo(1, true).getSwVersion());
        // The version set on the auxiliary record of part 1 does not reach the main record of the
        // same part, whose version stays null.
        assertEquals(null, before.getSwVersion());
    }

    @Test
    void aNegativeResultMarksTheRunAsFailed() {
        OperationContext run = new OperationContext(0);
        // A fresh context starts as ok, so the change to false below comes from setResult alone.
        assertTrue(run.isOk());
        run.setResult(-6);
        assertFalse(run.isOk());
        assertEquals(-6, run.getResult());
    }
}

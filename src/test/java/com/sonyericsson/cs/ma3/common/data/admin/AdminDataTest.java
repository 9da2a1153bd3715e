package com.sonyericsson.cs.ma3.common.data.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AdminDataTest {

    private static DataFile file() {
        DataFileVersion latest = new DataFileVersion(11, 3, "R3A", true, "fw.bin", false, true, null, null);
        DataFile file = new DataFile(7, new DomainMembership[] {new DomainMembership()}, "fw", "admin", "client",
                "presentation", 1, 2, 3, latest, new DataFileVersion[0], null, null, null);
        file.aCheckedOutById = 42;
        file.aCheckedOutByString = "admin";
        return file;
    }

    @Test
    void deepCopyOfAFileIsEqualIndependentAndNotCheckedOut() throws Exception {
        DataFile original = file();
        DataFile copy = (DataFile) original.deepClone();

        assertEquals(7, copy.aId);
        assertEquals("fw", copy.aFileName);
        assertEquals("R3A", copy.aLatestFileVersion.aVersionName);
        assertEquals(1, copy.aDomainMemberships.length);
        assertNotSame(original.aLatestFileVersion, copy.aLatestFileVersion);
        assertNotSame(original.aDomainMemberships, copy.aDomainMemberships);

        assertEquals(0, copy.aCheckedOutById);
        assertEquals(null, copy.aCheckedOutByString);
        assertFalse(copy.aLatestFileVersion.aPreviouslyReleased);
        assertTrue(original.aLatestFileVersion.aPreviouslyReleased);
        assertEquals(42, original.aCheckedOutById);
    }

    @Test
    void fileVersionAttributeWithoutAVersionShowsTheFileName() {
        assertEquals("fw", new DataFileVersionAttribute(null, file()).toString());
    }
}

/*
 * Tests ClientSession against a FakeRegistry. The device id is a UUID written once under a
 * current-user key and reused by later sessions. The locale takes the first non-null value only,
 * and session time is stored per storage key and reset by clearStorage. FakeRegistry.newSession
 * lets getInstance return a fresh object that reads the same registry.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.devicesync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.serviceclient.core.FakeRegistry;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class ClientSessionTest {

    @Test
    void deviceIdIsMadeOnceAndKeptInTheUsersRegistry() throws Exception {
        FakeRegistry registry = FakeRegistry.install();

        ClientSession first = ClientSession.getInstance();
        String id = first.getDeviceId();
        // UUID.fromString throws IllegalArgumentException if the id is not a UUID string, which
        // fails the test.
        UUID.fromString(id);
        // Exactly one value is stored after the first read. Still one after a new session shows
        // the stored id is reused, not written again.
        assertEquals(1, registry.values().size());
        assertTrue(registry.values().keySet().iterator().next().startsWith("KEY_CURRENT_USER"));
        assertEquals(id, registry.values().values().iterator().next());

        FakeRegistry.newSession();
        ClientSession second = ClientSession.getInstance();
        assertNotSame(first, second);
        assertEquals(id, second.getDeviceId());
        assertEquals(1, registry.values().size());
    }

    @Test
    void localeIsSetOnlyOnceFromTheDefault() throws Exception {
        FakeRegistry.install();
        ClientSession session = ClientSession.getInstance();
        assertFalse(session.isLocaleChanged());

        // null leaves the locale unchanged. "sv_SE" sticks and the later "en_GB" is ignored, yet
        // isLocaleChanged becomes true.
        session.setLocale(null);
        assertFalse(session.isLocaleChanged());
        session.setLocale("sv_SE");
        session.setLocale("en_GB");
        assertTrue(session.isLocaleChanged());
        assertEquals("sv_SE", session.getLocale());
    }

    @Test
    void sessionTimeIsKeptForTheStorageKeyOnly() throws Exception {
        testsupport.Equinox.start();
        FakeRegistry.install();
        ClientSession session = ClientSession.getInstance();
        // 77 is set before any storage key exists. The test expects only 1234, the value set after
        // setStorageKey("alice"), to come back for alice.
        session.setSessionTime(77L);
        session.setStorageKey("alice");
        session.setSessionTime(1234L);

        FakeRegistry.newSession();
        ClientSession next = ClientSession.getInstance();
        // A new session starts at -1, and the unknown key "bob" leaves it at -1.
        assertEquals(-1L, next.getSessionTime());
        next.setStorageKey("bob");
        assertEquals(-1L, next.getSessionTime());

        FakeRegistry.newSession();
        ClientSession again = ClientSession.getInstance();
        again.setStorageKey("alice");
        assertEquals(1234L, again.getSessionTime());
        // After clearStorage, a new session using "alice" gets -1 again, and setExtras(null) must
        // throw IllegalArgumentException.
        again.clearStorage();

        FakeRegistry.newSession();
        ClientSession cleared = ClientSession.getInstance();
        cleared.setStorageKey("alice");
        assertEquals(-1L, cleared.getSessionTime());
        assertThrows(IllegalArgumentException.class, () -> cleared.setExtras(null));
    }
}

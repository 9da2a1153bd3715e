package com.sonyericsson.cs.ma3.serviceclient.core.client.tasks;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.junit.jupiter.api.Test;

/**
 * The end of a core session closes the service log: login opened it, and the local database may
 * never have been opened (it opens in the post-login sync) or may already be shut down.
 */
class ServiceLogSessionsTest {

    @Test
    void closingTheLogReturnsWhenTheDatabaseWasNeverOpened() {
        ServiceLogSessions.open(null, null);

        assertTimeoutPreemptively(Duration.ofSeconds(10), ServiceLogSessions::close);
    }
}

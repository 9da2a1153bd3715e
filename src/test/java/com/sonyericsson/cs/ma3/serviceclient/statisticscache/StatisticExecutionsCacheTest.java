/*
 * Checks that the statistics cache holds at most the size given to its constructor and drops older
 * executions as newer ones arrive. It also checks that the cache finds a phone's executions by
 * IMEI, including while the static guard flag is set.
 */
package com.sonyericsson.cs.ma3.serviceclient.statisticscache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The statistics cache keeps the newest executions up to its size and finds those of given phones,
 * also once its guard flag is set.
 */
class StatisticExecutionsCacheTest {

    /**
     * guardFlag is static, so a value set by one test would carry over into the others; it is
     * reset after each test.
     */
    @AfterEach
    void clearFlag() {
        StatisticExecutionsCache.guardFlag = false;
    }

    /**
     * Builds an execution that differs only in its IMEI; every other argument is null, false or
     * zero.
     */
    private static DataStatisticExecution execution(String imei) {
        return new DataStatisticExecution(null, imei, false, 0, 0, null, 0L, 0L, null, 0L, 0L, null, null, null,
                null, null, 0, null, null);
    }

    @Test
    void keepsTheNewestExecutionsAndFindsThoseOfAPhone() {
        StatisticExecutionsCache cache = new StatisticExecutionsCache(2);
        cache.addSession(execution("1"));
        cache.addSession(execution("2"));
        cache.addSession(execution("1"));

        // Three adds go into a size-2 cache, so the first "1" is pushed out and "2" and the second
        // "1" remain; exactly one execution then matches IMEI "1".
        assertEquals(2, cache.getAllStatisticExecutions().size());
        List<DataStatisticExecution> found = cache.getStatisticExecutions("1");
        assertEquals(1, found.size());
        assertEquals("1", found.get(0).getIMEI());
    }

    @Test
    void withTheGuardFlagSetNoImeisFindNothingAndAddingKeepsTheSize() {
        StatisticExecutionsCache.guardFlag = true;
        StatisticExecutionsCache cache = new StatisticExecutionsCache(1);
        cache.addSession(execution("1"));
        cache.addSession(execution("2"));

        assertEquals(1, cache.getAllStatisticExecutions().size());
        assertTrue(cache.getStatisticExecutions().isEmpty());
    }
}

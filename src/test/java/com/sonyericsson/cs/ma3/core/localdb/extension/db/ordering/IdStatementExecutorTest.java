package com.sonyericsson.cs.ma3.core.localdb.extension.db.ordering;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.ma3.core.localdb.extension.db.OpenStatementCounter;

import org.junit.jupiter.api.Test;

class IdStatementExecutorTest {

    @Test
    void executingForAnIdLeavesNoStatementOpen() throws Exception {
        try (OpenStatementCounter db = new OpenStatementCounter()) {
            new IdStatementExecutor().executeForId(5L);
            assertEquals(0, db.open());
        }
    }
}

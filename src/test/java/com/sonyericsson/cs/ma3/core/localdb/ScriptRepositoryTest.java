package com.sonyericsson.cs.ma3.core.localdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.core.localdb.extension.db.OpenStatementCounter;

import org.junit.jupiter.api.Test;

class ScriptRepositoryTest {

    // Outside Equinox no blob repository is registered, so the delete stops there, after its queries
    // of the children and the file ids.
    @Test
    void deletingAScriptTreeClosesTheStatementsItIsDoneWith() throws Exception {
        try (OpenStatementCounter db = new OpenStatementCounter()) {
            assertThrows(IllegalStateException.class, () -> ScriptRepository.deleteScriptTree(5));
            assertEquals(0, db.open());
        }
    }
}

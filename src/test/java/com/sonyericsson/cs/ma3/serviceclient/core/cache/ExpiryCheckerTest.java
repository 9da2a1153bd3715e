/*
 * Checks ExpiryChecker.hasExpiredEntries on a log file that it reaches through an Adaptable. An
 * empty file reports no expired entries, and so does an Adaptable that yields no File at all. A
 * line whose date cannot be read raises ProcessingException instead of a boolean.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.generic.adaptable.Adaptable;
import com.sonyericsson.cs.generic.adaptable.ProcessingException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExpiryCheckerTest {

    /**
     * The checker is built with a yyyy-MM-dd format and the number 30. JUnit makes a new test
     * object per method, so each test gets its own checker.
     */
    private final ExpiryChecker checker = new ExpiryChecker(new SimpleDateFormat("yyyy-MM-dd"), 30);

    /**
     * The Adaptable answers only a request for File.class, with the given file, and answers null
     * for any other type. The checker therefore sees the file only when it asks by that class.
     */
    private static Adaptable fileOf(File file) {
        return type -> type == File.class ? file : null;
    }

    @Test
    void anEmptyLogOrOneThatIsNoFileHasNoExpiredEntries(@TempDir Path dir) throws Exception {
        File empty = Files.createFile(dir.resolve("cache.log")).toFile();

        assertFalse(checker.hasExpiredEntries(fileOf(empty)));
        // This lambda answers null for every type, so the checker receives no file, and the test
        // expects false rather than an exception.
        assertFalse(checker.hasExpiredEntries(type -> null));
    }

    // The date pattern of the log is a hidden string: with it empty, every date read fails.
    @Test
    void aDateThatCannotBeReadFailsTheCheck(@TempDir Path dir) throws Exception {
        File log = Files.writeString(dir.resolve("cache.log"), "2001-01-01 old entry").toFile();

        assertThrows(ProcessingException.class, () -> checker.hasExpiredEntries(fileOf(log)));
    }
}

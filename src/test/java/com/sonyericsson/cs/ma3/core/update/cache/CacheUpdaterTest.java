/*
 * Tests CacheUpdater.apply. It writes an index file listing each path from a CacheEntrySource on
 * its own line, then commits the source. When the second CacheSettings flag is false, the file
 * goes in the base folder under a name built from the key and the entries' paths. When it is true,
 * the file goes into the given index folder, named after the key. A failed write does not stop the
 * commit.
 */
package com.sonyericsson.cs.ma3.core.update.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CacheUpdaterTest {

    /**
     * The source offers two entries, as lambdas returning "a" and "b", and records whether commit
     * was called.
     */
    private static class Source implements CacheEntrySource {
        boolean committed;

        @Override
        public Collection<CacheEntry> getEntries() {
            return Arrays.<CacheEntry>asList(() -> "a", () -> "b");
        }

        @Override
        public void commit() {
            committed = true;
        }
    }

    @Test
    void writesTheIndexFileOfTheEntriesAndCommits(@TempDir Path dir) throws Exception {
        Source source = new Source();

        // No index folder is given, and the temporary folder is the base.
        new CacheUpdater(new CacheSettings("key", false, false), null, dir.toString(), source).apply();

        // The index name is built from hidden parts (all empty here), the key and the entries' paths.
        File index = new File(dir.toFile(), "keyab");
        // Every path is followed by a newline, the last one included.
        assertEquals("a\nb\n", new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8));
        assertTrue(source.committed);
    }

    @Test
    void writesTheIndexIntoItsFolderInDirectoryMode(@TempDir Path dir) throws Exception {
        // The idx folder does not exist beforehand, yet the index is found inside it under the
        // name "key".
        new CacheUpdater(new CacheSettings("key", true, false), dir.resolve("idx").toString(), dir.toString(),
                new Source()).apply();

        assertEquals("a\nb\n", new String(Files.readAllBytes(dir.resolve("idx").resolve("key")), StandardCharsets.UTF_8));
    }

    @Test
    void anUnwritableIndexIsLoggedNotThrown(@TempDir Path dir) throws Exception {
        // A plain file is passed where the base folder is expected, so the index cannot be
        // written.
        File notAFolder = Files.createFile(dir.resolve("plain")).toFile();
        Source source = new Source();

        // apply must return normally here, without throwing.
        new CacheUpdater(new CacheSettings("key", false, false), null, notAFolder.getPath(), source).apply();

        // The failed write still ends with the source committed.
        assertTrue(source.committed);
    }
}

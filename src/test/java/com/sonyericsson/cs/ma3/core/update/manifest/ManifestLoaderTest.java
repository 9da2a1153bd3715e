/*
 * Tests ManifestLoader.fetchManifest. It fetches a target-application XML manifest from a URL and
 * compares its files with the local list by name and version. The resulting UpdateManifest lists
 * changed files, new files and files present only locally, along with the total size and the
 * manifest's version.
 */
package com.sonyericsson.cs.ma3.core.update.manifest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.ma.fc.domain.download.LocalServer;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;
import com.sonyericsson.cs.ma3.targetapps.FileEntry;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ManifestLoaderTest {

    /**
     * same.jar has the same version as the local copy and changed.jar is version 2 against a local
     * 1. new.jar is not held locally, while the local old.jar is absent here.
     */
    private static final String MANIFEST = "<target-application><version>5.0</version>"
            + "<file><name>same.jar</name><path>lib</path><version>1</version><size>100</size></file>"
            + "<file><name>changed.jar</name><path>lib</path><version>2</version><size>200</size></file>"
            + "<file><name>new.jar</name><path>lib</path><version>1</version><size>300</size></file>"
            + "</target-application>";

    @Test
    void listsNewChangedAndRemovedFilesWithTheirTotalSize() throws Exception {
        // LocalServer serves bytes at a path for the duration of the test and is closed by the try
        // block.
        try (LocalServer server = new LocalServer()) {
            List<DataApplicationFile> local = Arrays.asList(new DataApplicationFile("same.jar", "lib", "1"),
                    new DataApplicationFile("changed.jar", "lib", "1"), new DataApplicationFile("old.jar", "lib", "1"));
            String url = server.serve("/manifest.xml", MANIFEST.getBytes(StandardCharsets.UTF_8)).toExternalForm();

            UpdateManifest manifest = ManifestLoader.fetchManifest(url, local);

            List<String> names = new ArrayList<String>();
            for (FileEntry entry : manifest.getEntries()) {
                // Entries present only locally are marked so that the assertion can tell them
                // apart.
                names.add(entry.getName() + (entry.isLocalOnly() ? " (removed)" : ""));
            }
            // same.jar is left out as unchanged, and old.jar comes last, as the only local-only
            // entry.
            assertEquals(Arrays.asList("changed.jar", "new.jar", "old.jar (removed)"), names);
            // Only the changed and new files count toward the size: 200 + 300 = 500. same.jar's
            // 100 is not included.
            assertEquals(500, manifest.getSize());
            assertEquals("5.0", manifest.getVersion());
        }
    }
}

package com.sonyericsson.cs.ma3.core.adapter.sync;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.fc.domain.download.LocalServer;
import com.sonyericsson.cs.ma3.core.update.UpdateCheckCallback;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.Preferences2;
import com.sonyericsson.cs.preferences.PreferenceWriter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The update check at start-up. The storage root is "serviceclient" in java.io.tmpdir, and the
 * update file's name is hidden (empty), so the installed list is read from the storage root's own
 * path: in a run that is the folder holding the client's work folders, and the read fails. Here
 * the root's path is a file holding the installed list.
 */
class ApplicationSyncherImplTest {

    @Test
    void reportsTheNewerApplicationAndNotTheCurrentOne(@TempDir Path dir) throws Exception {
        System.setProperty("java.io.tmpdir", dir.toString());
        Files.write(new File(dir.toFile(), "serviceclient").toPath(), manifest("1.0", "1").getBytes(StandardCharsets.UTF_8));
        testsupport.Equinox.start();
        List<String> found = new ArrayList<String>();
        UpdateCheckCallback callback = new UpdateCheckCallback() {
            @Override
            public boolean updateFound(String version) {
                return found.add(version);
            }

            @Override
            public void updateInstalled(String version) {
            }
        };
        try (LocalServer server = new LocalServer()) {
            for (String[] served : new String[][] {{"2.0", "2"}, {"1.0", "1"}}) {
                PreferenceWriter.setString(Preferences2.SERVER_URL, server.serve("/" + served[0],
                        manifest(served[0], served[1]).getBytes(StandardCharsets.UTF_8)).toExternalForm());
                new ApplicationSyncherImpl().getUpdateChecker().checkForUpdates(callback, new ProgressMonitor());
            }
        }
        assertEquals(Arrays.asList("2.0"), found);
    }

    private static String manifest(String version, String fileVersion) {
        return "<target-application><version>" + version + "</version><file><name>app.jar</name><path>lib</path>"
                + "<version>" + fileVersion + "</version><size>10</size></file></target-application>";
    }
}

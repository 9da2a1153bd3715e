package com.sonyericsson.cs.ma3.serviceclient.core.datafile;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.serviceclient.core.config.ConfigKeys;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.ConfigFlags;
import com.sonyericsson.cs.net.server.ServerMonitor;
import com.sonyericsson.cs.preferences.PreferenceWriter;
import com.sonyericsson.cs.ma3.serviceclient.platform.storage.StorageRoot;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.osgi.service.prefs.Preferences;

/**
 * The upload of pending diagnostic files from the store's folder. The hidden name separator makes
 * no file name a data-file name, so a pending file is removed unsent.
 */
class DiagnosticFileUploaderTest {

    private File pending;

    @BeforeEach
    void pendingFile() throws Exception {
        testsupport.Equinox.start();
        PreferenceWriter.setString(ConfigKeys.DATA_FILE_DIRECTORY, "pending");
        File store = new File(StorageRoot.getRootDirectory(), "pending");
        store.mkdirs();
        pending = new File(store, "20240101120000_123456789012345.dat");
        Files.write(pending.toPath(), new byte[] {1, 2, 3});
        ServerMonitor.getInstance().setPinger(() -> true);
        ServerMonitor.getInstance().getServerController().checkAvailability(true);
    }

    @AfterEach
    void forget() throws Exception {
        pending.delete();
        ServerMonitor.getInstance().setPinger(null);
        Preferences node = ConfigKeys.DATA_FILE_DIRECTORY.getScope().getNode(ConfigKeys.DATA_FILE_DIRECTORY.getQualifier());
        node.remove(ConfigKeys.DATA_FILE_DIRECTORY.getKey());
        node.flush();
    }

    @Test
    void pendingFileIsRemovedWhenTheUploadIsOn() throws Exception {
        PreferenceWriter.setBoolean(ConfigFlags.enabled, Boolean.TRUE);

        assertTrue(DiagnosticFileUploader.getInstance().processPendingFiles());

        assertFalse(pending.exists());
    }

    @Test
    void nothingIsTouchedWhenTheUploadIsOff() throws Exception {
        PreferenceWriter.setBoolean(ConfigFlags.enabled, Boolean.FALSE);

        assertTrue(DiagnosticFileUploader.getInstance().processPendingFiles());

        assertTrue(pending.exists());
    }

    @Test
    void nothingIsTouchedWhileTheServerCannotBeReached() throws Exception {
        PreferenceWriter.setBoolean(ConfigFlags.enabled, Boolean.TRUE);
        ServerMonitor.getInstance().setPinger(() -> false);
        ServerMonitor.getInstance().getServerController().checkAvailability(true);

        assertTrue(DiagnosticFileUploader.getInstance().processPendingFiles());

        assertTrue(pending.exists());
    }

    @Test
    void withTheFlagSetAnEmptyStoreIsStillLeftAlone() throws Exception {
        pending.delete();
        PreferenceWriter.setBoolean(ConfigFlags.enabled, Boolean.TRUE);
        DataFileFlags.mode = 1;
        try {
            assertTrue(DiagnosticFileUploader.getInstance().processPendingFiles());
        } finally {
            DataFileFlags.mode = 0;
        }
    }

    @Test
    void withTheFlagSetAnEntryThatCannotBeReadIsSkipped() throws Exception {
        File unreadable = new File(pending.getParentFile(), "20240101120001_123456789012345.dat");
        File inside = new File(unreadable, "inside");
        inside.mkdirs();
        PreferenceWriter.setBoolean(ConfigFlags.enabled, Boolean.TRUE);
        DataFileFlags.mode = 1;
        try {
            assertTrue(DiagnosticFileUploader.getInstance().processPendingFiles());
            assertTrue(unreadable.exists());
        } finally {
            DataFileFlags.mode = 0;
            inside.delete();
            unreadable.delete();
        }
    }
}

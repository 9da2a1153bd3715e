package com.sonyericsson.cs.ma.protocol.rapi.support.path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.sonyericsson.cs.ma.protocol.MemoryChannel;
import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma.protocol.rapi.RapiProtocol;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import org.junit.jupiter.api.Test;

/**
 * RAPI paths: the special-folder marker is hidden (empty), so the first segment of every path is
 * taken as a folder name (upper-cased and looked up); without the WinMobile service nothing can be
 * pushed.
 */
class RapiPathResolverTest {

    private final MemoryChannel channel = new MemoryChannel();
    private final RemoteDeviceFiles files = RemoteDeviceFilesManager.getInstance().forChannel(channel);

    @Test
    void folderSegmentIsUpperCasedAndTrailingSlashesDropped() {
        assertEquals("TEMP/sub/file.txt", RapiPathResolver.resolvePath("temp/sub/file.txt//", files));
    }

    @Test
    void withTheFlippedFlagSetThePathIsTheSame() {
        RemoteDeviceFiles.flipped = true;
        try {
            assertEquals("TEMP/sub/file.txt", assertTimeoutPreemptively(Duration.ofSeconds(5),
                    () -> RapiPathResolver.resolvePath("temp/sub/file.txt", files)));
        } finally {
            RemoteDeviceFiles.flipped = false;
        }
    }

    @Test
    void withoutTheServiceTheDefaultFolderStaysAndPushFails() {
        // the default folder (code 65535) cannot be asked for: the path is kept
        assertEquals("/file.txt", RapiPathResolver.resolvePath("/file.txt", files));
        assertThrows(ProtocolException.class, () -> new RapiProtocol().sendData(channel, "/file.txt", null, 3,
                new ByteArrayInputStream(new byte[] { 1, 2, 3 })));
    }
}

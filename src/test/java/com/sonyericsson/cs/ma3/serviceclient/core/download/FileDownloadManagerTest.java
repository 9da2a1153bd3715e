/*
 * Runs two downloads through the FileDownloadManager singleton on daemon threads, one file in two
 * parts and one in a single part, both served by a LocalServer. The blobs are then read back from
 * the repository that BlobRepositoryFactory returns. ProfileCreationTask runs first, inside a
 * started Equinox with FakeRegistry installed. The download threads are never joined: the test
 * waits until both are parked, then compares each blob with the bytes that were served.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.download;

import static com.sonyericsson.cs.ma.fc.domain.download.LocalServer.adler;
import static com.sonyericsson.cs.ma.fc.domain.download.LocalServer.bytes;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.generic.filedownload.FileDownloader;
import com.sonyericsson.cs.generic.filedownload.FilePart;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.fc.domain.download.LocalServer;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.core.localdb.BlobRepositoryFactory;
import com.sonyericsson.cs.ma3.core.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma3.serviceclient.core.FakeRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.client.tasks.ProfileCreationTask;

import java.io.InputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testsupport.Equinox;

/**
 * The file synch stores each downloaded file as a blob of the repository that the post-login task
 * registers, then records the file in the local database. The database is never opened (the
 * base name of its message bundle is hidden), so recording waits; the blobs are stored before.
 */
@Timeout(30)
class FileDownloadManagerTest {

    @Test
    void downloadedFilesAreStoredAsBlobsOfTheRegisteredRepository() throws Exception {
        // the project's classes are one bundle here, so its parts share the OSGi service registry
        Equinox.start().installBundle(
                ProfileCreationTask.class.getProtectionDomain().getCodeSource().getLocation().toString()).start();
        FakeRegistry.install();
        // Only a LinkageError from the run is accepted; any other outcome fails the test here,
        // before any download starts.
        assertThrows(LinkageError.class, () -> new ProfileCreationTask().run());

        // The three payloads differ in length (3000, 2500 and 1200 bytes), so a blob holding the
        // wrong file or a single part fails assertArrayEquals on length alone.
        byte[] first = bytes(3000, 1);
        byte[] second = bytes(2500, 7);
        byte[] other = bytes(1200, 3);
        try (LocalServer server = new LocalServer()) {
            FileDownloader twoParts = new FileDownloader("blob-1", 0);
            // Each part is registered with its URL on the server, its length and adler of the same
            // bytes, so all three match what the server hands out.
            twoParts.addPart(new FilePart(server.serve("/1a", first), first.length, adler(first)));
            twoParts.addPart(new FilePart(server.serve("/1b", second), second.length, adler(second)));
            FileDownloader onePart = new FileDownloader("blob-2", 0);
            onePart.addPart(new FilePart(server.serve("/2", other), other.length, adler(other)));
            Thread one = download(twoParts);
            Thread two = download(onePart);
            // Polls every 50 ms for at most 200 rounds, about 10 seconds, until both threads are
            // WAITING or BLOCKED; a download still busy after that only ends the loop, and the
            // server closes when the try block is left.
            for (int i = 0; i < 200 && !(waits(one) && waits(two)); i++) {
                Thread.sleep(50);
            }
        }
        // Read after the server is closed, so each blob must be complete by the time its thread
        // parks.
        LocalBlobRepository blobs = BlobRepositoryFactory.getRepository();
        // blob-1 should hold the two parts back to back in the order they were added: 3000 bytes
        // of first, then 2500 of second, 5500 in all.
        byte[] whole = new byte[first.length + second.length];
        System.arraycopy(first, 0, whole, 0, first.length);
        System.arraycopy(second, 0, whole, first.length, second.length);
        assertArrayEquals(whole, read(blobs, "blob-1"));
        assertArrayEquals(other, read(blobs, "blob-2"));
    }

    private static Thread download(final FileDownloader content) {
        // The DataFile takes its identifier and size from the downloader, so the record names the
        // same blob; the other arguments are constants.
        final DataFile file = new DataFile(1L, 2L, content.getIdentifier(), "1", "", "", "", "", "", 3L, null,
                content.getSize(), 4L, 5L);
        final Thread thread = new Thread(() -> {
            try {
                FileDownloadManager.getInstance().download(file, content,
                        new DownloadProgressListener(new ProgressMonitor()), false);
            } catch (Exception e) {
                // This throw only ends the daemon thread; the test sees a failure through the blob
                // comparison, not through this exception.
                throw new IllegalStateException(e);
            }
        });
        // Daemon threads let the JVM exit even if a download stays parked for good.
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static boolean waits(final Thread thread) {
        // A thread that has ended (TERMINATED) does not count here, so a download that fails early
        // keeps the loop polling until its 200 rounds run out.
        return thread.getState() == Thread.State.WAITING || thread.getState() == Thread.State.BLOCKED;
    }

    private static byte[] read(final LocalBlobRepository blobs, final String blob) throws Exception {
        try (InputStream in = blobs.getBlobAsStream(blob)) {
            return in.readAllBytes();
        }
    }
}

package com.sonyericsson.cs.generic.filedownload;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.Adler32;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.transfer.TransferListener;
import com.sonyericsson.cs.ma.fc.domain.download.ChecksumDownloaderFactory;
import com.sun.net.httpserver.HttpServer;

import testsupport.Equinox;

/**
 * The file download job: the parts of a file fetched over HTTP by the checksum-aware downloader,
 * each part verified by its Adler-32 checksum.
 */
class ChecksumDownloadTest {

    @TempDir
    Path tmp;

    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    private final byte[] first = bytes(3000, 1);
    private final byte[] second = bytes(2500, 7);

    private static byte[] bytes(int size, int seed) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * seed + 3);
        }
        return data;
    }

    private static long adler(byte[] data) {
        Adler32 sum = new Adler32();
        sum.update(data);
        return sum.getValue();
    }

    @BeforeEach
    void serveParts() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/part1", first);
        serve("/part2", second);
        server.start();
    }

    private void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            requests.incrementAndGet();
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    private URL url(String path) throws Exception {
        return new URL("http://127.0.0.1:" + server.getAddress().getPort() + path);
    }

    private static class Listener extends ProgressMonitor implements TransferListener {
    }

    @Test
    void partsAreFetchedVerifiedAndJoined() throws Exception {
        Equinox.start();
        FileDownloader item = new FileDownloader("file-key", 0);
        item.addPart(new FilePart(url("/part1"), first.length, adler(first)));
        item.addPart(new FilePart(url("/part2"), second.length, adler(second)));
        File target = tmp.resolve("download.bin").toFile();
        Listener listener = new Listener();

        new ChecksumDownloaderFactory(true).createFileDownloader(item, target, listener).download();

        byte[] expected = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, expected, first.length, second.length);
        assertArrayEquals(expected, Files.readAllBytes(target.toPath()));
        assertEquals(5500 / 1024, listener.getCurrent());
    }

    @Test
    void aPartWithAWrongChecksumFailsAfterTheRetriesAndLeavesNoFile() throws Exception {
        Equinox.start();
        FileDownloader item = new FileDownloader("file-key", 0);
        item.addPart(new FilePart(url("/part1"), first.length, adler(first) + 1));
        File target = tmp.resolve("download.bin").toFile();

        FileDownloader downloader = new ChecksumDownloaderFactory(true).createFileDownloader(item, target, new Listener());
        assertThrows(IOException.class, downloader::download);
        assertEquals(3, requests.get());
        assertFalse(target.exists());
    }
}

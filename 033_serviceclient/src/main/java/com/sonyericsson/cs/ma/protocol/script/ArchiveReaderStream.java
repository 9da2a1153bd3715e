package com.sonyericsson.cs.ma.protocol.script;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The files of a zip archive, one after the other: the name of the next file, then its data.
 */
public class ArchiveReaderStream {

    private final ZipInputStream zip;

    public ArchiveReaderStream(ZipInputStream zip) {
        this.zip = zip;
    }

    /** @return the name of the next file (folders are skipped), null after the last one */
    public String nextName() throws IOException {
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            if (!entry.isDirectory()) {
                return entry.getName();
            }
        }
        return null;
    }

    /** @return the data of the file whose name {@link #nextName()} gave */
    public byte[] readData() throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = zip.read(buffer)) > 0) {
            data.write(buffer, 0, read);
        }
        return data.toByteArray();
    }
}

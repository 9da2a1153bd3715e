package com.sonyericsson.cs.ma3.serviceclient.core.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Keeps secrets of the user's profile (e.g. the digest of the password) in files of a directory
 * only the profile uses.
 */
public class SecureStorage {

    private final File directory;

    public SecureStorage(final File directory) {
        this.directory = directory;
    }

    /**
     * @param name the secret's name
     * @param value the secret
     * @throws IOException if it cannot be kept
     */
    public void store(final String name, final byte[] value) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException(directory.getPath());
        }
        final OutputStream out = new FileOutputStream(new File(directory, name));
        try {
            out.write(value);
        } finally {
            out.close();
        }
    }
}

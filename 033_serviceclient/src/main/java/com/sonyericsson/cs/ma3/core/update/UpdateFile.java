package com.sonyericsson.cs.ma3.core.update;

import com.sonyericsson.cs.ma3.storage.file.FileReadException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The local file the self-update leaves its data in, as text.
 */
public final class UpdateFile {

    private final String data;

    private UpdateFile(String data) {
        this.data = data;
    }

    /** @throws FileReadException when the file cannot be read */
    public static UpdateFile load(File file) throws FileReadException {
        try {
            return new UpdateFile(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new FileReadException(file.getPath(), e);
        }
    }

    public String getData() {
        return data;
    }
}

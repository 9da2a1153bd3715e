package com.sonyericsson.cs.generic.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers: copy, temporary folders, recursive delete.
 */
public class FileUtil {

    protected FileUtil() {
    }

    /** Copies the file to the target, replacing a target that exists. */
    public static void copyFile(File source, File target) throws IOException {
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Creates a new, empty folder with the given name prefix inside the parent, creating the parent if needed. */
    public static File createTempDirectory(File parent, String prefix) throws IOException {
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create folder " + parent);
        }
        return Files.createTempDirectory(parent.toPath(), prefix).toFile();
    }

    /**
     * Deletes the file, or the folder with everything in it.
     *
     * @return true when nothing of it is left
     */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}

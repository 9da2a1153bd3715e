package com.sonyericsson.cs.generic.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.sonyericsson.cs.generic.io.StreamUtils;

/**
 * Unpacks a zip file into a folder.
 */
public class ZipExtractor {

    private final ZipFile zip;

    public ZipExtractor(ZipFile zip) {
        this.zip = zip;
    }

    /**
     * Writes every entry below the target folder, keeping the entries' paths, and closes the zip
     * file.
     */
    public void extractTo(File target) throws IOException {
        try {
            String root = target.getCanonicalPath();
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(target, entry.getName());
                String path = out.getCanonicalPath();
                if (!path.equals(root) && !path.startsWith(root + File.separator)) {
                    throw new IOException("Entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    mkdirs(out);
                    continue;
                }
                mkdirs(out.getParentFile());
                InputStream in = zip.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                StreamUtils.copy(in, os, 8192, true);
            }
        } finally {
            zip.close();
        }
    }

    private static void mkdirs(File dir) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create folder " + dir);
        }
    }
}

package com.sonyericsson.cs.ma3.core.update.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

/**
 * Base of the cache index writers: keeps what is to be written and writes an index file that lists
 * the paths of the entries, one a line.
 */
abstract class CacheWriterBase implements CollectionWriter {

    File directory;

    Collection<CacheEntry> entries;

    boolean appendSuffix;

    @Override
    public void write(File directory, Collection<CacheEntry> entries, boolean format) {
        this.directory = directory;
        this.entries = entries;
        this.appendSuffix = format;
        writeFile();
    }

    /**
     * Writes the index; errors are logged.
     */
    abstract void writeFile();

    /**
     * Writes the index file at the given path, making its folder if needed.
     */
    void write(String path) throws IOException {
        final File file = new File(path);
        final File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException(parent.getPath());
        }
        final Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
        try {
            for (CacheEntry entry : entries) {
                out.write(entry.getPath());
                out.write('\n');
            }
        } finally {
            out.close();
        }
    }
}

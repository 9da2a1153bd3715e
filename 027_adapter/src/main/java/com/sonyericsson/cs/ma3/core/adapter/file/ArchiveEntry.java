package com.sonyericsson.cs.ma3.core.adapter.file;

import java.util.Properties;

/**
 * A file of an archive: its name, and where its bytes are in the archive's uncompressed stream.
 * The archive's properties describe file number i by {@code file.i.name} and {@code file.i.length};
 * the files' bytes follow the properties in that order.
 */
public class ArchiveEntry {

    private final String name;

    private final long offset;

    private final long length;

    ArchiveEntry(final String name, final long offset, final long length) {
        this.name = name;
        this.offset = offset;
        this.length = length;
    }

    /**
     * @param index the file's number
     * @param properties the archive's properties
     * @param offset where the file's bytes start
     * @return the file, or null if the properties have no file of that number
     * @throws IllegalArgumentException if the file's length is missing or not a number
     */
    static ArchiveEntry read(final int index, final Properties properties, final long offset)
            throws IllegalArgumentException {
        final String name = properties.getProperty("file." + index + ".name");
        if (name == null) {
            return null;
        }
        final String length = properties.getProperty("file." + index + ".length");
        if (length == null) {
            throw new IllegalArgumentException(name);
        }
        return new ArchiveEntry(name, offset, Long.parseLong(length.trim()));
    }

    public String getName() {
        return name;
    }

    public long getOffset() {
        return offset;
    }

    public long getLength() {
        return length;
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof ArchiveEntry && ((ArchiveEntry) obj).name.equals(name)
                && ((ArchiveEntry) obj).offset == offset;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}

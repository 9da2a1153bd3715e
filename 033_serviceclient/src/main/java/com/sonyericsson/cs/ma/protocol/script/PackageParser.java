package com.sonyericsson.cs.ma.protocol.script;

import java.io.IOException;

/**
 * Hands every file of a package archive to a sink, in the order of the archive.
 */
public class PackageParser {

    /** Where the files of a package go. */
    public interface Sink {

        void write(String name, byte[] data) throws IOException;
    }

    private final Sink sink;

    public PackageParser(Sink sink) {
        this.sink = sink;
    }

    /** @return the number of files handed on */
    public int parse(ArchiveReaderStream archive) throws IOException {
        int count = 0;
        String name;
        while ((name = archive.nextName()) != null) {
            sink.write(name, archive.readData());
            count++;
        }
        return count;
    }
}

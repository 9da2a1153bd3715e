package com.sonyericsson.cs.ma3.core.adapter.file;

import java.util.Comparator;

/**
 * Orders archive files by where they are in the archive, so that they are read in one pass.
 */
class EntryComparator implements Comparator<ArchiveEntry> {

    @Override
    public int compare(final ArchiveEntry a, final ArchiveEntry b) {
        return Long.compare(a.getOffset(), b.getOffset());
    }
}

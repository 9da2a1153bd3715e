package com.sonyericsson.cs.ma3.serviceclient.core.engine.script.tracking;

/**
 * A file row: one unit of work, the file's synch id kept with it.
 */
public class FileRowTracker extends RowTracker {

    private final long fileSynchId;

    public FileRowTracker(long fileSynchId) {
        this.fileSynchId = fileSynchId;
    }

    @Override
    public int getUnitsOfWork() {
        return 1;
    }
}

package com.sonyericsson.cs.ma3.serviceclient.core.datafile;

/**
 * Branch flag of the diagnostic upload; zero selects the normal path.
 */
final class DataFileFlags {

    static int mode;

    private DataFileFlags() {
    }
}

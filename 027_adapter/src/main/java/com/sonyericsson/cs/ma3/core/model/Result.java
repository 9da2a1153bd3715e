package com.sonyericsson.cs.ma3.core.model;

/**
 * What a service's files come to: the names of the files shown to the user and their length in
 * bytes together.
 */
public class Result {

    private final String[] fileNames;

    private final long length;

    public Result(final String[] fileNames, final long length) {
        this.fileNames = fileNames;
        this.length = length;
    }
}

package com.sonyericsson.cs.ma.fileinfo;

/**
 * What a trim-area file holds.
 */
public enum FileType {
    CUSTOMIZED, GENERIC, UNKNOWN;
}

package com.sonyericsson.cs.ma3.core.data;

/**
 * The outcome of importing or exporting services to or from a file.
 */
public interface TransferResult {
}

/*
 * Sorts script rows into ascending order by their row numbers.
 */
package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;

import java.util.Comparator;

/**
 * Orders script rows by their row numbers.
 */
public class RowComparator implements Comparator<DataScriptRow> {

    @Override
    public int compare(DataScriptRow first, DataScriptRow second) {
        // A row numbered 3 sorts before a row numbered 7, and equal row numbers compare as 0.
        return Long.compare(first.aRowNumber, second.aRowNumber);
    }
}

package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * The partitions of a phone's trim area that are backed up.
 */
public enum TrimAreaPartition {
    TA,
    MISC_TA
}

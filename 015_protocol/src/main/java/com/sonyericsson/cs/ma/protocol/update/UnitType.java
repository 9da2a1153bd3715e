package com.sonyericsson.cs.ma.protocol.update;

/**
 * What an {@link EntryUpdate} renumbers.
 */
public enum UnitType {
    BLOCK_NUMBER, UNIT_NUMBER;
}

package com.sonyericsson.cs.ma.protocol.update;

/**
 * Renumbers the entry with a given unit number in the list of a given root: either its block
 * number or its unit number gets the new number.
 */
public class EntryUpdate {

    private final long rootId;
    private final int unitNumber;
    private final UnitType type;
    private final int newNumber;

    public EntryUpdate(final long rootId, final int unitNumber, final UnitType type, final int newNumber) {
        this.rootId = rootId;
        this.unitNumber = unitNumber;
        this.type = type;
        this.newNumber = newNumber;
    }

    public long getRootId() {
        return rootId;
    }

    public int getUnitNumber() {
        return unitNumber;
    }

    public UnitType getType() {
        return type;
    }

    public int getNewBlockNumber() {
        return newNumber;
    }

    public int getNewUnitNumber() {
        return newNumber;
    }
}

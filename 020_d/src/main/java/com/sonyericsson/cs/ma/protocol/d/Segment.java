package com.sonyericsson.cs.ma.protocol.d;

import java.util.ArrayList;
import java.util.List;

/**
 * A named memory segment of a map file with its address ranges.
 */
public class Segment {

    private String name;
    private final List<AddressRange> ranges = new ArrayList<AddressRange>();

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void addRanges(final AddressRange[] newRanges) {
        for (AddressRange range : newRanges) {
            ranges.add(range);
        }
    }
}

package com.sonyericsson.cs.ma.protocol.d;

/**
 * An entry (record) of a map file: the name of its segment, its address, offset, type and section.
 */
public class Chunk {

    private String name;
    private int address;
    private int offset;
    private String type;
    private String section;

    public void setName(final String name) {
        this.name = name;
    }

    /**
     * @return the name of the segment this entry belongs to.
     */
    public String getSegmentName() {
        return name;
    }

    public void setAddress(final int address) {
        this.address = address;
    }

    public void setOffset(final int offset) {
        this.offset = offset;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setSection(final String section) {
        this.section = section;
    }
}

package com.sonyericsson.cs.ma.protocol.d;

/**
 * A data that reflects a map entry. Sortable.
 */
public class Span implements Comparable<Span> {

    private long start = -1;

    private long end = -1;

    private int size;

    /**
     * Ctor.
     */
    public Span(long start, long end) {
        this.start = start;
        this.end = end;

        size = (int) (this.end - this.start + 1);

    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public int getSize() {
        return size;
    }

    // Comparable

    /**
     * Compares this span to the input span.
     */
    public int compareTo(Span span) {

        if (span.getStart() > start) {
            return -1;
        }

        if (span.getStart() < start) {
            return 1;
        }

        return 0;
    }

    /**
     * Returns true if the input object is a span with the same start.
     */
    public boolean equals(Object obj) {

        boolean retVal = false;
        if ((obj instanceof Span) && (((Span) obj).getStart() == start)) {
            retVal = true;
        }

        return retVal;

    }

    /**
     * complies with the above.
     */
    public int hashCode() {
        return (int) start;
    }

}

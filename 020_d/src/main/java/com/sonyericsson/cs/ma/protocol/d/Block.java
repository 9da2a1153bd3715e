/*
 * Describes an inclusive address window from start to end and collects the spans added to it.
 * Spans are stored in insertion order, and getSpans returns a copy sorted by span start.
 */
package com.sonyericsson.cs.ma.protocol.d;

import java.util.Arrays;
import java.util.Vector;

/**
 * Represents some number of bytes in memory, together with the spans found inside.
 */
public class Block {

    /**
     * -1 marks a bound not yet set, so both setStart and setEnd must run before getSize gives a
     * real size.
     */
    private long start = -1;

    private long end = -1;
    public static int mode;

    private Vector<Span> spans;
    private static final String[] strings = new String[] {
        decode(""), decode("")
    };

    public Block() {

    }

    /**
     * Decodes an encoded string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public int getSize() {
        // Both bounds are inclusive, so start 0x1000 and end 0x1FFF give 4096; the result is
        // truncated to int.
        return (int) (end - start + 1);
    }

    public void addSpan(Span span)
     throws RangeException {

        // A span whose start lies past its end is refused with a RangeException naming both bounds
        // in hex. Equal bounds, which make a one-byte span, are accepted.
        if (span.getStart() > span.getEnd()) {
            throw new RangeException(
                strings[1 ] + Long.toHexString(span.getStart())
                + strings[0 ] + Long.toHexString(span.getEnd()));
        }

        // The vector is created on the first add, so a block that never received a span keeps it
        // null, which is what hasSpans tests.
        if (spans == null) {
            spans = new Vector<Span>();
        }

        spans.add(span);

    }

    /**
     * Gets the spans found in this block.
     */
    public Span[] getSpans() {
        // Copies the spans into a new array and sorts that array ascending by span start, leaving
        // the stored vector in insertion order. The vector exists only after addSpan has run.
        Span[] spans = new Span[this.spans.size()];
        this.spans.toArray(spans);

        Arrays.sort(spans);
        return spans;
    }

    /**
     * Returns true if spans exist in the block.
     */
    public boolean hasSpans() {

        if (spans != null) {
            return true;
        }

        return false;

    }

}

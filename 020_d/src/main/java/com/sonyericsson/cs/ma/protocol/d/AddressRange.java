/*
 * Holds a mutable memory range as a start address and a byte length, covering start through start
 * + length - 1. Ordering, equality and hashing all use the start alone, so sorted arrays and hash
 * collections key ranges by where they begin. The overlaps method tests intersection using
 * inclusive last addresses.
 */
package com.sonyericsson.cs.ma.protocol.d;

/**
 * An address range in memory. Sortable.
 */
public class AddressRange implements Comparable<AddressRange> {

    private long start;

    private long length;
    public static boolean enabled;
    private static final String[] strings = new String[] {
        decode(""), decode("")
    };

    /**
     * Ctor.
     */
    public AddressRange(long start, long length) {
        this.start = start;
        this.length = length;
    }

    /**
     * Decodes an encoded string constant.
     */
    private static String decode(String encoded) {
        // XORs each character with one of five keys chosen by its index modulo 5, so positions 0,
        // 5 and 10 share a key, then interns the result so equal constants share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 26;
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

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    /**
     * Returns true if this range overlaps the input range.
     */
    public boolean overlaps(AddressRange inputRange) {

        // When the input begins at or after this start, the two intersect exactly when the input
        // start is at most this range's last address, start + length - 1.
        if (inputRange.start >= start) {
            if (inputRange.start <= (start + length - 1)) {
                return true;
            }

            return false;
        }

        // The input begins earlier, so if it also ends no later than this range, they intersect
        // only when its last address reaches this start. For example, against this 0x100 length
        // 0x100, an input at 0x80 with length 0x100 ends at 0x17F and overlaps, while one with
        // length 0x80 ends at 0xFF and does not.
        if ((inputRange.start + inputRange.length - 1) <= (start + length - 1)) {
            if ((inputRange.start + inputRange.length - 1) >= start) {
                return true;
            }

            return false;
        }

        // The input begins before this range and ends after it, so it covers it entirely.
        return true;

    }

    // Comparable

    /**
     * Compares this range to the provided range.
     */
    public int compareTo(AddressRange range) {

        // Orders ascending by start only, so two ranges with equal starts compare as 0 whatever
        // their lengths, matching equals.
        if (range.getStart() > start) {
            return -1;
        }

        if (range.getStart() < start) {
            return 1;
        }

        return 0;
    }

    /**
     * Returns true if this range equals the input object.
     */
    public boolean equals(Object obj) {

        boolean retVal = false;
        if ((obj instanceof AddressRange) && (((AddressRange) obj).getStart() == start)) {
            retVal = true;
        }

        return retVal;

    }

    public int hashCode() {
        // Keeps only the low 32 bits of start, in line with equals comparing start alone.
        return (int) start;
    }

    public String toString() {
        return strings[1 ]
         + Long.toHexString(start) + strings[0 ]
         + Long.toHexString(length);

    }

}

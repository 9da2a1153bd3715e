/*
 * Holds one unit of data identified by a block number and a unit number, with its bytes kept as
 * the given array, not a copy. Ordering, equality and hashing all use only the unit number, so two
 * units with the same number compare equal and collide in sets and maps even when their block
 * number or bytes differ. toString renders a one-line header and then the bytes as hex rows.
 */
package com.sonyericsson.cs.ma3.secs;

@com.sonyericsson.cs.generic.annotations.Keep
public class SECSGDFSUnitData implements Comparable<SECSGDFSUnitData> {

    private byte blockNumber;

    private byte[] data;

    private short unitNumber;

    public SECSGDFSUnitData(final byte blockNumber, final short unitNumber, final byte[] data) {
        this.blockNumber = blockNumber;
        this.data = data;
        this.unitNumber = unitNumber;
    }

    public byte getGDFSBlockNumber() {
        return blockNumber;
    }

    public byte[] getGDFSData() {
        return data;
    }

    public int getGDFSDataSize() {
        // Throws NullPointerException when the unit was built with null data.
        return data.length;
    }

    public short getGDFSUnitNumber() {
        return unitNumber;
    }

    /* Pretty print: unit number (hex), data size (decimal) and block number (hex),
     * followed by the data as hex bytes, at most 16 per row.
     */
    public String toString() {
        final StringBuffer rw_sb = new StringBuffer();

        rw_sb.append(toHexShort(unitNumber)).append(" ").append(Integer.toString(data.length))
                .append(" ").append(toHexShort(blockNumber));

        // Each outer pass starts a row with TEXT and then takes up to 16 bytes, so 20 bytes give a
        // row of 16 and a row of 4; empty data prints only the header.
        int rw_count = 0;
        while (rw_count < data.length) {
            rw_sb.append(TEXT);
            final int rw_left = data.length - rw_count;
            int rw_col = 0;
            while (rw_col < rw_left && rw_col < 16) {
                rw_sb.append(toHexByte(data[rw_count++])).append(" ");
                rw_col++;
            }
        }

        final String rw_res = rw_sb.toString();
        if (SECSException.counter != 0) {
            SECSUnitData.counter++;
        }
        return rw_res;
    }

    private String toHexByte(final byte value) {
        // Masking maps the signed byte to 0..255, so -1 prints as "ff", and 10 prints as "a"
        // before padding makes it "0a".
        String rw_str = Integer.toHexString(value & 0xFF);

        if (rw_str.length() < 2) {
            rw_str = "0" + rw_str;
        }

        return rw_str;
    }

    private String toHexShort(final short value) {
        // The block number is passed here widened from byte, so block -1 becomes short -1, masks
        // to 65535 and prints "ffff", while 5 pads to "0005".
        String rw_str = Integer.toHexString(value & 0xFFFF);

        while (rw_str.length() < 4) {
            rw_str = "0" + rw_str;
        }

        return rw_str;
    }

    public int compareTo(final SECSGDFSUnitData other) {
        // Both shorts widen to int, so the difference stays within -65535..65535 and cannot
        // overflow.
        final int difference = getGDFSUnitNumber() - other.getGDFSUnitNumber();

        if (difference > 0) {
            return 1;
        } else if (difference < 0) {
            return -1;
        } else {
            return 0;
        }
    }

    public boolean equals(final Object obj) {
        boolean rw_res = false;

        if (obj instanceof SECSGDFSUnitData) {
            // Uses the same key as compareTo and hashCode, which keeps sorting, equality and
            // hashing consistent.
            rw_res = ((SECSGDFSUnitData)obj).getGDFSUnitNumber() == unitNumber;
        }

        return rw_res;
    }

    public int hashCode() {
        return unitNumber;
    }

    private static final String TEXT = decode("");

    /* XOR each character with a repeating five-value key */
    private static String decode(final String encoded) {
        // XOR with the same repeating key is its own inverse, so this both encodes and decodes.
        final char[] chs = encoded.toCharArray();
        for (int i = 0; i < chs.length; i++) {
            final int h;
            switch (i % 5) {
            case 0:
                h = 127;
                break;
            case 1:
                h = 44;
                break;
            case 2:
                h = 25;
                break;
            case 3:
                h = 109;
                break;
            default:
                h = 26;
                break;
            }
            chs[i] = (char) (chs[i] ^ h);
        }
        return new String(chs).intern();
    }
}

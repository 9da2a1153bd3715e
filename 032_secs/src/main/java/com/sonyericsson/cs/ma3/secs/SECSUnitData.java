/*
 * Pairs a unit name with a byte array, stored as given with no copy, and both fields can be
 * replaced afterwards. Ordering sorts by name, then by data length. Equality and hashing use the
 * name and the length but never the bytes, so two units with the same name and length are equal
 * even when their contents differ. Changing the name or data of a unit already placed in a hash
 * set or sorted collection changes its key, so such a unit should not be mutated while it is
 * stored there. toString prints the name, or a placeholder when the name is null, then the length
 * and the bytes as hex rows.
 */
package com.sonyericsson.cs.ma3.secs;

@com.sonyericsson.cs.generic.annotations.Keep
public class SECSUnitData implements Comparable<SECSUnitData> {

    public static int counter = 0;
    private String unitName;

    private byte[] unitData;

    public SECSUnitData(final String name, final byte[] data) {
        unitName = name;
        unitData = data;
    }

    public byte[] getUnitData() {
        return unitData;
    }

    public void setUnitData(final byte[] data) {
        unitData = data;
    }

    public int getUnitDataSize() {
        // Null data counts as size 0 here, but toString reads unitData.length directly and needs
        // non-null data.
        return unitData != null ? unitData.length : 0;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(final String name) {
        unitName = name;
    }

    /* Pretty print: unit name and data size (decimal), followed by the data as
     * hex bytes, at most 16 per row.
     */
    public String toString() {
        final StringBuffer rw_sb = new StringBuffer();

        // A null name is replaced by a placeholder string so the header still has a first field.
        if (unitName == null) {
            rw_sb.append(STRINGS[0]);
            if (counter != 0) {
                rw_sb.append(unitName);
            }
        } else {
            rw_sb.append(unitName);
        }

        rw_sb.append(" ").append(Integer.toString(unitData.length));

        int rw_count = 0;
        // Rows hold at most 16 bytes each; for example 33 bytes give rows of 16, 16 and 1.
        while (rw_count < unitData.length) {
            rw_sb.append(STRINGS[1]);
            final int rw_left = unitData.length - rw_count;
            int rw_col = 0;
            while (rw_col < rw_left && rw_col < 16) {
                rw_sb.append(toHexByte(unitData[rw_count++])).append(" ");
                rw_col++;
            }
        }

        return rw_sb.toString();
    }

    private String toHexByte(final byte value) {
        String rw_str = Integer.toHexString(value & 0xFF);

        if (rw_str.length() < 2) {
            rw_str = "0" + rw_str;
        }

        return rw_str;
    }

    public int compareTo(final SECSUnitData other) {
        // Calls compareTo on this unit's name, so this unit's name must be non-null.
        final int nameOrder = getUnitName().compareTo(other.getUnitName());

        if (nameOrder > 0) {
            return 1;
        } else if (nameOrder < 0) {
            return -1;
        } else {
            // Both sizes are non-negative ints, so the difference cannot overflow.
            final int sizeDifference = getUnitDataSize() - other.getUnitDataSize();
            if (sizeDifference > 0) {
                return 1;
            } else if (sizeDifference < 0) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    public boolean equals(final Object op) {
        boolean res = false;
        if (op instanceof SECSUnitData) {
            // Objects.equals allows null names on either side, unlike compareTo.
            res = ((SECSUnitData)op).getUnitDataSize() == getUnitDataSize()
                    && java.util.Objects.equals(((SECSUnitData)op).getUnitName(), getUnitName());
        }
        return res;
    }

    public int hashCode() {
        // A null name hashes to 0, so a nameless unit with 5 bytes hashes to 5.
        return 31 * java.util.Objects.hashCode(getUnitName()) + getUnitDataSize();
    }
    private static final String[] STRINGS = { decode(""), decode("") };

    /* XOR each character with a repeating five-value key */
    private static String decode(final String encoded) {
        // XOR with the repeating key reverses itself, so one routine serves both directions.
        final char[] chs = encoded.toCharArray();
        for (int i = 0; i < chs.length; i++) {
            final int h;
            switch (i % 5) {
            case 0:
                h = 83;
                break;
            case 1:
                h = 21;
                break;
            case 2:
                h = 38;
                break;
            case 3:
                h = 64;
                break;
            default:
                h = 53;
                break;
            }
            chs[i] = (char) (chs[i] ^ h);
        }
        return new String(chs).intern();
    }
}

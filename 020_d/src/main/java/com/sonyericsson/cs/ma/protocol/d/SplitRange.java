package com.sonyericsson.cs.ma.protocol.d;

/**
 * An address range in memory. Sortable. The range is split into blocks and each block
 * keeps track of the spans inside.
 */
public class SplitRange extends AddressRange {

    private Block[] blocks;

    // Load the strings
    private static final String[] strings = new String[] {
        decode(""), decode("")
    };

    /**
     * Ctor.
     */
    public SplitRange(long start, long length) {
        super(start, length);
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
                    key = 90;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Splits this range into blocks of the given size.
     */
    public void split(int blockSize)
     throws RangeException {

        if (blocks != null) {
            return;
        }

        long length = getLength();

        if ((length % blockSize) != 0) {
            throw new RangeException(
                strings[0 ] + Long.toHexString(length)
                + strings[1 ] + Integer.toHexString(blockSize));
        }

        blocks = new Block[(int) (length / blockSize)];

        for (int i = 0; i < blocks.length; i++) {
            blocks[i] = new Block();
            blocks[i].setStart(getStart() + (long) i * blockSize);
            blocks[i].setEnd(getStart() + (long) (i + 1) * blockSize - 1);
        }

    }

    public Block[] getBlocks() {
        return blocks;
    }

    /**
     * Returns true if any block in the split block array has a map entry.
     */
    public boolean hasMappedBlock() {

        if (blocks == null) {
            return false;
        }

        Block[] blocks = getBlocks();

        boolean result = false;

        for (int i = 0; i < blocks.length; i++) {

            result = blocks[i].hasSpans();

            if (result) {
                return true;
            }

        }

        return false;

    }

    /**
     * Returns true if this range equals the input object.
     */
    public boolean equals(Object obj) {

        return super.equals(obj);

    }

    public int hashCode() {
        return super.hashCode();
    }
}

package com.sonyericsson.cs.ma3.core.localdb.crypto;

/**
 * The BlockBuffer is a byte array buffer divided into blocks of the size of CbcCipher.BLOCK_SIZE.
 */
class BlockBuffer {

    private final int blockCount;
    private final byte[] buffer;

    /**
     * Constructor for BlockBuffer
     * 
     * @param blockCount
     *            the number of blocks
     */
    BlockBuffer(int blockCount) {
        this.blockCount = blockCount;
        // each block has CbcCipher.BLOCK_SIZE bytes
        buffer = new byte[CbcCipher.BLOCK_SIZE * blockCount];
    }

    /**
     * Gets the number of block in this buffer
     * 
     * @return the blockCount
     */
    int getBlockCount() {
        return blockCount;
    }

    /**
     * Gets the buffer of this instance
     * 
     * @return the buffer
     */
    byte[] getBuffer() {
        return buffer;
    }

}

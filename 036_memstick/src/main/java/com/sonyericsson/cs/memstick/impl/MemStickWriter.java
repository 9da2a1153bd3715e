package com.sonyericsson.cs.memstick.impl;

import com.sonyericsson.cs.generic.convert.ByteConverter;

import java.io.IOException;

/**
 * Writes an image to a memory stick drive from its first sector on. The size of the stick is read from its
 * first sector when the writer is created: the sector count of its FAT boot sector, or the end of the first
 * partition of its partition table.
 */
public class MemStickWriter {

    private final String driveLabel;
    private final NativeChannel channel;
    private final long totalBlocks;

    /**
     * @param driveLabel the path of the drive
     * @param channel the channel to the drive
     * @throws IOException if the first sector of the drive could not be read
     */
    public MemStickWriter(final String driveLabel, final NativeChannel channel) throws IOException {
        this.driveLabel = driveLabel;
        this.channel = channel;
        channel.open(driveLabel);
        try {
            totalBlocks = readTotalBlocks(channel.read(MemStickReader.SECTOR_SIZE, 0));
        } finally {
            channel.close();
        }
    }

    /**
     * @param sector the first sector of the drive
     * @return the number of sectors of the drive, 0 if the sector tells none
     */
    static long readTotalBlocks(final byte[] sector) {
        if (sector == null || sector.length < MemStickReader.SECTOR_SIZE) {
            return 0;
        }
        final int first = ByteConverter.toUnsigned(sector[0]);
        if (first == 0xEB || first == 0xE9) {
            final MediaReader volume = MemStickReader.detectFormat(sector) == 1
                    ? new FatReader(sector) : new Fat32Reader(sector);
            return volume.getSectorCount();
        }
        if (ByteConverter.toUnsigned(sector[510]) == 0x55 && ByteConverter.toUnsigned(sector[511]) == 0xAA) {
            final long start = ByteConverter.toLong(ByteConverter.getBytes(sector, 454, 4), true);
            final long count = ByteConverter.toLong(ByteConverter.getBytes(sector, 458, 4), true);
            return start + count;
        }
        return 0;
    }

    /**
     * @return the number of sectors of the drive
     */
    public long getTotalBlocks() {
        return totalBlocks;
    }

    /**
     * @return the size of the drive in bytes
     */
    public long getCapacity() {
        return totalBlocks * MemStickReader.SECTOR_SIZE;
    }

    /**
     * @throws IOException if the drive could not be opened
     */
    public void open() throws IOException {
        channel.open(driveLabel);
    }

    /**
     * @param buffer the bytes to write
     * @param offset the offset on the drive they belong at; the drive is written in sequence, so it must be
     *            the number of bytes written so far
     * @return true if the bytes were written
     */
    public boolean write(final byte[] buffer, final long offset) {
        if (offset != channel.getBytesWritten() || offset + buffer.length > getCapacity()) {
            return false;
        }
        return channel.write(buffer);
    }

    public void close() {
        channel.close();
    }

    /**
     * @return the number of bytes written since the drive was opened
     */
    public long getBytesWritten() {
        return channel.getBytesWritten();
    }
}

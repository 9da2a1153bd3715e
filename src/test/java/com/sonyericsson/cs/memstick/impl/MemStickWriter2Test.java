/*
 * Runs the memory stick writer against a disk held in memory. The fake lists removable disks,
 * serves reads from a fixed first sector and collects every byte sent. The tests build FAT16 boot
 * sectors whose total sector count can differ from the stick's and feed plain images and S-record
 * framed images through writeStream. They then compare the collected bytes with the expected
 * padded output, or expect an exception for inputs the writer refuses.
 */
package com.sonyericsson.cs.memstick.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.memstick.api.ChecksumException;
import com.sonyericsson.cs.memstick.api.InvalidBufferException;
import com.sonyericsson.cs.memstick.api.MemStickService;
import com.sonyericsson.cs.memstick.api.NativeLayer;
import com.sonyericsson.cs.memstick.api.StreamException;
import com.sonyericsson.cs.memstick.api.UnsupportedDataException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class MemStickWriter2Test {

    /** A removable disk in memory, in place of the native layer. */
    private static final class MemoryDisk implements NativeLayer {
        /**
         * The sector the stick reports as its first; a read reaching past its end is padded with
         * zeros by copyOfRange.
         */
        private final byte[] firstSector;
        /**
         * Everything passed to sendData, in call order; the tests compare it with the expected
         * image.
         */
        private final ByteArrayOutputStream written = new ByteArrayOutputStream();

        MemoryDisk(final byte[] firstSector) {
            this.firstSector = firstSector;
        }

        @Override
        public String[] getInsertedRemovebleDiskList() {
            // An empty name sits between two drives, and the listing test expects it to be
            // dropped.
            return new String[] {"E", "", "F"};
        }

        @Override
        public void open(final String path) {
        }

        @Override
        public boolean close(final String path) {
            return true;
        }

        @Override
        public boolean sendData(final String path, final byte[] buffer, final long size) {
            // Only the first size bytes of the buffer are kept, so a buffer longer than the data
            // sent is not copied whole.
            written.write(buffer, 0, (int) size);
            return true;
        }

        @Override
        public byte[] readBuffer(final String path, final int size, final int offset) {
            return Arrays.copyOfRange(firstSector, offset, offset + size);
        }
    }

    /** A FAT16 boot sector: 512 byte sectors, 4 sectors a cluster, 1 reserved sector, 2 FATs of 4 sectors, 512 root entries. */
    private static byte[] bootSector(final int sectors) {
        byte[] sector = new byte[512];
        sector[0] = (byte) 0xEB;
        sector[1] = 0x3C;
        sector[2] = (byte) 0x90;
        // Bytes per sector is the little-endian word at offset 11, so 2 in the high byte gives
        // 0x0200, that is 512.
        sector[12] = 2;
        sector[13] = 4;
        sector[14] = 1;
        sector[16] = 2;
        // Root entries are the word at 17 and 18: 2 in the high byte gives 512.
        sector[18] = 2;
        // The 16-bit total sector count, low byte first: 4000 is stored as 0xA0 then 0x0F.
        sector[19] = (byte) sectors;
        sector[20] = (byte) (sectors >> 8);
        sector[22] = 4;
        // The 0x55 0xAA pair ends a boot sector.
        sector[510] = 0x55;
        sector[511] = (byte) 0xAA;
        return sector;
    }

    private static byte[] image(final int volumeSectors, final int length) {
        byte[] image = new byte[length];
        // The bytes after the boot sector count up modulo 256, so a misplaced or dropped block
        // changes the comparison.
        for (int i = 512; i < length; i++) {
            image[i] = (byte) i;
        }
        System.arraycopy(bootSector(volumeSectors), 0, image, 0, 512);
        return image;
    }

    private static void write(final MemStickService service, final byte[] image) throws Exception {
        service.writeStream(new ByteArrayInputStream(image), image.length, 'E');
    }

    @Test
    void listsTheRemovableDisksTheNativeLayerReports() {
        assertArrayEquals(new String[] {"E", "F"}, new MemStickWriter2(new MemoryDisk(new byte[512])).listDevices());
    }

    @Test
    void writesAVolumeShrunkToTheStickAndPadsTheLastBlock() throws Exception {
        // The stick holds 4000 sectors while the image's boot sector claims 4096, and 3000 bytes
        // are written.
        MemoryDisk stick = new MemoryDisk(bootSector(4000));
        byte[] image = image(4096, 3000);

        write(new MemStickWriter2(stick), image);

        // The writer is expected to send the image padded with 0xFF from 3000 up to 3072 bytes,
        // with the boot sector's sector count replaced by the stick's 4000.
        byte[] expected = Arrays.copyOf(image, 3072);
        Arrays.fill(expected, 3000, 3072, (byte) 0xFF);
        expected[19] = (byte) 4000;
        expected[20] = (byte) (4000 >> 8);
        assertArrayEquals(expected, stick.written.toByteArray());
    }

    /** A binary S-record frame: 'S', type digit, count, address, data, checksum. */
    private static void frame(final ByteArrayOutputStream out, final int type, final byte[] data) {
        out.write('S');
        out.write('0' + type);
        // The count covers address, data and checksum: a type 3 record with 200 data bytes gives 4
        // + 200 + 1 = 205.
        out.write(type + 1 + data.length + 1);
        // The address is type + 1 zero bytes, and the checksum written after the data is 0.
        out.write(new byte[type + 1], 0, type + 1);
        out.write(data, 0, data.length);
        out.write(0);
    }

    @Test
    void writesTheContentOfAFramedImage() throws Exception {
        byte[] content = image(4096, 1512);
        ByteArrayOutputStream framed = new ByteArrayOutputStream();
        // A header record comes first, then the 1512 content bytes as seven S3 records of 200
        // bytes and one of 112, then an S9 end record.
        frame(framed, 0, new byte[] {'h', 'd', 'r'});
        for (int offset = 0; offset < content.length; offset += 200) {
            frame(framed, 3, Arrays.copyOfRange(content, offset, Math.min(offset + 200, content.length)));
        }
        frame(framed, 9, new byte[0]);
        MemoryDisk stick = new MemoryDisk(bootSector(4096));

        write(new MemStickWriter2(stick), framed.toByteArray());

        // Only the S3 data reaches the stick, padded with 0xFF from 1512 to 1536 bytes; the header
        // text is not written, and the sector counts already agree.
        byte[] expected = Arrays.copyOf(content, 1536);
        Arrays.fill(expected, 1512, 1536, (byte) 0xFF);
        assertArrayEquals(expected, stick.written.toByteArray());
    }

    @Test
    void refusesImagesThatCannotBeWritten() {
        MemStickWriter2 service = new MemStickWriter2(new MemoryDisk(bootSector(4096)));
        // A null stream is refused with InvalidBufferException.
        assertThrows(InvalidBufferException.class, () -> service.writeStream(null, 0, 'E'));
        // 1024 zero bytes carry neither the boot sector signature nor an 'S' frame.
        assertThrows(UnsupportedDataException.class, () -> write(service, new byte[1024]));
        // A stick of two sectors against an image claiming 4096 sectors raises ChecksumException.
        assertThrows(ChecksumException.class,
                () -> write(new MemStickWriter2(new MemoryDisk(bootSector(2))), image(4096, 3000)));
        // A stick of 8192 sectors, more than the image's 4096, raises StreamException.
        assertThrows(StreamException.class,
                () -> write(new MemStickWriter2(new MemoryDisk(bootSector(8192))), image(4096, 3000)));
    }
}

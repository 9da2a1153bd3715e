package com.sonyericsson.cs.ma3.serviceclient.core.filecommands;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.SectionSource;
import com.sonyericsson.cs.ma3.serviceclient.core.FakeDevice;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

class FirmwareFlasherTest {

    // A phone that takes the loader, answers the checksum frame with the given change to the
    // checksum (the complement of what it was sent) and acknowledges everything else.
    private static FakeDevice phone(int checksumError) {
        return new FakeDevice(w -> w[0] == 'H' ? new byte[] { 'R', 0, 0, 0, 0, 0 }
                : w[0] != '<' ? new byte[] { 'R' }
                : w[1] == 'p' ? new byte[] { '>', 'p', 32, 0 }
                : w[1] == 'c' ? new byte[] { '>', 'c', (byte) (~w[2] + checksumError) }
                : new byte[] { '>', w[1] });
    }

    // A loader image with one four-byte record at 0x1000.
    private static SectionSource image() throws Exception {
        return new SectionSource(new ByteArrayInputStream(new byte[] { 1, 0, 0, 0, 0, 0, 9, 0, 0, 0x10, 0, 1, 2, 3, 4, 0 }));
    }

    @Test
    void theLoaderIsFlashedWhenThePhoneConfirmsTheChecksumAndRefusedWhenNot() throws Exception {
        FakeDevice good = phone(0);
        new FirmwareFlasher().flash(image(), good, 0x1000);
        assertArrayEquals(ProtocolCommands.CMD_BLOCK, good.writes().get(good.writes().size() - 1));

        assertThrows(Exception.class, () -> new FirmwareFlasher().flash(image(), phone(1), 0x1000));
    }
}

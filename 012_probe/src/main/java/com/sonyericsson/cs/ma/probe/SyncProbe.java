/*
 * Reads four bytes after an assumed 0xaa start byte, then replies with a twelve-byte start packet
 * that echoes the fourth byte read. When the write reports success it returns a SyncIdentification
 * on the channel; otherwise it throws an IOException carrying errorMessage.
 */
package com.sonyericsson.cs.ma.probe;

import com.sonyericsson.cs.ma.identification.sync.SyncIdentification;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * Probe that waits for the start of a sync frame and answers it with a start packet.
 *
 */
class SyncProbe extends IdentificationProbe {

    private static final String errorMessage;

    static { /*
              * Decoder for strings.
              */
        errorMessage = decode("");
    }

    private static String decode(String s) {
        char[] buf = s.toCharArray();
        for (int i = 0; i < buf.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 31;
                break;
            case 1:
                key = 72;
                break;
            case 2:
                key = 23;
                break;
            case 3:
                key = 86;
                break;
            default:
                key = 1;
                break;
            }
            buf[i] = (char)(buf[i] ^ key);
        }
        return new String(buf).intern();
    }

    @SuppressWarnings("boxing")
    @Override
    public IdentificationHandler identify(GenericCommunicationChannel channel) throws IOException {
        // The seeded start byte counts toward the length, so only four reads are needed and
        // response[4] is the fourth byte received.
        byte[] response = new byte[] { (byte)0xaa }; // start byte

        // The one-second timeout applies to each read; null or empty results are skipped and the
        // loop keeps reading.
        channel.setReadTimeout(1000L);

        // collect bytes until the fifth byte of the frame is known
        while (response.length < 5) {
            byte[] read = channel.readBytes(1);
            if (read != null && read.length > 0) {
                byte[] joined = new byte[response.length + read.length];
                System.arraycopy(response, 0, joined, 0, response.length);
                System.arraycopy(read, 0, joined, response.length, read.length);
                response = joined;
            }
        }

        // Positions not set below stay zero: index 2 and 5 to 9.
        byte[] startPacket = new byte[12];
        startPacket[0] = (byte)0xaa; // start byte
        startPacket[1] = 7;
        startPacket[3] = 1;
        startPacket[4] = response[4];
        startPacket[10] = 's';
        // -120 is the signed byte for 0x88.
        startPacket[11] = -120;
        // A false result from writeBytes ends in the IOException instead of an identification.
        if (channel.writeBytes(startPacket)) {
            return new IdentificationHandler(new SyncIdentification(channel));
        } else {
            throw new IOException(errorMessage);
        }
    }
}

/*
 * Scans the channel for a fixed seven-byte header, then reads a four-byte size, discards five
 * bytes and then that many more. It lets a HeaderReader parse the header and model name, and picks
 * the identification type from marker substrings in the model name. The reader field holds that
 * parsed state; readHeader must run before readModelName, and the same reader goes to the chosen
 * identification. Any failure along the way reaches the caller as an IOException wrapping the
 * original exception.
 */
package com.sonyericsson.cs.ma.probe;

import com.sonyericsson.cs.generic.convert.ByteConverter;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.identification.Identification;
import com.sonyericsson.cs.ma.identification.header.HardwareHeaderIdentification;
import com.sonyericsson.cs.ma.identification.header.HeaderIdentification;
import com.sonyericsson.cs.ma.identification.header.SoftwareHeaderIdentification;
import com.sonyericsson.cs.ma.protocol.header.HeaderReader;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.Arrays;

/**
 * HeaderProbe is responsible for receiving the header
 * and then creating the different identification
 * handler objects.
 *
 */
@SuppressWarnings("boxing")
class HeaderProbe extends IdentificationProbe {

    /**
     * Debug texts for the steps of identify, picked by index; messages[4] also forms the text of
     * the negative-size error.
     */
    private static final String[] messages;
    private static Logger log;
    private static final String[] hardwareMarkers;
    private static final String[] softwareMarkers;

    static { /*
              * Decoder for strings.
              */
        messages = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode("") };
        log = LoggerFactory.getLogger();
        hardwareMarkers = new String[] { decode(""), decode("") };
        softwareMarkers = new String[] { decode("") };
    }

    /**
     * Each character is XORed with a key chosen by its position modulo 5, so index 7 gives 7 % 5 =
     * 2 and key 65. A one-character input is XORed with 7 first, then with key 110.
     */
    private static String decode(String s) {
        char[] buf = s.toCharArray();
        // a single character gets an extra mask
        if (buf.length == 1) {
            buf[0] ^= 7;
        }
        for (int i = 0; i < buf.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 110;
                break;
            case 1:
                key = 121;
                break;
            case 2:
                key = 65;
                break;
            case 3:
                key = 30;
                break;
            default:
                key = 7;
                break;
            }
            buf[i] = (char)(buf[i] ^ key);
        }
        return new String(buf).intern();
    }

    private HeaderReader reader = new HeaderReader();
    /**
     * Compared against the sliding window in identify; because it contains ones, the all-zero
     * starting window never matches.
     */
    private static final byte[] expectedHeader = new byte[] { 0, 0, 1, 0, 0, 0, 1 };
    /**
     * Upper bound on the bytes asked for in a single readBytes call while skipping.
     */
    private static final int SKIP_CHUNK_SIZE = 1024;

    public HeaderProbe() {}

    @Override
    public IdentificationHandler identify(GenericCommunicationChannel ch) throws IOException {
        log.debug(messages[1]);
        try {
            // The window starts as zeros, and those zeros count as the header's leading zeros: an
            // incoming 1,0,0,0,1 matches after only five reads.
            byte[] input = new byte[7];

            // shift incoming bytes through the window until the header is seen
            while (!Arrays.equals(input, expectedHeader)) {
                input[0] = input[1];
                input[1] = input[2];
                input[2] = input[3];
                input[3] = input[4];
                input[4] = input[5];
                input[5] = input[6];
                // A null or empty result makes this index fail, and the catch below turns that
                // into an IOException; no byte limit ends the search.
                input[6] = ch.readBytes(1)[0];
            }
            log.debug(messages[0]);
            int size = ByteConverter.toInt(ch.readBytes(4), false);
            log.debug(messages[4] + size);
            // skipBytes would silently skip nothing for a negative count, so the value is rejected
            // here instead.
            if (size < 0) {
                throw new IOException(messages[4] + size);
            }
            // These five bytes lie between the size field and the skipped block and are discarded.
            ch.readBytes(5);
            log.debug(messages[7]);
            skipBytes(ch, size);
            log.debug(messages[5]);
            reader.readHeader(ch);

            log.debug(messages[3]);
            String modelName = reader.readModelName(ch);
            log.debug(messages[2] + modelName);

            // Plain header identification is the fallback; the software check comes first, so a
            // name carrying both kinds of marker gets the software variant.
            Identification probe = new HeaderIdentification(ch, reader);

            if (hasSoftwareMarker(modelName)) {
                probe = new SoftwareHeaderIdentification(ch, reader);
            } else if (hasHardwareMarker(modelName)) {
                probe = new HardwareHeaderIdentification(ch, reader);
            }

            return new IdentificationHandler(probe);
        } catch (Exception e) {
            log.debug(messages[6] + e.getMessage());
            // Every exception, including an IOException, is wrapped again, so the caller finds the
            // original as the cause.
            throw new IOException(e);
        }
    }

    /**
     * Reads and discards count bytes in pieces of at most SKIP_CHUNK_SIZE: 2500 becomes 1024, 1024
     * and 452. Zero or negative reads nothing.
     */
    private static void skipBytes(GenericCommunicationChannel ch, int count) throws IOException {
        int remaining = count;
        while (remaining > 0) {
            int chunk = Math.min(remaining, SKIP_CHUNK_SIZE);
            ch.readBytes(chunk);
            remaining -= chunk;
        }
    }

    private boolean hasHardwareMarker(String modelName) {
        int index;
        int length = hardwareMarkers.length;
        // The condition is just i < length; true as soon as any marker occurs anywhere in the
        // model name.
        for (int i = 0; !(i < length) ? false : true; i = i + 1) {
            index = modelName.indexOf(hardwareMarkers[i]);
            if (index != -1) {
                return true;
            }
        }
        return false;
    }

    private boolean hasSoftwareMarker(String modelName) {
        int index;
        int length = softwareMarkers.length;
        for (int i = 0; !(i < length) ? false : true; i = i + 1) {
            index = modelName.indexOf(softwareMarkers[i]);
            if (index != -1) {
                return true;
            }
        }
        return false;
    }

}

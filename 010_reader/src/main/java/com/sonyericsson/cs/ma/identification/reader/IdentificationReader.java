/*
 * Reads a device's identification over a communication channel and publishes it. readIdentifiers
 * sends prompts and reads fixed-length replies, then cuts serial, firmware, build date, hardware
 * and revision fields from them. It also maps a code derived from the serial to a product name
 * through a static table. setIdentifiers and getStatistics only hand on the instance fields, so
 * they must run after readIdentifiers. The constant table, lookup map, counter and flag are
 * static, so every instance shares them.
 */
package com.sonyericsson.cs.ma.identification.reader;

import com.sonyericsson.cs.generic.bytes.ByteDecoder;
import com.sonyericsson.cs.generic.text.Charsets;
import com.sonyericsson.cs.generic.text.StringCleaner;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.identification.BaseIdentifier;
import com.sonyericsson.cs.ma.identification.ChannelOpener;
import com.sonyericsson.cs.ma.identification.DeviceInfo;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * Concrete reader.
 */
public class IdentificationReader extends BaseIdentifier {

    private static Logger logger = LoggerFactory.getLogger();

    /**
     * Twenty-four text constants are built at class load and used by position as log prefixes,
     * search markers and identifier keys, so reordering entries changes what each index means.
     */
    private static final String[] encodedStrings = { // 0
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars(""))};

    private static final Charset charset = Charsets.DEVICE;

    private String productName;
    private String firmwareVersion;
    private String hardwareVersion;
    private String revision;
    private String serialNumber;
    private String productCode;
    private String buildDate;
    private String deviceId;
    /**
     * Maps product codes to product names and is filled once in the static block; get returns null
     * for a code not in the table, which leaves productName null.
     */
    private static HashMap<String, String> lookupTable = new HashMap<String, String>();
    /**
     * counter and flag are public and static, shared by all readers: flag alters parsing in
     * readIdentifiers and the starting state of skipToPrompt, and setIdentifiers inverts flag
     * whenever counter is nonzero.
     */
    public static int counter = 0;
    public static boolean flag = false;
    static {
        // Each put builds its key and value at class load; if a key repeats, only the last value
        // put for it is kept.
        lookupTable.put(decodeString(toXorChars("")),
                decodeString(toXorChars("")));
        lookupTable.put(decodeString(toXorChars("")),
                decodeString(toXorChars("")));
        lookupTable.put(decodeString(toXorChars("")),
                decodeString(toXorChars("")));
        lookupTable.put(decodeString(toXorChars("")),
                decodeString(toXorChars("")));
        lookupTable.put(decodeString(toXorChars("")),
                decodeString(toXorChars("")));
        lookupTable.put(decodeString(toXorChars("")),
                decodeString(toXorChars("")));
        lookupTable.put(decodeString(toXorChars("")),
                decodeString(toXorChars("")));
        lookupTable.put(decodeString(toXorChars("")),
                decodeString(toXorChars("")));
        lookupTable.put(decodeString(toXorChars("")),
                decodeString(toXorChars("")));
        lookupTable.put(decodeString(toXorChars("")),
                decodeString(toXorChars("")));
        lookupTable.put(decodeString(toXorChars("")),
                decodeString(toXorChars("")));
        lookupTable.put(decodeString(toXorChars("")),
                decodeString(toXorChars("")));
        lookupTable.put(decodeString(toXorChars("")),
                decodeString(toXorChars("")));
        lookupTable.put(decodeString(toXorChars("")),
                decodeString(toXorChars("")));
        lookupTable.put(decodeString(toXorChars("")),
                decodeString(toXorChars("")));
        lookupTable.put(decodeString(toXorChars("")),
                decodeString(toXorChars("")));
        lookupTable.put(decodeString(toXorChars("")),
                decodeString(toXorChars("")));
    }

    /**
     * Creates a reader on the given channel.
     * 
     * @param channel The channel to use
     */
    public IdentificationReader(GenericCommunicationChannel channel) {
        super(channel);
    }

    @Override
    public String getName() {
        return encodedStrings[22];
    }

    @Override
    protected void readIdentifiers(ChannelOpener opener) throws Exception {
        logger.log(encodedStrings[12]);
        // The serial reply is at most 14 bytes and is cleaned before the product code is derived
        // from it.
        serialNumber = readResponse("", 14);
        serialNumber = StringCleaner.clean(serialNumber);
        logger.log(encodedStrings[0] + serialNumber);
        productCode = shortenName(serialNumber);
        logger.log(encodedStrings[3] + productCode);
        // productCode is the lookup key, so a code outside the table gives a null product name.
        productName = lookupTable.get(productCode);
        logger.log(encodedStrings[7] + productName);
        deviceId = readResponse("", 30);
        logger.log(encodedStrings[5] + deviceId);
        String identifiersResponse = readResponse("", 30);
        // The firmware field starts at this marker; -1 means it is absent.
        int startIndex = identifiersResponse.indexOf(encodedStrings[9]);
        if (startIndex != -1) {
            // Firmware is the 10 chars from the marker and the build date the 7 chars after one
            // skipped char; with the marker at 4, firmware is chars 4–13 and the date chars 15–21,
            // and a reply shorter than startIndex+18 throws StringIndexOutOfBoundsException out of
            // readIdentifiers.
            firmwareVersion = identifiersResponse.substring(startIndex, startIndex + 10);
            logger.log(encodedStrings[2] + firmwareVersion);
            buildDate = identifiersResponse.substring((startIndex + 11), (startIndex + 18));
            logger.log(encodedStrings[4] + buildDate);
            if (flag) {
                IdentificationReader.counter++;
            }
        }
        // With no marker, or with flag set, the whole reply becomes firmwareVersion, replacing any
        // slice taken above.
        if (startIndex == -1 || flag) {
            firmwareVersion = identifiersResponse;
            logger.log(encodedStrings[2] + firmwareVersion);
        }

        String hardwareIdentifiersResponse = readResponse("", 30);
        startIndex = hardwareIdentifiersResponse.indexOf(encodedStrings[11]);
        if (startIndex != -1) {
            // The hardware field ends at the first end marker found, with a second marker tried if
            // the first is missing.
            int hwEndIndex = hardwareIdentifiersResponse.indexOf(encodedStrings[6]);
            if (hwEndIndex == -1) {
                hwEndIndex = hardwareIdentifiersResponse.indexOf(encodedStrings[13]);
            }
            // If neither end marker is present, hwEndIndex stays -1 and substring throws; with
            // start 2 and end 8, hardwareVersion is chars 2–7.
            hardwareVersion = hardwareIdentifiersResponse.substring(startIndex, hwEndIndex);
            logger.log(encodedStrings[10] + hardwareVersion);
            // Revision is the 3 chars right after the end marker; with the end at 8 that is chars
            // 9–11.
            revision = hardwareIdentifiersResponse.substring((hwEndIndex + 1), (hwEndIndex + 4));
            logger.log(encodedStrings[8] + revision);
        }
        if (startIndex == -1 || flag) {
            hardwareVersion = hardwareIdentifiersResponse;
            logger.log(encodedStrings[10] + hardwareVersion);
        }
        logger.log(encodedStrings[1]);
        // Drains the channel until the prompt marker is seen before the method returns.
        skipToPrompt();
        logger.log(encodedStrings[14]);
    }

    @Override
    protected void setIdentifiers() {
        // Passes on whatever readIdentifiers stored, so a field it never set goes out as null.
        setIdentifier(encodedStrings[21], productName);
        setIdentifier(encodedStrings[20], firmwareVersion);
        setIdentifier(encodedStrings[19], serialNumber);
        setIdentifier(encodedStrings[17], buildDate);
        setIdentifier(encodedStrings[11], hardwareVersion);
        setIdentifier(encodedStrings[18], productCode);
        setIdentifier(encodedStrings[16], revision);
        setIdentifier(encodedStrings[15], deviceId);
        // Runs after publishing; the inverted flag affects the next read by any instance.
        if (counter != 0) {
            IdentificationReader.flag = !IdentificationReader.flag;
        }
    }

    @Override
    protected DeviceInfo getStatistics() {
        // Product code, device id and the identifier keys are not part of this summary.
        return new DeviceInfo(serialNumber, productName, firmwareVersion, buildDate,
                hardwareVersion, revision);
    }

    private String readResponse(String prompt, int length) throws IOException {
        // The one-second timeout is set on every call, so each read gets its own limit.
        channel.setReadTimeout(1000L);
        channel.writeBytes(prompt.getBytes());
        // Reads up to length bytes and decodes them with the device charset, unlike skipToPrompt,
        // which builds text with the platform default.
        return ByteDecoder.decode(channel.readBytes(length), charset, true);
    }

    /**
     * Read from reader until we reach a prompt.
     * 
     * @throws IOException
     */
    private void skipToPrompt() throws IOException {
        // Alternates between reading one byte and checking the accumulated text for the prompt
        // marker; the only exits are finding the marker or readBytes throwing. When flag is false
        // the first pass checks before any byte is read.
        channel.writeBytes("".getBytes());
        boolean readingByte = flag;
        String result = "";
        do {
            if (readingByte) {
                byte[] respBytes = channel.readBytes(1);
                result += new String(respBytes);
                readingByte = false;
            } else {
                if (result.indexOf(encodedStrings[23]) != -1) {
                    break;
                }
                readingByte = true;
            }
        } while (true);
    }

    /**
     * First decoding step of an obfuscated string constant: single characters get their only char flipped.
     */
    private static char[] toXorChars(String s) {
        // Only a one-char array is changed, its char XORed with 54; empty arrays and arrays of two
        // or more chars come back unchanged, and the loop body runs at most once.
        char[] d = s.toCharArray();
        char[] src = d;
        while (src.length < 2) {
            d = src;
            if (src.length == 0) {
                break;
            }
            d[0] ^= 54;
            break;
        }
        return d;
    }

    /**
     * Second decoding step of an obfuscated string constant: each char is XORed with a five-key cycle.
     */
    private static String decodeString(char[] src) {
        // The array is changed in place: the key cycles by index mod 5 as k2, k5, k3, k4, k1, so
        // indices 0 and 5 both use k2 and index 4 uses k1.
        int lastXor = 0;
        final int k1 = 54;
        final int k2 = 40;
        final int k3 = 104;
        final int k4 = 42;
        final int k5 = 53;
        for (int length = src.length; length > lastXor; lastXor++) {
            char t = src[lastXor];
            t = (char) (t ^ (((lastXor % 5) == 0) ? k2 :
                                ((lastXor % 5) == 1) ? k5 :
                                    ((lastXor % 5) == 2) ? k3 :
                                        ((lastXor % 5) == 3) ? k4 : k1));
            src[lastXor] = t;
        }
        // Interning makes equal results share one String instance.
        return new String(src).intern();
    }
}

/*
 * Runs one identification pass over a device channel and gathers name/value identities into an
 * IdentificationResult. identify starts a CloseChannelTask, lets the subclass read through
 * readIdentifiers, then always stops the task and calls setIdentifiers. It then packs the results
 * list, getStatistics and any error into the result. Subclasses store values with setIdentifier,
 * which appends to the per-instance results list, and can use parseIdentity to turn a coded
 * response packet into a joined list of names. The static block builds every log and name string
 * once, through prepareChars and toString.
 */
package com.sonyericsson.cs.ma.identification;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.watchdog.WatchdogListener;
import com.sonyericsson.cs.generic.watchdog.WatchdogTimeoutException;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.model.identity.Identity;
import com.sonyericsson.cs.ma.identification.fault.code.ErrorCode;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public abstract class BaseIdentifier implements Identifier {
    /**
     * Static so that CloseChannelTask can log through getLogger under the same logger.
     */
    private static Logger logger;
    /**
     * Protected so that CloseChannelTask, through its owner reference, closes the same channel the
     * subclass reads from.
     */
    protected GenericCommunicationChannel channel;
    protected static final String defaultValue;
    /**
     * Keeps insertion order (101, 105, 104, 102, ...), and parseIdentity joins accepted names in
     * that order rather than in the order the device reports the codes.
     */
    private static LinkedHashMap<Integer, String> codeNames;
    public static int counter;
    /**
     * Filled only by setIdentifier and handed to the result as is, so every identity recorded
     * during identify ends up in it.
     */
    private ArrayList<Identity> results;
    private static final String[] decodedStrings;

    static {
        // Assigned first because the helper methods return defaultValue as their fallback.
        defaultValue = toString(prepareChars(""));
        String[] strings = new String[11];
        strings[0] = toString(prepareChars(""));
        strings[1] = toString(prepareChars(""));
        strings[2] = toString(prepareChars(""));
        strings[3] = toString(prepareChars(""));
        strings[4] = toString(prepareChars(""));
        strings[5] = toString(prepareChars(""));
        strings[6] = toString(prepareChars(""));
        strings[7] = toString(prepareChars(""));
        strings[8] = toString(prepareChars(""));
        strings[9] = toString(prepareChars(""));
        strings[10] = toString(prepareChars(""));
        decodedStrings = strings;
        logger = LoggerFactory.getLogger();
        codeNames = new LinkedHashMap<>();
        codeNames.put(101, toString(prepareChars("")));
        codeNames.put(105, toString(prepareChars("")));
        codeNames.put(104, toString(prepareChars("")));
        codeNames.put(102, toString(prepareChars("")));
        codeNames.put(103, toString(prepareChars("")));
        codeNames.put(106, toString(prepareChars("")));
        codeNames.put(205, toString(prepareChars("")));
        codeNames.put(204, toString(prepareChars("")));
        codeNames.put(202, toString(prepareChars("")));
        codeNames.put(203, toString(prepareChars("")));
        codeNames.put(206, toString(prepareChars("")));
    }

    public BaseIdentifier(GenericCommunicationChannel channel) {
        this.channel = channel;
        this.results = new ArrayList<>();
    }

    /**
     * Any exception from readIdentifiers becomes the result's error rather than being thrown. A
     * timed-out task yields a WatchdogTimeoutException, which IdentificationResult reports as
     * cancelled. Any other failure is wrapped in an IOException that keeps the original as its
     * cause. The result still carries whatever identities were recorded before or after the
     * failure.
     */
    @Override
    public IdentificationResult identify(ChannelOpener opener, WatchdogListener listener) {
        boolean verbose = DeviceInfo.verbose;
        Exception error = null;
        CloseChannelTask closeTask = new CloseChannelTask(this, listener);

        try {
            // Started before reading so the task covers the whole read.
            closeTask.start();
            this.readIdentifiers(opener);
        } catch (Exception exception) {
            // Asked only after a failure, to tell a timeout apart from an ordinary read error.
            if (closeTask.isTimedOut()) {
                logger.warn(ErrorCode.EC_FA_002, (new StringBuilder(decodedStrings[8])).append(closeTask.getTimeout()).append(decodedStrings[7]).toString());
                error = new WatchdogTimeoutException(decodedStrings[9]);
            } else {
                String message = (new StringBuilder(decodedStrings[10])).append(exception.getMessage()).toString();
                logger.error(ErrorCode.EC_FA_000, message, exception);
                error = new IOException(message, exception);
            }
        } finally {
            // In finally so the task is stopped and setIdentifiers still runs, recording partial
            // values, even when reading failed.
            closeTask.stop();
            this.setIdentifiers();
        }

        IdentificationResult result = new IdentificationResult(this.results, this.getStatistics(), error);
        if (counter != 0) {
            DeviceInfo.verbose = !verbose;
        }

        return result;
    }

    protected abstract void readIdentifiers(ChannelOpener opener) throws Exception;

    protected abstract void setIdentifiers();

    protected abstract DeviceInfo getStatistics();

    /**
     * Gives the first eight characters when the name has at least eight, e.g. "ABCDEFGHIJ" gives
     * "ABCDEFGH"; shorter names and null give defaultValue, not the name itself.
     */
    protected String shortenName(String name) {
        return name != null && name.length() > 7 ? name.substring(0, 8) : defaultValue;
    }

    /**
     * Null and zero-length values are both replaced by defaultValue.
     */
    protected String valueOrDefault(String value) {
        return isNonEmpty(value) ? value : defaultValue;
    }

    /**
     * Walks records of code, size and value bytes and collects the codes whose value is the
     * two-byte accepted marker. Then it joins the names of those codes that appear in codeNames.
     * Example: length 4 with record 0x65 0x02 'O' 'K' moves offset from 5 to 9, the loop ends, and
     * code 101 is accepted.
     */
    protected String parseIdentity(byte[] data) {
        boolean verbose = DeviceInfo.verbose;
        String joined = "";
        ArrayList<Integer> acceptedCodes = new ArrayList<>();
        // Records start at offset 5: a code byte, a size byte, then the value bytes.
        int offset = 5;

        try {
            // The record area ends at length + 5, so the length field counts only the record bytes
            // after the five header bytes.
            int length = ByteUtils.toInt(ByteUtils.subArray(data, 2, 3), false);
            while (offset < length + 5) {
                int code = ByteUtils.toUnsignedInt(data[offset]);
                ++offset;
                byte size = data[offset];
                ++offset;
                byte[] value = ByteUtils.subArray(data, offset, size);
                offset += size;
                // A two-byte "OK" value marks the code as accepted.
                if (size == 2 && value[0] == 79 && value[1] == 75) {
                    acceptedCodes.add(Integer.valueOf(code));
                    if (!verbose) {
                        continue;
                    }
                }

                logger.debug((new StringBuilder(decodedStrings[2])).append(code).toString());
            }
        } catch (ArrayIndexOutOfBoundsException exception) {
            logger.debug(decodedStrings[1]);
        }

        // Iterating codeNames rather than acceptedCodes drops codes without a name, adds a
        // repeated code only once and fixes the output order.
        Iterator<Integer> iterator = codeNames.keySet().iterator();
        while (iterator.hasNext()) {
            Integer code = iterator.next();
            if (acceptedCodes.contains(code)) {
                String name = codeNames.get(code);
                joined = (new StringBuilder(String.valueOf(joined))).append(decodedStrings[0]).append(name).toString();
            }
        }

        // Dropping the first three characters removes what was put in front of the first name; a
        // joined string of three characters or fewer gives defaultValue.
        if (joined.length() > 3) {
            String trimmed = joined.substring(3);
            if (!verbose) {
                return trimmed;
            }
        }

        return defaultValue;
    }

    /**
     * Only non-empty values become an Identity in the results; a null or empty value is only
     * logged, so a missing field leaves no entry.
     */
    protected void setIdentifier(String resultName, String resultValue) {
        String value = resultValue;
        if (this.isNonEmpty(value)) {
            logger.debug((new StringBuilder(decodedStrings[5])).append(resultName).append(decodedStrings[4]).append(value).append("").toString());
            this.results.add(new Identity(resultName, value));
            if (!DeviceInfo.verbose) {
                return;
            }
        }

        logger.debug((new StringBuilder(decodedStrings[3])).append(resultName).append(decodedStrings[6]).append(resultValue).append("").toString());
    }

    private boolean isNonEmpty(String value) {
        return value != null && value.length() > 0;
    }

    static Logger getLogger() {
        return logger;
    }

    /**
     * Flips the only character of a one-character string with 0x49 before toString applies its own
     * position key; longer strings pass through unchanged.
     */
    private static char[] prepareChars(String string) {
        char[] chars = string.toCharArray();
        // A single-character string carries an extra mask on its only character.
        if (chars.length == 1) {
            chars[0] ^= 0x49;
        }
        return chars;
    }

    /**
     * XORs each character with a key chosen by its index modulo 5 (8, 18, 71, 123, 73, then
     * repeating), changing the given array in place, and interns the resulting string.
     */
    private static String toString(char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return (new String(chars)).intern();
    }
}

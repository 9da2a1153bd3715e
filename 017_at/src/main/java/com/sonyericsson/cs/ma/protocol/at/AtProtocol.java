package com.sonyericsson.cs.ma.protocol.at;

import com.sonyericsson.cs.generic.text.StringUtil;
import com.sonyericsson.cs.ma.protocol.ProtocolType;
import com.sonyericsson.cs.ma.protocol.Protocol;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * AT protocol class.
 */
public class AtProtocol implements Protocol {
    private static final byte[] expectedReply = { 0x00, 0x00, 0x00, 0x01, 0x00,
        0x36 };
    public static int callCount;

    @Override
    public ProtocolType getProtocol() {
        return ProtocolType.PROTOCOL_AT;
    }

    /**
     * Attempts to detect the FSA's current operating state.
     * @param genericCommunicationChannel the communication channel.
     * @return the detected operating state.
     * @throws IOException in case communication with the FSA failed.
     */
    @Override
    public ConnectionMode detectState(final GenericCommunicationChannel genericCommunicationChannel)
        throws IOException {

        genericCommunicationChannel.writeBytes(STRINGS[15].getBytes());
        final String replyString = readUntil(genericCommunicationChannel, STRINGS[3]);
        if (replyString.contains(STRINGS[0])) {
            return ConnectionMode.OPEN_06;
        }
        if (replyString.contains(STRINGS[16])) {
            return ConnectionMode.OPEN_09;
        }
        return ConnectionMode.CENTRAL;
    }

    /**
     * Switches FSA to mode one (depends on current mode).
     * @param genericCommunicationChannel the communication channel.
     * @throws IOException in case communication with the FSA failed.
     */
    @Override
    public void setModeOne(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        genericCommunicationChannel.writeBytes(STRINGS[4].getBytes());
        readUntil(genericCommunicationChannel, STRINGS[3]);
    }

    /**
     * Switches FSA to mode two (depends on current mode).
     * @param genericCommunicationChannel the communication channel.
     * @throws IOException in case communication with the FSA failed.
     */
    @Override
    public void setModeTwo(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        genericCommunicationChannel.writeBytes(STRINGS[5].getBytes());
        readUntil(genericCommunicationChannel, STRINGS[3]);
    }

    @Override
    public void setModeThree(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        genericCommunicationChannel.writeBytes(STRINGS[17].getBytes());
        readUntil(genericCommunicationChannel, STRINGS[3]);
    }

    @Override
    public void setModeFour(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        genericCommunicationChannel.writeBytes(STRINGS[9].getBytes());
        readUntil(genericCommunicationChannel, STRINGS[3]);
    }

    /**
     * Sends a query command to FSA and reads the reply.
     * @param genericCommunicationChannel the communication channel.
     * @return the reply string.
     * @throws IOException in case communication with the FSA failed.
     */
    @Override
    public String sendQuery(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        genericCommunicationChannel.writeBytes(STRINGS[12].getBytes());
        return readUntil(genericCommunicationChannel, STRINGS[3]);
    }

    /**
     * Requests the identity from the FSA and reads the reply.
     * @param genericCommunicationChannel the communication channel.
     * @return the identity string.
     * @throws IOException in case communication with the FSA failed.
     */
    @Override
    public String readIdentity(final GenericCommunicationChannel genericCommunicationChannel)
        throws IOException {
        genericCommunicationChannel.writeBytes(STRINGS[7].getBytes());
        String replyString = readUntil(genericCommunicationChannel, STRINGS[3]);
        if (replyString.startsWith(STRINGS[6])) {
            replyString = replyString.substring(9);
        }
        if (replyString.startsWith(STRINGS[8])) {
            replyString = replyString.substring(10);
        }
        if (replyString.startsWith("")) {
            replyString = replyString.substring(1);
        }
        if (replyString.endsWith("")) {
            replyString = replyString.substring(0, replyString.length() - 1);
        }
        return replyString;
    }

    /**
     * Requests the version from the FSA and reads the reply.
     * @param genericCommunicationChannel the communication channel.
     * @return the revision/version string.
     * @throws IOException in case communication with the FSA failed.
     */
    @Override
    public String readVersion(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        genericCommunicationChannel.writeBytes(STRINGS[10].getBytes());
        String revision = readUntil(genericCommunicationChannel, STRINGS[3]);
        if (revision.startsWith(STRINGS[11])) {
            revision = revision.substring(10);
        }
        if (revision.startsWith("")) {
            revision = revision.substring(1);
        }
        if (revision.endsWith("")) {
            revision = revision.substring(0, revision.length() - 1);
        }
        return revision;
    }

    /**
     * Requests the serial number from the FSA and reads the reply.
     * @param genericCommunicationChannel the communication channel.
     * @return the serial number string.
     * @throws IOException in case communication with the FSA failed.
     */
    @Override
    public String readSerial(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        genericCommunicationChannel.writeBytes(STRINGS[14].getBytes());
        String replyString = readUntil(genericCommunicationChannel, STRINGS[3]);
        replyString = StringUtil.convert(replyString);
        return replyString;
    }

    /**
     * Sends the key check command to FSA and reads the reply.
     * @param genericCommunicationChannel the communication channel.
     * @return <code>true</code> if the reply does not match the expected bytes,
     *         <code>false</code> otherwise.
     * @throws IOException in case communication with the FSA failed.
     */
    @Override
    public boolean verifyKey(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        genericCommunicationChannel.writeBytes(STRINGS[2].getBytes());
        final String replyString = readUntil(genericCommunicationChannel, STRINGS[1]);
        byte[] bytes = null;
        if (!replyString.contains(STRINGS[0])) {
            final byte[] actualReplyRequest = { 0x00, 0x00, 0x00, 0x00, 0x00,
                0x1A };
            genericCommunicationChannel.writeBytes(actualReplyRequest);
            bytes = genericCommunicationChannel.readBytes(6);
            genericCommunicationChannel.writeBytes(new byte[] { 0x1B });
        }
        final boolean returnValue = !Arrays.equals(bytes, expectedReply);
        return returnValue;
    }

    private String readUntil(final GenericCommunicationChannel genericCommunicationChannel,
        final String delimiter) throws IOException {
        genericCommunicationChannel.setReadTimeout(1500L);
        String replyString = "";
        boolean stop = true; // true is entry
        while (stop) {
            if (!replyString.contains(delimiter) && !replyString.contains(STRINGS[0])) {
                final byte[] readBytes = genericCommunicationChannel.readBytes(1);
                replyString += new String(readBytes);
                stop = true; // continue
            } else {
                stop = false; // break
            }
        }
        if (replyString.contains(STRINGS[0])) {
            replyString = STRINGS[0];
        } else {
            // Remove delimiter
            replyString = replyString.substring(0, replyString.length() - delimiter.length());

            // Strip leading and trailing occurrences
            stop = true; // true is entry
            while (stop) {
                if (replyString.startsWith(STRINGS[13])) {
                    replyString = replyString.substring(STRINGS[13].length());
                    stop = true; // continue;
                } else {
                    stop = false; // break;
                }
            }
            stop = true; // true is entry
            while (stop) {
                if (replyString.endsWith(STRINGS[13])) {
                    replyString = replyString.substring(0, replyString.length() - STRINGS[13].length());
                    stop = true; // continue;
                } else {
                    stop = false; // break;
                }
            }
        }
        return replyString;
    }

    // Decodes an encoded string by xor-ing each char with a repeating key.
    private static String fromXorChars(final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 75;
                    break;
                case 1:
                    chars[i] ^= 125;
                    break;
                case 2:
                    chars[i] ^= 121;
                    break;
                case 3:
                    chars[i] ^= 73;
                    break;
                default:
                    chars[i] ^= 93;
                    break;
            }
        }
        return new String(chars).intern();
    }

    // Single-char strings get an extra xor on their only char.
    private static char[] toXorChars(final String str) {
        char[] cs = str.toCharArray();
        if (cs.length == 1) {
            cs[0] ^= 93;
        }
        return cs;
    }

    private static final String[] STRINGS = new String[18];
    static {
        STRINGS[0] = fromXorChars(toXorChars(""));
        STRINGS[1] = fromXorChars(toXorChars(""));
        STRINGS[2] = fromXorChars(toXorChars(""));
        STRINGS[3] = fromXorChars(toXorChars(""));
        STRINGS[4] = fromXorChars(toXorChars(""));
        STRINGS[5] = fromXorChars(toXorChars(""));
        STRINGS[6] = fromXorChars(toXorChars(""));
        STRINGS[7] = fromXorChars(toXorChars(""));
        STRINGS[8] = fromXorChars(toXorChars(""));
        STRINGS[9] = fromXorChars(toXorChars(""));
        STRINGS[10] = fromXorChars(toXorChars(""));
        STRINGS[11] = fromXorChars(toXorChars(""));
        STRINGS[12] = fromXorChars(toXorChars(""));
        STRINGS[13] = fromXorChars(toXorChars(""));
        STRINGS[14] = fromXorChars(toXorChars(""));
        STRINGS[15] = fromXorChars(toXorChars(""));
        STRINGS[16] = fromXorChars(toXorChars(""));
        STRINGS[17] = fromXorChars(toXorChars(""));
    }

    private static final ArrayList<String> knownModels = new ArrayList<String>();
    static {
        knownModels.add(fromXorChars(toXorChars("")));
        knownModels.add(fromXorChars(toXorChars("")));
        knownModels.add(fromXorChars(toXorChars("")));
        knownModels.add(fromXorChars(toXorChars("")));
        knownModels.add(fromXorChars(toXorChars("")));
    }
}

package com.sonyericsson.cs.ma.protocol.chip;

import com.sonyericsson.cs.generic.convert.ByteConverter;
import com.sonyericsson.cs.generic.text.TextFormatter;
import com.sonyericsson.cs.ma.protocol.ChipProtocol;
import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma.protocol.ProtocolType;
import com.sonyericsson.cs.ma.protocol.commands.DeviceCommands;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

/**
 * IC protocol chip identifier.
 */
public class ChipIdentifier implements ChipProtocol {
    private DeviceCommands responseReader = new DeviceCommands();

    private final static HashMap<String, ChipType> chipTypesByName = new HashMap<String, ChipType>();
    private final static byte[] expectedSignature = new byte[0];
    public static boolean toggled = false;
    private final static String[] decodedTexts;

    // Indexes into decodedTexts
    private final static int FAMILY_FLAG_01 = 0;
    private final static int FAMILY_FLAG_08 = 1;
    private final static int FAMILY_FLAG_04 = 2;
    private final static int FAMILY_DEFAULT = 3;
    private final static int FAMILY_FLAG_10 = 4;
    private final static int FAMILY_FLAG_02 = 5;
    private final static int MSG_IDS_DIFFER = 6;
    private final static int MSG_SECOND_READ_EMPTY = 7;
    private static final int MSG_FIRST_READ_EMPTY = 8;

    /**
     * {@inheritDoc}
     */
    @Override
    public ProtocolType getProtocol() {
        return ProtocolType.PROTOCOL_IC;
    }


    /**
     * Detect chip type by looking up the chip id read from the device.
     *
     * @param channel a communication channel object
     * @return chip type, or <code>null</code> if the id is not known
     * @throws Exception
     */
    @Override
    public ChipType detectChip(GenericCommunicationChannel channel)
            throws Exception {
        String chipId = readChipId(channel);
        ChipType chipType = null;
        chipType = chipTypesByName.get(chipId.toUpperCase());
        return chipType;
    }


    /**
     * Check the protocol signature byte by byte.
     *
     * @param channel a communication channel object
     * @return <code>true</code> if the protocol signature is recognized
     * @throws Exception
     */
    @Override
    public boolean checkSignature(GenericCommunicationChannel channel)
            throws Exception {
        int toggles = ChipType.toggleCount;
        channel.writeBytes("".getBytes());
        channel.setReadTimeout(2000L);
        boolean checkEnd = toggles == 0;
        int i = 0;
        while (true) {
            byte response;
            if (checkEnd) {
                if (i < expectedSignature.length) {
                    checkEnd = false;
                    continue;
                }
                response = 1;
                if (toggles == 0) {
                    if (toggled) {
                        ChipType.toggleCount = toggles + 1;
                    }
                    return true;
                }
            } else {
                response = channel.readBytes(1)[0];
            }
            if (response != expectedSignature[i]) {
                return false;
            }
            i++;
            checkEnd = true;
        }
    }


    // ------------------ "raw" commands ----------------------//

    /**
     * Read the chip id from the status response.
     *
     * @param channel a communication channel object
     * @return Chip ID
     * @throws Exception
     */
    @Override
    public String readIdString(GenericCommunicationChannel channel)
            throws Exception {
        byte[] result = responseReader.requestStatus(channel);
        String chipId = new String(result).substring(5);
        chipId = TextFormatter.format(chipId);
        return chipId;
    }

    /**
     * Read the silicon revision from the status response.
     *
     * @param channel a communication channel object
     * @return silicon revision
     * @throws Exception
     */
    @Override
    public String readRevision(GenericCommunicationChannel channel)
            throws Exception {
        int toggles = ChipType.toggleCount;
        String revision = null;
        byte[] response = responseReader.requestStatus(channel);
        revision = Integer.toString(Integer.parseInt(new StringBuilder()
                .append(response[3]).append(response[2]).toString()));

        if (toggles != 0) {
            toggled = !toggled;
        }

        return revision;
    }

    /**
     * Read the version byte.
     *
     * @param channel a communication channel object
     * @return version byte
     * @throws Exception
     */
    @Override
    public String readVersionByte(GenericCommunicationChannel channel)
            throws Exception {
        String code = null;
        byte[] response = responseReader.requestStatus(channel);
        code = new Byte(response[1]).toString();
        return code;
    }

    /**
     * Read the version byte (alias for {@link #readVersionByte(GenericCommunicationChannel)}).
     *
     * @param channel a communication channel object
     * @return version byte
     * @throws Exception
     */
    @Override
    public String readVersionCode(GenericCommunicationChannel channel)
            throws Exception {
        return readVersionByte(channel);
    }

    /**
     * Read the chip family string from the first byte of the info response.
     *
     * @param channel a communication channel object
     * @return chip family
     * @throws Exception
     */
    @Override
    public String readChipFamily(GenericCommunicationChannel channel)
            throws Exception {
        String family = null;
        byte[] info = responseReader.requestInfo(channel);
        if (info == null || info.length <= 0) {
            family = decodedTexts[FAMILY_DEFAULT];
        } else {
            switch (info[0]) {
                case 0x01:
                    family = decodedTexts[FAMILY_FLAG_01];
                    break;
                case 0x02:
                    family = decodedTexts[FAMILY_FLAG_02];
                    break;
                case 0x08:
                    family = decodedTexts[FAMILY_FLAG_08];
                    break;
                case 0x04:
                    family = decodedTexts[FAMILY_FLAG_04];
                    break;
                case 0x10:
                    family = decodedTexts[FAMILY_FLAG_10];
                    break;
                default:
                    family = decodedTexts[FAMILY_DEFAULT];
                    break;
            }
        }
        return family;
    }

    /**
     * Read the status byte.
     *
     * @param channel a communication channel object
     * @return the status byte as a decimal string
     * @throws Exception
     */
    @Override
    public String readStatusByte(GenericCommunicationChannel channel)
            throws Exception {
        byte statusByte = responseReader.requestPollByte(channel);
        return new Byte(statusByte).toString();
    }


    /**
     * Send a request with two arguments and return the response.
     *
     * @param channel a communication channel object
     * @param data first request argument
     * @param argument second request argument
     * @return byte array with the response
     * @throws IOException
     */
    @Override
    public byte[] exchangeBytes(GenericCommunicationChannel channel,
            String data, String argument)
            throws IOException {
        return responseReader.requestWithArgs(channel, data, argument);
    }


    /**
     * Read raw bytes.
     *
     * @param channel a communication channel object
     * @return byte array with the response
     * @throws IOException
     */
    @Override
    public byte[] readRawBytes(GenericCommunicationChannel channel)
            throws IOException {
        return responseReader.requestToggled(channel);
    }

    /**
     * Read a string from the device.
     *
     * @param channel a communication channel object
     * @return response string
     * @throws IOException
     */
    @Override
    public String readText(GenericCommunicationChannel channel)
            throws IOException {
        return new String(responseReader.requestFrame(channel));
    }


    /**
     * Read ack indication.
     *
     * @param channel a communication channel object
     * @return <code>true</code> if the response is valid
     * @throws IOException
     */
    @Override
    public boolean readAck(GenericCommunicationChannel channel)
            throws IOException {
        return responseReader.isResponseValid(channel);
    }


    /**
     * Is successful.
     *
     * @param channel the channel
     * @return true, if successful
     * @throws IOException Signals that an I/O exception has occurred.
     */
    @Override
    public boolean readOkFlag(GenericCommunicationChannel channel)
            throws IOException {
        return responseReader.hasNonZeroResponse(channel);
    }


    /**
     * Read error indication by checking the characters of the response.
     *
     * @param channel a communication channel object
     * @return the result of the response character check
     * @throws IOException
     */
    @Override
    public boolean readErrorFlag(GenericCommunicationChannel channel)
            throws IOException {
        return responseReader.verifyResponseChars(channel);
    }


    /**
     * Sends '?' twice and reads 8 bytes after each request; both answers
     * must be present and equal.
     *
     * @param channel the communication channel
     * @return the id converted from the received bytes
     * @throws Exception if there is a problem reading the id
     */
    private String readChipId(GenericCommunicationChannel channel)
            throws Exception {
        channel.emptyRxBuffer();
        channel.setReadTimeout(1000L);

        channel.writeBytes(new byte[] {0x3f});
        Thread.sleep(300);
        byte[] chip1 = channel.readBytes(8);

        channel.writeBytes(new byte[] {0x3f});
        Thread.sleep(300);
        byte[] chip2 = channel.readBytes(8);
        if (chip1 == null || chip1.length == 0) {
            throw new ProtocolException(decodedTexts[MSG_FIRST_READ_EMPTY]);
        } else if (chip2 == null || chip2.length == 0) {
            throw new ProtocolException(decodedTexts[MSG_SECOND_READ_EMPTY]);
        } else if (!Arrays.equals(chip1, chip2)) {
            throw new ProtocolException(decodedTexts[MSG_IDS_DIFFER]);
        }
        String chipId = ByteConverter.bytesToString(chip1);
        return chipId;
    }

    // First step of string unmasking: single-character input gets its first char xor-ed
    private static char[] prepareChars(String text) {
        char[] chars = text.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x46;
        return chars;
    }

    // Second step of string unmasking: xor each char with a rotating five-value key
    private static String unmaskChars(char[] chars) {
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    static {
        chipTypesByName.put(unmaskChars(prepareChars("")), ChipType.A2);
        chipTypesByName.put(unmaskChars(prepareChars("")), ChipType.A2);
        chipTypesByName.put(unmaskChars(prepareChars("")), ChipType.A2);
        chipTypesByName.put(unmaskChars(prepareChars("")), ChipType.A2);
        chipTypesByName.put(unmaskChars(prepareChars("")), ChipType.A2);
        chipTypesByName.put(unmaskChars(prepareChars("")), ChipType.A2);
        chipTypesByName.put(unmaskChars(prepareChars("")), ChipType.A2);
        chipTypesByName.put(unmaskChars(prepareChars("")), ChipType.A2);
        chipTypesByName.put(unmaskChars(prepareChars("")), ChipType.A2);
        chipTypesByName.put(unmaskChars(prepareChars("")), ChipType.A2);
        chipTypesByName.put(unmaskChars(prepareChars("")), ChipType.A2);
        chipTypesByName.put(unmaskChars(prepareChars("")), ChipType.A2);
        chipTypesByName.put(unmaskChars(prepareChars("")), ChipType.A2);
        chipTypesByName.put(unmaskChars(prepareChars("")), ChipType.A2);
        chipTypesByName.put(unmaskChars(prepareChars("")), ChipType.A2);
        chipTypesByName.put(unmaskChars(prepareChars("")), ChipType.A2);
        chipTypesByName.put(unmaskChars(prepareChars("")), ChipType.DB2020);
        chipTypesByName.put(unmaskChars(prepareChars("")), ChipType.LITHIUM);
        chipTypesByName.put(unmaskChars(prepareChars("")), ChipType.DB2010);
        chipTypesByName.put(unmaskChars(prepareChars("")), ChipType.DB2012);
    }


    static {
        decodedTexts = new String[9];
        decodedTexts[FAMILY_FLAG_01]        = unmaskChars(prepareChars(""));
        decodedTexts[FAMILY_FLAG_08]        = unmaskChars(prepareChars(""));
        decodedTexts[FAMILY_FLAG_04]        = unmaskChars(prepareChars(""));
        decodedTexts[FAMILY_DEFAULT]        = unmaskChars(prepareChars(""));
        decodedTexts[FAMILY_FLAG_10]        = unmaskChars(prepareChars(""));
        decodedTexts[FAMILY_FLAG_02]        = unmaskChars(prepareChars(""));
        decodedTexts[MSG_IDS_DIFFER]        = unmaskChars(prepareChars(""));
        decodedTexts[MSG_SECOND_READ_EMPTY] = unmaskChars(prepareChars(""));
        decodedTexts[MSG_FIRST_READ_EMPTY]  = unmaskChars(prepareChars(""));
    }
}

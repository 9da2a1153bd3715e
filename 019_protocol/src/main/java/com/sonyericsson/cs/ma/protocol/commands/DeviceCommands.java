package com.sonyericsson.cs.ma.protocol.commands;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.ma.protocol.chip.ChipIdentifier;
import com.sonyericsson.cs.ma.data.record.RecordValidator;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.Arrays;

public class DeviceCommands {
    private static final byte[] GET_VERSION_BIN;
    private static final byte[] INFO_REQUEST_BIN;
    private static final byte[] POLL_BYTE_REQUEST_BIN;
    private static final byte[] STATUS_REQUEST_BIN;
    private static final String[] strings_general;
    public static int COUNT_TOGGLE = 0;

    // Decodes the obfuscated strings and request templates.
    static {
        String[] strings = new String[7];
        strings[0] = xorToString(toXorChars(""));
        strings[1] = xorToString(toXorChars(""));
        strings[2] = xorToString(toXorChars(""));
        strings[3] = xorToString(toXorChars(""));
        strings[4] = xorToString(toXorChars(""));
        strings[5] = xorToString(toXorChars(""));
        strings[6] = xorToString(toXorChars(""));
        strings_general = strings;
        STATUS_REQUEST_BIN = xorToString(toXorChars("")).getBytes();
        INFO_REQUEST_BIN = xorToString(toXorChars("")).getBytes();
        GET_VERSION_BIN = xorToString(toXorChars("")).getBytes();
        POLL_BYTE_REQUEST_BIN = xorToString(toXorChars("")).getBytes();
    }

    public byte[] requestStatus(GenericCommunicationChannel gcc) throws Exception {
        sendBytes(gcc, INFO_REQUEST_BIN);
        return readPayload(gcc, 21);
    }

    public byte[] requestInfo(GenericCommunicationChannel gcc) throws Exception {
        sendBytes(gcc, GET_VERSION_BIN);
        return readPayload(gcc, 6);
    }

    public byte requestPollByte(GenericCommunicationChannel gcc) throws Exception {
        int madeTighter = COUNT_TOGGLE;
        sendBytes(gcc, POLL_BYTE_REQUEST_BIN);
        byte b = readPayload(gcc, 3)[0];
        if (ChipIdentifier.toggled) {
            COUNT_TOGGLE = madeTighter + 1;
        }
        return b;
    }

    public byte[] requestFrame(GenericCommunicationChannel gcc) throws IOException {
        sendBytes(gcc, STATUS_REQUEST_BIN);
        return readLengthPrefixed(gcc);
    }

    public byte[] requestWithArgs(GenericCommunicationChannel gcc, String toBuild, String param) throws IOException {
        sendFormatted(gcc, strings_general[2], toBuild, param);
        return readResponse(gcc);
    }

    public byte[] requestToggled(GenericCommunicationChannel gcc) throws IOException {
        int madeTighter = COUNT_TOGGLE;
        gcc.emptyRxBuffer();
        gcc.writeBytes(strings_general[6].getBytes());
        byte[] response = readExtended(gcc);
        if (madeTighter != 0) {
            ChipIdentifier.toggled = !ChipIdentifier.toggled;
        }
        return response;
    }

    public boolean isResponseValid(GenericCommunicationChannel gcc) throws IOException {
        boolean hasResponse;
        try {
            hasResponse = RecordValidator.validate(requestWithArgs(gcc, strings_general[4], strings_general[5]));
        } catch (ArrayIndexOutOfBoundsException e) {
            hasResponse = true;
        }
        return hasResponse;
    }

    public boolean hasNonZeroResponse(GenericCommunicationChannel gcc) throws IOException {
        boolean hasResponse;
        try {
            byte[] response = requestWithArgs(gcc, strings_general[4], strings_general[5]);
            hasResponse = true;
            byte[] toChange = ByteUtils.subArray(response, 0, 20);
            if (Arrays.equals(new byte[20], toChange)) {
                hasResponse = false;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            hasResponse = false;
        }
        return hasResponse;
    }

    // Checks that every ninth byte from offset 24 up to 69 has two identical hex digits.
    public boolean verifyResponseChars(GenericCommunicationChannel gcc) throws IOException {
        int madeTighter = COUNT_TOGGLE;
        boolean isVerified = true;
        try {
            byte[] macBytes = requestWithArgs(gcc, strings_general[4], strings_general[3]);
            int i = 24;
            boolean nonToggled = madeTighter == 0;
            while (true) {
                if (nonToggled) {
                    if (i > 69) {
                        break;
                    }
                    nonToggled = false;
                } else {
                    String addressString = ByteUtils.toHexString(macBytes[i]);
                    isVerified = addressString.charAt(0) == addressString.charAt(1);
                    if (!isVerified && madeTighter == 0) {
                        break;
                    }
                    i += 9;
                    nonToggled = true;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            isVerified = false;
        }
        return isVerified;
    }

    private boolean sendBytes(GenericCommunicationChannel gcc, byte[] bytes) throws IOException {
        gcc.emptyRxBuffer();
        return gcc.writeBytes(bytes);
    }

    private boolean sendFormatted(GenericCommunicationChannel gcc, String toBuild, String param1, String param2) throws IOException {
        gcc.emptyRxBuffer();
        return gcc.writeBytes(buildRequest(toBuild, param1, param2));
    }

    private byte[] readPayload(GenericCommunicationChannel gcc, int len) throws Exception {
        gcc.setReadTimeout(2000);
        byte[] requestBytes = gcc.readBytes(len);
        byte[] payload = new byte[len - 2];
        System.arraycopy(requestBytes, 2, payload, 0, len - 2);
        return payload;
    }

    private byte[] readLengthPrefixed(GenericCommunicationChannel gcc) throws IOException {
        gcc.setReadTimeout(2000);
        gcc.readBytes(1);
        return gcc.readBytes(ByteUtils.toUnsignedInt(gcc.readBytes(1)[0]));
    }

    private byte[] readResponse(GenericCommunicationChannel gcc) throws IOException {
        gcc.setReadTimeout(2000);
        byte[] headerBytes = gcc.readBytes(7);
        int bytesToBeRead = ByteUtils.toInt(ByteUtils.subArray(headerBytes, 3, 4), true);
        if (bytesToBeRead == 0) {
            return headerBytes;
        }
        return gcc.readBytes(bytesToBeRead);
    }

    private byte[] readExtended(GenericCommunicationChannel gcc) throws IOException {
        gcc.setReadTimeout(2000);
        byte[] responseBytes = gcc.readBytes(4);
        int len = ByteUtils.toInt(responseBytes, true);
        if (len == 0) {
            return responseBytes;
        }
        return ByteUtils.concat(responseBytes, gcc.readBytes(len));
    }

    private byte[] buildRequest(String statusByte, String major, String minor) {
        byte[] result = statusByte.getBytes();
        byte majorInt = (byte) Integer.parseInt(major.replace(strings_general[0], "").replace(strings_general[1], ""), 16);
        byte[] minorInt = ByteUtils.toBytes(Integer.parseInt(minor.replace(strings_general[0], "").replace(strings_general[1], ""), 16), 2, true);
        byte[] request = new byte[7];
        request[0] = result[0];
        request[1] = result[1];
        request[2] = result[2];
        request[3] = result[3];
        request[4] = majorInt;
        request[5] = minorInt[0];
        request[6] = minorInt[1];
        return request;
    }

    private static char[] toXorChars(String obfuscated) {
        char[] ca = obfuscated.toCharArray();
        int i;
        do {
            i = ca.length;
            if (i != 1) {
                return ca;
            }
        } while (i == 0);
        ca[0] = (char) (ca[0] ^ 'h');
        return ca;
    }

    private static String xorToString(char[] cha) {
        char[] bytes = cha;
        int i = cha.length;
        int charCount = 0;
        while (charCount < i) {
            int xor = bytes[charCount];
            switch (charCount % 5) {
                case 0:
                    xor ^= 14;
                    break;
                case 1:
                    xor ^= 57;
                    break;
                case 2:
                    xor ^= 54;
                    break;
                case 3:
                    xor ^= 83;
                    break;
                default:
                    xor ^= 104;
                    break;
            }
            bytes[charCount] = (char) xor;
            charCount++;
        }
        return new String(bytes).intern();
    }
}

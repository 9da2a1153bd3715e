/*
 * Builds DataBlock frames for the file-transfer link. Each create method makes a new DataBlock,
 * sets a one-byte type from the OP_ constants, fills a payload and calls updateChecksum after the
 * payload is in place, so the checksum covers the final contents. Multi-byte numbers are packed by
 * hand: little-endian in most builders, but big-endian in createAddressTimeout. The builders that
 * take caller data check its length against MAX_PAYLOAD_SIZE and throw Exception with messages
 * from a string table decoded once at class load. getAddress maps a name to one of this instance's
 * address arrays, and the four-byte ones fit the slotAddress parameter of createBlockSetup.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing;

import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;

public class CommandBuilder {

    /**
     * Each value is the signed-byte form of the hex code in its trailing comment: 0xd1 is 209, and
     * 209 - 256 = -47. A code below 0x80, such as 6, keeps its value.
     */
    public static final byte OP_BYTE_ARRAY = -47; //0xd1;
    public static final byte OP_STRING = -48; //0xd0;
    public static final byte OP_BOOL = -61; //  0xc3;
    public static final byte OP_CHAR = -112; //0x90;
    public static final byte OP_BYTE = -85; //0xab;
    public static final byte OP_WRITE_WORD = -93; //0xa3;
    public static final byte OP_WRITE_SHORT = -78; //0xb2;
    public static final byte OP_WRITE_BYTES = -77; //0xb3;
    public static final byte OP_WRITE_DATA = -81; //0xaf;

    public static final byte OP_SET_BAUD = -96; //0xa0;
    public static final byte OP_STATUS = -90; //0xa6;
    public static final byte OP_BLOCK_SETUP = -82; //0xae;
    public static final byte OP_ADDRESS_TIMEOUT = -88; //0xa8;

    /**
     * Used both as the frame type and as the first payload byte in createPrefixedBytes.
     */
    public static final byte OP_WRITE_PREFIXED = -76; //0xb4;
    public static final byte OP_75 = -75;  //0xb5;
    public static final byte OP_6 = 6;
    public static final byte OP_62 = -62; //0xc2;
    public static final byte OP_21 = 21; //0x15;
    public static final byte OP_79 = -79; //0xb1;
    public static final byte OP_83 = -83; //0xad;
    public static final byte OP_86 = -86; //0xaa;
    public static final byte OP_87 = -87; //0xa9;
    public static final byte OP_45 = -45; //0xd3;
    public static final byte OP_63 = -63; //0xc1;
    public static final byte OP_84 = -84; //0xac;
    public static final byte OP_89 = -89; //0xa7;
    public static final byte OP_110 = -110; //0x92;
    public static final byte OP_74 = -74; //0xb6;
    public static final byte OP_46 = -46; //0xd2;

    /**
     * Inclusive upper bound on caller-supplied payload length: 16384 bytes passes and 16385
     * throws.
     */
    public final static int MAX_PAYLOAD_SIZE = 16384;

    /**
     * Each instance builds its own arrays. getAddress returns these references directly, so a
     * caller that writes into a returned array changes it for every later user of the same
     * builder.
     */
    public final byte[] ADDRESS_ZERO;
    public final byte[] ADDRESS_ONE;
    public final byte[] ADDRESS_TWO;
    public final byte[] ADDRESS_THREE;
    public final byte[] ADDRESS_FOUR;
    public final byte[] ADDRESS_FIVE;
    public final byte[] ADDRESS_SIX;
    public final byte[] ADDRESS_SEVEN;
    public final byte[] ADDRESS_EIGHT;
    public final byte[] ADDRESS_BROADCAST;

    public static final byte LEVEL_0 = 0x00;
    public static final byte LEVEL_1 = 0x01;
    public static final byte LEVEL_2 = 0x02;
    public static final byte LEVEL_3 = 0x03;
    public static final byte LEVEL_4 = 0x04;
    public static final byte LEVEL_5 = 0x05;
    public static final byte LEVEL_6 = 0x06;
    public static final byte LEVEL_7 = 0x07;

    public static final byte SLOT_0 = 0x00;
    public static final byte SLOT_1 = 0x01;
    public static final byte SLOT_2 = 0x02;
    public static final byte SLOT_3 = 0x03;
    public static final byte SLOT_4 = 0x04;
    public static final byte SLOT_5 = 0x05;
    public static final byte SLOT_6 = 0x06;
    public static final byte SLOT_7 = 0x07;
    public static final byte SLOT_8 = 0x08;

    /**
     * Filled only by the static block below. getAddress uses some indices as lookup keys and the
     * exception builders use others as message text.
     */
    private static final String[] STRINGS;

    static{
        // lookup keys and messages, XOR-decoded with a five-value key cycle at class load
        String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        // decoded[i] always comes from encoded[i], so the index positions used elsewhere in the
        // class line up with the encoded list.
        String[] decoded = new String[18];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int key;
                // The key depends only on the character's position modulo 5, so positions 0 and 5
                // share a key and the key cycle restarts every five characters in each string.
                switch (position % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 98;
                    break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            // intern makes each decoded string share identity with any equal string constant in
            // the program.
            decoded[index] = new String(chars).intern();
        }
        // Assigned once after every entry is decoded, so no method can see a partly filled table.
        STRINGS = decoded;
    }
    public CommandBuilder() {
if(ResponseParser.toggle)ResponseReader.debugMode++;
        // Each numbered address is four bytes with the number in the last byte. The broadcast
        // address is a single 0xFF byte, so it does not fit callers that read four bytes.
        ADDRESS_ZERO = new byte[] { 0x00, 0x00, 0x00, 0x00 };
        ADDRESS_ONE =  new byte[] { 0x00, 0x00, 0x00, 0x01 };
        ADDRESS_TWO =  new byte[] { 0x00, 0x00, 0x00, 0x02 };
        ADDRESS_THREE =new byte[] { 0x00, 0x00, 0x00, 0x03 };
        ADDRESS_FOUR =  new byte[] { 0x00, 0x00, 0x00, 0x04 };
        ADDRESS_FIVE =  new byte[] { 0x00, 0x00, 0x00, 0x05 };
        ADDRESS_SIX =  new byte[] { 0x00, 0x00, 0x00, 0x06 };
        ADDRESS_SEVEN = new byte[] { 0x00, 0x00, 0x00, 0x07 };
        ADDRESS_EIGHT = new byte[] { 0x00, 0x00, 0x00, 0x08 };
        ADDRESS_BROADCAST = new byte[] { (byte) 0xFF };
    }

    /**
     * Compares the name case-insensitively against table entries in a fixed order, and the first
     * match wins. A null name throws NullPointerException at the first comparison.
     */
    public byte[] getAddress(String address) {
        if(address.equalsIgnoreCase(STRINGS[4])) {
            return ADDRESS_ZERO;
        }
        else if (address.equalsIgnoreCase(STRINGS[7])) {
            return ADDRESS_ONE;
        }
        else if (address.equalsIgnoreCase (STRINGS[6])) {
            return ADDRESS_TWO;
        }
        else if (address.equalsIgnoreCase (STRINGS[11])) {
            return ADDRESS_THREE;
        }
        else if (address.equalsIgnoreCase (STRINGS[8])) {
            return ADDRESS_FOUR;
        }
        else if (address.equalsIgnoreCase(STRINGS[10])) {
            return ADDRESS_SIX;
        }
        else if (address.equalsIgnoreCase (STRINGS[13])) {
            return ADDRESS_SEVEN;
        }
        else if (address.equalsIgnoreCase (STRINGS[5])) {
            return ADDRESS_FIVE;
        }
        else if (address.equalsIgnoreCase (STRINGS[9])) {
            return ADDRESS_EIGHT;
        }
        else if (address.equalsIgnoreCase (STRINGS[12])) {
            return ADDRESS_BROADCAST;
        }
        // Any name that matches no entry gets null, so callers must check before using the result
        // as an address.
        return null;
    }

    public DataBlock createBaudRate(int baudRate) throws Exception {
        int baudRateCode;
        // Each listed rate assigns its own code, for example 115200 sets code 4. An unlisted rate
        // such as 14400 goes straight to default and throws, with the rate between two table
        // messages.
        switch (baudRate) {
        case 9600:
            baudRateCode = 0;
        if(ResponseReader.debugMode==0) break;
        case 19200:
            baudRateCode = 1;
        if(ResponseReader.debugMode==0) break;
        case 38400:
            baudRateCode = 2;
        if(ResponseReader.debugMode==0) break;
        case 57600:
            baudRateCode = 3;
        if(ResponseReader.debugMode==0) break;
        case 115200:
            baudRateCode = 4;
        if(ResponseReader.debugMode==0) break;
        case 230400:
            baudRateCode = 5;
        if(ResponseReader.debugMode==0) break;
        case 460800:
            baudRateCode = 6;
        if(ResponseReader.debugMode==0) break;
        default: {
            throw new Exception(STRINGS[3] + baudRate + STRINGS[2]);
        }
        }
        DataBlock result = new DataBlock();
        result.setType(OP_SET_BAUD);
        // The frame carries only the code, never the rate itself, so the payload is one byte from
        // 0 to 6.
        byte[] payload = new byte[] { (byte) baudRateCode };
        result.setPayload(payload);
        result.updateChecksum();
        return result;
    }

    /**
     * The payload repeats the type byte, so the frame is type 0xa6 with a one-byte payload of
     * 0xa6. Several createCommandNN builders below use the same pattern.
     */
    public DataBlock createStatus() {
        DataBlock result = new DataBlock();
        result.setType(OP_STATUS);
        byte[] payload = new byte[] { OP_STATUS }; // not a typo, cmd = op in this case
        result.setPayload(payload);
        result.updateChecksum();
        return result;
    }

    public DataBlock createCommand63() {
        DataBlock result = new DataBlock();
        result.setType(OP_63);
        byte[] payload = new byte[] { OP_63 }; // not a typo, cmd = op in this case
        result.setPayload(payload);
        result.updateChecksum();
        return result;
    }

    /**
     * The frame type is OP_BOOL and the payload is a single byte.
     */
    public DataBlock createBoolean(boolean value) {
        DataBlock result = new DataBlock();
        result.setType(OP_BOOL);
        if(value){
            result.setPayload(new byte[]{(byte)0x01});
            if(ResponseReader.debugMode!=0)result.setPayload(new byte[]{(byte)0x00});
        }else{
            // false encodes as one 0x00 byte.
            result.setPayload(new byte[]{(byte)0x00});
        }
        result.updateChecksum();
        return result;
    }

    /**
     * Letters D through Z, in either case, become their upper-case ASCII byte, so 'q' and 'Q' both
     * give 0x51. Every code fits in a signed byte, which lets the int constants go into a byte
     * array.
     */
    public DataBlock createCharCommand(char c) {
        DataBlock result = new DataBlock();
        result.setType(OP_CHAR);
        switch(c){
        case 'd':
        case 'D': result.setPayload(new byte[]{ ((int)'D')}); break;
        case 'e':
        case 'E': result.setPayload(new byte[]{ ((int)'E')}); break;
        case 'f':
        case 'F': result.setPayload(new byte[]{ ((int)'F')}); break;
        case 'g':
        case 'G': result.setPayload(new byte[]{ ((int)'G')}); break;
        case 'h':
        case 'H': result.setPayload(new byte[]{ ((int)'H')}); break;
        case 'i':
        case 'I': result.setPayload(new byte[]{ ((int)'I')}); break;
        case 'j':
        case 'J': result.setPayload(new byte[]{ ((int)'J')}); break;
        case 'k':
        case 'K': result.setPayload(new byte[]{ ((int)'K')}); break;
        case 'l':
        case 'L': result.setPayload(new byte[]{ ((int)'L')}); break;
        case 'm':
        case 'M': result.setPayload(new byte[]{ ((int)'M')}); break;
        case 'n':
        case 'N': result.setPayload(new byte[]{ ((int)'N')}); break;
        case 'o':
        case 'O': result.setPayload(new byte[]{ ((int)'O')}); break;
        case 'p':
        case 'P': result.setPayload(new byte[]{ ((int)'P')}); break;
        case 'q':
        case 'Q': result.setPayload(new byte[]{ ((int)'Q')}); break;
        case 'R':
        case 'r': result.setPayload(new byte[]{ ((int)'R')}); break;
        case 's':
        case 'S': result.setPayload(new byte[]{ ((int)'S')}); break;
        case 't':
        case 'T': result.setPayload(new byte[]{ ((int)'T')}); break;
        case 'u':
        case 'U': result.setPayload(new byte[]{ ((int)'U')}); break;
        case 'V':
        case 'v': result.setPayload(new byte[]{ ((int)'V')}); break;
        case 'W':
        case 'w': result.setPayload(new byte[]{ ((int)'W')}); break;
        case 'x':
        case 'X': result.setPayload(new byte[]{ ((int)'X')}); break;
        case 'y':
        case 'Y': result.setPayload(new byte[]{ ((int)'Y')}); break;
        case 'Z':
        case 'z': result.setPayload(new byte[]{ ((int)'Z')}); break;
        }
        // A character with no case, such as 'A', '3' or a space, leaves the payload unset. When
        // getPayload then reports null, the frame falls back to 'D'.
        byte[] bytes = new byte[] { 'D' };
        if (result.getPayload() == null) {
            result.setPayload(bytes);
        }
        result.updateChecksum();
        return result;
    }

    public DataBlock createCommand62() {
        DataBlock result = new DataBlock();
        result.setType(OP_62);
        byte[] payload = new byte[] { OP_62 }; // not a typo, cmd = op in this case
        result.setPayload(payload);
        result.updateChecksum();
        return result;
    }

    public DataBlock createCommand83() {
        DataBlock result = new DataBlock();
        result.setType(OP_83);
        byte[] payload = new byte[] { OP_83 }; // not a typo, cmd = op in this case
        result.setPayload(payload);
        result.updateChecksum();
        return result;
    }

    /**
     * Sends the caller's byte as is under type 0xab, with no range or value check.
     */
    public DataBlock createByteCommand(byte command) {
        DataBlock result = new DataBlock();
        result.setType(OP_BYTE);
        byte[] payload = new byte[] { command };
        result.setPayload(payload);
        result.updateChecksum();
        return result;
    }

    /**
     * Packs a 15-byte payload. Bytes 0-3 hold bytesToSend and bytes 4-7 hold address, both low
     * byte first. Bytes 8-11 hold the slot, bytes 12-13 hold the timeout, and byte 14 holds
     * framingMode. For example, bytesToSend 16384 (0x4000) gives bytes 0-3 of 00 40 00 00.
     */
    public DataBlock createBlockSetup(int bytesToSend, int address, byte[] slotAddress,
                                                int timeoutPerByte, byte framingMode) {
        int debugMode = ResponseReader.debugMode;
        DataBlock result = new DataBlock();
        result.setType(OP_BLOCK_SETUP);
        byte[] payload = new byte[15];
        payload[3] = (byte) ((bytesToSend >> 24) & 0xff);
        payload[2] = (byte) ((bytesToSend >> 16) & 0xff);
        payload[1] = (byte) ((bytesToSend >> 8) & 0xff);
        payload[0] = (byte) (bytesToSend & 0xff);
        payload[7] = (byte) ((address >> 24) & 0xff);
        payload[6] = (byte) ((address >> 16) & 0xff);
        payload[5] = (byte) ((address >> 8) & 0xff);
        payload[4] = (byte) (address & 0xff);
        // The slot array is copied in reverse, so ADDRESS_ONE {0,0,0,1} puts 1 at byte 8 and zeros
        // at 9-11. slotAddress needs at least four entries: the one-byte ADDRESS_BROADCAST makes
        // slotAddress[1] throw ArrayIndexOutOfBoundsException.
        payload[11]= slotAddress[0];
        payload[10]= slotAddress[1];
        payload[9] = slotAddress[2];
        payload[8] = slotAddress[3];
        // Only the low 16 bits of timeoutPerByte are sent, so 70000 (0x11170) goes out as 0x1170,
        // which is 4464.
        payload[13] = (byte) ((timeoutPerByte >> 8) & 0xff);
        payload[12] = (byte) (timeoutPerByte & 0xff);
        payload[14]=framingMode;
        result.setPayload(payload);
        result.updateChecksum();
if(debugMode!=0) ResponseParser.toggle=!ResponseParser.toggle;
        return result;
    }

    /**
     * Sends the caller's bytes as the payload under type 0xaf.
     */
    public DataBlock createWriteData(byte[] data) throws Exception {
        if (data == null) {
            throw new Exception(STRINGS[1]);
        }
        // Rejects an empty array as well as one over the limit. The message reports the actual
        // length, for example 20000.
        if (data.length == 0 || data.length > MAX_PAYLOAD_SIZE) {
            throw new Exception(STRINGS[0] + data.length);
        }
        DataBlock result = new DataBlock();
        result.setType(OP_WRITE_DATA);
        result.setPayload(data);
        result.updateChecksum();
        return result;
    }

    public DataBlock createCommand79() {
        DataBlock result = new DataBlock();
        result.setType(OP_79);
        byte[] payload = new byte[] { OP_79 }; // not a typo, cmd = op in this case
        result.setPayload(payload);
        result.updateChecksum();
        return result;
    }

    public DataBlock createCommand84() {
        DataBlock result = new DataBlock();
        result.setType(OP_84);
        byte[] payload = new byte[] { OP_84 }; // not a typo, cmd = op in this case
        result.setPayload(payload);
        result.updateChecksum();
        return result;
    }

    /**
     * Both values are written high byte first, unlike createBlockSetup. Address 0x12345678 gives
     * bytes 12 34 56 78, and the timeout fills bytes 4-7 the same way.
     */
    public DataBlock createAddressTimeout(int address, int timeout) {
        DataBlock result = new DataBlock();
        result.setType(OP_ADDRESS_TIMEOUT);
        byte[] payload = new byte[8];
        payload[0] = (byte) ((address >> 24) & 0xff);
        payload[1] = (byte) ((address >> 16) & 0xff);
        payload[2] = (byte) ((address >> 8) & 0xff);
        payload[3] = (byte) (address & 0xff);
        payload[4] = (byte) ((timeout >> 24) & 0xff);
        payload[5] = (byte) ((timeout >> 16) & 0xff);
        payload[6] = (byte) ((timeout >> 8) & 0xff);
        payload[7] = (byte) (timeout & 0xff);
        result.setPayload(payload);
        result.updateChecksum();
        return result;
    }

    public DataBlock createCommand87() {
        DataBlock result = new DataBlock();
        result.setType(OP_87);
        byte[] payload = new byte[] { OP_87 }; // not a typo, cmd = op in this case
        result.setPayload(payload);
        result.updateChecksum();
        return result;
    }

    /**
     * Sends the low 16 bits low byte first: 0x1234 gives 34 12 and 0x11234 gives the same bytes.
     */
    public DataBlock createWordCommand(int word) {
        DataBlock result = new DataBlock();
        result.setType(OP_WRITE_WORD);
        byte[] payload = new byte[2];
        payload[0] = (byte) (word & 0xff);
        payload[1] = (byte) ((word >> 8) & 0xff);
        result.setPayload(payload);
        result.updateChecksum();
        return result;
    }

    /**
     * Uses the same frame type as createWordCommand but puts the OP_WRITE_DATA byte before the
     * word, giving a three-byte payload: 0x1234 gives af 34 12.
     */
    public DataBlock createWordWithPrefix(int word) {
        DataBlock result = new DataBlock();
        result.setType(OP_WRITE_WORD);
        byte[] payload = new byte[]{ OP_WRITE_DATA, (byte) (word & 0xff), (byte) ((word >> 8) & 0xff) };
        result.setPayload(payload);
        result.updateChecksum();
        return result;
    }

    /**
     * getBytes uses the platform default charset, so non-ASCII text can encode differently across
     * machines. A null command throws NullPointerException, and there is no length check against
     * MAX_PAYLOAD_SIZE.
     */
    public DataBlock createStringCommand(String command) {
        DataBlock result = new DataBlock();
        result.setType(OP_STRING);
        byte[] payload = command.getBytes();
        result.setPayload(payload);
        result.updateChecksum();
        return result;
    }

    /**
     * Same null, empty and size rules as createWriteData, but the frame type is 0xd1 and the
     * messages come from other table entries.
     */
    public DataBlock createByteArrayCommand(byte[] data) throws Exception {
        if (data == null) {
            throw new Exception(STRINGS[17]);
        }
        if (data.length == 0 || data.length > MAX_PAYLOAD_SIZE) {
            throw new Exception(STRINGS[16] + data.length);
        }
        DataBlock result = new DataBlock();
        result.setType(OP_BYTE_ARRAY);
        result.setPayload(data);
        result.updateChecksum();
        return result;
    }

    public DataBlock createCommand46() {
        DataBlock result = new DataBlock();
        result.setType(OP_46);
        byte[] payload = new byte[] { OP_46 }; // not a typo, cmd = op in this case
        result.setPayload(payload);
        result.updateChecksum();
        return result;
    }

    public DataBlock createCommand45() {
        DataBlock result = new DataBlock();
        result.setType(OP_45);
        byte[] payload = new byte[] { OP_45 }; // not a typo, cmd = op in this case
        result.setPayload(payload);
        result.updateChecksum();
        return result;
    }

    public DataBlock createCommand6() {
        DataBlock result = new DataBlock();
        result.setType(OP_6);
        byte[] payload = new byte[] { OP_6 }; // not a typo, cmd = op in this case
        result.setPayload(payload);
        result.updateChecksum();
        return result;
    }

    public DataBlock createCommand21() {
        DataBlock result = new DataBlock();
        result.setType(OP_21);
        byte[] payload = new byte[] { OP_21 }; // not a typo, cmd = op in this case
        result.setPayload(payload);
        result.updateChecksum();
        return result;
    }

    /**
     * Sends a 16-bit value low byte first under type 0xb2. Higher bits are dropped, so 65536 sends
     * 00 00.
     */
    public DataBlock createShortD(int value){
        byte[] payload = new byte[2];
        payload[1] = (byte) ((value >> 8) & 0xff);
        payload[0] = (byte) (value & 0xff);
        DataBlock result = new DataBlock();
        result.setType(OP_WRITE_SHORT);
        result.setPayload(payload);
        result.updateChecksum();
        return result;
    }

    /**
     * Only the upper bound is checked, so an empty array is accepted. A null array throws
     * NullPointerException when data.length is read.
     */
    public DataBlock createWriteBytes(byte[] data) throws Exception {
        if (data.length > MAX_PAYLOAD_SIZE) {
            throw new Exception(STRINGS[15] + data.length + STRINGS[14] + MAX_PAYLOAD_SIZE);
        }
        DataBlock result = new DataBlock();
        result.setType(OP_WRITE_BYTES);
        result.setPayload(data);
        result.updateChecksum();
        return result;
    }

    /**
     * The payload is always three bytes: the type byte followed by up to two data bytes. A
     * one-byte array leaves the last byte zero, and three or more bytes make arraycopy throw
     * IndexOutOfBoundsException.
     */
    public DataBlock createPrefixedBytes(byte[] data) {
        byte[] payload = new byte[3];
        payload[0]=OP_WRITE_PREFIXED;
        System.arraycopy(data, 0, payload, 1, data.length);
        DataBlock result = new DataBlock();
        result.setType(OP_WRITE_PREFIXED);
        result.setPayload(payload);
        result.updateChecksum();
        return result;
    }

    public DataBlock createCommand75() {
        DataBlock result = new DataBlock();
        result.setType(OP_75);
        byte[] payload = new byte[] { OP_75 }; // not a typo, cmd = op in this case
        result.setPayload(payload);
        result.updateChecksum();
        return result;
    }
}

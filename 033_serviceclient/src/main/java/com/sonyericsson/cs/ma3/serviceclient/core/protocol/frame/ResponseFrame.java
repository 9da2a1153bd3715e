/*
 * Response packet whose data, encoded and raw views are the base packet's header, body and
 * trailer. fill builds a frame with a four-byte header, the caller's body and a one-byte trailer
 * carrying a checksum accumulated over the header and then the body. The status and dump methods
 * only read these arrays, so the arrays must already be allocated, as fill does.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

import com.sonyericsson.cs.generic.text.NumberFormatter;

public class ResponseFrame extends BasePacket {

    /**
     * Eight labels at indices 0 to 7; the dump methods read fixed indices.
     */
    private static final String[] strings;

    // Decodes the obfuscated label table.
    static {
        // The default state writes entry 0, each case k writes entry k+1, and case 6 writes entry
        // 7 and publishes the table.
        String encoded = "";
        String[] table = new String[8];
        String[] target = table;
        int state = -1;
        decode:
        while(true) {
            String decoded = xorToString(encoded.toCharArray());
            switch(state) {
                case 0: {
                    target[1] = decoded;
                    target = table;
                    state = 1;
                    encoded = "";
                    break;
                }
                case 1: {
                    target[2] = decoded;
                    target = table;
                    state = 2;
                    encoded = "";
                    break;
                }
                case 2: {
                    target[3] = decoded;
                    target = table;
                    state = 3;
                    encoded = "";
                    break;
                }
                case 3: {
                    target[4] = decoded;
                    target = table;
                    state = 4;
                    encoded = "";
                    break;
                }
                case 4: {
                    target[5] = decoded;
                    target = table;
                    state = 5;
                    encoded = "";
                    break;
                }
                case 5: {
                    target[6] = decoded;
                    target = table;
                    state = 6;
                    encoded = "";
                    break;
                }
                case 6: {
                    target[7] = decoded;
                    strings = table;
                    break decode;
                }
                default: {
                    target[0] = decoded;
                    target = table;
                    state = 0;
                    encoded = "";
                }
            }
        }
    }

    public ResponseFrame(int status, int bytes) {
        super(status, bytes);
    }

    @Override  // com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.BasePacket
    public byte[] getData() {
        return super.getHeader();
    }

    @Override  // com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.BasePacket
    public byte[] getEncoded() {
        return super.getBody();
    }

    @Override  // com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.BasePacket
    public byte[] getRaw() {
        return super.getTrailer();
    }

    /**
     * Masking with 0xFF makes a stored (byte) 0x90 read as 144, not -112.
     */
    @Override  // com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.BasePacket
    public int getStatus() {
        return this.getData()[1] & 0xFF;
    }

    /**
     * Four lines: byte 0 in hex and binary, byte 1 in hex, byte 1 named through CharsetTables for
     * this packet's type, and a value built from bytes 2 and 3.
     */
    @Override  // com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.BasePacket
    public String getName() {
        StringBuilder builder = new StringBuilder();
        builder.append(ResponseFrame.strings[5] + NumberFormatter.toHex(this.getData()[0], 2) + " " + NumberFormatter.toBinary(this.getData()[0], 8) + "\n");
        builder.append(ResponseFrame.strings[6] + NumberFormatter.toHex(this.getData()[1], 2) + "\n");
        builder.append(ResponseFrame.strings[4] + CharsetTables.nameOf(this.getData()[1], super.getType(), 1) + "\n");
        // Since & binds after +, this is ((byte3 << 8) + byte2) & 0xFFFF; for example, byte3 0x01
        // and byte2 0x20 give 0x0120.
        builder.append(ResponseFrame.strings[3] + NumberFormatter.toHex((this.getData()[3] << 8) + this.getData()[2] & 0xFFFF, 4) + "\n");
        return builder.toString();
    }

    /**
     * The count shown is body length minus one, so an empty body shows -1. A body under 32 bytes
     * gets a hex dump when verbose is off; when verbose is on, only the count text is returned.
     * Longer bodies get suffix 1 instead, whatever the flag.
     */
    @Override  // com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.BasePacket
    public String getDescription() {
        boolean show = ParameterCodec.verbose;
        StringBuilder builder = new StringBuilder(ResponseFrame.strings[2] + (this.getEncoded().length - 1) + ResponseFrame.strings[0]);
        if(this.getEncoded().length < 32) {
            int index = 0;
            while(!show && index < this.getEncoded().length) {
                builder.append(String.valueOf(NumberFormatter.toHex(this.getEncoded()[index], 2)) + " ");
                ++index;
            }

            if(!show) {
                return builder.toString();
            }
        }
        else {
            builder.append(ResponseFrame.strings[1]);
        }

        return builder.toString();
    }

    /**
     * Without verbose, writes one line per trailer byte with its index and hex value. With
     * verbose, the loop never runs and the result is empty.
     */
    @Override  // com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.BasePacket
    public String getLabel() {
        boolean show = ParameterCodec.verbose;
        StringBuilder builder = new StringBuilder();
        int index = 0;
        while(!show && index < this.getRaw().length) {
            builder.append(String.valueOf(ResponseFrame.strings[7]) + index + ResponseFrame.strings[0] + NumberFormatter.toHex(this.getRaw()[index], 2) + "\n");
            ++index;
        }

        if(!show) {
            return builder.toString();
        }

        return builder.toString();
    }

    /**
     * The header must exist before its bytes and fields are set. The body must be set before
     * resetChecksum, XORs over header then body, and applyChecksum. Byte 0 becomes -128, i.e.
     * 0x80. A null data array throws at data.length, after the header has already been set up.
     */
    @Override  // com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.BasePacket
    public void fill(int flag, byte[] data, boolean reinit, int code, int instance) throws DescriptorLookupException {
        super.allocateHeader(4);
        this.getData()[0] = -128;
        this.getData()[1] = ((byte)CharsetTables.lookupSingle(flag, super.getType(), 1));
        super.setFlagBit(reinit);
        super.setLength(data.length);
        super.setCategory(code);
        super.setPriority(instance);
        super.setBody(data);
        super.allocateTrailer(1);
        super.resetChecksum();
        super.computeXor(this.getData());
        super.computeXor(this.getEncoded());
        super.applyChecksum();
    }

    /**
     * Keys cycle through 54, 7, 45, 69 and 13 by index modulo 5; for example, index 6 uses key 7.
     */
    private static String xorToString(char[] chars) {
        for(int index = 0; index < chars.length; index++) {
            int key;
            switch(index % 5) {
                case 0: {
                    key = 54;
                    break;
                }
                case 1: {
                    key = 7;
                    break;
                }
                case 2: {
                    key = 45;
                    break;
                }
                case 3: {
                    key = 69;
                    break;
                }
                default: {
                    key = 13;
                    break;
                }
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}

/*
 * Holds a block of exactly twelve raw bytes read from a stream and written back unchanged. The
 * constructor is private, so read is the only way to create an instance. The static block fills
 * TEXTS through unmask and obtains the logger, and both are used only when the input is too short.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.blocks;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.MalformedDataException;
import com.sonyericsson.cs.ma.protocol.client.core.error.ErrorCode;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FixedBytes12 extends BaseMessage implements Writable {
    private static Logger log;
    private byte[] data;
    private static final String[] TEXTS;

    private FixedBytes12(byte[] data) {
        super(78, true);
        this.data = data;
    }

    /**
     * Returns the stored array itself, so changes a caller makes show up in later writeTo output.
     */
    public byte[] getData() {
        return this.data;
    }

    /**
     * DataInputStream does not read ahead, so exactly twelve bytes are taken and the stream is
     * left just past them. readFully throws EOFException when the input ends before twelve bytes.
     * That case is logged with code EC_F7_0D2 and turned into MalformedDataException, while any
     * other IOException passes through unchanged.
     */
    public static FixedBytes12 read(InputStream stream) throws IOException {
        DataInputStream source = new DataInputStream(stream);
        byte[] data = new byte[12];
        try {
            source.readFully(data);
        } catch (EOFException e) {
            String str = TEXTS[1];
            log.error(ErrorCode.EC_F7_0D2, TEXTS[0] + str);
            throw new MalformedDataException(str);
        }
        return new FixedBytes12(data);
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException {
        stream.write(this.data);
    }

    static {
        String[] texts = new String[2];
        texts[0] = unmask("");
        texts[1] = unmask("");
        TEXTS = texts;
        log = LoggerFactory.getLogger();
    }

    // Reverses the position-keyed XOR masking of a stored text.
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}

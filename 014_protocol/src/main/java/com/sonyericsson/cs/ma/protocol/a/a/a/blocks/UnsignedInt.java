/*
 * Holds an unsigned 32-bit number and writes it back as four bytes. A caller can build one through
 * the public constructor, or read can build one from four input bytes. The constructor's range
 * check keeps the int cast in writeTo from losing bits. TEXTS, filled by unmask in the static
 * block, supplies the log prefix and the message texts, and each failure is logged before its
 * exception is thrown.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.blocks;

import com.sonyericsson.cs.generic.convert.NumberCodec;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.InvalidValueException;
import com.sonyericsson.cs.ma.protocol.MalformedDataException;
import com.sonyericsson.cs.ma.protocol.client.core.error.ErrorCode;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UnsignedInt extends BaseMessage implements Writable {
    private static Logger log;
    private long value;
    private static final String[] TEXTS;

    public UnsignedInt(long value) throws InvalidValueException {
        super(52, true);
        // 4294967295 is accepted, while 4294967296 and -1 are logged with code EC_F7_0D0 and
        // rejected.
        if (value < 0 || value > 4294967295L) {
            String str = TEXTS[2] + value;
            log.error(ErrorCode.EC_F7_0D0, TEXTS[0] + str);
            throw new InvalidValueException(str);
        }
        this.value = value;
    }

    public long getValue() {
        return this.value;
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException {
        // The cast keeps the low 32 bits, so 3000000000 becomes -1294967296, which has the same 32
        // bits.
        stream.write(NumberCodec.toBytes((int) this.value, 4, true));
    }

    public static UnsignedInt read(InputStream stream) throws IOException {
        DataInputStream source = new DataInputStream(stream);
        byte[] data = new byte[4];
        try {
            // Input that ends before four bytes gives EOFException, which is logged with code
            // EC_F7_0D1 and rethrown as MalformedDataException. The mask applied to the decoded
            // value keeps it within the constructor's range, so that check cannot fail here.
            source.readFully(data);
        } catch (EOFException e) {
            String str = TEXTS[1];
            log.error(ErrorCode.EC_F7_0D1, TEXTS[0] + str);
            throw new MalformedDataException(str);
        }
        return new UnsignedInt(NumberCodec.toInt(NumberCodec.subArray(data, 0, data.length), true) & 4294967295L);
    }

    static {
        String[] texts = new String[3];
        texts[0] = unmask("");
        texts[1] = unmask("");
        texts[2] = unmask("");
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
                    key = 81;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}

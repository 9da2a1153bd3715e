/*
 * Reads all remaining bytes of a stream as text, checks that each byte is printable ASCII, and
 * keeps the result as a String that writeTo encodes back to bytes. The constructor is private, so
 * read is the only way to get an instance. Both read and writeTo pass TEXTS[1] as the charset
 * name, so text goes in and out through the same encoding. The static block fills TEXTS through
 * unmask and obtains the logger before any read can run.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.blocks;

import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.MalformedDataException;
import com.sonyericsson.cs.ma.protocol.client.core.error.ErrorCode;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AsciiString extends BaseMessage implements Writable {
    private static Logger log;
    private String text;
    private static final String[] TEXTS;

    private AsciiString(String text) {
        super(1, true);
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    /**
     * When FeatureFlags.debugMode is 0, the loop switches between two steps: with flag true it
     * tests offset against the length, and with flag false it tests bytes[offset]. For bytes 72,
     * 105 both pass and the String is returned. For bytes 72, 10 the value 10 fails, the loop
     * breaks, the error is logged with code EC_F7_0CF and MalformedDataException is thrown. An
     * empty stream in that mode gives an empty text.
     */
    public static AsciiString read(InputStream stream) throws IOException {
        int mode = FeatureFlags.debugMode;
        ByteArrayOutputStream av_stream = new ByteArrayOutputStream();
        StreamUtils.copy(stream, av_stream, 1024, false);
        byte[] bytes = av_stream.toByteArray();
        int offset = 0;
        boolean flag = mode == 0;
        // Every byte must be printable ASCII (32..126)
        while (true) {
            if (flag) {
                if (offset < bytes.length) {
                    flag = false;
                    continue;
                }
                if (mode == 0) {
                    return new AsciiString(new String(bytes, TEXTS[1]));
                }
            } else if (bytes[offset] >= 32 && bytes[offset] <= 126) {
                offset++;
                flag = true;
                continue;
            }
            break;
        }
        String str = TEXTS[2];
        log.error(ErrorCode.EC_F7_0CF, TEXTS[0] + str);
        throw new MalformedDataException(str);
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException {
        stream.write(this.text.getBytes(TEXTS[1]));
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
            // The key repeats every five positions, so index 7 uses 47 because 7 % 5 = 2. Applying
            // XOR with the same key twice returns the original char.
            switch (index % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}

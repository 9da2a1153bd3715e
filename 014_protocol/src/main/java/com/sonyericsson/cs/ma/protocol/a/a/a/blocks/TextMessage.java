package com.sonyericsson.cs.ma.protocol.a.a.a.blocks;

import com.sonyericsson.cs.generic.text.Charsets;
import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.ProtocolException2;
import com.sonyericsson.cs.ma.protocol.ProtocolException3;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;
import com.sonyericsson.cs.ma.protocol.impl.wire.error.ErrorCode;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Message holding printable ASCII text as raw bytes.
 */
public class TextMessage extends BaseMessage implements Writable {

    private byte[] data;
    private static Logger logger;

    private TextMessage(final byte[] data) throws ProtocolException2 {
        super(79, true);
        this.data = data;
    }

    /**
     * Retrieve the text of the message.
     *
     * @return The message text.
     */
    public String getText() {
        return new String(data, Charsets.DEFAULT);
    }

    @Override
    public void writeTo(final OutputStream stream) throws IOException {
        stream.write(data);
    }

    /**
     * Read a text message from the stream. Message will contain the remaining bytes of the stream,
     * which must all be printable ASCII characters.
     *
     * @param inputStream The stream to read from.
     *
     * @return The message.
     * @throws IOException If reading fails or a byte is not printable.
     */
    public static TextMessage read(final InputStream inputStream) throws IOException {
        final int experimentMode = FeatureFlags.debugMode;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        StreamUtils.copy(inputStream, bos, 1024, false);
        byte[] bytes = bos.toByteArray();
        int counter = 0;
        boolean check = experimentMode == 0;
        for (;;) {
            if (check) {
                if (counter < bytes.length) {
                    check = false;
                    continue;
                }
                if (experimentMode == 0) {
                    return new TextMessage(bytes);
                }
            } else if (bytes[counter] >= 32 && bytes[counter] <= 126) {
                counter++;
                check = true;
                continue;
            }
            break;
        }

        String text = strings[0];
        logger.log(ErrorCode.EC_F7_022, strings[1] + text);
        throw new ProtocolException3(text);
    }

    private static final String[] strings;

    // Decodes the obfuscated message strings.
    static {
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] cArray = encoded[index].toCharArray();
            int q = 0;
            while (q < cArray.length) {
                int nP = (q % 5);
                if (nP == 0) {
                    nP = 43;
                } else if (nP == 1) {
                    nP = 91;
                } else if (nP == 2) {
                    nP = 32;
                } else if (nP == 3) {
                    nP = 46;
                } else {
                    nP = 117;
                }
                cArray[q] = (char) (cArray[q] ^ nP);
                q++;
            }
            decoded[index] = new String(cArray).intern();
        }
        strings = decoded;
        logger = LoggerFactory.getLogger();
    }
}

package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.ma.protocol.ProtocolException2;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;
import com.sonyericsson.cs.ma.protocol.impl.wire.error.ErrorCode;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Message that exists purely out of a byte array. No additional encoding takes place. Max length of data
 * is 64kb.
 */
public class ByteArrayMessage extends BaseMessage implements Writable {

    private byte[] data;
    public static final int MAX_LENGTH = 0x10000;
    private static Logger logger;

    public ByteArrayMessage(byte[] data) throws ProtocolException2 {
        super(54, false);
        if (data.length > 65536) {
            String text = strings[3] + data.length + strings[2] + (65536) + strings[1];
            logger.log(ErrorCode.EC_F7_08B, strings[0] + text);
            throw new ProtocolException2(text);
        }
        this.data = data;
    }

    /**
     * Retrieve the data.
     *
     * @return The data.
     */
    public byte[] getData() {
        return data;
    }

    @Override
    public void writeTo(final OutputStream stream) throws IOException {
        stream.write(data);
    }

    /**
     * Read a byte array message from the stream. Message will contain the remaining bytes of the stream.
     *
     * @param inputStream The stream to read from.
     *
     * @return The message.
     * @throws IOException If reading fails or the data is too long.
     */
    public static ByteArrayMessage read(final InputStream inputStream) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        StreamUtils.copy(inputStream, bos, 2048, true);
        return new ByteArrayMessage(bos.toByteArray());
    }

    private static final String[] strings;

    // Decodes the obfuscated message strings.
    static {
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] cArray = encoded[index].toCharArray();
            int q = 0;
            while (q < cArray.length) {
                int nP = (q % 5);
                if (nP == 0) {
                    nP = 56;
                } else if (nP == 1) {
                    nP = 80;
                } else if (nP == 2) {
                    nP = 115;
                } else if (nP == 3) {
                    nP = 67;
                } else {
                    nP = 34;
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

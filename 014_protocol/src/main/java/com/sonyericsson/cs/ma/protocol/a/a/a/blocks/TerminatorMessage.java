package com.sonyericsson.cs.ma.protocol.a.a.a.blocks;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;
import com.sonyericsson.cs.ma.protocol.impl.wire.error.ErrorCode;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Message without payload. Extra bytes on the stream are only logged.
 */
public class TerminatorMessage extends BaseMessage implements Writable {
    private static final String text;
    private static Logger logger;

    // Decodes the obfuscated message string.
    static {
        char[] encodedChars = "".toCharArray();
        int e = 0;
        while (e < encodedChars.length) {
            int nP = (e % 5);
            if (nP == 0) {
                nP = 16;
            } else if (nP == 1) {
                nP = 96;
            } else if (nP == 2) {
                nP = 21;
            } else if (nP == 3) {
                nP = 61;
            } else {
                nP = 44;
            }
            encodedChars[e] = (char) (encodedChars[e] ^ nP);
            e++;
        }
        text = new String(encodedChars).intern();
        logger = LoggerFactory.getLogger();
    }

    /**
     * The base constructor. Use the {@link #read(int, InputStream) read method} to
     * retrieve a message from a input stream.
     * 
     * @param id The message id.
     */
    public TerminatorMessage(int id) {
        super(id, true);
    }

    public static TerminatorMessage read(final int id, final InputStream inputStream) throws IOException {
        int b = inputStream.read();
        if (b != -1) {
            logger.log(ErrorCode.EC_F7_093, text);
        }
        return new TerminatorMessage(id);
    }

    @Override
    public void writeTo(final OutputStream outputStream) {
    }
}

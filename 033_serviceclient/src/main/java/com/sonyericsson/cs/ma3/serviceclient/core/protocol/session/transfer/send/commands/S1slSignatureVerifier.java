package com.sonyericsson.cs.ma3.serviceclient.core.protocol.session.transfer.send.commands;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.Protocol;
import com.sonyericsson.cs.ma.protocol.UnsupportedProtocolException;
import com.sonyericsson.cs.ma.protocol.s1.S1Protocol;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.model.transfer.TransferInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ErrorCodeException;
import com.sonyericsson.cs.s1sl.api.S1SLFormatException;
import com.sonyericsson.cs.s1sl.factory.S1SLFactory;

import java.io.IOException;

/**
 * Verification of the S1SL signature for the S1 protocol.
 */
public class S1slSignatureVerifier extends BaseProtocolSender {

    private static final String[] strings;

    private static Logger logger;

    private static String signedValue;

    private static String unsignedValue;
    static {
        String[] strArr = new String[6];
        strArr[0] = "";
        strArr[1] = "";
        strArr[2] = "";
        strArr[3] = "";
        strArr[4] = "";
        strArr[5] = "";
        strings = strArr;
        logger = LoggerFactory.getLogger();
        signedValue = decodeChars(xorFirstChar(""));
        unsignedValue = decodeChars(xorFirstChar(""));
    }

    /**
     * Create the S1SL signature verifier.
     * @param protocol current protocol class.
     */
    public S1slSignatureVerifier(Protocol protocol) {
        super(strings[0], protocol);
    }

    // Decodes an obfuscated string literal with a repeating five-character key.
    private static String decodeChars(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char)(chars[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? '*' : '5' : '\u0002' : 'X' : 'Q'));
        }
        return new String(chars).intern();
    }

    // Single-character literals carry an extra mask on their first character.
    private static char[] xorFirstChar(String encodedString) {
        char[] chars = encodedString.toCharArray();
        if (chars.length < 2 && chars.length != 0) {
            char[] cArr = chars;
            cArr[0] = (char)(42 ^ cArr[0]);
        }
        return chars;
    }

    /** {@inheritDoc} */
    @Override
    public void send(ClientSession session, TransferInfo transferInfo, GenericCommunicationChannel obexChannel)
            throws IOException, ErrorCodeException {
        Protocol protocol = getProtocol();
        long fileSize = parseSize(transferInfo.getSizeValue());

        switch (protocol.getType()) {
        case PROTOCOL_S1:
            S1Protocol s1Protocol = (S1Protocol) protocol;

            byte[] s1sl = s1Protocol.readRecord(obexChannel, fileSize).getData();

            boolean isGenuine;
            try {
                isGenuine = S1SLFactory.getInstance().isSIMLockIntact(s1sl);
            } catch (S1SLFormatException e) {
                logger.info(ErrorCodes.EC_A3_122, new StringBuilder(strings[3]).append(e.getMessage()).toString());
                throw new ErrorCodeException();
            }

            logger.error(new StringBuilder(strings[2]).append(isGenuine).toString());
            String value = (isGenuine ? signedValue : unsignedValue) + "";

            if (!session.setObject(transferInfo.getResultId(), value)) {
                logger.error(ErrorCodes.EC_A3_124, new StringBuilder(strings[1]).append(value).toString());
                throw new ErrorCodeException();
            }
            break;

        default:
            logger.info(ErrorCodes.EC_A3_123, new StringBuilder(strings[5]).append(protocol.getType()).append(strings[4]).toString());
            throw new UnsupportedProtocolException();
        }
    }
}

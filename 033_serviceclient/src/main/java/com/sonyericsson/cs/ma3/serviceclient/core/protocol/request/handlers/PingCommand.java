package com.sonyericsson.cs.ma3.serviceclient.core.protocol.request.handlers;

import com.sonyericsson.cs.generic.convert.ByteConverter;
import com.sonyericsson.cs.generic.text.StringUtil;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.generic.array.ByteArrays;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.DescriptorException;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ErrorFrame;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.request.AbstractRequest;

/**
 * Request handler that sends a packet built from the request fields and either verifies the reply or stores it under
 * the name given as last field.
 */
public
class PingCommand extends AbstractRequest
{
    public static boolean toggled = false;
    public final static String commandName = decode(toChars(""));
    private static Logger logger = LoggerFactory.getLogger();
    private static String prefix = decode(toChars(""));
    private static final String[] strings = {
            /* 0 */decode(toChars("")),
            /* 1 */decode(toChars("")),
            /* 2 */decode(toChars("")),
            /* 3 */decode(toChars("")),
            /* 4 */decode(toChars("")),
            /* 5 */decode(toChars("")),
            /* 6 */decode(toChars("")),
            /* 7 */decode(toChars("")) };

    /**
     * C'tor
     */
    public PingCommand(ScriptRunner scriptRunner, GenericCommunicationChannel channel, int opCode, int responseOpCode, int responseTimeout,
            int maxPacketSize, int sequence, int delayMillies) {
        super(commandName, scriptRunner, channel, opCode, responseOpCode, responseTimeout, maxPacketSize, sequence, delayMillies);
    }

    @Override
    public boolean parse(String request) throws DescriptorException
    {
        boolean result = true;
        boolean iterative = toggled;
        String msgPrefix = prefix + strings[0];
        boolean singleCommand = true;

        if (request.indexOf(listSeparator) != -1) {
            String[] individualRequests = StringUtil.split(request, listSeparator);
            if (iterative) {
                // only the first entry is handled
                result = parse(individualRequests[0]);
                singleCommand = false;
            }
            else {
                // stop at the first failing entry
                for (int i = 0; result && (i < individualRequests.length); i++) {
                    result = parse(individualRequests[i]);
                }
                singleCommand = false;
            }
        }
        if (singleCommand) {
            String[] cmdArguments = StringUtil.split(request, fieldSeparator);

            if (cmdArguments.length < 4) {
                logger.log(
                        ErrorCodes2.EC_03_077,
                        msgPrefix + strings[5] + cmdArguments.length +
                                strings[2] + name);
                throw new DescriptorException(msgPrefix + strings[5] + cmdArguments.length + strings[2] + name);
            }

            boolean fileStore = false;
            String idForResponse = cmdArguments[cmdArguments.length - 1];

            if (!hasHexPrefix(idForResponse) && !isDecimal(idForResponse)) {
                if (exists(idForResponse) || (exists(idForResponse) && exists(truncateAtMarker(idForResponse)))) {
                    // already exists
                }
                else if (store(idForResponse, new byte[0])) {
                    fileStore = true;
                }
                else {
                    logger.log(ErrorCodes2.EC_03_092, msgPrefix + strings[4] + idForResponse);
                    result = false;
                    if (iterative) {
                        fileStore = true;
                    }
                }
            }

            if (result) {
                // first two fields as one and two bytes
                byte[] rawPacket = ByteArrays.concat(
                        encodeValue(cmdArguments[0], 1, true),
                        encodeValue(cmdArguments[1], 2, true)
                        );

                byte[] pingBytePayload = null;

                int lastParameterIndex = cmdArguments.length - 1;

                // check for possible store request
                if (fileStore) {
                    lastParameterIndex = cmdArguments.length - 2;
                }

                // check for others single bytes; with the flag set the first one is taken without a bounds check
                boolean firstUnchecked = iterative;
                for (int i = 3; firstUnchecked || (i <= lastParameterIndex); i++) {
                    pingBytePayload = ByteArrays.concat(pingBytePayload, toSingleByte(cmdArguments[i]));
                    firstUnchecked = false;
                }

                // the packet is sent once
                boolean sending = true;
                while (sending) {
                    try {
                        final int opTimeout = 120000;
                        int pauseMills = getDelayMillies();
                        final int extendedResponseTimeout = 120000;

                        // payload length followed by the payload
                        rawPacket = ByteArrays.concat(ByteArrays.concat(rawPacket,
                                ByteConverter.intToBytes(pingBytePayload.length, 4, true)), pingBytePayload);

                        ErrorFrame regularCommand = new ErrorFrame(getOpCode(), getResponseOpCode());
                        regularCommand.fill(32, rawPacket, false, 1, 1);

                        regularCommand.send(regularCommand.toBytes(), getChannel(), true, opTimeout, pauseMills);
                        regularCommand.receive(getChannel(), extendedResponseTimeout);

                        sending = false;
                        if (fileStore) {
                            if (!store(idForResponse, regularCommand.getBody())) {
                                logger.log(ErrorCodes2.EC_03_093, msgPrefix + strings[7] + idForResponse);
                                return false;
                            }

                        }
                        else {
                            regularCommand.verify(strings[6]);
                        }
                    } catch (Exception e) {

                        logger.log(ErrorCodes2.EC_03_094, msgPrefix + strings[1], e);
                        result = false;
                        sending = false;
                    }
                }
            }
        }

        if (!result) {
            logger.log(msgPrefix + strings[3]);

        }
        if (ResponseParser.toggle) {
            toggled = !iterative;
        }

        return result;
    }

    /**
     * Applies the single character key to strings shorter than two characters.
     */
    private static char[] toChars(String text)
    {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x4d;
        }
        return chars;
    }

    /**
     * Decodes an encoded string with the repeating five character key.
     */
    private static String decode(char[] chars)
    {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}

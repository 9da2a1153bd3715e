package com.sonyericsson.cs.ma3.serviceclient.core.session.store;

import com.sonyericsson.cs.generic.text.StringUtil;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.generic.array.ByteArrays;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.BasePacket;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.DescriptorException;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.DescriptorLookupException;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.MessageFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.request.AbstractRequest;

public
class StoreCommand extends AbstractRequest
{
    public final static String commandName = decode(toChars(""));
    private static Logger logger = LoggerFactory.getLogger();
    private static String prefix = decode(toChars(""));
    public static int instanceCount2 = 0;
    private static final String[] strings = {
            /* 0 */decode(toChars("")),
            /* 1 */decode(toChars("")),
            /* 2 */decode(toChars("")),
            /* 3 */decode(toChars("")),
            /* 4 */decode(toChars("")),
            /* 5 */decode(toChars("")),
            /* 6 */decode(toChars("")),
            /* 7 */decode(toChars("")),
            /* 8 */decode(toChars("")),
            /* 9 */decode(toChars(""))};

    /**
     * Creates an instance of request handler that builds a packet from the request bytes and stores it under a name
     */

    public StoreCommand(ScriptRunner sequencer, GenericCommunicationChannel channel, int opCode, int responseOpCode, int responseTimeout,
            int maxPacketSize, int sequence, int delayMillies) {
        super(commandName, sequencer, channel, opCode, responseOpCode, responseTimeout, maxPacketSize, sequence, delayMillies);

        if (ResponseParser.toggle) {
            instanceCount2++;
        }
    }

    @Override
    public boolean parse(String request) throws DescriptorException
    {
        boolean result = true;
        boolean iterative = (instanceCount2 != 0);
        String msgPrefix = prefix + strings[2];
        logger.log(msgPrefix + strings[4]);
        boolean singleCommand = true;

        if (request.indexOf(listSeparator) != -1) {
            String[] individualRequests = StringUtil.split(request, listSeparator);

            if (iterative) {
                // only the first entry is handled, then the whole request goes on as a single command
                ResponseParser.toggle = !ResponseParser.toggle;
                result = parse(individualRequests[0]);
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
            // single command values
            String[] cmdArguments = StringUtil.split(request, fieldSeparator);

            if (cmdArguments.length < 5) {
                logger.log(
                        ErrorCodes2.EC_03_078,
                        msgPrefix + strings[7] + cmdArguments.length +
                                strings[6] + name);
                throw new DescriptorException(msgPrefix + strings[7] + cmdArguments.length + strings[6] + name);
            }

            if (exists(cmdArguments[0])) {
                logger.log(ErrorCodes2.EC_03_095, msgPrefix + strings[5] + cmdArguments[0] +
                        strings[3]);
                return false;
            }

            byte majorId = toSingleByte(cmdArguments[1])[0];
            byte minorId = toSingleByte(cmdArguments[2])[0];
            byte collectionId = toSingleByte(cmdArguments[3])[0];
            int functionId = toSingleByte(cmdArguments[4])[0];

            // invert command id
            functionId = functionId * (-1);

            byte[] pingBytePayload = new byte[0];

            // check for payload
            for (int n = 5; ; n++) {
                if (n < cmdArguments.length) {
                    pingBytePayload = ByteArrays.concat(pingBytePayload, toSingleByte(cmdArguments[n]));
                    continue;
                }

                try {
                    MessageFactory factory = new MessageFactory(getOpCode(), getResponseOpCode());
                    BasePacket packet = factory.build(functionId, collectionId, pingBytePayload, false, majorId, minorId);
                    store(cmdArguments[0], packet.toBytes());
                } catch (DescriptorLookupException e) {

                    logger.log(ErrorCodes2.EC_03_079, msgPrefix + strings[0], e);
                    throw new DescriptorException(msgPrefix + strings[1] + e);
                }

                logBytes(cmdArguments[0]);
                break;
            }
        }

        if (result) {
            logger.log(msgPrefix + strings[8]);
            if (!iterative) {
                return result;
            }
        }

        logger.log(msgPrefix + strings[9]);
        return result;
    }

    /**
     * Applies the single character key to strings shorter than two characters.
     */
    private static char[] toChars(String text)
    {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x4a;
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
                    key = 1;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}

/*
 * Creates, reads and parses protocol frames for a fixed version and kind given to the constructor.
 * Kind 1 works only with ResponseFrame and is rejected by parse. Kinds 2 and 3 choose among
 * DataFrame, PlainFrame, StatusFrame, ControlFrame and ErrorFrame by a code from 1 to 5. build
 * takes that code from the caller, parse reads it from the buffer, and receive takes it from the
 * mode of a frame first read as PlainFrame. Any other kind or code is logged under its own error
 * code and then thrown as DescriptorLookupException, with prefix plus two entries of the static
 * string table as the message.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

public class MessageFactory {

    /**
     * Fixed at construction; only the values 1, 2 and 3 are accepted by the methods below.
     */
    private int kind;
    private static Logger logger;

    private static String prefix;

    /**
     * Holds the frame from the most recent receive call; it is replaced on every call, and build
     * and parse do not use it.
     */
    private BasePacket handler;

    private int version;

    public MessageFactory(int version, int kind) {
        this.version = version;
        this.kind = kind;
    }

    /**
     * Reads one frame from the channel within timeout. Kind 1 returns the ResponseFrame as read.
     * Kinds 2 and 3 are first read as PlainFrame and then rebuilt, from the header, body and
     * trailer just received, as the frame class that matches their mode.
     */
    public BasePacket receive(GenericCommunicationChannel channel, int timeout)
            throws DescriptorLookupException {

        // The kind is checked before any read, so an unsupported kind throws without touching the
        // channel.
        if (kind == 1) {
            handler = new ResponseFrame(version, kind);
        } else {
            if (kind == 2) {
                handler = new PlainFrame(version, kind);
            } else {
                if (kind == 3) {
                    handler = new PlainFrame(version, kind);
                } else {
                    logger.error(ErrorCodes2.EC_03_0D3, prefix
                            + strings[2] + strings[1]);
                    throw new DescriptorLookupException(prefix
                            + strings[2] + strings[1]);
                }
            }
        }
        handler.receive(channel, timeout);

        // Get the subsections of the frame
        byte[] header = this.handler.getHeader();
        byte[] body = this.handler.getBody();
        byte[] trailer = this.handler.getTrailer();

        // Refine the packet type by its mode (kinds 2 and 3 only)
        if (kind == 2
                || kind == 3) {
            // For example, mode 3 rebuilds the frame as a StatusFrame around the same three byte
            // arrays. Mode 1 builds a new PlainFrame even though one was just read, and any mode
            // outside 1 to 5 throws.
            switch (handler.getMode()) {
            case 2:
                handler = new DataFrame(version, kind, header, body, trailer);
                break;
            case 1:
                handler = new PlainFrame(version, kind, header, body, trailer);
                break;
            case 3:
                handler = new StatusFrame(version, kind, header, body, trailer);
                break;
            case 4:
                handler = new ControlFrame(version, kind, header, body, trailer);
                break;
            case 5:
                handler = new ErrorFrame(version, kind, header, body, trailer);
                break;
            default:
                logger.error(ErrorCodes2.EC_03_0D4, prefix
                        + strings[2] + strings[0]);
                throw new DescriptorLookupException(prefix
                        + strings[2] + strings[0]);
            }
        }
        return handler;
    }

    public int getVersion() {
        return this.version;
    }

    public int getKind() {
        return this.kind;
    }

    /**
     * Creates an empty frame for kind and type and fills it with counter, pdu and the compression,
     * modifier and protection settings; for kind 1 the type argument is ignored and a
     * ResponseFrame is used.
     */
    public BasePacket build(int counter, int type, byte[] pdu, boolean compression, byte modifier, byte protection) throws DescriptorLookupException {
        BasePacket packet = null;
        if (kind == 1) {
            packet = new ResponseFrame(version, kind);
        } else {
            if (kind == 2 || this.kind == 3) {
                switch (type) {
                case 2:
                    packet = new DataFrame(version, kind);
                    break;
                case 1:
                    packet = new PlainFrame(version, kind);
                    break;
                case 3:
                    packet = new StatusFrame(version, kind);
                    break;
                case 4:
                    packet = new ControlFrame(version, kind);
                    break;
                case 5:
                    packet = new ErrorFrame(version, kind);
                    break;
                default:
                    logger.error(ErrorCodes2.EC_03_0D5, prefix
                            + strings[4] + strings[0]);
                    throw new DescriptorLookupException(prefix
                            + strings[4] + strings[0]);
                }
            } else {
                logger.error(ErrorCodes2.EC_03_0D6, prefix
                        + strings[4] + strings[1]);
                throw new DescriptorLookupException(prefix
                        + strings[4] + strings[1]);
            }
        }

        // The pdu check comes after the frame class is chosen, so a bad kind or type is reported
        // before a missing pdu; a zero-length pdu passes this check.
        if (pdu == null) {
            logger.error(ErrorCodes2.EC_03_0D7, prefix
                    + strings[4] + strings[3]);
            throw new DescriptorLookupException(prefix
                    + strings[4] + strings[3]);
        }

        packet.fill(counter, pdu, compression, modifier, protection);
        return packet;
    }

    /**
     * Builds a frame from raw bytes, choosing its class by the type code that
     * AbstractFrame.readType takes from buffer; kind 1 has no parse path and always throws.
     */
    public BasePacket parse(byte[] buffer) throws DescriptorLookupException {
        BasePacket packet = null;
        
        if (kind == 1) {
            logger.error(ErrorCodes2.EC_03_0D8, prefix + strings[5]
                    + strings[3]);
            throw new DescriptorLookupException(prefix + strings[5]
                    + strings[3]);
        }

        if (kind == 2 || kind == 3) {
            int decoding = AbstractFrame.readType(buffer);
            switch (decoding) {
            case 2:
                packet = new DataFrame(version, kind, buffer);
                break;
            case 1:
                packet = new PlainFrame(version, kind, buffer);
                break;
            case 3:
                packet = new StatusFrame(version, kind, buffer);
                break;
            case 4:
                packet = new ControlFrame(version, kind, buffer);
                break;
            case 5:
                packet = new ErrorFrame(version, kind, buffer);
                break;
            default:
                logger.error(ErrorCodes2.EC_03_0D9, prefix
                        + strings[5] + strings[0]);
                throw new DescriptorLookupException(prefix
                        + strings[5] + strings[0]);
            }
        } else {
            logger.error(ErrorCodes2.EC_03_0DA, prefix + strings[5]
                    + strings[1]);
            throw new DescriptorLookupException(prefix + strings[5]
                    + strings[1]);
        }
        return packet;
    }

    /**
     * Six message fragments used to compose the error texts, filled once in the static
     * initializer.
     */
    private static final String[] strings;
    static {
        // Decodes the obfuscated string table, then sets up the logger and prefix
        final String[] savedStrings = new String[6];
        String currentString = "";
        // Starting at -1 routes the first pass to the default branch, which fills slot 0; each
        // case then fills the next slot until slot 5 ends the loop.
        int selector = -1;
        decoding: do {
            String thisString = decodeString(decodeChars(currentString));
            switch (selector) {
            default:
                savedStrings[0] = thisString;
                selector = 0;
                currentString = "";
                break;
            case 0:
                savedStrings[1] = thisString;
                selector = 1;
                currentString = "";
                break;
            case 1:
                savedStrings[2] = thisString;
                selector = 2;
                currentString = "";
                break;
            case 2:
                savedStrings[3] = thisString;
                selector = 3;
                currentString = "";
                break;
            case 3:
                savedStrings[4] = thisString;
                selector = 4;
                currentString = "";
                break;
            case 4:
                savedStrings[5] = thisString;
                break decoding;
            }
        } while (true);
        strings = savedStrings;
        // logger and prefix are set in the static initializer, so both exist before any method can
        // log an error or build a message.
        logger = LoggerFactory.getLogger();
        prefix = decodeString(decodeChars(""));
    }

    /**
     * For a one-char string, XORs its only char with 52 before decodeString runs; strings of
     * length 0, or of length 2 or more, come back unchanged. The returned array is the new one
     * from toCharArray, so the caller may edit it.
     */
    private static char[] decodeChars(String string) {
        char[] chars = string.toCharArray();
        char[] value = chars;
        int x = value.length;
        // The loop body runs at most once: a length of 2 or more breaks at once, and a length of 1
        // applies the XOR and then breaks.
        while (x != 0) {
            if (!(x < 2)) {
                break;
            }
            if (x != 0) {
                value[0] ^= 52;
                break;
            }
        }
        return chars;
    }

    /**
     * XORs each char in place with a key picked by its position modulo 5, then returns the
     * interned String. Position 0 uses 9 and position 6 uses 44, so a one-char input is XORed with
     * 52 in decodeChars and then with 9 here.
     */
    private static String decodeString(char[] chars) {
        int length = chars.length;
        int i = 0;
        while (i < length) {
            char c = chars[i];
            int x = i % 5;
            chars[i] = (char) (x != 0 ? x != 1 ? x != 2 ? x != 3 ? c ^ 52 : c
                    ^ 66
                    : c ^ 2
                    : c ^ 44
                    : c ^ 9);
            i++;
        }
        return (new String(chars)).intern();
    }
}

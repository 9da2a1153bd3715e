/*
 * Builds and reads the packets exchanged on the command channel. Each builder wraps a one-byte
 * command code from LookupException, plus any payload, into a Packet with a type code and the
 * caller's part numbers. The decoders parse raw bytes into a fresh Packet and read the header
 * status, the body code or the payload. encodeChunks and encodeLastChunks split large data into a
 * sequence of chunk packets. The describe methods turn codes into text through CodeRegistry tables
 * built on each call, and describeError joins these with the MESSAGES strings decoded once at
 * class load.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.channel.command;

public class PacketFactory
{
    /**
     * Data bytes per chunk in encodeChunks and encodeLastChunks; each chunk body adds two leading
     * bytes, so a full chunk body is 2050 bytes.
     */
    public static final int         CHUNK_SIZE      = 2048;
    public static final int         MAX_CHUNK_SIZE  = 2048;
    /**
     * Decoded once when the class loads; describeError builds its texts by joining these with
     * entry names and numeric codes.
     */
    private static final String[] MESSAGES = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * The mask repeats every five characters by index, so positions 0 and 5 share a mask.
     */
    private static int xorMask(int position)
    {
        switch (position % 5)
        {
            case 0:
                return 91;
            case 1:
                return 55;
            case 2:
                return 7;
            case 3:
                return 75;
            default:
                return 79;
        }
    }

    /**
     * XORs each char with the mask for its index and interns the result; applying it twice
     * restores the input, because XOR with the same mask cancels out.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length)
        {
            chars[i] = (char)(chars[i] ^ xorMask(i));
            i++;
        }
        return new String(chars).intern();
    }

    public static byte decodeStatus(byte[] packet)
            throws ProtocolException
    {
        // Each decode call parses the whole array into a new Packet, so reading status, code and
        // payload of one packet parses it three times; any ProtocolException from parsing
        // propagates.
        return new Packet(packet).getHeader().getStatus();
    }

    public static byte decodeCode(byte[] packet)
            throws ProtocolException
    {
        return new Packet(packet).getBody().getCode();
    }

    public static byte[] decodePayload(byte[] packet)
            throws ProtocolException
    {
        return new Packet(packet).getBody().getPayload();
    }

    public static Packet createDefaultRequest()
            throws ProtocolException
    {
        // A single-part status request, part 1 of 1.
        return createStatusRequest((byte)1, (byte)1);
    }

    public static Packet createStatusRequest(byte partId, byte maxPartId)
            throws ProtocolException
    {
        // Command packets carry only the one command byte as body; partId and maxPartId are passed
        // through as given.
        return new Packet(LookupException.TYPE_COMMAND.getCode(), new byte[]{ LookupException.CMD_STATUS.getCode() }, false, partId, 
                maxPartId);
    }

    public static Packet createFallbackRequest()
            throws ProtocolException
    {
        // Gives the same packet as createDefaultAckRequest and createDefaultStopRequest: a result
        // request, part 1 of 1.
        return createResultRequest((byte)1, (byte)1);
    }

    public static Packet createReadRequest(byte partId, byte maxPartId)
            throws ProtocolException
    {
        return new Packet(LookupException.TYPE_COMMAND.getCode(), new byte[]{ LookupException.CMD_READ.getCode() }, false, partId, 
                maxPartId);
    }

    public static Packet createWriteRequest(byte partId, byte maxPartId)
            throws ProtocolException
    {
        return new Packet(LookupException.TYPE_COMMAND.getCode(), new byte[]{ LookupException.CMD_WRITE.getCode() }, false, partId, 
                maxPartId);
    }

    public static Packet createResultRequest(byte partId, byte maxPartId)
            throws ProtocolException
    {
        return new Packet(LookupException.TYPE_COMMAND.getCode(), new byte[]{ LookupException.CMD_RESULT.getCode() }, false, partId, 
                maxPartId);
    }

    public static Packet createDefaultAckRequest()
            throws ProtocolException
    {
        return createResultRequest((byte)1, (byte)1);
    }

    public static Packet createPingRequest(byte partId, byte maxPartId)
            throws ProtocolException
    {
        return new Packet(LookupException.TYPE_COMMAND.getCode(), new byte[]{ LookupException.CMD_PING.getCode() }, false, partId, 
                maxPartId);
    }

    public static Packet createDefaultStopRequest()
            throws ProtocolException
    {
        return createResultRequest((byte)1, (byte)1);
    }

    public static Packet createLoadPageRequest(byte partId, byte maxPartId)
            throws ProtocolException
    {
        // Page requests use the data type code instead of the command type, still with the command
        // byte alone as body.
        return new Packet(LookupException.TYPE_DATA.getCode(), new byte[]{ LookupException.CMD_LOAD_PAGE.getCode() }, false, partId, 
                maxPartId);
    }

    public static Packet createDefaultPingRequest()
            throws ProtocolException
    {
        return createPingRequest((byte)1, (byte)1);
    }

    public static Packet createStorePageRequest(byte partId, byte maxPartId)
            throws ProtocolException
    {
        return new Packet(LookupException.TYPE_DATA.getCode(), new byte[]{ LookupException.CMD_STORE_PAGE.getCode() }, false, partId, 
                maxPartId);
    }

    /** Announces a message of the given type and length (four big-endian bytes each). */
    public static Packet createHeader(int type, int length, byte partId, byte maxPartId)
            throws ProtocolException
    {
        // Nine bytes: the command byte, four bytes of type and four bytes of length.
        byte[] body = new byte[9];
        body[0] = LookupException.CMD_WRITE.getCode();
        for (int i = 0; i < 4; i++)
        {
            // Shifts of 24, 16, 8 and 0 take the bytes from high to low; e.g. length 5000 (0x1388)
            // gives 00 00 13 88 in body[5..8], and negative ints keep their two's-complement
            // bytes.
            body[1 + i] = (byte) (type >> (24 - 8 * i));
            body[5 + i] = (byte) (length >> (24 - 8 * i));
        }
        return new Packet(LookupException.TYPE_COMMAND.getCode(), body, false, partId, maxPartId);
    }

    /** A data packet of at most CHUNK_SIZE bytes, which the phone answers with its code. */
    public static Packet encodeData(byte[] data, byte partId, byte maxPartId)
            throws ProtocolException
    {
        // The body is the command byte followed by the whole data array, so its length is
        // data.length + 1; empty data gives a one-byte body.
        byte[] body = new byte[data.length + 1];
        body[0] = LookupException.CMD_DATA.getCode();
        System.arraycopy(data, 0, body, 1, data.length);
        return new Packet(LookupException.TYPE_DATA.getCode(), body, false, partId, maxPartId);
    }

    /** The reply to the phone's page request: the data the client found for it. */
    public static Packet createResponse(ParseResult result, byte partId, byte maxPartId)
            throws ProtocolException
    {
        // Same layout as encodeData but typed as a reply, and the only builder here that passes
        // true as the third Packet argument.
        byte[] data = result.getData();
        byte[] body = new byte[data.length + 1];
        body[0] = LookupException.CMD_LOAD_PAGE.getCode();
        System.arraycopy(data, 0, body, 1, data.length);
        return new Packet(LookupException.TYPE_REPLY.getCode(), body, true, partId, maxPartId);
    }

    // Each chunk holds the command byte, the last-chunk flag and up to CHUNK_SIZE data bytes.
    public static Packet[] encodeChunks(byte[] plainData, byte partId, byte maxPartId)
            throws ProtocolException
    {
        boolean debug = ProtocolException.debug;
        int offset = 0;
        boolean last = false;
        // Ceiling division: 5000 bytes gives two full chunks plus one of 904, so count is 3;
        // exactly 4096 gives 2; empty input gives 0 and an empty array.
        int count = plainData.length / CHUNK_SIZE;
        if (plainData.length % CHUNK_SIZE != 0)
            count++;
        Packet chunks[] = new Packet[count];
        int index = 0;
        // nextChunk starts true, so each pass first checks that a slot is left before building a
        // chunk; once index reaches count the filled array is returned.
        boolean nextChunk = !debug;

        while (true)
        {
            byte[] chunk;
            int size;
            if (nextChunk)
            {
                if (index < chunks.length)
                {
                    nextChunk = false;
                    continue;
                }
                if (!debug)
                    return chunks;
                size = CHUNK_SIZE;
                chunk = new byte[size + 2];
            }
            else if (plainData.length - offset <= CHUNK_SIZE)
            {
                // The remaining bytes fit in one chunk, so this is the final chunk and is flagged
                // last; e.g. 904 bytes left give a 906-byte body.
                size = plainData.length - offset;
                last = true;
                chunk = new byte[size + 2];
                if (debug)
                {
                    size = CHUNK_SIZE;
                    last = false;
                    chunk = new byte[size + 2];
                }
            }
            else
            {
                // More than CHUNK_SIZE bytes remain, so a full chunk is copied with the last flag
                // cleared.
                size = CHUNK_SIZE;
                last = false;
                chunk = new byte[size + 2];
            }
            chunk[0] = LookupException.CMD_CHUNK.getCode();
            // The second body byte is 1 on the final chunk and 0 on all the others.
            chunk[1] = ( (byte)( last ? 1 : 0 ) );
            System.arraycopy(plainData, offset, chunk, 2, size);
            // offset advances by the bytes just copied, which is what leads the final pass into
            // the last-chunk branch.
            offset += size;
            chunks[index] = new Packet(LookupException.TYPE_DATA.getCode(), chunk, false, partId, maxPartId);
            index++;
            nextChunk = true;
        }
    }

    /**
     * Splits data the same way as encodeChunks, but tags each chunk with the last-chunk command
     * and yields at least one packet.
     */
    public static Packet[] encodeLastChunks(byte[] plainData, byte partId, byte maxPartId)
            throws ProtocolException
    {
        boolean debug = ProtocolException.debug;
        int offset = 0;
        boolean last = false;
        int count = plainData.length / CHUNK_SIZE;
        // Unlike encodeChunks, empty data still counts one chunk, which is built with zero data
        // bytes, a two-byte body and the last flag set.
        if (plainData.length % CHUNK_SIZE != 0 || plainData.length == 0)
            count++;
        Packet chunks[] = new Packet[count];
        int index = 0;
        boolean nextChunk = !debug;

        while (true)
        {
            byte[] chunk;
            int size;
            if (nextChunk)
            {
                if (index < chunks.length)
                {
                    nextChunk = false;
                    continue;
                }
                if (!debug)
                    return chunks;
                size = CHUNK_SIZE;
                chunk = new byte[size + 2];
            }
            else if (plainData.length - offset <= CHUNK_SIZE)
            {
                size = plainData.length - offset;
                last = true;
                chunk = new byte[size + 2];
                if (debug)
                {
                    size = CHUNK_SIZE;
                    last = false;
                    chunk = new byte[size + 2];
                }
            }
            else
            {
                size = CHUNK_SIZE;
                last = false;
                chunk = new byte[size + 2];
            }
            chunk[0] = LookupException.CMD_LAST_CHUNK.getCode();
            chunk[1] = ( (byte)( last ? 1 : 0 ) );
            System.arraycopy(plainData, offset, chunk, 2, size);
            offset += size;
            chunks[index] = new Packet(LookupException.TYPE_DATA.getCode(), chunk, false, partId, maxPartId);
            index++;
            nextChunk = true;
        }
    }

    public static String describeCode(byte code)
    {
        // A fresh registry is built on every call; a code not registered here yields an empty
        // string.
        final CodeRegistry registry = new CodeRegistry();
        registry.register(LookupException.TYPE_REPLY);
        registry.register(LookupException.TYPE_DATA);
        registry.register(LookupException.TYPE_EVENT);
        registry.register(LookupException.TYPE_COMMAND);
        registry.register(LookupException.TYPE_CONTROL);

        CodeEntry entry = null;
        String str = "";

        entry = registry.find(code);
        if (entry != null)
        {
            str = entry.toString();
        }

        return str;
    }

    public static String describeStatus(byte code)
    {
        // A registry of command codes; any code not registered here yields an empty string.
        final CodeRegistry registry = new CodeRegistry();
        registry.register(LookupException.CMD_STORE_PAGE);
        registry.register(LookupException.CMD_LOAD_PAGE);
        registry.register(LookupException.CMD_CANCEL);
        registry.register(LookupException.CMD_CHUNK);
        registry.register(LookupException.CMD_LAST_CHUNK);
        registry.register(LookupException.CMD_RESULT);
        registry.register(LookupException.CMD_PING);
        registry.register(LookupException.CMD_STATUS);
        registry.register(LookupException.CMD_RESET);

        CodeEntry entry = null;
        String str = "";

        entry = registry.find(code);
        if (entry != null)
        {
            str = entry.toString();
        }

        return str;
    }

    public static String describeError(byte code, byte status)
    {
        // Command-type failures and page failures use separate tables, so the same status byte can
        // name different errors depending on code.
        final CodeRegistry registryCommand = new CodeRegistry();
        registryCommand.register(LookupException.ERR_COMMAND_FAILED);
        registryCommand.register(LookupException.ERR_COMMAND_REJECTED);
        registryCommand.register(LookupException.ERR_COMMAND_BUSY);

        final CodeRegistry registryPages = new CodeRegistry();
        registryPages.register(LookupException.ERR_PAGE_NOT_FOUND);
        registryPages.register(LookupException.ERR_PAGE_WRITE);
        registryPages.register(LookupException.ERR_PAGE_ADDRESS);
        registryPages.register(LookupException.ERR_PAGE_LOCKED);
        registryPages.register(LookupException.ERR_PAGE_CHECKSUM);
        registryPages.register(LookupException.ERR_PAGE_INVALID);
        registryPages.register(LookupException.ERR_PAGE_ERASE);
        registryPages.register(LookupException.ERR_PAGE_READ);
        registryPages.register(LookupException.ERR_PAGE_TOO_LARGE);

        // code picks the branch: command and data types look up status in their table, event and
        // reply types ignore status, and any other type gets a generic message.
        if (code == LookupException.TYPE_COMMAND.getCode())
        {
            final CodeEntry foundEntry = registryCommand.find(status);
            if (foundEntry != null)
            {
                return MESSAGES[7] + LookupException.TYPE_COMMAND.toString() + "\n" + MESSAGES[1] + foundEntry.toString();
            }
            else
            {
                // The status is not in the table, so code and status are appended as signed
                // decimal bytes; 0xFF shows as -1.
                return MESSAGES[4] + code + MESSAGES[2] + status;
            }
        }
        else if (code == LookupException.TYPE_DATA.getCode())
        {
            final CodeEntry foundEntry = registryPages.find(status);
            if (foundEntry != null)
            {
                return MESSAGES[7] + LookupException.TYPE_DATA.toString() + "\n" + MESSAGES[1] + foundEntry.toString();
            }
            else
            {
                return MESSAGES[4] + code + MESSAGES[2] + status;
            }
        }
        else if (code == LookupException.TYPE_EVENT.getCode())
        {
            // A fixed message; status is not consulted.
            return MESSAGES[0];
        }
        else if (code == LookupException.TYPE_REPLY.getCode())
        {
            return MESSAGES[5];
        }
        else
        {
            // An unknown type: both bytes are appended as signed decimal numbers.
            return MESSAGES[3] + code + MESSAGES[6] + status;
        }
    }
}

/*
 * Turns an incoming packet into a typed protocol message by combining its type and subtype into a
 * numeric packet id and dispatching on that id. readPacket is the public entry point: it takes
 * type, subtype, extension flag and, for extended packets, the length from a PacketInputStream,
 * converts the pair with BasePacket.toPacketId, then hands the same stream to createPacket for
 * plain packets or createVersionedPacket for extended ones, so the chosen reader consumes the
 * bytes that follow. Plain and extended packets use separate id tables, so one id can map to
 * different message classes or be accepted on only one path. Every rejection logs an error code
 * and a message built from TEXT before throwing.
 */
package com.sonyericsson.cs.ma.protocol.decoding;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.ProtocolViolationException;
import com.sonyericsson.cs.ma.protocol.UnknownPacketTypeException;
import com.sonyericsson.cs.ma.protocol.impl.packet.errors.ErrorCode;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BasePacket;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.ResultPacket;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.AckPacket;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.AlertPacket;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.PingPacket;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.UpdatePacket;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.LogPacket;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.TimePacket;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.QueryNameRequest;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.ByteArrayMessage;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.ChunkMessage;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.ByteArrayPacket;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.ClearCacheRequest;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.CommitRequest;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.DeleteEntryRequest;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.DeletePacket;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.EmptyResponse;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.ExtendedPacket;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.HeaderPacket;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.ListPacket;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.ListRecordsRequest;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.LoadPacket;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.NotifyPacket;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.QueryPacket;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.ReadCounterRequest;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.ReadIdRequest;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.ReadStatusRequest;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.RecordRequest;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.SavePacket;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.SearchPacket;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.SelectBankRequest;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.SetFlagRequest;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.TaggedPacketA;
import com.sonyericsson.cs.ma.protocol.a.a.a.messages.TaggedPacketE;
import com.sonyericsson.cs.ma.protocol.a.a.a.blocks.AsciiString;
import com.sonyericsson.cs.ma.protocol.a.a.a.blocks.BlockListMessage;
import com.sonyericsson.cs.ma.protocol.a.a.a.blocks.BlockMessage;
import com.sonyericsson.cs.ma.protocol.a.a.a.blocks.DataBlockList;
import com.sonyericsson.cs.ma.protocol.a.a.a.blocks.EncodedBlob;
import com.sonyericsson.cs.ma.protocol.a.a.a.blocks.ExtendedBlock;
import com.sonyericsson.cs.ma.protocol.a.a.a.blocks.FeatureFlags;
import com.sonyericsson.cs.ma.protocol.impl.packet.model.versioned.FieldBlock;
import com.sonyericsson.cs.ma.protocol.a.a.a.blocks.FixedBytes12;
import com.sonyericsson.cs.ma.protocol.impl.packet.model.versioned.InfoBlock;
import com.sonyericsson.cs.ma.protocol.a.a.a.blocks.LengthPrefixedBytes;
import com.sonyericsson.cs.ma.protocol.a.a.a.blocks.LocationBlock;
import com.sonyericsson.cs.ma.protocol.a.a.a.blocks.NetworkBlock;
import com.sonyericsson.cs.ma.protocol.a.a.a.blocks.NonNegativeInt;
import com.sonyericsson.cs.ma.protocol.impl.packet.model.versioned.PayloadBlock;
import com.sonyericsson.cs.ma.protocol.a.a.a.blocks.ProtocolVersion;
import com.sonyericsson.cs.ma.protocol.a.a.a.blocks.RawBytesMessage;
import com.sonyericsson.cs.ma.protocol.a.a.a.blocks.RemainingBytes;
import com.sonyericsson.cs.ma.protocol.a.a.a.blocks.ShortStringArray;
import com.sonyericsson.cs.ma.protocol.a.a.a.blocks.TerminatorMessage;
import com.sonyericsson.cs.ma.protocol.a.a.a.blocks.TextMessage;
import com.sonyericsson.cs.ma.protocol.a.a.a.blocks.TimestampMessage;
import com.sonyericsson.cs.ma.protocol.a.a.a.blocks.UnsignedInt;
import com.sonyericsson.cs.ma.protocol.impl.packet.model.versioned.ValueBlock;

import java.io.IOException;
import java.io.InputStream;

/**
 * Factory class to produce {@link BaseMessage}s for plain and
 * extended packets.
 */
public abstract class PacketFactory {
    // obfuscated message texts, decoded when the class is loaded
    private static final String[] TEXT = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Shared by every failure path below. Static fields initialize in textual order, so this is
     * still null while the TEXT initializer runs.
     */
    private static Logger logger = LoggerFactory.getLogger();

    /**
     * Only the static methods are meant to be used; the private constructor, together with
     * abstract, keeps the class from being instantiated or subclassed outside this file.
     */
    private PacketFactory() {

    }

    /**
     * Builds each TEXT entry during class initialization by XORing every character with a key
     * chosen by its position modulo 5, so positions 0, 5 and 10 share the first key and position 6
     * uses the second. Output length always equals input length. Because it runs from the TEXT
     * initializer before logger is assigned, it must not log.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 32;
                    break;
            }
            // XOR with the same key is its own inverse, and each key is below 128, so only the low
            // seven bits of a character can change.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Decodes a packet from incoming stream. The packet is determined
     * by the type and subtype, which are combined into a packet id.
     * 
     * @param p the stream positioned on a packet, providing its type,
     *        subtype and extension information
     * @return a protocol message created from the stream
     * @throws IOException if reading fails or the packet is not known
     */
    public static BaseMessage readPacket(PacketInputStream p) throws IOException {
        // These header values come from the stream object itself; the stream is then passed on
        // unchanged, so each message reader starts at the packet body.
        byte type = p.getType();
        byte subtype = p.getSubtype();
        boolean isExtended = p.isExt();
        
        int versionedPacket;
        
        try {
            // toPacketId signals a type/subtype pair it rejects with IllegalArgumentException; it
            // is caught and rethrown as ProtocolViolationException so callers see a protocol
            // failure rather than an argument error.
            versionedPacket = BasePacket.toPacketId(type, subtype);
        } catch (IllegalArgumentException e) {
            // garbage packet, not adhering to our protocol definition of types and subtypes
            String localizedName = TEXT[0] + type
                    + TEXT[1] + subtype;
            // The log line carries the TEXT[2] prefix while the exception carries only the bare
            // message. Bytes are signed, so type 0xF0 with subtype 9 yields TEXT[0] + "-16" +
            // TEXT[1] + "9".
            logger.log(ErrorCode.EC_F7_034, TEXT[2] + localizedName);
            throw new ProtocolViolationException(localizedName);
        }
        
        // Plain packets are dispatched without any version or length argument.
        if (!isExtended) {
            return createPacket(versionedPacket, p);
        } else {
            // The value from getLength() becomes the version argument. A length of 0 selects the
            // fixed id table, while any non-zero value, such as 7, goes straight to
            // ExtendedBlock.read(id, in, 7).
            return createVersionedPacket(versionedPacket, p, p.getLength());
        }
    }

    /**
     * Constructs a new, plain system message based on the packet id.
     * 
     * @param packetType The packet id
     * @param in the stream to read the message from
     * @return a new system message depending on the given packet id
     * @throws UnknownPacketTypeException when the packet id is unknown
     */
    private static BaseMessage createPacket(int packetType, final InputStream in) throws IOException {
        // Several ids share one reader: 2, 17, 18, 74 and 77 all return ReadIdRequest.parse. The
        // pairs 20/27, 21/28, 23/30, 24/31 and 25/32 call the same reader and differ only in the
        // second argument, 0 or 1.
        switch (packetType) {
            // The braces confine this b to this case. Without them it would share the whole switch
            // block's scope with the ByteArrayPacket b declared at case 0, which is also why the
            // ListPacket local at case 40 needs a different name.
            case 65: {
                BaseMessage b = AckPacket.read(in);
                return b;
            }
            case 68:
                return AlertPacket.read(in);
            case 11:
                return EmptyResponse.read(in);
            case 0:
                ByteArrayPacket b = ByteArrayPacket.parse(in);
                return b;
            case 53:
                return ChunkMessage.read(in);
            case 54:
                return ByteArrayMessage.read(in);
            case 1:
                return ClearCacheRequest.parse(in);
            case 3:
                return CommitRequest.parse(in);
            case 12:
                return DeletePacket.parse(in);
            case 69:
                return DeleteEntryRequest.read(in);
            case 16:
                return ExtendedPacket.parse(in);
            case 35:
                return HeaderPacket.parse(in);
            case 8:
                return SearchPacket.read(in);
            case 20:
                return TaggedPacketA.read(in, 0);
            case 21:
                return TaggedPacketE.read(in, 0);
            case 27:
                return TaggedPacketA.read(in, 1);
            case 28:
                return TaggedPacketE.read(in, 1);
            case 62:
                return NotifyPacket.parse(in);
            case 2:
                return ReadIdRequest.parse(in);
            case 17:
                return ReadIdRequest.parse(in);
            case 18:
                return ReadIdRequest.parse(in);
            case 40:
                ListPacket b1 = ListPacket.read(in);
                return b1;
            case 74:
                return ReadIdRequest.parse(in);
            case 63:
                return LoadPacket.parse(in);
            case 64:
                return LogPacket.read(in);
            case 15:
                return PingPacket.read(in);
            case 52:
                return QueryPacket.read(in);
            case 46:
                return QueryNameRequest.read(in);
            case 60:
                return ReadCounterRequest.read(in);
            case 23:
                return RecordRequest.read(in, 0);
            case 30:
                return RecordRequest.read(in, 1);
            case 24:
                return ListRecordsRequest.read(in, 0);
            case 31:
                return ListRecordsRequest.read(in, 1);
            case 66:
                return ReadStatusRequest.parse(in);
            case 13:
                return ResultPacket.read(in);
            case 67:
                return SavePacket.parse(in);
            case 61:
                return SelectBankRequest.read(in);
            case 77:
                return ReadIdRequest.parse(in);
            case 25:
                return SetFlagRequest.read(in, 0);
            case 32:
                return SetFlagRequest.read(in, 1);
            case 14:
                return TimePacket.read(in);
            case 48:
                return UpdatePacket.read(in);
            // Any id not listed here ends up in this branch, including ids that only the extended
            // table accepts, such as 39, 41 or 81. It logs EC_F7_035 and throws
            // UnknownPacketTypeException.
            default:
                String localizedName = TEXT[3] + packetType;
                logger.log(ErrorCode.EC_F7_035, TEXT[2] + localizedName);
                throw new UnknownPacketTypeException(localizedName);
            }
    }

    /**
     * Constructs a new system message for an extended packet based on the
     * packet id.
     * 
     * @param packetType The packet id
     * @param in the stream to read the message from
     * @param version the extension value; non-zero values are handled by
     *        {@link ExtendedBlock}
     * @return a new system message depending on the given packet id
     * @throws ProtocolViolationException when the packet id is not supported
     */
    private static BaseMessage createVersionedPacket(int packetType, final InputStream in, int version)
            throws IOException {
        // A non-zero version bypasses the table entirely. ExtendedBlock receives the packet id as
        // well as the version, so it decides the format for every id on its own.
        if (version != 0) {
            return ExtendedBlock.read(packetType, in, version);
        } else {
            // Only version 0 reaches this table.
            switch (packetType) {
                case 8:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 18:
                case 20:
                case 21:
                case 25:
                case 27:
                case 28:
                case 32:
                case 35:
                case 39:
                case 40:
                case 41:
                case 48:
                case 53:
                case 54:
                case 60:
                case 61:
                case 62:
                case 63:
                case 65:
                case 67:
                case 69:
                case 72:
                case 75:
                case 76:
                case 77:
                case 81:
                    // One reader serves all of these ids, so the id is passed along. Ids 39, 41,
                    // 72, 75, 76 and 81 appear only in this table and are rejected on the plain
                    // path.
                    return TerminatorMessage.read(packetType, in);
                // Ids 0 and 11 are refused on this path even though the plain table reads them, as
                // ByteArrayPacket and EmptyResponse. Each refusal has its own error code,
                // EC_F7_036 here and EC_F7_037 below, and a fixed message without the id.
                case 0:
                    String nsLocalizedName = TEXT[5];
                    logger.log(ErrorCode.EC_F7_036, TEXT[2] + nsLocalizedName);
                    throw new ProtocolViolationException(nsLocalizedName);
                case 11:
                    String obsName = TEXT[4];
                    logger.log(ErrorCode.EC_F7_037, TEXT[2] + obsName);
                    throw new ProtocolViolationException(obsName);
                // The same id can resolve to a different class than on the plain path: 1 gives
                // DataBlockList here but ClearCacheRequest there, and 2 gives ShortStringArray
                // here but ReadIdRequest there.
                case 1:
                    return DataBlockList.read(in);
                case 2:
                    return ShortStringArray.read(in);
                case 3:
                    return EncodedBlob.read(in);
                case 5:
                    return LengthPrefixedBytes.read(in);
                case 17:
                    return TimestampMessage.read(in);
                case 23:
                    return BlockListMessage.read(in, 0);
                case 30:
                    return BlockListMessage.read(in, 1);
                case 24:
                    return BlockMessage.read(in, 0);
                case 31:
                    return BlockMessage.read(in, 1);
                case 44:
                    return LocationBlock.read(in);
                case 45:
                    return RawBytesMessage.read(in);
                case 46:
                    return NetworkBlock.read(in);
                case 49:
                    return NonNegativeInt.read(in); 
                case 52:
                    return FeatureFlags.readFlags(in); 
                case 64:
                    return UnsignedInt.read(in);
                case 66:
                    return TextMessage.read(in);
                case 68:
                    return ProtocolVersion.read(in);
                case 70:
                    return AsciiString.read(in);
                case 71:
                    return RemainingBytes.read(in);
                case 73:
                    return FixedBytes12.read(in);
                case 74:
                    return PayloadBlock.read(in);
                case 78:
                    return InfoBlock.read(in);
                case 79:
                    return FieldBlock.read(in);
                case 80:
                    return ValueBlock.read(in);
                // An id missing from this table is logged with EC_F7_038 and thrown as
                // ProtocolViolationException rather than UnknownPacketTypeException, so the two
                // paths report an unlisted id with different exception classes.
                default:
                    String localizedName = TEXT[3] + packetType;
                    logger.log(ErrorCode.EC_F7_038, TEXT[2] + localizedName);
                    throw new ProtocolViolationException(localizedName);
            }
        }
    }

}

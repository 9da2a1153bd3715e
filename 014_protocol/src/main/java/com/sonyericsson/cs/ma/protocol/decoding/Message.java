package com.sonyericsson.cs.ma.protocol.decoding;

import com.sonyericsson.cs.ma.protocol.MalformedFrameException;

/**
 * A PROTROM session message: one type byte followed by the payload. Types: 0 request, 1 data,
 * 2 acknowledge, 3 finish, 0xEE error.
 */
public abstract class Message implements com.sonyericsson.cs.ma.protocol.client.protrom.packet.Message {

    static final byte TYPE_REQUEST = ProtocolConstants.CODE_0;
    static final byte TYPE_DATA = ProtocolConstants.CODE_1;
    static final byte TYPE_FINISH = 3;
    static final byte TYPE_ERROR = ProtocolConstants.CODE_NEG18;

    private final byte type;

    protected Message(final byte type) {
        this.type = type;
    }

    public byte getType() {
        return type;
    }

    abstract byte[] getPayload();

    /**
     * @return the type byte followed by the payload.
     */
    public byte[] toBytes() {
        byte[] payload = getPayload();
        byte[] b = new byte[1 + payload.length];
        b[0] = type;
        System.arraycopy(payload, 0, b, 1, payload.length);
        return b;
    }

    /**
     * Decodes a message received from the phone.
     *
     * @throws MalformedFrameException if the bytes are empty or of an unknown type.
     */
    public static Message decode(final byte[] bytes) throws MalformedFrameException {
        if (bytes.length == 0) {
            throw new MalformedFrameException("Empty message");
        }
        byte[] payload = new byte[bytes.length - 1];
        System.arraycopy(bytes, 1, payload, 0, payload.length);
        switch (bytes[0]) {
        case AckMessage.MESSAGE_TYPE:
            return AckMessage.parse(bytes);
        case TYPE_DATA:
            return new DataResponse(payload);
        case TYPE_ERROR:
            return new ErrorResponse(payload);
        default:
            throw new MalformedFrameException("Unknown message type " + (bytes[0] & 0xff));
        }
    }
}

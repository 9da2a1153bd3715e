package com.sonyericsson.cs.ma.protocol.frame;

public abstract class Message {

    public static final int TYPE_1 = 0x00000001;

    public static final int TYPE_2 = 0x00000002;

    public static final int TYPE_3 = 0x00000003;

    public static final int TYPE_4 = 0x00000004;

    public static final int TYPE_5 = 0x00000005;

    public static final int TYPE_6 = 0x00000006;

    public static final int TYPE_7 = 0x00000007;

    public static final int TYPE_8 = 0x00000008;

    public static final int TYPE_9 = 0x00000009;

    public static final int TYPE_10 = 0x0000000A;

    public static final int TYPE_11 = 0x0000000B;

    public static final int TYPE_12 = 0x0000000C;

    public static final int TYPE_13 = 0x0000000D;

    public static final int TYPE_14 = 0x0000000E;

    public static final int TYPE_16 = 0x00000010;

    public static final int TYPE_17 = 0x00000011;

    public static final int TYPE_18 = 0x00000012;

    /** The kind of binary messages. */
    protected static final int KIND_ZERO = 0;

    /** The kind of base messages. */
    protected static final int KIND_ONE = 1;

    /** The kind of fixed messages. */
    protected static final int KIND_TWO = 2;

    private int type;

    private int kind;

    public static boolean verbose = false;

    /**
     * Constructor for a message.
     *
     * @param type
     *            Constant, the message type identifier.
     * @param kind
     *            The message kind.
     */
    protected Message(final int type, final int kind) {

        this.type = type;
        this.kind = kind;
    }

    public int getType() {
        return this.type;
    }

    public int getKind() {
        return this.kind;
    }
}

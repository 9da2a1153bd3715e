package com.sonyericsson.cs.ma.protocol;

/**
 * Indicates that a protocol error with a numeric code has occurred.
 */
public class ProtocolErrorException extends BaseProtocolException {

    private static final long serialVersionUID = 8423439422595959135L;

    /**
     * Code representing undefined cause code.
     */
    public static final int CODE_UNDEFINED = -1;

    /**
     * Code representing no error.
     */
    public static final int CODE_NONE = 0;

    /**
     * Code representing an error codes other than CODE_UNDEFINED or CODE_NONE.
     */
    public static final int CODE_TIMEOUT = 1006;
    public static final int CODE_ABORTED = 1005;

    private final int code;

    /** Flag toggled when {@link BaseProtocolException#debugFlag} is set. */
    public static boolean stateFlag;

    public ProtocolErrorException(final String message) {
        this(message, CODE_UNDEFINED);
    }

    public ProtocolErrorException(final String message, final int cause) {
        super(message);
        code = cause;
        if (BaseProtocolException.debugFlag) {
            stateFlag = !stateFlag;
        }
    }

    public int getCode() {
        return code;
    }

}

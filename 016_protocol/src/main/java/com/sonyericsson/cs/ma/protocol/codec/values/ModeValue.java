/*
 * Wraps a mode number, 1 or 2, as a type-9 binary message with a one-byte payload. The constructor
 * rejects other values by logging an error and throwing FrameTooLargeException. It also reads the
 * shared static flag RawBytesValue.verbose2, which decides whether an accepted mode returns early.
 * The static block has to set up the message strings and logger before any constructor can report
 * a rejected mode.
 */
package com.sonyericsson.cs.ma.protocol.codec.values;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.FrameTooLargeException;
import com.sonyericsson.cs.ma.protocol.link.binary.errors.ErrorCode;
import com.sonyericsson.cs.ma.protocol.frame.BinaryMessage;

public class ModeValue extends BinaryMessage
{

    private static Logger logger;

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    /**
     * Holds 1 or 2 once construction completes, since every other value ends in an exception.
     */
    private int mode;

    private static final String[] messages;
    static
    {
        messages = new String[] { ModeValue.fromXorChars(ModeValue.toXorChars("")),
                ModeValue.fromXorChars(ModeValue.toXorChars("")),
                ModeValue.fromXorChars(ModeValue.toXorChars("")), };

        // Initialised after the messages, and needed by the constructor's error path.
        ModeValue.logger = LoggerFactory.getLogger();
    }

    public ModeValue(int paramMode) throws FrameTooLargeException
    {
        super(9);
        switch (paramMode)
        {
        case 1:
        case 2:
        {
            mode = paramMode;

            // When RawBytesValue.verbose2 is set, a mode of 1 or 2 is still stored, but control
            // falls through to the error path below.
            if (!RawBytesValue.verbose2)
            {
                return;
            }
        }
            break;
        default:
            break;
        }
        // Reached for any mode other than 1 or 2, and for those two while the flag is set. The
        // message carries the rejected value.
        final String errMsg = new StringBuilder(ModeValue.messages[0]).append(paramMode)
                    .append(ModeValue.messages[2]).toString();
        ModeValue.logger.error(ErrorCode.EC_F6_00F, new StringBuilder(ModeValue.messages[1])
                    .append(errMsg).toString());
        // The same text that was logged is passed to the exception, without the prefix from
        // messages[1].
        throw new FrameTooLargeException(errMsg);
    }

    @Override
    public byte[] getData()
    {
        // Only 1 or 2 is ever stored, so the byte cast keeps the value exactly.
        return new byte[] { (byte) mode, };
    }

    public int getMode()
    {
        return mode;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (o instanceof ModeValue)
        {
            if (mode == ((ModeValue) o).getMode())
            {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // A constant hash stays consistent with equals, which compares only the mode.
        return 9;
    }

    /**
     * Returns the characters of input. A one-character input has that character XORed with '2',
     * and other lengths come back unchanged.
     */
    private static char[] toXorChars(final String input)
    {
        final char[] arrChar = input.toCharArray();
        if (arrChar.length < 2 && arrChar.length != 0)
        {
            arrChar[0] ^= '2';
        }
        return arrChar;
    }

    /**
     * XORs each character in place with one of five fixed keys, chosen by its index modulo 5, then
     * interns the result.
     */
    private static String fromXorChars(final char[] inputData)
    {
        for (int cnt = 0; cnt < inputData.length; ++cnt)
        {
            int arrChar = 0;
            switch (cnt % 5)
            {
            case 0:
                arrChar = 46;
                break;
            case 1:
                arrChar = 64;
                break;
            case 2:
                arrChar = 90;
                break;
            case 3:
                arrChar = 29;
                break;
            default:
                arrChar = 24;
                break;
            }
            final char[] arrChar2 = inputData;
            final int index = cnt;
            arrChar2[index] = (char) (arrChar2[index] ^ arrChar);
        }
        return new String(inputData).intern();
    }
}

/*
 * Holds a value in the unsigned 32-bit range as a type-12 binary message whose payload is four
 * bytes produced by NumberCodec. The constructor rejects anything outside 0 to 4294967295 by
 * logging an error and throwing FrameTooLargeException. A built instance therefore always fits its
 * four-byte encoding. The static block prepares the message strings and logger used on that error
 * path.
 */
package com.sonyericsson.cs.ma.protocol.codec.values;

import com.sonyericsson.cs.generic.convert.NumberCodec;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.FrameTooLargeException;
import com.sonyericsson.cs.ma.protocol.link.binary.errors.ErrorCode;
import com.sonyericsson.cs.ma.protocol.frame.BinaryMessage;

public class UnsignedIntValue extends BinaryMessage
{

    private static Logger logger;

    /**
     * Stored as a long, because a Java int cannot hold values above 2147483647.
     */
    private long value;

    private static final String[] messages;
    static
    {
        messages = new String[] { UnsignedIntValue.fromXorChars(UnsignedIntValue.toXorChars("")),
                UnsignedIntValue.fromXorChars(UnsignedIntValue.toXorChars("")), };

        UnsignedIntValue.logger = LoggerFactory.getLogger();
    }

    public UnsignedIntValue(final long paramValue) throws FrameTooLargeException
    {
        super(12);
        // Example: 4294967295, which is 2^32 - 1, is accepted. Both -1 and 4294967296 are
        // rejected.
        if (paramValue >= 0L && paramValue <= 4294967295L)
        {
            value = paramValue;
            return;
        }
        // The message holds the rejected value. The logged text adds the messages[1] prefix, but
        // the exception text does not.
        final String errMsg = new StringBuilder(UnsignedIntValue.messages[0]).append(paramValue)
                    .toString();
        UnsignedIntValue.logger.error(ErrorCode.EC_F6_012, new StringBuilder(
                    UnsignedIntValue.messages[1]).append(errMsg).toString());
        throw new FrameTooLargeException(errMsg);
    }

    @Override
    public byte[] getData()
    {
        // The constructor's range check ensures the value fits the four bytes requested here.
        return NumberCodec.toBytes(value, 4, false);
    }

    public long getValue()
    {
        return value;
    }

    @Override
    public boolean equals(final Object anotherObject)
    {
        if (anotherObject instanceof UnsignedIntValue)
        {
            if (((UnsignedIntValue) anotherObject).getValue() == value)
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
        // A constant hash stays consistent with equals, which compares only the stored value.
        return 12;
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
                arrChar = 79;
                break;
            case 1:
                arrChar = 117;
                break;
            case 2:
                arrChar = 35;
                break;
            case 3:
                arrChar = 85;
                break;
            default:
                arrChar = 37;
                break;
            }
            final char[] arrChar2 = inputData;
            final int index = cnt;
            arrChar2[index] = (char) (arrChar2[index] ^ arrChar);
        }
        return new String(inputData).intern();
    }
}

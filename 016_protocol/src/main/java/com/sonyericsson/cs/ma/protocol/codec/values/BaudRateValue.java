/*
 * Wraps a serial baud rate as a type-2 binary message whose payload is one byte, a code taken from
 * a fixed table of eight supported rates. The constructor keeps the rate it was given and looks up
 * its code once. getData emits the code, while equals compares the kept rate, so two different
 * unlisted rates encode alike but are not equal. The static block must build the message strings
 * and logger before lookupCode can report an unlisted rate.
 */
package com.sonyericsson.cs.ma.protocol.codec.values;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.link.binary.errors.ErrorCode;
import com.sonyericsson.cs.ma.protocol.frame.BinaryMessage;

import java.util.Hashtable;

public class BaudRateValue extends BinaryMessage
{

    private static Logger logger;

    /**
     * Maps each supported rate to its wire code, from 9600 to code 0 up to 921600 to code 7. It is
     * filled once in the static block and only read afterwards.
     */
    private static final Hashtable<Integer, Integer> baudRateCodes;
    private int baudRate;
    private int code;

    private static final String[] messages;
    static
    {
        messages = new String[] { BaudRateValue.fromXorChars(BaudRateValue.toXorChars("")),
                BaudRateValue.fromXorChars(BaudRateValue.toXorChars("")),
                BaudRateValue.fromXorChars(BaudRateValue.toXorChars("")), };

        // The logger must exist before any constructor runs, because lookupCode warns through it.
        BaudRateValue.logger = LoggerFactory.getLogger();

        baudRateCodes = new Hashtable<Integer, Integer>();
        baudRateCodes.put(9600, 0);
        baudRateCodes.put(19200, 1);
        baudRateCodes.put(38400, 2);
        baudRateCodes.put(57600, 3);
        baudRateCodes.put(115200, 4);
        baudRateCodes.put(230400, 5);
        baudRateCodes.put(460800, 6);
        baudRateCodes.put(921600, 7);
    }

    public BaudRateValue(final int paramBaudRate)
    {
        super(2);
        baudRate = paramBaudRate;
        // Example: 115200 gives code 4, so getData returns {4}. A rate of 1234 is not in the
        // table, so it logs a warning and gets code 0.
        code = BaudRateValue.lookupCode(paramBaudRate);
    }

    @Override
    public byte[] getData()
    {
        // Codes run from 0 to 7, so the cast to byte never truncates.
        return new byte[] { (byte) code, };
    }

    public int getBaudRate()
    {
        return baudRate;
    }

    @Override
    public boolean equals(final Object anotherObject)
    {
        if (anotherObject instanceof BaudRateValue)
        {
            // Only the requested rate is compared, not the looked-up code, so unlisted rates that
            // all encode as 0 stay unequal to each other and to 9600.
            if (baudRate == ((BaudRateValue) anotherObject).getBaudRate())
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
        // A constant hash keeps equal values hashing alike, at the cost of every instance sharing
        // one hash bucket.
        return 2;
    }

    private static int lookupCode(final int baudRate)
    {
        // The rate is autoboxed for the Hashtable lookup, and a null result means the rate is not
        // listed.
        final Integer code = BaudRateValue.baudRateCodes.get(baudRate);
        if (code == null)
        {
            final String errMsg = new StringBuilder(BaudRateValue.messages[2]).append(baudRate)
                        .append(BaudRateValue.messages[1]).toString();
            BaudRateValue.logger.warn(ErrorCode.EC_F6_007, new StringBuilder(
                        BaudRateValue.messages[0]).append(errMsg).toString());
            // An unlisted rate falls back to code 0 with only a warning, so construction never
            // fails.
            return 0;
        }
        return code;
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

    private static String fromXorChars(final char[] inputData)
    {
        // XORs each character in place with one of five fixed keys, chosen by its index modulo 5,
        // then interns the result.
        for (int cnt = 0; cnt < inputData.length; ++cnt)
        {
            int arrChar = 0;
            switch (cnt % 5)
            {
            case 0:
                arrChar = 97;
                break;
            case 1:
                arrChar = 85;
                break;
            case 2:
                arrChar = 29;
                break;
            case 3:
                arrChar = 72;
                break;
            default:
                arrChar = 95;
                break;
            }
            final char[] arrChar2 = inputData;
            final int index = cnt;
            arrChar2[index] = (char) (arrChar2[index] ^ arrChar);
        }
        return new String(inputData).intern();
    }
}

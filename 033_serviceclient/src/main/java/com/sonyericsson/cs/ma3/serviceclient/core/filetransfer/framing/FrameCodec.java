/*
 * Builds outgoing request frames and validates reply frames for a byte-level transfer protocol.
 * Each request starts with '<' and a command letter, and each reply starts with '>' and the same
 * letter in lower or upper case. Builders and checkers come in pairs: setup 'p', data 'w', command
 * 'c' and offset 'b'; reset 'a' has no checker. Each checker throws an Exception carrying a text
 * from the static message table. The methods keep no state between calls, so one instance from
 * getInstance can be shared. Static helpers map baud rates to speed codes and compute a one-byte
 * checksum.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing;

import com.sonyericsson.cs.generic.bytes.ByteUtil;

public class FrameCodec
{
    private static FrameCodec instance = null;
    public static final int MODE_OFF = 0;
    public static final int MODE_ON = 1;
    public static final int TIMEOUT_MS = 1000;
    public static final int MAX_RETRIES = 5;
    public static final int BAUD_115200 = 115200;
    public static final int BAUD_406250 = 406250;
    public static final int BAUD_812500 = 812500;
    public static final byte[] BAUD_115200_CODE = { 7 };
    public static final byte[] BAUD_406250_CODE = { 2 };
    public static final byte[] BAUD_812500_CODE = { 1 };
    public static final int SPEED_CODE_2 = 2;
    public static final int SPEED_CODE_3 = 3;
    public static final int SPEED_CODE_4 = 4;
    public static final int RESPONSE_RETRIES = 3;
    public static final int COMMAND_RETRIES = 2;
    public static final byte[] SYNC_HEADER = new byte[] { 0, -125, -16, 0 };

    /**
     * The checks read these by fixed index, 0 to 23, and several checks share indexes 1 and 9 as
     * separators, so inserting or reordering entries changes texts in more than one method.
     */
    private static final String[] messages = decode( new String[] {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "" } );

    public FrameCodec()
    {
    }

    // Message texts are stored XOR-masked with a five-value repeating key.
    private static String[] decode( String[] encoded )
    {
        String[] decoded = new String[encoded.length];
        for( int n = 0; n < encoded.length; n++ )
        {
            char[] chars = encoded[n].toCharArray();
            for( int i = 0; i < chars.length; i++ )
            {
                int mask;
                switch( i % 5 )
                {
                case 0:
                    mask = 96;
                    break;
                case 1:
                    mask = 56;
                    break;
                case 2:
                    mask = 59;
                    break;
                case 3:
                    mask = 77;
                    break;
                default:
                    mask = 95;
                    break;
                }
                chars[i] = (char)( chars[i] ^ mask );
            }
            decoded[n] = new String( chars ).intern();
        }
        return decoded;
    }

    /**
     * Creates the instance lazily on the first call; the constructor is still public, so other
     * instances can be made directly.
     */
    public static FrameCodec getInstance()
    {
        if( instance == null )
        {
            instance = new FrameCodec();
        }
        return instance;
    }

    /**
     * The frame is 11 bytes: '<','p', a baud index (9600 gives 4, down to 115200 giving 0), four
     * mode bytes and four zeros. An unsupported baud throws before the mode is looked at. For
     * example, 19200 with MODE_OFF yields '<','p',3,13,20,37,34,0,0,0,0.
     */
    public byte[] buildSetupFrame( int baud, int mode ) throws Exception
    {
        byte[] frame = new byte[11];
        frame[0] = '<';
        frame[1] = 'p';

        switch( baud )
        {
        case 9600:
            frame[2] = 4;
            break;
        case 19200:
            frame[2] = 3;
            break;
        case 38400:
            frame[2] = 2;
            break;
        case 57600:
            frame[2] = 1;
            break;
        case BAUD_115200:
            frame[2] = 0;
            break;
        default:
            throw new Exception( messages[11] + baud + messages[13] );
        }

        switch( mode )
        {
        case MODE_ON:
            frame[3] = 9;
            frame[4] = 0;
            frame[5] = 4;
            frame[6] = 34;
            frame[7] = 0;
            frame[8] = 0;
            frame[9] = 0;
            frame[10] = 0;
            break;
        case MODE_OFF:
            frame[3] = 13;
            frame[4] = 20;
            frame[5] = 37;
            frame[6] = 34;
            frame[7] = 0;
            frame[8] = 0;
            frame[9] = 0;
            frame[10] = 0;
            break;
        default:
            throw new Exception( messages[12] + mode + messages[13] );
        }
        return frame;
    }

    /**
     * Accepts only a 4-byte reply that begins '>','p'; it leaves the last two bytes unchecked, and
     * parseFrameValue reads them.
     */
    public void checkAckFrame( byte[] bytes ) throws Exception
    {
        byte[] expected = new byte[] { 62, 112 };
        if( bytes == null )
        {
            throw new Exception( messages[17] );
        }
        else if( bytes.length != 4 )
        {
            throw new Exception( messages[15] + bytes.length );
        }
        else if( ( bytes[0] != 62 ) || ( bytes[1] != 'p' ) )
        {
            throw new Exception( messages[14]
                    + new String( expected ) + messages[16]
                    + new String( new byte[] { bytes[0], bytes[1] } )
                    + "" );
        }
    }

    /**
     * Checks neither length nor header; it takes bytes 2 and 3 and has ByteUtil.toInt turn them
     * into an int, so it depends on checkAckFrame having accepted the reply first.
     */
    public int parseFrameValue( byte[] bytes )
    {
        byte[] data = ByteUtil.subArray( bytes, 2, 2 );
        return ByteUtil.toInt( data, true );
    }

    /**
     * The frame is laid out as '<','w', then the low byte of blockCount and of frameFlags (a count
     * of 300 is sent as 44). Next come the last two of the four bytes ByteUtil gives for the block
     * length, then four bytes of firmwareLength, then the block itself. A 256-byte block therefore
     * yields a 266-byte frame.
     */
    public byte[] buildDataFrame( int blockCount, int frameFlags, long firmwareLength, byte[] blockData )
    {
        byte[] frame = new byte[10 + blockData.length];

        frame[0] = 60;
        frame[1] = 119;
        frame[2] = (byte)blockCount;
        frame[3] = (byte)frameFlags;

        byte[] temp = ByteUtil.toByteArray( blockData.length, 4, false );
        System.arraycopy( temp, 2, frame, 4, temp.length - 2 );

        temp = ByteUtil.toByteArray( firmwareLength, 4, false );
        System.arraycopy( temp, 0, frame, 6, temp.length );

        System.arraycopy( blockData, 0, frame, 10, blockData.length );
        return frame;
    }

    /**
     * Returns normally only for a 2- or 3-byte reply of '>','w'. A '>','W' reply always throws.
     * With a third byte, the values 1 and 2 each pick a specific detail text and any other value
     * picks a generic one; without a third byte, the length is reported.
     */
    public void checkWriteFrame( byte[] bytes ) throws Exception
    {
        String errorMessage = "";
        if( bytes == null )
        {
            throw new Exception( messages[10] );
        }
        else if( bytes.length != 2 && bytes.length != 3 )
        {
            throw new Exception( messages[7] + bytes.length );
        }
        else if( ( bytes[0] != 62 )
                || ( ( bytes[1] != 119 ) && ( bytes[1] != 87 ) ) )
        {
            throw new Exception( messages[2]
                    + new String( new byte[] { 62, 119 } )
                    + messages[1]
                    + new String( new byte[] { 62, 87 } )
                    + messages[9]
                    + new String( bytes )
                    + "" );
        }
        else if( bytes[1] == 'W' )
        {
            if( bytes.length == 3 )
            {
                switch( bytes[2] )
                {
                case 1:
                    errorMessage = messages[6];
                    break;
                case 2:
                    errorMessage = messages[8];
                    break;
                default:
                    errorMessage = messages[4];
                    break;
                }
                throw new Exception( messages[5] + errorMessage + "" );
            }
            throw new Exception( messages[3] + bytes.length );
        }
    }

    public byte[] buildCommandFrame( byte command )
    {
        return new byte[] { '<', 'c', command };
    }

    /**
     * Both 'c' and 'C' pass the header test, and unlike 'W' in checkWriteFrame, neither is treated
     * as an error: the third byte is returned as the status either way.
     */
    public byte parseStatusFrame( byte[] bytes ) throws Exception
    {
        byte[] rightAnswer = new byte[] { 62, 99 };

        if( bytes == null )
        {
            throw new Exception( messages[18] );
        }
        else if( bytes.length != 3 )
        {
            throw new Exception( messages[19] + bytes.length );
        }
        else if( ( bytes[0] != 62 ) || ( ( bytes[1] != 99 ) && ( bytes[1] != 67 ) ) )
        {
            throw new Exception( messages[20]
                    + new String( rightAnswer ) + messages[1]
                    + new String( new byte[] { 62, 67 } ) +
                    messages[9]
                    + new String( new byte[] { bytes[0], bytes[1] } )
                    + "" );
        }
        return bytes[2];
    }

    public byte[] buildOffsetFrame( long offset )
    {
        byte[] offsetB = ByteUtil.toByteArray( offset, 4, false );
        byte[] bytes = new byte[2 + offsetB.length];
        bytes[0] = 60;
        bytes[1] = 98;
        System.arraycopy( offsetB, 0, bytes, 2, offsetB.length );
        return bytes;
    }

    /**
     * The offset reply has no payload, so it must be exactly two bytes, '>','b'.
     */
    public void checkOffsetFrame( byte[] bytes ) throws Exception
    {
        byte[] expected = new byte[] { 62, 98 };
        if( bytes == null )
        {
            throw new Exception( messages[23] );
        }
        else if( bytes.length != 2 )
        {
            throw new Exception( messages[22] + bytes.length );
        }
        else if( ( bytes[0] != 62 ) || ( bytes[1] != 98 ) )
        {
            throw new Exception( messages[21]
                    + new String( expected ) +
                    messages[9]
                    + new String( new byte[] { bytes[0], bytes[1] } )
                    + "" );
        }
    }

    public byte[] buildResetFrame()
    {
        return new byte[] { 60, 97 };
    }

    /**
     * Returns the shared constant array itself, not a copy; any baud other than the three listed
     * throws.
     */
    public static byte[] getSpeedCode( int baud ) throws Exception
    {
        if( baud == BAUD_115200 )
        {
            return BAUD_115200_CODE;
        }
        else if( baud == BAUD_406250 )
        {
            return BAUD_406250_CODE;
        }
        else if( baud == BAUD_812500 )
        {
            return BAUD_812500_CODE;
        }
        else
        {
            throw new Exception( messages[0] );
        }
    }

    /**
     * Adds 5, the low byte of the data length, the four bytes at the start of the header (which
     * must hold at least four bytes) and every data byte. It then returns the low byte of the
     * complement. Data bytes are added as signed values, so 0xF0 adds -16. For example, header
     * {0,0,1,2} with data {3} gives 5+1+0+0+1+2+3 = 12, and its complement -13 is returned as
     * 0xF3.
     */
    public static byte computeChecksum( byte[] header, byte[] data )
    {
        // The top byte is shifted as a signed int, so it is sign-extended.
        long checksum = 5 + ( data.length & 0xFF ) + ( ( readIntAt( header, 0 ) & 0xFF000000 ) >> 24 )
                + ( ( readIntAt( header, 0 ) & 0xFF0000L ) >> 16 ) + ( ( readIntAt( header, 0 ) & 0xFF00L ) >> 8 )
                + ( ( readIntAt( header, 0 ) & 0xFFL ) );
        for( int i = 0; i < data.length; i++ )
        {
            checksum += data[i];
        }
        checksum = ~checksum;
        return (byte)checksum;
    }

    /**
     * Reads four bytes from the offset in big-endian order. Masking each byte with 0xFF stops a
     * negative byte from spreading into higher bits, and because the shifted bytes never overlap,
     * the addition acts like a bitwise OR. A first byte of 0x80 or more gives a negative int.
     */
    private static int readIntAt( byte[] bytes, int offset )
    {
        int result = 0;
        for( int i = 0; i < 4; i++ )
        {
            result += ( ( bytes[offset + i] & 0xFF ) << ( 8 * ( 3 - i ) ) );
        }
        return result;
    }
}

/*
 * Runs a named script through the session, turns its reply into a table from small integer ids to
 * strings, and stores the entry for the row's product id in a session variable. A text reply is
 * decoded as hex when it starts with a two-character prefix and is otherwise split into lines; a
 * byte reply goes straight to normalizeAndParse. That method accepts a packet whose checksum
 * validates, and otherwise checks up to three altered copies before giving up. As the code reads a
 * packet, it has a 5-byte header with a 24-bit length in bytes 2-4, then entries of id, length and
 * data, then a 3-byte sum of the entry bytes.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.productdata;

import com.sonyericsson.cs.generic.convert.ByteConverter;
import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.protocol.parameters.ScriptResultParameters;
import com.sonyericsson.cs.ma3.expression.ByteArrayResult;
import com.sonyericsson.cs.ma3.expression.ParameterResolver;
import com.sonyericsson.cs.ma3.expression.Result;
import com.sonyericsson.cs.ma3.expression.StringResult;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.device.product.ProductDataResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

import java.util.Hashtable;

public class ScriptResultParser extends ProductDataResponse {

    /**
     * Shared by all instances; set in the static block.
     */
    private static Logger logger;

    /**
     * Message constants read by fixed index; built once in the static block.
     */
    private static final String[] STRINGS;

    @Override
    protected boolean execute( ClientSession clientSession, DataScriptRow dataScriptRow,
            GenericCommunicationChannel channel, ProgressListener callback ) {

        ScriptResultParameters params = new ScriptResultParameters( dataScriptRow.aScriptRowParameters );
        ParserLogger.logResult( logger, this, params );

        // Among the result types passed is ParameterResolver's byte-array type, matching the
        // ByteArrayResult branch in parseResponse.
        Result result = clientSession.executeScript( params.getScriptName(),
                new String[] { STRINGS[1], ParameterResolver.arrayByteTypeName } );

        // If error
        if ( result.hasFailure() ) {
            // Statuses are applied on both the failure and success paths, so the session carries
            // the script's statuses even when this step returns false.
            clientSession.applyParameters( result.getStatuses() );
            ParserLogger.logEvent( logger, ErrorCodes2.EC_01_114, this, STRINGS[3] );
            return false;
        }
        // Apply response
        clientSession.applyParameters( result.getStatuses() );

        // Extract the indexed values from the response.
        Hashtable<Integer, String> parsedParameters = parseResponse( result, params );

        // Check if parser failed.
        if ( parsedParameters == null ) {
            ParserLogger
                    .logEvent( logger, ErrorCodes2.EC_01_115, this, STRINGS[4] );
            return false;
        }

        try {
            // A NumberFormatException from reading the product id is caught below and reported as
            // EC_01_117.
            int productId = params.getProductId();

            // An id absent from the table yields null, which skips the store but still counts as
            // success.
            String currentParam = parsedParameters.get( new Integer( productId ) );

            // First check if the parameters is non-null
            // If null, continue but don't set any parameters
            if ( currentParam != null ) {
                if ( !clientSession
                        .setObject( params.getVariableName(), currentParam + "" ) ) {
                    ParserLogger.logEvent( logger, ErrorCodes2.EC_01_116, this, STRINGS[2]
                                    + params.getVariableName() );
                    return false;
                }
            }
        } catch ( NumberFormatException e ) {
            ParserLogger.logEvent( logger, ErrorCodes2.EC_01_117, this, STRINGS[0] );
            return false;
        }
        ParserLogger.logEntry( logger, this );
        return true;
    }

    /**
     * Parses the response depending on the type of response.
     * 
     * @param r
     *            The response.
     * @param params
     *            Request parameters.
     * @return Hashtable<Integer,String>
     */
    private Hashtable<Integer, String> parseResponse( Result r, ScriptResultParameters params ) {
        Hashtable<Integer, String> parsedParameters = null;

        if ( r instanceof StringResult ) {
            String asciResponse = ( (StringResult) r ).getValue();

            // substring(2) strips exactly two characters, so this prefix must be two characters
            // long for the hex that follows to line up.
            if ( asciResponse.startsWith( STRINGS[12] ) ) {
                // hexToBytes returns an empty array for odd or short input, which
                // normalizeAndParse rejects as shorter than 8 bytes.
                byte[] buff = hexToBytes( asciResponse.substring( 2 ) );
                parsedParameters = normalizeAndParse( buff );

            } else {
                parsedParameters = parseIndexedLines( asciResponse );
            }
        } else if ( r instanceof ByteArrayResult ) {
            parsedParameters = normalizeAndParse( ( (ByteArrayResult) r ).getValue() );
        } else {
            // Any other result type leaves the table null, which execute reports as EC_01_115.
            logger.debug( STRINGS[11] + params.getScriptName() + "" );
        }

        return parsedParameters;
    }

    protected Hashtable<Integer, String> normalizeAndParse( byte[] buff ) {
        Hashtable<Integer, String> parsedParameters = null;
        byte[] buff1 = null;
        // Eight bytes is the smallest packet: a 5-byte header plus a 3-byte checksum with no
        // entries.
        if ( buff.length < 8 ) {
            logger.debug( STRINGS[18] );
            parsedParameters = null;
        } else if ( isChecksumValid( buff ) ) {
            parsedParameters = parseEntries( buff );
        } else {
            // Bytes 2-4 are read as a 24-bit big-endian length. For example, 00 00 0A gives 10, so
            // the full packet should be 10 + 8 = 18 bytes.
            int headerLen = buff[2] & 0xFF;
            headerLen = headerLen << 8;
            headerLen = headerLen | (buff[3] & 0xFF);
            headerLen = headerLen << 8;
            headerLen = headerLen | (buff[4] & 0xFF);

            int packetSize = headerLen + 8;
            // When the buffer is exactly one byte short, for example 17 of 18, a copy one byte
            // longer is checked; Java zero-fills the new last byte.
            if ( packetSize == buff.length + 1 ) {
                // Retry with one trailing zero byte appended
                buff1 = new byte[buff.length + 1];
                for ( int i = 0; i < buff.length; i++ )
                    buff1[i] = buff[i];

                if ( isChecksumValid( buff1 )
                ) {
                    logger.debug( STRINGS[15] );
                    parsedParameters = parseEntries( buff1 );
                } else {
                    logger.debug( STRINGS[13] );
                    parsedParameters = null;
                }
            } else {
                // Update header length from the actual buffer size if checksum fails
                buff1 = new byte[buff.length];
                for ( int i = 0; i < buff.length; i++ )
                    buff1[i] = buff[i];

                // Second attempt: the copy's bytes 2-4 are set to the real payload length as
                // 24-bit big-endian. For example, a 20-byte buffer gets 00 00 0C.
                int payLoadLen = buff.length - 8;
                buff1[2] = (byte) (payLoadLen >> 16);
                buff1[3] = (byte) (payLoadLen >> 8);
                buff1[4] = (byte) payLoadLen;
                if ( isChecksumValid( buff1 )
                ) {
                    logger.debug( STRINGS[17] );
                    parsedParameters = parseEntries( buff1 );

                } else if ( buff.length >= packetSize ) {

                    // discard the padding bytes and parse the response if checksum is valid and padding bytes are more.
                    buff1 = new byte[packetSize];
                    for ( int i = 0; i < packetSize; i++ )
                        buff1[i] = buff[i];

                    if ( isChecksumValid( buff1 )
                    ) {
                        logger.debug( STRINGS[16] );
                        parsedParameters = parseEntries( buff1 );

                    } else {
                        logger.debug( STRINGS[14] );
                        parsedParameters = null;
                    }
                } else {
                    logger.debug( STRINGS[14] );
                    parsedParameters = null;
                }
            }
        }
        return parsedParameters;
    }

    private Hashtable<Integer, String> parseEntries( byte[] responseBuff ) {
        Hashtable<Integer, String> parsedParameters = new Hashtable<Integer, String>();
        // Entries run from just after the 5-byte header up to the 3-byte checksum. Each step
        // consumes an id byte, a length byte and that many data bytes. For example, 01 03 41 42 43
        // stores id 1 -> "ABC" and moves i ahead by 5. A length that runs past the array makes
        // arraycopy throw, and a repeated id keeps the last value.
        for ( int i = 5; i < responseBuff.length - 3; ) {
            int entryId = responseBuff[i] & 0xFF;
            int entryLength = responseBuff[i + 1] & 0xFF;
            byte[] entryByte = new byte[entryLength];
            System.arraycopy( responseBuff, i + 2, entryByte, 0, entryLength );
            // new String(byte[]) decodes with the platform default charset.
            parsedParameters.put( new Integer( entryId ), new String( entryByte ) );
            logger.debug( STRINGS[6]
                    + entryId
                    + STRINGS[5] + new String( entryByte ) );
            i = i + entryLength + 2;
        }
        return parsedParameters;
    }

    protected byte[] hexToBytes( String hexString ) {
        int len = hexString.length();
        // An odd length cannot be split into byte pairs.
        if ( len % 2 != 0 ) {
            // Should be an even number
            return new byte[0];
        }
        // Length should be at least 16 characters
        if ( len < 16 ) {
            return new byte[0];
        }
        byte[] buff = new byte[len / 2];
        for ( int i = 0; i < buff.length; i++ ) {
            // Each pair of characters is read as one base-16 byte, and a non-hex pair makes
            // parseInt throw NumberFormatException.
            buff[i] = (byte) (Integer.parseInt( hexString.substring( i * 2, (i * 2) + 2 ),
                    16 ) & 0xFF);
        }
        return buff;
    }

    protected Hashtable<Integer, String> parseIndexedLines( String str ) {
        Hashtable<Integer, String> parsedParameters = new Hashtable<Integer, String>();

        if ( str != null ) {
            // String.split treats this separator as a regular expression.
            String[] lines = str.split( STRINGS[10] );
            int i = 0;
            for ( int j = 0; j < lines.length; j++ ) {
                if (lines[j].startsWith("") || lines[j].startsWith(
                        STRINGS[9])) {
                    continue;
                }
                String currentParam = lines[j].trim();

                // The counter i advances only for lines kept past the check above, so ids are
                // 1-based positions among kept lines. Kept lines after the twelfth are logged but
                // not stored.
                i++;
                logger.debug( STRINGS[8] + i
                        + STRINGS[7]
                        + currentParam );
                if (i == 1) {
                    parsedParameters.put(new Integer(1), currentParam);
                }
                if (i == 2) {
                    parsedParameters.put(new Integer(2), currentParam);
                }
                if (i == 3) {
                    parsedParameters.put(new Integer(3), currentParam);
                }
                if (i == 4) {
                    parsedParameters.put(new Integer(4), currentParam);
                }
                if (i == 5) {
                    parsedParameters.put(new Integer(5), currentParam);
                }
                if (i == 6) {
                    parsedParameters.put(new Integer(6), currentParam);
                }
                if (i == 7) {
                    parsedParameters.put(new Integer(7), currentParam);
                }
                if (i == 8) {
                    parsedParameters.put(new Integer(8), currentParam);
                }
                if (i == 9) {
                    parsedParameters.put(new Integer(9), currentParam);
                }
                if (i == 10) {
                    parsedParameters.put(new Integer(10), currentParam);
                }
                if (i == 11) {
                    parsedParameters.put(new Integer(11), currentParam);
                }
                if (i == 12) {
                    parsedParameters.put(new Integer(12), currentParam);
                }
            }
        }

        return parsedParameters;
    }

    protected boolean isChecksumValid( byte[] svar ) {
        // A buffer this short has no room for a header and a checksum, so the trailing-byte reads
        // below would not be meaningful.
        if ( svar.length < 8 ) {
            return false;
        }
        int expectedRemoteChecksum = 0;
        // Sums the unsigned bytes from index 5 through length-4, which skips the header and the
        // checksum. For example, the entry 01 03 41 42 43 sums to 1 + 3 + 65 + 66 + 67 = 202 =
        // 0xCA, so the trailing bytes 00 00 CA validate.
        for ( int i = 5; i < svar.length - 3; i++ ) {
            expectedRemoteChecksum = expectedRemoteChecksum + ByteConverter.toUnsigned( svar[i] );
        }
        expectedRemoteChecksum = expectedRemoteChecksum & 0x00FFFFFF; // Use only three lowest bytes

        // Get the remote checksum as int
        int actualRemoteChecksum = (svar[(svar.length - 3)] & 0xFF) << 16;
        actualRemoteChecksum = actualRemoteChecksum | (svar[(svar.length - 2)] & 0xFF) << 8;
        actualRemoteChecksum = actualRemoteChecksum | svar[(svar.length - 1)] & 0xFF;
        // Check if checksum is correct
        return (expectedRemoteChecksum == actualRemoteChecksum);
    }

    // Removes the XOR mask from a stored string constant.
    private static String decode( String masked ) {
        // Each char is XORed with a key picked by its position mod 5, in the repeating order 12,
        // 86, 32, 91, 72; applying the same key again restores the input.
        char[] chars = masked.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String( chars ).intern();
    }

    static {
        // Runs once at class load, before any execute call reads these entries.
        STRINGS = new String[] {
                decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
                decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
                decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
                decode( "" ), decode( "" ), decode( "" ), decode( "" ) };

        logger = LoggerFactory.getLogger();
    }
}

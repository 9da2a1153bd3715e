/*
 * Rejects a CalypsoFile whose index entries reach outside a fixed address window that starts at
 * zero and is 128 KiB or 64 KiB wide, depending on which public method is called. Both public
 * methods only build the window and pass it to the private check. That check walks every entry and
 * throws on the first one that does not fit, so a file with no entries passes. Error texts come
 * from a static table filled once at class load.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing;

import com.sonyericsson.cs.ma.protocol.d.AddressRange;
import com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.CalypsoFile;
import com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.IndexEntry;

import java.util.Vector;

public class FileRangeValidator
{
    public FileRangeValidator()
    {
    }

    public static void checkSegmentsWithin128K( CalypsoFile file ) throws Exception
    {
        AddressRange memoryRange128K = new AddressRange( 0L, 131072L );
        checkSegmentsWithin( memoryRange128K, file );
    }

    public static void checkSegmentsWithin64K( CalypsoFile file ) throws Exception
    {
        AddressRange memoryRange64K = new AddressRange( 0L, 65536L );
        checkSegmentsWithin( memoryRange64K, file );
    }

    /**
     * The range check reads these by fixed index and uses index 2 twice, between each pair of hex
     * addresses, so the order of the entries matters.
     */
    private static final String[] messages = decode( new String[] { "", "", "" } );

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
                    mask = 102;
                    break;
                case 1:
                    mask = 122;
                    break;
                case 2:
                    mask = 34;
                    break;
                case 3:
                    mask = 104;
                    break;
                default:
                    mask = 60;
                    break;
                }
                chars[i] = (char)( chars[i] ^ mask );
            }
            decoded[n] = new String( chars ).intern();
        }
        return decoded;
    }

    private static void checkSegmentsWithin( AddressRange memoryRange, CalypsoFile file ) throws Exception
    {
        Vector<IndexEntry> segments = file.getEntries();
        for( int i = 0; i < segments.size(); i++ )
        {
            IndexEntry element = segments.get( i );
            long continuationPointer = element.getStartValue();
            long compPointer = element.getEndValue();
            // The entry's end value acts as an exclusive bound: the length is end minus start, so
            // start plus length gives the end back. In the 64 KiB window, an entry from 0xF000 to
            // 0x10000 passes because 0x10000 is not greater than 65536, while one ending at
            // 0x10001 throws.
            AddressRange range = new AddressRange( continuationPointer, compPointer - continuationPointer );
            if( range.getStart() < memoryRange.getStart()
                    || range.getStart() + range.getLength() > memoryRange.getStart() + memoryRange.getLength() )
            {
                // The message shows the entry's end as stored, but for the window it shows the
                // last valid address, which is start plus length minus one.
                throw new Exception( messages[1] + Long.toHexString( continuationPointer ) + messages[2]
                        + Long.toHexString( compPointer ) + messages[0]
                        + Long.toHexString( memoryRange.getStart() ) + messages[2]
                        + Long.toHexString( ( memoryRange.getStart() + memoryRange.getLength() - 1 ) ) );
            }
        }
    }
}

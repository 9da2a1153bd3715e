package com.sonyericsson.cs.memstick.impl;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import com.sonyericsson.cs.generic.array.ArrayUtil;
import com.sonyericsson.cs.generic.convert.ByteConverter;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.memstick.api.InvalidBufferException;
import com.sonyericsson.cs.memstick.api.UnsupportedDataException;
import com.sonyericsson.cs.memstick.codes.ErrorCode;

/**
 * Reads image data from memstick. Detects image type, creates file reader and
 * provides details about the read data to clients.
 */
public class MemStickReader {
    /** Logger. */
    private static Logger log = LoggerFactory.getLogger();

    /** Stream for data. */
    private BufferedInputStream input = null;

    /** Partition type data. */
    private int formatType = INVALID;

    /** Offset where partition starts. */
    private int dataOffset = 0;

    /** The reader. */
    private MediaReader reader = null;
    
    /** Pre-parses the header. Only used for pre-parsed data. */
    private FrameParser decoder = null;

    /** If the position was changed or not. */
    private boolean modified = false;
    
    /** Pending data from parse operation. */
    private byte[] pending = new byte[0];

    /** Control flag; when zero the normal paths return early. */
    public static int strictMode;

    /** Format type for mode 2 data. */
    public static final int TYPE_MODE2 = 2;

    /** No specific type of data. */
    public static final int NONE = 0;

    /** Invalid type of data. */
    public static final int INVALID = -1;

    /** Size of a sector. */
    public static final int SECTOR_SIZE = 512;

    /** Total size in bytes. */
    private long totalSize;

    /** Message texts, decoded when the class is loaded. */
    private static final String[] MESSAGES;

    static {
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        MESSAGES = new String[encoded.length];
        for ( int index = 0; index < encoded.length; index++ ) {
            MESSAGES[index] = decode( encoded[index] );
        }
    }

    /**
     * Decodes a message text by XOR-ing each character with a rotating value.
     */
    private static String decode( final String text ) {
        final char[] chars = text.toCharArray();
        for ( int index = 0; index < chars.length; index++ ) {
            final int key;
            switch ( index % 5 ) {
            case 0:
                key = 40;
                break;
            case 1:
                key = 43;
                break;
            case 2:
                key = 34;
                break;
            case 3:
                key = 71;
                break;
            default:
                key = 21;
                break;
            }
            chars[index] = (char) ( chars[index] ^ key );
        }
        return new String( chars ).intern();
    }

    /**
     * Creates a reader capsule that keeps the size of the number of bytes needed to
     * be read.
     * 
     * @param stream
     *            The source stream.
     * @param size
     *            The number of bytes that needs to be read from the stream.
     * @throws IOException
     *             In case of IO failure.
     * @throws InvalidBufferException
     *             In case of buffer or stream failure.
     * @throws UnsupportedDataException
     *             If the data is not supported.
     */
    public MemStickReader( final InputStream stream, final long size )
                    throws IOException, InvalidBufferException, UnsupportedDataException {
        log.debug( new StringBuilder( MESSAGES[1] ).append( size ).toString() );
        synchronized ( MemStickReader.this ) {
            if ( stream == null ) {
                final String msg = MESSAGES[0];
                log.error( ErrorCode.EC_C1_000, msg );
                throw new InvalidBufferException( msg );
            }
            input = new BufferedInputStream( stream, SECTOR_SIZE * 3 );
            if ( input.markSupported() ) {
                input.mark( SECTOR_SIZE * 3 );
                if ( strictMode != 0 ) {
                    final String msg = MESSAGES[2];
                    log.warning( ErrorCode.EC_C1_01E, msg );
                }
            } else {
                final String msg = MESSAGES[2];
                log.warning( ErrorCode.EC_C1_01E, msg );
            }
            totalSize = size;
            initialize();
        }
    }

    /**
     * Initializes depending on the header data.
     */
    private void initialize() throws InvalidBufferException, IOException, UnsupportedDataException {
        boolean isStrict = ( strictMode != 0 );
        byte[] data = new byte[SECTOR_SIZE]; // 0.5k
        if ( readAt( data, NONE ) != data.length ) {
            final String msg = MESSAGES[11];
            log.error( ErrorCode.EC_C1_001, msg );
            throw new InvalidBufferException( msg );
        }
        switch ( detectSignature( data ) ) {
            case NONE:
                // need 1.5K
                data = new byte[SECTOR_SIZE * 3];
                rewind();
                if ( readAt( data, NONE ) != data.length ) {
                    final String msg = MESSAGES[10];
                    log.error( ErrorCode.EC_C1_00A, msg );
                    throw new InvalidBufferException( msg );
                }
                initDecoder( data );
                if ( !isStrict ) {
                    return;
                }
                // fall through
            case TYPE_MODE2:
                // mode 2, pre-req 512
                parseSector( data );
                if ( !isStrict ) {
                    return;
                }
                break;
            default:
                break;
        }
        final String msg = MESSAGES[9];
        log.error( ErrorCode.EC_C1_018, msg );
        throw new UnsupportedDataException( msg );
    }

    /**
     * Initializes a reader with normal data.
     */
    private void parseSector( final byte[] data )
                    throws InvalidBufferException, IOException, UnsupportedDataException {
        formatType = TYPE_MODE2;
        if ( isValidBootSector( data ) ) {
            log.debug( MESSAGES[5] );
            final int sectorCount = readSectorCount( data );
            dataOffset = toDataOffset( sectorCount, Integer.MAX_VALUE );
            log.debug( new StringBuilder( MESSAGES[17] ).append( dataOffset ).toString() );
            rewind();
            readAt( data, dataOffset );
        }
        reader = createReader( data );
    }

    /**
     * Inits a reader with pre-parsed data.
     */
    private void initDecoder( final byte[] data ) throws UnsupportedDataException {
        byte[] decoded = new byte[SECTOR_SIZE * 2]; // 1k
        decoder = new FrameParser();
        decoder.parse( data, NONE, decoded );
        formatType = NONE;
        if ( isValidBootSector( decoded ) ) {
            log.debug( MESSAGES[5] );
            final int sectorCount = readSectorCount( decoded );
            dataOffset = toDataOffset( sectorCount, decoded.length );
        }
        log.debug( new StringBuilder( MESSAGES[4] ).append( dataOffset ).toString() );
        decoded = ArrayUtil.subArray( decoded, dataOffset, decoded.length - dataOffset );
        reader = createReader( decoded );
    }

    /**
     * Converts a sector count to a byte offset, which must lie between zero and the given limit.
     */
    private static int toDataOffset( final int sectorCount, final int limit ) throws UnsupportedDataException {
        final long offset = (long) SECTOR_SIZE * sectorCount;
        if ( ( sectorCount < 0 ) || ( offset > limit ) ) {
            final String msg = MESSAGES[9];
            log.error( ErrorCode.EC_C1_018, msg );
            throw new UnsupportedDataException( msg );
        }
        return (int) offset;
    }

    /**
     * Creates a reader according to data.
     */
    private MediaReader createReader( final byte[] data ) throws UnsupportedDataException {
        MediaReader mediaReader = null;
        final int format = detectFormat( data );
        switch ( format ) {
        case 1:
            log.debug( MESSAGES[16] );
            mediaReader = new FatReader( data );
            break;
        case 2:
            log.debug( MESSAGES[14] );
            mediaReader = new Fat32Reader( data );
            break;
        default: {
            final String msg = MESSAGES[15];
            log.error( ErrorCode.EC_C1_004, msg );
            throw new UnsupportedDataException( msg );
        }
        }
        return mediaReader;
    }

    /**
     * Analyzes header block and determines memstick format.
     * @return 1 if the format word is set, 2 if it is not, 0 if the data is too short.
     */
    public static int detectFormat( final byte[] data ) {
        int ret = NONE;
        if ( ( data != null ) && ( data.length >= 36 ) ) {
            final int format = readFormatWord( data );
            if ( format != NONE ) {
                ret = 1;
                if ( strictMode == 0 ) {
                    return ret;
                }
            }
            ret = 2;
        }
        return ret;
    }

    /**
     * Reads format word from data.
     * @return The format word.
     */
    private static int readFormatWord( final byte[] data ) {
        final byte[] word = ByteConverter.getBytes( data, 22, 2 );
        return ByteConverter.toInt( word, true );
    }

    /**
     * Reads the sector count from MBR table.
     * @return The number of sectors or 0 on error.
     */
    private int readSectorCount( final byte[] data ) {
        int ret = 0;
        if ( isValidBootSector( data ) ) {
            ret = ( ByteConverter.toUnsigned( data[454] ) << 0 ) + ( ByteConverter.toUnsigned( data[455] ) << 8 )
                            + ( ByteConverter.toUnsigned( data[456] ) << 16 )
                            + ( ByteConverter.toUnsigned( data[457] ) << 24 );
        }
        return ret;
    }

    /**
     * Tests if data contains a valid partition table or not.
     * @return True if data is a valid partition table.
     */
    private boolean isValidBootSector( final byte[] data ) {
        if ( ( data == null ) || ( data.length < SECTOR_SIZE ) ) {
            return false;
        }
        return ( ( ByteConverter.toUnsigned( data[446] ) == 0x80 ) && ( ByteConverter.toUnsigned( data[510] ) == 0x55 )
                        && ( ByteConverter.toUnsigned( data[511] ) == 0xAA ) );
    }

    /**
     * Detects file signatures for memstick formats.
     * @param data
     *            The source data.
     * @return Format type. {@link #INVALID} if format could not be determined,
     *         {@link #TYPE_MODE2} if image has 0xEB90 as short jump for mode 2,
     *         {@link #NONE} if the data starts with 0x53 0x30 and must be
     *         pre-parsed before parsing partition table.
     */
    private int detectSignature( final byte[] data ) {
        boolean isStrict = strictMode != 0;
        int ret = INVALID;
        if ( ( ByteConverter.toUnsigned( data[0] ) == 0x53 ) && ( ByteConverter.toUnsigned( data[1] ) == 0x30 ) ) {
            ret = NONE;
            if ( !isStrict ) {
                return ret;
            }
        }
        if ( ( ( ( ByteConverter.toUnsigned( data[0] ) == 0xEB ) && ( ByteConverter.toUnsigned( data[2] ) == 0x90 ) ) )
                        || ( ByteConverter.toUnsigned( data[0] ) == 0xE9 ) ) {
            ret = TYPE_MODE2;
            log.info( MESSAGES[7] );
            if ( !isStrict ) {
                return ret;
            }
        }
        log.warning( ErrorCode.EC_C1_002, MESSAGES[8] );
        return ret;
    }

    /**
     * Get format type.
     * @return Type of format.
     */
    public synchronized int getFormatType() {
        return formatType;
    }

    /**
     * Rewinds the stream.
     * @throws IOException
     *             If stream fails to rewind.
     */
    public synchronized void rewind() throws IOException {
        input.reset();
    }

    /**
     * Closes the input stream.
     */
    public synchronized void close() {
        if ( input != null ) {
            try {
                input.close();
            } catch ( final IOException ioex ) {
                return;
            } finally {
                this.input = null;
            }
            if ( strictMode == 0 ) {
                return;
            }
        }
        log.debug( MESSAGES[3] );
    }

    /**
     * Reads data from source.
     * @param buffer
     *            The output buffer.
     * @param offset
     *            Offset from start where data is read.
     * @return Number of bytes read or -1 on EOF.
     * @throws IOException
     *             Read failure.
     */
    public synchronized int readAt( final byte[] buffer, final int offset )
                    throws IOException, InvalidBufferException {
        if ( getFormatType() == NONE ) {
            return readBuffered( buffer, offset );
        }
        final int bufferSize = buffer.length;
        if ( input == null ) {
            final String msg = MESSAGES[13];
            log.debug( msg );
            throw new InvalidBufferException( msg );
        }
        if ( offset > 0 ) {
            final long skipped = input.skip( offset );
            if ( skipped != offset ) {
                final String msg = MESSAGES[12];
                log.error( ErrorCode.EC_C1_01A, msg );
                throw new IOException( msg );
            }
        }
        return input.read( buffer, 0, bufferSize );
    }
    
    /**
     * Reads data that must be parsed before use, keeping unparsed data pending.
     */
    public synchronized int readBuffered( byte[] buffer, int offset ) throws IOException {
        byte[] data = pending;
        int byteCount = data.length;
        FrameParser parser = new FrameParser();
        if ( byteCount >= offset + buffer.length * 2 ) {
            ParseResult result = parser.parse( data, offset, buffer );
            byteCount = result.getWritten();
        } else {
            int required = offset + buffer.length * 2 - byteCount;
            byte[] newData = new byte[required + byteCount];
            System.arraycopy( data, 0, newData, 0, data.length );
            data = newData;
            // need to read data
            int read = input.read( data, byteCount, required );
            if ( read != required ) {
                if (read == -1) {
                    read = 0;
                }
                log.debug( MESSAGES[6] );
                newData = new byte[read + byteCount];
                System.arraycopy( data, 0, newData, 0, read + byteCount );
                data = newData;
            }
            ParseResult result = parser.parse( data, offset, buffer );
            int left = result.getLeftover();
            byteCount = result.getWritten();
            pending = Arrays.copyOfRange( data, 0, left );
        }
        return byteCount;
    }

    /**
     * Gets the length from the reader.
     * @return The length.
     */
    public synchronized long getLength() {
        return reader.getLength();
    }

    /**
     * Gets the block count from the reader.
     * @return The block count.
     */
    public synchronized int getBlockCount() {
        return reader.getBlockCount();
    }

    /**
     * Gets the sector count from the reader.
     * @return The sector count.
     */
    public synchronized int getSectorCount() {
        return reader.getSectorCount();
    }

    /**
     * Gets the position from the reader.
     * @return The position.
     */
    public synchronized long getPosition() {
        return reader.getPosition();
    }

    /**
     * Get capacity.
     * @return Capacity.
     */
    public synchronized long getCapacity() {
        return reader.getCapacity();
    }

    /**
     * Sets the read position.
     * @param position
     *            New position;
     */
    public synchronized void setPosition( final long position ) {
        if ( reader.getPosition() != position ) {
            reader.setPosition( position );
            modified = true;
        }
    }

    /**
     * Tests if the position has been changed.
     * @return True if modified, false otherwise.
     */
    public synchronized boolean isModified() {
        return modified;
    }

    /**
     * Gets the data offset.
     * @return The offset where data starts.
     */
    public synchronized int getDataOffset() {
        return dataOffset;
    }

    /**
     * Provides the total size in bytes.
     * @return The capsule size.
     */
    public synchronized long getTotalSize() {
        return totalSize;
    }

    /** Sector count of the volume once changed by {@link #setFreeBlocks(long)}, -1 while unchanged. */
    private long freeBlocks = -1;

    /**
     * Gets the number of image bytes to write: the stream from the start of the volume on.
     * @return The required size in bytes.
     */
    public synchronized long getRequiredSize() {
        return totalSize - dataOffset;
    }

    /**
     * Gets the size the volume takes on the device, by its (possibly changed) sector count.
     * @return The used size in bytes.
     */
    public synchronized long getUsedSize() {
        return getFreeBlocks() * getSectorSize();
    }

    /**
     * Gets the number of bytes of a sector of the volume.
     * @return The sector size.
     */
    public synchronized long getSectorSize() {
        return reader.getSectorSize();
    }

    /**
     * Gets the number of sectors of a cluster (block) of the volume.
     * @return The block ratio.
     */
    public synchronized long getBlockRatio() {
        return reader.getBlockRatio();
    }

    /**
     * Gets the number of clusters (file allocation table entries) of the volume.
     * @return The cluster count.
     */
    public synchronized long getFreeFat() {
        return reader.getBlockCount();
    }

    /**
     * Gets the sector count the volume is written with.
     * @return The sector count of the volume, or the one set by {@link #setFreeBlocks(long)}.
     */
    public synchronized long getFreeBlocks() {
        return freeBlocks < 0 ? reader.getSectorCount() : freeBlocks;
    }

    /**
     * Sets the sector count the volume is written with.
     * @param blocks
     *            The new sector count.
     */
    public synchronized void setFreeBlocks( final long blocks ) {
        freeBlocks = blocks;
    }

    /**
     * Tests if the boot sector must be patched with a changed sector count.
     * @return True if the sector count was changed.
     */
    public synchronized boolean isPatchRequired() {
        return freeBlocks >= 0 && freeBlocks != reader.getSectorCount();
    }

    /**
     * Gets the offset of the volume in the image.
     * @return The offset where data starts.
     */
    public synchronized int getStartOffset() {
        return dataOffset;
    }

    /**
     * Rewinds the image for reading it from the start.
     * @throws IOException
     *             If stream fails to rewind.
     */
    public synchronized void open() throws IOException {
        rewind();
        pending = new byte[0];
    }

    /**
     * Reads until the buffer is full or the image ends.
     * @param buffer
     *            The output buffer.
     * @param offset
     *            Offset from the current position where data is read.
     * @return Number of bytes read, 0 or less at the end of the image.
     * @throws IOException
     *             Read failure.
     */
    public synchronized int read( final byte[] buffer, final int offset ) throws IOException {
        int total = readAt( buffer, offset );
        while ( ( total > 0 ) && ( total < buffer.length ) ) {
            final byte[] rest = new byte[buffer.length - total];
            final int read = readAt( rest, NONE );
            if ( read <= 0 ) {
                break;
            }
            System.arraycopy( rest, 0, buffer, total, read );
            total += read;
        }
        return total;
    }
}

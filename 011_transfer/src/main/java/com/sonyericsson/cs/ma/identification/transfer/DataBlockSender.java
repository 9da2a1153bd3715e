package com.sonyericsson.cs.ma.identification.transfer;

import com.sonyericsson.cs.generic.array.ArrayUtil;
import com.sonyericsson.cs.generic.bytes.ByteUtil;
import com.sonyericsson.cs.generic.text.Encodings;
import com.sonyericsson.cs.generic.exception.ExceptionUtil;
import com.sonyericsson.cs.generic.io.StreamUtil;
import com.sonyericsson.cs.generic.text.StringTools;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.ma.protocol.CommunicationException;
import com.sonyericsson.cs.ma.protocol.InvalidDataException;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataBlockSender {
	private final static String[] messages;

    /** The logger used within this class */
    private final static Logger logger;

    /** Pattern expected at the start of the header block */
    private final static byte[] expectedHeader;

    /** Expected ack */
    private final static byte[] expectedAck;

    /** The response expected when the phone is ready to accept the data */
    private final static byte[] readyResponse;

    /** The command to start the data transfer */
    private final static byte[] startCommand;

    /** The command to send the header */
    private final static byte[] headerCommand;

    /** The reply to get after issuing the header command */
    private final static byte[] headerReply;

    /** The reply to get after the header data has been sent */
    private final static byte[] completionReply;

    /** The command sent after the data block */
    private final static byte[] finalCommand;

    /** The reply to get after the remaining data has been sent */
    private final static byte[] finishReply;

    /** Size of the header block read from the stream */
    private int blockSize = 896;

    /** Offset into the header block of the data size field */
    private int sizeOffset = 552;

    /** Offset into the header block of the count field */
    private int countOffset = 744;

    /** The size of the size field */
    private static int sizeLength;

    /** The size of the count field */
    private static int countLength;

    /** The communication mechanism to use */
    private GenericCommunicationChannel channel;

    /** Be loud and talkative */
    public static boolean verbose = false;

    // Static initializers.
    static {
    	// Decode the message texts
        String[] decrString = {
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };

    	messages = new String[decrString.length];

    	for ( int index = 0; index < decrString.length; index++ ) {
    		char[] ca = decrString[index].toCharArray();

    		for ( int pos = 0; pos < ca.length; pos++ ) {
    			int xorKey;

    			// Decode one char
    			switch ( pos % 5 ) {
    				case 0:		xorKey = 42;	break;
    				case 1:		xorKey = 29;	break;
    				case 2:		xorKey = 22;	break;
    				case 3:		xorKey = 104;	break;
    				default:	xorKey = 85;	break;
    			}

    			ca[pos] ^= xorKey;
    		} // for pos

    		messages[index] = new String( ca ).intern();
    	} // for index

        // Get a logger
        logger = LoggerFactory.getLogger();

    	// Pattern to check in the data
    	byte[] buff = new byte[2];
    	buff[0] = ( byte ) 0xba;
    	buff[1] = ( byte ) 0xbe;

        expectedHeader = buff;

        expectedAck = new byte[]{};

        readyResponse = new byte[]{};

        startCommand = new byte[]{};

        headerCommand = new byte[]{};

        headerReply = new byte[]{};

        completionReply = new byte[]{};

        finalCommand = new byte[]{};

        finishReply = new byte[]{};

	    // Sizes of the fields in the header block
    	sizeLength = 4;
   	    countLength = 4;
    }


    /**
     * Create a sender to do data transfers.
     * 
     * @param channel The communications channel to use
     */
    public DataBlockSender ( GenericCommunicationChannel channel ) {
        this.channel = channel;
        
    } // DataBlockSender


    /**
     * Read the identifier string from the device.
     * 
     * @return The identifier string
     * @throws IOException On communication failure
     */
	public String readIdentifier () throws IOException {
	final String idString;

        // Request the device identifier
        byte[] response;
    	byte[] buff = new byte[5];
        buff[0] = ( byte ) 0x89;
        buff[1] = 0x24;
        buff[4] = ( byte ) 0xb4;
		
        channel.writeBytes( buff );
        channel.readBytes( 1 );
        channel.readBytes( 4 );
        channel.readBytes( 5 );

        // Found the ID string in the next 14 bytes
        response = channel.readBytes( 14 );        
        channel.readBytes( 1 );

    	byte[] ack = new byte[1];	ack[0] = 6;

        channel.writeBytes( ack );

        idString = StringTools.normalize( new String( response ) );

        return idString;
        
	} // readIdentifier

	
    /**
     * Shut down the data session.
     * 
     * @throws IOException On failure to close the session
     */
	public void closeSession () throws IOException {
   	    logger.debug( messages[3] );
    	
        // Close data port
        byte[] buff = new byte[5];
        buff[0] = ( byte ) 0x89;
        buff[1] = 0x0d;
        buff[4] = ( byte ) 0x8b;
	
        channel.writeBytes( buff );
        channel.readBytes( 1 );
        channel.readBytes( 1 );
        channel.readBytes( 3 );
        channel.readBytes( 3 );

    	byte[] ack = new byte[1];	ack[0] = 6;

        channel.writeBytes( ack );
        logger.debug( messages[2] );
        
    } // closeSession

	
    /**
     * Run the data transfer session on the port
     * 
     * @param dataStream The input stream of data to send to the phone, closed when done
     * @throws IOException On failure to complete the transfer
     */
	public void transferData ( InputStream dataStream ) throws IOException {
        int sentTotal = 0;

        try {
            // Empty out the incoming buffer, might be some residue garbage there which would break things
            channel.emptyRxBuffer();

            try {
                byte[] streamHeader = readHeader( dataStream );
                int totalBlockSize = parseDataSize( streamHeader );
                int totalBlockNum = parseBlockCount( streamHeader );

                // Send the header to be verified
                if ( ! sendAndCheckHeader( streamHeader ) ) {
                    throw new CommunicationException( messages[18] );
                } // if

                // Write out the data block
                if ( ! verifyAck( readExactly( dataStream, totalBlockSize ) ) ) {
                    throw new CommunicationException( messages[14] );
                } // if

                // Send the final command
                channel.writeBytes( finalCommand );

                // Send the rest of the stream in chunks
                while ( sentTotal < totalBlockNum ) {
                    int sizeToSend = remainingChunk( totalBlockNum, sentTotal );

                    byte[] packet = new byte[sizeToSend];

                    if ( StreamUtil.readFully( dataStream, packet ) != sizeToSend ) {
                        throw new CommunicationException( messages[17] );
                    } // if

                    writeChunked( packet );

                    // Update how much data has been sent in total
                    sentTotal = sentTotal + packet.length;
                } // while

                if ( ! waitForResponse( finishReply, 1000, 50 ) ) {
                    throw new CommunicationException( messages[15] );
                } // if

                // Expect a response data packet, read until no more is present
                try {
                    final byte[] data = ByteUtil.encode( readUntilMatch( channel, 3000, -1, -1, null ), -1,
                            Encodings.STANDARD, false );

                    logger.debug( messages[16] + ByteUtil.toDisplayString( data, 0 ) + messages[13] + data.length );

                    // Send an ack for this data packet
                    byte[] ack = new byte[1];	ack[0] = 6;

                    channel.writeBytes( ack );

                } // try
                catch ( IOException ioe ) {
                    channel.emptyRxBuffer();

                    byte[] ack = new byte[1];	ack[0] = 6;

                    channel.writeBytes( ack );
                } // catch

            } // try
            catch ( Exception e ) {
                throw new IOException( e );
            } // catch
            finally {
                StreamUtil.closeQuietly( dataStream );
            } // finally

            logger.debug( messages[12] );

        } // try
        catch ( Exception e ) {
            throw new IOException( e );
        } // catch

	} // transferData


    /**
     * Read the header block from the input stream and check that it starts with the expected pattern.
     * 
     * @param fileStream The input stream to read from
     * @return The header block
     */
    private byte[] readHeader ( InputStream fileStream ) throws InvalidDataException, IOException {
    	StringBuffer expectedHex = new StringBuffer();
    	StringBuffer foundHex = new StringBuffer();
    	boolean failedMatchingHeader = false;	

    	byte[] header = readBlock( fileStream );
    	
    	if ( ( header == null ) || ( header.length <= expectedHeader.length ) ) {
    	      return header;
    	} // if

    	// Make sure the header is valid by checking for the pattern
    	for ( int i = 0; i < expectedHeader.length; i++ ) {
    		expectedHex.append( Integer.toHexString( expectedHeader[i] & 0xff ) );
    		foundHex.append( Integer.toHexString( header[i] & 0xff ) );

    		if ( expectedHeader[i] != header[i] ) {
    			failedMatchingHeader = true;
    		} // if
    	} // for

    	if ( failedMatchingHeader ) {
    		throw new InvalidDataException( messages[9] + foundHex + messages[8] + expectedHex );
    	} // if

    	return header;
    		
    } // readHeader   
       

    /**
     * Send the data and verify that the phone reports it is ready.
     * 
     * @param data The data blob to write
     * @return Success indicator
     * @throws IOException On io exception
     */
    private boolean verifyAck ( byte[] data ) throws IOException {
    	boolean success = false;
    	
    	success = sendAndVerify( data );

        // Wait for the ready for data response to appear
        if ( ! waitForResponse( readyResponse, 10000, 50 ) ) {
        	success = false;
        	
        } // if
    	
    	if ( ! success ) {
        	throw new CommunicationException( messages[7] );
    	} // if
    	
    	return success;
    	
    } // verifyAck


    /**
     * Read a full data block (based on a known byte size).
     * 
     * @param inStream The input stream to read from
     * @return The data block that was read
     * @throws InvalidDataException When not enough data could be read
     * @throws IOException On failure to read from the stream
     */
    private byte[] readBlock ( InputStream inStream ) throws InvalidDataException, IOException {
    	byte[] block = new byte[blockSize];

    	int count = StreamUtil.readFully( inStream, block );

        // Test for smallness
    	if ( count != blockSize ) {
            throw new InvalidDataException( messages[11] );
    	} // if

    	return block;
    	
    } // readBlock


    /**
     * Send the passed data byte-array, and verify that the proper response was received.
     * 
     * @param data The data to write
     * @return true when the ack was received
     * @throws IOException On io exception
     */
    private boolean sendAndVerify ( byte[] data ) throws IOException {
        channel.writeBytes( startCommand );
        
		// Send the data
    	if ( ! writeChunked( data ) ) {
        	throw new CommunicationException( messages[4] );
    	} // if

        // Wait for ack on data
        if ( ! waitForResponse( expectedAck, 10000, 50 ) ) {
        	throw new CommunicationException( messages[5] );
        } // if
    	
    	return true;
    	
    } // sendAndVerify


    /**
     * Write the specified data to the port in chunks no larger than the channel's maximum buffer size.
     * 
     * @param data The data to send
     * @return Success indicator (all packets sent)
     * @throws InvalidDataException On null data or failure to get the buffer size
     * @throws CommunicationException On send exception
     */
    private boolean writeChunked ( byte[] data ) throws InvalidDataException, CommunicationException {
    	final int maxblockSize;
    	int offset, sendSize;
    	boolean succeeded = true;

    	// Check for validity of data
    	if ( data == null ) {
    		throw new InvalidDataException( messages[22] );
    	} // if

    	// Get how much data that can be transmitted in one go
        try {
        	maxblockSize = channel.getMaxBufferSize();
        
        } // try
        catch ( IOException ioe ) {
        	throw new InvalidDataException( messages[24] + ExceptionUtil.describe( ioe ) );
        	
        } // catch

        if ( data.length <= maxblockSize ) {
        	try {
        		succeeded = channel.writeBytes( data );
        	
        	} // try
        	catch ( IOException ioe ) {
        		throw new CommunicationException( messages[23] + ExceptionUtil.describe( ioe ) );

        	} // catch
    	        
        	return succeeded;
    	
        } // if   

    	offset = 0;

    	while ( offset < data.length ) {
    		if ( offset + maxblockSize <= data.length ) {
    			sendSize = maxblockSize;
    		} // if
    		else {
    			sendSize = data.length - offset;
    		} // else

    		byte[] sendData = new byte[sendSize];

    		System.arraycopy( data, offset, sendData, 0, sendSize );

    		try {
    			succeeded = channel.writeBytes( sendData );

    		} // try
    		catch ( IOException ioe ) {
    			throw new CommunicationException( messages[23] + ExceptionUtil.describe( ioe ) );

    		} // catch

    		if ( ! succeeded ) {
    			throw new CommunicationException( messages[25] );

    		} // if

    		offset = offset + sendSize;

    	} // while
    	
    	return succeeded;

    } // writeChunked


    /**
     * Wait until an expected response has been received from the phone
     * 
     * @param toExpect The expected data byte buffer
     * @param timeout Timeout to wait before failure (-1 is rejected)
     * @param delay The number of milliseconds to wait between polls
     * @return true if response is as expected
     * @throws IOException On IO failure
     */
    private boolean waitForResponse ( byte[] toExpect, int timeout, int delay ) throws IOException {
        boolean found = false;

        channel.setReadTimeout( timeout );
        
        try {        
            long endtime = System.currentTimeMillis() + timeout;
            long runtime = 0;
            byte[] data = new byte[0];

            if ( timeout != -1 ) {
                for ( ; ; ) {
                    if ( runtime >= endtime ) {
                    	return found;
                    } // if

                    if ( found ) {
                    	return found;
                    } // if

                    try {
                    	data = ByteUtil.concat( data, channel.readBytes( 1 ) );
                    } // try
                    catch ( Exception e ) {
                    	// Nothing read yet, keep polling until the timeout
                    } // catch

                	String readStr = new String( data );
                	String expStr = new String( toExpect );
                
                	if ( readStr.indexOf( expStr ) != -1 || readStr.equals( expStr ) ) {
                		found = true;
                	
                	} // if

                	// Wait some before rerecording the time
                	Thread.sleep( delay );
                	runtime = System.currentTimeMillis();
                
                } // for
            } // if

            throw new InvalidDataException( messages[6] );

        } // try
        catch ( Exception e ) {
            throw new IOException( e );
        } // catch

    } // waitForResponse
	

    /**
     * Parse the header block for the data size to transfer.
     * 
     * @param header The header to parse
     * @return The data size as specified by the data header
     * @throws InvalidDataException On null or too small header
     */
    private int parseDataSize ( byte[] header ) throws InvalidDataException {
		int sizeOfData = 0;
		
    	if ( header == null ) {
    		throw new InvalidDataException( messages[26] );
    	} // if
		
    	if ( header.length >= ( sizeOffset + sizeLength ) ) {
			byte[] sizeField = ByteUtil.subArray( header, sizeOffset, sizeLength );
			
			sizeOfData = ByteUtil.toInt( sizeField, true );
		
		} // if
		else {
    		throw new InvalidDataException( messages[27] );
		} // else

		return sizeOfData;
    	
    } // parseDataSize


    /**
     * Parse the header block for the amount of remaining data to transfer.
     * 
     * @param header The header to parse
     * @return The count as specified by the data header
     * @throws InvalidDataException On null or too small header
     */
    private int parseBlockCount ( byte[] header ) throws InvalidDataException {
		int blockCount = 0;
		
    	if ( header == null ) {
    		throw new InvalidDataException( messages[1] );
    	} // if

    	if ( header.length >= ( countOffset + countLength ) ) {
			byte[] countField = ByteUtil.subArray( header, countOffset, countLength );
	
			blockCount = ByteUtil.toInt( countField, true );
		
		} // if
		else {
    		throw new InvalidDataException( messages[0] );
		} // else

		return blockCount;
    	
    } // parseBlockCount


    /**
     * Send the supplied header to the phone and verify that it was accepted.
     * 
     * @param header The header to send
     * @return true if header was OK
     * @throws IOException On IO exception
     */
    private boolean sendAndCheckHeader ( byte[] header ) throws IOException {
        channel.writeBytes( headerCommand );

        if ( !waitForResponse( headerReply, 2000, 50 ) ) {
        	throw new CommunicationException( messages[21] );
        } // if

    	// Send the header data
    	if ( ! writeChunked( header ) ) {
    		throw new CommunicationException( messages[19] );
    	} // if

    	// Wait for completion of the header data
    	if ( ! waitForResponse( completionReply, 1000, 50 ) ) {
    		throw new CommunicationException( messages[20] );
    	} // if

    	return true;

    } // sendAndCheckHeader


    /**
     * Read a specific amount of bytes from the input stream.
     * 
     * @param fileStream The stream to read from
     * @param expectedSize The number of bytes to read
     * @return The array of read bytes
     * @throws CommunicationException On fail
     */
    private byte[] readExactly ( InputStream fileStream, int expectedSize ) throws CommunicationException {
    	byte[] received;

    	try {
    		if ( expectedSize < 0 ) {
    			throw new CommunicationException( messages[11] );
    		} // if

    		// Grow the buffer with the data actually read rather than the announced size
    		ByteArrayOutputStream collected = new ByteArrayOutputStream();
    		byte[] chunk = new byte[Math.max( 1, Math.min( expectedSize, blockSize ) )];
    		int remaining = expectedSize;

    		while ( remaining > 0 ) {
    			int count = fileStream.read( chunk, 0, Math.min( remaining, chunk.length ) );

    			if ( count < 0 ) {
    				throw new CommunicationException( messages[11] );
    			} // if

    			collected.write( chunk, 0, count );
    			remaining -= count;
    		} // while

    		received = collected.toByteArray();
    		
    	} // try
    	catch ( Exception e ) {
    		throw new CommunicationException( messages[10] );
    	} // try catch        

    	return received;
    	
    } // readExactly


    /**
     * Get the size of the next chunk to send: the remaining amount when it is less than
     * RADIO_SEND_BUFFER, otherwise RADIO_SEND_BUFFER.
     * 
     * @param totalBlockSize Total we want to send
     * @param sent Total sent so far
     * @return The amount of data to send
     */
    private int remainingChunk ( long totalBlockSize, long sent ) {
    	final int RADIO_SEND_BUFFER = 2048;

    	int remainingBlocksize = 0;

    	if ( ( totalBlockSize - sent ) < RADIO_SEND_BUFFER ) {
    		// Less than full block left to send
            remainingBlocksize = ( int ) ( totalBlockSize - sent );
           
        } // if
        else {
        	// One full block to send
        	remainingBlocksize = RADIO_SEND_BUFFER;
        
        } // else

        return remainingBlocksize;
    	
    } // remainingChunk


    /**
     * Read one byte at a time from the communications port. When the received length equals one
     * of the given lengths, stop if pattern is null or the pattern occurs. A read failure (for
     * example a timeout) also ends the reading.
     * 
     * @param chan The communications channel to read from
     * @param timeout The timeout for the read
     * @param blockSize A received length at which to stop
     * @param blocksReceived Another received length at which to stop
     * @param pattern The ending pattern to look for, or null
     * @return Data received from the phone as a string
     */
    private static String readUntilMatch ( GenericCommunicationChannel chan, int timeout, int blockSize, int blocksReceived,
    		String pattern ) {
    	byte[] logBytes = null;
        String strValue = "";

        try { 
        	chan.setReadTimeout( timeout );
        	for ( ; ; ) {
                logBytes = ArrayUtil.append( logBytes, chan.readBytes( 1 ) );
                strValue = ByteUtil.decode( logBytes, Encodings.STANDARD, false );

                if ( ( logBytes.length != blocksReceived ) && ( logBytes.length != blockSize ) ) {
                	continue;
                } // if

                if ( pattern == null ) {
                	return strValue;
                } // if

                if ( strValue.indexOf( pattern ) != -1 ) {
                	return strValue;
                } // if
                
            } // for
        } // try
        catch ( IOException ioe ) {
            // Expected when no more data arrives, return what was read
        } // catch

        return strValue;
        
    } // readUntilMatch


    /**
     * Send data from the stream in packets: a first packet of 896 bytes, then the first part in
     * packets of at most 1024 bytes, then the rest of the data in packets of at most 1024 bytes.
     * 
     * @param dataStream The input stream to send packets from
     * @param totalBlockSize The total amount of data to send
     * @param totalBlockNum The size of the first part sent after the first packet
     * @throws IOException On write failures on the port
     */
	public void streamPackets ( InputStream dataStream, int totalBlockSize, int totalBlockNum ) throws IOException {
		final int MAX_BLOCK_SIZE = 1024;

    	// Load the first packet of 896 bytes
    	byte[] packet = new byte[896];

        StreamUtil.readFully( dataStream, packet );

    	byte[] header = buildPacketHeader( packet.length, false );
    	byte checksum = computeChecksum( header, packet );

        totalBlockSize -= packet.length;

        channel.writeBytes( header );
        channel.writeBytes( packet );
        channel.writeBytes( new byte[]{ checksum } );

        channel.readBytes( 7 );
        channel.writeBytes( new byte[]{ 6 } );

        // Send the first part in full packets
        while ( totalBlockNum > MAX_BLOCK_SIZE ) {
        	packet = new byte[MAX_BLOCK_SIZE];

        	StreamUtil.readFully( dataStream, packet );

        	header = buildPacketHeader( packet.length, true );

        	checksum = computeChecksum( header, packet );

        	totalBlockSize -= packet.length;
        	totalBlockNum -= packet.length;

        	channel.writeBytes( header );
        	channel.writeBytes( packet );
        	channel.writeBytes( new byte[]{ checksum } );

        	channel.readBytes( 1 );
        } // while

        // Last packet of the first part
        packet = new byte[totalBlockNum];

        StreamUtil.readFully( dataStream, packet );

        header = buildPacketHeader( packet.length, false );

        checksum = computeChecksum( header, packet );

        totalBlockSize -= packet.length;
        totalBlockNum -= packet.length;

        channel.writeBytes( header );
        channel.writeBytes( packet );
        channel.writeBytes( new byte[]{ checksum } );

        channel.readBytes( 7 );
        channel.writeBytes( new byte[]{ 6 } );

        // Send the rest in full packets
        while ( totalBlockSize > MAX_BLOCK_SIZE ) {
        	packet = new byte[MAX_BLOCK_SIZE];

        	StreamUtil.readFully( dataStream, packet );

        	header = buildPacketHeader( packet.length, true );

        	checksum = computeChecksum( header, packet );

        	totalBlockSize -= packet.length;

        	channel.writeBytes( header );
        	channel.writeBytes( packet );
        	channel.writeBytes( new byte[]{ checksum } );

        	channel.readBytes( 1 );
        } // while

        // Last packet
        packet = new byte[totalBlockSize];

        StreamUtil.readFully( dataStream, packet );

        header = buildPacketHeader( packet.length, false );

        checksum = computeChecksum( header, packet );

        totalBlockSize -= packet.length;

        channel.writeBytes( header );
        channel.writeBytes( packet );
        channel.writeBytes( new byte[]{ checksum } );

        channel.readBytes( 7 );
        channel.writeBytes( new byte[]{ 6 } );

    } // streamPackets


	/**
	 * Compute the checksum of a packet: all header and data bytes XORed together, plus 7.
	 * 
	 * @param header The header of the packet
	 * @param data The data to send
	 * @return The checksum
	 */
	private byte computeChecksum ( byte[] header, byte[] data ) {
		byte checksum = 0;

		for ( int i = 0; i < header.length; i++ ) {
			checksum ^= header[i];
		} // for

		for ( int i = 0; i < data.length; i++ ) {
			checksum ^= data[i];
		} // for

        return ( byte ) ( checksum + 7 );
    	
	} // computeChecksum


	/**
	 * Build the packet header: 0x89 0x3c, the packet size plus one as a 2 byte field,
	 * and a flag byte telling if more packets follow.
	 * 
	 * @param packetSize The size of the packet to build
	 * @param writingLarge The flag written as the last header byte
	 * @return The header bytes
	 */
	private byte[] buildPacketHeader ( int packetSize, boolean writingLarge ) {
		byte[] sizeField = ByteUtil.toBytes( packetSize + 1, 2, true );

		byte[] header = ByteUtil.concat( new byte[]{ ( byte ) 0x89, 0x3c }, sizeField );

		int flag = writingLarge ? 1 : 0;

		return ByteUtil.concat( header, new byte[]{ ( byte ) flag } );
		
	} // buildPacketHeader
	
} // class DataBlockSender

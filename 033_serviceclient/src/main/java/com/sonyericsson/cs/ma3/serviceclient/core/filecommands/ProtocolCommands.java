package com.sonyericsson.cs.ma3.serviceclient.core.filecommands;

import com.sonyericsson.cs.generic.convert.ByteConverter;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.model.FileRecord;
import com.sonyericsson.cs.ma.protocol.model.ListEntry;
import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma.protocol.model.ProtocolFlags;
import com.sonyericsson.cs.ma.protocol.model.RecordEntry;
import com.sonyericsson.cs.ma.protocol.model.RemoteDirectory;
import com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.CalypsoFile;
import com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.IndexEntry;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;

import java.util.Vector;

/**
 * Contains needed protocol commands (bytes) for commands used on
 * the target side.
 */
public class ProtocolCommands {

    // Protocol command bytes.
    public static final byte CMD_READ = 0x52;
    public static final byte CMD_PUT = 0x50;
    public static final byte CMD_EXTENDED = 0x45;
    public static final byte CMD_END_LIST = 0x5B;

    public static final byte[] CMD_CLOSE = { (byte) 0x5D };
    public static final byte[] CMD_OPEN = { (byte) 0x48 };
    public static final byte[] CMD_BLOCK = { (byte) 0x42, (byte) 0x00, (byte) 0x01 };
    public static final byte[] TAG_NC = { (byte) 0x4E, (byte) 0x43 }; // "NC"
    public static final byte[] CMD_DELETE = { (byte) 0x44 }; // ASCII 'D'
    public static final byte[] STATUS_ZERO = { (byte) 0x30 }; // ASCII '0'

    public static final byte[] EMPTY_A = {};
    public static final byte[] EMPTY_B = {};
    public static final byte[] EMPTY_C = {};

    public static final byte[] TAG_SA = {
					 'S',
					 'A'
    };

    public static final byte[] TAG_SN = {
					 'S', 'N'
    };

    // Command used at end of copying; the same bytes as the close command.
    public static final byte[] CMD_CLOSE_COPY = CMD_CLOSE;

	/**
	 * The logger to use when logging from this class.
	 */
	private static Logger logger = LoggerFactory.getLogger();
	
    private static ProtocolCommands instance;

    private ProtocolCommands() {
    }

    /**
     * Builds the 'list buffer', a buffer of bytes specifying the number of
     * buffers for the READ message.
     * 
     * @param listByte contains the list of receives packed from long to 4 bytes.
     * @return the extended list command
     */
    public byte[] buildListCommand(final ListEntry[] listByte) {
	    byte[] packagedListBytes = packEntries(listByte);
	    byte[] extendedCmd = new byte[packagedListBytes.length + 3];
	    byte[] buffersLength = ByteConverter.toBytes(packagedListBytes.length / 4, 4, true);
	    

	    extendedCmd[0] = CMD_EXTENDED;
	    System.arraycopy(buffersLength, 0, extendedCmd, 1, 2);
	    System.arraycopy(packagedListBytes, 0, extendedCmd, 3, packagedListBytes.length);
	    return extendedCmd;
	}

    /**
     * Gets an instance of the ProtocolCommands. It is a
     * singleton, only one instance will be instantiated.
     */
    public static ProtocolCommands getInstance() {
	if (instance == null) {
	    instance = new ProtocolCommands();
	}
	return instance;
    }


    /**
     * Builds the range message.
     * 
     * @param rangeStart start of the range, packed to 4 bytes
     * @param rangeStop stop of the range, packed to 2 bytes
     * @return the range message
     */
    public byte[] buildRangeCommand(final long rangeStart, final long rangeStop) {
	byte[] start = ByteConverter.toBytes(rangeStart, 4, true);
	byte[] stop = ByteConverter.toBytes(rangeStop, 2, true);
	byte[] msg = new byte[7];

	// 0x4C = ASCII 'L'
	msg[0] = (byte) 0x4C;
	System.arraycopy(start, 0, msg, 1, start.length);
	System.arraycopy(stop, 0, msg, 5, stop.length);

	return msg;
	}
	
    /**
     * Checks that the first byte of a response is the expected one.
     * 
     * @param received the received response
     * @param expected the expected first byte
     * @throws Exception if the response is missing or the received and expected don't match.
     */
    public void checkResponse(final byte[] received, final byte expected) throws Exception {
        if (received == null) {
            throw new Exception(messages[3] + new String(new byte[] { expected }) + "");
        }
        if (received[0] != expected) {
            String errorText = errorText(received[0]);
            if (errorText != null) {
                logger.error(messages[2] + errorText);
                if (toggleTESTCounter != 0) {
                    logger.error(messages[4]);
                }
            } else {
                logger.error(messages[4]);
            }
            throw new Exception();
        }
        return;
    }

    /**
     * Builds the PUT message.
     * 
     * @param nwritten number of bytes written until now
     * @param nextBuffer the data buffer to write
     * @return the PUT message
     */
    public byte[] buildPutCommand(final long nwritten, final byte[] nextBuffer) {
	byte[] startBytes = ByteConverter.toBytes(nwritten, 4, true);
	byte[] nbrBytes = ByteConverter.toBytes(nextBuffer.length, 4, true);
	byte[] putCommand = new byte[nextBuffer.length + 10];

	// 0x50 = ASCII byte for PUT
	putCommand[0] = CMD_PUT;
	System.arraycopy(nbrBytes, 0, putCommand, 1, nbrBytes.length);
	System.arraycopy(startBytes, 0, putCommand, 5, startBytes.length);
	System.arraycopy(nextBuffer, 0, putCommand, 9, nextBuffer.length);
	putCommand[putCommand.length - 1] = checksum(startBytes, nextBuffer);
	if (ResponseParser.toggle) {
	    toggleTESTCounter++;
	}
	return putCommand;
    }

    private String errorText(final byte specification) {
	switch (specification) {
	case 0x21:
	    return messages[6];
	case 0x4D:
	    return (messages[7]);
	case 0x54:
	    return (messages[8]);
	case 0x4C:
	    return (messages[9]);
	case 0x3F:
	    return (messages[10]);
	case 0x46:
	    return (messages[11]);
	case 0x44:
	    return (messages[12]);
	case 0x4F:
	    return (messages[13]);
	case 0x56:
	    return (messages[14]);
	case 0x43:
	    return (messages[15]);
	case 0x58:
	    return (messages[16]);
	case 0x48:
	    return (messages[17]);
	}
	return null;
    }

    /**
     * Go through a given listItem and return it's offsets simplified to 4 bytes
     * representation.
     * 
     * @param listBuffers contains the offsets of the files in the file countainer
     * @return a list of buffers
     */
    public static byte[] packEntries(final ListEntry[] listBuffers) {
	byte[] packBytes = new byte[listBuffers.length * 4];

	for (int i = 0; i < listBuffers.length; i++) {
	    byte[] tmp = ByteConverter.toBytes(listBuffers[i].getOffset(), 4, true);
	    System.arraycopy(tmp, 0, packBytes, i * 4, 4);
	}
	return packBytes;
    }

    /**
     * 
     * @param filehandler
     * @param remoteDir
     * @param maxNrofFiles
     * @return the records that still have content after the ranges of the directory records were applied.
     * @throws ProtocolException
     *             if the directory record list is empty.
     */
    public FileRecord[] collectRecords(final CalypsoFile filehandler, final RemoteDirectory remoteDir,
	    final int maxNrofFiles)
	    throws ProtocolException {
	Vector<IndexEntry> vectorOfDirRecord = filehandler.getEntries();
	if(vectorOfDirRecord.size() == 0){
	    throw new ProtocolException(messages[0]);
	}
	long internalNameLong = 0;
	long internalSizeLong = 0;
	FileRecord[] maArrayOfInterfaces = remoteDir.getRecords(maxNrofFiles);
	Vector<FileRecord> recordsToFetch = new Vector<FileRecord>();;

	for (int i = 0; i < vectorOfDirRecord.size(); i++) {
	    IndexEntry fileHandlerDirRecord = vectorOfDirRecord.get(i);
	    splitRanges(
		    ByteConverter.toLong(fileHandlerDirRecord.getStart(), false),
		    ByteConverter.toLong(fileHandlerDirRecord.getEnd(), false),
		    maArrayOfInterfaces);
	}

	/*
	 * Remove empty records from bunchOfRecords
	 */
	for (int i = 0; i < maArrayOfInterfaces.length; i++) {
	    if (maArrayOfInterfaces[i].hasContent()) {
		// record isn't empty.
		recordsToFetch.add(maArrayOfInterfaces[i]);
	    }
	}
	FileRecord[] bunch = new FileRecord[recordsToFetch.size()];
	recordsToFetch.toArray(bunch);
	return bunch;
    }

	/*
	 * The method receives a start address and a stop address, and the records
	 * holding them. Every entry of the records from the one containing start up
	 * to the one containing stop that overlaps the start-stop range gets its
	 * range clipped to that overlap.
	 */
    private void splitRanges(final long start, final long stop,
	    final FileRecord[] record) throws ProtocolException {
	int startRecordIndex;
	int stopRecordIndex;
	int i = 0;
	startRecordIndex = findIndex(record, start);
	stopRecordIndex = findIndex(record, stop);

	if (startRecordIndex > stopRecordIndex) {
	    throw (new ProtocolException(
		    messages[5]));
	}
	for (i = startRecordIndex; i <= stopRecordIndex; i++) {
	    RecordEntry[] jobentry = record[i].getEntries();
	    for (int j = 0; j < jobentry.length; j++) {
		long jsize = jobentry[j].getStart();
		long jadress = jobentry[j].getEnd();
		if ((start >= jsize || stop >= jsize)
			&& (start <= jadress || stop <= jadress)) {
		    if (start <= jsize && stop >= jadress) {
			ProtocolFlags newJob = new ProtocolFlags(jsize,
						           jadress);
			jobentry[j].setRange(newJob);
			continue;
		    }
		    if (start <= jsize && stop <= jadress) {
			ProtocolFlags newJob = new ProtocolFlags(jsize, stop);
			jobentry[j].setRange(newJob);
			continue;
		    }

		    if (start >= jsize && stop >= jadress) {
			ProtocolFlags newJob = new ProtocolFlags(start, jadress);
			jobentry[j].setRange(newJob);
			continue;
		    }
		    if (start >= jsize && stop <= jadress) {
			ProtocolFlags newJob = new ProtocolFlags(start, stop);
			jobentry[j].setRange(newJob);
			continue;
		    }
		}
	    }
	}
    }


    /**
     * Selects the index of the record whose address range contains "start".
     * 
     * @param record list of offsets for which to find the right index for "start"
     * @param start the address to look up
     * @return the index of the record containing "start"
     * @throws ProtocolException if no record contains "start"
     */
    private int findIndex(final FileRecord[] record, final long start)
	    throws ProtocolException {
	long foffs;
	long fsize;
	for (int n = 0; n < record.length; n++) {
	    foffs = record[n].getOffset();
	    fsize = record[n].getSize();
	    if (start >= foffs && start <= (foffs + fsize))
		return n;
	}

	throw (new ProtocolException(new StringBuilder(messages[1]).append(Long.toHexString(start)).toString()));
    }

    private byte checksum(final byte[] start, final byte[] packet) {
	// Two's complement of the sum of the packet bytes; the address bytes
	// are not included.
	int sum = 0;
	for (int i = 0; i < packet.length; i++) {
	    sum = sum + packet[i];
	}
	sum = (256 - sum) & (0xFF);
	return (byte) sum;
    }
    
    /**
     * A standard command to close the directory list.
     * 
     * @return a buffer message with the "end of list" command.
     */
    public byte[] buildEndCommand() {
	byte[] endCommand = new byte[2];
	endCommand[0] = CMD_END_LIST;
	return endCommand;
    }

    public static int toggleTESTCounter = 0;

    private static final String[] messages = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    };

    /**
     * Removes the XOR mask from a stored message text.
     */
    private static String decode(final String masked) {
	char[] chars = masked.toCharArray();
	for (int n = 0; n < chars.length; n++) {
	    int mask;
	    switch (n % 5) {
	    case 0:
		mask = 17;
		break;
	    case 1:
		mask = 14;
		break;
	    case 2:
		mask = 13;
		break;
	    case 3:
		mask = 15;
		break;
	    default:
		mask = 23;
		break;
	    }
	    chars[n] = (char) (chars[n] ^ mask);
	}
	return new String(chars).intern();
    }

}

package com.sonyericsson.cs.memstick.impl;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.memstick.api.ChecksumException;
import com.sonyericsson.cs.memstick.api.DataException;
import com.sonyericsson.cs.memstick.api.DeviceException;
import com.sonyericsson.cs.memstick.api.FormatException;
import com.sonyericsson.cs.memstick.api.LibraryLoadException;
import com.sonyericsson.cs.memstick.api.MemStickService;
import com.sonyericsson.cs.memstick.api.NativeLayer;
import com.sonyericsson.cs.memstick.api.StreamException;
import com.sonyericsson.cs.memstick.codes.ErrorCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Class handling embedded memstick writing.
 */
public class MemStickWriter2 implements MemStickService {
	/** Reference to logging facilities. */
	private static Logger logger;
	/** Reference to the native bridge. */
	private NativeLayer nativeLayer = null;
	/** Encoded string table, decoded in the static initializer. */
	private static final String []_pad = new String[10];

	/**
	 * Constructs a MemStick writer that transfers data from a JNI wrapped Memory Stick reader application.
	 * 
	 * @param nativeLayer
	 *            the native interface bridge
	 */
	public MemStickWriter2(final NativeLayer nativeLayer) {
		this.nativeLayer = nativeLayer;
	}


	/**
	 * Get the currently inserted removable device list.
	 * 
	 * @return Device list or empty array
	 */
	@Override
	public String[] listDevices() {
		String[] devices = nativeLayer.getInsertedRemovebleDiskList();
		Vector<String> list = new Vector<String>();
		for (String dev : devices) {
			if (!"".equalsIgnoreCase(dev)) {
				list.add(dev);
			}
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Transfers data and stream meta information from the image source to the memory stick drive / device.
	 * 
	 * @param inStream
	 *            input stream
	 * @param inStreamLength
	 *            length of the incoming stream
	 * @param drive
	 *            Memory Stick drive path
	 * @throws IOException
	 *             when I/O problems occur
	 * @throws LibraryLoadException
	 *             when the data transfer to the device fails
	 * @throws DataException
	 *             when data I/O problems occur
	 * @throws FormatException
	 *             when memory stick formating problems occur
	 * @throws ChecksumException
	 *             when the memory stick is too small for the image
	 * @throws StreamException
	 *             when the image layout does not fit the device
	 * @throws DeviceException
	 *             when the used image size exceeds the device capacity
	 * @throws com.sonyericsson.cs.memstick.api.TimeoutException
	 *             when a timeout occurs
	 */
	@Override
	public void writeStream(final InputStream inStream, final long inStreamLength, final char drive)
			throws IOException, LibraryLoadException, DataException, FormatException, ChecksumException,
			StreamException, DeviceException, com.sonyericsson.cs.memstick.api.TimeoutException {
		MemStickWriter writer;
		MemStickReader reader = null;
		try {
			writer = new MemStickWriter(driveLabel(drive), new NativeChannel(nativeLayer));
			reader = new MemStickReader(inStream, inStreamLength);
			checkCapacity(writer, reader);
			adjustLayout(writer, reader);
			checkLimit(writer, reader);
			logger.info(MemStickWriter2._pad[0] + drive);
			transferData(writer, reader);
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}

	/**
	 * Checks that the Memory Stick is large enough for the content.
	 *
	 * @param memStickWriter
	 *            The writer is used
	 * @param memStickReader
	 *            The reader is used
	 * @throws ChecksumException
	 *             if there is not enough space
	 */
	void checkCapacity(MemStickWriter memStickWriter, MemStickReader memStickReader) throws ChecksumException {
		final long writerCap = memStickWriter.getCapacity();
		final long readerSize = memStickReader.getRequiredSize();
		if (writerCap < readerSize) {
			final String msg = MemStickWriter2._pad[7] + readerSize + MemStickWriter2._pad[5] + writerCap
					+ MemStickWriter2._pad[6];
			logger.error(ErrorCode.EC_C1_009, msg);
			throw new ChecksumException(msg);
		}
	}
	/**
	 * Checks the imaging limit.
	 *
	 * @param memStickWriter
	 *            The writer is used
	 * @param memStickReader
	 *            The reader is used
	 * @throws DeviceException
	 *             if the used size exceeds the writer capacity
	 */
	void checkLimit(MemStickWriter memStickWriter, MemStickReader memStickReader) throws DeviceException {
		final long usedSize = memStickReader.getUsedSize();
		final long writerCap = memStickWriter.getCapacity();
		if (usedSize > writerCap) {
			final String msg = MemStickWriter2._pad[4] + usedSize + MemStickWriter2._pad[5] + writerCap
					+ MemStickWriter2._pad[6];
			logger.error(ErrorCode.EC_C1_013, msg);
			throw new DeviceException(msg);
		}
	}

	/**
	 * Adjusts the image layout when overflow occurs.
	 *
	 * @param writer
	 *            The writer is used
	 * @param reader
	 *            The reader is used
	 * @throws StreamException
	 *             when streaming exceptions occur
	 */
	void adjustLayout(final MemStickWriter writer, final MemStickReader reader) throws StreamException {
		final long blockRatio = reader.getBlockRatio();
		final long freeBlocks = reader.getFreeBlocks();
		final long dataBlocks = blocksFor(remainingBytes(reader, writer), reader);
		final long freeFat12 = reader.getFreeFat();
		final long totalFreeBlocks = subtractProduct(freeBlocks, dataBlocks, blockRatio);
		if (!((dataBlocks > adjustHeader(freeFat12)) || (totalFreeBlocks == freeBlocks))) {
			reader.setFreeBlocks(totalFreeBlocks);
			return;
		}

		if (writer.getTotalBlocks() > Math.floor(freeBlocks * 1.04)) {
			final String msg = MemStickWriter2._pad[9];
			logger.error(ErrorCode.EC_C1_012, msg);
			throw new StreamException(msg);
		}		
	}

	/**
	 * Computes the number blocks for a given number of bytes at the reader.
	 * 
	 * @param bytes
	 *            Number of bytes to transfer
	 * @param reader
	 *            The reader is used
	 * @return Count of blocks
	 */
	private long blocksFor(final long bytes, final MemStickReader reader) {
		final long sectorSize = reader.getSectorSize();
		final long blockRatio = reader.getBlockRatio();
		return (bytes + (sectorSize * blockRatio) - 1) / (sectorSize * blockRatio);
	}

	/**
	 * Compute the remaining bytes to copy for the reader.
	 * 
	 * @param reader
	 *            The reader is used
	 * @param writer
	 *            The writer is used
	 * @return Bytes that have to be transferred
	 */
	private long remainingBytes(final MemStickReader reader, final MemStickWriter writer) {
		return Math.max(reader.getUsedSize() - writer.getCapacity(), 0);
	}

	/**
	 * Subtracts free with remaining blocks.
	 * 
	 * @param free
	 *            Free blocks
	 * @param remaining
	 *            Blocks used by actual file transfer
	 * @param sector
	 *            Blocks per data block
	 * @return Free blocks minus the product of remaining and sector
	 */
	private long subtractProduct(final long free, final long remaining, final long sector) {
		return free - (remaining * sector);
	}

	/**
	 * Adjusts the header.
	 * 
	 * @param fat
	 *            Amounts of fat to adjust the header fw
	 * @return Adjusted fat value
	 */
	private long adjustHeader(final long fat) {
		if (fat < 4085) {
			return fat;
		}
		if (fat < 65525) {
			return fat - 4085;
		}
		return fat - 65525;
	}

	/**
	 * Function for transferring data from the Memory Stick image stream to the opened memory stick drive/device.
	 * 
	 * @param writer
	 *            The writer is used for writing information to the outgoing memory stick
	 * @param reader
	 *            The reader is used for getting information about the image content
	 * @throws IOException
	 *             when I/O exceptions occur
	 * @throws LibraryLoadException
	 *             when writing a block to the device fails
	 * @throws FormatException
	 *             when memory stick formating problems occur
	 */
	private void transferData(final MemStickWriter writer, final MemStickReader reader)
			throws IOException, LibraryLoadException, FormatException {
		byte[] buffer = null;
		long bytesWritten = 0;
		try {
			int read = 0;
			reader.open();
			writer.open();
			buffer = new byte[320 * 1024];
			read = reader.read(buffer, reader.getStartOffset());
			if(reader.isPatchRequired()){
				HeaderPatcher.patch(buffer, reader.getFreeBlocks());
			}
			while (true) {
				// pad a read that ends inside a 512 byte block with 0xff up to the block end; write only what was read
				if ( read % MemStickReader.SECTOR_SIZE != 0){
					int ofs = MemStickReader.SECTOR_SIZE - read % MemStickReader.SECTOR_SIZE;
					for (int i = read; i < (read + ofs); i++) {
						buffer[i] = (byte) 0xff;
					}
					read += ofs;
				}
				if (read < buffer.length) {
					buffer = java.util.Arrays.copyOf(buffer, read);
				}
				if (writer.write(buffer, bytesWritten)) {
					bytesWritten += buffer.length;
				} else {
					final String msg = MemStickWriter2._pad[3];
					logger.error(ErrorCode.EC_C1_016, msg);
					throw new LibraryLoadException(msg);
				}
				read = reader.read(buffer, 0);
				if (read <= 0) {
					return;
				}
			}
		}finally{
		writer.close();
		logger.debug(MemStickWriter2._pad[2] + bytesWritten + MemStickWriter2._pad[1] + writer.getBytesWritten());
		}
	}

	/**
	 * Generates drive label from the drive letter.
	 * 
	 * @param drive
	 *            drive letter
	 * @return the drive label
	 */
	private String driveLabel(final char drive) {
		// construct driveLabel
		String driveLabel = MemStickWriter2._pad[8];
		driveLabel += Character.toString(drive);
		driveLabel += "";
		return driveLabel;
	}

	/**
	 * Decodes an entry of the string table.
	 * 
	 * @param value
	 *            encoded value
	 * @return decoded, interned value
	 */
	private static String decode(final String value) {
		char []chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 0x74;
					break;
				case 1:
					key = 0x21;
					break;
				case 2:
					key = 0x6F;
					break;
				case 3:
					key = 0x0D;
					break;
				default:
					key = 0x16;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static{
		String []lookupStrings = MemStickWriter2._pad;
		for(int i = 0; i < lookupStrings.length; i++){
			lookupStrings[i] = decode("");
		}
		logger = LoggerFactory.getLogger();
	}
}

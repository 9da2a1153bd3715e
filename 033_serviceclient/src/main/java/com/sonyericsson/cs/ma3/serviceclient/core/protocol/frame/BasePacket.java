/*
 * Builds, parses, sends and receives protocol frames made of a 4-byte header, a body and a
 * one-byte checksum trailer. Header byte 0 carries the start mark (0x80), a flag bit (0x40), a
 * category in bits 3-5 and a priority in bits 0-2; byte 1 is the mode; bytes 2-3 hold the body
 * length, low byte first. A packet is made from separate parts, or parsed from a raw array and
 * checked against the checksum, or filled by receive() from a channel. send() writes bytes in
 * pieces no larger than the channel buffer and can wait for the one-byte acknowledgement. The
 * checksum must be built in the order resetChecksum, computeXor once or more, then applyChecksum,
 * which adds 7 to the XOR of the covered bytes.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

import com.sonyericsson.cs.generic.util.ExceptionUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.core.device.io.MisSerialChannel;
import com.sonyericsson.cs.ma3.core.device.io.DeviceStream;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;

import java.io.IOException;

/**
 * Base of the protocol frames: a header, a body and a checksum trailer, sent and received over a communication channel.
 */
public abstract class BasePacket {

  private static Logger logger = LoggerFactory.getLogger();

  /**
   * Fixed header size; readLength, setLength and the raw constructor use indexes 2 and 3, so any
   * header they touch must have at least this many bytes.
   */
  public static final int HEADER_LENGTH = 4;

  public static final int CATEGORY_DEFAULT = 1;

  public static final int VERSION_CURRENT = 1;

  public static final int STATUS_OK = 1;

  public static final int MAX_CATEGORY = 3;

  /**
   * High bit of header byte 0; checkHeader and isFirstFrame treat a byte with this bit set as the
   * first byte of a frame.
   */
  public static final byte START_MARK = (byte)0x80;

  public static final byte ACK_MARK = (byte)0x89;

  public static final byte ACK_MASK = (byte)0xBF;

  /**
   * Bit set or cleared in header byte 0 by setFlagBit.
   */
  public static final byte FLAG_BIT = (byte)0x40;

  public static final byte[] EMPTY = new byte[]{};

  public static final byte STATUS_READY = 0x01;

  public static final byte VERSION_ONE = 0x01;

  public static final boolean FLAG_ENABLED = true;

  public static final boolean FLAG_DISABLED = false;

  public static final boolean FLAG_ON = true;

  public static final boolean FLAG_OFF = false;

  // Byte sent to acknowledge a frame
  public static final byte[] ACK_FRAME = new byte[]{ 0x06 };

  public static final byte TYPE_REQUEST = 0x01;

  public static final byte TYPE_RESPONSE = 0x02;

  public static final byte TYPE_EVENT = 0x03;

  public static final byte TYPE_NOTICE = 0x04;

  public static final byte TYPE_ERROR = 0x05;

  public static final byte TYPE_UNKNOWN = (byte)0xFF;

  /**
   * Stored as passed in and only read back by the getters and by receive, which passes them to
   * CharsetTables.lookupMapped; neither value is updated from a parsed or received header.
   */
  private int type, length;

  /**
   * Set from the start mark by checkHeader, and also overwritten by setFlagBit with the flag
   * value.
   */
  private boolean valid = false;

  /**
   * Becomes true in applyChecksum; while it is true, resetChecksum, computeXor and applyChecksum
   * throw instead of changing the trailer.
   */
  private boolean checksumPending = false;

  /**
   * Can be null after the two-argument constructor; ensureHeader and ensureTrailer turn that case
   * into a logged DescriptorLookupException.
   */
  private byte[] header, body, trailer; // Parts of the packet

  /**
   * Prefix for every log and exception message; assigned at the end of the static initializer.
   */
  private static String logPrefix;

  /**
   * Leaves all parts null, so the header setters and checksum methods throw until allocateHeader,
   * allocateTrailer or setBody supply arrays.
   */
  public BasePacket(int type, int length) {
    this.type = type;
    this.length = length;
    this.header = null;
    this.body = null;
    this.trailer = null;
    setValid(false);
  }

  /**
   * The arrays are stored by reference, so later changes by the caller show in this packet.
   * checkHeader reads header[0], so header must be non-null and non-empty here.
   */
  public BasePacket(int type, int length, byte[] header, byte[] body, byte[] trailer) {
    this.type = type;
    this.length = length;
    this.header = header;
    this.body = body;
    this.trailer = trailer;
    checkHeader();
  }

  /**
   * Layout of raw is header (4 bytes), body (length taken from the header) and one checksum byte;
   * extra bytes after that are ignored. Example: 80 01 02 00 AA BB 99 gives length 2, body AA BB,
   * and the XOR of the six bytes is 0x92, plus 7 gives 0x99, which matches.
   */
  public BasePacket(int type, int length, byte[] raw) throws DescriptorLookupException {
    // Each method builds its own message prefix from logPrefix and an entry of the strings table.
    String errorMarker = logPrefix + strings[3];
    this.type = type;
    this.length = length;

    // Header: flags, mode and a two-byte length
    header = new byte[HEADER_LENGTH];
    // Check bytes, must be at least enough for header plus checksum
    if (raw.length < HEADER_LENGTH + 1) {
      // Fewer than 5 bytes cannot hold a header plus checksum, so it fails before readLength reads
      // bytes 2 and 3.
      logger.error(ErrorCodes2.EC_03_0DF, errorMarker + strings[2]);
      throw new DescriptorLookupException(errorMarker + strings[2]);
    }
    System.arraycopy(raw, 0, header, 0, HEADER_LENGTH); // First bytes
    int payloadLength = readLength(header); // Extract length from header

    // Body: variable, length specified in length
    body = new byte[payloadLength];
    // Check bytes, must be at least enough for header plus payload plus checksum
    if (raw.length < HEADER_LENGTH + payloadLength + 1) {
      // The array is too short for the declared body plus its checksum byte.
      logger.error(ErrorCodes2.EC_03_0E0, errorMarker + strings[1]);
      throw new DescriptorLookupException(errorMarker + strings[1]);
    }
    System.arraycopy(raw, HEADER_LENGTH, body, 0, payloadLength); // After previous bytes

    // Trailer: checksum (1 byte, xor of all bytes of header and body plus 7)
    trailer = new byte[1];
    // Both trailer and checksum receive the received byte; trailer is then recomputed in place
    // while checksum keeps the received value for the comparison below.
    byte[] checksum = new byte[1];
    System.arraycopy(raw, HEADER_LENGTH + payloadLength, trailer, 0, 1); // After previous bytes
    System.arraycopy(raw, HEADER_LENGTH + payloadLength, checksum, 0, 1); // After previous bytes

    // Process everything
    resetChecksum();
    // Header then body are folded into trailer[0], and applyChecksum adds 7; after this the
    // checksum is pending, so no further XOR steps are accepted on this packet.
    computeXor(header);
    computeXor(body);
    applyChecksum();

    // Handle checksum
    if (!verifyChecksum(checksum)) {
      // The recomputed value differs from the received byte, so the frame is rejected.
      logger.error(ErrorCodes2.EC_03_0E1, errorMarker + strings[0]);
      throw new DescriptorLookupException(errorMarker + strings[0]);
    }
    // Everything went fine
    checkHeader();
  }

  public int getType() {
    return type;
  }

  public int getLength() {
    return length;
  }

  public void setValid(boolean status) {
    valid = status;
  }

  /**
   * @return The cached validity flag.
   */
  public boolean isValid() {
    return valid;
  }

  public byte[] getHeader() {
    return header;
  }

  public byte[] getBody() {
    return body;
  }

  public byte[] getTrailer() {
    return trailer;
  }

  /**
   * Checks if the header bytes specify a correct start-of-packet marker.
   * The result is stored in the valid flag.
   */
  public void checkHeader() {
    // Only bit 0x80 of byte 0 is tested; a null or empty header makes the array access throw.
    if ((header[0] & START_MARK) == START_MARK) {
      setValid(FLAG_ENABLED);
    } else {
      setValid(FLAG_DISABLED);
    }
  }

  /**
   * Besides changing the bit, valid is set to the same value. Example: header[0] = 0x81 becomes
   * 0xC1 when enabled and stays 0x81 when disabled.
   */
  protected void setFlagBit(boolean enabled) throws DescriptorLookupException {
    ensureHeader();
    setValid(enabled);
    if (enabled) {
      // Set the flag bit (0x40) of byte 0
      header[0] = (byte)(header[0] | FLAG_BIT);
    } else {
      // Clear the flag bit (0x40) of byte 0
      header[0] = (byte)(header[0] & ~FLAG_BIT);
    }
  }

  /**
   * Stored low byte first, matching readLength. Example: 0x1234 gives header[2] = 0x34 and
   * header[3] = 0x12; values outside 0..65535 are logged and rejected.
   */
  protected void setLength(int length) throws DescriptorLookupException {
    String errorMarker = logPrefix + strings[62];
    ensureHeader();
    // Bytes 2-3 (unsigned short): length, bytes after header (max 64 KB)
    if (length >= 0 && length <= 0xFFFF) {
      header[2] = (byte)(length & 0xFF); // Low byte first
      header[3] = (byte)((length >> 0x08) & 0xFF); // High byte at the end
    } else {
      logger.error(ErrorCodes2.EC_03_0E2, errorMarker + strings[61] + length);
      throw new DescriptorLookupException(errorMarker + strings[61] + length);
    }
  }

  /**
   * 0xC7 keeps every bit except 3-5, and the category shifted left by 3 is masked into those bits.
   * Example: header[0] = 0x81 with category 2 gives 0x81 | 0x10 = 0x91; since the range stops at
   * 3, bit 5 is only ever cleared.
   */
  public void setCategory(int category) throws DescriptorLookupException {
    String errorMarker = logPrefix + strings[26];
    ensureHeader();
    // Byte 0 bits 3-5 (mask 0x38): category, range 0..3
    if (category >= 0 && category <= MAX_CATEGORY) {
      header[0] = (byte)((header[0] & 0xC7 | category << 0x03 & 0x38) & 0xFF);
    } else {
      logger.error(ErrorCodes2.EC_03_0E3, errorMarker + strings[27] + category);
      throw new DescriptorLookupException(errorMarker + strings[27] + category);
    }
  }

  /**
   * 0xF8 clears bits 0-2 and the priority fills bits 0-1. Example: header[0] = 0x91 with priority
   * 3 gives 0x93.
   */
  public void setPriority(int priority) throws DescriptorLookupException {
    String errorMarker = logPrefix + strings[4];
    ensureHeader();
    // Byte 0 low bits (mask 0x07 cleared): priority, range 0..3
    if (priority >= 0 && priority <= 3) {
      header[0] = (byte)(header[0] & 0xF8 | priority & 0x03 & 0xFF);
    } else {
      logger.error(ErrorCodes2.EC_03_0E4, errorMarker + strings[5] + priority);
      throw new DescriptorLookupException(errorMarker + strings[5] + priority);
    }
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(header.toString());
    sb.append(body.toString());
    sb.append(trailer.toString());
    return sb.toString();
  }

  /**
   * Replaces any earlier header with a zero-filled array; setLength needs at least 4 bytes, the
   * other header setters at least 1.
   */
  public void allocateHeader(int length) {
    header = new byte[length];
  }

  /**
   * A null body is stored as an empty array so toBytes and computeXor can use it without a null
   * check.
   */
  public void setBody(byte[] body) {
    if (body == null) {
      this.body = new byte[0]; // Assign an empty body
    } else {
      this.body = body;
    }
  }

  /**
   * Zero-filled; the checksum methods use only index 0, so the length must be at least 1, while
   * verifyChecksum compares the full length.
   */
  public void allocateTrailer(int length) {
    trailer = new byte[length];
  }

  /**
   * Only trailer[0] is zeroed, and only while the checksum is not pending.
   */
  public void resetChecksum() throws DescriptorLookupException {
    String errorMarker = logPrefix + strings[19];
    ensureTrailer();
    // The checksum can't be reset after applyChecksum was called
    if (!checksumPending) {
      trailer[0] = 0x00;
      checksumPending = false;
    } else {
      logger.error(ErrorCodes2.EC_03_0E5, errorMarker + strings[18]);
      throw new DescriptorLookupException(errorMarker + strings[18]);
    }
  }

  /**
   * XOR is order-independent, so the header and body can be folded in separate calls. The trailer
   * array itself is returned, not a copy; a null argument makes the loop throw.
   */
  public byte[] computeXor(byte[] with) throws DescriptorLookupException {
    String errorMarker = logPrefix + strings[25];
    ensureTrailer();
    // Bytes can't be xored into the checksum after applyChecksum was called
    if (!checksumPending) {
      for(int i = 0; i < with.length; i++) {
        trailer[0] = (byte)(trailer[0] ^ with[i]);
      }
    } else {
      logger.error(ErrorCodes2.EC_03_0E6, errorMarker + strings[24]);
      throw new DescriptorLookupException(errorMarker + strings[24]);
    }
    return trailer;
  }

  /**
   * Lengths are compared first and then each byte; checksumPending is not consulted, so it
   * compares whatever the trailer currently holds.
   */
  public boolean verifyChecksum(byte[] checksum) throws DescriptorLookupException {
    boolean checkOk = true;
    ensureTrailer();
    if (trailer.length != checksum.length) {
      return false;
    }
    for(int i = 0; i < trailer.length; i++) {
      if (trailer[i] != checksum[i]) {
        checkOk = false;
        break;
      }
    }
    return checkOk;
  }

  /**
   * The byte cast wraps the sum modulo 256, e.g. 0xFC + 7 gives 0x03. The returned array is the
   * trailer itself.
   */
  public byte[] applyChecksum() throws DescriptorLookupException {
    String errorMarker = logPrefix + strings[21];
    ensureTrailer();
    // applyChecksum can't be called twice without resetting the checksum
    if (!checksumPending) {
      trailer[0] = (byte)(trailer[0] + 0x07);
      checksumPending = true;
      return trailer;
    } else {
      logger.error(ErrorCodes2.EC_03_0E7, errorMarker + strings[20]);
      throw new DescriptorLookupException(errorMarker + strings[20]);
    }
  }

  public abstract byte[] getData();

  /**
   * receive compares this with a value from CharsetTables.lookupMapped to decide whether another
   * frame follows.
   */
  public abstract int getStatus();

  public abstract byte[] getEncoded();

  public abstract byte[] getRaw();

  public abstract String getName();

  public abstract String getDescription();

  public abstract String getLabel();

  public abstract void fill(int opcode, byte[] data, boolean confirm, int timeout, int retries) throws DescriptorLookupException;

  /**
   * Protected so subclasses can guard their own header access the same way.
   */
  protected void ensureHeader() throws DescriptorLookupException {
    String errorMarker = logPrefix + strings[28];
    if (header == null) {
      logger.error(ErrorCodes2.EC_03_0E8, errorMarker + strings[29]);
      throw new DescriptorLookupException(errorMarker + strings[29]);
    }
  }

  private void ensureTrailer() throws DescriptorLookupException {
    String errorMarker = logPrefix + strings[22];
    if (trailer == null) {
      logger.error(ErrorCodes2.EC_03_0E9, errorMarker + strings[23]);
      throw new DescriptorLookupException(errorMarker + strings[23]);
    }
  }

  /**
   * Returns true on every path that does not throw; a null data array, a buffer-size query
   * failure, a write failure or a false result from writeBytes all become a logged
   * DescriptorLookupException. With transactional set, it waits for ACK_FRAME once, after all
   * bytes are written.
   */
  public boolean send(byte[] data, GenericCommunicationChannel channel, boolean transactional, int timeout, int maxDelay) throws DescriptorLookupException {
    String errorMarker = logPrefix + strings[55];
    if (data == null) {
      // Wrong parameters provided
      logger.error(ErrorCodes2.EC_03_0EA, errorMarker + strings[59]);
      throw new DescriptorLookupException(errorMarker + strings[59]);
    }
    int maxBufferSize;
    try {
      maxBufferSize = channel.getMaxBufferSize();
    } catch (IOException e) {
      logger.error(ErrorCodes2.EC_03_0EB, strings[54], e);
      throw new DescriptorLookupException(strings[56] + ExceptionUtils.getDescription(e));
    }
    // Data that fits the channel buffer is written in one call.
    if (data.length <= maxBufferSize) { // Write as a single buffer
      boolean success;
      try {
        success = channel.writeBytes(data);
      } catch (IOException e) {
        logger.error(ErrorCodes2.EC_03_0EC, strings[35], e);
        throw new DescriptorLookupException(strings[39] + ExceptionUtils.getDescription(e));
      }
      if (success) {
        if (transactional) { // Wait until the ACK is received
          waitForReply(ACK_FRAME, timeout, maxDelay, channel);
        }
        return true;
      } else {
        // Communication channel failed
        logger.error(ErrorCodes2.EC_03_0ED, errorMarker + strings[58]);
        throw new DescriptorLookupException(errorMarker + strings[58]);
      }
    } else { // Data too big for buffer, must split and write in chunks
      int offset = 0;
      int bufferLength = data.length; // To make the code more readable
      while (offset < bufferLength) { // Offset starts at 0, increase until it reaches length
        boolean success;
        // Example: buffer 64 and 150 bytes of data give pieces of 64, 64 and 22 bytes.
        int segmentToSend = Math.min(maxBufferSize, bufferLength - offset);
        byte[] chunk = new byte[segmentToSend];
        System.arraycopy(data, offset, chunk, 0, segmentToSend); // Copy from the source the portion of it which is to be sent in this chunk
        try {
          success = channel.writeBytes(chunk);
        } catch (IOException e) {
          logger.error(ErrorCodes2.EC_03_0EE, strings[35], e);
          throw new DescriptorLookupException(strings[39] + ExceptionUtils.getDescription(e));
        }
        if (success) {
          // The offset advances only after a successful write, so the loop ends exactly when every
          // byte has been written.
          offset += segmentToSend;
        } else {
          // Communication channel failed
          logger.error(ErrorCodes2.EC_03_0EF, errorMarker + strings[57]);
          throw new DescriptorLookupException(errorMarker + strings[57]);
        }
      }
      // The acknowledgement is awaited only after the last piece, not after each one.
      if (transactional) {
        waitForReply(ACK_FRAME, timeout, maxDelay, channel);
      }
      return true;
    }
  }

  /**
   * Returns quietly once a read contains the expected bytes; otherwise it sleeps maxDelay ms and
   * reads again until timeout ms have passed since the start. A timeout of -1 fails at once. The
   * outer catch also catches the exceptions thrown inside the try, so they reach the caller
   * wrapped in a new DescriptorLookupException.
   */
  private void waitForReply(byte[] expectedReply, int timeout, int maxDelay, GenericCommunicationChannel channel) throws DescriptorLookupException {
    String errorMarker = logPrefix + strings[13];
    try {
      byte[] retrievedReply = null;
      long startTime = System.currentTimeMillis();
      long now = 0L;
      // now starts at 0, so the first read always happens. Each read can itself block for up to
      // timeout ms, so the total wait can exceed timeout.
      if (timeout != -1) {
        while (now < startTime + timeout) {
          try {
            // Setting timeout on read is mandatory for this to finish in case the reply is missing
            channel.setReadTimeout(timeout);
            // As we'll only read the reply, we know exactly how many bytes we are waiting for
            retrievedReply = channel.readBytes(expectedReply.length);
          } catch (Exception e) {
            logger.error(ErrorCodes2.EC_03_0F0, errorMarker + strings[17], e);
            throw new DescriptorLookupException(errorMarker + strings[16] + e.getMessage());
          }
          if (retrievedReply != null && retrievedReply.length > 0) {
            // Both arrays are turned into Strings with the platform charset, and a match anywhere
            // in the read bytes counts.
            if (new String(retrievedReply).indexOf(new String(expectedReply)) != -1) {
              return;
            }
          } else {
            logger.info(errorMarker + strings[11]);
          }
          // Not found, back off for maxDelay milliseconds
          Thread.sleep(maxDelay);
          now = System.currentTimeMillis();
        }
      } else {
        logger.error(ErrorCodes2.EC_03_0F1, errorMarker + strings[14]);
        throw new DescriptorLookupException(errorMarker + strings[14]);
      }
    } catch (Exception e) {
      logger.error(ErrorCodes2.EC_03_0F2, errorMarker + strings[14], e);
      throw new DescriptorLookupException(errorMarker + strings[15] + e);
    }
    // Timeout elapsed without the reply
    logger.error(ErrorCodes2.EC_03_0F3, errorMarker + strings[12] + timeout + strings[10] + maxDelay);
    throw new DescriptorLookupException(errorMarker + strings[12] + timeout + strings[10] + maxDelay);
  }

  /**
   * Concatenates header, body and trailer in the same order the raw constructor parses, so the
   * result has header.length + body.length + trailer.length bytes; a null part makes it throw.
   */
  public byte[] toBytes() { // Get everything all together
    byte[] raw = new byte[header.length + body.length + trailer.length];
    int offset = 0;
    System.arraycopy(header, 0, raw, offset, header.length);
    offset += header.length;
    System.arraycopy(body, 0, raw, offset, body.length);
    offset += body.length;
    System.arraycopy(trailer, 0, raw, offset, trailer.length);
    return raw;
  }

  /**
   * Reads one byte; if it has the start mark it becomes header byte 0 and 3 more header bytes are
   * read, otherwise it is dropped and 4 header bytes are read. The body plus one checksum byte is
   * then read, split, stored in this packet and acknowledged with ACK_FRAME. Any read failure or
   * size mismatch becomes a logged DescriptorLookupException.
   */
  public void receive(GenericCommunicationChannel channel, int timeout) throws DescriptorLookupException {
    // Captured at entry; at the end the shared flag is set to the opposite of this value, not
    // flipped again.
    boolean toggleState = ProtocolFlags.toggleState;
    String errorMarker = logPrefix + strings[32];
    int expectedBytes = 0;
    int bytesRead = 0;
    byte[] readBytes = null, headerBytes, responseHeader;
    long timeToWait = 0L, startTime = 0L;
    boolean frameStartReceived = false;
    try {
      channel.setReadTimeout(timeout);
      readBytes = channel.readBytes(1);
    } catch (IOException e) {
      logger.error(ErrorCodes.EC_A3_046, strings[50]);
      throw new DescriptorLookupException(errorMarker + strings[51]);
    }
    // Exactly one byte is needed to decide whether the frame start has arrived.
    if (readBytes.length != 1) {
      logger.error(ErrorCodes2.EC_03_0F4, errorMarker + strings[47] + readBytes.length);
      throw new DescriptorLookupException(errorMarker + strings[47] + readBytes.length);
    } else {
      // A frame start byte is the first byte of the header, any other byte is skipped
      frameStartReceived = BasePacket.isFirstFrame(readBytes);
      if (frameStartReceived) {
        expectedBytes = HEADER_LENGTH - 1; // The first byte of the header was already read
      } else {
        expectedBytes = HEADER_LENGTH;
        logger.info(errorMarker + strings[40] + Integer.toHexString(readBytes[0] & 0xFF));
      }
      // Read the header
      try {
        channel.setReadTimeout(timeout);
        headerBytes = channel.readBytes(expectedBytes);
      } catch (IOException e) {
        logger.error(ErrorCodes.EC_A3_047, strings[52]);
        throw new DescriptorLookupException(errorMarker + strings[45]);
      }
      responseHeader = new byte[HEADER_LENGTH];
      if (frameStartReceived) {
        System.arraycopy(readBytes, 0, responseHeader, 0, 1); // First byte of the header
        System.arraycopy(headerBytes, 0, responseHeader, 1, expectedBytes); // Copy rest of the header
      } else {
        // Copy the header
        System.arraycopy(headerBytes, 0, responseHeader, 0, expectedBytes);
      }
      if (responseHeader.length != HEADER_LENGTH) {
        logger.warning(ErrorCodes2.EC_03_0C1, errorMarker + strings[41] + responseHeader.length + strings[43] + HEADER_LENGTH);
        throw new DescriptorLookupException(errorMarker + strings[38] + responseHeader.length);
      } else {
        // readLength gives the body size; one more byte is read for the checksum.
        expectedBytes = readLength(responseHeader); // Get the length for the body
        readBytes = new byte[0];
        // Read the data
        try {
          // One read is enough when the buffer holds body plus checksum. Otherwise serial and
          // device-stream channels are read in buffer-sized pieces, and other channels byte by
          // byte until the count is reached or timeout ms have elapsed.
          if (channel.getMaxBufferSize() < expectedBytes + 1) {
            // Body may be fragmented into smaller chunks
            if (channel instanceof MisSerialChannel || channel instanceof DeviceStream) {
              int bytesToRead = expectedBytes + 1;
              while (bytesToRead > 0) {
                int maxBuffer = channel.getMaxBufferSize();
                int bytesToReadCurrent = Math.min(maxBuffer, bytesToRead);
                channel.setReadTimeout(timeout);
                readBytes = ByteUtils.concat(readBytes, channel.readBytes(bytesToReadCurrent));
                // The counter drops by the requested size, not by the size returned, so a short
                // read leaves the total short and the length check below rejects it. Example: 10
                // body bytes and a buffer of 4 give requests of 4, 4 and 3.
                bytesToRead -= bytesToReadCurrent;
              }
            } else {
              readBytes = new byte[0];
              startTime = System.currentTimeMillis();
              while (readBytes.length < expectedBytes + 1) { // Continue until everything has been read
                timeToWait = startTime + timeout;
                if (timeToWait > System.currentTimeMillis()) {
                  // This loop sets no read timeout of its own and relies on the one set before the
                  // header read.
                  readBytes = ByteUtils.concat(readBytes, channel.readBytes(1));
                } else {
                  break; // Timeout elapsed
                }
              }
            }
          } else {
            // Read everything in one go
            channel.setReadTimeout(timeout);
            readBytes = channel.readBytes(expectedBytes + 1);
          }
        } catch (Exception e) {
          logger.error(ErrorCodes2.EC_03_0F6, errorMarker + strings[34] + e.toString(), e);
          throw new DescriptorLookupException(errorMarker + strings[34] + e.toString());
        }
      }
    }
    if (readBytes == null) {
      logger.error(ErrorCodes2.EC_03_0F7, errorMarker + strings[33]);
      throw new DescriptorLookupException(errorMarker + strings[33]);
    } else {
      bytesRead = readBytes.length;
    }
    // Anything other than body length plus one byte is rejected after both the header and the
    // received bytes are written to the debug log.
    if (bytesRead != expectedBytes + 1) {
      // Incorrect read
      logger.warning(ErrorCodes2.EC_03_0C2, errorMarker + strings[31] + responseHeader.length);
      for(int i = 0; i < responseHeader.length; i++) {
        logger.debug(errorMarker + strings[36] + i + strings[37] + Integer.toHexString(responseHeader[i] & 0xFF));
      }
      logger.warning(ErrorCodes2.EC_03_0C3, errorMarker + strings[30] + readBytes.length);
      for(int i = 0; i < readBytes.length; i++) {
        logger.debug(errorMarker + strings[42] + i + strings[37] + Integer.toHexString(readBytes[i] & 0xFF) + strings[49] + (char)readBytes[i]);
      }
      logger.error(ErrorCodes2.EC_03_0F8, errorMarker + strings[44] + readBytes.length + strings[46] + expectedBytes);
      throw new DescriptorLookupException(errorMarker + strings[44] + readBytes.length + strings[46] + expectedBytes);
    } else {
      // The last byte read is the checksum; everything before it is the body.
      byte[] body = new byte[expectedBytes];
      byte[] trailer = new byte[1];
      System.arraycopy(readBytes, 0, body, 0, expectedBytes); // Extract the data
      System.arraycopy(readBytes, expectedBytes, trailer, 0, 1); // Extract the checksum
      // Fill the data
      this.header = responseHeader;
      this.body = body;
      this.trailer = trailer;
      // Confirm transaction
      try {
        // Each frame is acknowledged as soon as it is stored, before deciding whether another
        // frame follows.
        channel.writeBytes(ACK_FRAME);
      } catch (IOException e) {
        logger.error(ErrorCodes2.EC_03_102, strings[35], e);
        throw new DescriptorLookupException(strings[39] + ExceptionUtils.getDescription(e));
      }
      // On a match the frame is logged and the next frame is received into this same object, so
      // after a chain only the last frame remains. For AbstractFrame instances getMode throws if
      // header[1] is outside 0..5.
      if (getStatus() == CharsetTables.lookupMapped(9, this.type, this.length, getMode())) {
        logger.info(errorMarker + strings[48]);
        logger.info("\n" + this.toString());
        receive(channel, timeout); // Read the next frame
      }

      if (ResponseParser.toggle) {
        // With chained frames every call captured the same entry value, so the flag ends up
        // flipped once. Example: entry false, two frames, both calls set it to true.
        ProtocolFlags.toggleState = !toggleState;
      }
    }
  }

  /**
   * Only the first element is tested, so any array whose byte 0 has bit 0x80 set passes; an empty
   * array makes the access throw.
   */
  public synchronized static boolean isFirstFrame(byte[] headerStart) throws DescriptorLookupException {
    String errorMarker = logPrefix + strings[60];
    // Check whether the header, assuming headerStart is a header byte array, specifies a start-of-packet marker
    if (headerStart == null) {
      logger.error(ErrorCodes2.EC_03_0F9, errorMarker + strings[7]);
      throw new DescriptorLookupException(errorMarker + strings[7]);
    } else {
      if ((headerStart[0] & START_MARK) == START_MARK) {
        return FLAG_ENABLED; // Correct header
      }
    }
    return FLAG_DISABLED;
  }

  public synchronized static boolean isAckFrame(byte[] byteStart) throws DescriptorLookupException {
    String errorMarker = logPrefix + strings[6];
    if (byteStart == null) {
      logger.error(ErrorCodes2.EC_03_0FA, errorMarker + strings[7]);
      throw new DescriptorLookupException(errorMarker + strings[7]);
    } else {
      // Bits in 0x76 are ignored and the rest must equal 0x89, so bits 0x80, 0x08 and 0x01 must
      // all be set. Example: 0x89 and 0xFF pass, 0x88 and 0x09 fail.
      if ((byteStart[0] & ~0x76) == ACK_MARK) {
        return FLAG_ENABLED;
      }
    }
    return FLAG_DISABLED;
  }

  /**
   * Only AbstractFrame instances read header[1]; every other packet returns -1. The byte is
   * signed, so values 0x80-0xFF are negative and rejected together with 6-127.
   */
  public int getMode() throws DescriptorLookupException {
    String errorMarker = logPrefix + strings[9];
    if (this instanceof AbstractFrame) {
      ensureHeader();
      byte modeByte = header[1];
      // Mode byte: must be of types 0x00-0x05 inclusive
      if (modeByte >= 0 && modeByte <= 5) {
        return modeByte;
      } else {
        logger.error(ErrorCodes2.EC_03_0FB, errorMarker + strings[8]);
        throw new DescriptorLookupException(errorMarker + strings[8]);
      }
    } else {
      return -1;
    }
  }

  public synchronized static int readLength(byte[] header) throws DescriptorLookupException {
    String errorMarker = logPrefix + strings[53];
    int length;
    if (header == null) {
      logger.error(ErrorCodes2.EC_03_0FC, errorMarker + strings[29]);
      throw new DescriptorLookupException(errorMarker + strings[29]);
    }
    length = 0;
    // 0x00LL
    length |= (header[2] & 0xFF);
    // 0xHH00
    length += (0xFF00 & (int)header[3] << 0x08);
    // 0xHHLL
    length &= 0xFFFF;
    return length;
  }


  // Decoded message strings

  private static String[] strings;
  static {
    strings = new String[63];

    int index = 0, i = 0; String obfuscated = "";

    // Each pass runs the current source string through unscrambleChars and unscrambleString,
    // stores the result at the current index and moves to the next; after index 62 the switch
    // break and the loop break end the filling.
    while (true) {
      String normalText = unscrambleString(unscrambleChars(obfuscated));
      switch (i) {
        case 0:
          strings[index] = normalText;
          index = 1;
          obfuscated = "";
          i = 1;
          continue;
        case 1:
          strings[index] = normalText;
          index = 2;
          obfuscated = "";
          i = 2;
          continue;
        case 2:
          strings[index] = normalText;
          index = 3;
          obfuscated = "";
          i = 3;
          continue;
        case 3:
          strings[index] = normalText;
          index = 4;
          obfuscated = "";
          i = 4;
          continue;
        case 4:
          strings[index] = normalText;
          index = 5;
          obfuscated = "";
          i = 5;
          continue;
        case 5:
          strings[index] = normalText;
          index = 6;
          obfuscated = "";
          i = 6;
          continue;
        case 6:
          strings[index] = normalText;
          index = 7;
          obfuscated = "";
          i = 7;
          continue;
        case 7:
          strings[index] = normalText;
          index = 8;
          obfuscated = "";
          i = 8;
          continue;
        case 8:
          strings[index] = normalText;
          index = 9;
          obfuscated = "";
          i = 9;
          continue;
        case 9:
          strings[index] = normalText;
          index = 10;
          obfuscated = "";
          i = 10;
          continue;
        case 10:
          strings[index] = normalText;
          index = 11;
          obfuscated = "";
          i = 11;
          continue;
        case 11:
          strings[index] = normalText;
          index = 12;
          obfuscated = "";
          i = 12;
          continue;
        case 12:
          strings[index] = normalText;
          index = 13;
          obfuscated = "";
          i = 13;
          continue;
        case 13:
          strings[index] = normalText;
          index = 14;
          obfuscated = "";
          i = 14;
          continue;
        case 14:
          strings[index] = normalText;
          index = 15;
          obfuscated = "";
          i = 15;
          continue;
        case 15:
          strings[index] = normalText;
          index = 16;
          obfuscated = "";
          i = 16;
          continue;
        case 16:
          strings[index] = normalText;
          index = 17;
          obfuscated = "";
          i = 17;
          continue;
        case 17:
          strings[index] = normalText;
          index = 18;
          obfuscated = "";
          i = 18;
          continue;
        case 18:
          strings[index] = normalText;
          index = 19;
          obfuscated = "";
          i = 19;
          continue;
        case 19:
          strings[index] = normalText;
          index = 20;
          obfuscated = "";
          i = 20;
          continue;
        case 20:
          strings[index] = normalText;
          index = 21;
          obfuscated = "";
          i = 21;
          continue;
        case 21:
          strings[index] = normalText;
          index = 22;
          obfuscated = "";
          i = 22;
          continue;
        case 22:
          strings[index] = normalText;
          index = 23;
          obfuscated = "";
          i = 23;
          continue;
        case 23:
          strings[index] = normalText;
          index = 24;
          obfuscated = "";
          i = 24;
          continue;
        case 24:
          strings[index] = normalText;
          index = 25;
          obfuscated = "";
          i = 25;
          continue;
        case 25:
          strings[index] = normalText;
          index = 26;
          obfuscated = "";
          i = 26;
          continue;
        case 26:
          strings[index] = normalText;
          index = 27;
          obfuscated = "";
          i = 27;
          continue;
        case 27:
          strings[index] = normalText;
          index = 28;
          obfuscated = "";
          i = 28;
          continue;
        case 28:
          strings[index] = normalText;
          index = 29;
          obfuscated = "";
          i = 29;
          continue;
        case 29:
          strings[index] = normalText;
          index = 30;
          obfuscated = "";
          i = 30;
          continue;
        case 30:
          strings[index] = normalText;
          index = 31;
          obfuscated = "";
          i = 31;
          continue;
        case 31:
          strings[index] = normalText;
          index = 32;
          obfuscated = "";
          i = 32;
          continue;
        case 32:
          strings[index] = normalText;
          index = 33;
          obfuscated = "";
          i = 33;
          continue;
        case 33:
          strings[index] = normalText;
          index = 34;
          obfuscated = "";
          i = 34;
          continue;
        case 34:
          strings[index] = normalText;
          index = 35;
          obfuscated = "";
          i = 35;
          continue;
        case 35:
          strings[index] = normalText;
          index = 36;
          obfuscated = "";
          i = 36;
          continue;
        case 36:
          strings[index] = normalText;
          index = 37;
          obfuscated = "";
          i = 37;
          continue;
        case 37:
          strings[index] = normalText;
          index = 38;
          obfuscated = "";
          i = 38;
          continue;
        case 38:
          strings[index] = normalText;
          index = 39;
          obfuscated = "";
          i = 39;
          continue;
        case 39:
          strings[index] = normalText;
          index = 40;
          obfuscated = "";
          i = 40;
          continue;
        case 40:
          strings[index] = normalText;
          index = 41;
          obfuscated = "";
          i = 41;
          continue;
        case 41:
          strings[index] = normalText;
          index = 42;
          obfuscated = "";
          i = 42;
          continue;
        case 42:
          strings[index] = normalText;
          index = 43;
          obfuscated = "";
          i = 43;
          continue;
        case 43:
          strings[index] = normalText;
          index = 44;
          obfuscated = "";
          i = 44;
          continue;
        case 44:
          strings[index] = normalText;
          index = 45;
          obfuscated = "";
          i = 45;
          continue;
        case 45:
          strings[index] = normalText;
          index = 46;
          obfuscated = "";
          i = 46;
          continue;
        case 46:
          strings[index] = normalText;
          index = 47;
          obfuscated = "";
          i = 47;
          continue;
        case 47:
          strings[index] = normalText;
          index = 48;
          obfuscated = "";
          i = 48;
          continue;
        case 48:
          strings[index] = normalText;
          index = 49;
          obfuscated = "";
          i = 49;
          continue;
        case 49:
          strings[index] = normalText;
          index = 50;
          obfuscated = "";
          i = 50;
          continue;
        case 50:
          strings[index] = normalText;
          index = 51;
          obfuscated = "";
          i = 51;
          continue;
        case 51:
          strings[index] = normalText;
          index = 52;
          obfuscated = "";
          i = 52;
          continue;
        case 52:
          strings[index] = normalText;
          index = 53;
          obfuscated = "";
          i = 53;
          continue;
        case 53:
          strings[index] = normalText;
          index = 54;
          obfuscated = "";
          i = 54;
          continue;
        case 54:
          strings[index] = normalText;
          index = 55;
          obfuscated = "";
          i = 55;
          continue;
        case 55:
          strings[index] = normalText;
          index = 56;
          obfuscated = "";
          i = 56;
          continue;
        case 56:
          strings[index] = normalText;
          index = 57;
          obfuscated = "";
          i = 57;
          continue;
        case 57:
          strings[index] = normalText;
          index = 58;
          obfuscated = "";
          i = 58;
          continue;
        case 58:
          strings[index] = normalText;
          index = 59;
          obfuscated = "";
          i = 59;
          continue;
        case 59:
          strings[index] = normalText;
          index = 60;
          obfuscated = "";
          i = 60;
          continue;
        case 60:
          strings[index] = normalText;
          index = 61;
          obfuscated = "";
          i = 61;
          continue;
        case 61:
          strings[index] = normalText;
          index = 62;
          obfuscated = "";
          i = 62;
          continue;
        case 62:
          strings[index] = normalText;
          break;
      }
      break;
    }
    // Assigned after the table so that every message built later gets a prefix made the same way.
    logPrefix = unscrambleString(unscrambleChars(""));

  }

  // Single-character strings get an extra XOR with 0x33
  private static char[] unscrambleChars(String obfuscated) {
    // toCharArray returns a new array, and unscrambleString then changes that array in place.
    char[] charsToGuess = obfuscated.toCharArray();
    if (charsToGuess.length >= 2) {
      // Strings of two or more characters skip the extra step, and an empty one passes through
      // unchanged.
      return charsToGuess;
    }
    if (charsToGuess.length != 0) {
      charsToGuess[0] = (char)(charsToGuess[0] ^ 0x33);
    }
    return charsToGuess;
  }

  // XORs each character with a value chosen by its position modulo 5
  private static String unscrambleString(char[] charsToGuess) {
    int k = charsToGuess.length;
    for(int i = 0; i < k; i++) {
      int keyChar;
      switch (i % 5) {
        case 0:
          keyChar = 2;
          break;
        case 1:
          keyChar = 74;
          break;
        case 2:
          keyChar = 47;
          break;
        case 3:
          keyChar = 45;
          break;
        default:
          keyChar = 51;
          break;
      }
      // XOR with the same key is its own inverse, so running this twice on an array gives back the
      // input.
      charsToGuess[i] = (char)(charsToGuess[i] ^ keyChar);
    }
    String attempt = new String(charsToGuess);
    // Interning returns the canonical instance, so equal message texts share one String object.
    return attempt.intern();
  }
}

/*
 * Holds three transfer permissions and converts them between booleans and a bit mask in which
 * readable, writable and appendable are 1, 2 and 4. The long constructor decodes a mask and
 * rejects any value outside 0 to 7, logging an error first. That constructor and toString also
 * flip static flags in FileClient and BaseProtocolException as a side effect.
 */
package com.sonyericsson.cs.ma.protocol.filesystem;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.BaseProtocolException;
import com.sonyericsson.cs.ma.protocol.error.ErrorCodes;

public class TransferFlags
{
  private static final String[] decodedStrings = { "", "", "", "", "" };
  private static Logger logger = LoggerFactory.getLogger();

  /**
   * These bit values are static but not final, so toBits and the long constructor rely on nothing
   * reassigning them.
   */
  private static long BIT_READABLE = 1L;
  private static long BIT_WRITABLE = 2L;
  private static long BIT_APPENDABLE = 4L;
  private static long ALL_FLAGS = 7L;
  private boolean readable;
  private boolean writable;
  private boolean appendable;

  public TransferFlags(boolean readable, boolean writable, boolean appendable)
  {
    this.readable = readable;
    this.writable = writable;
    this.appendable = appendable;
  }

  public TransferFlags(long flags)
  {
    // Decoding runs before the range check, because this() must come first; flags 5 gives readable
    // and appendable but not writable, while 9 is decoded and then rejected.
    this((flags & BIT_READABLE) != 0L, (flags & BIT_WRITABLE) != 0L,
      (flags & BIT_APPENDABLE) != 0L);

    boolean verbose = FileClient.verbose;
    // Negative masks fail as well, so no bit outside the three is silently dropped by the decode
    // above.
    if ((flags < 0L) || (flags > ALL_FLAGS)) {
      String s = new StringBuilder(decodedStrings[0]).append(flags).toString();
      logger.error(ErrorCodes.ErrorCode.EC_F4_00B, s);
      throw new IllegalArgumentException(s);
    }
    // Sets FileClient.verbose to the opposite of the value read before the check, but only when
    // debugFlag is set.
    if (BaseProtocolException.debugFlag) FileClient.verbose = (!verbose);
  }

  public boolean isReadable() {
    return this.readable;
  }

  public boolean isAppendable() {
    return this.appendable;
  }

  public boolean isWritable() {
    return this.writable;
  }

  /**
   * ORs in the bit of each set flag, so new TransferFlags(b).toBits() returns b for every b from 0
   * to 7.
   */
  public long toBits() {
    long bits = 0L;
    bits |= (this.readable ? BIT_READABLE : 0L);
    bits |= (this.writable ? BIT_WRITABLE : 0L);
    bits |= (this.appendable ? BIT_APPENDABLE : 0L);
    return bits;
  }

  public String toString()
  {
    boolean verbose = FileClient.verbose;
    StringBuilder buf = new StringBuilder();
    if (this.readable) buf.append(decodedStrings[1]);
    if (this.writable) buf.append(decodedStrings[2]);
    if (this.appendable) buf.append(decodedStrings[4]);
    // This marker is added only when no flag is set; the numeric mask follows in every case.
    if (toBits() == 0L) buf.append(decodedStrings[3]);
    buf.append("");
    buf.append(toBits());
    buf.append("");
    String s = buf.toString();
    // Merely formatting the object, for example in a log call, flips the shared debug flag
    // whenever FileClient.verbose was set.
    if (verbose) BaseProtocolException.debugFlag = (!BaseProtocolException.debugFlag);
    return s;
  }
}

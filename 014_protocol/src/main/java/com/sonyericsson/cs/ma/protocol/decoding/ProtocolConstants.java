package com.sonyericsson.cs.ma.protocol.decoding;

public interface ProtocolConstants {
  byte CODE_LOW = 0x01;
  byte CODE_1 = 0x01;
  byte CODE_2 = 0x02;
  public static final byte[] table = buildTable(); 
  /** Array without data */
  byte[] NO_BYTES = new byte[0];
  byte CODE_0 = 0;
  byte CODE_7 = 7;
  byte CODE_6 = 6;
  byte CODE_NEG18 = (byte) 0xee;
  byte CODE_NEG5 = (byte) 0xfb;

  /**
   * Builds the table {1, 2, 0, -18}.
   *
   * @return the table bytes.
   */
  static byte[] buildTable() {
    byte[] b = new byte[4];
    b[0] = 0x01;
    b[1] = 0x02;
    b[3] = -0x12;
    return b;
  }

}

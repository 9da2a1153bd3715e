package com.sonyericsson.cs.ma.protocol.a.a.a.blocks;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;
import com.sonyericsson.cs.ma.protocol.impl.wire.error.ErrorCode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

public class FeatureFlags extends BaseMessage implements Writable {
  private static Logger log;
  /** Shared switches flipped by the block codecs; at their default the normal path runs. */
  public static int debugMode;
  public static int COND_FT_DEBUG_REQUIRED;
  private Set<Byte> flags = new HashSet<Byte>();

  public FeatureFlags(boolean f1, boolean f2, boolean f3,
    boolean f4, boolean f5, boolean f128, boolean f129) {
    super(3, true);
    if (f1) {
      flags.add((byte) 1);
    }
    if (f2) {
      flags.add((byte) 2);
    }
    if (f3) {
      flags.add((byte) 3);
    }
    if (f4) {
      flags.add((byte) 4);
    }
    if (f5) {
      flags.add((byte) 5);
    }
    if (f128) {
      flags.add((byte) 0x80);
    }
    if (f129) {
      flags.add((byte) 0x81);
    }
  }

  public boolean hasFlag4() {
    return flags.contains((byte) 4);
  }

  public boolean hasFlag2() {
    return flags.contains((byte) 2);
  }

  public boolean hasFlag3() {
    return flags.contains((byte) 3);
  }

  public boolean hasFlag5() {
    return flags.contains((byte) 5);
  }

  public boolean hasFlag1() {
    return flags.contains((byte) 1);
  }

  public boolean hasFlagNeg128() {
    return flags.contains((byte) 0x80);
  }

  public boolean hasFlagNeg127() {
    return flags.contains((byte) 0x81);
  }

  public Set<Byte> getFlags() {
    return flags;
  }

  @Override
  public void writeTo(OutputStream out) throws IOException {
    if (hasFlag1()) {
      out.write(0x01);
    }
    if (hasFlag2()) {
      out.write(0x02);
    }
    if (hasFlag3()) {
      out.write(0x03);
    }
    if (hasFlag4()) {
      out.write(0x04);
    }
    if (hasFlag5()) {
      out.write(0x05);
    }
    if (hasFlagNeg128()) {
      out.write((byte) 0x80);
    }
    if (hasFlagNeg127()) {
      out.write((byte) 0x81);
    }
  }

  public static FeatureFlags readFlags(InputStream in) throws IOException {
    boolean f1 = false;
    boolean f2 = false;
    boolean f3 = false;
    boolean f4 = false;
    boolean f5 = false;
    boolean f128 = false;
    boolean f129 = false;
    int b = in.read();
    while (b != -1) {
      switch ((byte) b) {
        case 1:
          f1 = true;
          break;
        case 2:
          f2 = true;
          break;
        case 3:
          f3 = true;
          break;
        case 4:
          f4 = true;
          break;
        case 5:
          f5 = true;
          break;
        case -128:
          f128 = true;
          break;
        case -127:
          f129 = true;
          break;
        // 6 is accepted but ignored.
        case 6:
          break;
        default:
          String tempBV = strings[10];
          tempBV += Integer.toHexString(b);
          log.warn(ErrorCode.EC_F7_0B6, strings[9] + tempBV);
      }
      b = in.read();
    }
    return new FeatureFlags(f1, f2, f3, f4, f5, f128, f129);
  }

  @Override
@SuppressWarnings({ "StringBufferReplaceableByString", "StringConcatenationMissingWhitespace", "StringEquality" })
  public String toString() {
    StringBuffer available = new StringBuffer();
    StringBuffer notAvailable = new StringBuffer();
    StringBuffer o = hasFlag1() ? available : notAvailable;
    o.append(strings[5]);
    o = hasFlag2() ? available : notAvailable;
    o.append(strings[0]);
    o = hasFlag3() ? available : notAvailable;
    o.append(strings[1]);
    o = hasFlag4() ? available : notAvailable;
    o.append(strings[4]);
    o = hasFlag5() ? available : notAvailable;
    o.append(strings[7]);
    o = hasFlagNeg128() ? available : notAvailable;
    o.append(strings[8]);
    o = hasFlagNeg127() ? available : notAvailable;
    o.append(strings[3]);
    StringBuffer result = new StringBuffer();
    result.append(strings[2]);
    result.append(available);
    result.append(strings[6]);
    result.append(notAvailable);
    return result.toString();
  }
  
  private static final String[] strings;
  static {
    strings = new String[11];
    strings[ 0] = decode("");
    strings[ 1] = decode("");
    strings[ 2] = decode("");
    strings[ 3] = decode("");
    strings[ 4] = decode("");
    strings[ 5] = decode("");
    strings[ 6] = decode("");
    strings[ 7] = decode("");
    strings[ 8] = decode("");
    strings[ 9] = decode("");
    strings[10] = decode("");
    log = LoggerFactory.getLogger();
  }

  /** XOR-decodes an entry of the string table. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int n = 0; n < chars.length; n++) {
      int key;
      switch (n % 5) {
        case 0:
          key = 96;
          break;
        case 1:
          key = 121;
          break;
        case 2:
          key = 37;
          break;
        case 3:
          key = 26;
          break;
        default:
          key = 126;
          break;
      }
      chars[n] = (char) (chars[n] ^ key);
    }
    return new String(chars).intern();
  }

}

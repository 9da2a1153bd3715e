package com.sonyericsson.cs.ma.protocol.decoding;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.ProtocolViolationException;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BasePacket;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Message;
import com.sonyericsson.cs.ma.protocol.impl.wire.error.ErrorCode;

import java.io.IOException;
import java.io.InputStream;

public class PacketInputStream extends InputStream {
  private static Logger log;
  private PacketSource source;
  private long position;
  private byte[] buffer = null;
  private int bufferPos = 0; // Read position in buffer.
  private boolean hasMore = true;

  private byte type;
  private byte subtype;
  private boolean ext;
  private int length;
  private boolean started = false;

  protected PacketInputStream(PacketSource source, long offset) {
    this.source = source;
    position = offset;
  }

  public long getPosition() {
    return position;
  }

  public void setPosition(long position) {
    this.position = position;
  }

  @Override
  public synchronized int read() throws IOException {
    if ((buffer == null || bufferPos >= buffer.length) && hasMore) {
      fillBuffer();
    }
    if (bufferPos >= buffer.length) {
      return -1;
    }

    int res = ((int) buffer[bufferPos]) & 0xff;
    ++bufferPos;
    return res;
  }

  public synchronized byte getType() throws IOException {
    if (!started) {
      fillBuffer();
    }
    return type;
  }

  public synchronized byte getSubtype() throws IOException {
    if (!started) {
      fillBuffer();
    }
    return subtype;
  }

  public synchronized boolean isExt() throws IOException {
    if (!started) {
      fillBuffer();
    }
    return ext;
  }

  public synchronized int getLength() throws IOException {
    if (!isExt()) {
      String errorMessage = strings[9];
      log.error(ErrorCode.EC_F7_039, errorMessage);
      throw new RuntimeException(errorMessage);
    }
    if (!started) {
      fillBuffer();
    }
    return length;
  }

  // Reads packets until one carries data or the stream has no more.
  private synchronized void fillBuffer() throws IOException {
    Message m;
    do {
      m = source.getMessage(position);
      if (m instanceof BasePacket) {
        BasePacket b = (BasePacket) m;
        byte bType = b.getType();
        byte bSubtype = b.getSubtype();

        boolean bExt = false;
        int bLength = 0;

        if (b instanceof ExtendedBlock) {
          bExt = true;
          ExtendedBlock e = (ExtendedBlock) b;
          bLength = e.getLength();
        }

        if (started) {
          if (type != bType || subtype != bSubtype) {
            StringBuffer errorMessageBV = new StringBuffer();
            errorMessageBV.append(strings[6]);
            errorMessageBV.append(strings[0]);
            errorMessageBV.append(
              Integer.toString(((int) type) & 0xff) + strings[7]);
            errorMessageBV.append(
              Integer.toString(((int) subtype) & 0xff) + "");
            errorMessageBV.append(strings[5]);
            errorMessageBV.append(
              Integer.toString(((int) b.getType()) & 0xff) + strings[7]);
            errorMessageBV.append(
              Integer.toString(((int) b.getSubtype()) & 0xff) + "");
            errorMessageBV.append("");
            errorMessageBV.append("");
            log.warn(
              ErrorCode.EC_F7_03A, strings[4] + m);
            throw new ProtocolViolationException(
              errorMessageBV.toString());
          } else if (ext != bExt) {
            String errorMessage = strings[2];
            log.warn(ErrorCode.EC_F7_03B, strings[4] + m);
            throw new ProtocolViolationException(errorMessage);
          } else if (length != bLength) {
            String errorMessage =
              strings[8] + Integer.toHexString(length)
              + strings[3] + Integer.toHexString(bLength);
            log.warn(ErrorCode.EC_F7_03C, strings[4] + m);
            throw new ProtocolViolationException(errorMessage);
          }
        } else {
          started = true;
          type = bType;
          subtype = bSubtype;
          ext = bExt;
          length = bLength;
        }
        buffer = b.getData();
        bufferPos = 0;

        hasMore = b.hasMore();
      } else {
        String r = strings[1];
        log.warn(ErrorCode.EC_F7_03D, strings[4] + m);
        throw new ProtocolViolationException(r);
      }
    } while (buffer.length == 0 && hasMore);
  }

  private static final String[] strings;
  static {
    strings = new String[10];
    strings[0] = decode("");
    strings[1] = decode("");
    strings[2] = decode("");
    strings[3] = decode("");
    strings[4] = decode("");
    strings[5] = decode("");
    strings[6] = decode("");
    strings[7] = decode("");
    strings[8] = decode("");
    strings[9] = decode("");
    log = LoggerFactory.getLogger();
  }

  /** XOR-decodes an entry of the string table. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int n = 0; n < chars.length; n++) {
      int key;
      switch (n % 5) {
        case 0:
          key = 38;
          break;
        case 1:
          key = 100;
          break;
        case 2:
          key = 32;
          break;
        case 3:
          key = 14;
          break;
        default:
          key = 108;
          break;
      }
      chars[n] = (char) (chars[n] ^ key);
    }
    return new String(chars).intern();
  }

}

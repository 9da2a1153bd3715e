/*
 * Reads an 896-byte response header, then the variable-length stream after it, and returns both
 * joined in one array. The header's leading bytes are checked against Command.RESPONSE_PREFIX. The
 * stream type in bytes 2–3 picks the stream length: type 2 uses 256, other types read a length at
 * offset 744, and type 4 multiplies that length by 20. A non-zero ResponseException.toggle skips
 * the prefix check and makes type 2 read its length from the header as well.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.scriptrow.response;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.command.ChannelTransfer;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.command.Command;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.command.ProtocolException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.TargetError;

import java.io.IOException;
import java.io.InputStream;

//==============================================================================
//	StreamingResponseReader
//==============================================================================
public class StreamingResponseReader extends ChannelTransfer {
	/**
	 * Any type other than 2 takes its length from the header; only type 4 also scales that length.
	 */
	public static final int TYPE_2		= 2;
	public static final int TYPE_3		= 3;
	public static final int TYPE_4		= 4;
	/**
	 * Stream length used for type 2 while the toggle is zero.
	 */
	public static final int MAX_CHUNK	= 256;

	private static Logger log = LoggerFactory.getLogger();
	/**
	 * Entries 1 and 11 surround the mismatch hex. Entry 10 prefixes the stream length, and 6 and 3
	 * surround the length-check values. Entry 8 prefixes a logged IOException, 5 and 7 are
	 * read-failure texts, and 0, 2, 4 and 9 are log texts.
	 */
	private static final String[] messages = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	//--------------------------------------------------------------------------
	//	decode
	//--------------------------------------------------------------------------
	// Static strings are kept XOR-masked and unmasked at class load.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int mask;
			// Masks cycle 51, 98, 57, 107, 46; character 6 uses 6 % 5 = 1, so mask 98.
			switch (index % 5) {
				case 0:
					mask = 51;
					break;
				case 1:
					mask = 98;
					break;
				case 2:
					mask = 57;
					break;
				case 3:
					mask = 107;
					break;
				default:
					mask = 46;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		}
		return new String(chars).intern();
	}

	//--------------------------------------------------------------------------
	//	StreamingResponseReader
	//--------------------------------------------------------------------------
	public StreamingResponseReader(GenericCommunicationChannel channel,
		ClientSession session) throws Exception {
		super(channel, session);
		// The stream length field starts at offset 744 of the header; its width, dataLength, comes
		// from ChannelTransfer.
		dataOffset = 744;
		expectedLength = 896;
	}
	
	//--------------------------------------------------------------------------
	//	readExpectedBytes
	//--------------------------------------------------------------------------
	@Override
	public byte[] readExpectedBytes(InputStream is) throws ProtocolException {
	  int errorDebug = ResponseException.toggle;
	  StringBuffer sb = new StringBuffer();
	  StringBuffer sb2 = new StringBuffer();
	  boolean errorFound = false;

    byte[] buf0 = super.readExpectedBytes(is);
		// The check runs only when the header is longer than the prefix; shorter headers skip it
		// and go straight to the type read.
		if (buf0 != null && buf0.length > Command.RESPONSE_PREFIX.length) {
			// Compare the received header with the expected prefix.
			for (int i = 0; i < Command.RESPONSE_PREFIX.length; i++) {
			  sb.append(Integer.toHexString(0xFF & Command.RESPONSE_PREFIX[i]));
			  sb2.append(Integer.toHexString(0xFF & buf0[i]));
				if (Command.RESPONSE_PREFIX[i] != buf0[i]) {
					errorFound = true;
				}
	    }
			if ((errorDebug == 0) && errorFound) {
				String errorMsg = messages[1]+sb2.toString()+messages[11]+sb.toString();
				log.logError(TargetError.EC_07_0E2, errorMsg);
				throw new ProtocolException(errorMsg);
			}
		}

	  // The type is decoded with the false flag, while both length reads below pass true.
	  int streamType = ByteUtils.toInt(
		  ByteUtils.subArray(buf0, 2, 2), false);

	  int streamedCount = 0;
	  // With the toggle at zero, a type-2 stream is 256 bytes whatever the header says; with it
	  // non-zero, the length field is read instead.
	  if (streamType == TYPE_2) {
      log.debug(messages[2]);
   	  streamedCount = MAX_CHUNK;
      if (errorDebug != 0) {
        log.debug(messages[0]);
        streamedCount = ByteUtils.toInt(
          ByteUtils.subArray(buf0, dataOffset, dataLength), true);
      }
    } else {
      log.debug(messages[0]);
      streamedCount = ByteUtils.toInt(
        ByteUtils.subArray(buf0, dataOffset, dataLength), true);
    }

		// Negative lengths are rejected. For type 4, the cap Integer.MAX_VALUE / 20 = 107374182
		// keeps the multiplication within int range: 107374182 * 20 = 2147483640.
		if (streamedCount < 0
			|| (streamType == TYPE_4 && streamedCount > Integer.MAX_VALUE / 20)) {
			throw new ProtocolException(messages[10]+streamedCount);
		}

		// Type 4 streams carry twenty times the announced length.
		if (streamType == TYPE_4) {
			log.debug(messages[9]);
      // For example, an announced length of 100 reads 2000 stream bytes.
      streamedCount *= 20;
		}
    log.debug(messages[10]+streamedCount);

    // Params that are adjusted as streams arrive partially.
    byte[] buf = new byte[streamedCount];
    int streamedTotal = 0;
    int reReadStart = streamedTotal;
    int reReadCount = streamedCount;
    boolean streamReadDone = streamedTotal >= streamedCount;
    while (!streamReadDone) {
        int actualRead;
        try {
		    // A read may return fewer bytes than requested. With a length of 2000 and a first read
		    // of 1500, the next read fills from index 1500 for 500 bytes.
		    actualRead = is.read(buf, reReadStart, reReadCount);
        } catch(IOException e) {
          // The IOException is logged with its message, and the ProtocolException thrown carries
          // only fixed text, not the cause.
          log.logException(TargetError.EC_07_0CB, messages[8] + e.getMessage(), e);
          throw new ProtocolException(messages[5]);
        }
        // A result of -1 (end of stream) before the full length arrives aborts the read; the
        // requested count is always positive here, so a blocking read never legitimately returns
        // 0.
        if (actualRead <= 0) {
          log.warn(messages[4]);
          throw new ProtocolException(messages[7]);
        }
        streamedTotal += actualRead;
        if (streamedTotal < streamedCount) {
          reReadStart = streamedTotal;
          reReadCount = streamedCount - streamedTotal;
          continue;
        }
        streamReadDone = true;
    }
		if (buf.length != streamedCount) {
			throw new ProtocolException(
				messages[6]+buf.length+messages[3]+
				streamedCount);
		}

		// The header goes first, so callers find it at index 0 and the stream data from index
		// buf0.length onward.
		byte[] combined = new byte[buf0.length + buf.length];
		System.arraycopy(buf0, 0, combined, 0, buf0.length);
		System.arraycopy(buf, 0, combined, buf0.length, buf.length);
    return combined;
	}
}

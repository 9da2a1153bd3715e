/*
 * Reads fixed-size responses and rejects any whose leading bytes differ from
 * Command.RESPONSE_PREFIX, unless ResponseException.toggle is non-zero. Sending goes through the
 * base sender, then waitForResponse is called with the abort marker, 10000 and 50; a false result
 * becomes a ProtocolException. The messages table supplies the error text for both failure paths.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.scriptrow.response;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.command.AbstractChannelSender;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.command.Command;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.command.ProtocolException;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.TargetError;

import java.io.InputStream;

//==============================================================================
//	ChallengeResponseReader
//==============================================================================
public class ChallengeResponseReader extends AbstractChannelSender {
	/**
	 * Entries 0 and 1 surround the received and expected prefix hex in the mismatch message; entry
	 * 2 is the text of the wait-failure exception.
	 */
	private static final String[] messages = {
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
			// Masks cycle 76, 102, 120, 101, 20; character 8 uses 8 % 5 = 3, so mask 101.
			switch (index % 5) {
				case 0:
					mask = 76;
					break;
				case 1:
					mask = 102;
					break;
				case 2:
					mask = 120;
					break;
				case 3:
					mask = 101;
					break;
				default:
					mask = 20;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		}
		return new String(chars).intern();
	}

	//--------------------------------------------------------------------------
	//	ChallengeResponseReader
	//--------------------------------------------------------------------------
	public ChallengeResponseReader(GenericCommunicationChannel channel) {
		super(channel);
		// Length 896, header offset 552 and trailer offset 744 replace the base values; the
		// trailer starts 744 - 552 = 192 bytes after the header.
		readLength = 896;
		headerOffset = 552;
		trailerOffset = 744;

	}
	
	//--------------------------------------------------------------------------
	//	readFully
	//--------------------------------------------------------------------------
	@Override
	protected byte[] readFully(InputStream is) throws ProtocolException {
	  // A non-zero toggle disables rejection: mismatches are still found, but nothing is logged or
	  // thrown.
	  int errorDebug = ResponseException.toggle;
	  StringBuffer sb = new StringBuffer();
	  StringBuffer sb2 = new StringBuffer();
	  boolean errorFound = false;
    byte[] buf = super.readFully(is);
		// Null responses and those no longer than the prefix are returned unchecked, so the loop
		// below never reads past the buffer.
		if (buf == null || buf.length <= Command.RESPONSE_PREFIX.length) {
		  return buf;
		}
		// Compare the received header with the expected prefix.
		for (int i = 0; i < Command.RESPONSE_PREFIX.length; i++) {
		  sb.append(Integer.toHexString(0xFF & Command.RESPONSE_PREFIX[i]));
		  sb2.append(Integer.toHexString(0xFF & buf[i]));
			if (Command.RESPONSE_PREFIX[i] != buf[i]) {
				errorFound = true;
			}
    }
		// The message is messages[0], then the received hex, then messages[1], then the expected
		// hex.
		if ((errorDebug == 0) && errorFound) {
			String errorMsg =
				messages[0]+sb2.toString()+messages[1]+sb.toString();
			logger.logError(TargetError.EC_07_0E1, errorMsg);
			throw new ProtocolException(errorMsg);
		}
		return buf;
	}
	
	//--------------------------------------------------------------------------
	//	sendCommandWithData
	//--------------------------------------------------------------------------
	@Override
	protected boolean sendCommandWithData(byte[] bin)
		throws ProtocolException, Exception {

		// The base send's boolean result is discarded; whether this method succeeds depends only
		// on the wait below.
		super.sendCommandWithData(bin);

		if (!waitForResponse(abortMarker, 10000, 50)) {
			throw new ProtocolException(messages[2]);
		}
		return true;
	}
}

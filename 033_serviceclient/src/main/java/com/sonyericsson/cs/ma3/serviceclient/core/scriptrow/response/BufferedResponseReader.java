/*
 * Sets up ChannelTransfer to expect 896-byte responses on the given channel and session. Reading
 * is left entirely to the inherited readExpectedBytes.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.scriptrow.response;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.command.ChannelTransfer;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.command.ProtocolException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

import java.io.InputStream;

//==============================================================================
//	BufferedResponseReader
//==============================================================================
public class BufferedResponseReader extends ChannelTransfer {

	//--------------------------------------------------------------------------
	//	BufferedResponseReader
	//--------------------------------------------------------------------------
	public BufferedResponseReader(GenericCommunicationChannel channel,
		ClientSession session) throws Exception {
		super(channel, session);
		// Assigned after super(...), so it replaces any length the base constructor set, before
		// any read can happen.
		expectedLength = 896;
	}
	
	/**
	 * Overrides only to delegate; the bytes returned and any ProtocolException come straight from
	 * ChannelTransfer.
	 */
	@Override
	public byte[] readExpectedBytes(InputStream is) throws ProtocolException {
		return super.readExpectedBytes(is);
	}
}

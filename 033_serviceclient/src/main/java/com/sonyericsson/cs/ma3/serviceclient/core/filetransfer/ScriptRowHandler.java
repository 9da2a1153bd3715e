/*
 * Runs one script row against the device. It builds row parameters from the row's parameter data
 * and logs them. It then hands a second, fresh copy of those parameters, the session and a
 * DeviceCommandChannel wrapping the raw channel to RowHandlerBase.executeRow. If executeRow
 * returns false, execute logs error EC_01_063 and returns false; otherwise it logs an entry and
 * returns true. When HandlerFlags.verbose is set, each failure also flips the shared static
 * ResponseParser.toggle, so every failed row changes state outside this class.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.filetransfer;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.RowHandlerBase;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.command.DeviceCommandChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.TargetError;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;

//==============================================================================
//	ScriptRowHandler
//==============================================================================
public class ScriptRowHandler extends RowHandlerBase {
  /**
   * One static logger is shared by every instance of the handler.
   */
  private static Logger log = LoggerFactory.getLogger();

  /**
   * Holds the parameters of the row most recently passed to execute; each call overwrites it.
   */
  private RowParameters params;

  /**
   * Unmasked once when the class loads and used as the text logged with EC_01_063.
   */
  private static final String errorMessage = decode("");

	//--------------------------------------------------------------------------
	//	decode
	//--------------------------------------------------------------------------
  // Static strings are kept XOR-masked and unmasked at class load.
  private static String decode(String encoded) {
  	char[] chars = encoded.toCharArray();
  	int index = 0;
  	while (index < chars.length) {
  		int mask;
  		// The mask repeats every five characters: positions 0, 5, 10 use 105 and positions 1, 6,
  		// 11 use 97. Character 7 uses 7 % 5 = 2, so mask 7. XOR undoes itself, so the same routine
  		// would also re-mask.
  		switch (index % 5) {
  			case 0:
  				mask = 105;
  				break;
  			case 1:
  				mask = 97;
  				break;
  			case 2:
  				mask = 7;
  				break;
  			case 3:
  				mask = 24;
  				break;
  			default:
  				mask = 88;
  				break;
  		}
  		chars[index] = (char) (chars[index] ^ mask);
  		index++;
  	}
  	// Interning returns the pooled instance, so equal decoded strings share one object.
  	return new String(chars).intern();
  }

	//--------------------------------------------------------------------------
	//	processRow
	//--------------------------------------------------------------------------
  @Override
  protected boolean execute(ClientSession session,
		DataScriptRow sr, GenericCommunicationChannel channel, ProgressListener pl) {

  	// The flag is read once into a local, so the failure branch uses the value seen at entry.
  	boolean verbose = HandlerFlags.verbose;
  	params = new RowParameters(sr.aScriptRowParameters);
  	ParserLogger.logResult(log, this, params);

  	// Each call wraps the raw channel in a new DeviceCommandChannel; nothing from a previous row's
  	// channel wrapper is reused.
  	if(!RowHandlerBase.executeRow(new RowParameters(sr.aScriptRowParameters), 
  		session, new DeviceCommandChannel(channel)))	{
  		
  		ParserLogger.logEvent(log, TargetError.EC_01_063, this, errorMessage);
  		if (verbose) {
  			// The toggle is flipped rather than set, so two verbose failures in a row restore its
  			// earlier value.
  			ResponseParser.toggle = !ResponseParser.toggle;
  		}
  		return false;
  	}
  	ParserLogger.logEntry(log, this);

  	return true;
	}
}

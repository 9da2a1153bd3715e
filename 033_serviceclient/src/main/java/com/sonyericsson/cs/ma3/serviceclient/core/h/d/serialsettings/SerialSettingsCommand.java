/*
 * Turns a script row into serial settings and applies them to the channel in a fixed order: port
 * setting, XON/XOFF, baud rate, RTS/CTS, then control options 0 and 1. Each step is followed by
 * its own configured sleep, even when that setting is absent. Several steps cast the channel to
 * DeviceStream. An interrupted sleep or an IOException logs a coded event and returns false,
 * leaving earlier steps applied; otherwise the method returns true.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.h.d.serialsettings;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.script.parameters.SerialSettingsParameters;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.DeviceStream;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.h.d.serialbase.ComOptionCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;

import java.io.IOException;

/**
 * Applies serial port settings given in a script row.
 *
 * NOTE: This class is not thread safe.
 *
 */
public class SerialSettingsCommand extends ComOptionCommand {

    private static Logger logger;

    private static final String[] messages;

    public static int toggleCount;

    @Override
    public boolean execute( final ClientSession clientSession, 
    		                final DataScriptRow commandRow, 
    		                final GenericCommunicationChannel channel,
                            final ProgressListener progressListener ) {

        // Read once before any step, so only the value at entry decides whether the inherited
        // toggle flips on success.
        int count = toggleCount;
        try {
            // Parsing can throw IOException, which the outer handler turns into a logged event and
            // a false result before anything touches the channel.
            parameters = new SerialSettingsParameters( commandRow.aScriptRowParameters );
        	ParserLogger.logResult( logger, this, parameters );

        	// The channel must be a DeviceStream whenever this or any other cast step runs, or a
        	// ClassCastException escapes the method.
        	if ( parameters.isPortSettingSet() == true ) {
        		( (DeviceStream) channel ).applyPortSetting( parameters.getPortSetting() );
        		channel.emptyRxBuffer();
        	}

        	try {
                // The delay runs even when the setting was skipped; an interrupt logs, returns
                // false and skips every later step.
                Thread.sleep( parameters.getPortSettingDelay() );
			} catch (InterruptedException e) {
				ParserLogger.logEventWithCause( logger, ErrorCodes2.EC_05_097, this, messages[8], e );
				return false;
			}

        	if ( parameters.isXonXoffSet() == true ) {
        		String xonxoffstrarg = parameters.getXonXoff();
        		boolean stat = ( (DeviceStream) channel ).setXonXoff( xonxoffstrarg.equals( "" ) );
        		// A failed XON/XOFF change is only logged; the remaining steps still run.
        		if ( stat == false ) {
        			logger.log(ErrorCodes2.EC_05_098, messages[3] );
        		}
        		channel.emptyRxBuffer();
        	}

        	try {
				Thread.sleep( parameters.getXonXoffDelay() );
			} catch (InterruptedException e) {
				ParserLogger.logEventWithCause( logger, ErrorCodes2.EC_05_099, this, messages[1], e );
				return false;
			}

        	// Picks the largest listed rate not above 921600: for rates 115200, 460800 and
        	// 1843200, 460800 wins because 1843200 exceeds the limit.
        	if ( parameters.isBaudrateSet() == true ) {
        	    channel.setBaudrate(
        	            indexOfMaxAtMost( parameters.getBaudrates(),
        	                              DEFAULT_BAUDRATE ) );
        		channel.emptyRxBuffer();
        	}

        	try {
				Thread.sleep( parameters.getBaudrateDelay() );
			} catch (InterruptedException e) {
				ParserLogger.logEventWithCause( logger, ErrorCodes2.EC_05_09A, this, messages[7], e );
				return false;
			}

        	// Unlike the neighbouring steps, this one ignores the returned status and leaves the
        	// receive buffer as is.
        	if ( parameters.isRtsCtsSet() == true ) {
        		String rttsstrarg = parameters.getRtsCts();
        		( (DeviceStream) channel ).setControlOption( 4, rttsstrarg.equals( "" ) );
        	}

        	try {
				Thread.sleep( parameters.getRtsCtsDelay() );
			} catch (InterruptedException e) {
				ParserLogger.logEventWithCause( logger, ErrorCodes2.EC_05_09B, this, messages[0], e );
				return false;
			}

        	if ( parameters.isTosSet() == true ) {
        		String tosstrarg = parameters.getTos();
        		boolean tosarg = ( ( tosstrarg.equals( "" ) ) || ( tosstrarg.equals( "" ) ) );
        		( (DeviceStream) channel ).setControlOption( 0, tosarg );
        		channel.emptyRxBuffer();
        	}

        	try {
				Thread.sleep( parameters.getTosDelay() );
			} catch (InterruptedException e) {
				ParserLogger.logEventWithCause( logger, ErrorCodes2.EC_05_09C, this, messages[6], e );
				return false;
			}

        	if ( parameters.isCastSet() == true ) {
        		String caststrarg = parameters.getCast();
        		boolean stat = ( (DeviceStream) channel ).setControlOption( 1, caststrarg.equals( "" ) );
        		// A failure is logged with the requested value appended, and the command still
        		// succeeds.
        		if ( stat == false ) {
					ParserLogger.logEvent( logger, ErrorCodes2.EC_05_09D, this, messages[4] + parameters.getCast() );
        		}
        	}

        	try {
				Thread.sleep( parameters.getCastDelay() );
			} catch (InterruptedException e) {
				ParserLogger.logEventWithCause( logger, ErrorCodes2.EC_05_09E, this, messages[5], e );
				return false;
			}
        } catch ( IOException commandRowNotParsedException ) {
            ParserLogger.logEventWithCause( logger, ErrorCodes2.EC_05_09F, this, messages[2], commandRowNotParsedException );
            return false;
        }
        ParserLogger.logEntry( logger, this );
        // Reached only when every sleep completed and no IOException occurred.
        if ( count != 0 ) {
            toggle = !toggle;
        }

        return true;
    }

    static {
        // Nine entries, indexed by the failure paths above, each paired with its own error code.
        final String extractedMessages[] = new String[] {
                "", "", "",
                "", "", "",
                "", "", ""
        };
        messages = extractedMessages;


        logger = LoggerFactory.getLogger();
    }
}

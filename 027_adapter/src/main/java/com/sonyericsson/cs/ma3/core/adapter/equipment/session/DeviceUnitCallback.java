/*
 * Routes script UI requests to the UserInteractionHandler that the DeviceUnitLifeCycleController
 * currently holds. Option requests go to chooseOption, and the returned text is turned back into
 * its position in the offered list, as a decimal string. Result logging prints lines to the same
 * handler. The handler is fetched again on every call, so each call sees whatever the controller
 * holds at that moment.
 */
package com.sonyericsson.cs.ma3.core.adapter.equipment.session;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.adapter.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.core.equipment.session.UserInteractionHandler;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ScriptMethodUI;

import java.util.Vector;

/**
 * This object contains required functionality of
 * {@link com.sonyericsson.cs.ma3.serviceclient.module.ui.ScriptMethodUI} but works
 * with the controller's execution callback.
 *
 * The class is just a handler of callback invocations. It is stateless.
 * There are no 'remembering' of what was requested or what was delivered.
 */
public class DeviceUnitCallback implements ScriptMethodUI
{


	private static Logger logger;

	private final DeviceUnitLifeCycleController controller;


	public DeviceUnitCallback( DeviceUnitLifeCycleController controller )
	{
		this.controller = controller;
	}

	/**
	 * Forwards strict=false to chooseOption; findOptionStrict differs only in forwarding true.
	 */
	public String findOption( String optionGroup,
							  String caption,
							  Vector<String> options,
							  String suggested )
	{

		return resolveOption( optionGroup, caption, options, suggested, false );
	}

	public String findOptionStrict( String optionGroup,
									String caption,
									Vector<String> options,
									String suggested )
	{

		return resolveOption( optionGroup, caption, options, suggested, true );
	}


	/**
	 * Returns the index of the first option equal to the handler's choice, as text: for options
	 * [a, b, c] and choice b this gives "1". If the options repeat, the earliest match wins. If
	 * nothing matches, or there is no handler, strings[1] is returned.
	 */
	private String resolveOption( String optionGroup,
								  String caption,
								  Vector<String> options,
								  String suggested,
								  boolean strict )
	{
		int flag = DeviceUnitSessionImpl.debugFlag;

		// Process a callback
		UserInteractionHandler executionCallback = controller.getExecutionCallback();
		// Without a handler nothing can be chosen, so the error is logged, the controller is
		// marked failed with a message that includes the caption, and control falls through to the
		// strings[1] return.
		if( executionCallback != null )
		{
			String choice = executionCallback.chooseOption( optionGroup, caption, options, suggested, strict );

			// Map back to an index
			int i = 0;
			// The loop alternates between two steps. When checkBounds is true it tests i against
			// options.size(), and when it is false it compares options.get(i) with the choice and
			// then advances i. With debugFlag at 0 the bounds test comes first, so an empty list
			// yields strings[1] at once.
			boolean checkBounds = (flag == 0);
			while( true )
			{
				if( checkBounds )
				{
					if( i < options.size() )
					{
						checkBounds = false;
						continue;
					}
					return strings[1];
				}
				else if( options.get( i ).equals( choice ) )
				{
					return String.valueOf( i );
				}
				i++;
				checkBounds = true;
			}

		}
		else
		{
			// Was expecting a callback - where is IT?!?!
			logger.error( ErrorCodes.EC_B5_014, strings[3] );
			controller.setFailed( strings[2] + caption + "", null );
		}

		return strings[1];
	}

	/**
	 * Prints a blank line, then a line made of id between strings[5] and strings[4] (only when id
	 * is non-null), then value, then a closing blank line.
	 */
	public void logResult( String entity, String id, String value )
	{
		logger.info( strings[6] );

		UserInteractionHandler executionCallback = controller.getExecutionCallback();

		executionCallback.print( "" );

		if( id != null )
		{
			String mixedEntity = strings[5] + id + strings[4];
			executionCallback.print( mixedEntity );
		}
		executionCallback.print( value );

		// with a trailing empty line
		executionCallback.print( "" );
	}

	public void logMessage( String message )
	{
		logger.info( strings[0] );
	}


	/**
	 * Filled once by the static initializer below; every method indexes into it by position.
	 */
	private static final String[] strings;

	// Decodes the XOR-obfuscated string table
	static
	{
		// Each entry is rebuilt character by character, and its length is unchanged.
		String[] decoded = new String[7];
		String[] encoded = { "", "", "", "", "", "", "" };
		for( int index = 0; index < encoded.length; index++ )
		{
			char[] chars = encoded[index].toCharArray();
			int length = chars.length;
			int position = 0;
			while( position < length )
			{
				int key;
				// The key depends on position modulo 5, so characters 0, 5, 10 and so on share one
				// key.
				switch( position % 5 )
				{
					case 0:
						key = 42;
						break;
					case 1:
						key = 5;
						break;
					case 2:
						key = 15;
						break;
					case 3:
						key = 89;
						break;
					default:
						key = 78;
						break;
				}
				chars[position] = (char)(chars[position] ^ key);
				position++;
			}
			// Interning makes equal decoded strings share one instance.
			decoded[index] = new String( chars ).intern();
		}
		strings = decoded;
		// The logger is assigned in the same static initializer, so it is set before any instance
		// method can run.
		logger = LoggerFactory.getLogger();
	}
}

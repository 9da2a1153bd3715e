/*
 * Holds one device unit's session. It wraps the unit's EquipmentEntry and tracks a volatile
 * SessionState. Identification, synchronization, execution and termination are passed to a
 * SessionOperations object, which must be set through setOperations before any of them is called.
 * Script lookups go through a MatchingScriptFinder set through setScriptFinder, and
 * UpdateInfoBuilder turns their results into Request objects. The session also keeps the last
 * Request given to synchronizeService and a label used in toString.
 */
package com.sonyericsson.cs.ma3.core.adapter.equipment.session;

import com.sonyericsson.cs.generic.channel.Channel;
import com.sonyericsson.cs.generic.channel.ChannelException;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.fc.domain.exception.ServiceExecutionException;
import com.sonyericsson.cs.ma.fc.domain.exception.SynchronizationException;
import com.sonyericsson.cs.ma.common.exception.EmmaException;
import com.sonyericsson.cs.ma3.core.adapter.cache.RequestInfo;
import com.sonyericsson.cs.ma3.core.adapter.cache.UpdateInfoBuilder;
import com.sonyericsson.cs.ma3.core.adapter.equipment.support.EquipmentEntry;
import com.sonyericsson.cs.ma3.core.equipment.session.DeviceUnitSession;
import com.sonyericsson.cs.ma3.core.equipment.session.UserInteractionHandler;
import com.sonyericsson.cs.ma3.core.equipment.session.SessionState;
import com.sonyericsson.cs.ma3.core.equipment.unit.DeviceUnitDetails;
import com.sonyericsson.cs.ma3.core.equipment.unit.DeviceUnitKey;
import com.sonyericsson.cs.ma.common.exception.CoreException;
import com.sonyericsson.cs.ma3.core.service.Item;
import com.sonyericsson.cs.ma3.core.service.Request;
import com.sonyericsson.cs.ma3.core.service.UpdateServices;
import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.MatchingScriptFinder;
import com.sonyericsson.cs.ma3.serviceclient.scripts.ScriptUpdate;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceUnitSessionImpl implements DeviceUnitSession
{

	private static final Logger logger;
	/**
	 * applyIdentity writes details into this entry and identify reads them back, so both work on
	 * the same record.
	 */
	private final EquipmentEntry deviceUnit;
	/**
	 * The current state of the session
	 */
	private volatile SessionState state;
	/**
	 * Null until setOperations is called; identify, synchronizeService, executeService and
	 * terminate all dereference it.
	 */
	private SessionOperations operations;
	/** Used to look up matching scripts and update services */
	private volatile MatchingScriptFinder scriptFinder;
	private Request service;
	private String label;
	/**
	 * Read by the loops in resolveOption, toServiceList and SessionListenerNotifier.run, and by
	 * DeviceUnitSessionEvent.toString. As a static int it starts at 0.
	 */
	public static int debugFlag;


	public DeviceUnitSessionImpl( EquipmentEntry equipmentEntry )
	{
		this.deviceUnit = equipmentEntry;
	}

	void setOperations( SessionOperations operations )
	{
		this.operations = operations;
	}

	public EquipmentEntry getDeviceUnitRecord()
	{
		return deviceUnit;
	}

	@Override
	public SessionState getState()
	{
		return state;
	}

	/**
	 * After the identification run, returns whatever details the entry holds at that point.
	 */
	public DeviceUnitDetails identify( UserInteractionHandler executionCallback,
							  Channel channel ) throws EmmaException
	{
		if( channel == null )
		{
			throw new IllegalArgumentException( strings[6] );
		}
		operations.runIdentification( executionCallback, channel );
		return deviceUnit.getDetails();
	}


	/**
	 * The request must be a RequestInfo because SessionOperations takes that type; any other
	 * Request is rejected before anything is stored.
	 */
	public void synchronizeService( Request request,
									Item needle,
									Channel channel ) throws ChannelException, SynchronizationException
	{
		if( channel == null )
		{
			throw new IllegalArgumentException( strings[6] );
		}
		if( !(request instanceof RequestInfo) )
		{
			throw new IllegalArgumentException( strings[7] );
		}
		// Stored before the delegation, so getService returns this request even if the
		// synchronization then throws.
		service = request;

		operations.synchronizeService( (RequestInfo)request, needle, channel );
	}

	public void executeService( UserInteractionHandler executionCallback,
									   Channel channel ) throws ServiceExecutionException
	{
		if( channel == null )
		{
			throw new IllegalArgumentException( strings[6] );
		}

		operations.executeService( executionCallback, channel );
	}

	/**
	 * This equipment handle is the key DeviceUnitSessionManager uses for sessionsByService, both
	 * when adding and when removing.
	 */
	public ComponentHandle getServiceId()
	{
		return deviceUnit.getEquipment();
	}

	public void applyIdentity( DeviceUnitDetails deviceUnit )
	{
		this.deviceUnit.setDetails( deviceUnit );
	}

	public void setState( SessionState state )
	{
		this.state = state;
	}

	/**
	 * True for every state except FAILED and SERVICE_COMPLETED, including the null state before
	 * any setState call.
	 */
	public boolean isActive()
	{
		if( state != SessionState.FAILED && state != SessionState.SERVICE_COMPLETED )
		{
			return true;
		}
		return false;
	}

	/**
	 * Requires a finder, otherwise an IllegalStateException is thrown. A ScriptSyncFailedException
	 * is wrapped in a CoreException that keeps the original as its cause.
	 */
	public UpdateServices getMatchingUpdateServices() throws CoreException
	{
		if( scriptFinder != null )
		{
			try
			{
				ScriptUpdate availableUpdates = scriptFinder.getAvailableUpdates();
				if( availableUpdates != null )
				{
					return UpdateInfoBuilder.createResult( availableUpdates );
				}
				else
				{
					// When no updates are available, callers get an empty UpdateServices rather
					// than null.
					return new UpdateServices();
				}
			}
			catch( ScriptSyncFailedException e )
			{
				throw new CoreException( strings[4], strings[3] + e.getMessage(), e );
			}
		}
		else
		{
			throw new IllegalStateException( strings[2] );
		}
	}

	public boolean isGetAvailableRemoteServicesPossible()
	{
		return scriptFinder.isGetAvailableRemoteScriptsPossible();
	}

	/**
	 * Unlike the remote variant, this lookup declares no checked exception, so nothing is wrapped.
	 */
	public List<Request> getAvailableLocalServices()
	{
		List<Request> result;

		if( scriptFinder != null )
		{
			List<RemoteScript> serviceList = scriptFinder.getAvailableLocalScripts();
			result = toServiceList( serviceList );
		}
		else
		{
			throw new IllegalStateException( strings[8] );
		}
		return result;
	}

	public List<Request> getAvailableRemoteServices() throws CoreException
	{
		List<Request> result;

		if( scriptFinder != null )
		{

			try
			{
				List<RemoteScript> serviceList = scriptFinder.getAvailableRemoteScripts();
				result = toServiceList( serviceList );
			}
			catch( ScriptSyncFailedException e )
			{
				String message = strings[9] + e.getMessage();
				throw new CoreException( strings[4], message, e );
			}
		}
		else
		{
			throw new IllegalStateException( strings[2] );
		}
		return result;
	}

	/**
	 * Converts each RemoteScript with createInfo(script, null) and keeps the iteration order. Two
	 * scripts give a two-element list, and an empty input gives an empty list.
	 */
	static List<Request> toServiceList( List<RemoteScript> serviceList )
	{
		int flag = debugFlag;
		List<Request> result = new ArrayList<Request>();

		Iterator iterator = serviceList.iterator();
		// With debugFlag at 0, checkNext makes each pass test hasNext first and then, on the next
		// pass, fetch and convert one element.
		boolean checkNext = (flag == 0);
		while( true )
		{
			Object item;
			if( checkNext )
			{
				if( iterator.hasNext() )
				{
					checkNext = false;
					continue;
				}
				item = result;
				if( flag == 0 )
				{
					return result;
				}
			}
			else
			{
				item = iterator.next();
			}

			Request serviceItem = UpdateInfoBuilder.createInfo( (RemoteScript)item, null );
			result.add( serviceItem );
			checkNext = true;
		}
	}

	/**
	 * Set reference to the matching script finder.
	 */
	void setScriptFinder( MatchingScriptFinder finder )
	{
		scriptFinder = finder;
	}

	public void terminate()
	{
		operations.terminate();
	}

	/**
	 * Get the 'Service' last passed to synchronizeService().
	 */
	@Override
	public Request getService()
	{
		return service;
	}

	public void setLabel( String label )
	{
		logger.info( strings[5] + label + "" );
		this.label = label;
	}

	@Override
	public String toString()
	{
		// The result is strings[0], then the entry, then strings[1], then the label. A label never
		// set appears as "null".
		StringBuilder sb = new StringBuilder( strings[0] );
		sb.append( deviceUnit );
		sb.append( strings[1] );
		sb.append( label );
		return sb.toString();
	}

	/** @return The deviceUnit for this Session */
	@Override
	public DeviceUnitKey getDeviceUnit()
	{
		// Returns the same EquipmentEntry as getDeviceUnitRecord, viewed as its DeviceUnitKey.
		return getDeviceUnitRecord();
	}

	// Decodes the XOR-obfuscated string table
	static
	{
		// Fills the table for this class and assigns the final static logger in the same block.
		String[] decoded = new String[10];
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		for( int index = 0; index < encoded.length; index++ )
		{
			char[] chars = encoded[index].toCharArray();
			int length = chars.length;
			int position = 0;
			while( position < length )
			{
				int key;
				switch( position % 5 )
				{
					case 0:
						key = 28;
						break;
					case 1:
						key = 38;
						break;
					case 2:
						key = 95;
						break;
					case 3:
						key = 93;
						break;
					default:
						key = 105;
						break;
				}
				chars[position] = (char)(chars[position] ^ key);
				position++;
			}
			decoded[index] = new String( chars ).intern();
		}
		strings = decoded;
		logger = LoggerFactory.getLogger();
	}

	private static final String[] strings;


}

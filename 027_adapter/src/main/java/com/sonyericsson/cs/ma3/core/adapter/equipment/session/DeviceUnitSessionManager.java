/*
 * Keeps the registry of device unit sessions: a map from equipment handle to session, a list of
 * unit entries and a set of listeners. addDeviceUnit and removeDeviceUnit update the map, the list
 * and the connector binding, then post a DeviceUnitSessionEvent. Delivery runs on the TaskExecutor
 * against a copy of the listeners taken at posting time, so a listener added later does not
 * receive earlier events.
 */
package com.sonyericsson.cs.ma3.core.adapter.equipment.session;

import com.sonyericsson.cs.ma3.core.adapter.equipment.connector.BaseConnector;
import com.sonyericsson.cs.ma3.core.adapter.equipment.connector.ConnectorLocation;
import com.sonyericsson.cs.ma3.core.adapter.equipment.support.EquipmentEntry;
import com.sonyericsson.cs.ma3.core.adapter.task.TaskExecutor;
import com.sonyericsson.cs.ma3.core.equipment.session.SessionAction;
import com.sonyericsson.cs.ma3.core.equipment.session.SessionEvent;
import com.sonyericsson.cs.ma3.core.equipment.session.SessionListener;
import com.sonyericsson.cs.ma3.core.equipment.session.DeviceUnitModel;
import com.sonyericsson.cs.ma3.core.equipment.unit.DeviceUnitKey;
import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class DeviceUnitSessionManager implements DeviceUnitModel
{

	/**
	 * Only the listener methods and the copy in notifyListeners are synchronized; this map and the
	 * list are accessed without this class's lock.
	 */
	private final Map<ComponentHandle, DeviceUnitSessionImpl> sessionsByService = new HashMap<ComponentHandle, DeviceUnitSessionImpl>();
	/**
	 * getDeviceUnits returns this list itself, so callers see later adds and removes.
	 */
	private final List<DeviceUnitKey> deviceUnits = new Vector<DeviceUnitKey>();
	private final Vector<SessionListener> sessionListeners = new Vector<SessionListener>();
	private final TaskExecutor executor;


	public DeviceUnitSessionManager( TaskExecutor executor )
	{
		this.executor = executor;
	}

	synchronized public void addListener( SessionListener listener )
	{
		sessionListeners.add( listener );
	}

	synchronized public void removeListener( SessionListener listener )
	{

		sessionListeners.remove( listener );
	}

	public List<DeviceUnitKey> getDeviceUnits()
	{
		return deviceUnits;
	}

	public DeviceUnitSessionImpl getSession( ComponentHandle deviceUnitService )
	{
		return sessionsByService.get( deviceUnitService );
	}


	/**
	 * The map key is the entry's equipment handle, the same value session.getServiceId returns for
	 * removal. Adding a second session with that handle replaces the first in the map, while the
	 * entry is appended to the list again.
	 */
	public void addDeviceUnit( DeviceUnitSessionImpl session,
							   ConnectorLocation connectorLocation,
							   BaseConnector baseConnector )
	{
		EquipmentEntry deviceUnitEntry = session.getDeviceUnitRecord();

		// Store internally
		sessionsByService.put( deviceUnitEntry.getEquipment(), session );

		// Make it public
		connectorLocation.setBinding( deviceUnitEntry );
		deviceUnits.add( deviceUnitEntry );

		notifyListeners( new DeviceUnitSessionEvent( SessionAction.DEVICE_UNIT_ADDED, session, connectorLocation, baseConnector ) );
	}

	public void removeDeviceUnit( DeviceUnitSessionImpl session,
								  ConnectorLocation connectorLocation,
								  BaseConnector baseConnector )
	{
		// The binding is cleared first, then the map entry and one occurrence of the unit in the
		// list are removed, and the event is posted last.
		connectorLocation.setBinding( null );
		sessionsByService.remove( session.getServiceId() );
		deviceUnits.remove( session.getDeviceUnitRecord() );

		notifyListeners( new DeviceUnitSessionEvent( SessionAction.DEVICE_UNIT_REMOVED, session, connectorLocation, baseConnector ) );
	}

	/**
	 * With no executor the event is dropped and no listener is called.
	 */
	void notifyListeners( SessionEvent event )
	{
		if( executor != null )
		{
			Vector<SessionListener> listeners;
			synchronized( this )
			{
				// The copy is taken under the same lock as addListener and removeListener, so the
				// executor thread iterates a stable list.
				listeners = (Vector<SessionListener>)sessionListeners.clone();
			}
			Runnable r = new SessionListenerNotifier( this, listeners, event );
			executor.execute( r );
		}
	}

}

/*
 * Delivers one event to each listener in the given vector, in vector order, on the executor's
 * thread. With debugFlag at 0 the loop checks hasNext before each fetch and returns once the
 * vector is exhausted. An exception from a listener ends the run, and the remaining listeners do
 * not receive the event.
 */
package com.sonyericsson.cs.ma3.core.adapter.equipment.session;

import com.sonyericsson.cs.ma3.core.equipment.session.SessionEvent;
import com.sonyericsson.cs.ma3.core.equipment.session.SessionListener;

import java.util.Iterator;
import java.util.Vector;

class SessionListenerNotifier implements Runnable
{

	final DeviceUnitSessionManager owner;
	private final Vector listeners;
	private final SessionEvent event;


	SessionListenerNotifier( DeviceUnitSessionManager owner, Vector listeners, SessionEvent event )
	{
		this.owner = owner;
		this.listeners = listeners;
		this.event = event;
	}

	@Override
	public void run()
	{
		int flag = DeviceUnitSessionImpl.debugFlag;
		Iterator iterator = listeners.iterator();
		boolean checkNext = (flag == 0);
		do
		{
			if( checkNext )
			{
				if( !iterator.hasNext() )
				{
					return;
				}
				checkNext = false;
				continue;
			}
			SessionListener listener = (SessionListener)iterator.next();
			listener.onSessionEvent( event );
			checkNext = true;
		}
		while( true );
	}
}

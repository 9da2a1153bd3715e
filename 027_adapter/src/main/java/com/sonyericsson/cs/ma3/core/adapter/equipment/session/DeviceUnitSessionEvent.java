/*
 * Immutable record of one session change: the action, the session, the connector point and the
 * connector. DeviceUnitSessionManager builds one for each add or remove and hands it to listeners.
 * Its getters return the constructor arguments unchanged.
 */
package com.sonyericsson.cs.ma3.core.adapter.equipment.session;

import com.sonyericsson.cs.ma3.core.equipment.connector.Connector;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorPoint;
import com.sonyericsson.cs.ma3.core.equipment.session.DeviceUnitSession;
import com.sonyericsson.cs.ma3.core.equipment.session.SessionAction;
import com.sonyericsson.cs.ma3.core.equipment.session.SessionEvent;

class DeviceUnitSessionEvent implements
		SessionEvent
{

	private final DeviceUnitSession session;
	private final SessionAction action;
	private final Connector connector;
	private final ConnectorPoint connectorHandle;


	DeviceUnitSessionEvent( SessionAction action,
							DeviceUnitSession session,
							ConnectorPoint connectorHandle,
							Connector connector )
	{
		this.connector = connector;
		this.action = action;
		this.connectorHandle = connectorHandle;
		this.session = session;
	}

	@Override
	public SessionAction getType()
	{
		return action;
	}

	@Override
	public Connector getConnector()
	{
		return connector;
	}

	@Override
	public DeviceUnitSession getDeviceUnit()
	{
		return session;
	}

	@Override
	public ConnectorPoint getConnectorHandle()
	{
		return connectorHandle;
	}

	@Override
	public String toString()
	{
		// For DEVICE_UNIT_ADDED, strings[3] is appended, and strings[2] follows only when
		// debugFlag is non-zero. Any other action appends strings[2] alone. The session, the
		// strings[1] separator and the connector come after. Both the session and the connector
		// must be non-null, because toString is called on each.
		StringBuilder sb = new StringBuilder( strings[0] );
		if( action == SessionAction.DEVICE_UNIT_ADDED )
		{
			sb.append( strings[3] );
			if( DeviceUnitSessionImpl.debugFlag != 0 )
			{
				sb.append( strings[2] );
			}
		}
		else
		{
			sb.append( strings[2] );
		}
		sb.append( session.toString() );
		sb.append( strings[1] );
		sb.append( connector.toString() );

		return sb.toString();
	}

	private static final String[] strings;

	// Decodes the XOR-obfuscated string table
	static
	{
		// Uses the same per-position scheme as the other string tables, but with its own five
		// keys.
		String[] decoded = new String[4];
		String[] encoded = { "", "", "", "" };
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
						key = 60;
						break;
					case 1:
						key = 55;
						break;
					case 2:
						key = 77;
						break;
					case 3:
						key = 56;
						break;
					default:
						key = 85;
						break;
				}
				chars[position] = (char)(chars[position] ^ key);
				position++;
			}
			decoded[index] = new String( chars ).intern();
		}
		strings = decoded;
	}
}

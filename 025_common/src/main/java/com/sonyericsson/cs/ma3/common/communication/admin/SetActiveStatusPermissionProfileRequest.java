/*
 * Builds a client request asking the server to set the record status of one permission profile.
 * The constructor keeps the profile and attaches an anonymous ServerContext whose resource path
 * comes from RESOURCE_PATH. getStatus reads the profile's status field and getProcedureName
 * returns a fixed name. Both constants are computed once, at class initialization, by the static
 * decode helper.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataPermissionProfile;

import java.net.URI;
import java.net.URISyntaxException;

public class SetActiveStatusPermissionProfileRequest extends ClientRequest {
	private static final long serialVersionUID = 1L;
	private DataPermissionProfile aDataPermissionProfile = null;
	private static final String PROCEDURE_NAME = decode( "", 95, 38, 125, 39, 45 );
	private static final String RESOURCE_PATH = decode( "", 7, 95, 47, 25, 64 );
	
	public SetActiveStatusPermissionProfileRequest( DataPermissionProfile dataPermissionProfile ) {
		this.aDataPermissionProfile = dataPermissionProfile;
		// Each instance gets its own ServerContext, and the URI is rebuilt from RESOURCE_PATH on
		// every call to getResourcePath.
		this.aServerContext = new ServerContext() {
			
			@Override
			public URI getResourcePath() {
				try {
					return new URI( RESOURCE_PATH );
				} catch( URISyntaxException e ) {
					// A URISyntaxException is turned into a null path, not rethrown.
					return null;
				}
			}
		};
	}
	
	public DataPermissionProfile getPermissionProfile() {
		return aDataPermissionProfile;
	}
	
	public long getStatus() {
		// Throws NullPointerException if the request was built with a null profile.
		return aDataPermissionProfile.aRecordStatusId;
	}
	
	public String getProcedureName() {
		return PROCEDURE_NAME;
	}

	// XOR-decodes an encoded string literal with a key that repeats every five characters
	private static String decode( String encoded, int key0, int key1, int key2, int key3, int key4 ) {
		char[] chars = encoded.toCharArray();
		for( int i = 0; i < chars.length; i++ ) {
			int key;
			// The position picks the key: index 11 gives 11 % 5 = 1, so key1 is used; index 15
			// wraps back to key0.
			switch( i % 5 ) {
				case 0:
					key = key0;
					break;
				case 1:
					key = key1;
					break;
				case 2:
					key = key2;
					break;
				case 3:
					key = key3;
					break;
				default:
					key = key4;
					break;
			}
			chars[i] = (char) ( chars[i] ^ key );
		}
		// The interned result is the canonical pooled String for that text.
		return new String( chars ).intern();
	}
}

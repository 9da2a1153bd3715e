/*
 * Carries the server's answer to a permission profile status change as an array of users given as
 * references. The array is null after the no-argument constructor, and is otherwise returned
 * exactly as passed, without a copy.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataUser;

public class SetActiveStatusPermissionProfileResponse extends ServerResponse {
	private static final long serialVersionUID = 1L;
	private DataUser[] aUserReferences = null;
					
	public SetActiveStatusPermissionProfileResponse() {
	}

	public SetActiveStatusPermissionProfileResponse( DataUser[] users ) {
		aUserReferences = users;
	}

	public DataUser[] getUserReferences() {
		return aUserReferences;
	}
}

/*
 * Marks the result of a product status change and adds no fields beyond those of ServerResponse.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

public class SetActiveStatusProductResponse extends ServerResponse {
	private static final long serialVersionUID = 1L;
					
	public SetActiveStatusProductResponse() {
	}
}

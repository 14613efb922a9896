/*
 * An Event carrying one AddSuperAdminPasswordRequest, stored as given and null until setRequest
 * runs.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.models.AddSuperAdminPasswordRequest;

public class AddSuperAdminPinEvent implements Event {
	
	private AddSuperAdminPasswordRequest request;

	public AddSuperAdminPasswordRequest getRequest() {
		return request;
	}

	public void setRequest(AddSuperAdminPasswordRequest request) {
		this.request = request;
	}

}

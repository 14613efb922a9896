/*
 * An Event carrying one AddAdminPasswordRequest through a getter and setter; it stays null until
 * setRequest runs.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.models.AddAdminPasswordRequest;

public class AddAdminPinEvent implements Event {
	
	private AddAdminPasswordRequest request;

	public AddAdminPasswordRequest getRequest() {
		return request;
	}

	public void setRequest(AddAdminPasswordRequest request) {
		this.request = request;
	}
	
   
	
}

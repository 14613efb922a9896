/*
 * An Event that carries a single AddNewCredentialResponse, which is null until setResponse is
 * called.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.AddNewCredentialResponse;

public class AddNewCredentialResponseEvent implements Event {
	
	private AddNewCredentialResponse response; 

	public AddNewCredentialResponse getResponse() {
		return response;
	}

	public void setResponse(AddNewCredentialResponse response) {
		this.response = response;
	}

	
	

}

/*
 * An Event carrying a ValidateDealerID response; the field is package-private, so same-package
 * code can read it without the getter.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.ValidateDealerID;

public class AddExisitngDeviceResponseEvent implements Event {
	ValidateDealerID response;
	
    public ValidateDealerID getResponse() {
		return response;
	}

	public void setResponse(ValidateDealerID response) {
		this.response = response;
	}

	public AddExisitngDeviceResponseEvent(){}
	
}

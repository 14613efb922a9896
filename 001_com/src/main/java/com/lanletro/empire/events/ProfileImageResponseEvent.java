/*
 * Carries one ProfileImageResponse between components; response stays null until setResponse is
 * called, so readers should expect null.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.ProfileImageResponse;

public class ProfileImageResponseEvent implements Event {
	private ProfileImageResponse response;

	public ProfileImageResponse getResponse() {
		return response;
	}

	public void setResponse(ProfileImageResponse response) {
		this.response = response;
	}
	

}

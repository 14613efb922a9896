/*
 * Wraps one TimeCardForPerson response, which stays null until setResponse is called.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.models.TimeCardForPerson;

public class TimeCardForPersonResponseEvent implements Event {
	private TimeCardForPerson response;

	public TimeCardForPerson getResponse() {
		return response;
	}

	public void setResponse(TimeCardForPerson response) {
		this.response = response;
	}
	

}

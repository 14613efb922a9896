/*
 * An Event pairing an AddTimeClock response with a model number string; the two are set
 * independently, and either may be null when read.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.AddTimeClock;

public class AddTimeClockResponseEvent implements Event {
	
	private AddTimeClock response;

	public AddTimeClock getResponse() {
		return response;
	}

	public void setResponse(AddTimeClock response) {
		this.response = response;
	}

	public AddTimeClockResponseEvent(){}

	public String getModelNumber() {
		return modelNumber;
	}

	public void setModelNumber(String modelNumber) {
		this.modelNumber = modelNumber;
	}

	private String modelNumber;
}

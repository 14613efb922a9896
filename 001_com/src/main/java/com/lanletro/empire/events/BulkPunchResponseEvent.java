/*
 * An Event pairing an array of PunchRequest objects with one PunchResponse, so a handler reads
 * both together.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.PunchRequest;
import com.lanletro.empire.webservices.models.PunchResponse;

public class BulkPunchResponseEvent implements Event {

	/**
	 * Stored as passed, not copied, so later changes by the sender show through.
	 */
	private PunchRequest[] punches;

	public PunchRequest[] getPunches() {
		return punches;
	}

	public void setPunches(PunchRequest[] punches) {
		this.punches = punches;
	}

	private PunchResponse response;

	public PunchResponse getResponse() {
		return response;
	}

	public void setResponse(PunchResponse response) {
		this.response = response;
	}
}

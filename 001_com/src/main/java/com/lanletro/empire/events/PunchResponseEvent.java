/*
 * Carries the outcome of a punch: the PunchResponse, the related LastPunch and a numeric punch ID,
 * each set separately.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.LastPunch;
import com.lanletro.empire.webservices.models.PunchResponse;

public class PunchResponseEvent implements Event {
	private PunchResponse response;
	/**
	 * Package-private; reads as 0 until setPunchID is called.
	 */
	long punchID;
	private LastPunch lastPunch;
	public long getPunchID() {
		return punchID;
	}

	public void setPunchID(long punchID) {
		this.punchID = punchID;
	}

	public PunchResponse getResponse() {
		return response;
	}

	public void setResponse(PunchResponse response) {
		this.response = response;
	}
	
	public void setLastPunch(LastPunch lastPunch) {
		this.lastPunch = lastPunch;
	}
	
	public LastPunch getLastPunch() {
		return lastPunch;
	}

}

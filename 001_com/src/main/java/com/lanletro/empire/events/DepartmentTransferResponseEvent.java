/*
 * An Event pairing a PunchResponse with a punch id; the id is a primitive long and reads 0 unless
 * set.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.PunchResponse;

public class DepartmentTransferResponseEvent implements Event {

	private PunchResponse response;

	public PunchResponse getResponse() {
		return response;
	}

	public void setResponse(PunchResponse response) {
		this.response = response;
	}
	
	private long punchID;

	public long getPunchID() {
		return punchID;
	}

	public void setPunchID(long punchID) {
		this.punchID = punchID;
	}

}

/*
 * An Event carrying a PunchRequest and a numeric punch id; the id is a primitive long, so it reads
 * 0 when never set.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.PunchRequest;

public class DepartmentTransferRequestEvent implements Event {

	private PunchRequest punchRequest;

	public PunchRequest getPunchRequest() {
		return punchRequest;
	}

	public void setPunchRequest(PunchRequest punchRequest) {
		this.punchRequest = punchRequest;
	}
	
	private long punchID;

	public long getPunchID() {
		return punchID;
	}

	public void setPunchID(long punchID) {
		this.punchID = punchID;
	}

}

/*
 * Bundles the input of one PIN punch: the PIN string, a PunchSourceEnum source, an optional
 * PunchRequest, a numeric punch ID and a flag for whether it came from a fragment. Every field is
 * a plain holder with no validation.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.model.PunchSourceEnum;
import com.lanletro.empire.webservices.models.PunchRequest;

public class PinPunchEvent implements Event {
	private java.lang.String pin;
	private PunchSourceEnum type;
	private boolean isFromFragment;
	private PunchRequest punchRequest;
	/**
	 * Package-private, unlike the other fields; reads as 0 until setPunchID is called.
	 */
	long punchID;
	
	public long getPunchID() {
		return punchID;
	}

	public void setPunchID(long punchID) {
		this.punchID = punchID;
	}

	public boolean isFromFragment() {
		return isFromFragment;
	}

	public void setFromFragment(boolean isFromFragment) {
		this.isFromFragment = isFromFragment;
	}

	/**
	 * Writes the same field as setFromFragment, so callers may use either setter.
	 */
	public void setIsFromFragment(boolean isFromFragment) {
		this.isFromFragment = isFromFragment;
	}
	
	public java.lang.String getPin() {
		return pin;
	}

	public void setPin(java.lang.String pin) {
		this.pin = pin;
	}

	public PunchSourceEnum getType() {
		return type;
	}

	public void setType(PunchSourceEnum type) {
		this.type = type;
	}

	public PunchRequest getPunchRequest() {
		return punchRequest;
	}

	public void setPunchRequest(PunchRequest punchRequest) {
		this.punchRequest = punchRequest;
	}
	
	
	
}

/*
 * Pairs a PIN string with a PunchSourceEnum value; both fields are package-private and null until
 * set.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.model.PunchSourceEnum;

public class SetPinEvent implements Event {
	
	String pin;
	PunchSourceEnum punch_type;
	
	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}
	
	public PunchSourceEnum getPunch_type() {
		return punch_type;
	}

	public void setPunch_type(PunchSourceEnum punch_type) {
		this.punch_type = punch_type;
	}
}

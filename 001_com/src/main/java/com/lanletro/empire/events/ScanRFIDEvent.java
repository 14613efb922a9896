/*
 * Asks for an RFID scan in a given RFIDModeEnum mode and carries the Activity involved.
 */
package com.lanletro.empire.events;

import android.app.Activity;

import com.lanletro.empire.enums.RFIDModeEnum;

public class ScanRFIDEvent implements Event {
	private RFIDModeEnum mode;
	private Activity activity;
	

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public RFIDModeEnum getMode() {
		return mode;
	}

	public void setMode(RFIDModeEnum mode) {
		this.mode = mode;
	}

	@Override
	public String toString() {
		// Uses the Activity's own toString and prints null for any unset field.
		return "ScanRFIDEvent{activity=" + activity + ", mode=" + mode + "}";
	}

}

/*
 * An Event with one flag that tells whether an admin session is in progress; the flag defaults to
 * false.
 */
package com.lanletro.empire.events;

public class AdminSessionInProgressEvent implements Event {
	
	private boolean inProgress;

	public boolean isInProgress() {
		return inProgress;
	}

	public void setInProgress(boolean inProgress) {
		this.inProgress = inProgress;
	}
	
	

}

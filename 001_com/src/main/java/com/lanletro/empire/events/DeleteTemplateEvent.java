/*
 * An Event carrying one fingerprint id string, which is null until set.
 */
package com.lanletro.empire.events;

public class DeleteTemplateEvent implements Event{

	private String fpID;

	public String getFpID() {
		return fpID;
	}

	public void setFpID(String fpID) {
		this.fpID = fpID;
	}

}

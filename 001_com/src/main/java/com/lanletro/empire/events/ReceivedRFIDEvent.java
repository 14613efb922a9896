/*
 * Carries one RFID number as a long, which reads 0 until set.
 */
package com.lanletro.empire.events;

public class ReceivedRFIDEvent implements Event {
	long RFIDNumber;

	public long getRFIDNumber() {
		return RFIDNumber;
	}

	public void setRFIDNumber(long rFIDNumber) {
		RFIDNumber = rFIDNumber;
	}
	

}

/*
 * Carries one flag saying whether missed punches are involved; it defaults to false.
 */
package com.lanletro.empire.events;

public class ShowTimeCardEvent implements Event {
	private boolean missedPunches;

	public boolean isMissedPunches() {
		return missedPunches;
	}

	public void setMissedPunches(boolean missedPunches) {
		this.missedPunches = missedPunches;
	}
	
}

/*
 * Carries one isAttached flag, which reads false until setAttached is called.
 */
package com.lanletro.empire.events;

public class USBDetachedEvent implements Event {
	private boolean isAttached;

	public boolean isAttached() {
		return isAttached;
	}

	public void setAttached(boolean isAttached) {
		this.isAttached = isAttached;
	}
	
}

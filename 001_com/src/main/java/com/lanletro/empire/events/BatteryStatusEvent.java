/*
 * An Event carrying a plugged-in flag and a battery level as a float; nothing here enforces a
 * range on the level.
 */
package com.lanletro.empire.events;

public class BatteryStatusEvent implements Event {

	private boolean plugged;
	
	private float batteryLevel;

	public boolean isPlugged() {
		return plugged;
	}

	public void setPlugged(boolean plugged) {
		this.plugged = plugged;
	}

	public float getBatteryLevel() {
		return batteryLevel;
	}

	public void setBatteryLevel(float batteryLevel) {
		this.batteryLevel = batteryLevel;
	}
	
	
	
}

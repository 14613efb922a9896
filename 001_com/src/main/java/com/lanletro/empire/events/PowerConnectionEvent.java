package com.lanletro.empire.events;

/**
 * Snapshot of power state; batteryLevel is stored as a float exactly as the caller passes it.
 */
public class PowerConnectionEvent implements Event {
	private boolean isCharging;
	private float batteryLevel;
	private boolean batteryPresent;

	public boolean isCharging() {
		return isCharging;
	}

	public void setIsCharging(boolean isCharging) {
		this.isCharging = isCharging;
	}
	
	public float getBatteryLevel() {
		return batteryLevel;
	}

	public void setBatteryLevel(float batteryLevel) {
		this.batteryLevel = batteryLevel;
	}

	/**
	 * Defaults to false, so an event built without this call reports no battery.
	 */
	public void setBatteryPresent(boolean batteryPresent) {
		this.batteryPresent = batteryPresent;
	}
	
	public boolean isBatteryPresent() {
		return batteryPresent;
	}
	
}

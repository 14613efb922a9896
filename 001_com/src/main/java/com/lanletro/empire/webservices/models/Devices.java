/*
 * Holds a DeviceName, TimeZone and DeviceTag as plain strings with matching getters and setters;
 * toString prints all three.
 */
package com.lanletro.empire.webservices.models;

public class Devices {
	
	private String DeviceName;
	/**
	 * TimeZone is stored as given text; nothing here checks it against a zone identifier.
	 */
	private String TimeZone;
	private String DeviceTag;
	public String getDeviceName() {
		return DeviceName;
	}
	public void setDeviceName(String DeviceName) {
		this.DeviceName = DeviceName;
	}
	public String getTimeZone() {
		return TimeZone;
	}
	public void setTimeZone(String TimeZone) {
		this.TimeZone = TimeZone;
	}
	public String getDeviceTag() {
		return DeviceTag;
	}
	public void setDeviceTag(String DeviceTag) {
		this.DeviceTag = DeviceTag;
	}
	@Override
	public String toString() {
		return "ClassPojo [DeviceName = " + DeviceName + ", TimeZone = " + TimeZone + ", DeviceTag = " + DeviceTag + "]";
	}
}

/*
 * Collects the four strings that describe a device, its name, account ID, time zone and tag, each
 * with a plain getter and setter.
 */
package com.lanletro.empire.webservices.models;

public class ExistingDeviceIdRequest {
	private String DeviceName;
	/**
	 * AccountID is held as text; no format check is made on it.
	 */
	private String AccountID;
	private String DeviceTimeZone;
	private String DeviceTag;
	public String getDeviceName() {
		return DeviceName;
	}
	public void setDeviceName(String DeviceName) {
		this.DeviceName = DeviceName;
	}
	public String getAccountID() {
		return AccountID;
	}
	public void setAccountID(String AccountID) {
		this.AccountID = AccountID;
	}
	public String getDeviceTimeZone() {
		return DeviceTimeZone;
	}
	public void setDeviceTimeZone(String DeviceTimeZone) {
		this.DeviceTimeZone = DeviceTimeZone;
	}
	public String getDeviceTag() {
		return DeviceTag;
	}
	public void setDeviceTag(String DeviceTag) {
		this.DeviceTag = DeviceTag;
	}
	/**
	 * Every field is printed, in declaration order.
	 */
	@Override
	public String toString() {
		return "ClassPojo [DeviceName = "+DeviceName+", AccountID = "+AccountID+", DeviceTimeZone = "+DeviceTimeZone+", DeviceTag = "+DeviceTag+"]";
	}
}

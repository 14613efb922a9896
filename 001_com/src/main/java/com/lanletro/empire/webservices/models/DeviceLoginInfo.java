/*
 * Groups four strings, grant_type, sitename, deviceTag and deviceID, with accessors and a toString
 * that prints all four.
 */
package com.lanletro.empire.webservices.models;

public class DeviceLoginInfo {
	
	/**
	 * The fields have no access modifier, so other classes in this package can read and write them
	 * directly, bypassing the setters.
	 */
	String grant_type;
	String sitename;
	String deviceTag;
	String deviceID;
	
	public String getGrant_type() {
		return grant_type;
	}
	public void setGrant_type(String grant_type) {
		this.grant_type = grant_type;
	}
	
	
	public String getDeviceID() {
		return deviceID;
	}
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}
	public String getDeviceTag() {
		return deviceTag;
	}
	public void setDeviceTag(String deviceTag) {
		this.deviceTag = deviceTag;
	}
	public String getSitename() {
		return sitename;
	}
	public void setSitename(String sitename) {
		this.sitename = sitename;
	}
	@Override
	public String toString() {
		return "ClassPojo [grant_type = "+grant_type+", sitename = "+sitename+", deviceTag = "+deviceTag+", deviceID = "+deviceID+"]";
	}

}

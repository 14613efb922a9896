/*
 * Describes where an out punch came from: the device, source, IP address, author and edit details,
 * as read from JSON. Every value is a raw String, including the edit flag and the edit time.
 * Jackson binds the capitalized names through the setter annotations and ignores properties not
 * listed.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class OutPunchSourceInfo {
	private String DeviceId;
	private String DeviceName;
	/**
	 * The edit time is kept as received; no date parsing happens here.
	 */
	private String PunchEditedTime;
	private String PunchSource;
	private String IpAddress;
	private String PunchAuthor;
	/**
	 * IsEdited is a String rather than a boolean, so callers compare its text. An absent value is
	 * null, not false.
	 */
	private String IsEdited;

	public String getDeviceId() {
		return DeviceId;
	}
	@JsonProperty("DeviceId")
	public void setDeviceId(String deviceId) {
		DeviceId = deviceId;
	}

	public String getDeviceName() {
		return DeviceName;
	}
	@JsonProperty("DeviceName")
	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}

	public String getPunchEditedTime() {
		return PunchEditedTime;
	}
	@JsonProperty("PunchEditedTime")
	public void setPunchEditedTime(String punchEditedTime) {
		PunchEditedTime = punchEditedTime;
	}

	public String getPunchSource() {
		return PunchSource;
	}
	@JsonProperty("PunchSource")
	public void setPunchSource(String punchSource) {
		PunchSource = punchSource;
	}

	public String getIpAddress() {
		return IpAddress;
	}
	@JsonProperty("IpAddress")
	public void setIpAddress(String ipAddress) {
		IpAddress = ipAddress;
	}

	public String getPunchAuthor() {
		return PunchAuthor;
	}
	@JsonProperty("PunchAuthor")
	public void setPunchAuthor(String punchAuthor) {
		PunchAuthor = punchAuthor;
	}

	public String getIsEdited() {
		return IsEdited;
	}
	@JsonProperty("IsEdited")
	public void setIsEdited(String isEdited) {
		IsEdited = isEdited;
	}

	/**
	 * Lists the fields in declaration order, and nulls print as "null".
	 */
	@Override
	public String toString() {
		return "ClassPojo [DeviceId = " + DeviceId + ", DeviceName = " + DeviceName + ", PunchEditedTime = "
				+ PunchEditedTime + ", PunchSource = " + PunchSource + ", IpAddress = " + IpAddress
				+ ", PunchAuthor = " + PunchAuthor + ", IsEdited = " + IsEdited + "]";
	}
}

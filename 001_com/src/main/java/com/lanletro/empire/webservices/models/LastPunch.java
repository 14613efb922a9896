/*
 * Maps a last-punch JSON object onto the parent LastPunch type by overriding each of its getters
 * and setters, so reads and writes go to this subclass's own fields. Jackson fills those fields
 * through the annotated setters and skips unknown properties. Code that holds the parent type sees
 * these values through dynamic dispatch. Timestamps stay as raw strings, and nothing here parses
 * or checks them.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class LastPunch  extends com.lanletro.empire.LastPunch {
	/**
	 * Every field is a String, so a property missing from the JSON stays null.
	 */
	private String DeviceId;
	private String DeviceName;
	private String PersonId;
	private String PunchSource;
	private String PunchInOutType;
	private String LocalTimeStamp;
	private String UTCTimeStamp;
	private String Note;
	private String DepartmentId;
	private String DepartmentName;
	private String PunchType;

	@Override
	public String getDeviceId() {
		return DeviceId;
	}
	/**
	 * JsonProperty sits on each setter to bind the capitalized JSON name. The overrides must keep
	 * the parent's accessor signatures, so changing a parameter type here breaks the override.
	 */
	@Override
	@JsonProperty("DeviceId")
	public void setDeviceId(String deviceId) {
		DeviceId = deviceId;
	}

	@Override
	public String getDeviceName() {
		return DeviceName;
	}
	@Override
	@JsonProperty("DeviceName")
	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}

	@Override
	public String getPersonId() {
		return PersonId;
	}
	@Override
	@JsonProperty("PersonId")
	public void setPersonId(String personId) {
		PersonId = personId;
	}

	@Override
	public String getPunchSource() {
		return PunchSource;
	}
	@Override
	@JsonProperty("PunchSource")
	public void setPunchSource(String punchSource) {
		PunchSource = punchSource;
	}

	@Override
	public String getPunchInOutType() {
		return PunchInOutType;
	}
	@Override
	@JsonProperty("PunchInOutType")
	public void setPunchInOutType(String punchInOutType) {
		PunchInOutType = punchInOutType;
	}

	@Override
	public String getLocalTimeStamp() {
		return LocalTimeStamp;
	}
	@Override
	@JsonProperty("LocalTimeStamp")
	public void setLocalTimeStamp(String localTimeStamp) {
		LocalTimeStamp = localTimeStamp;
	}

	/**
	 * The local and UTC stamps are stored side by side as received, and no conversion links one to
	 * the other.
	 */
	@Override
	public String getUTCTimeStamp() {
		return UTCTimeStamp;
	}
	@Override
	@JsonProperty("UTCTimeStamp")
	public void setUTCTimeStamp(String utcTimeStamp) {
		UTCTimeStamp = utcTimeStamp;
	}

	@Override
	public String getNote() {
		return Note;
	}
	@Override
	@JsonProperty("Note")
	public void setNote(String note) {
		Note = note;
	}

	@Override
	public String getDepartmentId() {
		return DepartmentId;
	}
	@Override
	@JsonProperty("DepartmentId")
	public void setDepartmentId(String departmentId) {
		DepartmentId = departmentId;
	}

	@Override
	public String getDepartmentName() {
		return DepartmentName;
	}
	@Override
	@JsonProperty("DepartmentName")
	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}

	@Override
	public String getPunchType() {
		return PunchType;
	}
	@Override
	@JsonProperty("PunchType")
	public void setPunchType(String punchType) {
		PunchType = punchType;
	}

	/**
	 * Nulls print as the text "null", and the prefix is a fixed label rather than the class name.
	 */
	@Override
	public String toString() {
		return "ClassPojo [DeviceId = " + DeviceId + ", DeviceName = " + DeviceName + ", PersonId = " + PersonId
				+ ", PunchSource = " + PunchSource + ", PunchInOutType = " + PunchInOutType + ", LocalTimeStamp = "
				+ LocalTimeStamp + ", UTCTimeStamp = " + UTCTimeStamp + ", Note = " + Note + ", DepartmentId = "
				+ DepartmentId + ", DepartmentName = " + DepartmentName + ", PunchType = " + PunchType + "]";
	}
}

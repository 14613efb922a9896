/*
 * Represents one missing-punch entry from JSON: in and out times, a punch type and a department
 * id, all kept as strings.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class MissingPunches {
	/**
	 * Properties absent from the JSON leave these fields null.
	 */
	private String OutTime;
	private String InTime;
	private String PunchType;
	private String DepartmentId;
	
	public String getDepartmentId() {
		return DepartmentId;
	}
	@JsonProperty("DepartmentId")
	public void setDepartmentId(String departmentId) {
		DepartmentId = departmentId;
	}
	public String getOutTime() {
		return OutTime;
	}
	@JsonProperty("OutTime")
	public void setOutTime(String outTime) {
		OutTime = outTime;
	}
	public String getInTime() {
		return InTime;
	}
	@JsonProperty("InTime")
	public void setInTime(String inTime) {
		InTime = inTime;
	}
	public String getPunchType() {
		return PunchType;
	}
	@JsonProperty("PunchType")
	public void setPunchType(String punchType) {
		PunchType = punchType;
	}

	/**
	 * DepartmentId is not part of this string, so printing the object does not show it.
	 */
	@Override
	public String toString() {
		return "ClassPojo [OutTime = " + OutTime + ", InTime = " + InTime + ", PunchType = " + PunchType + "]";
	}
}

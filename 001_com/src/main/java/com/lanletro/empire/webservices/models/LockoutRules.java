/*
 * Holds one day's lockout window as read from JSON. It keeps the start and end in three forms: as
 * plain strings, as local-time strings and as long "military" values. It also holds two
 * day-of-week strings. Jackson binds each capitalized JSON name through the setter annotations and
 * skips unknown properties. Nothing here relates the three forms of a bound to one another.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class LockoutRules {
	/**
	 * The order of the fields does not drive serialization; each property's JSON name comes from
	 * its setter annotation.
	 */
	private String LockoutEndLocalTime;
	private String LockoutEnd;
	private String LockoutStartLocalTime;
	/**
	 * The long fields read as 0 when absent from the JSON, which cannot be told apart from a sent
	 * value of 0.
	 */
	private long LockoutEndMilitaryTime;
	private long LockoutStartMilitaryTime;
	private String LockoutStart;
	/**
	 * Both day fields are strings, and DayOfWeekEnum is not converted to a Java enum here.
	 */
	private String DayOfWeekEnum;
	private String DayOfWeek;
	
	public long getLockoutStartMilitaryTime() {
		return LockoutStartMilitaryTime;
	}
	@JsonProperty("LockoutStartMilitaryTime")
	public void setLockoutStartMilitaryTime(long lockoutStartMilitaryTime) {
		LockoutStartMilitaryTime = lockoutStartMilitaryTime;
	}
	public long getLockoutEndMilitaryTime() {
		return LockoutEndMilitaryTime;
	}
	@JsonProperty("LockoutEndMilitaryTime")
	public void setLockoutEndMilitaryTime(long lockoutEndMilitaryTime) {
		LockoutEndMilitaryTime = lockoutEndMilitaryTime;
	}
	public String getLockoutStartLocalTime() {
		return LockoutStartLocalTime;
	}
	@JsonProperty("LockoutStartLocalTime")
	public void setLockoutStartLocalTime(String lockoutStartLocalTime) {
		LockoutStartLocalTime = lockoutStartLocalTime;
	}
	public String getLockoutEndLocalTime() {
		return LockoutEndLocalTime;
	}
	@JsonProperty("LockoutEndLocalTime")
	public void setLockoutEndLocalTime(String lockoutEndLocalTime) {
		LockoutEndLocalTime = lockoutEndLocalTime;
	}
	public String getLockoutStart() {
		return LockoutStart;
	}
	@JsonProperty("LockoutStart")
	public void setLockoutStart(String lockoutStart) {
		LockoutStart = lockoutStart;
	}
	public String getDayOfWeekEnum() {
		return DayOfWeekEnum;
	}
	@JsonProperty("DayOfWeekEnum")
	public void setDayOfWeekEnum(String dayOfWeekEnum) {
		DayOfWeekEnum = dayOfWeekEnum;
	}
	public String getDayOfWeek() {
		return DayOfWeek;
	}
	@JsonProperty("DayOfWeek")
	public void setDayOfWeek(String dayOfWeek) {
		DayOfWeek = dayOfWeek;
	}
	public String getLockoutEnd() {
		return LockoutEnd;
	}
	@JsonProperty("LockoutEnd")
	public void setLockoutEnd(String lockoutEnd) {
		LockoutEnd = lockoutEnd;
	}
	
	/**
	 * The string lists the fields in a different order from their declarations.
	 */
	@Override
	public String toString() {
		return "ClassPojo [LockoutEndMilitaryTime = " + LockoutEndMilitaryTime + ", LockoutStartMilitaryTime = " + LockoutStartMilitaryTime + ", LockoutStartLocalTime = " + LockoutStartLocalTime + ", LockoutEndLocalTime = " + LockoutEndLocalTime + ", LockoutStart = " + LockoutStart + ", DayOfWeekEnum = " + DayOfWeekEnum + ", DayOfWeek = " + DayOfWeek + ", LockoutEnd = " + LockoutEnd + "]";
	}
}

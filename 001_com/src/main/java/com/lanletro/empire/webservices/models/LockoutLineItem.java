/*
 * Carries one lockout rule row for a policy and a day of week: shift start and end times with
 * grace minutes, a lockout window, an effective date and two enable flags. Jackson binds the
 * capitalized JSON names through the setter annotations, some of which differ in case from the
 * Java names, and drops unknown properties. Numbers and flags are primitives, while every time and
 * id stays a raw string.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class LockoutLineItem {
	/**
	 * The Java names end in "ID" while the JSON names end in "Id". The setter annotations bridge
	 * that, so renaming a setter without keeping its annotation changes the bound key.
	 */
	private String policyLockoutRuleID;
	private String policyID;
    /**
     * Primitive longs default to 0 when the JSON omits them, so a missing grace period reads the
     * same as zero minutes.
     */
    private long dayOfWeek;
    private long shiftStartGraceMinutes;
    private String shiftStartTime;
    private long shiftEndGraceMinutes;
    private String shiftEndTime;
    private boolean isShiftEnabled;
    private String effectiveDate;
    private String lockOutStartTime;
    private String lockOutEndTime;
    private boolean isLockOutEnabled;
    
    @JsonProperty("PolicyLockoutRuleId")
	public void setPolicyLockoutRuleID(String value) { this.policyLockoutRuleID = value; }
	public String getPolicyLockoutRuleID() { return this.policyLockoutRuleID; }

    @JsonProperty("PolicyId")
	public void setPolicyID(String value) { this.policyID = value; }
	public String getPolicyID() { return this.policyID; }

    @JsonProperty("DayOfWeek")
	public void setDayOfWeek(long value) { this.dayOfWeek = value; }
	public long getDayOfWeek() { return this.dayOfWeek; }

    @JsonProperty("ShiftStartGraceMinutes")
	public void setShiftStartGraceMinutes(long value) { this.shiftStartGraceMinutes = value; }
	public long getShiftStartGraceMinutes() { return this.shiftStartGraceMinutes; }

    @JsonProperty("ShiftStartTime")
	public void setShiftStartTime(String value) { this.shiftStartTime = value; }
	public String getShiftStartTime() { return this.shiftStartTime; }

    @JsonProperty("ShiftEndGraceMinutes")
	public void setShiftEndGraceMinutes(long value) { this.shiftEndGraceMinutes = value; }
	public long getShiftEndGraceMinutes() { return this.shiftEndGraceMinutes; }

    @JsonProperty("ShiftEndTime")
	public void setShiftEndTime(String value) { this.shiftEndTime = value; }
	public String getShiftEndTime() { return this.shiftEndTime; }

    /**
     * The boolean getters use the get prefix, so Jackson treats getIsShiftEnabled and this setter
     * as one property, and this annotation names it for both.
     */
    @JsonProperty("IsShiftEnabled")
	public void setIsShiftEnabled(boolean value) { this.isShiftEnabled = value; }
	public boolean getIsShiftEnabled() { return this.isShiftEnabled; }

    @JsonProperty("EffectiveDate")
	public void setEffectiveDate(String value) { this.effectiveDate = value; }
	public String getEffectiveDate() { return this.effectiveDate; }

    @JsonProperty("LockOutStartTime")
	public void setLockOutStartTime(String value) { this.lockOutStartTime = value; }
	public String getLockOutStartTime() { return this.lockOutStartTime; }

    @JsonProperty("LockOutEndTime")
	public void setLockOutEndTime(String value) { this.lockOutEndTime = value; }
	public String getLockOutEndTime() { return this.lockOutEndTime; }

    @JsonProperty("IsLockOutEnabled")
	public void setIsLockOutEnabled(boolean value) { this.isLockOutEnabled = value; }
	public boolean getIsLockOutEnabled() { return this.isLockOutEnabled; }

	/**
	 * Strings other than the ids are wrapped in single quotes, so a null prints inside them, e.g.
	 * shiftStartTime='null'.
	 */
	@Override
	public String toString() {
		return "LockoutLineItem{" +
				"policyLockoutRuleID=" + policyLockoutRuleID +
				", policyID=" + policyID +
				", dayOfWeek=" + dayOfWeek +
				", shiftStartGraceMinutes=" + shiftStartGraceMinutes +
				", shiftStartTime='" + shiftStartTime + '\'' +
				", shiftEndGraceMinutes=" + shiftEndGraceMinutes +
				", shiftEndTime='" + shiftEndTime + '\'' +
				", isShiftEnabled=" + isShiftEnabled +
				", effectiveDate='" + effectiveDate + '\'' +
				", lockOutStartTime='" + lockOutStartTime + '\'' +
				", lockOutEndTime='" + lockOutEndTime + '\'' +
				", isLockOutEnabled=" + isLockOutEnabled +
				'}';
	}
}

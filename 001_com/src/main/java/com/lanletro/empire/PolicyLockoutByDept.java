/*
 * Holds one department's lockout and shift settings: department and rule identifiers, a
 * day-of-week number, shift start and end times with a grace period in minutes, an effective date,
 * lockout start and end times, and enable flags for the shift and for the lockout. It is a plain
 * value holder keyed by a Long id. The times and the date are kept as strings, and nothing here
 * parses, compares or validates them.
 */
package com.lanletro.empire;

/**
 * Entity holding a department's policy lockout rule.
 */
public class PolicyLockoutByDept {

    /**
     * Null unless it is given to a constructor or set through setId.
     */
    private Long id;
    private String DepartmentId;
    private String PolicyLockoutRuleId;
    /**
     * Kept as a Long with no range check, so any number, or null, is accepted as is.
     */
    private Long DayOfWeek;
    private String ShiftStartTime;
    private Long ShiftEndGraceMinutes;
    private String ShiftEndTime;
    /**
     * These flags are Boolean wrappers, unlike the primitive flags in Policies, so each can be
     * null as well as true or false. Unboxing one in a condition needs a null check first, or it
     * throws NullPointerException.
     */
    private Boolean IsShiftEnabled;
    private String EffectiveDate;
    private String LockOutStartTime;
    private String LockOutEndTime;
    private Boolean IsLockOutEnabled;

    /**
     * Leaves every field null, including both flags.
     */
    public PolicyLockoutByDept() {
    }

    public PolicyLockoutByDept(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned by position in declaration order. EffectiveDate, LockOutStartTime and
     * LockOutEndTime are neighbouring Strings, so swapping them would still compile but put values
     * in the wrong fields.
     */
    public PolicyLockoutByDept(Long id, String DepartmentId, String PolicyLockoutRuleId, Long DayOfWeek, String ShiftStartTime, Long ShiftEndGraceMinutes, String ShiftEndTime, Boolean IsShiftEnabled, String EffectiveDate, String LockOutStartTime, String LockOutEndTime, Boolean IsLockOutEnabled) {
        this.id = id;
        this.DepartmentId = DepartmentId;
        this.PolicyLockoutRuleId = PolicyLockoutRuleId;
        this.DayOfWeek = DayOfWeek;
        this.ShiftStartTime = ShiftStartTime;
        this.ShiftEndGraceMinutes = ShiftEndGraceMinutes;
        this.ShiftEndTime = ShiftEndTime;
        this.IsShiftEnabled = IsShiftEnabled;
        this.EffectiveDate = EffectiveDate;
        this.LockOutStartTime = LockOutStartTime;
        this.LockOutEndTime = LockOutEndTime;
        this.IsLockOutEnabled = IsLockOutEnabled;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDepartmentId() {
        return DepartmentId;
    }

    public void setDepartmentId(String DepartmentId) {
        this.DepartmentId = DepartmentId;
    }

    public String getPolicyLockoutRuleId() {
        return PolicyLockoutRuleId;
    }

    public void setPolicyLockoutRuleId(String PolicyLockoutRuleId) {
        this.PolicyLockoutRuleId = PolicyLockoutRuleId;
    }

    public Long getDayOfWeek() {
        return DayOfWeek;
    }

    public void setDayOfWeek(Long DayOfWeek) {
        this.DayOfWeek = DayOfWeek;
    }

    public String getShiftStartTime() {
        return ShiftStartTime;
    }

    public void setShiftStartTime(String ShiftStartTime) {
        this.ShiftStartTime = ShiftStartTime;
    }

    /**
     * The grace period is a count of minutes held apart from the ShiftEndTime string; nothing here
     * adds them together.
     */
    public Long getShiftEndGraceMinutes() {
        return ShiftEndGraceMinutes;
    }

    public void setShiftEndGraceMinutes(Long ShiftEndGraceMinutes) {
        this.ShiftEndGraceMinutes = ShiftEndGraceMinutes;
    }

    public String getShiftEndTime() {
        return ShiftEndTime;
    }

    public void setShiftEndTime(String ShiftEndTime) {
        this.ShiftEndTime = ShiftEndTime;
    }

    public Boolean getIsShiftEnabled() {
        return IsShiftEnabled;
    }

    public void setIsShiftEnabled(Boolean IsShiftEnabled) {
        this.IsShiftEnabled = IsShiftEnabled;
    }

    public String getEffectiveDate() {
        return EffectiveDate;
    }

    public void setEffectiveDate(String EffectiveDate) {
        this.EffectiveDate = EffectiveDate;
    }

    public String getLockOutStartTime() {
        return LockOutStartTime;
    }

    public void setLockOutStartTime(String LockOutStartTime) {
        this.LockOutStartTime = LockOutStartTime;
    }

    public String getLockOutEndTime() {
        return LockOutEndTime;
    }

    public void setLockOutEndTime(String LockOutEndTime) {
        this.LockOutEndTime = LockOutEndTime;
    }

    public Boolean getIsLockOutEnabled() {
        return IsLockOutEnabled;
    }

    public void setIsLockOutEnabled(Boolean IsLockOutEnabled) {
        this.IsLockOutEnabled = IsLockOutEnabled;
    }

}

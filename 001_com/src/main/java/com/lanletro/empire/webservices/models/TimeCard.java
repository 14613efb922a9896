/*
 * Represents a timecard as Jackson reads it. Scalar values such as ids, dates, MaxShift and
 * TimeZone are kept as strings, and five arrays hold nested records for accruals, work days,
 * approvals, pay codes and departments. Each setter names its capitalized JSON key, unknown keys
 * are ignored, and toString joins every field. Dates and flags are not parsed, so callers must
 * interpret the strings.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeCard {
    private String MaxShift;

    private String TimecardId;

    /**
     * RequestDate, StartDate and EndDate are raw strings; nothing here checks their format or that
     * StartDate comes before EndDate.
     */
    private String RequestDate;

    /**
     * Approved is text rather than a boolean, so any check on it must compare string values.
     */
    private String Approved;

    /**
     * Each array is null when its key is missing and empty when the JSON holds an empty list, so
     * callers must handle both cases before iterating.
     */
    private Accruals[] Accruals;

    private WorkDays[] WorkDays;

    private Approvals[] Approvals;

    private PayCodes[] PayCodes;

    private String EndDate;

    private String PersonId;

    private String StartDate;

    private Departments[] Departments;

    /**
     * HomeDepartmentId is independent of the Departments array; nothing here ensures that the id
     * appears in it.
     */
    private String HomeDepartmentId;

    private String TimeZone;

    public String getMaxShift() {
        return MaxShift;
    }

    @JsonProperty("MaxShift")
    public void setMaxShift(String MaxShift) {
        this.MaxShift = MaxShift;
    }

    public String getTimecardId() {
        return TimecardId;
    }

    /**
     * The JSON key is "TimecardId" with a lowercase c, unlike the "TimeCardId" key in PunchPairs
     * and TimeCardRows, and binding needs the exact case.
     */
    @JsonProperty("TimecardId")
    public void setTimecardId(String TimecardId) {
        this.TimecardId = TimecardId;
    }

    public String getRequestDate() {
        return RequestDate;
    }

    @JsonProperty("RequestDate")
    public void setRequestDate(String RequestDate) {
        this.RequestDate = RequestDate;
    }

    public String getApproved() {
        return Approved;
    }

    @JsonProperty("Approved")
    public void setApproved(String Approved) {
        this.Approved = Approved;
    }

    /**
     * Getters hand back the stored arrays without copying, so changes made through them change
     * this timecard.
     */
    public Accruals[] getAccruals() {
        return Accruals;
    }

    @JsonProperty("Accruals")
    public void setAccruals(Accruals[] Accruals) {
        this.Accruals = Accruals;
    }

    public WorkDays[] getWorkDays() {
        return WorkDays;
    }

    @JsonProperty("WorkDays")
    public void setWorkDays(WorkDays[] WorkDays) {
        this.WorkDays = WorkDays;
    }

    public Approvals[] getApprovals() {
        return Approvals;
    }

    @JsonProperty("Approvals")
    public void setApprovals(Approvals[] Approvals) {
        this.Approvals = Approvals;
    }

    public PayCodes[] getPayCodes() {
        return PayCodes;
    }

    @JsonProperty("PayCodes")
    public void setPayCodes(PayCodes[] PayCodes) {
        this.PayCodes = PayCodes;
    }

    public String getEndDate() {
        return EndDate;
    }

    @JsonProperty("EndDate")
    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public String getPersonId() {
        return PersonId;
    }

    @JsonProperty("PersonId")
    public void setPersonId(String PersonId) {
        this.PersonId = PersonId;
    }

    public String getStartDate() {
        return StartDate;
    }

    @JsonProperty("StartDate")
    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    public Departments[] getDepartments() {
        return Departments;
    }

    @JsonProperty("Departments")
    public void setDepartments(Departments[] Departments) {
        this.Departments = Departments;
    }

    public String getHomeDepartmentId() {
        return HomeDepartmentId;
    }

    @JsonProperty("HomeDepartmentId")
    public void setHomeDepartmentId(String HomeDepartmentId) {
        this.HomeDepartmentId = HomeDepartmentId;
    }

    public String getTimeZone() {
        return TimeZone;
    }

    @JsonProperty("TimeZone")
    public void setTimeZone(String TimeZone) {
        this.TimeZone = TimeZone;
    }

    @Override
    public String toString() {
        // The five arrays print as identity strings rather than contents, so this output shows
        // which arrays are set but not their elements.
        return "ClassPojo [MaxShift = " + MaxShift + ", TimecardId = " + TimecardId + ", RequestDate = " + RequestDate + ", Approved = " + Approved + ", Accruals = " + Accruals + ", WorkDays = " + WorkDays + ", Approvals = " + Approvals + ", PayCodes = " + PayCodes + ", EndDate = " + EndDate + ", PersonId = " + PersonId + ", StartDate = " + StartDate + ", Departments = " + Departments + ", HomeDepartmentId = " + HomeDepartmentId + ", TimeZone = " + TimeZone + "]";
    }
}

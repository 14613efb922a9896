/*
 * Models one timecard row with eleven string values: notes, name, pay code and its id, row and
 * timecard ids, department id, rounded duration and three flag-like values. Here @JsonProperty
 * sits on the getters rather than the setters. Jackson links a getter and a setter of the same
 * property, so the name also governs reading into the setters. toString lists all eleven.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys the class does not declare are ignored during deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeCardRows {
    private String Notes;

    private String Name;

    private String PaycodeId;

    private String TimecardRowId;

    /**
     * CanModifyDuration, IsCreatedByRule and Edited are stored as strings, so any true or false
     * meaning is left to the caller to parse.
     */
    private String CanModifyDuration;

    /**
     * The JSON key here is "TimeCardId" with a capital C, while TimeCard uses "TimecardId", and
     * binding needs the exact case.
     */
    private String TimeCardId;

    private String IsCreatedByRule;

    /**
     * RoundedDuration is kept as text in whatever unit and format the reply uses; no arithmetic is
     * done on it here.
     */
    private String RoundedDuration;

    private String Edited;

    private String DepartmentId;

    private String Paycode;

    /**
     * Annotating the getter renames the whole property, so "Notes" is written on serialization and
     * read into setNotes on deserialization.
     */
    @JsonProperty("Notes")
    public String getNotes() {
        return Notes;
    }

    public void setNotes(String Notes) {
        this.Notes = Notes;
    }

    @JsonProperty("Name")
    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    @JsonProperty("PaycodeId")
    public String getPaycodeId() {
        return PaycodeId;
    }

    public void setPaycodeId(String PaycodeId) {
        this.PaycodeId = PaycodeId;
    }

    @JsonProperty("TimecardRowId")
    public String getTimecardRowId() {
        return TimecardRowId;
    }

    public void setTimecardRowId(String TimecardRowId) {
        this.TimecardRowId = TimecardRowId;
    }

    @JsonProperty("CanModifyDuration")
    public String getCanModifyDuration() {
        return CanModifyDuration;
    }

    public void setCanModifyDuration(String CanModifyDuration) {
        this.CanModifyDuration = CanModifyDuration;
    }

    @JsonProperty("TimeCardId")
    public String getTimeCardId() {
        return TimeCardId;
    }

    public void setTimeCardId(String TimeCardId) {
        this.TimeCardId = TimeCardId;
    }

    @JsonProperty("IsCreatedByRule")
    public String getIsCreatedByRule() {
        return IsCreatedByRule;
    }

    public void setIsCreatedByRule(String IsCreatedByRule) {
        this.IsCreatedByRule = IsCreatedByRule;
    }

    @JsonProperty("RoundedDuration")
    public String getRoundedDuration() {
        return RoundedDuration;
    }

    public void setRoundedDuration(String RoundedDuration) {
        this.RoundedDuration = RoundedDuration;
    }

    @JsonProperty("Edited")
    public String getEdited() {
        return Edited;
    }

    public void setEdited(String Edited) {
        this.Edited = Edited;
    }

    @JsonProperty("DepartmentId")
    public String getDepartmentId() {
        return DepartmentId;
    }

    public void setDepartmentId(String DepartmentId) {
        this.DepartmentId = DepartmentId;
    }

    @JsonProperty("Paycode")
    public String getPaycode() {
        return Paycode;
    }

    public void setPaycode(String Paycode) {
        this.Paycode = Paycode;
    }

    @Override
    public String toString() {
        return "ClassPojo [Notes = " + Notes + ", Name = " + Name + ", PaycodeId = " + PaycodeId + ", TimecardRowId = " + TimecardRowId + ", CanModifyDuration = " + CanModifyDuration + ", TimeCardId = " + TimeCardId + ", IsCreatedByRule = " + IsCreatedByRule + ", RoundedDuration = " + RoundedDuration + ", Edited = " + Edited + ", DepartmentId = " + DepartmentId + ", Paycode = " + Paycode + "]";
    }
}

/*
 * Mirrors one punch pair record as Jackson reads it: plain string values plus two nested objects
 * for the in and out punch sources. Every setter carries an explicit @JsonProperty so the
 * capitalized JSON keys bind to it. toString joins all twenty fields and calls toString on the
 * nested objects.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys in the incoming JSON that are not declared here are skipped instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PunchPairs {
    /**
     * Flags and times are kept as raw strings: Edited and IsNew are not turned into booleans, and
     * the time and duration values are not parsed into date or number types, so callers must parse
     * them themselves.
     */
    private String RowType;

    private String OutTime;

    private String Edited;

    private String InTime;

    /**
     * The field has the same name as its type, and the setter's parameter has that name too, so
     * this. is what selects the field in the assignment.
     */
    private InPunchSourceInfo InPunchSourceInfo;

    private String TimeCardId;

    private OutPunchSourceInfo OutPunchSourceInfo;

    private String Notes;

    private String DepartmentId;

    private String RoundedDuration;

    private String Paycode;

    private String IsNew;

    private String PunchPairId;

    private String RawPunchOutId;

    private String PunchType;

    private String PaycodeId;

    /**
     * ModifiedOutTime and ModifiedInTime are stored apart from OutTime and InTime; nothing here
     * keeps them in step, and each changes only through its own setter.
     */
    private String ModifiedOutTime;

    private String ModifiedInTime;

    private String RawPunchInId;

    private String PersonId;

    public String getRowType() {
        return RowType;
    }

    /**
     * Without the annotation, Jackson would derive "rowType" from the setter name and the
     * capitalized RowType key would not bind; the same holds for each annotated setter below.
     */
    @JsonProperty("RowType")
    public void setRowType(String RowType) {
        this.RowType = RowType;
    }

    public OutPunchSourceInfo getOutPunchSourceInfo() {
        return OutPunchSourceInfo;
    }

    /**
     * A JSON null or a missing key leaves this reference null, and toString then prints "null" for
     * it.
     */
    @JsonProperty("OutPunchSourceInfo")
    public void setOutPunchSourceInfo(OutPunchSourceInfo OutPunchSourceInfo) {
        this.OutPunchSourceInfo = OutPunchSourceInfo;
    }

    public String getPaycodeId() {
        return PaycodeId;
    }

    @JsonProperty("PaycodeId")
    public void setPaycodeId(String PaycodeId) {
        this.PaycodeId = PaycodeId;
    }

    public String getIsNew() {
        return IsNew;
    }

    @JsonProperty("IsNew")
    public void setIsNew(String IsNew) {
        this.IsNew = IsNew;
    }

    public String getRawPunchInId() {
        return RawPunchInId;
    }

    @JsonProperty("RawPunchInId")
    public void setRawPunchInId(String RawPunchInId) {
        this.RawPunchInId = RawPunchInId;
    }

    public String getPunchType() {
        return PunchType;
    }

    @JsonProperty("PunchType")
    public void setPunchType(String PunchType) {
        this.PunchType = PunchType;
    }

    public String getNotes() {
        return Notes;
    }

    @JsonProperty("Notes")
    public void setNotes(String Notes) {
        this.Notes = Notes;
    }

    public String getOutTime() {
        return OutTime;
    }

    @JsonProperty("OutTime")
    public void setOutTime(String OutTime) {
        this.OutTime = OutTime;
    }

    public String getPersonId() {
        return PersonId;
    }

    @JsonProperty("PersonId")
    public void setPersonId(String PersonId) {
        this.PersonId = PersonId;
    }

    public String getRawPunchOutId() {
        return RawPunchOutId;
    }

    @JsonProperty("RawPunchOutId")
    public void setRawPunchOutId(String RawPunchOutId) {
        this.RawPunchOutId = RawPunchOutId;
    }

    public String getTimeCardId() {
        return TimeCardId;
    }

    @JsonProperty("TimeCardId")
    public void setTimeCardId(String TimeCardId) {
        this.TimeCardId = TimeCardId;
    }

    public String getRoundedDuration() {
        return RoundedDuration;
    }

    @JsonProperty("RoundedDuration")
    public void setRoundedDuration(String RoundedDuration) {
        this.RoundedDuration = RoundedDuration;
    }

    public String getInTime() {
        return InTime;
    }

    @JsonProperty("InTime")
    public void setInTime(String InTime) {
        this.InTime = InTime;
    }

    public String getEdited() {
        return Edited;
    }

    @JsonProperty("Edited")
    public void setEdited(String Edited) {
        this.Edited = Edited;
    }

    public String getDepartmentId() {
        return DepartmentId;
    }

    @JsonProperty("DepartmentId")
    public void setDepartmentId(String DepartmentId) {
        this.DepartmentId = DepartmentId;
    }

    public String getPaycode() {
        return Paycode;
    }

    @JsonProperty("Paycode")
    public void setPaycode(String Paycode) {
        this.Paycode = Paycode;
    }

    public String getModifiedInTime() {
        return ModifiedInTime;
    }

    @JsonProperty("ModifiedInTime")
    public void setModifiedInTime(String ModifiedInTime) {
        this.ModifiedInTime = ModifiedInTime;
    }

    public InPunchSourceInfo getInPunchSourceInfo() {
        return InPunchSourceInfo;
    }

    @JsonProperty("InPunchSourceInfo")
    public void setInPunchSourceInfo(InPunchSourceInfo InPunchSourceInfo) {
        this.InPunchSourceInfo = InPunchSourceInfo;
    }

    public String getPunchPairId() {
        return PunchPairId;
    }

    @JsonProperty("PunchPairId")
    public void setPunchPairId(String PunchPairId) {
        this.PunchPairId = PunchPairId;
    }

    public String getModifiedOutTime() {
        return ModifiedOutTime;
    }

    @JsonProperty("ModifiedOutTime")
    public void setModifiedOutTime(String ModifiedOutTime) {
        this.ModifiedOutTime = ModifiedOutTime;
    }

    /**
     * Both nested source objects are included through their own toString, and a null one appears
     * as the text "null".
     */
    @Override
    public String toString() {
        return "ClassPojo [RowType = " + RowType + ", OutPunchSourceInfo = " + OutPunchSourceInfo + ", PaycodeId = " + PaycodeId + ", IsNew = " + IsNew + ", RawPunchInId = " + RawPunchInId + ", PunchType = " + PunchType + ", Notes = " + Notes + ", OutTime = " + OutTime + ", PersonId = " + PersonId + ", RawPunchOutId = " + RawPunchOutId + ", TimeCardId = " + TimeCardId + ", RoundedDuration = " + RoundedDuration + ", InTime = " + InTime + ", Edited = " + Edited + ", DepartmentId = " + DepartmentId + ", Paycode = " + Paycode + ", ModifiedInTime = " + ModifiedInTime + ", InPunchSourceInfo = " + InPunchSourceInfo + ", PunchPairId = " + PunchPairId + ", ModifiedOutTime = " + ModifiedOutTime + "]";
    }
}

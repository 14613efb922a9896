/*
 * Holds a record that Jackson binds: in and out times, a duration, several string flags, and
 * arrays of punch pairs, time card rows, accrual dropdown entries and daily totals. Each setter
 * carries @JsonProperty with the capitalised JSON name. Each getter shares its setter's implicit
 * name, so reading and writing both use that name. JSON properties not mapped here are ignored.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkDays
{
    /**
     * The array fields share their names with their element types. Java tells them apart by
     * context, so PunchPairs[] here is the type, while PunchPairs in the setter is the field.
     */
    private PunchPairs[] PunchPairs;
    public PunchPairs[] getPunchPairs() {
        return PunchPairs;
    }

    /**
     * The parameter is lower-case and the field keeps the type's name, so the assignment needs no
     * this.
     */
    @JsonProperty("PunchPairs")
    public void setPunchPairs(PunchPairs[] punchPairs) {
        PunchPairs = punchPairs;
    }
    
    private String OutTime;
    public String getOutTime() { return OutTime; }

    @JsonProperty("OutTime")
    public void setOutTime(String OutTime) { this.OutTime = OutTime; }

    private TimeCardRows[] TimeCardRows;
    public TimeCardRows[] getTimeCardRows() { return TimeCardRows; }

    @JsonProperty("TimeCardRows")
    public void setTimeCardRows(TimeCardRows[] TimeCardRows) { this.TimeCardRows = TimeCardRows; }

    /**
     * IsNew, CanPunchBreak, CanPunchLunch and MissingPunch are kept as Strings rather than
     * booleans. They hold the JSON value as text and stay null when it is absent.
     */
    private String IsNew;
    public String getIsNew() { return IsNew; }

    @JsonProperty("IsNew")
    public void setIsNew(String IsNew) { this.IsNew = IsNew; }

    private String Duration;
    public String getDuration() { return Duration; }

    @JsonProperty("Duration")
    public void setDuration(String Duration) { this.Duration = Duration; }

    private String CanPunchBreak;
    public String getCanPunchBreak() { return CanPunchBreak; }

    @JsonProperty("CanPunchBreak")
    public void setCanPunchBreak(String CanPunchBreak) { this.CanPunchBreak = CanPunchBreak; }

    private String CanPunchLunch;
    public String getCanPunchLunch() { return CanPunchLunch; }

    @JsonProperty("CanPunchLunch")
    public void setCanPunchLunch(String CanPunchLunch) { this.CanPunchLunch = CanPunchLunch; }

    private String InTime;
    public String getInTime() { return InTime; }

    @JsonProperty("InTime")
    public void setInTime(String InTime) { this.InTime = InTime; }

    private String MissingPunch;
    public String getMissingPunch() { return MissingPunch; }

    @JsonProperty("MissingPunch")
    public void setMissingPunch(String MissingPunch) { this.MissingPunch = MissingPunch; }

    private AccrualDropdownData[] AccrualDropdownData;
    public AccrualDropdownData[] getAccrualDropdownData() { return AccrualDropdownData; }

    @JsonProperty("AccrualDropdownData")
    public void setAccrualDropdownData(AccrualDropdownData[] AccrualDropdownData) { this.AccrualDropdownData = AccrualDropdownData; }

    private DailyTotals[] DailyTotals;
    public DailyTotals[] getDailyTotals() { return DailyTotals; }

    @JsonProperty("DailyTotals")
    public void setDailyTotals(DailyTotals[] DailyTotals) { this.DailyTotals = DailyTotals; }

    @Override
    public String toString()
    {
        // The arrays print through their default toString, which shows an identity form rather
        // than their elements. Nested contents would need their own formatting.
        return "ClassPojo [OutTime = "+OutTime+", TimeCardRows = "+TimeCardRows+", IsNew = "+IsNew+", Duration = "+Duration+", CanPunchBreak = "+CanPunchBreak+", CanPunchLunch = "+CanPunchLunch+", InTime = "+InTime+", MissingPunch = "+MissingPunch+", AccrualDropdownData = "+AccrualDropdownData+", DailyTotals = "+DailyTotals+", PunchPairs = "+PunchPairs+"]";
    }
}

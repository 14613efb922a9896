/*
 * Holds seven string values read from JSON: the four total fields also found in DailyTotals, a
 * LocationId, and a Value and ID pair. Each setter's @JsonProperty names its key exactly, and
 * unknown keys are ignored, so a payload carrying only some of these leaves the rest null.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Departments {
	
	/**
	 * All values are kept as received text; none is parsed or checked here.
	 */
	private String FormattedTimeSpanText;

    private String time;

    private String Pay;

    private String PayCode;

    private String LocationId;

    private String Value;

    private String ID;

    public String getFormattedTimeSpanText() {
        return FormattedTimeSpanText;
    }

    @JsonProperty("FormattedTimeSpanText")
    public void setFormattedTimeSpanText(String FormattedTimeSpanText) {
        this.FormattedTimeSpanText = FormattedTimeSpanText;
    }

    public String getTime() {
        return time;
    }

    /**
     * The time key is matched in lowercase, unlike every other key here.
     */
    @JsonProperty("time")
    public void setTime(String time) {
        this.time = time;
    }

    public String getPay() {
        return Pay;
    }

    @JsonProperty("Pay")
    public void setPay(String Pay) {
        this.Pay = Pay;
    }

    public String getPayCode() {
        return PayCode;
    }

    @JsonProperty("PayCode")
    public void setPayCode(String PayCode) {
        this.PayCode = PayCode;
    }

    public String getLocationId() {
        return LocationId;
    }

    @JsonProperty("LocationId")
    public void setLocationId(String LocationId) {
        this.LocationId = LocationId;
    }

    public String getValue() {
        return Value;
    }

    @JsonProperty("Value")
    public void setValue(String Value) {
        this.Value = Value;
    }

    public String getID() {
        return ID;
    }

    @JsonProperty("ID")
    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * Fields print in a different order from their declaration, starting with PayCode.
     */
    @Override
    public String toString() {
        return "ClassPojo [PayCode = " + PayCode + ", FormattedTimeSpanText = " + FormattedTimeSpanText + ", time  = " + time + ", Pay = "
                + Pay + ", LocationId = " + LocationId + ",Value = " + Value + ", ID = " + ID + "]";
    }

}

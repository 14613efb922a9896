/*
 * Holds four string values read from JSON, FormattedTimeSpanText, time, Pay and PayCode, each
 * filled through the setter whose @JsonProperty names the matching key; all of them stay as text,
 * and no conversion is done here.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys in the payload are ignored instead of raising an error, so extra fields in the JSON
 * do not break the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DailyTotals {
	
	private String FormattedTimeSpanText;

    private String time;

    private String Pay;

    private String PayCode;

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
     * Unlike the other keys, this one is lowercase, so the payload must send time in that form to
     * fill it.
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

    @Override
    public String toString() {
        return "ClassPojo [FormattedTimeSpanText = " + FormattedTimeSpanText + ", time = " + time + ", Pay = " + Pay + ", PayCode = " + PayCode + "]";
    }
}

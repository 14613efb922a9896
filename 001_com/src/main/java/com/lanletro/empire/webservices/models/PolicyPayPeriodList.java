/*
 * Holds one entry of twelve strings, each set by Jackson through a setter tagged with its
 * capitalised JSON key, with unknown keys skipped. No value is parsed, converted or checked, so
 * each field is the text received, or null when its key is absent. Getters return that text
 * unchanged, and callers do all interpretation.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PolicyPayPeriodList {
    private String PayPeriodType;

    /**
     * A String, so a JSON true arrives as the text "true" and callers must read it as text, not as
     * a boolean field.
     */
    private String IsTransitional;

    /**
     * Also held as text, like IsTransitional. A JSON boolean or number is stored as its string
     * form.
     */
    private String HasData;

    private String PolicyId;

    private String PolicyPayPeriodId;

    /**
     * PayPeriod2Start, PayPeriodStart and CurrentPayPeriodStart are separate keys. Nothing here
     * derives one from another or checks them against CurrentPayPeriodEnd.
     */
    private String PayPeriod2Start;

    /**
     * StartOnDay and StartLastDayOfMonth are both plain text, and any combination of the two is
     * accepted.
     */
    private String StartOnDay;

    /**
     * Stored without any date parsing or format check, so a malformed value only surfaces where a
     * caller parses it.
     */
    private String EffectiveDate;

    private String CurrentPayPeriodStart;

    private String StartLastDayOfMonth;

    private String CurrentPayPeriodEnd;

    private String PayPeriodStart;

    /**
     * No-argument constructor so Jackson can create the object before the setters run.
     */
    public PolicyPayPeriodList() {
    }

    public String getPayPeriodType() {
        return PayPeriodType;
    }

    @JsonProperty("PayPeriodType")
    public void setPayPeriodType(String PayPeriodType) {
        this.PayPeriodType = PayPeriodType;
    }

    public String getIsTransitional() {
        return IsTransitional;
    }

    @JsonProperty("IsTransitional")
    public void setIsTransitional(String IsTransitional) {
        this.IsTransitional = IsTransitional;
    }

    public String getHasData() {
        return HasData;
    }

    @JsonProperty("HasData")
    public void setHasData(String HasData) {
        this.HasData = HasData;
    }

    public String getPolicyId() {
        return PolicyId;
    }

    @JsonProperty("PolicyId")
    public void setPolicyId(String PolicyId) {
        this.PolicyId = PolicyId;
    }

    public String getPolicyPayPeriodId() {
        return PolicyPayPeriodId;
    }

    @JsonProperty("PolicyPayPeriodId")
    public void setPolicyPayPeriodId(String PolicyPayPeriodId) {
        this.PolicyPayPeriodId = PolicyPayPeriodId;
    }

    public String getPayPeriod2Start() {
        return PayPeriod2Start;
    }

    @JsonProperty("PayPeriod2Start")
    public void setPayPeriod2Start(String PayPeriod2Start) {
        this.PayPeriod2Start = PayPeriod2Start;
    }

    public String getStartOnDay() {
        return StartOnDay;
    }

    @JsonProperty("StartOnDay")
    public void setStartOnDay(String StartOnDay) {
        this.StartOnDay = StartOnDay;
    }

    public String getEffectiveDate() {
        return EffectiveDate;
    }

    @JsonProperty("EffectiveDate")
    public void setEffectiveDate(String EffectiveDate) {
        this.EffectiveDate = EffectiveDate;
    }

    public String getCurrentPayPeriodStart() {
        return CurrentPayPeriodStart;
    }

    @JsonProperty("CurrentPayPeriodStart")
    public void setCurrentPayPeriodStart(String CurrentPayPeriodStart) {
        this.CurrentPayPeriodStart = CurrentPayPeriodStart;
    }

    public String getStartLastDayOfMonth() {
        return StartLastDayOfMonth;
    }

    @JsonProperty("StartLastDayOfMonth")
    public void setStartLastDayOfMonth(String StartLastDayOfMonth) {
        this.StartLastDayOfMonth = StartLastDayOfMonth;
    }

    public String getCurrentPayPeriodEnd() {
        return CurrentPayPeriodEnd;
    }

    @JsonProperty("CurrentPayPeriodEnd")
    public void setCurrentPayPeriodEnd(String CurrentPayPeriodEnd) {
        this.CurrentPayPeriodEnd = CurrentPayPeriodEnd;
    }

    public String getPayPeriodStart() {
        return PayPeriodStart;
    }

    @JsonProperty("PayPeriodStart")
    public void setPayPeriodStart(String PayPeriodStart) {
        this.PayPeriodStart = PayPeriodStart;
    }

    @Override
    public String toString() {
        // Prints all twelve fields in declaration order, with null for any key that never arrived.
        return "ClassPojo [PayPeriodType = " + PayPeriodType + ", IsTransitional = " + IsTransitional + ", HasData = " + HasData + ", PolicyId = " + PolicyId + ", PolicyPayPeriodId = " + PolicyPayPeriodId + ", PayPeriod2Start = " + PayPeriod2Start + ", StartOnDay = " + StartOnDay + ", EffectiveDate = " + EffectiveDate + ", CurrentPayPeriodStart = " + CurrentPayPeriodStart + ", StartLastDayOfMonth = " + StartLastDayOfMonth + ", CurrentPayPeriodEnd = " + CurrentPayPeriodEnd + ", PayPeriodStart = " + PayPeriodStart + "]";
    }
}

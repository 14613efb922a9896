/*
 * Holds one payroll record: exempt status, an active flag, the pay rate and its per-unit, and a
 * payroll id, all kept as strings.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unlike its sibling models it has no JsonIgnoreProperties. Under Jackson's default settings, an
 * unknown JSON property fails the read instead of being skipped.
 */
public class PayRoll
{
    private String ExemptStatus;

    /**
     * The active flag and the rate are strings, so no number or boolean conversion happens on
     * read.
     */
    private String IsActive;

    private String PayRate;

    private String PayRatePer;

    private String PayRollId;

    public String getExemptStatus ()
    {
        return ExemptStatus;
    }
    @JsonProperty("ExemptStatus")
    public void setExemptStatus (String exemptStatus)
    {
        ExemptStatus = exemptStatus;
    }

    public String getPayRatePer ()
    {
        return PayRatePer;
    }
	@JsonProperty("PayRatePer")
    public void setPayRatePer (String payRatePer)
    {
        PayRatePer = payRatePer;
    }

    public String getIsActive ()
    {
        return IsActive;
    }
    @JsonProperty("IsActive")
    public void setIsActive (String isActive)
    {
        IsActive = isActive;
    }

    public String getPayRate ()
    {
        return PayRate;
    }
    @JsonProperty("PayRate")
    public void setPayRate (String payRate)
    {
        PayRate = payRate;
    }

    public String getPayRollId ()
    {
        return PayRollId;
    }
    @JsonProperty("PayRollId")
    public void setPayRollId (String payRollId)
    {
        PayRollId = payRollId;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [ExemptStatus = "+ExemptStatus+", PayRatePer = "+PayRatePer+", IsActive = "+IsActive+", PayRate = "+PayRate+", PayRollId = "+PayRollId+"]";
    }
}

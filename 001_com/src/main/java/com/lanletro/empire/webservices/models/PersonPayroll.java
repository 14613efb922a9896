/*
 * Holds one payroll record of three strings and two flags. Only the IsActive setter names its JSON
 * key. The other setters bind under Jackson's default names, so setPayRate reads payRate and
 * setExemptStatus reads exemptStatus. Unknown keys are dropped.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonPayroll {
    private boolean ExemptStatus;

    private String PersonId;

    private boolean IsActive;

    /**
     * Held as text. Nothing here parses it as a number, so callers convert it themselves.
     */
    private String PayRate;

    private String PayRollId;

    public PersonPayroll() {
    }

    public String getPersonId() {
        return PersonId;
    }

    public void setPersonId(String personId) {
        this.PersonId = personId;
    }

    public boolean isExemptStatus() {
        return ExemptStatus;
    }

    public void setExemptStatus(boolean exemptStatus) {
        this.ExemptStatus = exemptStatus;
    }

    public boolean isActive() {
        return IsActive;
    }

    /**
     * isActive and setActive share the implicit name active, which this annotation maps to
     * IsActive.
     */
    @JsonProperty("IsActive")
    public void setActive(boolean active) {
        IsActive = active;
    }

    public String getPayRate() {
        return PayRate;
    }

    public void setPayRate(String PayRate) {
        this.PayRate = PayRate;
    }

    public String getPayRollId() {
        return PayRollId;
    }

    public void setPayRollId(String PayRollId) {
        this.PayRollId = PayRollId;
    }

    @Override
    public String toString() {
        // Prints all five fields in declaration order, with null for unset strings.
        return "ClassPojo [ExemptStatus = " + ExemptStatus + ", PersonId = " + PersonId + ", IsActive = " + IsActive + ", PayRate = " + PayRate + ", PayRollId = " + PayRollId + "]";
    }
}

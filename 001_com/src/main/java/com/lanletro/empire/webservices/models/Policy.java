/*
 * Holds one policy of three strings and an active flag. Jackson fills it through setters tagged
 * with capitalised keys and drops unknown keys. PoliciesByDept holds one of these under its Policy
 * key.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Policy {
    private String PolicyId;

    private boolean IsActive;

    private String PolicyName;

    private String PolicyType;

    public Policy() {
    }

    public String getPolicyId() {
        return PolicyId;
    }

    @JsonProperty("PolicyId")
    public void setPolicyId(String PolicyId) {
        this.PolicyId = PolicyId;
    }

    public boolean isActive() {
        return IsActive;
    }

    /**
     * isActive and setActive share the implicit name active, which this annotation maps to the key
     * IsActive.
     */
    @JsonProperty("IsActive")
    public void setActive(boolean active) {
        IsActive = active;
    }

    public String getPolicyName() {
        return PolicyName;
    }

    @JsonProperty("PolicyName")
    public void setPolicyName(String PolicyName) {
        this.PolicyName = PolicyName;
    }

    public String getPolicyType() {
        return PolicyType;
    }

    @JsonProperty("PolicyType")
    public void setPolicyType(String PolicyType) {
        this.PolicyType = PolicyType;
    }

    @Override
    public String toString() {
        // Prints all four fields in declaration order, with null for strings never set.
        return "ClassPojo [PolicyId = " + PolicyId + ", IsActive = " + IsActive + ", PolicyName = " + PolicyName + ", PolicyType = " + PolicyType + "]";
    }
}

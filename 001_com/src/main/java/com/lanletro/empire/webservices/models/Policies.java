/*
 * Holds one policy entry of four strings, each set through a setter tagged with its capitalised
 * JSON key. Other keys are skipped. Persons keeps an array of these, read from its Policies key.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Policies {
    private String PolicyId;

    /**
     * Policy has no group id, and it has an IsActive flag that this class lacks. The two classes
     * are not interchangeable when mapping JSON.
     */
    private String PolicyGroupId;

    private String PolicyName;

    private String PolicyType;

    public Policies() {
    }

    public String getPolicyId() {
        return PolicyId;
    }

    @JsonProperty("PolicyId")
    public void setPolicyId(String PolicyId) {
        this.PolicyId = PolicyId;
    }

    public String getPolicyGroupId() {
        return PolicyGroupId;
    }

    @JsonProperty("PolicyGroupId")
    public void setPolicyGroupId(String PolicyGroupId) {
        this.PolicyGroupId = PolicyGroupId;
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
        // Prints all four fields in declaration order, with null for any never set.
        return "ClassPojo [PolicyId = " + PolicyId + ", PolicyGroupId = " + PolicyGroupId + ", PolicyName = " + PolicyName + ", PolicyType = " + PolicyType + "]";
    }
}

/*
 * Groups a nested Policy, an array of LockoutLineItem, two id strings and a flag, all read by
 * Jackson. The keys DepartmentId and LocationId fill fields spelled with a capital ID, which works
 * because only the annotations set the JSON names. Unknown keys are skipped.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PoliciesByDept {
    private Policy policy;
    private LockoutLineItem[] lockoutLineItems;
    private String departmentID;
    private String locationID;
    private boolean lockoutOverride;

    public PoliciesByDept() {
    }

    @JsonProperty("Policy")
    public void setPolicy(Policy policy) {
        this.policy = policy;
    }

    public Policy getPolicy() {
        return policy;
    }

    @JsonProperty("LockoutLineItems")
    public void setLockoutLineItems(LockoutLineItem[] lockoutLineItemList) {
        this.lockoutLineItems = lockoutLineItemList;
    }

    public LockoutLineItem[] getLockoutLineItems() {
        return lockoutLineItems;
    }

    @JsonProperty("DepartmentId")
    public void setDepartmentID(String departmentID) {
        this.departmentID = departmentID;
    }

    public String getDepartmentID() {
        return departmentID;
    }

    @JsonProperty("LocationId")
    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    public String getLocationID() {
        return locationID;
    }

    /**
     * Stays false when the LockoutOverride key is missing.
     */
    @JsonProperty("LockoutOverride")
    public void setLockoutOverride(boolean lockoutOverride) {
        this.lockoutOverride = lockoutOverride;
    }

    public boolean getLockoutOverride() {
        return lockoutOverride;
    }

    @Override
    public String toString() {
        // Arrays.toString prints null for a missing array and otherwise each element's own
        // toString inside brackets. A null policy prints as null.
        return "PoliciesByDept{" +
                "policy=" + policy +
                ", lockoutLineItems=" + Arrays.toString(lockoutLineItems) +
                ", departmentID=" + departmentID +
                ", locationID=" + locationID +
                ", lockoutOverride=" + lockoutOverride +
                '}';
    }
}

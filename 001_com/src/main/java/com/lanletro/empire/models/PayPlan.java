/*
 * Immutable pricing plan that Jackson builds from a JSON object through the annotated constructor,
 * using keys that match the capitalised field names. The values can be read either from the public
 * final fields or from the getters, which return the same values.
 */
package com.lanletro.empire.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class PayPlan {

    /**
     * Public final fields are assigned once in the constructor and cannot change afterwards.
     */
    public final String PricingTypeID;
    public final String PricingTypeName;
    /**
     * The employee bounds and the monthly cost are whole numbers stored as long. The constructor
     * stores them exactly as given and does not compare min with max.
     */
    public final long PricingTypeMaxEmployees;
    public final long PricingTypeMinEmployees;
    public final long PricingTypeMonthlyCost;

    @JsonCreator
    public PayPlan(@JsonProperty("PricingTypeID") String pricingTypeID, @JsonProperty("PricingTypeName") String pricingTypeName, @JsonProperty("PricingTypeMaxEmployees") long pricingTypeMaxEmployees, @JsonProperty("PricingTypeMinEmployees") long pricingTypeMinEmployees, @JsonProperty("PricingTypeMonthlyCost") long pricingTypeMonthlyCost) {
        PricingTypeID = pricingTypeID;
        PricingTypeName = pricingTypeName;
        PricingTypeMaxEmployees = pricingTypeMaxEmployees;
        PricingTypeMinEmployees = pricingTypeMinEmployees;
        PricingTypeMonthlyCost = pricingTypeMonthlyCost;
    }

    public String getPricingTypeID() {
        return PricingTypeID;
    }

    public String getPricingTypeName() {
        return PricingTypeName;
    }

    public long getPricingTypeMaxEmployees() {
        return PricingTypeMaxEmployees;
    }

    public long getPricingTypeMinEmployees() {
        return PricingTypeMinEmployees;
    }

    public long getPricingTypeMonthlyCost() {
        return PricingTypeMonthlyCost;
    }
}

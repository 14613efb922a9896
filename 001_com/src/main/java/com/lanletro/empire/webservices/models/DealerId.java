/*
 * Wraps a dealer code that Jackson sets through the @JsonCreator constructor from the dealer_code
 * key, since the class has no no-argument constructor; the setter still allows later changes.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class DealerId {

    private String dealer_code;

    @JsonCreator
    public DealerId(@JsonProperty("dealer_code") String dealer_code) {
        this.dealer_code = dealer_code;
    }

    public String getDealer_code() {
        return dealer_code;
    }

    public void setDealer_code(String dealer_code) {
        this.dealer_code = dealer_code;
    }
}

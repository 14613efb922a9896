/*
 * Requests states for the country code stored in its package-private field.
 */
package com.lanletro.empire.events;

public class GetStatesEvent implements Event {

    String countryCode;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}

/*
 * Carries a single RequestedCountryRegion string through its getter and setter; toString prints it
 * inside a ClassPojo wrapper.
 */
package com.lanletro.empire.webservices.models;

public class CountryCode {
	private String RequestedCountryRegion;

	public String getRequestedCountryRegion() {
		return RequestedCountryRegion;
	}

	public void setRequestedCountryRegion(String RequestedCountryRegion) {
		this.RequestedCountryRegion = RequestedCountryRegion;
	}

	@Override
	public String toString() {
		return "ClassPojo [RequestedCountryRegion = " + RequestedCountryRegion + "]";
	}
}

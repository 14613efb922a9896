/*
 * Plain holder for a Value and ID pair, with a public countryName field that can be read directly
 * or through its accessors.
 */
package com.lanletro.empire.webservices.models;

public final class Countries {
	private String Value;

	private String ID;
	public String countryName;

	public String getValue() {
		return Value;
	}

	public void setValue(String Value) {
		this.Value = Value;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}
	
	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	
	/**
	 * countryName is left out of this text.
	 */
	@Override
	public String toString() {
		return "ClassPojo [Value = " + Value + ", ID = " + ID + "]";
	}
}

/*
 * Holds a Value and ID pair bound from the keys named on its setters; without ignoreUnknown, extra
 * keys fail the read under Jackson defaults.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetDeviceModelsResponse {
	
	private String Value;
	private String ID;
	public String getValue() {
		return Value;
	}
	@JsonProperty("Value")
	public void setValue(String Value) {
		this.Value = Value;
	}
	public String getID() {
		return ID;
	}
	
	@JsonProperty("ID")
	public void setID(String ID) {
		this.ID = ID;
	}
	
	@Override
    public String toString()
    {
        return "ClassPojo [Value = "+Value+", ID = "+ID+"]";
    }

}

/*
 * Holds one ID and Value pair as two settable strings; Jackson skips unknown JSON keys when
 * reading it, and toString prints both.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AccrualDropdownData
{
	private String Value;

	private String ID;

	public String getValue()
	{
		return Value;
	}

	public void setValue(String Value)
	{
		this.Value = Value;
	}

	public String getID()
	{
		return ID;
	}

	public void setID(String ID)
	{
		this.ID = ID;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [Value = " + Value + ", ID = " + ID + "]";
	}
}

/*
 * Pairs an ID with a Value, both fixed when Jackson builds the object from the ID and Value JSON
 * keys, plus a selected flag that starts false and is the only field that can change afterwards.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class AccountTypes
{
	private boolean selected = false;
	public final String ID;
	public final String Value;

	@JsonCreator
	public AccountTypes(@JsonProperty("ID") String ID, @JsonProperty("Value") String Value)
	{
		this.ID = ID;
		this.Value = Value;
	}

	public String getID()
	{
		return ID;
	}

	public String getValue()
	{
		return Value;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

}

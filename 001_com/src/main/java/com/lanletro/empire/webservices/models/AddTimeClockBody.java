/*
 * Wraps a single model number string; the field is package-private, so code in the same package
 * can read it directly as well.
 */
package com.lanletro.empire.webservices.models;

public class AddTimeClockBody
{
	String ModelNumber;

	public String getModelNumber()
	{
		return ModelNumber;
	}

	public void setModelNumber(String ModelNumber)
	{
		this.ModelNumber = ModelNumber;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [ModelNumber = " + ModelNumber + "]";
	}
}

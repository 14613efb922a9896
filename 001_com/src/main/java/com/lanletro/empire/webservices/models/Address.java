/*
 * Describes a location address as strings for street lines, city, state, zip, country and country
 * ID plus a boolean active flag. Every setter is bound to its exact JSON key, and Jackson skips
 * unknown keys when reading it.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Address
{
	private String State;

	/**
	 * A primitive, so it stays false when IsActive is absent from the JSON.
	 */
	private boolean IsActive;

	private String LocationAddressId;

	private String CountryId;

	private String Zip;

	private String Country;

	private String AddressLine1;

	private String City;

	private String AddressLine2;

	public String getState()
	{
		return State;
	}

	@JsonProperty("State")
	public void setState(String State)
	{
		this.State = State;
	}

	/**
	 * Uses the get prefix rather than is, unlike the isActive getters in other models here.
	 */
	public boolean getIsActive()
	{
		return IsActive;
	}

	@JsonProperty("IsActive")
	public void setIsActive(boolean IsActive)
	{
		this.IsActive = IsActive;
	}

	public String getCountryId()
	{
		return CountryId;
	}

	@JsonProperty("CountryId")
	public void setCountryId(String CountryId)
	{
		this.CountryId = CountryId;
	}

	public String getZip()
	{
		return Zip;
	}

	@JsonProperty("Zip")
	public void setZip(String Zip)
	{
		this.Zip = Zip;
	}

	public String getCountry()
	{
		return Country;
	}

	@JsonProperty("Country")
	public void setCountry(String Country)
	{
		this.Country = Country;
	}

	public String getAddressLine1()
	{
		return AddressLine1;
	}

	@JsonProperty("AddressLine1")
	public void setAddressLine1(String AddressLine1)
	{
		this.AddressLine1 = AddressLine1;
	}

	public String getCity()
	{
		return City;
	}

	@JsonProperty("City")
	public void setCity(String City)
	{
		this.City = City;
	}

	public String getAddressLine2()
	{
		return AddressLine2;
	}

	@JsonProperty("AddressLine2")
	public void setAddressLine2(String AddressLine2)
	{
		this.AddressLine2 = AddressLine2;
	}

	@Override
	public String toString()
	{
		// Prints the fields in declaration order under the fixed label ClassPojo, with unset
		// strings shown as null.
		return "ClassPojo [State = " + State + ", IsActive = " + IsActive + ", LocationAddressId = " + LocationAddressId + ", CountryId = " + CountryId + ", Zip = " + Zip + ", Country = " + Country + ", AddressLine1 = " + AddressLine1 + ", City = " + City + ", AddressLine2 = " + AddressLine2 + "]";
	}
}

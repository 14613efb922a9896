/*
 * Holds a billing address with a contact name, email and phone, a country code and an address type
 * ID, all as strings, read and set through plain accessors with no JSON annotations or checks.
 */
package com.lanletro.empire.webservices.models;

public class BillingAddress
{
	private String State;

	/**
	 * A string here, unlike the boolean IsActive in Address, so callers must compare text rather
	 * than test a flag, and null means unset.
	 */
	private String IsActive;

	private String ContactName;

	private String ContactEmail;

	private String ContactPhone;

	/**
	 * Stores a country code, where Address stores a country name and ID; nothing here maps one to
	 * the other.
	 */
	private String CountryCode;

	private String Zip;

	private String AddressTypeID;

	private String AddressLine1;

	private String City;

	private String AddressLine2;

	public String getState()
	{
		return State;
	}

	public void setState(String State)
	{
		this.State = State;
	}

	public String getIsActive()
	{
		return IsActive;
	}

	public void setIsActive(String IsActive)
	{
		this.IsActive = IsActive;
	}

	public String getContactName()
	{
		return ContactName;
	}

	public void setContactName(String ContactName)
	{
		this.ContactName = ContactName;
	}

	public String getContactEmail()
	{
		return ContactEmail;
	}

	public void setContactEmail(String ContactEmail)
	{
		this.ContactEmail = ContactEmail;
	}

	public String getContactPhone()
	{
		return ContactPhone;
	}

	public void setContactPhone(String ContactPhone)
	{
		this.ContactPhone = ContactPhone;
	}

	public String getCountryCode()
	{
		return CountryCode;
	}

	public void setCountryCode(String CountryCode)
	{
		this.CountryCode = CountryCode;
	}

	public String getZip()
	{
		return Zip;
	}

	public void setZip(String Zip)
	{
		this.Zip = Zip;
	}

	public String getAddressTypeID()
	{
		return AddressTypeID;
	}

	public void setAddressTypeID(String AddressTypeID)
	{
		this.AddressTypeID = AddressTypeID;
	}

	public String getAddressLine1()
	{
		return AddressLine1;
	}

	public void setAddressLine1(String AddressLine1)
	{
		this.AddressLine1 = AddressLine1;
	}

	public String getCity()
	{
		return City;
	}

	public void setCity(String City)
	{
		this.City = City;
	}

	public String getAddressLine2()
	{
		return AddressLine2;
	}

	public void setAddressLine2(String AddressLine2)
	{
		this.AddressLine2 = AddressLine2;
	}

	@Override
	public String toString()
	{
		// Prints all eleven fields in declaration order under the fixed label ClassPojo, with
		// unset fields shown as null.
		return "ClassPojo [State = " + State + ", IsActive = " + IsActive + ", ContactName = " + ContactName + ", ContactEmail = " + ContactEmail + ", ContactPhone = " + ContactPhone + ", CountryCode = " + CountryCode + ", Zip = " + Zip + ", AddressTypeID = " + AddressTypeID + ", AddressLine1 = " + AddressLine1 + ", City = " + City + ", AddressLine2 = " + AddressLine2 + "]";
	}
}

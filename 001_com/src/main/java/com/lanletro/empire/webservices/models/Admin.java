/*
 * Collects an admin's name and contact fields, user name, site, company, time zone and a password
 * given twice. It is a plain bean with no JSON annotations and no validation; ConfirmPassword is
 * stored beside Password, and nothing here compares the two or checks any format.
 */
package com.lanletro.empire.webservices.models;

public class Admin
{
	private String Phone;

	private String ConfirmPassword;

	private String Password;

	private String EmailAddress;

	private String FirstName;

	private String SiteName;

	private String UserName;

	/**
	 * Kept as a free-form string; no zone parsing or lookup happens here.
	 */
	private String TimeZone;

	private String CompanyName;

	private String LastName;

	public String getPhone()
	{
		return Phone;
	}

	public void setPhone(String Phone)
	{
		this.Phone = Phone;
	}

	public String getConfirmPassword()
	{
		return ConfirmPassword;
	}

	public void setConfirmPassword(String ConfirmPassword)
	{
		this.ConfirmPassword = ConfirmPassword;
	}

	public String getPassword()
	{
		return Password;
	}

	public void setPassword(String Password)
	{
		this.Password = Password;
	}

	public String getEmailAddress()
	{
		return EmailAddress;
	}

	public void setEmailAddress(String EmailAddress)
	{
		this.EmailAddress = EmailAddress;
	}

	public String getFirstName()
	{
		return FirstName;
	}

	public void setFirstName(String FirstName)
	{
		this.FirstName = FirstName;
	}

	public String getSiteName()
	{
		return SiteName;
	}

	public void setSiteName(String SiteName)
	{
		this.SiteName = SiteName;
	}

	public String getUserName()
	{
		return UserName;
	}

	public void setUserName(String UserName)
	{
		this.UserName = UserName;
	}

	public String getTimeZone()
	{
		return TimeZone;
	}

	public void setTimeZone(String TimeZone)
	{
		this.TimeZone = TimeZone;
	}

	public String getCompanyName()
	{
		return CompanyName;
	}

	public void setCompanyName(String CompanyName)
	{
		this.CompanyName = CompanyName;
	}

	public String getLastName()
	{
		return LastName;
	}

	public void setLastName(String LastName)
	{
		this.LastName = LastName;
	}

	@Override
	public String toString()
	{
		// Renders every field, including both password values, so any caller that prints this
		// object outputs them too.
		return "ClassPojo [Phone = " + Phone + ", ConfirmPassword = " + ConfirmPassword + ", Password = " + Password + ", EmailAddress = " + EmailAddress + ", FirstName = " + FirstName + ", SiteName = " + SiteName + ", UserName = " + UserName + ", TimeZone = " + TimeZone + ", CompanyName = " + CompanyName + ", LastName = " + LastName + "]";
	}
}

/*
 * Holds strings for a person credential's type, template, template data, value, ID, person and
 * device model, with an active flag. Only PersonId and IsActive carry explicit JSON names, so the
 * other fields take whatever names the mapper derives from their accessors.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AddNewCredentialBody
{
	private String PersonCredentialType;

	private String DeviceModelName;

	private String PersonCredentialTemplateData;

	private String PersonId;

	/**
	 * A primitive, so it reads false until it is set.
	 */
	private boolean IsActive;

	private String PersonCredentialTemplate;

	private String PersonCredentialId;

	private String PersonCredentialValue;

	public String getDeviceModelName()
	{
		return DeviceModelName;
	}

	/**
	 * The parameter is lower-case, so the field is assigned without this.
	 */
	public void setDeviceModelName(String deviceModelName)
	{
		DeviceModelName = deviceModelName;
	}

	public String getPersonCredentialType()
	{
		return PersonCredentialType;
	}

	public void setPersonCredentialType(String PersonCredentialType)
	{
		this.PersonCredentialType = PersonCredentialType;
	}

	public String getPersonCredentialTemplateData()
	{
		return PersonCredentialTemplateData;
	}

	public void setPersonCredentialTemplateData(String PersonCredentialTemplateData)
	{
		this.PersonCredentialTemplateData = PersonCredentialTemplateData;
	}

	public String getPersonId()
	{
		return PersonId;
	}

	@JsonProperty("PersonId")
	public void setPersonId(String PersonId)
	{
		this.PersonId = PersonId;
	}

	/**
	 * Both accessors name the key IsActive; without that, Jackson would derive the name active
	 * from isActive and setActive.
	 */
	@JsonProperty("IsActive")
	public boolean isActive()
	{
		return IsActive;
	}

	@JsonProperty("IsActive")
	public void setActive(boolean Active)
	{
		IsActive = Active;
	}

	public String getPersonCredentialTemplate()
	{
		return PersonCredentialTemplate;
	}

	public void setPersonCredentialTemplate(String PersonCredentialTemplate)
	{
		this.PersonCredentialTemplate = PersonCredentialTemplate;
	}

	public String getPersonCredentialId()
	{
		return PersonCredentialId;
	}

	public void setPersonCredentialId(String PersonCredentialId)
	{
		this.PersonCredentialId = PersonCredentialId;
	}

	public String getPersonCredentialValue()
	{
		return PersonCredentialValue;
	}

	public void setPersonCredentialValue(String PersonCredentialValue)
	{
		this.PersonCredentialValue = PersonCredentialValue;
	}

	@Override
	public String toString()
	{
		// Lists six of the eight fields; DeviceModelName and PersonCredentialId are left out of
		// the text.
		return "ClassPojo [PersonCredentialType = " + PersonCredentialType + ", PersonCredentialTemplateData = " + PersonCredentialTemplateData + ", PersonId = " + PersonId + ", IsActive = " + IsActive + ", PersonCredentialTemplate = " + PersonCredentialTemplate + ", PersonCredentialValue = " + PersonCredentialValue + "]";
	}
}

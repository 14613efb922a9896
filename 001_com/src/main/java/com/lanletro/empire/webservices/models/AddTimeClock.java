/*
 * Holds a time clock's device ID, tag, previous tag, model number and active flag together with a
 * nested Response object. Jackson sets most fields through setters bound to their exact JSON keys
 * and skips keys it does not recognise.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddTimeClock
{

	private String DeviceID;

	/**
	 * A primitive, so it reads false when the JSON omits IsActive.
	 */
	private boolean IsActive;

	private String DeviceTagPrevious;

	/**
	 * Typed with the fully qualified name of the Response class in this package, while the field
	 * itself is also called Response.
	 */
	private com.lanletro.empire.webservices.models.Response Response;

	private String ModelNumber;

	private String DeviceTag;

	public String getDeviceID()
	{
		return DeviceID;
	}

	@JsonProperty("DeviceID")
	public void setDeviceID(String DeviceID)
	{
		this.DeviceID = DeviceID;
	}

	public boolean isActive()
	{
		return IsActive;
	}

	@JsonProperty("IsActive")
	public void setActive(boolean Active)
	{
		IsActive = Active;
	}

	public String getDeviceTagPrevious()
	{
		return DeviceTagPrevious;
	}

	/**
	 * Unlike the other setters here, this one has no JsonProperty annotation, so its key comes
	 * from the mapper's naming of the accessor.
	 */
	public void setDeviceTagPrevious(String DeviceTagPrevious)
	{
		this.DeviceTagPrevious = DeviceTagPrevious;
	}

	public com.lanletro.empire.webservices.models.Response getResponse()
	{
		return Response;
	}

	@JsonProperty("Response")
	public void setResponse(com.lanletro.empire.webservices.models.Response Response)
	{
		this.Response = Response;
	}

	public String getModelNumber()
	{
		return ModelNumber;
	}

	@JsonProperty("ModelNumber")
	public void setModelNumber(String ModelNumber)
	{
		this.ModelNumber = ModelNumber;
	}

	public String getDeviceTag()
	{
		return DeviceTag;
	}

	@JsonProperty("DeviceTag")
	public void setDeviceTag(String DeviceTag)
	{
		this.DeviceTag = DeviceTag;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [DeviceID = " + DeviceID + ", IsActive = " + IsActive + ", DeviceTagPrevious = " + DeviceTagPrevious + ", Response = " + Response + ", ModelNumber = " + ModelNumber + ", DeviceTag = " + DeviceTag + "]";
	}

}

/*
 * Holds an account's string settings plus arrays of Devices and Admins records, read and written
 * only through plain getters and setters with no checks, so any field may be null until it is set.
 */
package com.lanletro.empire.webservices.models;

public class Account
{
	private String ActiveHours;

	private Devices[] Devices;

	private String PricePlanID;

	private String CustomExport;

	private Admins[] Admins;

	private String ExportID;

	public String getActiveHours()
	{
		return ActiveHours;
	}

	public void setActiveHours(String ActiveHours)
	{
		this.ActiveHours = ActiveHours;
	}

	public Devices[] getDevices()
	{
		return Devices;
	}

	public void setDevices(Devices[] Devices)
	{
		this.Devices = Devices;
	}

	public String getPricePlanID()
	{
		return PricePlanID;
	}

	public void setPricePlanID(String PricePlanID)
	{
		this.PricePlanID = PricePlanID;
	}

	public String getCustomExport()
	{
		return CustomExport;
	}

	public void setCustomExport(String CustomExport)
	{
		this.CustomExport = CustomExport;
	}

	public Admins[] getAdmins()
	{
		return Admins;
	}

	public void setAdmins(Admins[] Admins)
	{
		this.Admins = Admins;
	}

	public String getExportID()
	{
		return ExportID;
	}

	public void setExportID(String ExportID)
	{
		this.ExportID = ExportID;
	}

	@Override
	public String toString()
	{
		// Arrays are appended with their default toString, so Devices and Admins show as an array
		// reference rather than their elements; the label is the fixed text ClassPojo, not the
		// class name.
		return "ClassPojo [ActiveHours = " + ActiveHours + ", Devices = " + Devices + ", PricePlanID = " + PricePlanID + ", CustomExport = " + CustomExport + ", Admins = " + Admins + ", ExportID = " + ExportID + "]";
	}
}

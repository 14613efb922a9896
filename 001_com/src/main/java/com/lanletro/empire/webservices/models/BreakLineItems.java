/*
 * Describes one break rule tied to a policy ID and rule ID: its type as both a number and a
 * string, a punch type, pay and auto-break limits split into hours and minutes, a lockout window,
 * paid and deleted markers, and two string arrays, Values and Paths. Jackson binds each setter to
 * its exact JSON key and skips unknown keys. The fields mix primitives with strings, so the
 * numeric and flag fields take defaults when absent while the rest stay null, and nothing here
 * parses, combines or checks them.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BreakLineItems
{
	/**
	 * Values and Paths are kept as received; the setters and getters pass the same array
	 * reference, so a caller holding the array can change this object's contents.
	 */
	private String[] Values;

	private String AutoAfterHours;

	/**
	 * A primitive int, so it stays 0 when the JSON omits LockoutDurationHours, which cannot be
	 * told apart from an explicit 0.
	 */
	private int LockoutDurationHours;

	private String Type;

	private String BreakTypeString;

	private String BreakPunchType;

	/**
	 * The pay limit sits in separate minute and hour strings; the class never adds them up, so a
	 * caller needing one duration must parse both and combine them itself.
	 */
	private String PayUpToMinutes;

	private String PayUpToHours;

	/**
	 * The AutoAfter and AutoSet times are likewise stored as hour and minute strings in separate
	 * fields.
	 */
	private String AutoAfterMinutes;

	private String AutoSetHours;

	private int LockoutDurationMinutes;

	private String PolicyId;

	private String AutoRecurring;

	private String PolicyBreakRuleId;

	/**
	 * A primitive flag that reads false when absent, whereas IsPaid, IsDeleted and AutoRecurring
	 * are strings holding whatever text the JSON sent.
	 */
	private boolean LockoutEnabled;

	private String IsDeleted;

	private String[] Paths;

	private String AutoSetMinutes;

	/**
	 * A numeric break type kept next to BreakTypeString, with no code here keeping the two
	 * consistent.
	 */
	private int BreakType;

	private String IsPaid;

	public String[] getValues()
	{
		return Values;
	}

	@JsonProperty("Values")
	public void setValues(String[] Values)
	{
		this.Values = Values;
	}

	public String getAutoAfterHours()
	{
		return AutoAfterHours;
	}

	@JsonProperty("AutoAfterHours")
	public void setAutoAfterHours(String AutoAfterHours)
	{
		this.AutoAfterHours = AutoAfterHours;
	}

	public String getType()
	{
		return Type;
	}

	@JsonProperty("Type")
	public void setType(String Type)
	{
		this.Type = Type;
	}

	public String getBreakTypeString()
	{
		return BreakTypeString;
	}

	@JsonProperty("BreakTypeString")
	public void setBreakTypeString(String BreakTypeString)
	{
		this.BreakTypeString = BreakTypeString;
	}

	public String getBreakPunchType()
	{
		return BreakPunchType;
	}

	@JsonProperty("BreakPunchType")
	public void setBreakPunchType(String BreakPunchType)
	{
		this.BreakPunchType = BreakPunchType;
	}

	public String getPayUpToMinutes()
	{
		return PayUpToMinutes;
	}

	@JsonProperty("PayUpToMinutes")
	public void setPayUpToMinutes(String PayUpToMinutes)
	{
		this.PayUpToMinutes = PayUpToMinutes;
	}

	public String getPayUpToHours()
	{
		return PayUpToHours;
	}

	@JsonProperty("PayUpToHours")
	public void setPayUpToHours(String PayUpToHours)
	{
		this.PayUpToHours = PayUpToHours;
	}

	public String getAutoAfterMinutes()
	{
		return AutoAfterMinutes;
	}

	@JsonProperty("AutoAfterMinutes")
	public void setAutoAfterMinutes(String AutoAfterMinutes)
	{
		this.AutoAfterMinutes = AutoAfterMinutes;
	}

	public String getAutoSetHours()
	{
		return AutoSetHours;
	}

	@JsonProperty("AutoSetHours")
	public void setAutoSetHours(String AutoSetHours)
	{
		this.AutoSetHours = AutoSetHours;
	}

	public int getLockoutDurationHours()
	{
		return LockoutDurationHours;
	}

	@JsonProperty("LockoutDurationHours")
	public void setLockoutDurationHours(int LockoutDurationHours)
	{
		this.LockoutDurationHours = LockoutDurationHours;
	}

	public int getLockoutDurationMinutes()
	{
		return LockoutDurationMinutes;
	}

	@JsonProperty("LockoutDurationMinutes")
	public void setLockoutDurationMinutes(int LockoutDurationMinutes)
	{
		this.LockoutDurationMinutes = LockoutDurationMinutes;
	}

	public String getPolicyId()
	{
		return PolicyId;
	}

	@JsonProperty("PolicyId")
	public void setPolicyId(String PolicyId)
	{
		this.PolicyId = PolicyId;
	}

	public String getAutoRecurring()
	{
		return AutoRecurring;
	}

	@JsonProperty("AutoRecurring")
	public void setAutoRecurring(String AutoRecurring)
	{
		this.AutoRecurring = AutoRecurring;
	}

	public String getPolicyBreakRuleId()
	{
		return PolicyBreakRuleId;
	}

	@JsonProperty("PolicyBreakRuleId")
	public void setPolicyBreakRuleId(String PolicyBreakRuleId)
	{
		this.PolicyBreakRuleId = PolicyBreakRuleId;
	}

	public boolean isLockoutEnabled()
	{
		return LockoutEnabled;
	}

	@JsonProperty("LockoutEnabled")
	public void setLockoutEnabled(boolean LockoutEnabled)
	{
		this.LockoutEnabled = LockoutEnabled;
	}

	public String getIsDeleted()
	{
		return IsDeleted;
	}

	@JsonProperty("IsDeleted")
	public void setIsDeleted(String IsDeleted)
	{
		this.IsDeleted = IsDeleted;
	}

	public String[] getPaths()
	{
		return Paths;
	}

	@JsonProperty("Paths")
	public void setPaths(String[] Paths)
	{
		this.Paths = Paths;
	}

	public String getAutoSetMinutes()
	{
		return AutoSetMinutes;
	}

	@JsonProperty("AutoSetMinutes")
	public void setAutoSetMinutes(String AutoSetMinutes)
	{
		this.AutoSetMinutes = AutoSetMinutes;
	}

	public int getBreakType()
	{
		return BreakType;
	}

	@JsonProperty("BreakType")
	public void setBreakType(int BreakType)
	{
		this.BreakType = BreakType;
	}

	public String getIsPaid()
	{
		return IsPaid;
	}

	@JsonProperty("IsPaid")
	public void setIsPaid(String IsPaid)
	{
		this.IsPaid = IsPaid;
	}

	@Override
	public String toString()
	{
		// Appends Values and Paths with the default array toString, so the output shows an array
		// reference, not the strings inside.
		return "ClassPojo [Values = " + Values + ", AutoAfterHours = " + AutoAfterHours + ", LockoutDurationHours = " + LockoutDurationHours + ", Type = " + Type + ", BreakTypeString = " + BreakTypeString + ", BreakPunchType = " + BreakPunchType + ", PayUpToMinutes = " + PayUpToMinutes + ", PayUpToHours = " + PayUpToHours + ", AutoAfterMinutes = " + AutoAfterMinutes + ", AutoSetHours = " + AutoSetHours
				+ ", LockoutDurationMinutes = " + LockoutDurationMinutes + ", PolicyId = " + PolicyId + ", AutoRecurring = " + AutoRecurring + ", PolicyBreakRuleId = " + PolicyBreakRuleId + ", LockoutEnabled = " + LockoutEnabled + ", IsDeleted = " + IsDeleted + ", Paths = " + Paths + ", AutoSetMinutes = " + AutoSetMinutes + ", BreakType = " + BreakType + ", IsPaid = " + IsPaid
				+ "]";
	}
}

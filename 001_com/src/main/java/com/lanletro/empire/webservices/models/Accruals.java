/*
 * Carries one accrual entry, tying a pay code and accrual rule to its balances, with every figure
 * kept as a string. Jackson skips unknown JSON keys when reading it, and nothing here parses,
 * totals or checks the balances against each other.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Accruals
{
	private String HoursUsed;

	private String PayCodeId;

	private String PayCode;

	/**
	 * Balances stay as text, so a caller doing arithmetic must parse them and handle null or
	 * non-numeric values itself.
	 */
	private String AvailableBalance;

	private String AccrualRuleId;

	private String TotalBalance;

	private String PendingAccrual;

	public String getHoursUsed()
	{
		return HoursUsed;
	}

	/**
	 * The parameter is lower-case, so it does not shadow the field and the assignment needs no
	 * this prefix; the same holds for every setter here.
	 */
	public void setHoursUsed(String hoursUsed)
	{
		HoursUsed = hoursUsed;
	}

	public String getPayCodeId()
	{
		return PayCodeId;
	}

	public void setPayCodeId(String payCodeId)
	{
		PayCodeId = payCodeId;
	}

	public String getPayCode()
	{
		return PayCode;
	}

	public void setPayCode(String payCode)
	{
		PayCode = payCode;
	}

	public String getAvailableBalance()
	{
		return AvailableBalance;
	}

	public void setAvailableBalance(String availableBalance)
	{
		AvailableBalance = availableBalance;
	}

	public String getAccrualRuleId()
	{
		return AccrualRuleId;
	}

	public void setAccrualRuleId(String accrualRuleId)
	{
		AccrualRuleId = accrualRuleId;
	}

	public String getTotalBalance()
	{
		return TotalBalance;
	}

	public void setTotalBalance(String totalBalance)
	{
		TotalBalance = totalBalance;
	}

	public String getPendingAccrual()
	{
		return PendingAccrual;
	}

	public void setPendingAccrual(String pendingAccrual)
	{
		PendingAccrual = pendingAccrual;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [HoursUsed = " + HoursUsed + ", PayCodeId = " + PayCodeId + ", PayCode = " + PayCode + ", AvailableBalance = " + AvailableBalance + ", AccrualRuleId = " + AccrualRuleId + ", TotalBalance = " + TotalBalance + ", PendingAccrual = " + PendingAccrual + "]";
	}
}

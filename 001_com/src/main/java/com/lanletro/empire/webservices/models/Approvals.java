/*
 * Records one timecard approval: the timecard, the approving person, a status, a note and the time
 * the status changed, all as strings. Jackson skips unknown JSON keys when reading it, and the
 * setters take lower-case parameters, so they assign fields without this.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Approvals
{
	/**
	 * Kept as the raw text received; nothing here parses it or converts it to a time value, so
	 * formatting and zone handling fall to the caller.
	 */
	private String StatusUpdateTimeUTC;

	private String ApproverPersonId;

	private String TimecardId;

	private String Note;

	private String TimecardApprovalId;

	/**
	 * A string rather than a flag or enum, so this class does not fix the allowed values.
	 */
	private String ApprovedStatus;

	public String getStatusUpdateTimeUTC()
	{
		return StatusUpdateTimeUTC;
	}

	public void setStatusUpdateTimeUTC(String statusUpdateTimeUTC)
	{
		StatusUpdateTimeUTC = statusUpdateTimeUTC;
	}

	public String getApproverPersonId()
	{
		return ApproverPersonId;
	}

	public void setApproverPersonId(String approverPersonId)
	{
		ApproverPersonId = approverPersonId;
	}

	public String getTimecardId()
	{
		return TimecardId;
	}

	public void setTimecardId(String timecardId)
	{
		TimecardId = timecardId;
	}

	public String getNote()
	{
		return Note;
	}

	public void setNote(String note)
	{
		Note = note;
	}

	public String getTimecardApprovalId()
	{
		return TimecardApprovalId;
	}

	public void setTimecardApprovalId(String timecardApprovalId)
	{
		TimecardApprovalId = timecardApprovalId;
	}

	public String getApprovedStatus()
	{
		return ApprovedStatus;
	}

	public void setApprovedStatus(String approvedStatus)
	{
		ApprovedStatus = approvedStatus;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [StatusUpdateTimeUTC = " + StatusUpdateTimeUTC + ", ApproverPersonId = " + ApproverPersonId + ", TimecardId = " + TimecardId + ", Note = " + Note + ", TimecardApprovalId = " + TimecardApprovalId + ", ApprovedStatus = " + ApprovedStatus + "]";
	}
}

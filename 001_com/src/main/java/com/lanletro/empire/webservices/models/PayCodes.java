/*
 * Holds one pay-code line from JSON: the code, a pay value, a time value and a formatted time-span
 * text, all as strings.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class PayCodes {
	private String FormattedTimeSpanText;
	private String time;
	private String Pay;
	private String PayCode;
	
	public String getFormattedTimeSpanText() {
		return FormattedTimeSpanText;
	}
	@JsonProperty("FormattedTimeSpanText")
	public void setFormattedTimeSpanText(String formattedTimeSpanText) {
		FormattedTimeSpanText = formattedTimeSpanText;
	}
	public String getTime() {
		return time;
	}
	/**
	 * The JSON key is a lowercase "time", unlike the capitalized keys of the other fields. A
	 * capitalized "Time" would fall to ignoreUnknown and leave this null.
	 */
	@JsonProperty("time")
	public void setTime(String time) {
		this.time = time;
	}
	public String getPay() {
		return Pay;
	}
	@JsonProperty("Pay")
	public void setPay(String pay) {
		Pay = pay;
	}
	public String getPayCode() {
		return PayCode;
	}
	@JsonProperty("PayCode")
	public void setPayCode(String payCode) {
		PayCode = payCode;
	}

	@Override
	public String toString() {
		return "ClassPojo [FormattedTimeSpanText = " + FormattedTimeSpanText + ", time = "
				+ time + ", Pay = " + Pay + ", PayCode = " + PayCode + "]";
	}
}

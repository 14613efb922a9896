/*
 * Carries a List of TimeZoneItem entries; the setter keeps the given list reference and the field
 * is null until set.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.TimeZoneItem;

import java.util.List;

public class TimeZoneEvent implements Event {
	List<TimeZoneItem> timeZoneList;

	public List<TimeZoneItem> getTimeZoneList() {
		return timeZoneList;
	}

	public void setTimeZoneList(List<TimeZoneItem> timeZoneList) {
		this.timeZoneList = timeZoneList;
	}
	
	

}

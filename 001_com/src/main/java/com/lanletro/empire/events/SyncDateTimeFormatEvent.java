/*
 * Carries no data; its type alone is the signal.
 */
package com.lanletro.empire.events;

public class SyncDateTimeFormatEvent implements Event {

	public SyncDateTimeFormatEvent()
	{

	}
}

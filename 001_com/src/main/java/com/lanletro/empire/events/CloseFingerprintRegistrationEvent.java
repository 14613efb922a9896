/*
 * An Event with no fields, so its class alone is the message.
 */
package com.lanletro.empire.events;

public class CloseFingerprintRegistrationEvent implements Event{
	public CloseFingerprintRegistrationEvent(){}
}

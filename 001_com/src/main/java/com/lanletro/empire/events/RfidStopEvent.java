package com.lanletro.empire.events;

/**
 * 
 * Event, when the RFID should be stopped.
 *
 */
public class RfidStopEvent implements Event {

}

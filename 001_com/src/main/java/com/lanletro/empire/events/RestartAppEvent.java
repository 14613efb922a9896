package com.lanletro.empire.events;

/**
 * Event which indicates that the application should be restarted.
 *
 */
public class RestartAppEvent implements Event {

}

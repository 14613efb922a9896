package com.lanletro.empire.events;

/**
 * The network settings were changed.
 */
public class NetworkChangedEvent implements Event {
}

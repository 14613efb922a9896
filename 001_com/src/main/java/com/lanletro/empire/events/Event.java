package com.lanletro.empire.events;

/**
 * Marker interface for application events.
 */
public interface Event {
}

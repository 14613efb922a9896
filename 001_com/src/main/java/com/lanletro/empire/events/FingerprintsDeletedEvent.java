/*
 * Marker event with no fields; its type alone carries the signal.
 */
package com.lanletro.empire.events;

public class FingerprintsDeletedEvent implements Event {
}

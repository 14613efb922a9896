package com.lanletro.empire.events;

/**
 * Event used as a generic signal that a sound should be played.
 *
 */
public class PlaySoundEvent implements Event {

}

/*
 * Carries no fields; receiving its type is the whole message.
 */
package com.lanletro.empire.events;

public class SyncTemplatesResponseEvent implements Event{

}

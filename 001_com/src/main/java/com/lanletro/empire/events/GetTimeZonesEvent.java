/*
 * Time zone request with no fields; its type is the message.
 */
package com.lanletro.empire.events;

public class GetTimeZonesEvent implements Event {

    public GetTimeZonesEvent() {
    }
}

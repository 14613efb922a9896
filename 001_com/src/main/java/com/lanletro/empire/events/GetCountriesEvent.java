/*
 * Request for countries. It has no fields, so its type is the whole message.
 */
package com.lanletro.empire.events;

public class GetCountriesEvent implements Event {

    public GetCountriesEvent() {
    }
}

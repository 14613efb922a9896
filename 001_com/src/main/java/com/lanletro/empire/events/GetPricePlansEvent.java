/*
 * Request for price plans. It carries no data beyond its type.
 */
package com.lanletro.empire.events;

public class GetPricePlansEvent implements Event {

    public GetPricePlansEvent() {
    }
}

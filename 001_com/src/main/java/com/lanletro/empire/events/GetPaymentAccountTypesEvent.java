package com.lanletro.empire.events;

/**
 * Request to get the payment account types
 */

public class GetPaymentAccountTypesEvent implements Event {


    /**
     * No fields; the event type alone requests the account types.
     */
    public GetPaymentAccountTypesEvent() {
    }


}

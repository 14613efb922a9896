/*
 * An Event holding a call type from its nested enum; it starts as UPDATE_TIME, and the setter can
 * switch it to PIN_PUNCH.
 */
package com.lanletro.empire.events;

public class CallUpdateTimeEvent implements Event {

    private WebserviceCallType callType = WebserviceCallType.UPDATE_TIME;
    private enum WebserviceCallType{
        UPDATE_TIME,
        PIN_PUNCH
    }
    public WebserviceCallType getWebserviceCallType() {
        return callType;
    }
    public void setWebServiceCallType(WebserviceCallType callType) {
        this.callType = callType;
    }

}

/*
 * Requests a person's time card summary, combining the request model with a pay period and a flag
 * marking device-originated requests. Each value is an independent holder set through its own
 * setter.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.model.PayPeriod;
import com.lanletro.empire.models.TimeCardSummaryForPersonRequest;

/**
 * To get Time Card Summary For Person.
 */

public class GetTimeCardSummaryForPersonRequestEvent implements Event {

    private TimeCardSummaryForPersonRequest request;

    private PayPeriod payPeriodType;

    /**
     * Defaults to false, so isDeviceRequest returns false unless setDeviceRequest(true) is called.
     */
    private boolean deviceRequest;


    public TimeCardSummaryForPersonRequest getRequest() {
        return request;
    }

    public void setRequest(TimeCardSummaryForPersonRequest request) {
        this.request = request;
    }

    public PayPeriod getPayPeriodType() {
        return payPeriodType;
    }

    public void setPayPeriodType(PayPeriod payPeriodType) {
        this.payPeriodType = payPeriodType;
    }

    public boolean isDeviceRequest() {
        return deviceRequest;
    }

    public void setDeviceRequest(boolean deviceRequest) {
        this.deviceRequest = deviceRequest;
    }
}

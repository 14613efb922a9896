package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Billing address and payment of a new account.
 */
public class Billing {

    @JsonProperty("BillingAddress")
    private BillingAddress billingAddress;
    @JsonProperty("Payment")
    private Payment payment;

    public BillingAddress getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(BillingAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }
}

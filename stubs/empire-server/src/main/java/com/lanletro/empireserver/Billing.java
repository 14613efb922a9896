package com.lanletro.empireserver;

/**
 * Stand-in for the payment processor that a new account's first charge goes to. It moves no
 * money and declines every charge ("unpaid") unless {@link #setPaid(boolean)} was called with
 * true, which only a test does for itself.
 */
public final class Billing {

    private volatile boolean paid;

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Charges the first month of a new account; true when paid. */
    boolean charge(long amount) {
        return paid;
    }
}

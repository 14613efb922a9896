/*
 * Selects the current or the previous pay period.
 */
package com.lanletro.empire.model;

public enum PayPeriod {
    CURRENT,
    PREVIOUS
}

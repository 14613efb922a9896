/*
 * Names five sign-up steps that match the five parts held by NewAccountSignUpDetails.
 */
package com.lanletro.empire.models;

public enum NewAccountSignUpEvents {

    AccountInfo,
    TimeClock,
    AdminInfo,
    PlanInfo,
    BillingInfo
}

/*
 * Holds the five parts of a new-account sign-up (account, time clock, administrator, plan and
 * billing) as plain fields, each with a getter and setter. No field is initialised, so each getter
 * returns null until its setter has run. Nothing checks that every part is present, and nothing
 * enforces an order for filling them in.
 */
package com.lanletro.empire.models;

public class NewAccountSignUpDetails {

    /**
     * These fields are package-private, so other classes in this package can read or write them
     * directly without going through the setters.
     */
    AccountInformation accountInformation;
    TimeClockInformation timeClockInformation;
    AdministratorInformation administratorInformation;
    PlanInformation planInformation;
    BillingInfo billingInfo;


    public AccountInformation getAccountInformation() {
        return accountInformation;
    }

    public void setAccountInformation(AccountInformation accountInformation) {
        this.accountInformation = accountInformation;
    }

    public TimeClockInformation getTimeClockInformation() {
        return timeClockInformation;
    }

    public void setTimeClockInformation(TimeClockInformation timeClockInformation) {
        this.timeClockInformation = timeClockInformation;
    }

    public AdministratorInformation getAdministratorInformation() {
        return administratorInformation;
    }

    public void setAdministratorInformation(AdministratorInformation administratorInformation) {
        this.administratorInformation = administratorInformation;
    }

    public PlanInformation getPlanInformation() {
        return planInformation;
    }

    public void setPlanInformation(PlanInformation planInformation) {
        this.planInformation = planInformation;
    }

    public BillingInfo getBillingInfo() {
        return billingInfo;
    }

    public void setBillingInfo(BillingInfo billingInfo) {
        this.billingInfo = billingInfo;
    }


}

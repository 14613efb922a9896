package com.lanletro.empire.models;

/**
 * The account's state as the server last reported it.
 */
public class AccountStatus {
    private final boolean accountActive;
    private final boolean accountShouldBePurged;
    private final String inactivatedDate;

    public AccountStatus(Boolean isActive, Boolean shouldBePurged, String inactivatedDate) {
        this.accountActive = isActive;
        this.accountShouldBePurged = shouldBePurged;
        this.inactivatedDate = inactivatedDate;
    }

    public boolean isAccountActive() {
        return accountActive;
    }

    public boolean isAccountShouldBePurged() {
        return accountShouldBePurged;
    }

    public String getInactivatedDate() {
        return inactivatedDate;
    }
}

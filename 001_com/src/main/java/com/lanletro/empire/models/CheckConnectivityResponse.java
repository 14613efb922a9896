package com.lanletro.empire.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the connectivity check. IsActive tells whether the device tag is linked to an account.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckConnectivityResponse {

    @JsonProperty("Success")
    private boolean success;
    @JsonProperty("IsActive")
    private boolean isActive;
    @JsonProperty("CompanyName")
    private String companyName;
    @JsonProperty("SiteName")
    private String siteName;
    @JsonProperty("DeviceID")
    private String deviceID;
    @JsonProperty("TimeZone")
    private String timeZone;
    @JsonProperty("CurrentUTCTime")
    private String currentUTCTime;
    @JsonProperty("AccountIsActive")
    private boolean accountIsActive;
    @JsonProperty("AccountShouldBePurged")
    private boolean accountShouldBePurged;
    @JsonProperty("AccountInactivatedDate")
    private String accountInactivatedDate;

    public boolean isSuccess() {
        return success;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getCurrentUTCTime() {
        return currentUTCTime;
    }

    public boolean isAccountIsActive() {
        return accountIsActive;
    }

    public boolean isAccountShouldBePurged() {
        return accountShouldBePurged;
    }

    public String getAccountInactivatedDate() {
        return accountInactivatedDate;
    }
}

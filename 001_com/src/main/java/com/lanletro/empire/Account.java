package com.lanletro.empire;

/**
 * The one account this clock belongs to; AccountDaoController reads the first row.
 */
public class Account {
    private Long id;
    private String Account_id;
    private String SiteName;
    private String CompanyName;
    private Boolean AccountIsActive;
    private Boolean AccountShouldBePurged;
    private String AccountInactivatedDate;

    public Account() {
    }

    public Account(Long id) {
        this.id = id;
    }

    public Account(Long id, String Account_id, String SiteName, String CompanyName, Boolean AccountIsActive, Boolean AccountShouldBePurged, String AccountInactivatedDate) {
        this.id = id;
        this.Account_id = Account_id;
        this.SiteName = SiteName;
        this.CompanyName = CompanyName;
        this.AccountIsActive = AccountIsActive;
        this.AccountShouldBePurged = AccountShouldBePurged;
        this.AccountInactivatedDate = AccountInactivatedDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount_id() {
        return Account_id;
    }

    public void setAccount_id(String Account_id) {
        this.Account_id = Account_id;
    }

    public String getSiteName() {
        return SiteName;
    }

    public void setSiteName(String SiteName) {
        this.SiteName = SiteName;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public Boolean getAccountIsActive() {
        return AccountIsActive;
    }

    public void setAccountIsActive(Boolean AccountIsActive) {
        this.AccountIsActive = AccountIsActive;
    }

    public Boolean getAccountShouldBePurged() {
        return AccountShouldBePurged;
    }

    public void setAccountShouldBePurged(Boolean AccountShouldBePurged) {
        this.AccountShouldBePurged = AccountShouldBePurged;
    }

    public String getAccountInactivatedDate() {
        return AccountInactivatedDate;
    }

    public void setAccountInactivatedDate(String AccountInactivatedDate) {
        this.AccountInactivatedDate = AccountInactivatedDate;
    }

}

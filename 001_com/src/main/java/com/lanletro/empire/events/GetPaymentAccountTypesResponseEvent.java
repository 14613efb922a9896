/*
 * Carries the payment account type list answering GetPaymentAccountTypesEvent. The list is kept by
 * reference, so later changes to it show through the getter.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.AccountTypes;

import java.util.List;

/**
 * response of {@link GetPaymentAccountTypesEvent}
 */

public class GetPaymentAccountTypesResponseEvent implements Event {

    private List<AccountTypes> accountTypeList;

    public List<AccountTypes> getAccountTypeList() {
        return accountTypeList;
    }

    public void setAccountTypeList(List<AccountTypes> accountTypeList) {
        this.accountTypeList = accountTypeList;
    }
}

/*
 * Declares the contract between a multi-page account sign-up screen and the object that drives it.
 * The outer interface holds what the screen can show or report, and the nested handler interface
 * holds the calls the screen makes back. A handler is attached through addHandlerToView. After
 * that the handler takes requests such as getStates for a chosen country, and the lists it fetches
 * come back through setters such as setCountries, setStates and setPricingPlan. Page movement uses
 * gotoNextPage, gotoPage and getCurrentPage, so the current page can be read before deciding what
 * to load.
 */
package com.lanletro.empire.views;

import com.lanletro.empire.models.AccountInformation;
import com.lanletro.empire.models.AdminInfo;
import com.lanletro.empire.models.AdministratorInformation;
import com.lanletro.empire.models.BillingInfo;
import com.lanletro.empire.models.PayPlan;
import com.lanletro.empire.models.PaymentInfo;
import com.lanletro.empire.models.PlanInformation;
import com.lanletro.empire.models.States;
import com.lanletro.empire.models.TimeClock;
import com.lanletro.empire.models.TimeClockInformation;
import com.lanletro.empire.webservices.models.AccountTypes;
import com.lanletro.empire.webservices.models.Countries;
import com.lanletro.empire.webservices.models.TimeZoneItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface NewAccountSignUpView extends BaseView{

    void addHandlerToView(NewAccountSignUpHandler view);

    void setAccountTypes(List<AccountTypes> accountTypeList);

    void gotoNextPage();

    void setAccountType(String itemSelected);

    List<String> getAccountTypesList();

    AccountInformation getCompanyInfo();

    void setCountries(List<Countries> countryList);

    void setCountry(String itemSelected);

    void setStates(List<States> stateList);

    void setState(String itemSelected);

    void gotoPage(int pageNum);

    AdminInfo getCompanyAdminInfo();

    int getCurrentPage();

    void setPricingPlan(List<PayPlan> payPlans);

    void showError(String errorMessage);

    void setPaymentYearExpiry(String selectedItem);

    void setPaymentMonthExpiry(String selectedItem);

    /**
     * Validation errors arrive as a map from a key string to a list of messages, so one key can
     * carry several messages at once.
     */
    void showValidationResponse(HashMap<String, ArrayList<String>> errors, boolean b);

    void setTimeZone(String selectedItem);

    TimeClock getNewTimeClockInfo();

    void setDeviceId(String deviceId);

    TimeClock getTimeClockInfo();

    AdminInfo getAddNewCompanyAdminInfo();

    interface NewAccountSignUpHandler {

        void getStates(String countrySelected);

        void getCountries();

        void resetLastPage();

        void showSupport();

        List<AccountTypes> getEftTypes();

        void getPricing();

        void setPaymentInfo(PaymentInfo paymentInfo);

        void getCompanyDetails();

        void getCompanyInfo();

        void getAccountTypes();

        void showAccountTypes();

        AccountInformation getAccountInformation();

        ArrayList<AdminInfo> getAdminList();

        void addNewAdmin();

        void updateAdminList(ArrayList<AdminInfo> admins);

        void addAllAdmins();

        void showTimeZone();

        void getTimeZones();

        void setTimeClock(String timeCardInfo);

        void getDeviceId();

        void onTimeClockInfoButtonClicked();

        void addNewTimeClock();

        void updateTimeClockList(ArrayList<TimeClock> timeClocks);

        void addAllTimeClocks();

        void getSelectedPlan();

        ArrayList<TimeClock> getTimeClock();

        void setSelectedPlan(PayPlan selectedPlan);

        void showCountries();

        void showState();

        PlanInformation getSelectedPlanInformation();

        void showPaymentCreditCardMonthExpiry();

        void showPaymentCreditCardYearExpiry();

        BillingInfo getBillingInformation();

        /**
         * Every argument here and in setBillingInfo is a String, so the compiler cannot catch a
         * swapped order. Callers must keep the declared sequence, for example country, address,
         * address2, city, state and then zip.
         */
        void setBillingUserDetails(String firstName, String lastName, String emailId, String phoneNumber);

        void setBillingInfo(String country, String address, String address2, String city, String state, String zip);

        /**
         * The int is a position, so it must index the same ordering that getAdminList returns.
         * getAdminInfoEditPage also returns an int, which has the type gotoPage accepts.
         */
        void onEditAdminInfo(int position);

        int getAdminInfoEditPage();

        AdministratorInformation getAdministrativeInformation();

        int getTimeClockEditPage();

        void onTimeClockEdit(int position);

        TimeClockInformation getTimeClockInfo();

        List<TimeZoneItem> getTimeZoneList();

        void showReviewSignUpPage();
    }
}

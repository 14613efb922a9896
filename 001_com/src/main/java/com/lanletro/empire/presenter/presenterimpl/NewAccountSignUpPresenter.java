/*
 * Runs a multi-page new-account sign-up wizard as the presenter between a NewAccountSignUpView and
 * an event bus reached through PresenterFactory. The view calls the anonymous handler, whose
 * methods read a page's input, show progress and publish either a lookup request or a
 * ValidateItemEvent. Replies arrive later in handleEvents, which hides progress, stores lists and
 * sets one validity flag per confirmed field. When all flags a page needs are true, an
 * on...Validated method stores that page's data and moves the view on, or publishes the review
 * page for sections being edited. All pages share the flags, so each page clears them before
 * sending, and time zones must be loaded before clocks or admins are validated.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.util.Log;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.GetCountriesEvent;
import com.lanletro.empire.events.GetCountriesResponseEvent;
import com.lanletro.empire.events.GetPaymentAccountTypesEvent;
import com.lanletro.empire.events.GetPaymentAccountTypesResponseEvent;
import com.lanletro.empire.events.GetPricePlansEvent;
import com.lanletro.empire.events.GetStatesEvent;
import com.lanletro.empire.events.GetStatesResponseEvent;
import com.lanletro.empire.events.GetTimeZonesEvent;
import com.lanletro.empire.events.NewAccountReviewDetailsEvent;
import com.lanletro.empire.events.NewAccountSignupEditEvent;
import com.lanletro.empire.events.PricePlanResponseEvent;
import com.lanletro.empire.events.ProgressEvent;
import com.lanletro.empire.events.SupportEvent;
import com.lanletro.empire.events.TimeZoneEvent;
import com.lanletro.empire.events.ValidateItemEvent;
import com.lanletro.empire.events.ValidateItemResponseEvent;
import com.lanletro.empire.listeners.PopupItemSelectedListener;
import com.lanletro.empire.models.AccountInformation;
import com.lanletro.empire.models.AdminInfo;
import com.lanletro.empire.models.AdministratorInformation;
import com.lanletro.empire.models.BillingInfo;
import com.lanletro.empire.models.CreditCardInfo;
import com.lanletro.empire.models.ECheckInfo;
import com.lanletro.empire.models.NewAccountPageList;
import com.lanletro.empire.models.NewAccountSignUpDetails;
import com.lanletro.empire.models.NewAccountSignUpEvents;
import com.lanletro.empire.models.PayPlan;
import com.lanletro.empire.models.PaymentInfo;
import com.lanletro.empire.models.PlanInformation;
import com.lanletro.empire.models.States;
import com.lanletro.empire.models.TimeClock;
import com.lanletro.empire.models.TimeClockInformation;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.popups.ItemSelectorPopup;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.utils.DateUtils;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.NewAccountReviewView;
import com.lanletro.empire.views.NewAccountSignUpView;
import com.lanletro.empire.webservices.models.AccountTypes;
import com.lanletro.empire.webservices.models.Countries;
import com.lanletro.empire.webservices.models.TimeZoneItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class NewAccountSignUpPresenter extends BasePresenter {
    /**
     * Plan chosen on the pricing page; setSelectedPlan also copies it into planInformation, and
     * getSelectedPlan() exposes it outside the handler.
     */
    public PayPlan selectedPlan = null;
    /**
     * Set by addViewToPresenter; many paths check it for null before touching the page.
     */
    NewAccountSignUpView view;
    /**
     * Aggregate handed to the review page; showReviewPage fills it and a NewAccountSignupEditEvent
     * replaces it wholesale.
     */
    NewAccountSignUpDetails signUpDetails = new NewAccountSignUpDetails();
    /**
     * Clocks gathered on the time clock pages: index 0 holds the clock from the first time clock
     * page, and later entries come from the add page.
     */
    ArrayList<TimeClock> timeClockList = new ArrayList<>();
    /**
     * Admins gathered on the admin pages, using the same scheme as timeClockList: index 0 comes
     * from the first admin page.
     */
    ArrayList<AdminInfo> adminList = new ArrayList<>();
    private List<PayPlan> pricingPlanList;
    /**
     * Display names built from countryList in the same order, for the country picker.
     */
    private List<String> countries;
    private List<Countries> countryList;
    /**
     * State names in the same order as statesList, fed to the state picker.
     */
    private ArrayList<String> states;
    private List<TimeZoneItem> timeZoneItemList;
    /**
     * Time zone names taken from timeZoneItemList; the pickers show these, and validation maps a
     * chosen name back to its item ID.
     */
    private List<String> timezoneList;
    /**
     * Admin read from the current admin page and held until its validation reply completes.
     */
    private AdminInfo adminInfo;
    /**
     * Clock read from the current time clock page and held until its validation reply completes.
     */
    private TimeClock timeClock;
    private List<States> statesList;
    /**
     * Account type names in the same order as accountTypes, so a picker position indexes both
     * lists alike.
     */
    private List<String> accountTypesList;
    private List<AccountTypes> accountTypes;
    //region Signup Details Objects
    private AccountInformation accountInformation = null;
    /**
     * Per-section results of the wizard. Each carries an edit-mode flag, and once handleEditSignup
     * sets it, the save paths that read the flag go back to the review page.
     */
    private TimeClockInformation timeClockInformation = null;
    private AdministratorInformation administratorInformation = null;
    private PlanInformation planInformation = null;
    private BillingInfo billingInfo = null;
    /**
     * Option lists for the card expiry pickers, rebuilt each time a picker opens.
     */
    private List<String> paymentCreditCardYearList = null;
    private List<String> paymentCreditCardMonthList = null;
    /**
     * Device tag read from the local database by getDeviceIdFromDb.
     */
    private String defaultDeviceId = null;
    //region Edit Detail Page References
    private int timeClockEditPage = 0;
    /**
     * Index of the list entry being edited. It is set when an edit starts and kept afterwards, so
     * the next save checks the entry at this index for its edit flag to choose between replacing
     * and appending.
     */
    private int adminInfoEditPage = 0;
    //endregion
    //region Validation objects
    private boolean isDealerIdValid = false;
    /**
     * One flag per server-side field. A flag turns true only when a successful validation reply
     * names that field, and a page advances when all of its flags are true. Flags persist across
     * replies, so a page that sends two requests, as the company page does, completes on whichever
     * reply arrives last.
     */
    private boolean isSiteUrlValid = false;
    private boolean isCompanyNameValid = false;
    private boolean isDeviceNameValid = false;
    private boolean isDeviceTagValid = false;
    /**
     * Starts true and resetValidationFields keeps it true, so the time clock checks do not wait
     * for a TimeZone key.
     */
    private boolean isTimeZoneValid = true;
    private boolean isFirstNameValid = false;
    private boolean isLastNameValid = false;
    private boolean isEmailAddressValid = false;
    private boolean isPhoneValid = false;
    private boolean isUsernameValid = false;
    private boolean isPasswordValid = false;
    private boolean isConfirmPasswordValid = false;
    private boolean isZipValid = false;
    private boolean isStateValid = false;
    private boolean isCityValid = false;
    private boolean isAddressLine2Valid = false;
    private boolean isAddressLine1Valid = false;
    private boolean isCreditCardNameValid = false;
    private boolean isCreditCardNumberValid = false;
    private boolean isCreditCardCCVValid = false;
    private boolean isCreditCardExpirationYearValid = false;
    private boolean isCreditCardExpirationMonthValid = false;
    private boolean isECheckAccountNameValid = false;
    private boolean isECheckCheckingRoutingValid = false;
    private boolean isECheckCheckingAccountValid = false;
    private boolean isECheckAccountTypeIDValid = false;
    //endregion
    NewAccountSignUpView.NewAccountSignUpHandler handler = new NewAccountSignUpView.NewAccountSignUpHandler() {
        // Handler the view calls for user actions; addViewToPresenter registers it with the view.
        // This first method asks the support UI to open by publishing a SupportEvent with show
        // set.
        @Override
        public void showSupport() {
            SupportEvent event = new SupportEvent();
            event.setShow(true);
            PresenterFactory.INSTANCE.publishEvent(event);
        }

        // Requests the time zone list. The reply is a TimeZoneEvent, handled in handleEvents,
        // which stops the progress indicator started here.
        @Override
        public void getTimeZones() {
            startProgress();
            GetTimeZonesEvent event = new GetTimeZonesEvent();
            PresenterFactory.INSTANCE.publishEvent(event);
        }

        // Opens a picker only once names exist; with no time zones loaded, or an empty reply, the
        // tap does nothing.
        @Override
        public void showTimeZone() {
            if (timezoneList != null && timezoneList.size() > 0) {

                new ItemSelectorPopup(view.getContext(), timezoneList, new PopupItemSelectedListener() {
                    @Override
                    public void onItemSelected(final String timezone, int timeZoneItemID) {
                        // The popup callback may run after the view is gone, so it checks for null
                        // and posts the update onto the UI thread.
                        if (view != null) {
                            view.safeRunOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.setTimeZone(timezone);
                                }
                            });
                        }
                    }
                }).showPopUp();
            }
        }

        // Reads the company page and sends two validation requests: dealer code under type Dealer,
        // and company name with site URL under type Admin. onAccountInformationValidated proceeds
        // once both replies have set their flags.
        @Override
        public void getCompanyDetails() {
            if (view != null) {
                // Captured before the view returns a fresh object, so an edit started from the
                // review page survives the re-read.
                boolean isInEditMode = accountInformation != null && accountInformation.isEditMode();
                accountInformation = view.getCompanyInfo();
                if (accountInformation != null) {
                    if (isInEditMode) accountInformation.setEditMode(true);
                    // Cleared before sending so that stale flags from another page cannot complete
                    // this one early.
                    resetValidationFields();
                    //Validate Account Information
                    String[] fields = {"DealerCode"};
                    String[] values = {accountInformation.getDealerId()};
                    validateItem("Dealer", fields, values);
                    String[] fields1 = {"CompanyName", "SiteName"};
                    String[] values1 = {accountInformation.getCompanyName(), accountInformation.getUrl()};
                    validateItem("Admin", fields1, values1);
                }
            }
        }

        // Validates the first time clock page; a successful reply leads to onTimeClockValidated,
        // which stores the clock at index 0.
        @Override
        public void onTimeClockInfoButtonClicked() {
            if (view != null) {
                timeClock = view.getTimeClockInfo();
                validateTimeClock();
            }
        }

        @Override
        public AccountInformation getAccountInformation() {
            return accountInformation;
        }

        @Override
        public ArrayList<TimeClock> getTimeClock() {
            return timeClockList;
        }

        // Appends a clock carrying only a name, without any validation request.
        @Override
        public void setTimeClock(String timeClockName) {
            TimeClock clock = new TimeClock();
            clock.setTimeClockName(timeClockName);
            clock.setEditMode(false);
            timeClockList.add(clock);
        }

        // Validates a clock from the add page; the reply leads to onNewTimeClockValidated, which
        // either replaces the entry being edited or appends.
        @Override
        public void addNewTimeClock() {
            if (view != null) {
                timeClock = null;
                timeClock = view.getNewTimeClockInfo();
                validateTimeClock();
            }
        }

        @Override
        public void onTimeClockEdit(int position) {
            //Edit time clock info
            if (timeClockList != null && timeClockList.size() >= position) {
                //Set edit mode
                timeClockList.get(position).setEditMode(true);
                // Starts editing an existing clock: the entry is flagged, its index is recorded
                // for onNewTimeClockValidated, and the add page opens; without a view only the
                // flag is set.
                if (view != null) {
                    setTimeClockEditPage(position);
                    view.gotoPage(NewAccountPageList.ADD_TIME_CLOCK_INFO.getValue());
                }
            }
        }

        @Override
        public int getTimeClockEditPage() {
            return timeClockEditPage;
        }

        // Adopts the caller's list as the working list, so later adds and replaces act on that
        // object.
        @Override
        public void updateTimeClockList(ArrayList<TimeClock> timeClocks) {
            timeClockList = timeClocks;
        }

        @Override
        public void addAllTimeClocks() {
            // Wraps the current clock list in a new TimeClockInformation, carrying over its edit
            // flag. In edit mode the review page is shown; otherwise the view moves to the next
            // page.
            boolean wasEdit = timeClockInformation != null && timeClockInformation.isEditMode();
            //Add all time clocks into 1 upload object.
            timeClockInformation = new TimeClockInformation();
            timeClockInformation.setEditMode(wasEdit);
            timeClockInformation.setTimeClockList(timeClockList);
            if (wasEdit) {
                showReviewPage();
            } else {
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.gotoNextPage();
                    }
                });
            }
        }

        @Override
        public TimeClockInformation getTimeClockInfo() {
            return timeClockInformation;
        }

        // Reads the first admin page and validates the eight admin fields under type Admin,
        // sending the time zone as its numeric ID rather than its name.
        @Override
        public void getCompanyInfo() {
            if (view != null) {
                boolean isInEditMode = adminInfo != null && adminInfo.isEditMode();
                adminInfo = view.getCompanyAdminInfo();
                if (adminInfo != null) {
                    if (isInEditMode)
                        adminInfo.setEditMode(true);
                    resetValidationFields();
                    //Validate Administrative Information
                    //get timezone ID from name
                    long timeZoneID = 0;
                    // Looks up the chosen time zone by name, ignoring case. There is no break, so
                    // the last matching item wins; with no match the ID stays 0 and is sent as
                    // "0". timeZoneItemList must already be loaded.
                    for (TimeZoneItem item : timeZoneItemList) {
                        if (item.getValue().equalsIgnoreCase(adminInfo.getTimeZone())) {
                            timeZoneID = Long.valueOf(item.getID());
                            Log.d("NewAccountSignup", "timezoneID: " + timeZoneID);
                        }
                    }
                    String[] fields = {"FirstName", "LastName", "EmailAddress", "Phone", "TimeZone", "UserName", "Password", "ConfirmPassword"};
                    String[] values = {adminInfo.getFirstName(), adminInfo.getLastName(), adminInfo.getEmail(), adminInfo.getWorkPhone(), String.valueOf(timeZoneID), adminInfo.getUserName(), adminInfo.getPassword(), adminInfo.getConfirmPassword()};
                    validateItem("Admin", fields, values);
                }
            }
        }

        @Override
        public AdministratorInformation getAdministrativeInformation() {
            return administratorInformation;
        }

        @Override
        public ArrayList<AdminInfo> getAdminList() {
            return adminList;
        }

        @Override
        public void updateAdminList(ArrayList<AdminInfo> adminInfos) {
            adminList = adminInfos;
        }

        // Same validation as getCompanyInfo but for the add page, with no edit flag carried over;
        // onNewAdminInfoValidated later decides between replace and append.
        @Override
        public void addNewAdmin() {
            adminInfo = view.getAddNewCompanyAdminInfo();
            if (adminInfo != null) {
                resetValidationFields();
                //get timezone ID from name
                long timeZoneID = 0;
                for (TimeZoneItem item : timeZoneItemList) {
                    if (item.getValue().equalsIgnoreCase(adminInfo.getTimeZone())) {
                        timeZoneID = Long.valueOf(item.getID());
                        Log.d("NewAccountSignup", "addNewAdmin timezoneID: " + timeZoneID);
                    }
                }
                String[] fields = {"FirstName", "LastName", "EmailAddress", "Phone", "TimeZone", "UserName", "Password", "ConfirmPassword"};
                String[] values = {adminInfo.getFirstName(), adminInfo.getLastName(), adminInfo.getEmail(), adminInfo.getWorkPhone(), String.valueOf(timeZoneID), adminInfo.getUserName(), adminInfo.getPassword(), adminInfo.getConfirmPassword()};
                validateItem("Admin", fields, values);
            }
        }

        @Override
        public void onEditAdminInfo(int position) {
            //Fetch admin info from array
            if (adminList != null && adminList.size() >= position) {
                // Starts editing an admin: the entry is flagged, its index goes into
                // adminInfoEditPage, and the new-admin page opens.
                adminList.get(position).setEditMode(true);
                if (view != null) {
                    setAdminInfoEditPage(position);
                    view.gotoPage(NewAccountPageList.NEW_ADMIN_INFO.getValue());
                }
            }
        }

        @Override
        public int getAdminInfoEditPage() {
            return adminInfoEditPage;
        }

        @Override
        public void addAllAdmins() {
            // Wraps adminList in a new AdministratorInformation, carrying over its edit flag, then
            // either shows the review page or moves to the next page.
            boolean wasEdit = administratorInformation != null && administratorInformation.isEditMode();
            //Add admins into 1 upload object.
            administratorInformation = new AdministratorInformation();
            administratorInformation.setEditMode(wasEdit);
            administratorInformation.setAdminList(adminList);
            if (wasEdit) {
                showReviewPage();
            } else {
                if (view != null) {
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            view.gotoNextPage();
                        }
                    });
                }
            }
        }

        @Override
        public void getPricing() {
            //Request pricing plans
            startProgress();
            // Requests price plans; the PricePlanResponseEvent reply fills the view's plan list.
            GetPricePlansEvent event = new GetPricePlansEvent();
            PresenterFactory.INSTANCE.publishEvent(event);
        }

        @Override
        public void setSelectedPlan(PayPlan plan) {
            // Replaces planInformation with a new wrapper for the chosen plan, keeping the
            // previous edit flag so that an edit started from review still returns there.
            boolean wasEdit = planInformation != null && planInformation.isEditMode();
            planInformation = new PlanInformation();
            planInformation.setEditMode(wasEdit);
            selectedPlan = plan;
            planInformation.setSelectedPlan(selectedPlan);
        }

        @Override
        public void getSelectedPlan() {
            // Leaving the plan page: with a plan chosen it goes to review when in edit mode and to
            // the next page otherwise; with none it shows the price plan error.
            if (selectedPlan != null) {
                if (view != null) {
                    if (planInformation != null) {
                        if (planInformation.isEditMode()) {
                            showReviewPage();
                        } else {
                            view.gotoNextPage();
                        }
                    } else {
                        view.gotoNextPage();
                    }
                }
            } else {
                view.showError(view.getContext().getString(R.string.price_pan_error));
            }
        }

        @Override
        public PlanInformation getSelectedPlanInformation() {
            return planInformation;
        }

        @Override
        public void getCountries() {
            //Get Countries;
            startProgress();
            // Requests countries; the reply builds the display names that showCountries offers.
            GetCountriesEvent event = new GetCountriesEvent();
            PresenterFactory.INSTANCE.publishEvent(event);
        }

        // Shows country names; the chosen name reaches the view through setCountry.
        @Override
        public void showCountries() {
            if (countries != null && countries.size() > 0) {
                new ItemSelectorPopup(view.getContext(), countries, new PopupItemSelectedListener() {
                    @Override
                    public void onItemSelected(final String country, int position) {
                        if (view != null) {
                            view.safeRunOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.setCountry(country);
                                }
                            });
                        }
                    }
                }).showPopUp();
            }
        }

        // Delegates to getStatesByCountryCode; the reply arrives as a GetStatesResponseEvent.
        @Override
        public void getStates(String countryCode) {
            //Get States;
            getStatesByCountryCode(countryCode);
        }

        @Override
        public void showState() {
            // The guard tests statesList but the picker shows states; the same reply branch fills
            // both together.
            if (statesList != null && statesList.size() > 0) {
                new ItemSelectorPopup(view.getContext(), states, new PopupItemSelectedListener() {
                    @Override
                    public void onItemSelected(final String state, int position) {
                        if (view != null) {
                            view.safeRunOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.setState(state);
                                }
                            });
                        }
                    }
                }).showPopUp();
            }
        }

        // First billing page. It creates billingInfo on first use, or marks an existing one as
        // being edited, then validates the contact fields under type Admin. A success reply while
        // the page is BILLING_INFO leads to onBillingInfoValidated.
        @Override
        public void setBillingUserDetails(String firstName, String lastName, String email, String phone) {
            resetValidationFields();
            if (billingInfo != null) {
                billingInfo.setEditMode(true);
            } else {
                billingInfo = new BillingInfo();
            }
            billingInfo.setFirstName(firstName);
            billingInfo.setLastName(lastName);
            billingInfo.setEmail(email);
            billingInfo.setPhone(phone);
            String[] fields = {"FirstName", "LastName", "EmailAddress", "Phone"};
            String[] values = {billingInfo.getFirstName(), billingInfo.getLastName(), billingInfo.getEmail(), billingInfo.getPhone()};
            validateItem("Admin", fields, values);
        }

        @Override
        public void setBillingInfo(String country, String address, String address2, String city, String state, String zip) {
            // Second billing page; it does nothing unless setBillingUserDetails has already
            // created billingInfo. It validates the five address fields under type BillingAddress,
            // and onBillingAddressValidated advances once all five are confirmed.
            if (billingInfo != null) {
                billingInfo.setCountry(country);
                billingInfo.setAddress(address);
                billingInfo.setAddress2(address2);
                billingInfo.setCity(city);
                billingInfo.setState(state);
                billingInfo.setZip(zip);

                resetValidationFields();
                String[] fields = {"AddressLine1", "AddressLine2", "City", "State", "Zip"};
                String[] values = {billingInfo.getAddress(), billingInfo.getAddress2(), billingInfo.getCity(), billingInfo.getState(), billingInfo.getZip()};
                validateItem("BillingAddress", fields, values);
            }
        }

        @Override
        public BillingInfo getBillingInformation() {
            return billingInfo;
        }

        @Override
        public void resetLastPage() {
            // Clears all validation flags, so no partial result from the page just left can
            // complete another.
            resetValidationFields();
        }

        @Override
        public List<TimeZoneItem> getTimeZoneList() {
            // Null until the first TimeZoneEvent arrives.
            return timeZoneItemList;
        }

        @Override
        public List<AccountTypes> getEftTypes() {
            return accountTypes;
        }

        @Override
        public void getDeviceId() {
            // Pre-fills the device tag from the local database.
            getDeviceIdFromDb();
        }

        @Override
        public void getAccountTypes() {
            // Requests payment account types; the reply preselects the first one.
            startProgress();
            GetPaymentAccountTypesEvent event = new GetPaymentAccountTypesEvent();
            PresenterFactory.INSTANCE.publishEvent(event);
        }

        @Override
        public void showAccountTypes() {
            if (accountTypesList != null) {
                // Shows account type names. The chosen index is marked selected in accountTypes,
                // which shares its order with accountTypesList.
                new ItemSelectorPopup(view.getContext(), accountTypesList, new PopupItemSelectedListener() {
                    @Override
                    public void onItemSelected(final String accountType, final int selectedPosition) {
                        if (view != null) {
                            view.safeRunOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.setAccountType(accountType);
                                    accountTypes.get(selectedPosition).setSelected(true);
                                }
                            });
                        }
                    }
                }).showPopUp();
            }
        }

        @Override
        public void showPaymentCreditCardMonthExpiry() {
            // Rebuilds the month list from DateUtils each time the picker opens.
            paymentCreditCardMonthList = DateUtils.getMonthsInAYear();
            new ItemSelectorPopup(view.getContext(), paymentCreditCardMonthList, new PopupItemSelectedListener() {
                @Override
                public void onItemSelected(final String month, int position) {
                    if (view != null) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                view.setPaymentMonthExpiry(month);
                            }
                        });
                    }
                }
            }).showPopUp();
        }

        @Override
        public void showPaymentCreditCardYearExpiry() {
            // Offers expiry years built by DateUtils.getYearsBetweenDates. For a current year Y,
            // the bounds passed are Y and Y + 10.
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            int addYears = currentYear + 10;
            paymentCreditCardYearList = DateUtils.getYearsBetweenDates(currentYear, addYears);
            new ItemSelectorPopup(view.getContext(), paymentCreditCardYearList, new PopupItemSelectedListener() {
                @Override
                public void onItemSelected(final String year, int position) {
                    if (view != null) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                view.setPaymentYearExpiry(year);
                            }
                        });
                    }
                }
            }).showPopUp();
        }

        @Override
        public void setPaymentInfo(PaymentInfo paymentInfo) {
            // Copies the payment method and both detail objects into billingInfo, which must
            // already exist, then validates under type Payment only the set that matches the
            // method. Flags are not reset here, so they carry over from the last reset, which left
            // the e-check routing and type flags true.
            if (paymentInfo != null) {
                billingInfo.setPaymentMethod(paymentInfo.getPaymentMethod());
                billingInfo.setCardInfo(paymentInfo.getCreditCardInfo());
                billingInfo.seteCheckInfo(paymentInfo.geteCheckInfo());
                // Any method other than CREDIT_CARD_PAYMENT takes the e-check branch.
                if (paymentInfo.getPaymentMethod() == PaymentInfo.CREDIT_CARD_PAYMENT) {
                    CreditCardInfo creditCardInfo = billingInfo.getCardInfo();
                    String[] fields = {"CreditCardHolderName", "CreditCardNumber", "CreditCardExpirationMonth", "CreditCardExpirationYear", "CreditCardCCV"};
                    String[] values = {creditCardInfo.getCardName(), creditCardInfo.getCardNumber(), creditCardInfo.getCardExpiryMonth(), creditCardInfo.getCardExpiryYear(), creditCardInfo.getCvv()};
                    validateItem("Payment", fields, values);
                } else {
                    ECheckInfo eCheckInfo = billingInfo.geteCheckInfo();
                    // Only logs the ID of the account type whose name matches; the value sent for
                    // AccountPaymentAccountTypeID is the type name itself.
                    for (AccountTypes item : accountTypes) {
                        if (item.getValue().equalsIgnoreCase(eCheckInfo.getAccountType())) {
                            Log.d("NewAccountSignup", "accountId: " + item.getID());
                        }
                    }
                    String[] fields = {"CheckingAccountHolderName", "CheckingAccount", "CheckingRouting", "AccountPaymentAccountTypeID"};
                    String[] values = {eCheckInfo.getAccountHolderName(), eCheckInfo.getAccountNumber(), eCheckInfo.getRoutingNumber(), eCheckInfo.getAccountType()};
                    validateItem("Payment", fields, values);
                }
            }
        }

        @Override
        public void showReviewSignUpPage() {
            // Publishes the review page from the current section objects.
            showReviewPage();
        }
    };

    /**
     * Shows progress and publishes a GetStatesEvent for the given country code.
     */
    private void getStatesByCountryCode(String countryCode) {
        startProgress();
        GetStatesEvent event = new GetStatesEvent();
        event.setCountryCode(countryCode);
        PresenterFactory.INSTANCE.publishEvent(event);
    }

    /**
     * Validates the clock held in timeClock under type Device: its device tag, its name, and the
     * time zone ID looked up from its name. Unlike the admin lookups this stops at the first
     * match; an unknown name sends "0".
     */
    private void validateTimeClock() {
        if (timeClock != null) {
            //get timezone ID from name
            long timeZoneID = 0;
            for (TimeZoneItem item : timeZoneItemList) {
                if (item.getValue().equalsIgnoreCase(timeClock.getTimeZone())) {
                    timeZoneID = Long.valueOf(item.getID());
                    Log.d("NewAccountSignup", "timeZoneID: " + timeZoneID);
                    break;
                }
            }
            // Reset comes after reading the clock and just before sending, so only this request's
            // reply can fill the flags.
            resetValidationFields();
            //Validate timeclock
            String[] fields = {"DeviceTag", "DeviceName", "TimeZone"};
            String[] values = {timeClock.getDeviceId(), timeClock.getTimeClockName(), String.valueOf(timeZoneID)};
            validateItem("Device", fields, values);
        }
    }

    /**
     * Returns every flag to its not-yet-validated state before a new request. Three flags are set
     * to true instead: isTimeZoneValid, isECheckCheckingRoutingValid and
     * isECheckAccountTypeIDValid, so the completion checks that read them do not wait for their
     * keys.
     */
    private void resetValidationFields() {
        isSiteUrlValid = false;
        isDealerIdValid = false;
        isCompanyNameValid = false;
        isDeviceTagValid = false;
        isDeviceNameValid = false;
        isTimeZoneValid = true;
        isFirstNameValid = false;
        isLastNameValid = false;
        isEmailAddressValid = false;
        isPhoneValid = false;
        isUsernameValid = false;
        isPasswordValid = false;
        isConfirmPasswordValid = false;
        isZipValid = false;
        isStateValid = false;
        isCityValid = false;
        isAddressLine2Valid = false;
        isAddressLine1Valid = false;
        isCreditCardNameValid = false;
        isCreditCardNumberValid = false;
        isCreditCardCCVValid = false;
        isCreditCardExpirationYearValid = false;
        isCreditCardExpirationMonthValid = false;
        isECheckAccountNameValid = false;
        isECheckCheckingAccountValid = false;
        isECheckCheckingRoutingValid = true;
        isECheckAccountTypeIDValid = true;
    }

    /**
     * Shows progress and publishes one validation request. fields and values are parallel arrays,
     * so fields[i] is checked against values[i]. The reply is a ValidateItemResponseEvent whose
     * key map is matched against these field names in handleEvents.
     */
    private void validateItem(String type, String[] fields, String[] values) {
        startProgress();
        ValidateItemEvent event = new ValidateItemEvent();
        event.setType(type);
        event.setPaths(fields);
        event.setValues(values);
        PresenterFactory.INSTANCE.publishEvent(event);
    }

    private void showReviewPage() {
        // Collects the five sections into signUpDetails and points the working lists back at the
        // wrapped ones. It then asks for the review fragment and sends it the details.
        signUpDetails.setAccountInformation(accountInformation);
        signUpDetails.setAdministratorInformation(administratorInformation);
        signUpDetails.setPlanInformation(planInformation);
        signUpDetails.setBillingInfo(billingInfo);
        signUpDetails.setTimeClockInformation(timeClockInformation);
        // Re-points the working lists at the wrapped lists, so later edits change the same lists
        // the review shows.
        if (timeClockInformation != null)
            timeClockList = timeClockInformation.getTimeClockList();
        if (administratorInformation != null)
            adminList = administratorInformation.getAdminList();

        FragmentEvent event = new FragmentEvent();
        try {
            // The catch clauses show that ViewFactory can fail with reflective instantiation
            // errors. If it does, the stack trace is printed and no fragment event is sent, but
            // the details event below is still published.
            event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(NewAccountReviewView.class));
            event.setShow(true);
            event.setZone(Zone.Main);
            event.setAllowBack(true);
            // Shown in the main zone at full fragment width, with back navigation allowed.
            event.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
            PresenterFactory.INSTANCE.publishEvent(event);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // Published after the fragment event, so the details follow the request to show the review
        // view.
        NewAccountReviewDetailsEvent detailsEvent = new NewAccountReviewDetailsEvent();
        detailsEvent.setDetails(signUpDetails);
        PresenterFactory.INSTANCE.publishEvent(detailsEvent);
    }

    public PayPlan getSelectedPlan() {
        return selectedPlan;
    }

    /**
     * Reads the stored device tag from the DeviceDaoController singleton and fills the view only
     * when the tag is non-empty; without a view it does nothing.
     */
    private void getDeviceIdFromDb() {
        if (view != null) {
            DeviceDaoController daoController = DeviceDaoController.getInstance();
            defaultDeviceId = daoController.getDeviceTag();
            if (!defaultDeviceId.isEmpty()) {
                view.setDeviceId(defaultDeviceId);
            }
        }
    }

    @Override
    public void run() {

    }

    @Override
    public Class<? extends BaseView> forView() {
        // Names the view class this presenter serves.
        return NewAccountSignUpView.class;
    }

    @Override
    public void addViewToPresenter(BaseView v) {
        // Keeps the view and gives it the handler; handler methods that touch view depend on this
        // having run.
        this.view = (NewAccountSignUpView) v;
        view.addHandlerToView(handler);
    }

    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        // Adds the reply events this presenter needs to the base subscriptions, so that
        // handleEvents receives them.
        ArrayList<Class<? extends Event>> events = super.getEventSubscriptions();
        events.add(TimeZoneEvent.class);
        events.add(PricePlanResponseEvent.class);
        events.add(GetCountriesResponseEvent.class);
        events.add(GetPaymentAccountTypesResponseEvent.class);
        events.add(NewAccountSignupEditEvent.class);
        events.add(ValidateItemResponseEvent.class);
        events.add(GetStatesResponseEvent.class);
        return events;
    }

    @Override
    public void handleEvents(Event event) {
        // Dispatches each reply by type. Every branch except the edit event first stops the
        // progress indicator, pairing with the startProgress call made when the request was sent.
        // View updates go through safeRunOnUIThread.
        super.handleEvents(event);
        if (event instanceof TimeZoneEvent) {
            stopProgress();
            // Stored before posting, so the UI-thread task and later name lookups see the same
            // list; a null or empty reply leaves the picker list empty.
            timeZoneItemList = ((TimeZoneEvent) event).getTimeZoneList();
            if (view != null) {
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (timeZoneItemList != null && timeZoneItemList.size() > 0) {
                            setTimeZones(timeZoneItemList);
                        } else {
                            setTimeZones(null);
                        }
                    }
                });
            }
        }
        // A reply without a response object is shown as a connection error. A failed response
        // hands its key map to the view, and a successful one sets the flag of each field key
        // present.
        if (event instanceof ValidateItemResponseEvent) {
            stopProgress();
            final ValidateItemResponseEvent responseEvent = (ValidateItemResponseEvent) event;
            if (responseEvent.getResponse() != null) {
                final HashMap keys = responseEvent.getResponse().getKeys();
                if (responseEvent.getResponse().isSuccess()) {
                    if (view != null) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each key sets its flag and calls its page's completion check.
                                // The check runs once per key but acts only when all of that
                                // page's flags are true. Example: DealerCode comes in the Dealer
                                // reply, CompanyName and SiteName in the Admin reply, and
                                // whichever reply lands second completes the company page.
                                if (keys.containsKey("DealerCode")) {
                                    isDealerIdValid = true;
                                    onAccountInformationValidated();
                                }
                                if (keys.containsKey("CompanyName")) {
                                    isCompanyNameValid = true;
                                    onAccountInformationValidated();
                                }
                                if (keys.containsKey("SiteName")) {
                                    isSiteUrlValid = true;
                                    onAccountInformationValidated();
                                }
                                // Time clock keys route by the view's current page: the first
                                // clock page stores at index 0, while the add page replaces or
                                // appends.
                                if (keys.containsKey("DeviceName")) {
                                    isDeviceNameValid = true;
                                    if (view.getCurrentPage() == NewAccountPageList.TIME_CLOCK_INFO.getValue()) {
                                        onTimeClockValidated();
                                    } else if (view.getCurrentPage() == NewAccountPageList.ADD_TIME_CLOCK_INFO.getValue()) {
                                        onNewTimeClockValidated();
                                    }
                                }
                                if (keys.containsKey("DeviceTag")) {
                                    isDeviceTagValid = true;
                                    if (view.getCurrentPage() == NewAccountPageList.TIME_CLOCK_INFO.getValue()) {
                                        onTimeClockValidated();
                                    } else if (view.getCurrentPage() == NewAccountPageList.ADD_TIME_CLOCK_INFO.getValue()) {
                                        onNewTimeClockValidated();
                                    }
                                }
                                // TimeZone appears in both clock and admin requests, so the
                                // current page decides which check runs.
                                if (keys.containsKey("TimeZone")) {
                                    isTimeZoneValid = true;
                                    if (view.getCurrentPage() == NewAccountPageList.TIME_CLOCK_INFO.getValue()) {
                                        onTimeClockValidated();
                                    } else if (view.getCurrentPage() == NewAccountPageList.ADD_TIME_CLOCK_INFO.getValue()) {
                                        onNewTimeClockValidated();
                                    } else if (view.getCurrentPage() == NewAccountPageList.ADMIN_INFO.getValue()) {
                                        onAdminInfoValidated();
                                    } else if (view.getCurrentPage() == NewAccountPageList.NEW_ADMIN_INFO.getValue()) {
                                        onNewAdminInfoValidated();
                                    }
                                }
                                // Name, email and phone appear in the admin requests and in the
                                // first billing request, so the current page picks the check.
                                if (keys.containsKey("FirstName")) {
                                    isFirstNameValid = true;
                                    if (view.getCurrentPage() == NewAccountPageList.ADMIN_INFO.getValue()) {
                                        onAdminInfoValidated();
                                    } else if (view.getCurrentPage() == NewAccountPageList.NEW_ADMIN_INFO.getValue()) {
                                        onNewAdminInfoValidated();
                                    } else if (view.getCurrentPage() == NewAccountPageList.BILLING_INFO.getValue()) {
                                        onBillingInfoValidated();
                                    }
                                }
                                if (keys.containsKey("LastName")) {
                                    isLastNameValid = true;
                                    if (view.getCurrentPage() == NewAccountPageList.ADMIN_INFO.getValue()) {
                                        onAdminInfoValidated();
                                    } else if (view.getCurrentPage() == NewAccountPageList.NEW_ADMIN_INFO.getValue()) {
                                        onNewAdminInfoValidated();
                                    } else if (view.getCurrentPage() == NewAccountPageList.BILLING_INFO.getValue()) {
                                        onBillingInfoValidated();
                                    }
                                }
                                if (keys.containsKey("EmailAddress")) {
                                    isEmailAddressValid = true;
                                    if (view.getCurrentPage() == NewAccountPageList.ADMIN_INFO.getValue()) {
                                        onAdminInfoValidated();
                                    } else if (view.getCurrentPage() == NewAccountPageList.NEW_ADMIN_INFO.getValue()) {
                                        onNewAdminInfoValidated();
                                    } else if (view.getCurrentPage() == NewAccountPageList.BILLING_INFO.getValue()) {
                                        onBillingInfoValidated();
                                    }
                                }
                                if (keys.containsKey("Phone")) {
                                    isPhoneValid = true;
                                    if (view.getCurrentPage() == NewAccountPageList.ADMIN_INFO.getValue()) {
                                        onAdminInfoValidated();
                                    } else if (view.getCurrentPage() == NewAccountPageList.NEW_ADMIN_INFO.getValue()) {
                                        onNewAdminInfoValidated();
                                    } else if (view.getCurrentPage() == NewAccountPageList.BILLING_INFO.getValue()) {
                                        onBillingInfoValidated();
                                    }
                                }
                                // Username and both passwords appear only in admin requests.
                                if (keys.containsKey("UserName")) {
                                    isUsernameValid = true;
                                    if (view.getCurrentPage() == NewAccountPageList.ADMIN_INFO.getValue()) {
                                        onAdminInfoValidated();
                                    } else if (view.getCurrentPage() == NewAccountPageList.NEW_ADMIN_INFO.getValue()) {
                                        onNewAdminInfoValidated();
                                    }
                                }
                                if (keys.containsKey("Password")) {
                                    isPasswordValid = true;
                                    if (view.getCurrentPage() == NewAccountPageList.ADMIN_INFO.getValue()) {
                                        onAdminInfoValidated();
                                    } else if (view.getCurrentPage() == NewAccountPageList.NEW_ADMIN_INFO.getValue()) {
                                        onNewAdminInfoValidated();
                                    }
                                }
                                if (keys.containsKey("ConfirmPassword")) {
                                    isConfirmPasswordValid = true;
                                    if (view.getCurrentPage() == NewAccountPageList.ADMIN_INFO.getValue()) {
                                        onAdminInfoValidated();
                                    } else if (view.getCurrentPage() == NewAccountPageList.NEW_ADMIN_INFO.getValue()) {
                                        onNewAdminInfoValidated();
                                    }
                                }
                                // Address keys come only from the BillingAddress request.
                                if (keys.containsKey("AddressLine1")) {
                                    isAddressLine1Valid = true;
                                    onBillingAddressValidated();
                                }
                                if (keys.containsKey("AddressLine2")) {
                                    isAddressLine2Valid = true;
                                    onBillingAddressValidated();
                                }
                                if (keys.containsKey("City")) {
                                    isCityValid = true;
                                    onBillingAddressValidated();
                                }
                                if (keys.containsKey("State")) {
                                    isStateValid = true;
                                    onBillingAddressValidated();
                                }
                                if (keys.containsKey("Zip")) {
                                    isZipValid = true;
                                    onBillingAddressValidated();
                                }
                                // Card keys fill the card flags; onPaymentValidated shows the
                                // review page once all five are true.
                                if (keys.containsKey("CreditCardHolderName")) {
                                    isCreditCardNameValid = true;
                                    onPaymentValidated(PaymentInfo.CREDIT_CARD_PAYMENT);
                                }
                                if (keys.containsKey("CreditCardNumber")) {
                                    isCreditCardNumberValid = true;
                                    onPaymentValidated(PaymentInfo.CREDIT_CARD_PAYMENT);
                                }
                                if (keys.containsKey("CreditCardExpirationMonth")) {
                                    isCreditCardExpirationMonthValid = true;
                                    onPaymentValidated(PaymentInfo.CREDIT_CARD_PAYMENT);
                                }
                                if (keys.containsKey("CreditCardExpirationYear")) {
                                    isCreditCardExpirationYearValid = true;
                                    onPaymentValidated(PaymentInfo.CREDIT_CARD_PAYMENT);
                                }
                                if (keys.containsKey("CreditCardCCV")) {
                                    isCreditCardCCVValid = true;
                                    onPaymentValidated(PaymentInfo.CREDIT_CARD_PAYMENT);
                                }
                                // E-check keys fill the e-check flags. Routing and type ID are
                                // already true after a reset, so the holder name and account keys
                                // are enough to complete.
                                if (keys.containsKey("CheckingAccountHolderName")) {
                                    isECheckAccountNameValid = true;
                                    onPaymentValidated(PaymentInfo.ECHECK_PAYMENT_METHOD);
                                }
                                if (keys.containsKey("CheckingAccount")) {
                                    isECheckCheckingAccountValid = true;
                                    onPaymentValidated(PaymentInfo.ECHECK_PAYMENT_METHOD);
                                }
                                if (keys.containsKey("CheckingRouting")) {
                                    isECheckCheckingRoutingValid = true;
                                    onPaymentValidated(PaymentInfo.ECHECK_PAYMENT_METHOD);
                                }
                                if (keys.containsKey("AccountPaymentAccountTypeID")) {
                                    isECheckAccountTypeIDValid = true;
                                    onPaymentValidated(PaymentInfo.ECHECK_PAYMENT_METHOD);
                                }
                            }
                        });
                    }
                } else {
                    if (view != null) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // Hands the whole key map to the view with false.
                                view.showValidationResponse(keys, false);
                            }
                        });
                    }
                }
            } else {
                if (view != null) {
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showError(view.getContext().getString(R.string.error_connecting_server));
                        }
                    });
                }
            }
        }
        // A null plan list is shown as a connection error.
        if (event instanceof PricePlanResponseEvent) {
            stopProgress();
            pricingPlanList = ((PricePlanResponseEvent) event).getPricePlanList();
            if (view != null) {
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pricingPlanList != null) {
                            view.setPricingPlan(pricingPlanList);
                        } else {
                            view.showError(view.getContext().getString(R.string.error_connecting_server));
                        }
                    }
                });
            }
        }
        // Each country code becomes a display name through Locale, in the default display
        // language; for example, code US gives United States in an English locale. Names are
        // written back into the Countries items too, and a null or empty reply keeps the previous
        // names.
        if (event instanceof GetCountriesResponseEvent) {
            stopProgress();
            countryList = ((GetCountriesResponseEvent) event).getCountryList();
            if (countryList != null && countryList.size() > 0) {
                countries = new ArrayList<String>();
                for (Countries item : countryList) {
                    //Get country name from country code
                    Locale obj = new Locale("", item.getValue());
                    item.setCountryName(obj.getDisplayCountry());
                    countries.add(item.getCountryName());
                }
                if (view != null) {
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setCountries(countryList);
                        }
                    });
                }
            }
        }
        // Builds state names in statesList order; a null or empty reply keeps the previous lists.
        if (event instanceof GetStatesResponseEvent) {
            stopProgress();
            statesList = ((GetStatesResponseEvent) event).getStates();
            if (statesList != null && statesList.size() > 0) {
                states = new ArrayList<>();
                for (States item : statesList) {
                    states.add(item.getName());
                }
                if (view != null) {
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setStates(statesList);
                        }
                    });
                }
            }
        }
        // Builds the name list and preselects the first type both in the view and in accountTypes.
        if (event instanceof GetPaymentAccountTypesResponseEvent) {
            stopProgress();
            accountTypes = ((GetPaymentAccountTypesResponseEvent) event).getAccountTypeList();
            if (accountTypes != null && accountTypes.size() > 0) {
                accountTypesList = new ArrayList<>();
                for (int i = 0; i < accountTypes.size(); i++) {
                    accountTypesList.add(accountTypes.get(i).getValue());
                }
                if (view != null) {
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Index 0 exists because the enclosing branch already required a
                            // non-empty list.
                            view.setAccountType(accountTypesList.get(0));
                            accountTypes.get(0).setSelected(true);
                        }
                    });
                }
            }
        }
        if (event instanceof NewAccountSignupEditEvent) {
            // Replaces signUpDetails with the details the event carries and puts every section
            // into edit mode; this branch does not touch progress.
            NewAccountSignupEditEvent signupEditEvent = (NewAccountSignupEditEvent) event;
            NewAccountSignUpEvents signUpEvent = signupEditEvent.getSignUpEvent();
            signUpDetails = signupEditEvent.getReviewDetails();
            handleEditSignup(signUpEvent, signUpDetails);
        }
    }

    private void onPaymentValidated(int paymentInfo) {
        // Completion check for payment: the card branch needs all five card flags, and any other
        // method needs the four e-check flags. On success it clears the flags and shows the review
        // page.
        if (paymentInfo == BillingInfo.CREDIT_CARD_PAYMENT) {
            if (isCreditCardNameValid && isCreditCardNumberValid && isCreditCardCCVValid && isCreditCardExpirationYearValid && isCreditCardExpirationMonthValid) {
                resetValidationFields();
                showReviewPage();
            }
        } else {
            if (isECheckAccountNameValid && isECheckCheckingAccountValid && isECheckCheckingRoutingValid && isECheckAccountTypeIDValid) {
                resetValidationFields();
                showReviewPage();
            }
        }
    }

    private void onBillingAddressValidated() {
        // Moves on once all five address flags are true. Flags are not cleared here, so they stay
        // set until the next reset.
        if (isAddressLine1Valid && isAddressLine2Valid && isCityValid && isStateValid && isZipValid) {
            if (view != null) {
                view.gotoNextPage();
            }
        }
    }

    private void onBillingInfoValidated() {
        // Contact part of billing: needs name, email and phone confirmed, then clears the flags
        // and moves on.
        if (isFirstNameValid && isLastNameValid && isEmailAddressValid && isPhoneValid) {
            if (view != null) {
                resetValidationFields();
                view.gotoNextPage();
            }
        }
    }

    private void onNewAdminInfoValidated() {
        // Completes adding or editing one admin. If the entry at adminInfoEditPage is flagged as
        // being edited, it is replaced by the new admin; otherwise the new admin is appended.
        // Example: with three admins and index 2 being edited, the third entry is replaced, and a
        // later add finds index 2 unflagged and appends a fourth. The admin list page opens
        // afterwards.
        if (isFirstNameValid && isLastNameValid && isEmailAddressValid && isPhoneValid && isUsernameValid && isPasswordValid && isConfirmPasswordValid) {
            if (adminInfo != null) {
                if (adminList != null) {
                    if (adminList.size() >= adminInfoEditPage) {
                        //Replace current admin info at page
                        if (adminList.get(adminInfoEditPage).isEditMode()) {
                            // Clearing the flag before storing means a later save that checks this
                            // index appends instead of replacing.
                            adminInfo.setEditMode(false);
                            adminList.set(adminInfoEditPage, adminInfo);
                        } else {
                            //Add new admin info into array
                            adminList.add(adminInfo);
                        }
                    }
                } else {
                    adminList.add(adminInfo);
                }
            }
            //Display add admin info page
            view.gotoPage(NewAccountPageList.ADD_EDIT_ADMIN.getValue());
        }
    }

    private void onAccountInformationValidated() {
        // The company page completes when dealer code, site URL and company name are all
        // confirmed. In edit mode the review page is published; in either case the flags are
        // cleared and the view moves to its next page.
        if (isDealerIdValid && isSiteUrlValid && isCompanyNameValid) {
            if (accountInformation != null && accountInformation.isEditMode())
                showReviewPage();
            resetValidationFields();
            view.gotoNextPage();
        }
    }

    private void onNewTimeClockValidated() {
        // Same replace-or-append scheme as for admins, keyed by timeClockEditPage. Flags are
        // cleared before the list changes, and the clock list page opens afterwards.
        if (isDeviceTagValid && isDeviceNameValid && isTimeZoneValid) {
            resetValidationFields();
            if (timeClock != null) {
                if (timeClockList != null) {
                    if (timeClockList.size() >= timeClockEditPage) {
                        if (timeClockList.get(timeClockEditPage).isEditMode()) {
                            // Clearing the flag before storing means a later save that checks this
                            // index appends instead of replacing.
                            timeClock.setEditMode(false);
                            timeClockList.set(timeClockEditPage, timeClock);
                        } else {
                            timeClockList.add(timeClock);
                        }
                    } else {
                        //Add new time clock into TimeClock list
                        timeClockList.add(timeClock);
                    }
                } else {
                    //Add new time clock into TimeClock list
                    timeClockList.add(timeClock);
                }
            }
            view.gotoPage(NewAccountPageList.ADD_TIME_CLOCK.getValue());
        }
    }

    private void onTimeClockValidated() {
        // First time clock page: the clock goes to index 0, replacing any earlier one there rather
        // than being added again.
        if (isDeviceTagValid && isDeviceNameValid && isTimeZoneValid && timeClock != null) {
            if (timeClockList.size() >= 1) {
                timeClockList.set(0, timeClock);
            } else {
                //Add new time clock info into array
                timeClockList.add(timeClock);
            }
            resetValidationFields();
            view.gotoNextPage();
        }
    }

    private void onAdminInfoValidated() {
        // First admin page: the admin goes to index 0, replacing any earlier one, then the view
        // moves on.
        if (isFirstNameValid && isLastNameValid && isEmailAddressValid && isPhoneValid && isUsernameValid && isPasswordValid && isConfirmPasswordValid) {
            if (adminList.size() >= 1) {
                adminList.set(0, adminInfo);
            } else {
                //Add new admin info into array
                adminList.add(adminInfo);
            }
            resetValidationFields();
            view.gotoNextPage();
        }
    }

    private void handleEditSignup(NewAccountSignUpEvents signUpEvent, NewAccountSignUpDetails details) {
        // Takes each section from the reviewed details and sets its edit flag, so the save paths
        // that check these flags return to the review page. Every section must be present in
        // details.
        accountInformation = details.getAccountInformation();
        accountInformation.setEditMode(true);
        timeClockInformation = details.getTimeClockInformation();
        timeClockInformation.setEditMode(true);
        administratorInformation = details.getAdministratorInformation();
        administratorInformation.setEditMode(true);
        planInformation = details.getPlanInformation();
        planInformation.setEditMode(true);
        billingInfo = details.getBillingInfo();
        billingInfo.setEditMode(true);
    }

    private void setTimeZones(List<TimeZoneItem> timezones) {
        // Rebuilds the picker names from the items, keeping their order; null yields an empty
        // list.
        List<String> timezoneList = new ArrayList<String>();
        if (timezones != null) {
            for (int i = 0; i < timezones.size(); i++) {
                timezoneList.add(timezones.get(i).getValue());
            }
        }
        this.timezoneList = timezoneList;
    }

    private void stopProgress() {
        // Publishes a ProgressEvent with show false, undoing a matching startProgress.
        ProgressEvent progressEvent = new ProgressEvent();
        progressEvent.setShow(false);
        PresenterFactory.INSTANCE.publishEvent(progressEvent);
    }

    private void startProgress() {
        // Publishes a ProgressEvent with show true. Each request sender calls this, and the
        // matching reply branch in handleEvents stops it.
        ProgressEvent progressEvent = new ProgressEvent();
        progressEvent.setShow(true);
        PresenterFactory.INSTANCE.publishEvent(progressEvent);
    }

    private void setTimeClockEditPage(int timeClockEditPage) {
        // Records which clock entry onNewTimeClockValidated checks for the edit flag.
        this.timeClockEditPage = timeClockEditPage;
    }

    private void setAdminInfoEditPage(int adminInfoEditPage) {
        // Records which admin entry onNewAdminInfoValidated checks for the edit flag.
        this.adminInfoEditPage = adminInfoEditPage;
    }
}

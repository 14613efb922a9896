/*
 * Runs the review step of new-account sign-up. A NewAccountReviewDetailsEvent supplies the
 * collected details, which are split into per-section fields and pushed to the review view. The
 * view's handler then either reopens the sign-up screen on one section or builds a
 * NewAccountRegister from the stored sections and publishes it. The matching response event picks
 * a success or failure display, and on success the first time clock and the site name are saved
 * locally. The details event must arrive before createAccount or any edit action is used, because
 * those methods read the fields it sets.
 */
package com.lanletro.empire.presenter.presenterimpl;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.database.AccountDaoController;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.NewAccountRegisterEvent;
import com.lanletro.empire.events.NewAccountRegisterResponseEvent;
import com.lanletro.empire.events.NewAccountReviewDetailsEvent;
import com.lanletro.empire.events.NewAccountSignupEditEvent;
import com.lanletro.empire.models.AccountInformation;
import com.lanletro.empire.models.AdminInfo;
import com.lanletro.empire.models.AdministratorInformation;
import com.lanletro.empire.models.BillingInfo;
import com.lanletro.empire.models.NewAccountRegisterResponse;
import com.lanletro.empire.models.NewAccountSignUpDetails;
import com.lanletro.empire.models.NewAccountSignUpEvents;
import com.lanletro.empire.models.PlanInformation;
import com.lanletro.empire.models.TimeClock;
import com.lanletro.empire.models.TimeClockInformation;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.popups.TermsAndConditionsPopup;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.CreateAdminPinView;
import com.lanletro.empire.views.NewAccountReviewView;
import com.lanletro.empire.views.NewAccountSignUpView;
import com.lanletro.empire.webservices.models.Account;
import com.lanletro.empire.webservices.models.Admin;
import com.lanletro.empire.webservices.models.Admins;
import com.lanletro.empire.webservices.models.Billing;
import com.lanletro.empire.webservices.models.BillingAddress;
import com.lanletro.empire.webservices.models.Dealer;
import com.lanletro.empire.webservices.models.Devices;
import com.lanletro.empire.webservices.models.NewAccountRegister;
import com.lanletro.empire.webservices.models.Payment;

import java.util.ArrayList;

/**
 * Presenter for NewAccountReviewView. All of its state comes from events and from the handler the
 * view calls, and run does no work.
 */
public class NewAccountReviewPresenter extends BasePresenter {
    /**
     * Set only by addViewToPresenter and null until then, which is why every UI update in
     * handleEvents checks it first.
     */
    NewAccountReviewView view;
    private AccountInformation accountInformation;
    private AdministratorInformation administrativeInformation;
    private PlanInformation planInformation;
    private BillingInfo billingInfo;
    private TimeClockInformation timeClockInformation;
    /**
     * The whole details object from the last non-null details event; the five fields above are its
     * sections, copied out at the same time.
     */
    private NewAccountSignUpDetails reviewDetails;

    /**
     * The request most recently built by createAccount; onAccountAdded later reads the admin's
     * site name from it, so success handling relies on createAccount having run in this presenter.
     */
    private NewAccountRegister accountRegister;

    /**
     * Callbacks the review view invokes for its buttons, registered in addViewToPresenter.
     */
    NewAccountReviewView.NewAccountReviewHandler handler = new NewAccountReviewView.NewAccountReviewHandler() {

        public void showTermsAndConditions() {
            // Uses the attached view's context, so it needs addViewToPresenter to have run.
            TermsAndConditionsPopup popUp = new TermsAndConditionsPopup(view.getContext());
            popUp.showPopUp();
        }

        public void back() {
        }

        public void editPlan() {
            // The sign-up fragment is requested first, and only then is the edit event published
            // with the section to reopen and the current reviewDetails; the other edit methods
            // follow the same order.
            gotoSignUpFragment();
            NewAccountSignupEditEvent event = new NewAccountSignupEditEvent();
            event.setSignUpEvent(NewAccountSignUpEvents.PlanInfo);
            event.setReviewDetails(reviewDetails);
            PresenterFactory.INSTANCE.publishEvent(event);
        }

        public void editAdminInfo() {
            // Same pattern as editPlan, but it names the admin section.
            gotoSignUpFragment();
            NewAccountSignupEditEvent event = new NewAccountSignupEditEvent();
            event.setSignUpEvent(NewAccountSignUpEvents.AdminInfo);
            event.setReviewDetails(reviewDetails);
            PresenterFactory.INSTANCE.publishEvent(event);
        }

        public void editTimeClock() {
            // Same pattern as editPlan, but it names the time clock section.
            gotoSignUpFragment();
            NewAccountSignupEditEvent event = new NewAccountSignupEditEvent();
            event.setSignUpEvent(NewAccountSignUpEvents.TimeClock);
            event.setReviewDetails(reviewDetails);
            PresenterFactory.INSTANCE.publishEvent(event);
        }

        public void editBilling() {
            // Same pattern as editPlan, but it names the billing section.
            gotoSignUpFragment();
            NewAccountSignupEditEvent event = new NewAccountSignupEditEvent();
            event.setSignUpEvent(NewAccountSignUpEvents.BillingInfo);
            event.setReviewDetails(reviewDetails);
            PresenterFactory.INSTANCE.publishEvent(event);
        }

        public void editAccount() {
            // Same pattern as editPlan, but it names the account section.
            gotoSignUpFragment();
            NewAccountSignupEditEvent event = new NewAccountSignupEditEvent();
            event.setSignUpEvent(NewAccountSignUpEvents.AccountInfo);
            event.setReviewDetails(reviewDetails);
            PresenterFactory.INSTANCE.publishEvent(event);
        }

        // Builds the sign-up request from the reviewed details and publishes it
        public void createAccount() {
            // Each call replaces the stored request, so onAccountAdded always sees the last one
            // built.
            accountRegister = new NewAccountRegister();

            // Throws if no details event has set reviewDetails yet.
            ArrayList<AdminInfo> adminInfoList = reviewDetails.getAdministratorInformation().getAdminList();

            Account account = new Account();

            Admins[] accountAdmins = null;

            // Every admin but the first goes into this array. With 3 admins it is Admins[2]; with
            // a single admin it is an empty array.
            if (adminInfoList.size() == 1) {
                accountAdmins = new Admins[0];
            } else {
                accountAdmins = new Admins[adminInfoList.size() - 1];
            }
            // Filled only from the first list entry. It takes the company name and the site URL
            // from the account section, not from the admin.
            Admin admin = new Admin();

            // The first admin is the primary account admin; the rest are additional admins
            int index = 0;
            for (AdminInfo adminInfo : adminInfoList) {
                if (index == 0) {
                    admin.setFirstName(adminInfo.getFirstName());
                    admin.setLastName(adminInfo.getLastName());
                    admin.setCompanyName(accountInformation.getCompanyName());
                    admin.setEmailAddress(adminInfo.getEmail());
                    admin.setPhone(adminInfo.getWorkPhone());
                    admin.setSiteName(accountInformation.getUrl());
                    admin.setTimeZone(adminInfo.getTimeZone());
                    admin.setUserName(adminInfo.getUserName());
                    admin.setPassword(adminInfo.getPassword());
                    admin.setConfirmPassword(adminInfo.getConfirmPassword());
                } else {
                    Admins accountAdmin = new Admins();
                    accountAdmin.setFirstName(adminInfo.getFirstName());
                    accountAdmin.setLastName(adminInfo.getLastName());
                    accountAdmin.setEmailAddress(adminInfo.getEmail());
                    // index - 1 maps list position 1 to array slot 0, position 2 to slot 1, and so
                    // on.
                    accountAdmins[index - 1] = accountAdmin;
                }
                index++;
            }

            account.setAdmins(accountAdmins);

            // One Devices entry per time clock, in list order. Each element is cast to TimeClock,
            // so the list must hold only TimeClock objects.
            Devices[] devices = new Devices[timeClockInformation.getTimeClockList().size()];
            for (int i = 0; i < timeClockInformation.getTimeClockList().size(); i++) {
                Devices device = new Devices();
                device.setDeviceName(((TimeClock) timeClockInformation.getTimeClockList().get(i)).getTimeClockName());
                device.setDeviceTag(((TimeClock) timeClockInformation.getTimeClockList().get(i)).getDeviceId());
                device.setTimeZone(((TimeClock) timeClockInformation.getTimeClockList().get(i)).getTimeZone());
                devices[i] = device;
            }

            Dealer dealer = new Dealer();
            dealer.setDealerCode(accountInformation.getDealerId());
            account.setAdmins(accountAdmins);
            account.setDevices(devices);
            // The price plan comes from the selected plan's PricingTypeID, so a plan must have
            // been selected.
            account.setPricePlanID(planInformation.getSelectedPlan().PricingTypeID);
            // These flags and the export ID are sent as fixed string values whatever the user
            // entered.
            account.setActiveHours("true");
            account.setCustomExport("true");
            account.setExportID("0");

            Billing billing = new Billing();
            BillingAddress address = new BillingAddress();
            address.setAddressLine1(billingInfo.getAddress());
            address.setAddressLine2(billingInfo.getAddress2());
            address.setAddressTypeID("0");
            address.setCity(billingInfo.getCity());
            address.setState(billingInfo.getState());
            address.setZip(billingInfo.getZip());
            address.setIsActive("true");
            // Joins the billing first and last names with one space, e.g. "first" and "last" give
            // "first last".
            address.setContactName(billingInfo.getFirstName() + " " + billingInfo.getLastName());
            address.setContactEmail(billingInfo.getEmail());
            // The contact phone is a fixed value, not taken from billingInfo.
            address.setContactPhone("555-555-0100");
            address.setCountryCode(billingInfo.getCountry());

            billing.setBillingAddress(address);

            Payment payment = new Payment();
            // CREDIT_CARD_PAYMENT selects the card branch and any other value selects the e-check
            // branch. Each branch fills the other method's fields with empty strings, so every
            // field carries a value.
            int paymentMethod = billingInfo.getPaymentMethod();
            payment.setPaymentInfo("");
            if (paymentMethod == BillingInfo.CREDIT_CARD_PAYMENT) {
                payment.setAccountPaymentTypeID("-8608480567731124088");
                payment.setCheckingAccount("");
                payment.setCheckingRouting("");
                payment.setCheckingAccountHolderName("");
                payment.setAccountPaymentAccountTypeID(null);
                payment.setCreditCardHolderName(billingInfo.getCardInfo().getCardName());
                payment.setCreditCardNumber(billingInfo.getCardInfo().getCardNumber());
                payment.setCreditCardExpirationMonth(billingInfo.getCardInfo().getCardExpiryMonth());
                payment.setCreditCardExpirationYear(billingInfo.getCardInfo().getCardExpiryYear());
                payment.setCreditCardCCV(billingInfo.getCardInfo().getCvv());

                String cardNumber = billingInfo.getCardInfo().getCardNumber();
                // Keeps the last four characters, e.g. a 16-digit number gives substring(12, 16).
                // It requires a card number of at least four characters.
                String lastFourDigitCardNumber = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
                payment.setCreditCardLastFour(lastFourDigitCardNumber);
                payment.setIsActive("true");
            } else {
                payment.setAccountPaymentTypeID("-8531619134090667623");
                // The e-check branch takes the account type from the e-check details, where the
                // card branch sets it to null.
                payment.setAccountPaymentAccountTypeID(billingInfo.geteCheckInfo().getAccountType());

                payment.setCheckingAccount(billingInfo.geteCheckInfo().getAccountNumber());
                payment.setCheckingRouting(billingInfo.geteCheckInfo().getRoutingNumber());
                payment.setCheckingAccountHolderName(billingInfo.geteCheckInfo().getAccountHolderName());

                payment.setCreditCardHolderName("");
                payment.setCreditCardNumber("");
                payment.setCreditCardExpirationMonth("");
                payment.setCreditCardExpirationYear("");
                payment.setCreditCardCCV("");
                payment.setCreditCardLastFour("");
            }

            billing.setPayment(payment);

            // The request carries four parts: account (extra admins, devices, plan), primary
            // admin, dealer and billing.
            accountRegister.setAccount(account);
            accountRegister.setAdmin(admin);
            accountRegister.setDealer(dealer);
            accountRegister.setBilling(billing);


            // handleEvents reacts to the NewAccountRegisterResponseEvent this presenter subscribes
            // to, using the reviewDetails and accountRegister stored here.
            NewAccountRegisterEvent event = new NewAccountRegisterEvent();
            event.setAccountRegister(accountRegister);
            PresenterFactory.INSTANCE.publishEvent(event);
        }

        @Override
        public void gotoAddAdminPinScreen() {
            FragmentEvent fragmentEvent = new FragmentEvent();
            try {
                fragmentEvent.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(NewAccountReviewView.class));
                fragmentEvent.setShow(false);
                fragmentEvent.setZone(Zone.Main);
                fragmentEvent.setAllowBack(true);
                int width = view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width);
                fragmentEvent.setFragmentSize(width);
                PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            showAddAdminPinLayout();
        }
    };

    @Override
    public void run() {

    }

    @Override
    public Class<? extends BaseView> forView() {
        return NewAccountReviewView.class;
    }

    @Override
    public void addViewToPresenter(BaseView baseView) {
        view = (NewAccountReviewView) baseView;
        view.addHandlerToView(handler);
    }

    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        ArrayList<Class<? extends Event>> eventList = super.getEventSubscriptions();
        eventList.add(NewAccountReviewDetailsEvent.class);
        eventList.add(NewAccountRegisterResponseEvent.class);
        return eventList;
    }

    @Override
    public void handleEvents(Event event) {
        // The base class handles its own events first; this method then checks both event types
        // independently.
        super.handleEvents(event);
        if (event instanceof NewAccountReviewDetailsEvent) {
            reviewDetails = ((NewAccountReviewDetailsEvent) event).getDetails();
            // A null details object is ignored, so the fields from any earlier event stay in
            // place.
            if (reviewDetails != null) {
                accountInformation = reviewDetails.getAccountInformation();
                administrativeInformation = reviewDetails.getAdministratorInformation();
                planInformation = reviewDetails.getPlanInformation();
                billingInfo = reviewDetails.getBillingInfo();
                timeClockInformation = reviewDetails.getTimeClockInformation();
                if (view != null) {
                    // View setters run through safeRunOnUIThread because events may arrive off the
                    // UI thread. Without an attached view the data is stored but not shown.
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setAccountInformation(accountInformation);
                            view.setAdministrativeInformation(administrativeInformation);
                            view.setTimeClockInformation(timeClockInformation);
                            view.setPlanInformation(planInformation);
                            view.setBillingInformation(billingInfo);
                        }
                    });
                }
            }
        }
        if (event instanceof NewAccountRegisterResponseEvent) {
            final NewAccountRegisterResponse response = ((NewAccountRegisterResponseEvent) event).getResponse();
            if (response != null) {
                // A successful response shows the success screen and then saves the account
                // locally. A failed or null response shows the failure screen, which may receive
                // null as the response.
                if (response.isSuccess()) {
                    if (view != null) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                view.showSignUpSuccess(reviewDetails, response);
                                // Runs on the UI thread right after the success display.
                                onAccountAdded();
                            }
                        });
                    }
                } else {
                    if (view != null) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                view.showSignUpFailure(reviewDetails, response);
                            }
                        });
                    }
                }
            } else {
                if (view != null) {
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showSignUpFailure(reviewDetails, response);
                        }
                    });
                }
            }
        }
    }

    private void onAccountAdded() {
        // Uses only the first time clock, so the list must hold at least one. The site name saved
        // here is the account URL that createAccount copied into the admin.
        DeviceDaoController.getInstance().saveDeviceIdInDb(((TimeClock) timeClockInformation.getTimeClockList().get(0)).getDeviceId());
        AccountDaoController.getInstance().saveAccountInformationInDb(accountRegister.getAdmin().getSiteName());
        DeviceDaoController.getInstance().setDeviceInitialized(((TimeClock) timeClockInformation.getTimeClockList().get(0)).getTimeClockName());
    }

    private void showAddAdminPinLayout() {
        // Shows the admin PIN screen at partial width. If ViewFactory throws, the trace is printed
        // and no fragment event is published.
        FragmentEvent fragmentEvent = new FragmentEvent();
        try {
            fragmentEvent.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(CreateAdminPinView.class));
            fragmentEvent.setShow(true);
            fragmentEvent.setZone(Zone.Main);
            fragmentEvent.setAllowBack(true);
            // The review screen was closed just before, so its context is gone; the app's is used.
            int width = AppContext.getAppContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width);
            fragmentEvent.setFragmentSize(width);
            PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    private void gotoSignUpFragment() {
        // Shows the sign-up screen at partial width, using the attached view's context. If
        // ViewFactory throws, the trace is printed and no fragment event is published.
        FragmentEvent fragmentEvent = new FragmentEvent();
        try {
            fragmentEvent.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(NewAccountSignUpView.class));
            fragmentEvent.setShow(true);
            fragmentEvent.setZone(Zone.Main);
            fragmentEvent.setAllowBack(true);
            int width = view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width);
            fragmentEvent.setFragmentSize(width);
            PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }
}

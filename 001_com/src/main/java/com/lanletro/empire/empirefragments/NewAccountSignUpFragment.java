/*
 * Runs a five-step account sign-up wizard whose pages live in a pager adapter and are addressed by
 * NewAccountPageList positions and TextTag string keys. Taps inside pages arrive as tag strings in
 * setPager's click handler, which opens pickers and popups through the handler or calls
 * onPageProgressButtonClicked to validate the current page and pass its data on. Each page
 * selection goes through doOnPageSelected, which redraws the header, requests lookup data from the
 * handler and refills fields from saved edit-mode models. The handler answers through the
 * NewAccountSignUpView setters, which route each value to the field of the page named by
 * currentPage, so currentPage, countryList and countryCodeValue are shared by all these paths.
 */
package com.lanletro.empire.empirefragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.adapters.AddAdminAdapter;
import com.lanletro.empire.adapters.AddTimeClockAdapter;
import com.lanletro.empire.adapters.NewAccountPagerAdapter;
import com.lanletro.empire.adapters.PlanListAdapter;
import com.lanletro.empire.model.TextTag;
import com.lanletro.empire.models.AccountInformation;
import com.lanletro.empire.models.AdminInfo;
import com.lanletro.empire.models.BillingInfo;
import com.lanletro.empire.models.CreditCardInfo;
import com.lanletro.empire.models.ECheckInfo;
import com.lanletro.empire.models.ErrorCodes;
import com.lanletro.empire.models.NewAccountPageList;
import com.lanletro.empire.models.PayPlan;
import com.lanletro.empire.models.PaymentInfo;
import com.lanletro.empire.models.PlanInformation;
import com.lanletro.empire.models.States;
import com.lanletro.empire.models.TimeClock;
import com.lanletro.empire.popups.InfoSmallPopup;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.utils.FontUtils;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.NewAccountSignUpView;
import com.lanletro.empire.views.NonSwipeableViewPager;
import com.lanletro.empire.webservices.models.AccountTypes;
import com.lanletro.empire.webservices.models.Countries;
import com.lanletro.empire.webservices.models.TimeZoneItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment that serves as the wizard's view for the handler and as the touch listener for the
 * header's back and support icons. Handler calls are mostly guarded against null because the
 * handler only arrives through addHandlerToView, which may run after the view is built.
 */
@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class NewAccountSignUpFragment extends AppBaseFragment implements NewAccountSignUpView, View.OnTouchListener {

    private static final String TAG = "NewAccount";
    /**
     * Position of the first wizard page; the pager starts here, and the back icon leaves through
     * the activity when the pager is on this page.
     */
    private static final int INITIAL_PAGE = 0;
    /**
     * Mirrors the pager's position. Only doOnPageSelected writes it, and the setters, validators
     * and error mapping read it to pick which page's field or error marker to touch.
     */
    private int currentPage = INITIAL_PAGE;
    private NewAccountPagerAdapter pagerAdapter;
    private NonSwipeableViewPager mViewPager;
    private TextView mTitle, mSubText, mSteps;
    /**
     * Countries delivered by setCountries. The admin getters, getBillingInfo and setCountry loop
     * over this list to turn a country name into a code, so they expect setCountries to have run
     * first.
     */
    private List<Countries> countryList;
    /**
     * Country code string taken from Countries.getValue. It starts as "US" and is overwritten
     * whenever an admin getter, getBillingInfo or setCountry on the billing address page finds a
     * matching country name, so later steps see the last code found; it feeds the billing phone
     * check and the state request.
     */
    private String countryCodeValue = "US";
    /**
     * Display values of the account types, built by setAccountTypes and returned by
     * getAccountTypesList; null until setAccountTypes has run.
     */
    private List<String> accountTypesList;
    /**
     * Null until addHandlerToView; the click handlers and page callbacks check it before use.
     */
    private NewAccountSignUpHandler handler;


    /**
     * The header views and the pager must be looked up before setPager runs, because setPager
     * writes the first page's title, subheader and step label into them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_account_layout, container, false);
        ImageView backButton = view.findViewById(R.id.back);
        ImageView supportButton = view.findViewById(R.id.support_bt);
        mViewPager = view.findViewById(R.id.view_pager);
        mTitle = view.findViewById(R.id.header);
        mSubText = view.findViewById(R.id.subHeader);
        mSteps = view.findViewById(R.id.steps);
        initializePresenter();

        setPager();
        // Both header icons share this fragment's onTouch, which tells them apart by view id.
        supportButton.setOnTouchListener(this);
        backButton.setOnTouchListener(this);

        setFonts();
        return view;
    }

    /**
     * Empty; fonts for the subheader are instead applied on every page change in setPageHeader.
     */
    private void setFonts() {
    }

    /**
     * Builds the pager adapter with the click handler for all pages, shows the first page, and
     * only then attaches the page-change listener.
     */
    private void setPager() {
        // Each branch compares the tapped tag with the string form of a TextTag. The branches are
        // separate ifs rather than else-if, so a tag is tested against all of them. Picker
        // requests go to the handler, the info buttons open a small popup with an image, and the
        // two add buttons jump straight to the sub-pages where one more time clock or admin is
        // entered.
        pagerAdapter = new NewAccountPagerAdapter(getContext(), new NewAccountPagerAdapter.ItemClickHandler() {
            @Override
            public void onClick(String tag) {
                Log.d(TAG,"onItem Clicked: tag:"+tag);
                if (tag.equalsIgnoreCase(TextTag.INFO_BT.toString())) {
                    InfoSmallPopup popup = new InfoSmallPopup(getContext());
                    popup.setHeader(R.string.dealerId_info);
                    popup.setImage(R.drawable.dealerid);
                    popup.showPopUp();
                }
                // The time zone picker is shared by four fields; the handler shows it and the
                // chosen name comes back through setTimeZone, which writes it to the field of the
                // current page.
                if (tag.equalsIgnoreCase(TextTag.TIME_ZONE.toString()) ||
                        tag.equalsIgnoreCase(TextTag.NEW_TIME_ZONE.toString()) ||
                        tag.equals(TextTag.ADMIN_NEW_TIME_ZONE.toString()) ||
                        tag.equals(TextTag.ADMIN_TIME_ZONE.toString())) {
                    if (handler != null) {
                        handler.showTimeZone();
                    }
                }
                if (tag.equals(TextTag.ADD_TIME_CLOCK.toString())) {
                    // ADD_TIME_CLOCK_INFO and NEW_ADMIN_INFO are entered from these jumps rather
                    // than by stepping forward; onTouch sends back from them to the list page that
                    // leads to them.
                    mViewPager.setCurrentItem(NewAccountPageList.ADD_TIME_CLOCK_INFO.getValue());
                }
                if (tag.equals(TextTag.ADD_ADMIN_BUTTON.toString())) {
                    mViewPager.setCurrentItem(NewAccountPageList.NEW_ADMIN_INFO.getValue());
                }
                // The country picker is shared by four fields; the pick comes back through
                // setCountry, which routes it by currentPage.
                if (tag.equals(TextTag.COUNTRY.toString()) || tag.equals(TextTag.ADMIN_COUNTRY.toString())
                        || tag.equals(TextTag.NEW_ADMIN_COUNTRY.toString())
                        || tag.equals(TextTag.BILLING_COUNTRY.toString())) {
                    if (handler != null) {
                        handler.showCountries();
                    }
                }
                if (tag.equals(TextTag.BILLING_STATE.toString())) {
                    if (handler != null) {
                        handler.showState();
                    }
                }
                // The two toggles switch which payment form the adapter shows; getPaymentInfo
                // later reads whether CREDIT_TOGGLE is checked to decide which form to validate.
                if (tag.equals(TextTag.CREDIT_TOGGLE.toString())) {
                    pagerAdapter.onCreditCardToggleClicked();
                }
                if (tag.equals(TextTag.CHECK_TOGGLE.toString())) {
                    pagerAdapter.onECheckToggleClicked();
                }
                if (tag.equals(TextTag.ECHECK_ACCOUNT_TYPE.toString())) {
                    if (handler != null) {
                        handler.showAccountTypes();
                    }
                }
                // Both eCheck info buttons show the same routing and account number help popup.
                if (tag.equals(TextTag.ECHECK_ACCOUNT_INFO_BT.toString())) {
                    InfoSmallPopup popup = new InfoSmallPopup(getContext());
                    popup.setHeader(R.string.routing_info);
                    popup.setImage(R.drawable.routingaccountnumber);
                    popup.showPopUp();
                }
                if (tag.equals(TextTag.ECHECK_ROUTING_INFO_BT.toString())) {

                    InfoSmallPopup popup = new InfoSmallPopup(getContext());
                    popup.setHeader(R.string.routing_info);
                    popup.setImage(R.drawable.routingaccountnumber);
                    popup.showPopUp();

                }
                // Expiry year and month are chosen through handler pickers and come back through
                // setPaymentYearExpiry and setPaymentMonthExpiry.
                if (tag.equals(TextTag.CREDIT_CARD_EXPIRY_YEAR.toString())) {
                    if (handler != null) {
                        handler.showPaymentCreditCardYearExpiry();
                    }
                }
                if (tag.equals(TextTag.CREDIT_CARD_EXPIRY_MONTH.toString())) {
                    if (handler != null) {
                        handler.showPaymentCreditCardMonthExpiry();
                    }
                }

                // Both progress-button tags lead into onPageProgressButtonClicked; this branch
                // does not move the pager itself.
                if (tag.equalsIgnoreCase(TextTag.BUTTON_LAYOUT.toString())
                        || tag.equalsIgnoreCase(TextTag.COMPANY_DETAILS_BUTTON_LAYOUT.toString())) {
                    onPageProgressButtonClicked();
                }
            }
        });
        mViewPager.setAdapter(pagerAdapter);
        // setCurrentItem runs before the page-change listener is attached, so doOnPageSelected
        // does not fire for the first page; resetPage and setPageHeader are called directly to
        // prepare it instead.
        mViewPager.setCurrentItem(INITIAL_PAGE);
        pagerAdapter.resetPage(INITIAL_PAGE);
        setPageHeader(INITIAL_PAGE);
        // Later page changes, whether from the add buttons, gotoPage, gotoNextPage or the back
        // icon, reach doOnPageSelected through this listener, which keeps currentPage in step with
        // the pager.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                doOnPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Dispatches the progress button by the page in currentPage. Most pages hand the step to the
     * handler; the three billing and payment pages are validated in this class and call the
     * handler only when every field passes. This method never changes the pager page itself.
     */
    private void onPageProgressButtonClicked() {
        NewAccountPageList page = NewAccountPageList.fromInt(currentPage);
        // resetPage on the current page runs before any check, the same call getCompanyAdminInfo
        // and getAddNewCompanyAdminInfo make before they validate.
        pagerAdapter.resetPage(currentPage);
        switch (page) {
            case COMPANY_DETAILS:
                pagerAdapter.resetPage(NewAccountPageList.COMPANY_DETAILS.getValue());
                if (handler != null) {
                    handler.getCompanyDetails();
                }
                break;
            case TIME_CLOCK_INFO:
                if (handler != null) {
                    handler.onTimeClockInfoButtonClicked();
                }
                break;
            case ADD_TIME_CLOCK:

                if (handler != null) {
                    ArrayList<TimeClock> timeClocks = handler.getTimeClock();
                    // An empty or null time clock list does not reach the handler; the
                    // ADD_TIME_CLOCK marker and the add-error message are shown instead, so at
                    // least one clock must be in the list before the step can continue.
                    if(timeClocks != null && timeClocks.size() > 0){
                        handler.addAllTimeClocks();
                    }else{
                        showTimeClockAddError();
                    }
                }
                break;
            case ADMIN_INFO:
                if (handler != null) {
                    handler.getCompanyInfo();
                }
                break;
            case ADD_EDIT_ADMIN:
                if (handler != null) {
                    handler.addAllAdmins();
                }
                break;
            case CHOOSE_PLAN:
                if (handler != null) {
                    handler.getSelectedPlan();
                }
                break;
            // BILLING_INFO holds the contact fields (first name, last name, email, phone), so its
            // button runs getBillingUserDetails; BILLING_USER_DETAILS holds the address fields and
            // runs getBillingInfo.
            case BILLING_INFO:
                getBillingUserDetails();
                break;
            case BILLING_USER_DETAILS:
                getBillingInfo();
                break;
            case PAYMENT_INFO:
                getPaymentInfo();
                break;
            case ADD_TIME_CLOCK_INFO:
                if (handler != null) {
                    handler.addNewTimeClock();
                }
                break;
            case NEW_ADMIN_INFO:
                if (handler != null) {
                    handler.addNewAdmin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on each page selection. currentPage is updated first, so any setter the handler calls
     * while or after this runs routes to the new page's fields; then the page is reset, the header
     * redrawn, the keyboard hidden, and the page's data loaded or refilled.
     */
    private void doOnPageSelected(int position) {
        currentPage = position;
        HashMap<Integer, View> pages = pagerAdapter.getPages();
        pagerAdapter.resetPage(position);
        setPageHeader(position);
        NewAccountPageList page = NewAccountPageList.fromInt(position);
        InputMethodManager inputManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the window token of the new page's view taken from
        // getPages, so that map must hold a view for any position that can be selected.
        inputManager.hideSoftInputFromWindow(pages.get(position).getWindowToken(), 0);
        switch (page) {
            case COMPANY_DETAILS:
                // In edit mode the company fields are refilled from the saved AccountInformation
                // and the button becomes a blue save button; otherwise the fields keep whatever
                // was typed.
                AccountInformation info = handler.getAccountInformation();

                if (info != null) {
                    if(info.isEditMode()) {
                        if (pagerAdapter != null) {
                            setCompanyInformation(info);
                        }
                    }
                }
                break;
            case TIME_CLOCK_INFO:
                // Time zones and a device id are requested from the handler; the device id comes
                // back through setDeviceId. When clocks are already saved, the first one goes back
                // into this page's fields, since list position 0 is the clock edited on
                // TIME_CLOCK_INFO.
                if (handler != null) {
                    handler.getTimeZones();
                    handler.getDeviceId();
                    ArrayList<TimeClock> timeClocks = handler.getTimeClock();
                    if (timeClocks != null && timeClocks.size() > 0){
                        setDefaultEditTimeClock(timeClocks.get(0));
                    }
                }

                break;
            case ADD_TIME_CLOCK:
                // Edit mode turns the list page's button into a blue save button with a blue
                // divider; the saved clocks are listed when there is at least one.
                if (handler != null) {
                    if (handler.getTimeClockInfo() != null) {
                        if(handler.getTimeClockInfo().isEditMode()){
                            setButtonText(true);
                            setDividerColor(true);
                        }
                    }
                    ArrayList<TimeClock> timeClocks = handler.getTimeClock();
                    if (timeClocks != null && timeClocks.size() > 0) {
                        showTimeClockList(timeClocks);
                    }
                }
                break;
            case ADMIN_INFO:
                if (handler != null) {
                    // Countries are requested so setCountries can store countryList, which
                    // getCompanyAdminInfo needs, and put a default into ADMIN_COUNTRY. Position 0
                    // of the admin list is the primary admin, whose fields are on this page.
                    handler.getCountries();
                    ArrayList<AdminInfo> adminInfoList = handler.getAdminList();
                    if (adminInfoList != null && adminInfoList.size()>0) {
                        setAdminInfo(0, adminInfoList.get(0));
                    }
                }
                if (pagerAdapter != null) {
                    // PhoneNumberFormattingTextWatcher formats the work phone as it is typed,
                    // following the device's locale; the cast assumes the adapter returns an
                    // EditText for this tag.
                    EditText phoneNumberView = (EditText) pagerAdapter.getView(TextTag.ADMIN_WORK_PHONE.toString());
                    phoneNumberView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
                }
                break;
            case ADD_EDIT_ADMIN:
                if (handler != null) {
                    // In admin edit mode the list page shows a blue save button and a blue
                    // divider, as on the time clock list page.
                    if(handler.getAdministrativeInformation() != null) {
                        if (handler.getAdministrativeInformation().isEditMode()) {
                            TextView addButtonTextView = (TextView) pagerAdapter.getView(TextTag.ADMIN_BUTTON_TEXT.toString());
                            addButtonTextView.setText(getString(R.string.save));
                            addButtonTextView.setTextColor(getResources().getColor(R.color.blue));
                            pagerAdapter.getView(TextTag.ADMIN_DIVIDER.toString()).setBackgroundColor(getResources().getColor(R.color.blue));
                        }
                    }
                    ArrayList<AdminInfo> adminInfoList = handler.getAdminList();
                    if (adminInfoList != null && adminInfoList.size()>0) {
                        showAdminList(adminInfoList);
                    }
                }
                break;
            case CHOOSE_PLAN:
                if (handler != null) {
                    // The plans come back through setPricingPlan, which fills PLAN_LIST.
                    handler.getPricing();
                }
                break;
            case BILLING_INFO:
                if (handler != null) {
                    BillingInfo billingInfo = handler.getBillingInformation();
                    if (billingInfo != null) {
                        setBillingInformation(billingInfo);
                    }

                    if (pagerAdapter != null) {
                        EditText phoneNumberView = (EditText) pagerAdapter.getView(TextTag.BILLING_USER_PHONE.toString());
                        phoneNumberView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
                    }
                }
                break;
            case BILLING_USER_DETAILS:
                if (handler != null) {
                    // On the address page, countries and the states of countryCodeValue are
                    // requested; that code is whatever an earlier step or country pick left there,
                    // "US" if none matched. Saved address fields are put back by
                    // setBillingUserDetails.
                    handler.getCountries();
                    handler.getStates(countryCodeValue);
                    BillingInfo billingInfo = handler.getBillingInformation();
                    if (billingInfo != null) {
                        setBillingUserDetails(billingInfo);
                    }
                }
                break;
            case PAYMENT_INFO:
                if (handler != null) {
                    // A saved payment method is restored first, then account types are requested;
                    // they come back through setAccountTypes.
                    BillingInfo billingInfo = handler.getBillingInformation();
                    if (billingInfo != null) {
                        setPaymentDetails(billingInfo);
                    }
                    handler.getAccountTypes();
                }
                break;
            case ADD_TIME_CLOCK_INFO:
                if (handler != null) {
                    // editPage is an index the handler keeps into its time clock list. It must be
                    // below the list size, since timeClocks.get(editPage) runs whenever the list
                    // is non-empty; only an entry in edit mode is copied into the NEW_ fields.
                    int editPage = handler.getTimeClockEditPage();
                    Log.d(TAG, "editPage: "+editPage);
                    ArrayList<TimeClock> timeClocks = handler.getTimeClock();
                    if (timeClocks != null && timeClocks.size() > 0) {
                        if(timeClocks.get(editPage).isEditMode()){
                            Log.d(TAG, "isEditMode: true");
                            setEditTimeClock((timeClocks.get(editPage)));
                        }
                    }
                }
                break;
            case NEW_ADMIN_INFO:
                if (handler != null) {
                    //get countries
                    handler.getCountries();
                    if (pagerAdapter != null) {
                        EditText phoneNumberView = (EditText) pagerAdapter.getView(TextTag.NEW_ADMIN_WORK_PHONE.toString());
                        phoneNumberView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
                    }
                    // The handler's admin edit index selects the admin, and setAdminInfo chooses
                    // the field set by that index: 0 writes the ADMIN_INFO fields, any other index
                    // the NEW_ fields on this page.
                    int editPage = handler.getAdminInfoEditPage();
                    Log.d(TAG, "editPage: "+editPage);
                    ArrayList<AdminInfo> adminInfos = handler.getAdminList();
                    if (adminInfos != null && adminInfos.size() > 0) {
                        if(adminInfos.get(editPage).isEditMode()){
                            Log.d(TAG, "isEditMode: true");
                            setAdminInfo(editPage, adminInfos.get(editPage));
                        }
                    }
                }
                break;
            default:

                break;
        }

    }


    /**
     * Also resets the subheader to gray light text, undoing the error color from showError, so a
     * message from one page does not stay red after navigation. The parameter shadows the field of
     * the same name. Pages are grouped into steps: the three time clock pages are step 2, the
     * three admin pages step 3, and the three billing and payment pages step 5.
     */
    private void setPageHeader(int currentPage) {
        mSubText.setTextColor(getResources().getColor(R.color.font_text_gray));
        Typeface typeface = FontUtils.getGothamLight(getContext());
        mSubText.setTypeface(typeface);
        NewAccountPageList page = NewAccountPageList.fromInt(currentPage);
        switch (page) {
            case COMPANY_DETAILS:
                setTitle(getString(R.string.account_info));
                setSubText(getString(R.string.admin_info_company_subText));
                setSteps("Step 1 of 5");
                break;
            case TIME_CLOCK_INFO:
                setTitle(getString(R.string.timeClockInfo));
                setSubText(getString(R.string.time_clock_info_subText));
                setSteps("Step 2 of 5");
                break;
            case ADD_TIME_CLOCK:
                setTitle(getString(R.string.timeClockInfo));
                setSubText(getString(R.string.time_clock_info_subText));
                setSteps("Step 2 of 5");
                break;
            case ADMIN_INFO:
                setTitle(getString(R.string.adminInfo));
                setSubText(getString(R.string.admin_info_subText));
                setSteps("Step 3 of 5");
                break;
            case ADD_EDIT_ADMIN:
                setTitle(getString(R.string.adminInfo));
                setSubText(getString(R.string.add_admin_info_subText));
                setSteps("Step 3 of 5");
                break;
            case CHOOSE_PLAN:
                setTitle(getString(R.string.account_info));
                setSubText(getString(R.string.accountInfo_choosePlan_subText));
                setSteps("Step 4 of 5");
                break;
            case BILLING_INFO:
                setTitle(getString(R.string.billing_info));
                setSubText(getString(R.string.billingInfo_subText));
                setSteps("Step 5 of 5");
                break;
            case BILLING_USER_DETAILS:
                setTitle(getString(R.string.billing_info));
                setSubText(getString(R.string.billingInfo_subText));
                setSteps("Step 5 of 5");
                break;
            case PAYMENT_INFO:
                setTitle(getString(R.string.billing_info));
                setSubText(getString(R.string.billingInfo_subText));
                setSteps("Step 5 of 5");
                break;
            case ADD_TIME_CLOCK_INFO:
                setTitle(getString(R.string.timeClockInfo));
                setSubText(getString(R.string.time_clock_info_subText));
                setSteps("Step 2 of 5");
                break;
            case NEW_ADMIN_INFO:
                setTitle(getString(R.string.adminInfo));
                setSubText(getString(R.string.admin_info_subText));
                setSteps("Step 3 of 5");
                break;
            default:
                break;
        }
    }

    private void setTitle(String text) {
        mTitle.setText(text);
    }

    private void setSubText(String text) {
        mSubText.setText(text);
    }

    private void setSteps(String text) {
        mSteps.setText(text);
    }

    @Override
    public void addHandlerToView(NewAccountSignUpHandler handler) {
        this.handler = handler;
    }

    /**
     * Moves to the position after currentPage. ViewPager clamps an index past its last page to
     * that last page, so calling this on the final page leaves the pager there.
     */
    @Override
    public void gotoNextPage() {
        if (currentPage < pagerAdapter.getCount()) {
            mViewPager.setCurrentItem(currentPage + 1);
        }
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Shows the given page. When the pager is already on it, setCurrentItem raises no selection
     * and doOnPageSelected does not run, so the COMPANY_DETAILS edit refill is repeated here for
     * that page; other pages get no refill from this method.
     */
    @Override
    public void gotoPage(int page) {

        if (mViewPager != null) {
            mViewPager.setCurrentItem(page);
            if (page == currentPage) {
                NewAccountPageList pageEnum = NewAccountPageList.fromInt(page);
                switch (pageEnum) {
                    case COMPANY_DETAILS:
                        AccountInformation info = handler.getAccountInformation();

                        if (info != null) {
                            if(info.isEditMode()) {
                                if (pagerAdapter != null) {
                                    setCompanyInformation(info);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Writes the message into the subheader in the error color. Each call replaces the previous
     * text, so when several checks fail in one pass the last message is the one left on screen;
     * setPageHeader restores the gray color on the next page change.
     */
    @Override
    public void showError(String error) {
        error.equalsIgnoreCase(ErrorCodes.Message33.toString());
        mSubText.setText(error);
        mSubText.setTextColor(getResources().getColor(R.color.error));
    }

    /**
     * Edit mode shows the save text in blue; otherwise the next text is shown on a green
     * background. doOnPageSelected calls this with true when the time clock being handled is in
     * edit mode.
     */
    private void setButtonText(boolean isEdit) {
        if (isEdit) {
            TextView addButtonTextView = (TextView) pagerAdapter.getView(TextTag.TIMECLOCK_BUTTON_TEXT.toString());
            addButtonTextView.setText(getString(R.string.save));
            addButtonTextView.setTextColor(getResources().getColor(R.color.blue));
        } else {
            TextView addButtonTextView = (TextView) pagerAdapter.getView(TextTag.TIMECLOCK_BUTTON_TEXT.toString());
            addButtonTextView.setText(getString(R.string.next));
            addButtonTextView.setBackgroundColor(getResources().getColor(R.color.green));
        }
    }

    /**
     * Blue divider marks editing, green the normal add flow, matching setButtonText.
     */
    void setDividerColor(boolean isEdit) {
        if (isEdit) {
            pagerAdapter.getView(TextTag.TIME_CLOCK_DIVIDER.toString()).setBackgroundColor(getResources().getColor(R.color.blue));
        } else {
            pagerAdapter.getView(TextTag.TIME_CLOCK_DIVIDER.toString()).setBackgroundColor(getResources().getColor(R.color.green));
        }
    }

    /**
     * Marks the ADD_TIME_CLOCK field and puts the add-error message in the subheader; with no
     * adapter nothing is shown.
     */
    private void showTimeClockAddError(){
        if (pagerAdapter != null) {
            //show error
            pagerAdapter.setVisibility(TextTag.ADD_TIME_CLOCK.toString(), true);
            showError(getString(R.string.time_clock_add_error));
        }
    }


    /**
     * Maps field errors keyed by name onto this view's error markers; nothing happens when isValid
     * is true. Keys are checked in a fixed order and each hit calls showError, so the subheader
     * ends with the first message of the last key found: with DealerCode and Zip both present,
     * both markers turn on and the Zip message remains. Fields shared by several pages pick their
     * marker by currentPage; on any other page the message still shows but no marker is set.
     */
    @Override
    public void showValidationResponse(HashMap<String, ArrayList<String>> errors, boolean isValid) {
        ArrayList<String> errorMessages;
        if (!isValid) {
            if (errors.containsKey("DealerCode")) {
                errorMessages = errors.get("DealerCode");
                if (errorMessages.size() > 0) {
                    pagerAdapter.setVisibility(TextTag.DEALER_ID_ERROR.toString(), true);
                    showError(errorMessages.get(0));
                }
            }
            if (errors.containsKey("CompanyName")) {
                errorMessages = errors.get("CompanyName");
                if (errorMessages.size() > 0) {
                    pagerAdapter.setVisibility(TextTag.COMPANY_NAME_ERROR.toString(), true);
                    showError(errorMessages.get(0));
                }
            }

            if (errors.containsKey("SiteName")) {
                errorMessages = errors.get("SiteName");
                if (errorMessages.size() > 0) {
                    pagerAdapter.setVisibility(TextTag.COMPANY_URL_ERROR.toString(), true);
                    showError(errorMessages.get(0));
                }
            }

            if (errors.containsKey("DeviceName")) {
                errorMessages = errors.get("DeviceName");
                if (errorMessages.size() > 0) {
                    if (currentPage == NewAccountPageList.TIME_CLOCK_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.TIME_CLOCK_NAME_ERROR.toString(), true);
                    } else if (currentPage == NewAccountPageList.ADD_TIME_CLOCK_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.NEW_TIME_CLOCK_NAME_ERROR.toString(), true);
                    }
                    showError(errorMessages.get(0));
                }
            }

            if (errors.containsKey("DeviceTag")) {
                errorMessages = errors.get("DeviceTag");
                if (errorMessages.size() > 0) {
                    if (currentPage == NewAccountPageList.TIME_CLOCK_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.DEVICE_ID_ERROR.toString(), true);
                    } else if (currentPage == NewAccountPageList.ADD_TIME_CLOCK_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.NEW_DEVICE_ID_ERROR.toString(), true);
                    }
                    showError(errorMessages.get(0));
                }
            }

            if (errors.containsKey("TimeZone")) {
                errorMessages = errors.get("TimeZone");
                if (errorMessages.size() > 0) {
                    if (currentPage == NewAccountPageList.TIME_CLOCK_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.TIME_ZONE_ERROR.toString(), true);
                    } else if (currentPage == NewAccountPageList.ADD_TIME_CLOCK_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.NEW_TIME_ZONE_ERROR.toString(), true);
                    } else if (currentPage == NewAccountPageList.ADMIN_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.ADMIN_TIME_ZONE_ERROR.toString(), true);
                    } else if (currentPage == NewAccountPageList.NEW_ADMIN_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.ADMIN_NEW_TIME_ZONE_ERROR.toString(), true);
                    }
                    showError(errorMessages.get(0));
                }
            }

            if (errors.containsKey("FirstName")) {
                errorMessages = errors.get("FirstName");
                if (errorMessages.size() > 0) {
                    if (currentPage == NewAccountPageList.ADMIN_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.ADMIN_FIRST_NAME_ERROR.toString(), true);
                    } else if (currentPage == NewAccountPageList.NEW_ADMIN_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.NEW_ADMIN_FIRST_NAME_ERROR.toString(), true);
                    } else if (currentPage == NewAccountPageList.BILLING_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.BILLING_USER_FIRST_NAME_ERROR.toString(), true);
                    }
                    showError(errorMessages.get(0));
                }
            }
            if (errors.containsKey("LastName")) {
                errorMessages = errors.get("LastName");
                if (errorMessages.size() > 0) {
                    if (currentPage == NewAccountPageList.ADMIN_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.ADMIN_LAST_NAME_ERROR.toString(), true);
                    } else if (currentPage == NewAccountPageList.NEW_ADMIN_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.NEW_ADMIN_LAST_NAME_ERROR.toString(), true);
                    } else if (currentPage == NewAccountPageList.BILLING_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.BILLING_USER_LAST_NAME_ERROR.toString(), true);
                    }
                    showError(errorMessages.get(0));
                }
            }
            if (errors.containsKey("EmailAddress")) {
                errorMessages = errors.get("EmailAddress");
                if (errorMessages.size() > 0) {
                    if (currentPage == NewAccountPageList.ADMIN_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.ADMIN_EMAIL_ERROR.toString(), true);
                    } else if (currentPage == NewAccountPageList.NEW_ADMIN_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.NEW_ADMIN_EMAIL_ERROR.toString(), true);
                    } else if (currentPage == NewAccountPageList.BILLING_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.BILLING_USER_EMAIL_ERROR.toString(), true);
                    }
                    showError(errorMessages.get(0));
                }
            }
            if (errors.containsKey("Phone")) {
                errorMessages = errors.get("Phone");
                if (errorMessages.size() > 0) {
                    if (currentPage == NewAccountPageList.ADMIN_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.ADMIN_WORK_PHONE_ERROR.toString(), true);
                    } else if (currentPage == NewAccountPageList.NEW_ADMIN_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.NEW_ADMIN_WORK_PHONE_ERROR.toString(), true);
                    } else if (currentPage == NewAccountPageList.BILLING_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.BILLING_USER_PHONE_ERROR.toString(), true);
                    }
                    showError(errorMessages.get(0));
                }
            }

            if (errors.containsKey("UserName")) {
                errorMessages = errors.get("UserName");
                if (errorMessages.size() > 0) {
                    if (currentPage == NewAccountPageList.ADMIN_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.USERNAME_ERROR.toString(), true);
                    } else if (currentPage == NewAccountPageList.NEW_ADMIN_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.NEW_USERNAME_ERROR.toString(), true);
                    }
                    showError(errorMessages.get(0));
                }
            }
            if (errors.containsKey("Password")) {
                errorMessages = errors.get("Password");
                if (errorMessages.size() > 0) {
                    if (currentPage == NewAccountPageList.ADMIN_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.PASSWORD_ERROR.toString(), true);
                    } else if (currentPage == NewAccountPageList.NEW_ADMIN_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.PASSWORD_ERROR.toString(), true);
                    }
                    showError(errorMessages.get(0));
                }
            }

            if (errors.containsKey("ConfirmPassword")) {
                errorMessages = errors.get("ConfirmPassword");
                if (errorMessages.size() > 0) {
                    if (currentPage == NewAccountPageList.ADMIN_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.CONFIRM_PASSWORD_ERROR.toString(), true);
                    } else if (currentPage == NewAccountPageList.NEW_ADMIN_INFO.getValue()) {
                        pagerAdapter.setVisibility(TextTag.NEW_CONFIRM_PASSWORD_ERROR.toString(), true);
                    }
                    showError(errorMessages.get(0));
                }
            }

            if (errors.containsKey("City")) {
                errorMessages = errors.get("City");
                if (errorMessages.size() > 0) {
                    pagerAdapter.setVisibility(TextTag.BILLING_CITY_ERROR.toString(), true);
                    showError(errorMessages.get(0));
                }
            }

            if (errors.containsKey("State")) {
                errorMessages = errors.get("State");
                if (errorMessages.size() > 0) {
                    pagerAdapter.setVisibility(TextTag.BILLING_STATE_ERROR.toString(), true);
                    showError(errorMessages.get(0));
                }
            }

            if (errors.containsKey("Zip")) {
                errorMessages = errors.get("Zip");
                if (errorMessages.size() > 0) {
                    pagerAdapter.setVisibility(TextTag.BILLING_ZIP_ERROR.toString(), true);
                    showError(errorMessages.get(0));
                }
            }

            if (errors.containsKey("CheckingAccountHolderName")) {
                errorMessages = errors.get("CheckingAccountHolderName");
                if (errorMessages.size() > 0) {
                    pagerAdapter.setVisibility(TextTag.ECHECK_NAME_ERROR.toString(), true);
                    showError(errorMessages.get(0));
                }
            }

            if (errors.containsKey("CheckingAccount")) {
                errorMessages = errors.get("CheckingAccount");
                if (errorMessages.size() > 0) {
                    pagerAdapter.setVisibility(TextTag.ECHECK_ACCOUNT_NUMBER_ERROR.toString(), true);
                    showError(errorMessages.get(0));
                }
            }

            if (errors.containsKey("CheckingRouting")) {
                errorMessages = errors.get("CheckingRouting");
                if (errorMessages.size() > 0) {
                    pagerAdapter.setVisibility(TextTag.ECHECK_ROUTING_NUMBER_ERROR.toString(), true);
                    showError(errorMessages.get(0));
                }
            }

            if (errors.containsKey("AccountPaymentAccountTypeID")) {
                errorMessages = errors.get("AccountPaymentAccountTypeID");
                if (errorMessages.size() > 0) {
                    pagerAdapter.setVisibility(TextTag.ECHECK_ACCOUNT_TYPE_ERROR.toString(), true);
                    showError(errorMessages.get(0));
                }
            }
            if (errors.containsKey("CreditCardHolderName")) {
                errorMessages = errors.get("CreditCardHolderName");
                if (errorMessages.size() > 0) {
                    pagerAdapter.setVisibility(TextTag.CREDIT_CARD_NAME_ERROR.toString(), true);
                    showError(errorMessages.get(0));
                }
            }
            if (errors.containsKey("CreditCardNumber")) {
                errorMessages = errors.get("CreditCardNumber");
                if (errorMessages.size() > 0) {
                    pagerAdapter.setVisibility(TextTag.CREDIT_CARD_NUMBER_ERROR.toString(), true);
                    showError(errorMessages.get(0));
                }
            }
            if (errors.containsKey("CreditCardExpirationMonth")) {
                errorMessages = errors.get("CreditCardExpirationMonth");
                if (errorMessages.size() > 0) {
                    pagerAdapter.setVisibility(TextTag.CREDIT_CARD_NUMBER_ERROR.toString(), true);
                    showError(errorMessages.get(0));
                }
            }

            if (errors.containsKey("CreditCardExpirationYear")) {
                errorMessages = errors.get("CreditCardExpirationYear");
                if (errorMessages.size() > 0) {
                    pagerAdapter.setVisibility(TextTag.CREDIT_CARD_EXPIRY_YEAR_ERROR.toString(), true);
                    showError(errorMessages.get(0));
                }
            }
            if (errors.containsKey("CreditCardCCV")) {
                errorMessages = errors.get("CreditCardCCV");
                if (errorMessages.size() > 0) {
                    pagerAdapter.setVisibility(TextTag.CREDIT_CARD_CVV_ERROR.toString(), true);
                    showError(errorMessages.get(0));
                }
            }
        }
    }

    /**
     * Checks the list and the current page but writes nothing into the adapter.
     */
    @Override
    public void setStates(List<States> states) {
        if (states != null) {
            if (states.size() > 0) {
                if (pagerAdapter != null) {
                    if (currentPage == NewAccountPageList.BILLING_USER_DETAILS.getValue()) {
                    }
                }
            }
        }
    }

    /**
     * The state pick is written only while the billing address page is current; on any other page
     * it is dropped.
     */
    @Override
    public void setState(String state) {
        if (currentPage == NewAccountPageList.BILLING_USER_DETAILS.getValue()) {
            pagerAdapter.setValue(TextTag.BILLING_STATE.toString(), state);
        }
    }

    /**
     * The device id always goes to TIME_CLOCK_INFO's field, whatever page is current.
     */
    @Override
    public void setDeviceId(String deviceId) {
        if (pagerAdapter != null) {
            pagerAdapter.setValue(TextTag.DEVICE_ID.toString(), deviceId);
        }
    }

    /**
     * Routes the picked time zone by currentPage to one of four fields; on other pages the value
     * is dropped.
     */
    @Override
    public void setTimeZone(String timeZoneName) {
        if (pagerAdapter != null) {
            if (currentPage == NewAccountPageList.ADD_TIME_CLOCK_INFO.getValue()) {
                pagerAdapter.setValue(TextTag.NEW_TIME_ZONE.toString(), timeZoneName);
            } else if (currentPage == NewAccountPageList.ADMIN_INFO.getValue()) {
                pagerAdapter.setValue(TextTag.ADMIN_TIME_ZONE.toString(), timeZoneName);
            } else if (currentPage == NewAccountPageList.NEW_ADMIN_INFO.getValue()) {
                pagerAdapter.setValue(TextTag.ADMIN_NEW_TIME_ZONE.toString(), timeZoneName);
            } else if (currentPage == NewAccountPageList.TIME_CLOCK_INFO.getValue()) {
                pagerAdapter.setValue(TextTag.TIME_ZONE.toString(), timeZoneName);
            }
        }
    }

    /**
     * Fills the three company fields from the saved AccountInformation and restyles the button and
     * divider in blue with the save text, marking the step as editing rather than adding.
     */
    private void setCompanyInformation(AccountInformation info) {

        pagerAdapter.setValue(TextTag.DEALER_ID.toString(), info.getDealerId());
        pagerAdapter.setValue(TextTag.COMPANY_NAME.toString(), info.getCompanyName());
        pagerAdapter.setValue(TextTag.COMPANY_URL.toString(), info.getUrl());
        pagerAdapter.setValue(TextTag.ACCOUNT_INFO_BUTTON_TEXT.toString(), getString(R.string.save));
        ((TextView) pagerAdapter.getView(TextTag.ACCOUNT_INFO_BUTTON_TEXT.toString()))
                .setTextColor(getResources().getColor(R.color.blue));
        pagerAdapter.getView(TextTag.ACCOUNT_INFO_DIVIDER.toString())
                .setBackgroundColor(getResources().getColor(R.color.blue));
    }

    /**
     * Reads and checks the three company fields. All checks run so each failing field's marker is
     * shown, and null is returned if any failed or the adapter is missing. The dealer id must be 5
     * to 9 characters of uppercase letters and digits, since String.matches needs the whole string
     * to match: "AB123" passes, "ab123" and "AB12" fail.
     */
    @Override
    public AccountInformation getCompanyInfo() {

        if (pagerAdapter != null) {
            String companyName = pagerAdapter.getValue(TextTag.COMPANY_NAME.toString());
            String companyUrl = pagerAdapter.getValue(TextTag.COMPANY_URL.toString());
            String dealerId = pagerAdapter.getValue(TextTag.DEALER_ID.toString());

            boolean hasError = false;


            // When both the dealer id and the company name fail, the company name message is shown
            // last and stays in the subheader.
            if (dealerId.isEmpty()) {

                pagerAdapter.setVisibility(TextTag.DEALER_ID_ERROR.toString(), true);
                showError(getString(R.string.string_invalid_error, "Dealer ID"));
                hasError = true;
            } else {
                if (dealerId.length() < 5 || dealerId.length() > 9) {
                    pagerAdapter.setVisibility(TextTag.DEALER_ID_ERROR.toString(), true);
                    showError(getString(R.string.string_invalid_error, "Dealer ID"));
                    hasError = true;
                } else {

                    if(dealerId.matches("^[A-Z0-9]+")==false){
                        pagerAdapter.setVisibility(TextTag.DEALER_ID_ERROR.toString(), true);
                        showError(getString(R.string.string_invalid_error, "Dealer ID"));
                        hasError = true;
                    }
                }
            }

            if (companyName.isEmpty()) {
                pagerAdapter.setVisibility(TextTag.COMPANY_NAME_ERROR.toString(), true);
                showError(getString(R.string.string_invalid_min_length_error, "Company Name", "1"));
                hasError = true;
            }
            else{
                // The name is non-empty here, so only a length over 45 fails this test; a
                // 46-character name gets the max-length message with "45".
                if(companyName.length() < 1 || companyName.length() > 45){
                    showError(getString(R.string.string_invalid_max_length_error, "Company Name", "45"));
                    pagerAdapter.setVisibility(TextTag.COMPANY_NAME_ERROR.toString(), true);
                    hasError = true;
                }
                else{
                    if(companyName.matches("^[A-Za-z0-9,'!$#@%&*()-.:;+_ ]+")==false){
                        pagerAdapter.setVisibility(TextTag.COMPANY_NAME_ERROR.toString(), true);
                        showError(getString(R.string.string_invalid_character_error, "Company Name", ""));
                        hasError = true;
                    }
                }

            }
            // An empty URL marks its field without a subheader message.
            if (companyUrl.isEmpty()) {
                pagerAdapter.setVisibility(TextTag.COMPANY_URL_ERROR.toString(), true);
                hasError = true;
            }

            if (hasError) {
                return null;
            } else {
                AccountInformation accountInformation = new AccountInformation();
                accountInformation.setCompanyName(companyName);
                accountInformation.setUrl(companyUrl);
                accountInformation.setDealerId(dealerId);
                return accountInformation;
            }
        }
        return null;
    }

    /**
     * Builds the first time clock from TIME_CLOCK_INFO's fields; device id and time zone are
     * required. An empty device id fails without marking a field, while an empty time zone marks
     * TIME_ZONE_ERROR. The stored time zone is the display name shown in the field.
     */
    @Override
    public TimeClock getTimeClockInfo() {

        if (pagerAdapter != null) {
            String deviceId = pagerAdapter.getValue(TextTag.DEVICE_ID.toString());
            String timeClockName = pagerAdapter.getValue(TextTag.TIME_CLOCK_NAME.toString());
            String timeZone = pagerAdapter.getValue(TextTag.TIME_ZONE.toString());

            boolean hasError = false;


            if (deviceId.isEmpty()) {


                hasError = true;
            }

            if (timeZone.isEmpty()) {

                pagerAdapter.setVisibility(TextTag.TIME_ZONE_ERROR.toString(), true);
                hasError = true;
            }

            if (hasError) {
                return null;
            } else {
                // The name falls back to the device id: device "1234" with a blank name gives a
                // clock named "1234".
                String name = deviceId;
                if (!timeClockName.isEmpty()) {
                    name = timeClockName;
                }

                //get time zone id

                String timeZoneId = getTimeZoneIDFromName(timeZone);

                TimeClock timeClock = new TimeClock();
                timeClock.setDeviceId(deviceId);
                timeClock.setTimeClockName(name);
                timeClock.setTimeZone(timeZone);
                return timeClock;
            }
        }
        return null;
    }

    /**
     * Linear search of the handler's time zone list for an item whose value equals the name
     * exactly; the first match's ID is returned, or "" when nothing matches or there is no
     * handler.
     */
    private String getTimeZoneIDFromName(String timeZoneName) {
        if (handler != null) {
            for (TimeZoneItem item : handler.getTimeZoneList()) {
                if (item.getValue().equals(timeZoneName)) {
                    return item.getID();
                }
            }
        }
        
        return "";
    }

    /**
     * Same as getTimeClockInfo for the NEW_ fields on ADD_TIME_CLOCK_INFO, with one difference: an
     * empty device id here does mark its field.
     */
    @Override
    public TimeClock getNewTimeClockInfo() {

        if (pagerAdapter != null) {
            String deviceId = pagerAdapter.getValue(TextTag.NEW_DEVICE_ID.toString());
            String timeClockName = pagerAdapter.getValue(TextTag.NEW_TIME_CLOCK_NAME.toString());
            String timeZone = pagerAdapter.getValue(TextTag.NEW_TIME_ZONE.toString());

            boolean hasError = false;

            if (deviceId.isEmpty()) {

                pagerAdapter.setVisibility(TextTag.NEW_DEVICE_ID_ERROR.toString(), true);
                hasError = true;
            }

            if (timeZone.isEmpty()) {

                pagerAdapter.setVisibility(TextTag.NEW_TIME_ZONE_ERROR.toString(), true);
                hasError = true;
            }
            if (hasError) {
                return null;
            } else {
                String name = deviceId;
                if (!timeClockName.isEmpty()) {
                    name = timeClockName;
                }

                TimeClock timeClock = new TimeClock();
                timeClock.setDeviceId(deviceId);
                timeClock.setTimeClockName(name);
                timeClock.setTimeZone(timeZone);
                return timeClock;
            }
        }
        return null;
    }

    /**
     * Sets a new AddTimeClockAdapter over the given list on TIME_CLOCKS_LIST each time the list
     * page is selected. Its updateList callback passes the adapter's edited list back to the
     * handler; its setItemClicked callback sends position 0 to TIME_CLOCK_INFO and other positions
     * to handler.onTimeClockEdit.
     */
    private void showTimeClockList(ArrayList<TimeClock> timeClocks) {

        ListView listView = pagerAdapter.getListView(TextTag.TIME_CLOCKS_LIST.toString());
        final AddTimeClockAdapter timeClockAdapter = new AddTimeClockAdapter(timeClocks, getContext(), new AddTimeClockAdapter.TimeClockListUpdateListener() {
            @Override
            public void updateList(ArrayList<TimeClock> updatedList) {
                if(handler != null){
                    handler.updateTimeClockList(updatedList);
                }
            }
            @Override
            public void setItemClicked(boolean hasBeenClicked, int position) {
                Log.d(TAG, "setItemClicked Item at position : " + position + "clicked");

                if(position == 0){
                    gotoPage(NewAccountPageList.TIME_CLOCK_INFO.getValue());
                }else if (handler != null){
                    handler.onTimeClockEdit(position);
                }
            }
        });
        // If the adapter has no list view for this tag, the new adapter is built but not attached
        // and no click listener is set.
        if (listView != null) {
            listView.setAdapter(timeClockAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.d(TAG, "Item at position : " + position + "clicked pricing: " +  timeClockAdapter.getItem(position).getTimeClockName());

                    //the first time clock is edited on its own page, additional ones on the add page
                    if(position == 0){
                        gotoPage(NewAccountPageList.TIME_CLOCK_INFO.getValue());
                    }else {
                        gotoPage(NewAccountPageList.ADD_TIME_CLOCK_INFO.getValue());
                    }

                }
            });

        }
    }

    /**
     * Counterpart of getTimeClockInfo: writes a saved clock back into TIME_CLOCK_INFO's three
     * fields, the time zone through getTimeZoneNameFromID.
     */
    private void setDefaultEditTimeClock(TimeClock timeClock){
        String name = getTimeZoneNameFromID(timeClock);
        pagerAdapter.setValue(TextTag.DEVICE_ID.toString(), timeClock.getDeviceId());
        pagerAdapter.setValue(TextTag.TIME_CLOCK_NAME.toString(), timeClock.getTimeClockName());
        pagerAdapter.setValue(TextTag.TIME_ZONE.toString(), name);
    }

    /**
     * Counterpart of getNewTimeClockInfo: writes a saved clock into the NEW_ fields on
     * ADD_TIME_CLOCK_INFO.
     */
    private void setEditTimeClock(TimeClock timeClock){
        String name = getTimeZoneNameFromID(timeClock);
        pagerAdapter.setValue(TextTag.NEW_DEVICE_ID.toString(), timeClock.getDeviceId());
        pagerAdapter.setValue(TextTag.NEW_TIME_CLOCK_NAME.toString(), timeClock.getTimeClockName());
        pagerAdapter.setValue(TextTag.NEW_TIME_ZONE.toString(), name);
    }
    
    /**
     * The time clock stores the time zone's display name; this gives it back when it is in the
     * list, else "", which leaves the field blank.
     */
    private String getTimeZoneNameFromID(TimeClock timeClock){
        if(handler != null){
            for(TimeZoneItem item: handler.getTimeZoneList()){
                if(item.getValue().equals(timeClock.getTimeZone())){
                    return item.getValue();
                }
            }
        }

        return "";
    }

    /**
     * Validates the primary admin in three stages, each returning null on failure: field checks
     * that all run so every bad field is marked, then the password match, then the phone parse.
     * Limits: first name 1 to 25 characters, last name 1 to 40, email 7 to 60, user name 5 to 50,
     * password and confirmation 4 to 17; phone, country and time zone must be non-empty. Returns
     * null as well when the adapter is missing.
     */
    @Override
    public AdminInfo getCompanyAdminInfo() {

        if (pagerAdapter != null) {
            //reset errors shown on the admin page
            pagerAdapter.resetPage(NewAccountPageList.ADMIN_INFO.getValue());
            boolean hasError = false;
            String firstName = pagerAdapter.getValue(TextTag.ADMIN_FIRST_NAME.toString());
            String lastName = pagerAdapter.getValue(TextTag.ADMIN_LAST_NAME.toString());
            String email = pagerAdapter.getValue(TextTag.ADMIN_EMAIL.toString());
            String workPhone = pagerAdapter.getValue(TextTag.ADMIN_WORK_PHONE.toString());
            String userName = pagerAdapter.getValue(TextTag.USERNAME.toString());
            String password = pagerAdapter.getValue(TextTag.PASSWORD.toString());
            String confirmPassword = pagerAdapter.getValue(TextTag.CONFIRM_PASSWORD.toString());
            String country = pagerAdapter.getValue(TextTag.ADMIN_COUNTRY.toString());
            String timeZone = pagerAdapter.getValue(TextTag.ADMIN_TIME_ZONE.toString());


            if (firstName.isEmpty() || firstName.length() > 25) {

                pagerAdapter.setVisibility(TextTag.ADMIN_FIRST_NAME_ERROR.toString(), true);
                hasError = true;
            }
            if (lastName.isEmpty() || lastName.length() > 40) {

                pagerAdapter.setVisibility(TextTag.ADMIN_LAST_NAME_ERROR.toString(), true);
                hasError = true;
            }
            if (email.isEmpty() || email.length() > 60 || email.length() < 7) {

                pagerAdapter.setVisibility(TextTag.ADMIN_EMAIL_ERROR.toString(), true);
                hasError = true;
            }
            if (timeZone.isEmpty()) {

                pagerAdapter.setVisibility(TextTag.ADMIN_TIME_ZONE_ERROR.toString(), true);
                hasError = true;
            }
            if (workPhone.isEmpty()) {

                pagerAdapter.setVisibility(TextTag.ADMIN_WORK_PHONE_ERROR.toString(), true);
                hasError = true;
            }
            if (userName.isEmpty() || userName.length() > 50 || userName.length() < 5) {

                pagerAdapter.setVisibility(TextTag.USERNAME_ERROR.toString(), true);
                hasError = true;
            }

            if (password.isEmpty() || password.length() > 17 || password.length() < 4) {

                pagerAdapter.setVisibility(TextTag.PASSWORD_ERROR.toString(), true);
                hasError = true;
            }
            if (confirmPassword.isEmpty() || confirmPassword.length() > 17 || confirmPassword.length() < 4) {

                pagerAdapter.setVisibility(TextTag.CONFIRM_PASSWORD_ERROR.toString(), true);
                hasError = true;
            }
            if (country.isEmpty()) {

                pagerAdapter.setVisibility(TextTag.ADMIN_COUNTRY_ERROR.toString(), true);
                hasError = true;
            }


            if (hasError) {
                return null;
            } else {
                // Passwords "abcd" and "abce" pass the length checks above and fail here, which
                // marks both password fields.
                if (!password.equals(confirmPassword)) {
                    pagerAdapter.setVisibility(TextTag.PASSWORD_ERROR.toString(), true);
                    pagerAdapter.setVisibility(TextTag.CONFIRM_PASSWORD_ERROR.toString(), true);
                    return null;
                }
                //get country code

                String code = "";
                // The chosen country name is matched ignoring case to get its code; a match also
                // overwrites countryCodeValue, which the billing phone check reads later. With no
                // match, code stays "" and countryCodeValue keeps its old value. countryList must
                // already be set.
                for (Countries coun : countryList) {
                    if (coun.getCountryName().equalsIgnoreCase(country)) {
                        code = coun.getValue();
                        countryCodeValue = code;
                        Log.d(TAG, "countryCode: " + code);
                        break;
                    }
                }

                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                try {
                    Phonenumber.PhoneNumber numberProto ;
                    // The phone is parsed with the looked-up code as default region only when that
                    // code is "AQ"; for any other country "US" is the default region. The default
                    // region matters only for numbers typed without a leading plus and country
                    // calling code.
                    if(code.equals("AQ")){
                        numberProto = phoneUtil.parse(workPhone, code);
                    }else{
                        numberProto = phoneUtil.parse(workPhone, "US");
                    }
                    // isValidNumber checks the parsed number against libphonenumber's metadata; an
                    // invalid number or a NumberParseException marks the work phone and returns
                    // null.
                    boolean isValid = phoneUtil.isValidNumber(numberProto);
                    if (!isValid) {
                        Log.d(TAG, "parsed phone number is not Valid ");
                        pagerAdapter.setVisibility(TextTag.ADMIN_WORK_PHONE_ERROR.toString(), true);
                        return null;
                    } else {
                        Log.d(TAG, "parsed phone number : " + phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL));
                    }
                } catch (NumberParseException e) {
                    Log.d(TAG, "parsed phone number is not Valid exception");
                    pagerAdapter.setVisibility(TextTag.ADMIN_WORK_PHONE_ERROR.toString(), true);
                    return null;
                }

                String id = "";
                String name = "";
                for (Countries coun : countryList) {
                    if (coun.getCountryName().equalsIgnoreCase(country)) {
                        id = coun.getID();
                        name =  coun.getCountryName();
                        break;
                    }
                }
                // The admin's country is set from countryCodeValue, so when the name lookup found
                // nothing it carries the code an earlier step left, "US" at the start.
                AdminInfo adminInfo = new AdminInfo();
                adminInfo.setFirstName(firstName);
                adminInfo.setLastName(lastName);
                adminInfo.setWorkPhone(workPhone);
                adminInfo.setEmail(email);
                adminInfo.setCountry(countryCodeValue);
                adminInfo.setPassword(password);
                adminInfo.setConfirmPassword(confirmPassword);
                adminInfo.setUserName(userName);
                adminInfo.setTimeZone(timeZone);
                return adminInfo;
            }
        }
        return null;

    }

    /**
     * Same field checks and limits as getCompanyAdminInfo, applied to the NEW_ fields on
     * NEW_ADMIN_INFO. A password mismatch here also shows a fixed message, the phone is always
     * parsed with "US" as default region, and the country code lookup runs after the phone check,
     * so a bad phone leaves countryCodeValue unchanged.
     */
    @Override
    public AdminInfo getAddNewCompanyAdminInfo() {

        if (pagerAdapter != null) {
            //reset errors shown on the new admin page
            pagerAdapter.resetPage(NewAccountPageList.NEW_ADMIN_INFO.getValue());
            boolean hasError = false;
            String firstName = pagerAdapter.getValue(TextTag.NEW_ADMIN_FIRST_NAME.toString());
            String lastName = pagerAdapter.getValue(TextTag.NEW_ADMIN_LAST_NAME.toString());
            String email = pagerAdapter.getValue(TextTag.NEW_ADMIN_EMAIL.toString());
            String workPhone = pagerAdapter.getValue(TextTag.NEW_ADMIN_WORK_PHONE.toString());
            String userName = pagerAdapter.getValue(TextTag.NEW_USERNAME.toString());
            String password = pagerAdapter.getValue(TextTag.NEW_PASSWORD.toString());
            String confirmPassword = pagerAdapter.getValue(TextTag.NEW_CONFIRM_PASSWORD.toString());
            String country = pagerAdapter.getValue(TextTag.NEW_ADMIN_COUNTRY.toString());
            String timeZone = pagerAdapter.getValue(TextTag.ADMIN_NEW_TIME_ZONE.toString());

            if (firstName.isEmpty() || firstName.length() > 25) {

                pagerAdapter.setVisibility(TextTag.NEW_ADMIN_FIRST_NAME_ERROR.toString(), true);
                hasError = true;
            }
            if (lastName.isEmpty() || lastName.length() > 40) {

                pagerAdapter.setVisibility(TextTag.NEW_ADMIN_LAST_NAME_ERROR.toString(), true);
                hasError = true;
            }
            if (email.isEmpty() || email.length() > 60 || email.length() < 7) {

                pagerAdapter.setVisibility(TextTag.NEW_ADMIN_EMAIL_ERROR.toString(), true);
                hasError = true;
            }
            if (workPhone.isEmpty()) {

                pagerAdapter.setVisibility(TextTag.NEW_ADMIN_WORK_PHONE_ERROR.toString(), true);
                hasError = true;
            }
            if (timeZone.isEmpty()) {

                pagerAdapter.setVisibility(TextTag.ADMIN_NEW_TIME_ZONE_ERROR.toString(), true);
                hasError = true;
            }
            if (userName.isEmpty() || userName.length() > 50 || userName.length() < 5) {

                pagerAdapter.setVisibility(TextTag.NEW_USERNAME_ERROR.toString(), true);
                hasError = true;
            }

            if (password.isEmpty() || password.length() > 17 || password.length() < 4) {

                pagerAdapter.setVisibility(TextTag.NEW_PASSWORD_ERROR.toString(), true);
                hasError = true;
            }
            if (confirmPassword.isEmpty() || confirmPassword.length() > 17 || confirmPassword.length() < 4) {

                pagerAdapter.setVisibility(TextTag.NEW_CONFIRM_PASSWORD_ERROR.toString(), true);
                hasError = true;
            }
            if (country.isEmpty()) {

                pagerAdapter.setVisibility(TextTag.NEW_ADMIN_COUNTRY_ERROR.toString(), true);
                hasError = true;
            }
            if (hasError) {
                return null;
            } else {
                if (!password.equals(confirmPassword)) {
                    pagerAdapter.setVisibility(TextTag.NEW_PASSWORD_ERROR.toString(), true);
                    pagerAdapter.setVisibility(TextTag.NEW_CONFIRM_PASSWORD_ERROR.toString(), true);
                    showError("Passwords do not match");
                    return null;
                }

                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                try {

                    Phonenumber.PhoneNumber numberProto = phoneUtil.parse(workPhone, "US");
                    boolean isValid = phoneUtil.isValidNumber(numberProto);
                    if (!isValid) {
                        pagerAdapter.setVisibility(TextTag.NEW_ADMIN_WORK_PHONE_ERROR.toString(), true);
                        return null;
                    } else {
                        Log.d(TAG, "parsed phone number : " + phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL));
                    }
                } catch (NumberParseException e) {
                    pagerAdapter.setVisibility(TextTag.NEW_ADMIN_WORK_PHONE_ERROR.toString(), true);
                    return null;
                }

                String id = "";
                for (Countries coun : countryList) {
                    if (coun.getCountryName().equalsIgnoreCase(country)) {
                        id = coun.getID();
                        break;
                    }
                }

                //get country code

                String Code = "";
                // A match writes the code into countryCodeValue, which becomes the new admin's
                // country; with no match the previous code is used.
                for (Countries coun : countryList) {
                    if (coun.getCountryName().equalsIgnoreCase(country)) {
                        Code = coun.getValue();
                        Log.d(TAG, "countryCode: " + Code);
                        countryCodeValue = Code;
                        break;
                    }
                }

                AdminInfo adminInfo = new AdminInfo();
                adminInfo.setFirstName(firstName);
                adminInfo.setLastName(lastName);
                adminInfo.setWorkPhone(workPhone);
                adminInfo.setEmail(email);
                adminInfo.setPassword(password);
                adminInfo.setCountry(countryCodeValue);
                adminInfo.setConfirmPassword(confirmPassword);
                adminInfo.setUserName(userName);
                adminInfo.setTimeZone(timeZone);
                return adminInfo;
            }
        }
        return null;

    }

    /**
     * Index 0 is the primary admin, written to the ADMIN_INFO fields; any other index writes the
     * NEW_ fields on NEW_ADMIN_INFO. For example setAdminInfo(2, admin) fills the NEW_ fields.
     */
    private void setAdminInfo(int page, AdminInfo adminInfo) {
        if (page == 0) {
            pagerAdapter.setValue(TextTag.ADMIN_FIRST_NAME.toString(), adminInfo.getFirstName());
            pagerAdapter.setValue(TextTag.ADMIN_LAST_NAME.toString(), adminInfo.getLastName());
            pagerAdapter.setValue(TextTag.ADMIN_EMAIL.toString(), adminInfo.getEmail());
            pagerAdapter.setValue(TextTag.ADMIN_WORK_PHONE.toString(), adminInfo.getWorkPhone());
            pagerAdapter.setValue(TextTag.USERNAME.toString(), adminInfo.getUserName());
            pagerAdapter.setValue(TextTag.PASSWORD.toString(), adminInfo.getPassword());
            pagerAdapter.setValue(TextTag.CONFIRM_PASSWORD.toString(), adminInfo.getConfirmPassword());
            pagerAdapter.setValue(TextTag.ADMIN_COUNTRY.toString(), adminInfo.getCountry());
            pagerAdapter.setValue(TextTag.ADMIN_TIME_ZONE.toString(), adminInfo.getTimeZone());
        } else {
            pagerAdapter.setValue(TextTag.NEW_ADMIN_FIRST_NAME.toString(), adminInfo.getFirstName());
            pagerAdapter.setValue(TextTag.NEW_ADMIN_LAST_NAME.toString(), adminInfo.getLastName());
            pagerAdapter.setValue(TextTag.NEW_ADMIN_EMAIL.toString(), adminInfo.getEmail());
            pagerAdapter.setValue(TextTag.NEW_ADMIN_WORK_PHONE.toString(), adminInfo.getWorkPhone());
            pagerAdapter.setValue(TextTag.NEW_USERNAME.toString(), adminInfo.getUserName());
            pagerAdapter.setValue(TextTag.NEW_PASSWORD.toString(), adminInfo.getPassword());
            pagerAdapter.setValue(TextTag.NEW_CONFIRM_PASSWORD.toString(), adminInfo.getConfirmPassword());
            pagerAdapter.setValue(TextTag.NEW_ADMIN_COUNTRY.toString(), adminInfo.getCountry());
            pagerAdapter.setValue(TextTag.ADMIN_NEW_TIME_ZONE.toString(), adminInfo.getTimeZone());
        }
    }

    /**
     * Sets a new AddAdminAdapter over the given list on ADD_ADMIN_LIST. Edits in the list go back
     * to the handler through updateList. A click is acted on only when the adapter reports
     * hasClicked: position 0 returns to ADMIN_INFO, the primary admin's page, and other positions
     * go to handler.onEditAdminInfo.
     */
    private void showAdminList(ArrayList<AdminInfo> adminList) {
        ListView listView = pagerAdapter.getListView(TextTag.ADD_ADMIN_LIST.toString());
        AddAdminAdapter adminAdapter = new AddAdminAdapter(adminList, getContext(),
                new AddAdminAdapter.ListUpdateListener() {
                    @Override
                    public void updateList(ArrayList<AdminInfo> updatedList) {
                        if (handler != null) {
                            handler.updateAdminList(updatedList);
                        }
                    }

                    @Override
                    public void onItemCLicked(boolean hasClicked, int position) {

                        if (hasClicked) {
                            if (position == 0) {
                                gotoPage(NewAccountPageList.ADMIN_INFO.getValue());
                            } else {
                                if (handler != null) {
                                    handler.onEditAdminInfo(position);
                                }
                            }
                        }
                    }
                });
        if (listView != null) {
            listView.setAdapter(adminAdapter);
        }
    }

    /**
     * Fills PLAN_LIST when the handler delivers a non-empty plan list; null or empty lists are
     * ignored. The handler is read without a null check here, so it must be set before plans
     * arrive. A plan chosen earlier is selected again, and in edit mode the button and divider
     * turn blue with the save text.
     */
    @Override
    public void setPricingPlan(List<PayPlan> pricingList) {

        if (pricingList != null) {
            if (pricingList.size() > 0) {
                PlanInformation planInformation = handler.getSelectedPlanInformation();
                final PlanListAdapter pricingAdapter = new PlanListAdapter(getContext(), pricingList);
                ListView listView = pagerAdapter.getListView(TextTag.PLAN_LIST.toString());
                if (listView != null) {
                    listView.setAdapter(pricingAdapter);
                    if (planInformation != null) {
                        pricingAdapter.setSelectedPlan(planInformation.getSelectedPlan());
                        if (planInformation.isEditMode()) {
                            TextView addButtonTextView = (TextView) pagerAdapter.getView(TextTag.PLAN_BUTTON_TEXT.toString());
                            addButtonTextView.setText(getString(R.string.save));
                            addButtonTextView.setTextColor(getResources().getColor(R.color.blue));
                            pagerAdapter.getView(TextTag.PLAN_DIVIDER.toString()).setBackgroundColor(getResources().getColor(R.color.blue));
                        }
                    }

                    // A tap hides the keyboard, records the tapped PayPlan in the handler, marks
                    // that row in the adapter and redraws; with no handler the tap only hides the
                    // keyboard.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            Log.d(TAG, "Item at position : " + position + "clicked pricing: " + pricingAdapter.getItem(position).getPricingTypeMonthlyCost());
                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            if (handler != null) {
                                handler.setSelectedPlan(pricingAdapter.getItem(position));
                                pricingAdapter.setSelected(position);
                                pricingAdapter.setSelectedPlan(pricingAdapter.getItem(position));
                                pricingAdapter.notifyDataSetChanged();
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Validates the contact fields of BILLING_INFO and passes them to
     * handler.setBillingUserDetails only when all pass. Limits: first and last name 1 to 17
     * characters, email 1 to 60, phone non-empty. Field failures return before the phone is
     * parsed.
     */
    private void getBillingUserDetails() {
        String firstName = pagerAdapter.getValue(TextTag.BILLING_USER_FIRST_NAME.toString());
        String lastName = pagerAdapter.getValue(TextTag.BILLING_USER_LAST_NAME.toString());
        String email = pagerAdapter.getValue(TextTag.BILLING_USER_EMAIL.toString());
        String phone = pagerAdapter.getValue(TextTag.BILLING_USER_PHONE.toString());

        boolean hasError = false;
        if (firstName.isEmpty() || firstName.length() > 17 || firstName.length() < 1) {
            pagerAdapter.setVisibility(TextTag.BILLING_USER_FIRST_NAME_ERROR.toString(), true);
            hasError = true;
        }
        if (lastName.isEmpty() || lastName.length() > 17 || lastName.length() < 1) {
            pagerAdapter.setVisibility(TextTag.BILLING_USER_LAST_NAME_ERROR.toString(), true);
            hasError = true;
        }
        if (email.isEmpty() || email.length() > 60 || email.length() < 1) {
            pagerAdapter.setVisibility(TextTag.BILLING_USER_EMAIL_ERROR.toString(), true);
            hasError = true;
        }
        if (phone.isEmpty()) {
            pagerAdapter.setVisibility(TextTag.BILLING_USER_PHONE_ERROR.toString(), true);
            hasError = true;
        }

        if (hasError) {
            return;
        }

        // The phone is parsed with countryCodeValue as default region when that value is "AQ",
        // otherwise with "US"; a number that fails to parse or is not valid marks the phone field
        // and stops before the handler call.
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber numberProto ;
            if(countryCodeValue.equals("AQ")){
                numberProto = phoneUtil.parse(phone, countryCodeValue);
            }else{
                numberProto = phoneUtil.parse(phone, "US");
            }
            boolean isValid = phoneUtil.isValidNumber(numberProto);
            if (!isValid) {
                Log.d(TAG, "parsed phone number is not Valid ");
                pagerAdapter.setVisibility(TextTag.BILLING_USER_PHONE_ERROR.toString(), true);
                pagerAdapter.setVisibility(TextTag.BILLING_USER_PHONE_ERROR.toString(), true);
                return;
            } else {
                Log.d(TAG, "parsed phone number : " + phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL));
            }
        } catch (NumberParseException e) {
            Log.d(TAG, "parsed phone number is not Valid exception");
            pagerAdapter.setVisibility(TextTag.BILLING_USER_PHONE_ERROR.toString(), true);
            return;
        }

        if (handler != null) {
            handler.setBillingUserDetails(firstName, lastName, email, phone);
        }
    }

    /**
     * Validates the address fields of BILLING_USER_DETAILS: country and state must be non-empty,
     * the address 3 to 50 characters, the zip 4 to 12. A zip of "123" gets the min-length message
     * with "4", a 13-character zip the max-length message with "12". Only on success is the
     * country name mapped to a code and passed with the address to handler.setBillingInfo.
     */
    private void getBillingInfo() {
        String country = pagerAdapter.getValue(TextTag.BILLING_COUNTRY.toString());
        String address = pagerAdapter.getValue(TextTag.BILLING_ADDRESS.toString());
        String address2 = pagerAdapter.getValue(TextTag.BILLING_ADDRESS2.toString());
        String city = pagerAdapter.getValue(TextTag.BILLING_CITY.toString());
        String state = pagerAdapter.getValue(TextTag.BILLING_STATE.toString());
        String zip = pagerAdapter.getValue(TextTag.BILLING_ZIP.toString());

        boolean hasError = false;

        if (country.isEmpty()) {
            pagerAdapter.setVisibility(TextTag.BILLING_COUNTRY_ERROR.toString(), true);
            hasError = true;
        }
        if (address.isEmpty() || address.length() > 50 || address.length() < 3) {
            pagerAdapter.setVisibility(TextTag.BILLING_ADDRESS_ERROR.toString(), true);
            if (address.isEmpty() || address.length() < 3) {
                showError(getString(R.string.string_invalid_min_length_error, getString(R.string.billing_address), "3"));
            } else {
                showError(getString(R.string.string_invalid_max_length_error, getString(R.string.billing_address), "40"));
            }
            hasError = true;
        }
        if (address2.length() > 40) {
            pagerAdapter.setVisibility(TextTag.BILLING_ADDRESS2_ERROR.toString(), true);
            showError(getString(R.string.string_invalid_max_length_error, getString(R.string.billing_address2), "40"));
        }
        if (city.isEmpty() || city.length() > 30) {
            if(city.isEmpty()){
                pagerAdapter.setVisibility(TextTag.BILLING_CITY_ERROR.toString(), true);
                showError(getString(R.string.string_invalid_min_length_error, getString(R.string.billing_city), "1"));
            }
            hasError = true;
        }

        if (state.isEmpty()) {
            pagerAdapter.setVisibility(TextTag.BILLING_STATE_ERROR.toString(), true);
            showError(getString(R.string.string_invalid_not_selcted_error, getString(R.string.billing_state)));
            hasError = true;
        }
        if (zip.isEmpty() || zip.length() < 4 || zip.length() > 12) {
            pagerAdapter.setVisibility(TextTag.BILLING_ZIP_ERROR.toString(), true);
            if (zip.isEmpty() || zip.length() < 4) {
                showError(getString(R.string.string_invalid_min_length_error, getString(R.string.billing_zip), "4"));
            } else {
                showError(getString(R.string.string_invalid_max_length_error, getString(R.string.billing_zip), "12"));
            }
            hasError = true;
        }

        if(hasError){
            return;
        }

        //get country code

        String Code = "";
        // countryCodeValue is updated before the handler call; an unmatched name leaves the
        // previous code in place, and that code is what the handler receives.
        for (Countries coun : countryList) {
            if (coun.getCountryName().equalsIgnoreCase(country)) {
                Code = coun.getValue();
                Log.d(TAG, "countryCode: " + Code);
                countryCodeValue = Code;
                break;
            }
        }

        if (handler != null) {
            handler.setBillingInfo(countryCodeValue, address, address2, city, state, zip);
        }
    }

    /**
     * Refills the address fields only when a non-empty address was saved, so a BillingInfo holding
     * only contact details changes nothing here.
     */
    private void setBillingUserDetails(BillingInfo billingInfo) {
        if (billingInfo.getAddress() != null) {
            if (!billingInfo.getAddress().isEmpty()) {
                pagerAdapter.setValue(TextTag.COUNTRY.toString(), billingInfo.getCountry());
                pagerAdapter.setValue(TextTag.BILLING_ADDRESS.toString(), billingInfo.getAddress());
                pagerAdapter.setValue(TextTag.BILLING_ADDRESS2.toString(), billingInfo.getAddress2());
                pagerAdapter.setValue(TextTag.BILLING_CITY.toString(), billingInfo.getCity());
                pagerAdapter.setValue(TextTag.BILLING_STATE.toString(), billingInfo.getState());
                pagerAdapter.setValue(TextTag.BILLING_ZIP.toString(), billingInfo.getZip());
            }

        }
    }

    /**
     * Refills the four contact fields of BILLING_INFO from the saved BillingInfo.
     */
    private void setBillingInformation(BillingInfo billingInfo) {
        pagerAdapter.setValue(TextTag.BILLING_USER_FIRST_NAME.toString(), billingInfo.getFirstName());
        pagerAdapter.setValue(TextTag.BILLING_USER_LAST_NAME.toString(), billingInfo.getLastName());
        pagerAdapter.setValue(TextTag.BILLING_USER_EMAIL.toString(), billingInfo.getEmail());
        pagerAdapter.setValue(TextTag.BILLING_USER_PHONE.toString(), billingInfo.getPhone());
    }

    /**
     * The checked state of CREDIT_TOGGLE chooses the form: checked validates the card fields,
     * unchecked the eCheck fields. Each getter marks its own failing fields and returns null; the
     * PaymentInfo reaches handler.setPaymentInfo only when the chosen form passed and a handler is
     * set.
     */
    private void getPaymentInfo() {
        boolean hasError = false;
        PaymentInfo paymentInfo = new PaymentInfo();

        ToggleButton creditButton = (ToggleButton) pagerAdapter.getView(TextTag.CREDIT_TOGGLE.toString());

        if (creditButton.isChecked()) {
            CreditCardInfo creditCardInfo = getCreditCardInfo();
            if (creditCardInfo == null) {
                hasError = true;
            }
            else{
                hasError = false;
                paymentInfo.setPaymentMethod(PaymentInfo.CREDIT_CARD_PAYMENT);
                paymentInfo.setCreditCardInfo(creditCardInfo);
            }
        } else {
            ECheckInfo eCheckInfo = getECheckInfo();
            if (eCheckInfo == null) {
                hasError = true;
            }else{
                hasError = false;
            }
            paymentInfo.setPaymentMethod(PaymentInfo.ECHECK_PAYMENT_METHOD);
            paymentInfo.seteCheckInfo(eCheckInfo);
        }

        if (hasError) {
            return;
        }

        if (handler != null) {
            handler.setPaymentInfo(paymentInfo);
        }

    }

    /**
     * Limits: holder name 1 to 65 characters, routing number exactly 9, account number 4 to 17,
     * account type non-empty. All checks run, so each bad field is marked and the subheader keeps
     * the message of the last failing one. The account type's display name becomes an ID through
     * getEftIdFromName before the model is filled.
     */
    private ECheckInfo getECheckInfo() {
        ECheckInfo eCheckInfo = new ECheckInfo();

        String name = pagerAdapter.getValue(TextTag.ECHECK_NAME.toString());
        String routingNumber = pagerAdapter.getValue(TextTag.ECHECK_ROUTING_NUMBER.toString());
        String accountNumber = pagerAdapter.getValue(TextTag.ECHECK_ACCOUNT_NUMBER.toString());
        String accountType = pagerAdapter.getValue(TextTag.ECHECK_ACCOUNT_TYPE.toString());
        boolean error = false;

        if (name.isEmpty() || name.length() > 65) {

            pagerAdapter.setVisibility(TextTag.ECHECK_NAME_ERROR.toString(), true);
            if(name.isEmpty()){
                showError(getString(R.string.string_invalid_min_length_error, getString(R.string.echeck_name), "1"));
            }else{
                showError(getString(R.string.string_invalid_max_length_error, getString(R.string.echeck_name), "65"));
            }
            error = true;
        }

        if (routingNumber.isEmpty() || routingNumber.length() > 9 || routingNumber.length() < 9) {

            pagerAdapter.setVisibility(TextTag.ECHECK_ROUTING_NUMBER_ERROR.toString(), true);
            if (routingNumber.isEmpty() || routingNumber.length() < 9) {
                showError(getString(R.string.string_invalid_min_length_error, getString(R.string.routing_number), "9"));
            } else {
                showError(getString(R.string.string_invalid_max_length_error, getString(R.string.routing_number), "9"));
            }
            error = true;
        }

        if (accountNumber.isEmpty() || accountNumber.length() < 4 || accountNumber.length() > 17) {

            pagerAdapter.setVisibility(TextTag.ECHECK_ACCOUNT_NUMBER_ERROR.toString(), true);
            if (accountNumber.isEmpty() || accountNumber.length() < 9) {
                showError(getString(R.string.string_invalid_min_length_error, getString(R.string.account_number), "9"));
            } else {
                showError(getString(R.string.string_invalid_max_length_error, getString(R.string.account_number), "9"));
            }
            error = true;
        }

        if (accountType.isEmpty()) {

            pagerAdapter.setVisibility(TextTag.ECHECK_ACCOUNT_TYPE_ERROR.toString(), true);
            error = true;
        }
        if (error) {
            return null;
        }
        else {

            //get AccountType ID
            String id = getEftIdFromName(accountType);
            eCheckInfo.setAccountHolderName(name);
            eCheckInfo.setAccountNumber(accountNumber);
            eCheckInfo.setAccountType(id);
            eCheckInfo.setRoutingNumber(routingNumber);
            return eCheckInfo;
        }
    }

    /**
     * Linear search of the handler's EFT types by display value; the first match's ID is returned,
     * or "" for no match or no handler.
     */
    private String getEftIdFromName(String name) {
        if (handler != null) {
            for (AccountTypes item : handler.getEftTypes()) {
                if (item.getValue().equals(name)) {
                    return item.getID();
                }
            }
        }
        return "";
    }

    /**
     * Limits: name 1 to 60 characters, number 15 or 16, expiry month and year non-empty, CVV 3 or
     * 4. A 14-character number or a 5-character CVV marks its field. Failing fields are marked
     * without a subheader message, and any failure returns null.
     */
    private CreditCardInfo getCreditCardInfo() {
        CreditCardInfo creditCardInfo = new CreditCardInfo();
        String name = pagerAdapter.getValue(TextTag.CREDIT_CARD_NAME.toString());
        String number = pagerAdapter.getValue(TextTag.CREDIT_CARD_NUMBER.toString());
        String monthExpiry = pagerAdapter.getValue(TextTag.CREDIT_CARD_EXPIRY_MONTH.toString());
        String yearExpire = pagerAdapter.getValue(TextTag.CREDIT_CARD_EXPIRY_YEAR.toString());
        String cvv = pagerAdapter.getValue(TextTag.CREDIT_CARD_CVV.toString());

        boolean hasError = false;

        if (name.isEmpty() || name.length() > 60) {

            pagerAdapter.setVisibility(TextTag.CREDIT_CARD_NAME_ERROR.toString(), true);
            hasError = true;
        }

        if (number.isEmpty() || number.length() < 15 || number.length() > 16) {

            pagerAdapter.setVisibility(TextTag.CREDIT_CARD_NUMBER_ERROR.toString(), true);
            hasError = true;
        }

        if (monthExpiry.isEmpty()) {

            pagerAdapter.setVisibility(TextTag.CREDIT_CARD_EXPIRY_MONTH_ERROR.toString(), true);
            hasError = true;
        }

        if (yearExpire.isEmpty()) {

            pagerAdapter.setVisibility(TextTag.CREDIT_CARD_EXPIRY_YEAR_ERROR.toString(), true);
            hasError = true;
        }
        if (cvv.isEmpty() || cvv.length() < 3 || cvv.length() > 4) {

            pagerAdapter.setVisibility(TextTag.CREDIT_CARD_CVV_ERROR.toString(), true);
            hasError = true;
        }

        if (hasError) {
            creditCardInfo = null;
        }
        else {
            creditCardInfo.setCardName(name);
            creditCardInfo.setCardExpiryMonth(monthExpiry);
            creditCardInfo.setCardExpiryYear(yearExpire);
            creditCardInfo.setCardNumber(number);
            creditCardInfo.setCvv(cvv);
        }

        return creditCardInfo;
    }

    /**
     * Restores a saved payment form: the matching toggle is checked and the adapter's toggle
     * handler runs so that form is active, then its fields are filled. Any method other than the
     * credit card constant is treated as eCheck, and nothing happens when the matching info object
     * is null. The eCheck account type is stored as an ID and shown by its display name.
     */
    private void setPaymentDetails(BillingInfo billingInfo) {
        if (billingInfo.getPaymentMethod() == BillingInfo.CREDIT_CARD_PAYMENT) {
            CreditCardInfo creditCardInfo = billingInfo.getCardInfo();
            if (creditCardInfo != null) {
                ToggleButton creditButton = (ToggleButton) pagerAdapter.getView(TextTag.CREDIT_TOGGLE.toString());
                ToggleButton checkButton = (ToggleButton) pagerAdapter.getView(TextTag.CHECK_TOGGLE.toString());
                creditButton.setChecked(true);
                pagerAdapter.onCreditCardToggleClicked();
                pagerAdapter.setValue(TextTag.CREDIT_CARD_NAME.toString(), creditCardInfo.getCardName());
                pagerAdapter.setValue(TextTag.CREDIT_CARD_NUMBER.toString(), creditCardInfo.getCardNumber());
                pagerAdapter.setValue(TextTag.CREDIT_CARD_EXPIRY_MONTH.toString(), creditCardInfo.getCardExpiryMonth());
                pagerAdapter.setValue(TextTag.CREDIT_CARD_EXPIRY_YEAR.toString(), creditCardInfo.getCardExpiryYear());
                pagerAdapter.setValue(TextTag.CREDIT_CARD_CVV.toString(), creditCardInfo.getCvv());
            }
        } else {
            ECheckInfo eCheckInfo = billingInfo.geteCheckInfo();
            if (eCheckInfo != null) {
                ToggleButton checkButton = (ToggleButton) pagerAdapter.getView(TextTag.CHECK_TOGGLE.toString());
                ToggleButton creditButton = (ToggleButton) pagerAdapter.getView(TextTag.CREDIT_TOGGLE.toString());
                checkButton.setChecked(true);
                pagerAdapter.onECheckToggleClicked();
                //get ECheckInfo account type name

                String accountTypeName = getEftTypeNameFromID(eCheckInfo);

                pagerAdapter.setValue(TextTag.ECHECK_NAME.toString(), eCheckInfo.getAccountHolderName());
                pagerAdapter.setValue(TextTag.ECHECK_ROUTING_NUMBER.toString(), eCheckInfo.getRoutingNumber());
                pagerAdapter.setValue(TextTag.ECHECK_ACCOUNT_NUMBER.toString(), eCheckInfo.getAccountNumber());
                pagerAdapter.setValue(TextTag.ECHECK_ACCOUNT_TYPE.toString(), accountTypeName);
            }
        }
    }

    /**
     * Reverse of getEftIdFromName: the first EFT type whose ID equals the saved account type gives
     * the display name; "" otherwise.
     */
    private String getEftTypeNameFromID(ECheckInfo eCheckInfo){
        if (handler != null) {
            for (AccountTypes item : handler.getEftTypes()) {
                if (item.getID().equals(eCheckInfo.getAccountType())) {
                    return item.getValue();
                }
            }
        }

        return "";
    }

    /**
     * Stores the list, null included, for the name-to-code lookups, then writes the first
     * country's name as a default into the current page's country field: ADMIN_COUNTRY,
     * NEW_ADMIN_COUNTRY, BILLING_COUNTRY, or COUNTRY on any other page. Null and empty lists write
     * nothing.
     */
    @Override
    public void setCountries(List<Countries> countries) {
        countryList = countries;
        if (countries != null) {
            if (countries.size() > 0) {
                if (mViewPager != null) {
                    if(currentPage == NewAccountPageList.ADMIN_INFO.getValue()) {
                        pagerAdapter.setValue(TextTag.ADMIN_COUNTRY.toString(), countries.get(0).getCountryName());
                    }else if(currentPage == NewAccountPageList.NEW_ADMIN_INFO.getValue()){
                        pagerAdapter.setValue(TextTag.NEW_ADMIN_COUNTRY.toString(), countries.get(0).getCountryName());
                    }else if(currentPage == NewAccountPageList.BILLING_USER_DETAILS.getValue()){
                        pagerAdapter.setValue(TextTag.BILLING_COUNTRY.toString(),countries.get(0).getCountryName());
                    }else {
                        pagerAdapter.setValue(TextTag.COUNTRY.toString(), countries.get(0).getCountryName());
                    }
                }
            }
        }
    }

    /**
     * Writes a picked country into the current page's field. On the billing address page it also
     * maps the name to its code in countryCodeValue and requests that code's states; when the name
     * is not found, the states of the previous code are requested.
     */
    @Override
    public void setCountry(String country) {
        if (pagerAdapter != null) {
            if(currentPage == NewAccountPageList.ADMIN_INFO.getValue()) {
                pagerAdapter.setValue(TextTag.ADMIN_COUNTRY.toString(), country);
            }else if(currentPage == NewAccountPageList.NEW_ADMIN_INFO.getValue()){
                pagerAdapter.setValue(TextTag.NEW_ADMIN_COUNTRY.toString(), country);
            }else if(currentPage == NewAccountPageList.BILLING_USER_DETAILS.getValue()){
                pagerAdapter.setValue(TextTag.BILLING_COUNTRY.toString(),country);
                String val = "";
                for (Countries coun : countryList) {
                    if (coun.getCountryName().equalsIgnoreCase(country)) {
                        countryCodeValue = coun.getValue();
                        Log.d(TAG, "countryCode: "+val);
                        break;
                    }
                }

                if (handler != null) {
                    handler.getStates(countryCodeValue);
                }


            }else {
                pagerAdapter.setValue(TextTag.COUNTRY.toString(), country);
            }
        }
    }

    /**
     * Returns null until setAccountTypes has run.
     */
    @Override
    public List<String> getAccountTypesList() {
        return accountTypesList;
    }

    @Override
    public void setAccountType(String accountType) {
        if (pagerAdapter != null) {
            pagerAdapter.setValue(TextTag.ECHECK_ACCOUNT_TYPE.toString(), accountType);
        }
    }

    @Override
    public void setPaymentYearExpiry(String year) {
        if (pagerAdapter != null) {
            pagerAdapter.setValue(TextTag.CREDIT_CARD_EXPIRY_YEAR.toString(), year);
        }
    }

    @Override
    public void setPaymentMonthExpiry(String month) {
        if (pagerAdapter != null) {
            pagerAdapter.setValue(TextTag.CREDIT_CARD_EXPIRY_MONTH.toString(), month);
        }
    }
    /**
     * Keeps only each type's display value, in the given order; the full objects are read again
     * from handler.getEftTypes when converting between name and ID.
     */
    @Override
    public void setAccountTypes(List<AccountTypes> accountTypes) {
        accountTypesList = new ArrayList<>();
        for (int i = 0; i < accountTypes.size(); i++) {
            accountTypesList.add(accountTypes.get(i).getValue());
        }
        
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return NewAccountSignUpView.class;
    }

    /**
     * Acts on ACTION_DOWN only and returns false, so the touch is not consumed. Back leaves
     * through the activity on the first page; from ADD_TIME_CLOCK_INFO and NEW_ADMIN_INFO it
     * returns to ADD_TIME_CLOCK and ADD_EDIT_ADMIN rather than to the previous index; elsewhere it
     * steps back one position. After any of these, handler.resetLastPage is called when a handler
     * is set.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int id = v.getId();
            switch (id) {
                case R.id.back:
                    if (currentPage == INITIAL_PAGE) {
                        getActivity().onBackPressed();
                    } else if (currentPage == NewAccountPageList.ADD_TIME_CLOCK_INFO.getValue()) {
                        mViewPager.setCurrentItem(NewAccountPageList.ADD_TIME_CLOCK.getValue());
                        pagerAdapter.resetPage(NewAccountPageList.ADD_TIME_CLOCK.getValue());
                    } else if (currentPage == NewAccountPageList.NEW_ADMIN_INFO.getValue()) {
                        mViewPager.setCurrentItem(NewAccountPageList.ADD_EDIT_ADMIN.getValue());
                        pagerAdapter.resetPage(NewAccountPageList.ADD_EDIT_ADMIN.getValue());
                    } else {
                        mViewPager.setCurrentItem(currentPage - 1);
                        pagerAdapter.resetPage(currentPage - 1);
                    }
                    if (handler != null) {
                        handler.resetLastPage();
                    }
                    break;
                case R.id.support_bt:
                    if (handler != null) {
                        handler.showSupport();
                    }
                    break;
            }
        }
        return false;
    }
}

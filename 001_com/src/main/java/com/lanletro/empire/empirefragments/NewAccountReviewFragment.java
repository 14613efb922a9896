/*
 * Shows a summary of the data gathered during new-account sign-up and then turns the same screen
 * into a success or failure confirmation. onCreateView inflates the layout, caches the widgets,
 * starts in review mode with a create-account button, and sends every clickable control to
 * onClick. A handler supplied through addHandlerToView pushes each sign-up section in through the
 * set...Information methods and receives the user's actions: edit a section, go back, view the
 * terms, create the account, or continue. After a submission, showSignUpSuccess or
 * showSignUpFailure hides the review layout and fills the confirmation panel. From then on onClick
 * reads the visible layout and the button's current text to decide what the bottom button does.
 */
package com.lanletro.empire.empirefragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.adapters.SignUpReviewAdminListAdapter;
import com.lanletro.empire.adapters.SignupReviewTimeClockListAdapter;
import com.lanletro.empire.models.AccountInformation;
import com.lanletro.empire.models.AdminInfo;
import com.lanletro.empire.models.AdministratorInformation;
import com.lanletro.empire.models.BillingInfo;
import com.lanletro.empire.models.CreditCardInfo;
import com.lanletro.empire.models.ECheckInfo;
import com.lanletro.empire.models.NewAccountRegisterResponse;
import com.lanletro.empire.models.NewAccountSignUpDetails;
import com.lanletro.empire.models.PayPlan;
import com.lanletro.empire.models.PlanInformation;
import com.lanletro.empire.models.TimeClock;
import com.lanletro.empire.models.TimeClockInformation;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.utils.FontUtils;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.NewAccountReviewView;

import java.util.ArrayList;

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class NewAccountReviewFragment extends AppBaseFragment implements NewAccountReviewView, View.OnClickListener {

    /**
     * Receives every user action from onClick; it stays null until addHandlerToView runs, and most
     * click branches check it first.
     */
    NewAccountReviewHandler handler;
    private TextView mAccountInfoLabel;
    private TextView mTimeClockInfoLabel;
    private TextView mAdminInfoLabel;
    private TextView mPlanInfoLabel;
    private TextView mBillingInfoLabel;
    private TextView mDealerId;
    private TextView mCompanyName;
    private TextView mSiteUrl;
    TextView mPlan;
    private TextView mAccountHolderName;
    /**
     * Looked up by the same id as mProgressButtonText, so both fields point to one text view; the
     * text set through setProgressButton is what onClick later compares.
     */
    private TextView mButtonText;
    private TextView mProgressButtonText;
    private View mProgressButtonDivider;

    private ListView mTimeClockListView;
    private ListView mAdminInfoListView;
    private TextView mBillingAmount;
    private TextView mBillingCardAccountNumber;
    private TextView mBillingFirstLastName;
    private TextView mBillingEmail;
    private TextView mBillingStreetAddress;
    private TextView mBillingAddress2;
    private TextView mBillingCityStateZip;
    private TextView mBillingPhone;
    private TextView mBillingAccountNumberLabel;
    private TextView mBillingCardExpiry;
    private TextView mBillingExpiryLabel;
    private TableRow mAccountTypeLayout;
    private TextView mAccountType;
    private TextView mBillingCountry;
    private ImageView mGoArrow;
    private CheckBox mTermsCheckBox;
    NewAccountReviewView view;
    /**
     * Log tag for the button branches in onClick.
     */
    private static final String TAG = "Review";
    private View mTopDividerView;
    private LinearLayout mReviewLayout;
    private RelativeLayout mConfirmationLayout;
    private ImageView mConfirmationImage;
    private TextView mConfirmationText;
    private TextView mConfirmationDescription;
    private TextView mCompanyNameLabel;
    private TextView mCompanyNameVal;
    private TextView mCompanyUrl;
    private TextView mTotalAdminsLabel;
    private TextView mTotalAdminsVal;
    private TextView mConfirmationBillingAmountLabel;
    private TextView mConfirmationBillingVal;
    private TextView mTotalTimeClocksLabel;
    private TextView mTotalTimeClocksVal;
    private TextView mConfirmationMessage;
    private TextView mSubHeader;

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the returned view
        // is attached by the fragment framework.
        final View view = inflater.inflate(R.layout.account_review, container, false);
        mAccountInfoLabel = (TextView) view.findViewById(R.id.account_info);
        mTimeClockInfoLabel = (TextView) view.findViewById(R.id.time_clock_info);
        mAdminInfoLabel = (TextView) view.findViewById(R.id.admin_info);
        mPlanInfoLabel = (TextView) view.findViewById(R.id.plan_information);
        mBillingInfoLabel = (TextView) view.findViewById(R.id.billing_information);
        mDealerId = (TextView) view.findViewById(R.id.dealer_id);
        mCompanyName = (TextView) view.findViewById(R.id.company_name);
        mSiteUrl = (TextView) view.findViewById(R.id.siteUrl);
        mPlan = (TextView) view.findViewById(R.id.plan);
        mAccountHolderName = (TextView) view.findViewById(R.id.account_holder_name);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.button_layout);
        mProgressButtonText = (TextView) view.findViewById(R.id.textButton);
        mProgressButtonDivider = (View) view.findViewById(R.id.textButtonDivider);
        mTimeClockListView = (ListView) view.findViewById(R.id.time_clock_listview);
        mAdminInfoListView = (ListView) view.findViewById(R.id.admin_info_listview);
        mBillingAmount = (TextView) view.findViewById(R.id.amount);
        mBillingCardAccountNumber = (TextView) view.findViewById(R.id.card_number);
        mBillingExpiryLabel = (TextView) view.findViewById(R.id.expires_label);
        mBillingCardExpiry = (TextView) view.findViewById(R.id.expires);
        mAccountTypeLayout = (TableRow) view.findViewById(R.id.account_type_layout);
        // The account-type row starts hidden; only the e-check branch of setBillingInformation
        // shows it.
        mAccountTypeLayout.setVisibility(View.GONE);
        mBillingFirstLastName = (TextView) view.findViewById(R.id.billing_firstlast_name);
        mBillingEmail = (TextView) view.findViewById(R.id.billing_email);
        mBillingPhone = (TextView) view.findViewById(R.id.billing_phone);
        mBillingCountry = (TextView) view.findViewById(R.id.billing_country);
        mBillingStreetAddress = (TextView) view.findViewById(R.id.billing_street);
        mBillingAddress2 = (TextView) view.findViewById(R.id.billing_steet2);
        mBillingCityStateZip = (TextView) view.findViewById(R.id.billing_city_state_zip);
        // Controls that only need a click listener are kept as locals and are not stored as
        // fields.
        TextView mTermsAndConditions = (TextView) view.findViewById(R.id.terms_and_conditions);
		ImageView terms_info = (ImageView) view.findViewById(R.id.terms_info);
		
        TextView mAccountInfoEdit = (TextView) view.findViewById(R.id.account_info_edit);
        TextView mBillingInfoEdit = (TextView) view.findViewById(R.id.billing_info_edit);
        TextView mTimeInfoEdit = (TextView) view.findViewById(R.id.time_clock_info_edit);
        TextView mAdminInfoEdit = (TextView) view.findViewById(R.id.admin_info_edit);
        TextView mPlanInfoEdit = (TextView) view.findViewById(R.id.plan_info_edit);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        mAccountType = (TextView) view.findViewById(R.id.account_type);
        mBillingCardAccountNumber = (TextView) view.findViewById(R.id.card_number);
        mBillingAccountNumberLabel = (TextView) view.findViewById(R.id.card_number_label);

        mSubHeader = (TextView) view.findViewById(R.id.subHeader);
        mTopDividerView = (View) view.findViewById(R.id.divider);
        mButtonText = (TextView) view.findViewById(R.id.textButton);
        mReviewLayout = (LinearLayout) view.findViewById(R.id.review_layout);
        mConfirmationLayout = (RelativeLayout) view.findViewById(R.id.signup_confirmation_layout);
        mGoArrow = (ImageView) view.findViewById(R.id.go_arrow);
        mConfirmationImage = (ImageView) view.findViewById(R.id.confirmation_image);
        mConfirmationText = (TextView) view.findViewById(R.id.confirmation_text);
        mConfirmationDescription = (TextView) view.findViewById(R.id.confirmation_description_text);
        mCompanyNameLabel = (TextView) view.findViewById(R.id.confirmation_company_label);
        mCompanyNameVal = (TextView) view.findViewById(R.id.confirmation_company_val);
        mCompanyUrl = (TextView) view.findViewById(R.id.confirmation_url);
        mTotalAdminsLabel = (TextView) view.findViewById(R.id.confirmation_total_admins);
        mTotalAdminsVal = (TextView) view.findViewById(R.id.confirmation_total_admins_val);
        mConfirmationBillingAmountLabel = (TextView) view.findViewById(R.id.confirmation_total_billing_amt_label);
        mConfirmationBillingVal = (TextView) view.findViewById(R.id.confirmation_total_billing_amt_val);
        mConfirmationMessage = (TextView) view.findViewById(R.id.confirmation_message);
        mTotalTimeClocksLabel = (TextView) view.findViewById(R.id.confirmation_total_tile_clocks);
        mTotalTimeClocksVal = (TextView) view.findViewById(R.id.confirmation_total_tile_clocks_val);
        mTermsCheckBox = (CheckBox) view.findViewById(R.id.terms_and_condition_checkbox);
        // Starts in review mode: the confirmation panel is hidden, the review content and header
        // are shown, and the button reads create account in green, which is the state onClick
        // tests for before submitting.
        mConfirmationLayout.setVisibility(View.GONE);
        mReviewLayout.setVisibility(View.VISIBLE);
        mSubHeader.setVisibility(View.VISIBLE);
        mTopDividerView.setVisibility(View.VISIBLE);
        setProgressButton(getString(R.string.create_account), getResources().getColor(R.color.green));

        // Every clickable control shares this fragment as its listener, and onClick tells them
        // apart by view id.
        mTermsAndConditions.setOnClickListener(this);
		terms_info.setOnClickListener(this);
        mAccountInfoEdit.setOnClickListener(this);
        mBillingInfoEdit.setOnClickListener(this);
        mTimeInfoEdit.setOnClickListener(this);
        mAdminInfoEdit.setOnClickListener(this);
        mPlanInfoEdit.setOnClickListener(this);
        back.setOnClickListener(this);
        layout.setOnClickListener(this);
        initializePresenter();
        setFonts();
        return view;
    }

    /**
     * Gives the five section headings the bold typeface from FontUtils, fetching it once for each
     * label.
     */
    private void setFonts() {
        mAccountInfoLabel.setTypeface(FontUtils.getGothamBold(getContext()));
        mTimeClockInfoLabel.setTypeface(FontUtils.getGothamBold(getContext()));
        mAdminInfoLabel.setTypeface(FontUtils.getGothamBold(getContext()));
        mPlanInfoLabel.setTypeface(FontUtils.getGothamBold(getContext()));
        mBillingInfoLabel.setTypeface(FontUtils.getGothamBold(getContext()));
    }

    /**
     * @param title        Title of the Button
     * @param primaryColor Primary color for text/border of  button
     */
    private void setProgressButton(String title, int primaryColor) {
        // Text colour and divider background take the same colour so the button's label and its
        // line match; callers pass green for create or retry and dark gray for the success state.
        mProgressButtonText.setText(title);
        mProgressButtonText.setTextColor(primaryColor);
        mProgressButtonDivider.setBackgroundColor(primaryColor);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addHandlerToView(NewAccountReviewHandler handler) {
        // Stores the handler that the click branches call; clicks before this call are ignored by
        // the null-checked branches.
        this.handler = handler;
    }

    @Override
    public void setAccountInformation(AccountInformation accountInformation) {
        // A null section leaves the views as they are, and each field is skipped on its own when
        // null, so earlier text stays in place.
        if (accountInformation != null) {
            String companyName = accountInformation.getCompanyName();
            String dealerID = accountInformation.getDealerId();
            String url = accountInformation.getUrl();
            if (dealerID != null) {
                mDealerId.setText(dealerID);
            }
            if (companyName != null) {
                mCompanyName.setText(companyName);
            }

            if (url != null) {
                // The site address is the base-url resource, a slash and the stored url; for a url
                // of "shop" the text is the base url followed by "/shop".
                String fullUrl = getString(R.string.site_base_url) + "/" + url;
                mSiteUrl.setText(fullUrl);
            }
        }
    }

    @Override
    public void setAdministrativeInformation(AdministratorInformation administratorInformation) {
        if (administratorInformation != null) {
            ArrayList<AdminInfo> adminInfoList = administratorInformation.getAdminList();
            // The adapter is replaced only for a non-empty list, so a null or empty admin list
            // keeps whatever adapter was set before.
            if (adminInfoList != null && adminInfoList.size() > 0) {
                SignUpReviewAdminListAdapter adapter = new SignUpReviewAdminListAdapter(getContext(), adminInfoList);
                mAdminInfoListView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void setPlanInformation(PlanInformation planInformation) {
        if (planInformation != null) {
            PayPlan payPlan = planInformation.getSelectedPlan();
            if (payPlan != null) {
                mPlan.setText(payPlan.getPricingTypeName());
                // A positive maximum gives a range, e.g. min 1 and max 10 yield "1-10 of
                // employees"; a maximum of zero or less gives an open range, e.g. min 50 yields
                // "50+ of employees".
                String employees = payPlan.getPricingTypeMaxEmployees() > 0 ? payPlan.getPricingTypeMinEmployees() + "-" + payPlan.getPricingTypeMaxEmployees() + " of employees" : payPlan.getPricingTypeMinEmployees() + "+ of employees";
                mPlan.setText(employees);
                // The monthly cost is shown with a leading space, e.g. a cost of 49 becomes " $49
                // per month".
                String monthlyCost = " $" + payPlan.getPricingTypeMonthlyCost() + " per month";
                mBillingAmount.setText(monthlyCost);
            }
        }
    }

    @Override
    public void setBillingInformation(BillingInfo billingInfo) {
        if (billingInfo != null) {
            // City, state and zip are joined with single spaces into one line.
            String cityStateZip = billingInfo.getCity() + " " + billingInfo.getState() + " " + billingInfo.getZip();
            String firstlast = billingInfo.getFirstName() + " " + billingInfo.getLastName();
            mBillingFirstLastName.setText(firstlast);
            mBillingStreetAddress.setText(billingInfo.getAddress());
            // A null second address line leaves the row unchanged, an empty one hides the row, and
            // any other value is shown.
            if (billingInfo.getAddress2() != null) {
                if (!billingInfo.getAddress2().isEmpty()) {
                    mBillingAddress2.setText(billingInfo.getAddress2());
                } else {
                    mBillingAddress2.setVisibility(View.GONE);
                }

            }
            mBillingCityStateZip.setText(cityStateZip);
            if (billingInfo.getEmail() != null) {
                mBillingEmail.setText(billingInfo.getEmail());
            }
            if (billingInfo.getPhone() != null) {
                mBillingPhone.setText(billingInfo.getPhone());
            }
            if (billingInfo.getCountry() != null) {
                mBillingCountry.setText(billingInfo.getCountry());
            }

            // The payment method picks the layout: card payments hide the account-type row,
            // e-check payments show it and reuse the card-number and expiry views for the account
            // and routing numbers; any other method leaves these views untouched.
            if (billingInfo.getPaymentMethod() == BillingInfo.CREDIT_CARD_PAYMENT) {
                mAccountTypeLayout.setVisibility(View.GONE);
                CreditCardInfo creditCardInfo = billingInfo.getCardInfo();
                if (creditCardInfo != null) {
                    String cardNumber = creditCardInfo.getCardNumber();
                    // At least four characters are needed; the mask before the last four is fixed
                    // whatever the length, e.g. "1234567812345678" becomes "(xxx-xxxx-xxx-5678)".
                    if (cardNumber != null && !cardNumber.isEmpty() && cardNumber.length() >= 4) {
                        String creditCardNumber = "(xxx-xxxx-xxx-" + cardNumber.substring(cardNumber.length() - 4) + ")";
                        mBillingCardAccountNumber.setText(creditCardNumber);
                    }
                    mBillingExpiryLabel.setText(getString(R.string.expires));
                    // Expiry is shown as month, a slash, then year, exactly as the card info
                    // returns them.
                    String credtCardExpiry = creditCardInfo.getCardExpiryMonth() + "/" + creditCardInfo.getCardExpiryYear();
                    mBillingCardExpiry.setText(credtCardExpiry);
                    mAccountHolderName.setText(creditCardInfo.getCardName());
                }

            } else if (billingInfo.getPaymentMethod() == BillingInfo.ECHECK_PAYMENT_METHOD) {
                mAccountTypeLayout.setVisibility(View.VISIBLE);
                ECheckInfo eCheckInfo = billingInfo.geteCheckInfo();
                if (eCheckInfo != null) {
                    mAccountHolderName.setText(eCheckInfo.getAccountHolderName());
                    mBillingAccountNumberLabel.setText(getString(R.string.account));
                    String accountNumber = eCheckInfo.getAccountNumber();
                    // This branch needs more than four characters, so a four-character account
                    // number is not shown; for "123456789" the first part "12345" becomes "xxxxx"
                    // and the text is "(xxxxx6789)".
                    if (accountNumber != null && !accountNumber.isEmpty() && accountNumber.length() > 4) {
                        String lastFour = accountNumber.substring(accountNumber.length() - 4);
                        String firstPart = accountNumber.substring(0, accountNumber.length() - 4);
                        String maskedNumber = maskCharacters(firstPart);
                        String credtCardExpiry = "(" + maskedNumber + lastFour + ")";
                        mBillingCardAccountNumber.setText(credtCardExpiry);
                    }
                    // The expiry label and value views are reused here for the routing label and
                    // the routing number in parentheses.
                    String routing = getString(R.string.routing) + ": ";
                    mBillingExpiryLabel.setText(routing);
                    String routingNumber = "(" + eCheckInfo.getRoutingNumber() + ")";
                    mBillingCardExpiry.setText(routingNumber);
                    mAccountType.setText(eCheckInfo.getAccountType());
                }
            }

        }
    }

    @Override
    public void setTimeClockInformation(TimeClockInformation timeClockInformation) {
        if (timeClockInformation != null) {
            ArrayList<TimeClock> clocks = timeClockInformation.getTimeClockList();
            // Unlike the admin list, the adapter is set whenever the section is non-null, even if
            // its clock list is empty or null.
            SignupReviewTimeClockListAdapter adapter = new SignupReviewTimeClockListAdapter(getContext(), clocks);
            mTimeClockListView.setAdapter(adapter);
        }
    }

    @Override
    public void showSignUpSuccess(NewAccountSignUpDetails newAccountSignUpDetails, NewAccountRegisterResponse response) {
        // Switches to confirmation mode: header, divider and review content are hidden, and the
        // button reads the let's-go text in dark gray, the state onClick uses to send the user on
        // to the admin PIN screen.
        mSubHeader.setVisibility(View.GONE);
        mTopDividerView.setVisibility(View.GONE);
        mButtonText.setText(getString(R.string.letsgo));
        mReviewLayout.setVisibility(View.GONE);
        mGoArrow.setVisibility(View.VISIBLE);
        mConfirmationLayout.setVisibility(View.VISIBLE);
        mConfirmationImage.setImageDrawable(getResources().getDrawable(R.drawable.success_large_green));
        mConfirmationText.setText(getString(R.string.success));
        mConfirmationDescription.setText(getString(R.string.new_account_creation_success_message));
        mConfirmationMessage.setVisibility(View.VISIBLE);
        setProgressButton(getString(R.string.letsgo), getResources().getColor(R.color.font_text_dark_gray));
        setConfirmationData(newAccountSignUpDetails);
    }

    @Override
    public void showSignUpFailure(NewAccountSignUpDetails newAccountSignUpDetails, NewAccountRegisterResponse response) {
        // Switches to the failure confirmation: the go arrow and the extra confirmation message
        // are hidden, and the button reads try again in green, which onClick treats as a request
        // to submit again.
        mSubHeader.setVisibility(View.GONE);
        mTopDividerView.setVisibility(View.GONE);
        mButtonText.setText(getString(R.string.try_again));
        mGoArrow.setVisibility(View.GONE);
        mReviewLayout.setVisibility(View.GONE);
        mConfirmationLayout.setVisibility(View.VISIBLE);
        mConfirmationImage.setImageDrawable(getResources().getDrawable(R.drawable.failure_large_red));
        mConfirmationText.setText(getString(R.string.failure));
        mConfirmationDescription.setText(getString(R.string.new_account_creation_network_failure_message));
        mConfirmationMessage.setVisibility(View.GONE);
        setProgressButton(getString(R.string.try_again), getResources().getColor(R.color.green));
        setConfirmationData(newAccountSignUpDetails);
    }

    /**
     * Fills the confirmation summary from the full sign-up details; it reads the account,
     * time-clock, admin and plan sections and the selected plan without null checks, so all of
     * them must be present.
     */
    private void setConfirmationData(NewAccountSignUpDetails newAccountSignUpDetails) {
        mCompanyNameLabel.setTypeface(FontUtils.getGothamBold(getContext()));
        mTotalAdminsLabel.setTypeface(FontUtils.getGothamBold(getContext()));
        mConfirmationBillingAmountLabel.setTypeface(FontUtils.getGothamBold(getContext()));
        mTotalTimeClocksLabel.setTypeface(FontUtils.getGothamBold(getContext()));
        mCompanyUrl.setTypeface(FontUtils.getGothamBold(getContext()));
        mCompanyNameVal.setTypeface(FontUtils.getGothamBold(getContext()));
        mTotalAdminsVal.setTypeface(FontUtils.getGothamBold(getContext()));
        mTotalTimeClocksVal.setTypeface(FontUtils.getGothamBold(getContext()));
        mConfirmationBillingVal.setTypeface(FontUtils.getGothamBold(getContext()));
        mCompanyNameVal.setText(newAccountSignUpDetails.getAccountInformation().getCompanyName());
        String url = getString(R.string.site_base_url) + "/" + newAccountSignUpDetails.getAccountInformation().getUrl();
        mCompanyUrl.setText(url);
        // Totals are counts followed by a label resource, e.g. three clocks give "3 " plus the
        // time-clocks string.
        String timeclocks = newAccountSignUpDetails.getTimeClockInformation().getTimeClockList().size() + " " + getString(R.string.time_clocks);
        mTotalTimeClocksVal.setText(timeclocks);
        String admins = newAccountSignUpDetails.getAdministratorInformation().getAdminList().size() + " " + getString(R.string.admins);
        mTotalAdminsVal.setText(admins);
        // The monthly cost appears without spaces here, e.g. a cost of 49 gives "$49/month".
        String billing = "$" + newAccountSignUpDetails.getPlanInformation().getSelectedPlan().getPricingTypeMonthlyCost() + "/month";
        mConfirmationBillingVal.setText(billing);
        mConfirmationMessage.setText(getString(R.string.confirmation_message));
    }

    /**
     * Returns one 'x' for each character of the input, so "12345" gives "xxxxx" and an empty
     * string gives an empty string; a null argument throws NullPointerException at the length
     * call.
     */
    public String maskCharacters(String stringToBeMasked) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < stringToBeMasked.length(); i++) {
            s.append("x");
        }
        return s.toString();
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        // Reports NewAccountReviewView as the view interface this fragment implements.
        return NewAccountReviewView.class;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by the id of the clicked view; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.account_info_edit:
                if (handler != null) {
                    handler.editAccount();
                }
                break;
            case R.id.time_clock_info_edit:
                if (handler != null) {
                    handler.editTimeClock();
                }
                break;
            case R.id.admin_info_edit:
                if (handler != null) {
                    handler.editAdminInfo();
                }
                break;
            case R.id.billing_info_edit:
                if (handler != null) {
                    handler.editBilling();
                }
                break;
            case R.id.plan_info_edit:
                if (handler != null) {
                    handler.editPlan();
                }
                break;
            // While the review layout is visible, the button submits only if the terms box is
            // ticked, and an unticked box makes the tap do nothing; after a result, the button's
            // displayed text chooses between moving on and submitting again.
            case R.id.button_layout:
                if (mReviewLayout.getVisibility() == View.VISIBLE) {
                    if (mTermsCheckBox.isChecked()) {
                        handler.createAccount();
                    }
                } else {
                    // The comparison is with the same string resources that showSignUpSuccess and
                    // showSignUpFailure put on the button, so those resources and the calls must
                    // stay in step.
                    if (mButtonText.getText().toString().equals(getString(R.string.letsgo))) {
                        if (handler != null) {
                            Log.d(TAG, "goto gotoAddAdminPinScreen");
                            handler.gotoAddAdminPinScreen();
                        }
                    } else if (mButtonText.getText().toString().equals(getString(R.string.try_again))) {
                        Log.d(TAG, "try again");
                        handler.createAccount();
                    }
                }
                break;
            case R.id.back:
                if (handler != null) {
                    handler.back();
                }
                break;
			// The info icon and the terms text both open the terms and conditions through the
			// handler.
			case R.id.terms_info:
				if (handler != null) {
					handler.showTermsAndConditions();
				}
				break;
			case R.id.terms_and_conditions:
                if (handler != null) {
                    handler.showTermsAndConditions();
                }
                break;
        }
    }
}

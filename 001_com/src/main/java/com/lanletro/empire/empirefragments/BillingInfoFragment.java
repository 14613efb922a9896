/*
 * Shows a billing screen built from three stacked ScrollView panels, only one of which is visible
 * at a time, plus credit-card and e-check sub-layouts inside the payment panel. onCreateView binds
 * the views, opens on the user-details panel and enables the Next button. Touches on the two
 * toggles swap the sub-layout, and a touch on Next is forwarded to the handler's onNext.
 * isBillingInfo lets the handler ask which panel is showing.
 */
package com.lanletro.empire.empirefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.BillingInfoView;

import java.util.List;

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class BillingInfoFragment extends AppBaseFragment implements BillingInfoView, View.OnTouchListener {
    private ToggleButton mCreditCardToggleBt;
    private ToggleButton mECheckToggleBt;
    private ScrollView mBillingInfoLayout;
    private ScrollView mPaymentInfoLayout;
    private ScrollView mBillingUserDetails;
    /**
     * Set through addHandlerToView; onTouch checks it for null before forwarding Next.
     */
    private BillingInfoHandler handler;
    private TextView mCreditCardName;
    private TextView mCreditCardNumber;
    private TextView mCreditCardExpiryMonth;
    private TextView mCreditCardExpiryYear;
    private TextView mCreditCardCVV;
    private TextView mECheckName;
    private TextView mECheckRoutingNumber;
    private TextView mECheckAccountNumber;
    private TextView mECheckAccountType;
    private TextView mTextButton;
    private ImageView mButtonBackground;
    private LinearLayout mCreditCardLayout;
    private LinearLayout mECheckLayout;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.billing_info, container, false);
        mCreditCardToggleBt = (ToggleButton) v.findViewById(R.id.creditCardToggleButton);
        mECheckToggleBt = (ToggleButton) v.findViewById(R.id.eCheckToggleButton);
        mBillingInfoLayout = (ScrollView) v.findViewById(R.id.billing_info_layout);
        mPaymentInfoLayout = (ScrollView) v.findViewById(R.id.payment_info_layout);
        mBillingUserDetails = (ScrollView) v.findViewById(R.id.billing_user_details);

        mCreditCardLayout = (LinearLayout) v.findViewById(R.id.credit_card_layout);
        mECheckLayout = (LinearLayout) v.findViewById(R.id.echeck_layout);

        mCreditCardName = (TextView) v.findViewById(R.id.credit_card_name);
        mCreditCardNumber = (TextView) v.findViewById(R.id.credit_card_number);
        mCreditCardExpiryMonth = (TextView) v.findViewById(R.id.credit_card_expiry_month);
        mCreditCardExpiryYear = (TextView) v.findViewById(R.id.credit_card_expiry_year);
        mCreditCardCVV = (TextView) v.findViewById(R.id.credit_card_cvv);
        mECheckName = (TextView) v.findViewById(R.id.echeck_name);
        mECheckRoutingNumber = (TextView) v.findViewById(R.id.echeck_routing_number);
        mECheckAccountNumber = (TextView) v.findViewById(R.id.echeck_account_number);
        mECheckAccountType = (TextView) v.findViewById(R.id.echeck_account_type);
        mTextButton = (TextView) v.findViewById(R.id.textButton);
        mButtonBackground = (ImageView) v.findViewById(R.id.button_background);
        mCreditCardToggleBt.setOnTouchListener(this);
        mECheckToggleBt.setOnTouchListener(this);
        mTextButton.setOnTouchListener(this);
        // The listeners are attached before initializePresenter; setButton(true) below attaches
        // the Next listener again, which simply replaces it.
        initializePresenter();
        showBillingUserDetails();
        setButton(true);
        setFonts();
        return v;
    }

    /**
     * Each show method sets all three panels, so exactly one of them is visible afterwards.
     */
    private void showBillingUserDetails() {
        mBillingUserDetails.setVisibility(View.VISIBLE);
        mPaymentInfoLayout.setVisibility(View.GONE);
        mBillingInfoLayout.setVisibility(View.GONE);
    }

    private void showBillingInfo() {
        mBillingInfoLayout.setVisibility(View.VISIBLE);
        mPaymentInfoLayout.setVisibility(View.GONE);
        mBillingUserDetails.setVisibility(View.GONE);
    }

    private void showPaymentInfo() {
        mBillingInfoLayout.setVisibility(View.GONE);
        mPaymentInfoLayout.setVisibility(View.VISIBLE);
        mBillingUserDetails.setVisibility(View.GONE);
        // Entering the payment panel always resets the sub-layout to credit card.
        showCreditCard();
    }

    private void setFonts() {
        // Only dims the button background image to alpha 0.2, that is 20% opaque.
        mButtonBackground.setAlpha(0.2f);
    }

    @Override
    public boolean isBillingInfo() {
        // True only while the billing-info panel is VISIBLE; showing either other panel makes it
        // false.
        return mBillingInfoLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void addHandlerToView(BillingInfoHandler handler) {
        this.handler = handler;
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return BillingInfoView.class;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Handles only ACTION_DOWN and returns false, so the toggles and the text button still get
        // their normal touch handling after this runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (view.getId()) {
                case R.id.creditCardToggleButton:
                    onCreditCardToggleClicked();
                    break;
                case R.id.eCheckToggleButton:
                    onECheckToggleClicked();
                    break;
                case R.id.textButton:
                    if (handler != null) {
                        handler.onNext();
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public void setCountries(List<String> countries) {

    }

    private void onCreditCardToggleClicked() {
        // Leaves both toggles unchecked, whichever was checked before, then shows the credit-card
        // layout.
        if (mCreditCardToggleBt.isChecked()) mCreditCardToggleBt.setChecked(false);
        mECheckToggleBt.setChecked(false);

        showCreditCard();
    }

    private void showCreditCard() {
        mCreditCardLayout.setVisibility(View.VISIBLE);
        mECheckLayout.setVisibility(View.GONE);
    }

    private void onECheckToggleClicked() {
        // Mirrors the credit-card handler: both toggles end unchecked and the e-check layout is
        // shown.
        if (mECheckToggleBt.isChecked()) mECheckToggleBt.setChecked(false);
        mCreditCardToggleBt.setChecked(false);

        showECheck();
    }

    private void showECheck() {
        mCreditCardLayout.setVisibility(View.GONE);
        mECheckLayout.setVisibility(View.VISIBLE);
    }

    public void setButton(boolean enabled) {
        // Both states show the same Next text. They differ in colour, green versus gray, and in
        // whether the touch listener is attached, so a disabled button never reaches onTouch.
        if (enabled) {
            mTextButton.setText(getString(R.string.next));
            mTextButton.setTextColor(getResources().getColor(R.color.green));
            mTextButton.setOnTouchListener(this);
        } else {
            mTextButton.setText(getString(R.string.next));
            mTextButton.setTextColor(getResources().getColor(R.color.font_text_gray));
            mTextButton.setOnTouchListener(null);
        }
    }
}

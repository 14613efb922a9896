/*
 * Shows a form for linking this device to an existing account: the user enters a site/account id,
 * device id, time clock name and a time zone chosen from a separate picker, then the same screen
 * switches to a success or failure summary. onCreateView binds every widget and shows the form
 * with all error icons hidden. The injected handler drives the flow: it fills the device id, opens
 * the time zone picker, and on submit reads the fields back through the getters, which show an
 * error icon and return null for an empty required field. After a result, the visibility of the
 * arrow next to the text button decides whether the next tap goes to the idle screen or submits
 * again.
 */
package com.lanletro.empire.empirefragments;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.models.ExistingAccountInfo;
import com.lanletro.empire.popups.InfoSmallPopup;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.utils.FontUtils;
import com.lanletro.empire.utils.NetworkUtilities;
import com.lanletro.empire.utils.SimpleIME;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.DeviceIDAssocoationView;

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class ExistingAccountSetupFragment extends AppBaseFragment implements DeviceIDAssocoationView, View.OnTouchListener {
    private InfoSmallPopup popup = null;
    private TextView subHeader;
    TextView mAccountDetailsHeader;
    private TextView mAccountStatusText;
    private View mDivider;
    private ImageView mButtonBackground;

    /**
     * A note on the confirmation fragment: This view shows both success and failure messages for the signup. In the
     * error case, we actually return to this view with error messages next to each field (in addition to a textview
     * message proper showing userfacing errors like 'Server error. Try again later' etc
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.existing_account_signup, container, false);
        mAccountSignUpLayout = (RelativeLayout) rootView.findViewById(R.id.account_signup_layout);
        mAccountConfirmationLayout = (RelativeLayout) rootView.findViewById(R.id.account_confirmation_layout);
        mTextButton = (TextView) rootView.findViewById(R.id.textButton);
        mButtonImageArrow =(ImageView) rootView.findViewById(R.id.button_arrow);
        mAccountId = (EditText) rootView.findViewById(R.id.account_id);
        mDeviceID = (EditText) rootView.findViewById(R.id.device_id);
        mTimeClockName = (EditText) rootView.findViewById(R.id.time_clock_name);
        mTimeZone = (EditText) rootView.findViewById(R.id.time_clock_timezone);
        mInfoBt = (ImageButton) rootView.findViewById(R.id.info_bt);
        mButtonBackground = (ImageView) rootView.findViewById(R.id.button_background);
        mBackBt = (ImageView) rootView.findViewById(R.id.back);
        mSupportBt =(ImageView) rootView.findViewById(R.id.support_bt);
        subHeader=(TextView)rootView.findViewById(R.id.subHeader);
        mDivider=rootView.findViewById(R.id.divider);

        mConfirmationSiteUrl = (TextView) rootView.findViewById(R.id.account_status_site_url);
        mConfirmationDeviceID = (TextView) rootView.findViewById(R.id.account_status_device_id);
        mConfirmationTimeClockName = (TextView) rootView.findViewById(R.id.account_status_time_clock_name);
        mConfirmationTimeZone = (TextView) rootView.findViewById(R.id.account_status_time_zone);
        mConfirmationIcon = (ImageView) rootView.findViewById(R.id.account_status_icon);
        mConfirmationMessage = (TextView) rootView.findViewById(R.id.account_status_confirmation_email);
        mAccountDetailsHeader = (TextView) rootView.findViewById(R.id.account_details_header);
        mAccountStatusText = (TextView) rootView.findViewById(R.id.account_status_text);
        //Each of these ImageViews are presented only in case of an error for that particular field. Always defaults to 'Gone'.
        // Because when the user lands on this page we should present everything as 'ok' and only mark fields once they make mistakes.
        mSiteNameNameError = (ImageView) rootView.findViewById(R.id.account_id_error);
        mTimeZoneError = (ImageView) rootView.findViewById(R.id.time_clock_timezone_error);
        mTimeClockNameError = (ImageView) rootView.findViewById(R.id.time_clock_name_error);
        mDeviceIDError = (ImageView) rootView.findViewById(R.id.device_id_error);

        // The time zone field takes no keyboard focus; a tap on it reaches onTouch, which opens
        // the time zone picker, and the chosen name comes back through setTimeZone.
        mTimeZone.setFocusable(false);
        mTimeZone.setInputType(InputType.TYPE_CLASS_PHONE);
        setBackVisibility(true);
        mButtonImageArrow.setVisibility(View.GONE);
        mInfoBt.setOnTouchListener(this);
        mTextButton.setOnTouchListener(this);
        mTimeZone.setOnTouchListener(this);
        mBackBt.setOnTouchListener(this);
        mSupportBt.setOnTouchListener(this);

        // Start on the form: the confirmation layout is hidden, and hiding it also makes the back
        // button visible.
        showAccountSignUpLayout(true);
        resetError();
        showAccountConfirmationLayout(false);
        initializePresenter();
        mDeviceID.setEnabled(true);
        // Only runs if a handler is attached by this point; otherwise the device id field stays
        // empty and editable, and the time zones are not preloaded.
        if (null != handler) {
            String deviceIdString = handler.getDeviceID();
            mDeviceID.setText(deviceIdString);
            // Load the time zones so that they are available later.
            handler.getTimeZones();
        }
        resetError();
        setFonts();
        return rootView;
    }
    /**
     * Hides all four per-field error icons; the getters show them again one by one when they find
     * an empty field.
     */
    private void resetError(){
        mTimeClockNameError.setVisibility(View.GONE);
        mSiteNameNameError.setVisibility(View.GONE);
        mTimeZoneError.setVisibility(View.GONE);
        mDeviceIDError.setVisibility(View.GONE);
    }
    private void setFonts(){
        // The button background is drawn at 20% opacity.
        mButtonBackground.setAlpha(0.2f);
        mConfirmationSiteUrl.setTypeface(FontUtils.getGothamBold(getContext()));
        mConfirmationDeviceID.setTypeface(FontUtils.getGothamBold(getContext()));
        mConfirmationTimeClockName.setTypeface(FontUtils.getGothamBold(getContext()));
        mConfirmationTimeZone.setTypeface(FontUtils.getGothamBold(getContext()));
    }

    /**
     * GONE rather than INVISIBLE, so a hidden layout takes no space and the other layout fills the
     * screen.
     */
    void showAccountSignUpLayout(boolean show) {
        if (show)
            mAccountSignUpLayout.setVisibility(View.VISIBLE);
        else
            mAccountSignUpLayout.setVisibility(View.GONE);
    }

    @Override
    public void showAccountConfirmationLayout(boolean show) {
        if (show) {
            mAccountConfirmationLayout.setVisibility(View.VISIBLE);
            setBackVisibility(false);
        } else {
            mAccountConfirmationLayout.setVisibility(View.GONE);
            setBackVisibility(true);
        }
    }
    public void setBackVisibility(boolean toShow) {
        if (toShow)
            mBackBt.setVisibility(View.VISIBLE);
        else
            mBackBt.setVisibility(View.GONE);
    }


    @Override
    public String getAccountId() {
        String accountId;
        if (null != mAccountId.getText()) {
            accountId = mAccountId.getText().toString();
            if (accountId.isEmpty()) {
                mSiteNameNameError.setVisibility(View.VISIBLE);
                return null;
            }
            mSiteNameNameError.setVisibility(View.GONE);
        } else
            accountId = "";
        return accountId;
    }

    @Override
    public String getTimeClockName() {
        String timeClockName;
        if (null != mTimeClockName.getText())
            timeClockName = mTimeClockName.getText().toString();
        else
            timeClockName = "";
        return timeClockName;
    }

    @Override
    public String getTimeZone() {
        String timeZone;
        if (null != mTimeZone.getText()) {
            timeZone = mTimeZone.getText().toString();
            if (timeZone.isEmpty()) {
                mTimeZoneError.setVisibility(View.VISIBLE);
                return null;
            }
            mTimeZoneError.setVisibility(View.GONE);
        } else
            timeZone = "";
        return timeZone;
    }

    @Override
    public void addHandlerToView(DeviceIDAssocaitionHandler handler) {
        this.handler = handler;
    }

    @Override
    public String getDeviceId() {
        String deviceIdEntered = mDeviceID.getText().toString();
        if (deviceIdEntered.isEmpty()) {
            deviceIdEntered = null;
            mDeviceIDError.setVisibility(View.VISIBLE);
        }
        return deviceIdEntered;
    }

    @Override
    public void setDeviceId(String deviceIdString) {
        mDeviceID.setText(deviceIdString);
        mDeviceID.setEnabled(false);
        mDeviceID.setBackgroundColor(getResources().getColor(R.color.edit_text_disabled));
    }

    @Override
    public void cancelDialog() {

    }

    @Override
    public void disableTextButton(boolean disable) {
        if(disable){
            mTextButton.setOnTouchListener(null);
            mTextButton.setTextColor(getResources().getColor(R.color.font_text_dark_gray));
        }
    }

    @Override
    public void showConfirmationMessage(boolean success, ExistingAccountInfo existingAccountInfo) {
        subHeader.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);
        String deviceIdString = getString(R.string.device_id) + ": " + existingAccountInfo.getDeviceId();
        String siteURLNameString = getString(R.string.site_url) + ": " + existingAccountInfo.getAccountId();
        String timeClockNameString = getString(R.string.time_clock_name) + ": " + existingAccountInfo.getTimeClockName();
        String timeZoneString = getString(R.string.timezone) + ": " + existingAccountInfo.getTimeZoneName();

        mConfirmationDeviceID.setText(deviceIdString);
        mConfirmationSiteUrl.setText(siteURLNameString);
        mConfirmationTimeClockName.setText(timeClockNameString);
        mConfirmationTimeZone.setText(timeZoneString);
        showAccountConfirmationLayout(true);
        showAccountSignUpLayout(false);
        if (success) {
            mConfirmationIcon.setImageDrawable(getResources().getDrawable(R.drawable.success_large_green));
            mConfirmationMessage.setVisibility(View.VISIBLE);
            mAccountStatusText.setText(getString(R.string.success));
            mAccountDetailsHeader.setText(getString(R.string.account_signup_success_header));
            resetError();
            mTextButton.setText(getString(R.string.letsgo));
            mButtonImageArrow.setVisibility(View.VISIBLE);
        } else {
            mConfirmationIcon.setImageDrawable(getResources().getDrawable(R.drawable.failure_large_red));
            mConfirmationMessage.setVisibility(View.GONE);
            mAccountStatusText.setText(getString(R.string.failure));
            new NetworkUtilities().getNetworkStatus();
            NetworkUtilities.isOnline();
            // Only this result picks the failure header: online means a server failure message,
            // offline means a network failure message.
            boolean onlineStatus = NetworkUtilities.isOnline();
            mTextButton.setText(getString(R.string.try_again));
            mButtonImageArrow.setVisibility(View.GONE);
            if (onlineStatus) {
                mAccountDetailsHeader.setText(getString(R.string.account_signup_server_failure_header));
            } else {
                mAccountDetailsHeader.setText(getString(R.string.account_signup_network_failure_header));
            }
        }
    }

    @Override
    public void setTimeZone(String timezoneName, long timezoneId) {
        mTimeZone.setText(timezoneName); // timezoneId is not used here
    }

    @Override
    public void showTimeZoneError(boolean error) {
        if (error) {
            mTimeZoneError.setVisibility(View.VISIBLE);
        } else {
            mTimeZoneError.setVisibility(View.GONE);
        }
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return DeviceIDAssocoationView.class;
    }
    /**
     * Set through addHandlerToView and null-checked before every use, so taps do nothing until it
     * is attached.
     */
    DeviceIDAssocaitionHandler handler;

    //Apis for implementing onTouchListener
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        switch (v.getId()) {
            case R.id.textButton:
                if (null != handler) {
                    // Clears stale error icons before the handler reads the fields again, so only
                    // fields that are still empty show an icon.
                    resetError();
                    // A visible arrow means the success summary is on screen, so the tap leaves
                    // for the idle screen; otherwise it submits the form, including the retry
                    // after a failure.
                    if (mButtonImageArrow.getVisibility() == View.VISIBLE) {
                        handler.gotoIdleScreen();
                    } else {
                        handler.onGoClicked();
                    }
                }
                break;
            case R.id.info_bt:
                showInfo();
                break;
            case R.id.back:
               getActivity().onBackPressed();
                break;
            case R.id.support_bt:
                if(null!=handler) {
                    handler.showSupport();
                }
                break;
            case R.id.time_clock_timezone:
                if (null != handler) {
                    handler.showTimeZoneFragment();
                }
                // After opening the picker, the custom keyboard is kept from appearing for the
                // time zone field.
                hideSoftInput(mTimeZone);
                break;

        }
        return false;
    }
    /**
     * Toggles the info popup: a tap while it is showing dismisses it and clears the reference, and
     * otherwise a new popup is built and shown.
     */
    private void showInfo(){
        if(popup!=null && popup.isShowing()){
            popup.dismiss();
            popup=null;
            return;
        }

        popup = new InfoSmallPopup(getContext());
        popup.setHeader(R.string.site_url_info);
        popup.setImage(R.drawable.siteurl);
        // Any touch reaching the popup dismisses it and is consumed, so it does not pass through
        // to the views beneath.
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(popup.isShowing())
                    popup.dismiss();
                return true;
            }
        });
        popup.showPopUp();
    }

    private void hideSoftInput(EditText view) {
        SimpleIME.hideCustomKeyboard();
        // Hide the custom keyboard and keep the field selectable without the soft input popping up
        view.setRawInputType(InputType.TYPE_CLASS_TEXT);
        view.setTextIsSelectable(true);
    }

    EditText mAccountId;
    EditText mDeviceID;
    EditText mTimeClockName;
    TextView mTextButton;
    ImageView mButtonImageArrow;
    EditText mTimeZone;
    ImageView mBackBt;
    private ImageView mSupportBt;
    private RelativeLayout mAccountSignUpLayout;
    private RelativeLayout mAccountConfirmationLayout;

    private TextView mConfirmationSiteUrl;
    private TextView mConfirmationDeviceID;
    private TextView mConfirmationTimeClockName;
    private TextView mConfirmationTimeZone;
    private ImageView mConfirmationIcon;
    private TextView mConfirmationMessage;

    private ImageView mSiteNameNameError;
    private ImageView mTimeClockNameError;
    private ImageView mTimeZoneError;
    private ImageView mDeviceIDError;

    ImageButton mInfoBt;
}

/*
 * Drives an Ethernet setup screen where the user picks DHCP or a static address, connects, and
 * then sees a success or failure result. It acts as the view half of a presenter pair.
 * onCreateView binds every widget and wires the touch and toggle listeners. If a
 * NetworkSettingsHandler has been attached through addHandlerToView by then, it asks that handler
 * to disable Wi-Fi and start. The handler reports back through checkErrors, updateStatus,
 * setConnectionStatus and the field setters, which switch screens by changing the visibility of
 * the failure, connected and advanced-settings layouts. The showAdvanced flag links these paths:
 * while the advanced form is open, "Connected" updates do not replace it with the success screen.
 */
package com.lanletro.empire.empirefragments;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.utils.Constants;
import com.lanletro.empire.utils.FontUtils;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.NetworkSettingsView;


/**
 * Fragment that is its own touch listener: onTouch dispatches taps on the back, help, connect,
 * advanced and next controls by view id, while onToogleChange keeps the DHCP and static toggles
 * acting as a pair where one is checked.
 */
@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class NetworkSettingsFragment extends AppBaseFragment implements NetworkSettingsView , View.OnTouchListener{

    private final static String TAG = "NetworkSettingsFragment";

    /**
     * The two modes are mirrored in these buttons, but isStaticIpSet reads only the DHCP button,
     * so the static button's state matters only to the connect branch in onTouch.
     */
    ToggleButton dhcpToggleButton, staticToggleButton;
    private TextView advancedButton, header;
    ImageView mBackButton;
    TextView mTextButton;
    private RelativeLayout mConnectButton;
    private RelativeLayout mButtonLayout;
    private View mTextButtonDivider;
    View topDivider;
    TextView mSubHeader;
    EditText mIpAddress, mGateway, mSubnetMask, mDNS1, mDNS2, mMacAddress;
    private ImageView mSupportBt;
    private ImageView mConnectionImage;
    /**
     * mEthernetMsssage2 carries the "IP address" line that setIpAddress writes and the success
     * screen shows.
     */
    private TextView mConnectionMessage, mEthernetMessage1, mEthernetMsssage2;
    private RelativeLayout mNextButton;
    RelativeLayout mAdvancedButton;
    /**
     * Presenter-side callback object; it stays null until addHandlerToView runs, which is why most
     * call sites test it before use.
     */
    NetworkSettingsView.NetworkSettingsHandler handler;
    private boolean connectionStatus = false;
    /**
     * Last non-empty address passed to setIpAddress; showConnectionSuccess replays it so the
     * success screen shows an address that arrived before that screen was drawn. It starts empty,
     * and setIpAddress ignores empty input, so the replay is a no-op until a real address has been
     * set.
     */
    private String IPAddress = "";
    private TextView nextButton;
    /**
     * Error icons beside each field; updateFieldError makes them visible and only showStaticIds or
     * showDHCP hide them again.
     */
    ImageView mGatewayError, mIpAddressError, mSubnetMaskError, mDNS1Error, mDNS2Error, mMacAddressError;
    RelativeLayout   mTextButtonLayout2;
    /**
     * mFailureLayout's visibility doubles as state: onTouch uses it to decide whether the connect
     * button opens advanced settings or starts a connection.
     */
    private RelativeLayout mFailureLayout, mConnectedLayout;
    private TextView mFailureMacAddress;
    private ScrollView mAdvancedSettingsLayout;
    /**
     * True from showAdvancedSettings until the user presses connect or next; while true,
     * "Connected" status updates leave the advanced form on screen instead of switching to the
     * success screen.
     */
    private boolean showAdvanced = false;


    /**
     * Maps either toggle's change onto one mode. Checking DHCP or unchecking static selects DHCP;
     * the reverse selects static. setChecked fires this listener only when the state really
     * changes, so the recursion stops. Trace with static checked and the user checking DHCP:
     * (dhcp, true) runs onDHCPClicked, whose static.setChecked(false) fires (static, false). That
     * runs onDHCPClicked again, where both setChecked calls are no-ops, then showDHCP; control
     * returns and the outer call runs showDHCP a second time.
     */
    private CompoundButton.OnCheckedChangeListener onToogleChange = new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b)
        {
            if(compoundButton.getId() == R.id.dhcpToggleButton) {
                if(b)
                    onDHCPClicked();
                else
                    onSTATICClicked();
            }

            else if(compoundButton.getId() == R.id.staticToggleButton){
                if(b)
                    onSTATICClicked();
                else
                    onDHCPClicked();
            }

            }
    };

@Override public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup,final Bundle savedInstanceState)
{
    // Inflated without attaching, as the fragment manager adds the returned view itself.
    final View view = layoutInflater.inflate(R.layout.ethernet_connect_layout, viewGroup, false);
    header = (TextView) view.findViewById(R.id.header);
    dhcpToggleButton = (ToggleButton) view.findViewById(R.id.dhcpToggleButton);
    staticToggleButton = (ToggleButton) view.findViewById(R.id.staticToggleButton);
    mBackButton = (ImageView) view.findViewById(R.id.back);
    mTextButton = (TextView) view.findViewById(R.id.textButton);
    mConnectButton = (RelativeLayout) view.findViewById(R.id.connect_button);
    mButtonLayout = (RelativeLayout) view.findViewById(R.id.button_layout);
    mTextButtonDivider = (View) view.findViewById(R.id.textButtonDivider);
    topDivider = (View) view.findViewById(R.id.top_divider);

    mSubHeader = (TextView) view.findViewById(R.id.subHeader);
    mIpAddress = (EditText) view.findViewById(R.id.ip_address);
    mGateway = (EditText) view.findViewById(R.id.gateway);
    mSubnetMask = (EditText) view.findViewById(R.id.subnet_mask);
    mDNS1 = (EditText) view.findViewById(R.id.dns1);
    mDNS2 = (EditText) view.findViewById(R.id.dns2);
    mMacAddress = (EditText) view.findViewById(R.id.mac_address);
    mSupportBt = (ImageView) view.findViewById(R.id.help);
    mConnectionImage = (ImageView) view.findViewById(R.id.connection_image);
    mConnectionMessage = (TextView) view.findViewById(R.id.message);
    mEthernetMessage1 = (TextView) view.findViewById(R.id.eth_msg_1);
    mEthernetMsssage2 = (TextView) view.findViewById(R.id.eth_msg_2);
    nextButton = (TextView) view.findViewById(R.id.nextButton);
    mIpAddressError = view.findViewById(R.id.ipaddress_error);
    mGatewayError =  view.findViewById(R.id.gateway_error);
    mSubnetMaskError =  view.findViewById(R.id.subnet_error);
    mDNS1Error =  view.findViewById(R.id.dns1_error);
    mDNS2Error =  view.findViewById(R.id.dns2_error);
    mMacAddressError = view.findViewById(R.id.mac_address_error);
    mTextButtonLayout2 = view.findViewById(R.id.button_layout2);
    mFailureLayout = view.findViewById(R.id.connection_failure_layout);
    mFailureMacAddress = view.findViewById(R.id.failure_mac_address);
    mConnectedLayout = view.findViewById(R.id.connected_layout);
    mAdvancedSettingsLayout = view.findViewById(R.id.ethernet_settings);
    advancedButton = view.findViewById(R.id.advancedButton);
    mAdvancedButton = (RelativeLayout) view.findViewById(R.id.advancedButtonLayout);
    mNextButton = (RelativeLayout) view.findViewById(R.id.next_layout);
    // Both toggles share one listener that tells them apart by view id.
    dhcpToggleButton.setOnCheckedChangeListener(onToogleChange);
    staticToggleButton.setOnCheckedChangeListener(onToogleChange);

     // These handlers act only on ACTION_DOWN (see onTouch); the connect button gets its listener
     // later from whichever screen method shows it.
     mBackButton.setOnTouchListener(this);
     mSupportBt.setOnTouchListener(this);
     mAdvancedButton.setOnTouchListener(this);
     mNextButton.setOnTouchListener(this);
     // Must follow the findViewById calls, since setFonts dereferences the bound TextViews.
     setFonts();
     // The handler test below runs after presenter setup, so it only succeeds if the handler was
     // attached during that call or earlier.
     initializePresenter();

    if (null != handler)
     {
         // Wi-Fi is turned off before the handler's onCreate, so the Ethernet flow starts with
         // Wi-Fi already disabled.
         handler.disableWifiIfEnabled();
         handler.onCreate();
    }

    return view;
}

    @Override public void onPause(){
        // Hides the soft keyboard before the base pause runs, while the activity and its focused
        // view can still be reached.
        hidekeyboard();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to the handler so it can refresh state each time the screen returns
        // to the foreground.
        handler.onResume();
    }

    @Override public void onDestroy()
{
    // Passes the fragment itself so the handler can release whatever it holds for this view.
    if (null != handler)
        handler.onDestroy(this);
    super.onDestroy();
}



/**
 * Hides the soft keyboard using the window token of the currently focused view. It does nothing
 * when the fragment is detached or nothing has focus.
 */
private void hidekeyboard() {
    if(getActivity() != null) {

        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

    /**
     * Chooses the result screen from two flags: connected with a DHCP error shows
     * showDHCPErrorScreen, connected alone shows showConnectionSuccess, and not connected shows
     * showErrorScreen whatever dhcpError is.
     */
    @Override public void checkErrors(boolean connectionStatus, boolean dhcpError)
    {
        Log.d(TAG,"connectionStatus" + connectionStatus + " dhcpError: " + dhcpError);
        if(connectionStatus && dhcpError)
        {
            showDHCPErrorScreen();
        }
        else if (connectionStatus) {
            showConnectionSuccess();
        }
        else
            showErrorScreen();
    }

    /**
     * Delegates to the hosting activity's back handling, the same action as tapping the back icon.
     */
    @Override public void onBack()
    {
        getActivity().onBackPressed();
    }

    /**
     * Always reports that this screen does not connect automatically.
     */
    @Override public boolean isAutoConnect()
    {
        return false;
    }

    /**
     * Failure screen: the failure layout and subheader are shown, the connected and advanced
     * layouts are hidden, and the connect button is relabelled as advanced settings in gray.
     * Because mFailureLayout is now visible, a tap on that button routes to showAdvancedSettings
     * in onTouch.
     */
    private void showErrorScreen()
    {
        hidekeyboard();
        mFailureLayout.setVisibility(View.VISIBLE);
        mSubHeader.setVisibility(View.VISIBLE);
        topDivider.setVisibility(View.VISIBLE);
        mSubHeader.setText(this.getString(R.string.ethernet_subheader_failure));
        mConnectedLayout.setVisibility(View.GONE);
        mAdvancedSettingsLayout.setVisibility(View.GONE);
        mTextButtonLayout2.setVisibility(View.GONE);
        mBackButton.setVisibility(View.VISIBLE);
        mConnectButton.setVisibility(View.VISIBLE);
        mTextButton.setVisibility(View.VISIBLE);
        mTextButton.setText(this.getString(R.string.advanced_settings));
        mTextButton.setTextColor( getResources().getColor(R.color.font_text_gray));
        mTextButtonDivider.setBackgroundColor(getResources().getColor(R.color.font_text_gray));
        // Re-attaches the connect listener, which showConnectionSuccess may have cleared.
        mConnectButton.setOnTouchListener(this);

    }

    /**
     * DHCP-error screen: both the failure and connected layouts stay visible, and the connected
     * layout shows the red failure image with the MAC address. The subheader and divider are
     * hidden, unlike in showErrorScreen.
     */
    private void showDHCPErrorScreen()
    {
        mFailureLayout.setVisibility(View.VISIBLE);
        mSubHeader.setText(this.getString(R.string.ethernet_subheader_failure));
        mConnectedLayout.setVisibility(View.VISIBLE);
        mAdvancedSettingsLayout.setVisibility(View.GONE);
        mTextButtonLayout2.setVisibility(View.GONE);
        mConnectButton.setVisibility(View.VISIBLE);
        mConnectionImage.setImageDrawable(getResources().getDrawable(R.drawable.failure_large_red));
        mConnectionMessage.setText(this.getString(R.string.ethernet_failure_message));
        mEthernetMessage1.setText(this.getString(R.string.ethernet_failure_message_details));
        // The MAC line stays empty when no handler is attached, since the address comes from the
        // handler.
        String mac = "";
        if(null != handler) {
            mac = this.getString(R.string.mac_adrress) + ": " + handler.getMacAddress();
        }
        mEthernetMessage1.setText(mac);
        mSubHeader.setVisibility(View.GONE);
        topDivider.setVisibility(View.GONE);
        mTextButton.setVisibility(View.VISIBLE);
        mTextButton.setText(this.getString(R.string.advanced_settings));
        mTextButton.setTextColor( getResources().getColor(R.color.font_text_gray));
        mTextButtonDivider.setBackgroundColor(getResources().getColor(R.color.font_text_gray));
        mConnectButton.setOnTouchListener(this);
    }


    /**
     * Success screen: the failure and advanced layouts are hidden and the second button layout is
     * shown in place of the text button. The back and connect controls are hidden, and the connect
     * listener is removed so the hidden button cannot act.
     */
    private void showConnectionSuccess()
    {
        Log.d(TAG, "showConnectionSuccess");
        mFailureLayout.setVisibility(View.GONE);
        mConnectedLayout.setVisibility(View.VISIBLE);
        mAdvancedSettingsLayout.setVisibility(View.GONE);
        mTextButtonLayout2.setVisibility(View.VISIBLE);
        mTextButton.setVisibility(View.GONE);
        mSubHeader.setVisibility(View.GONE);
        topDivider.setVisibility(View.GONE);
        mBackButton.setVisibility(View.GONE);
        mConnectButton.setVisibility(View.GONE);
        mConnectButton.setOnTouchListener(null);
        mConnectionImage.setImageDrawable(getResources().getDrawable(R.drawable.success_large_green));
        mConnectionMessage.setText(this.getString(R.string.success));
        mEthernetMessage1.setText(this.getString(R.string.ethernet_message1));
        mTextButtonDivider.setBackgroundColor(getResources().getColor(R.color.font_text_gray));
        // Reapplies the stored address so the "IP address" line is filled even when setIpAddress
        // ran before this screen appeared.
        setIpAddress(IPAddress);
    }

     /**
      * Opens the editable form. It sets showAdvanced so status updates no longer jump to the
      * success screen, restores the subheader, back and connect controls, and relabels the text
      * button as next in theme colors.
      */
     void showAdvancedSettings() {
         Log.d(TAG,"showAdvancedSettings");
        showAdvanced = true;
         mFailureLayout.setVisibility(View.GONE);
         mConnectedLayout.setVisibility(View.GONE);
         mAdvancedSettingsLayout.setVisibility(View.VISIBLE);
         mSubHeader.setText(this.getString(R.string.ethernet_subheader));
         mSubHeader.setVisibility(View.VISIBLE);
         topDivider.setVisibility(View.VISIBLE);
         mBackButton.setVisibility(View.VISIBLE);
         mConnectButton.setVisibility(View.VISIBLE);
         mTextButtonLayout2.setVisibility(View.GONE);
         mTextButton.setVisibility(View.VISIBLE);
         mTextButton.setText(this.getString(R.string.next));

         // The text colour is read from the current theme attribute's resource id rather than a
         // fixed colour, so it follows the active theme.
         TypedValue textColor = new TypedValue();
         resolveAttribute(textColor, R.attr.app_text_color);

         mTextButton.setTextColor( getResources().getColor(textColor.resourceId));

         TypedValue textDividerColor = new TypedValue();
         resolveAttribute(textDividerColor, R.attr.pinpad_divider);
         mTextButtonDivider.setBackgroundColor(getResources().getColor(textDividerColor.resourceId));
         mConnectButton.setOnTouchListener(this);
         Log.d(TAG,"handler.getConnectionType():"+ handler.getConnectionType());
         // A true connection type means DHCP. Checking a toggle here may also fire onToogleChange,
         // so the mode method can run twice; for static, showStaticIds then empties the fields
         // each time.
         if(handler.getConnectionType())
         {
             Log.d(TAG,"connection type: DHCP");
             dhcpToggleButton.setChecked(true);
             showDHCP(true);
         }
         else
         {
             staticToggleButton.setChecked(true);
             Log.d(TAG,"connection type: static");
             onSTATICClicked();
         }

         // Called after the mode switch has emptied the fields, so any values the handler writes
         // back through the setters are not wiped by it.
         if(null != handler)
             handler.showNetworkInformation();
    }


/**
 * Loads the three typefaces once and applies them; mFailureMacAddress gets its bold face
 * separately in setLanMac.
 */
private void setFonts()
{
    Typeface Gotham_light = FontUtils.getGothamLight(getContext());
    Typeface Gotham_book = FontUtils.getGothamBook(getContext());
    Typeface Gotham_bold = FontUtils.getGothamBold(getContext());

    header.setTypeface(Gotham_light);
    mTextButton.setTypeface(Gotham_book);
    mEthernetMsssage2.setTypeface(Gotham_bold);
    nextButton.setTypeface(Gotham_bold);
    mConnectionMessage.setTypeface(Gotham_bold);
    advancedButton.setTypeface(Gotham_bold);

}
private void setmSubHeader(String subheader) { mSubHeader.setText(subheader); }

/**
 * Stores the presenter callback; until this runs, handler-guarded calls are skipped.
 */
@Override public void addHandlerToView(NetworkSettingsHandler handler)
{
    this.handler = handler;
}

    /**
     * The OK button has no listener, so it only dismisses the dialog.
     */
    @Override
    public void showInvalidInputDialog() {
        new AlertDialog.Builder(getActivity()).setTitle(R.string.invalid_input_title)
                .setMessage(R.string.invalid_input_message).setPositiveButton(R.string.ok, null).show();
    }

    /**
     * True while the DHCP toggle is unchecked, that is while a static address is chosen.
     */
    @Override public boolean isStaticIpSet()
    {
        if(dhcpToggleButton.isChecked()) {
            Log.d(TAG,"dhcp toggle is checked return false");
            return false;
        }
        else{
            Log.d(TAG,"dhcp toggle is  checked return true");
            return true;
        }
    }

    /**
     * Like the other getters, returns the field's current text, or null when the view has not been
     * bound yet.
     */
    @Override public String getGateway()
    {
        if(mGateway != null) {
            return mGateway.getText().toString();
        }
        return null;
    }

    /**
     * Always reports zero as the last touch time.
     */
    @Override public long getLastTouch()
    {
        return 0;
    }

    @Override public void onFinish()
    {

    }

    /**
     * Like setDNS1 and setDNS2, leaves the field unchanged when given null or before the view is
     * bound.
     */
    @Override public void setGateway(final String gateway)
    {
        if(gateway != null && mGateway != null)
            mGateway.setText(gateway);
    }

    @Override public String getNetMask()
    {
        if(mSubnetMask != null) {
            return mSubnetMask.getText().toString();
        }
        return null;
    }

    @Override public String getIPAddress()
    {
        if(mIpAddress != null) {
            return mIpAddress.getText().toString();
        }
        return null;
    }

    /**
     * Matches case-sensitively by substring. "Connected" matches, but "Disconnected" does not,
     * because it contains only lowercase "connected". Other statuses are ignored.
     */
    @Override public void updateStatus(final String status)
    {
        Log.d(TAG, "updateStatus");
        if(status.contains("Connected")) {
            Log.d(TAG,"showAdvanced" + showAdvanced);
            if (!showAdvanced)
                showConnectionSuccess();
        }
    }

    @Override public String getDNS1()
    {
        if(mDNS1 != null) {
            return mDNS1.getText().toString();
        }
        return null;
    }

    @Override public void setDNS1(final String dns1)
    {
        if(dns1!= null && mDNS1 != null)
            mDNS1.setText(dns1);
    }

    @Override public String getDNS2()
    {
        if(mDNS2 != null) {
            return mDNS2.getText().toString();
        }
        return null;
    }

    @Override public void setDNS2(final String dns2)
    {
        if(dns2 != null && mDNS2 != null) {
            mDNS2.setText(dns2);
        }
    }

    @Override
    public void setConnectionStatus(String status) {
        Log.d(TAG, "setConnectionStatus: " + status);
        // Same rule as updateStatus, folded into one condition.
        if(status.contains("Connected") && !showAdvanced) {
            showConnectionSuccess();
        }
    }

    @Override
    public void setIpAddress(String ipAddress)
    {
        Log.d(TAG, "setIpAddress: " + ipAddress);
        if(null != ipAddress && null != mIpAddress && !ipAddress.isEmpty()) {
            mIpAddress.setText(ipAddress);
            final String message = getString(R.string.ip_address) + " " + ipAddress;
            IPAddress = ipAddress;
            mEthernetMsssage2.setText(message);
        }
    }

    @Override
    public void setMask(String mask)
    {
        // Unlike the other setters, the value itself is not checked, so a null mask is passed
        // straight to setText.
        if(mSubnetMask != null && null != mSubnetMask)
            mSubnetMask.setText(mask);
    }

    /**
     * Writes the address to both the MAC field and the failure layout's label, styling that label
     * each time it is set.
     */
    @Override public void setLanMac(String macAddress)
    {
        if(null != mMacAddress)
        {
            mMacAddress.setText(macAddress);
            String mac = "MAC Address:" + macAddress;
            mFailureMacAddress.setText(mac);
            mFailureMacAddress.setTypeface(FontUtils.getGothamBold(getContext()));
            mFailureMacAddress.setTextColor(getResources().getColor(R.color.font_text_dark_gray));
        }
    }


    @Override public void setSwitch(boolean value)
    {
        Log.d(TAG, "set switch" + value);

        if(mConnectedLayout.getVisibility() == View.VISIBLE)
            return;
    }

    /**
     * Only reveals the matching icon; it never hides one, and values other than the five listed
     * change nothing.
     */
    @Override public void updateFieldError(final Constants.NetworkSettingsFields fieldType)
    {

        if (fieldType.equals(Constants.NetworkSettingsFields.IP_ADDRESS)) {
            mIpAddressError.setVisibility(View.VISIBLE);
        } else if (fieldType.equals(Constants.NetworkSettingsFields.SUBNET_MASK)) {
            mSubnetMaskError.setVisibility(View.VISIBLE);
        } else if (fieldType.equals(Constants.NetworkSettingsFields.GATEWAY)) {
            mGatewayError.setVisibility(View.VISIBLE);
        } else if (fieldType.equals(Constants.NetworkSettingsFields.DNS1)) {
            mDNS1Error.setVisibility(View.VISIBLE);
        } else if (fieldType.equals(Constants.NetworkSettingsFields.DNS2)) {
            mDNS2Error.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tells the base view machinery which view interface this fragment implements.
     */
    @Override public Class<? extends BaseView> getViewInterface()
    {
        return NetworkSettingsView.class;
    }

    /**
     * Dispatches taps by view id and acts once per tap by reacting only to the press.
     */
    @Override public boolean onTouch(View view, MotionEvent motionEvent)
    {
        Log.d(TAG,"onTouch");
        // Move and release events return false so they reach the view's normal handling untouched.
        if(motionEvent.getAction() != MotionEvent.ACTION_DOWN)
        {
            return false;
        }

        switch (view.getId())
        {
            case R.id.back:

                mAdvancedSettingsLayout.getVisibility();
                getActivity().onBackPressed();

                break;

            case R.id.help:
                if(handler != null)
                    handler.showSupport();
                break;

            // The connect button has two roles, picked by which screen is showing.
            case R.id.connect_button:
                // On either failure screen the button reads advanced settings, so it opens the
                // form instead of connecting.
                if (mFailureLayout.getVisibility() == View.VISIBLE)
                {
                    showAdvancedSettings();
                    break;
                }
                else if (null != handler) {
                    // Clearing the flag lets the next "Connected" update replace the form with the
                    // success screen.
                    showAdvanced = false;

                    if(staticToggleButton.isChecked()) {
                        Log.d(TAG,"connect static");

                        Log.d(TAG, "updateDHCPToggle called 3");
                        // In static mode the handler takes the entered details first; when it
                        // returns false, the handler is told to update the DHCP toggle instead.
                        if(!handler.updateDetails("connect")) {
                            handler.updateDHCPToggle(true);
                        }
                    }
                    // This is a separate if, not an else, so it is checked after the static branch
                    // and sees whatever toggle state that branch left.
                    if(dhcpToggleButton.isChecked())
                    {
                        Log.d(TAG,"connect dhcp");
                        handler.onConnect();
                    }
                }

            break;

            case R.id.advancedButtonLayout:
                showAdvancedSettings();
                // Consumes the event, unlike the other cases, which fall through to return false.
                return true;

            case R.id.next_layout:
            {
                // Also clears showAdvanced before handing control to the handler's next step.
                if(handler != null) {
                    showAdvanced = false;
                    handler.onNextClicked();
                }
            }
            break;

        }
        return false;
    }

    @Override public void toggleAdvanced()
    {
    }

    /**
     * Forces DHCP on and static off, then disables the address fields through showDHCP and
     * notifies the handler.
     */
    private void onDHCPClicked(){
        Log.d("ethernet","onDHCPClicked");
        dhcpToggleButton.setChecked(true);
        staticToggleButton.setChecked(false);
        showDHCP(true);
        Log.d("ethernet!","onDHCPClicked dhcp checked"+dhcpToggleButton.isChecked());
        Log.d("ethernet!","onDHCPClicked static checked"+staticToggleButton.isChecked());
    }

    /**
     * Forces static on and DHCP off, re-attaches the next-button listener, then resets the form
     * for manual entry.
     */
    private void onSTATICClicked()
    {
        dhcpToggleButton.setChecked(false);
        staticToggleButton.setChecked(true);
        Log.d("ethernet!","onSTATICClicked");
        Log.d("ethernet!","dhcp checked"+dhcpToggleButton.isChecked());
        Log.d("ethernet!","static checked"+staticToggleButton.isChecked());
        mNextButton.setOnTouchListener(this);
        showStaticIds();
    }

    /**
     * Prepares the form for manual entry. It sets hints, clears all six fields so earlier values
     * are lost, installs the Done key handlers, hides the error icons and enables the fields. It
     * reads handler without a null check, so it needs the handler to be attached.
     */
    private void showStaticIds()
    {
        mDNS1.setHint(this.getString(R.string.enter_dns));
        mDNS2.setHint(this.getString(R.string.enter_dns));
        mIpAddress.setHint(this.getString(R.string.enter_ip_address));
        mSubnetMask.setHint(this.getString(R.string.enter_subnet_mask));
        mGateway.setHint(this.getString(R.string.enter_gateway));
        mMacAddress.setHint(this.getString(R.string.enter_mac_address));
        mDNS2.setText("");
        mDNS1.setText("");
        mIpAddress.setText("");
        mSubnetMask.setText("");
        mGateway.setText("");
        mMacAddress.setText("");

        mIpAddress.setImeActionLabel(getString(R.string.done_key),
                EditorInfo.IME_ACTION_DONE);

        // A non-null key event that is a press, as from a hardware Enter key, is consumed. The
        // soft keyboard's Done action arrives with a null event, so it returns false and falls
        // through to the default handling.
        mIpAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                Log.d(TAG,"event: "+event + "actionID: " + actionId);
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {

                    return true;

                }
                return false;
            }
        });

        mSubnetMask.setImeActionLabel(getString(R.string.done_key),
                EditorInfo.IME_ACTION_DONE);

        mSubnetMask.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                Log.d(TAG,"event: "+event + "actionID: " + actionId);
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {

                    return true;

                }
                return false;
            }
        });

        mGateway.setImeActionLabel(getString(R.string.done_key),
                EditorInfo.IME_ACTION_DONE);

        mGateway.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                Log.d(TAG,"event: "+event + "actionID: " + actionId);
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {

                    return true;

                }
                return false;
            }
        });

        mMacAddress.setImeActionLabel(getString(R.string.done_key),
                EditorInfo.IME_ACTION_DONE);

        mMacAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                Log.d(TAG,"event: "+event + "actionID: " + actionId);
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {

                    return true;

                }
                return false;
            }
        });


        mDNS1.setImeActionLabel(getString(R.string.done_key),
                EditorInfo.IME_ACTION_DONE);

        mDNS1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                Log.d(TAG,"event: "+event + "actionID: " + actionId);
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {

                    // Consume the event
                    return true;

                }
                return false;
            }
        });


        mDNS2.setImeActionLabel(getString(R.string.done_key),
                EditorInfo.IME_ACTION_DONE);

        mDNS2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                Log.d(TAG,"event: "+event + "actionID: " + actionId);
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {

                    return true;

                }
                return false;
            }
        });

        // Clears error icons left by updateFieldError for the previous entry.
        mIpAddressError.setVisibility(View.GONE);
        mSubnetMaskError.setVisibility(View.GONE);
        mGatewayError.setVisibility(View.GONE);
        mDNS1Error.setVisibility(View.GONE);
        mDNS2Error.setVisibility(View.GONE);
        mMacAddressError.setVisibility(View.GONE);
        mConnectButton.setOnTouchListener(this);
        mTextButton.setText(this.getString(R.string.next));
        // Re-enables the fields that showDHCP disabled; the MAC field's enabled state is not
        // changed here.
        mDNS2.setEnabled(true);
        mDNS1.setEnabled(true);
        mIpAddress.setEnabled(true);
        mSubnetMask.setEnabled(true);
        mGateway.setEnabled(true);
        Log.d(TAG, "updateDHCPToggle called 1");
        // Reports a false toggle value to the handler, the same value showDHCP sends.
        handler.updateDHCPToggle(false);

    }

    /**
     * Swaps the single text button for the second button layout and makes sure the advanced and
     * next controls have their touch listener.
     */
    void showLayout2()
    {
        mTextButton.setVisibility(View.GONE);
        mTextButtonLayout2.setVisibility(View.VISIBLE);
        mAdvancedButton.setOnTouchListener(this);
        mNextButton.setOnTouchListener(this);
    }


    /**
     * Makes the form read-only for DHCP: hints are cleared, the fields are disabled, error icons
     * are hidden, and the text button is restyled as next in theme colours.
     */
    private void showDHCP(boolean notifyHandler) {
        mDNS2.setHint("");
        mDNS1.setHint("");
        mIpAddress.setHint("");
        mSubnetMask.setHint("");
        mGateway.setHint("");
        mMacAddress.setHint("");
        // The MAC field is disabled here along with the five address fields.
        mDNS2.setEnabled(false);
        mDNS1.setEnabled(false);
        mIpAddress.setEnabled(false);
        mSubnetMask.setEnabled(false);
        mGateway.setEnabled(false);
        mMacAddress.setEnabled(false);
        mDNS2.setBackground(getResources().getDrawable(R.drawable.custom_edit_text_disabled));
        mDNS1.setBackground(getResources().getDrawable(R.drawable.custom_edit_text_disabled));
        mIpAddress.setBackground(getResources().getDrawable(R.drawable.custom_edit_text_disabled));
        mSubnetMask.setBackground(getResources().getDrawable(R.drawable.custom_edit_text_disabled));
        mGateway.setBackground(getResources().getDrawable(R.drawable.custom_edit_text_disabled));
        mMacAddress.setBackground(getResources().getDrawable(R.drawable.custom_edit_text_disabled));

        // Hides every field's error icon, since DHCP values are not typed by the user.
        mIpAddressError.setVisibility(View.GONE);
        mSubnetMaskError.setVisibility(View.GONE);
        mGatewayError.setVisibility(View.GONE);
        mDNS1Error.setVisibility(View.GONE);
        mDNS2Error.setVisibility(View.GONE);
        mMacAddressError.setVisibility(View.GONE);
        mDNS2.setBackground(getResources().getDrawable(R.drawable.custom_edittext));
        mDNS1.setBackground(getResources().getDrawable(R.drawable.custom_edittext));
        mIpAddress.setBackground(getResources().getDrawable(R.drawable.custom_edittext));
        mSubnetMask.setBackground(getResources().getDrawable(R.drawable.custom_edittext));
        mGateway.setBackground(getResources().getDrawable(R.drawable.custom_edittext));
        mMacAddress.setBackground(getResources().getDrawable(R.drawable.custom_edittext));

        mTextButton.setText(this.getString(R.string.next));
        // The connect button keeps its listener so a DHCP connect can be started from this mode.
        mConnectButton.setOnTouchListener(this);

        TypedValue textColor = new TypedValue();
        resolveAttribute(textColor, R.attr.app_text_color);
        mTextButton.setTextColor( getResources().getColor(textColor.resourceId));

        TypedValue textDividerColor = new TypedValue();
        resolveAttribute(textDividerColor, R.attr.pinpad_divider);
        mTextButtonDivider.setBackgroundColor(getResources().getColor(textDividerColor.resourceId));

        // The text watcher callbacks have empty bodies, so typing into these fields triggers no
        // handling here.
        mDNS2.addTextChangedListener(new TextWatcher()
        {
            @Override public void beforeTextChanged(
                    final CharSequence charSequence,
                    final int i, final int i1,
                    final int i2)
            {
            }

            @Override public void onTextChanged(
                    final CharSequence charSequence,
                    final int i, final int i1,
                    final int i2)
            {

            }

            @Override
            public void afterTextChanged(final Editable editable)
            {

            }
        });

        mDNS1.addTextChangedListener(new TextWatcher()
        {
            @Override public void beforeTextChanged(
                    final CharSequence charSequence,
                    final int i, final int i1,
                    final int i2)
            {
            }

            @Override public void onTextChanged(
                    final CharSequence charSequence,
                    final int i, final int i1,
                    final int i2)
            {

            }

            @Override
            public void afterTextChanged(final Editable editable)
            {

            }
        });

        mIpAddress.addTextChangedListener(new TextWatcher()
        {
            @Override public void beforeTextChanged(
                    final CharSequence charSequence,
                    final int i, final int i1,
                    final int i2)
            {
            }

            @Override public void onTextChanged(
                    final CharSequence charSequence,
                    final int i, final int i1,
                    final int i2)
            {

            }

            @Override
            public void afterTextChanged(final Editable editable)
            {

            }
        });

        mSubnetMask.addTextChangedListener(new TextWatcher()
        {
            @Override public void beforeTextChanged(
                    final CharSequence charSequence,
                    final int i, final int i1,
                    final int i2)
            {
            }

            @Override public void onTextChanged(
                    final CharSequence charSequence,
                    final int i, final int i1,
                    final int i2)
            {

            }

            @Override
            public void afterTextChanged(final Editable editable)
            {

            }
        });

        mGateway.addTextChangedListener(new TextWatcher()
        {
            @Override public void beforeTextChanged(
                    final CharSequence charSequence,
                    final int i, final int i1,
                    final int i2)
            {
            }

            @Override public void onTextChanged(
                    final CharSequence charSequence,
                    final int i, final int i1,
                    final int i2)
            {

            }

            @Override
            public void afterTextChanged(final Editable editable)
            {

            }
        });

        mMacAddress.addTextChangedListener(new TextWatcher()
        {
            @Override public void beforeTextChanged(
                    final CharSequence charSequence,
                    final int i, final int i1,
                    final int i2)
            {
            }

            @Override public void onTextChanged(
                    final CharSequence charSequence,
                    final int i, final int i1,
                    final int i2)
            {

            }

            @Override
            public void afterTextChanged(final Editable editable)
            {

            }
        });


        // Both callers pass true, so the handler is notified on every switch to DHCP once it is
        // attached.
        if(notifyHandler) {
            if (handler != null) {
                Log.d(TAG,"updateDHCPToggle called 2");
                handler.updateDHCPToggle(false);
            }
        }

    }

}

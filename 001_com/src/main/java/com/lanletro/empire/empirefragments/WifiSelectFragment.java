/*
 * Runs a Wi-Fi setup screen whose panels are swapped by visibility: a list of networks to choose
 * from, an edit panel for name, password and security type, and a status panel that animates while
 * connecting and then shows success or an error layout. The fragment is the view side of a
 * presenter. User actions go out through the WifiSelectorHandler stored by addHandlerToView, and
 * the handler calls back through WifiSelectorView methods such as addNetworks, setSelectedRow,
 * setStatus and setInvalidPassword to change what is shown. A single onTouch method routes the
 * buttons by view id. The text on the edit panel's button decides whether a press means join or
 * disconnect. onCreateView, onPause and onDestroy forward to the handler when one is attached.
 */
package com.lanletro.empire.empirefragments;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.adapters.NetworkListAdapter;
import com.lanletro.empire.models.NetworkSetting;
import com.lanletro.empire.models.NetworkSettingKey;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.utils.FontUtils;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.WifiSelectorView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own touch listener, so every registered button reaches the one onTouch switch.
 */
@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class WifiSelectFragment extends AppBaseFragment implements WifiSelectorView, View.OnTouchListener {

    private static final String TAG = "WifiSelectFragment";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public WifiSelectFragment() {

    }

    private ListView networkList;
    /**
     * Back arrow on the edit panel; it returns to the network list.
     */
    private ImageView backButton2;
    /**
     * Back arrow on the status panel; it returns to the network list.
     */
    private ImageView backButton3;
    /**
     * Top-level back arrow; it hands the back action to the handler instead of switching panels.
     */
    private ImageView backButton;
    private ImageView mWifiHelpIcon;
    /**
     * Edit panel's action button. It shares the id R.id.button_background with
     * nextButtonBackground, so onTouch tells the two apart by which panel is visible.
     */
    private ImageView button_background;
    /**
     * Status panel's action button, found under the same id as button_background but inside
     * statusView.
     */
    private ImageView nextButtonBackground;
    private RelativeLayout mStatusViewButtonLayout;
    private ImageView mHelpIcon;
    /**
     * Label of the edit panel's button. Its text, join or disconnect, is compared in onTouch to
     * pick the action.
     */
    private TextView textButton;
    /**
     * Label of the status panel's button: done after success, network settings after an error.
     */
    private TextView nextButton;
    private TextView subHeader;
    private TextView header;

    private RelativeLayout networkChooser;
    private RelativeLayout detailPanel;
    private EditText nameEditText;
    private EditText passwordEditText, securityEditText;
    private LayoutInflater inflater;
    private NetworkListAdapter adapter;
    private RelativeLayout statusView;
    private RelativeLayout connectionDetails;
    private TextView connection_status;
    private TextView statusNetworkName;
    private TextView statusIPADdress;
    private ImageView statusImage;
    private RelativeLayout mErrorLayout;
    private TextView mErrorDetailMessage;
    private ImageView buttonImage;
    private RelativeLayout editView;
    private CheckBox remeberCheckBox;
    private ImageView wifiPasswordError;
    private ImageView mEditHelpIcon;
    private RelativeLayout mAddNetwork;
    private TextView labelAddNetwork;
    /**
     * Presenter callback. It stays null until addHandlerToView runs, so every use checks it first.
     */
    private WifiSelectorHandler handler;
    /**
     * Running animation of statusImage's background. It is reassigned whenever that background is
     * replaced.
     */
    private AnimationDrawable animation;
    private TextView connectionStatus;
    private View mTextButtonDivider;

    private Spinner wifiSecuritySpinner;
    private LinearLayout wifiSecuritySpinnerLLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every view, sets the starting visibility, wires the listeners, and only then tells
        // the handler the view exists.
        Log.d(TAG, "onCreateView");

        // attachToRoot is false because the fragment manager attaches the returned view; container
        // only supplies layout parameters.
        View view = inflater.inflate(R.layout.wifi_select_layout, container, false);
        this.inflater = inflater;

        header = (TextView) view.findViewById(R.id.header);
        subHeader = (TextView) view.findViewById(R.id.subHeader);
        labelAddNetwork = (TextView) view.findViewById(R.id.labelAddNetwork);
        networkList = (ListView) view.findViewById(R.id.networkList);
        backButton = (ImageView) view.findViewById(R.id.backButton);
        networkChooser = (RelativeLayout) view.findViewById(R.id.networkChooser);
        detailPanel = (RelativeLayout) view.findViewById(R.id.detailPanel);
        mWifiHelpIcon = (ImageView) view.findViewById(R.id.wifi_help);

        statusView = (RelativeLayout) view.findViewById(R.id.wifi_status_view);
        // Looked up inside statusView or editView rather than the root, because ids such as
        // textButton and button_background occur in both panels.
        connectionDetails = (RelativeLayout) statusView.findViewById(R.id.connection_details);
        statusNetworkName = (TextView) statusView.findViewById(R.id.networkName);
        statusIPADdress = (TextView) statusView.findViewById(R.id.IpAddress);
        statusImage = (ImageView) statusView.findViewById(R.id.statusImage);
        connectionStatus = (TextView) statusView.findViewById(R.id.statusPanelText);
        // The status image's background in the layout must be an AnimationDrawable, or this cast
        // throws.
        animation = (AnimationDrawable) statusImage.getBackground();
        nextButton = (TextView) statusView.findViewById(R.id.textButton);
        buttonImage = (ImageView) statusView.findViewById(R.id.button_image);
        nextButtonBackground = (ImageView) statusView.findViewById(R.id.button_background);
        mErrorLayout = (RelativeLayout) statusView.findViewById(R.id.error_detail_layout);
        mErrorDetailMessage = (TextView) statusView.findViewById(R.id.error_message);
        mStatusViewButtonLayout = (RelativeLayout) statusView.findViewById(R.id.nextButtonLayout);
        mTextButtonDivider = mStatusViewButtonLayout.findViewById(R.id.textButtonDivider);
        mHelpIcon = (ImageView) statusView.findViewById(R.id.help);

        editView = (RelativeLayout) view.findViewById(R.id.edit_wifi_view);
        passwordEditText = (EditText) editView.findViewById(R.id.wifiPasswordEdit);
        securityEditText = (EditText) editView.findViewById(R.id.wifiSecurityEdit);

        wifiSecuritySpinnerLLayout = (LinearLayout) editView.findViewById(R.id.wifiSecurityLLayoutSpinnerId);
        wifiSecuritySpinner = (Spinner) editView.findViewById(R.id.wifiSecuritySpinnerId);
        wifiSecuritySpinner.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        nameEditText = (EditText) editView.findViewById(R.id.wifiNameEdit);
        remeberCheckBox = (CheckBox) editView.findViewById(R.id.remeberCheckBox);
        button_background = (ImageView) editView.findViewById(R.id.button_background);
        textButton = (TextView) editView.findViewById(R.id.textButton);
        backButton2 = (ImageView) editView.findViewById(R.id.backButton2);
        backButton3 = (ImageView) statusView.findViewById(R.id.backButton3);
        wifiPasswordError = (ImageView) editView.findViewById(R.id.wifi_password_error);
        mEditHelpIcon = (ImageView) editView.findViewById(R.id.edit_help);
        mAddNetwork = (RelativeLayout) view.findViewById(R.id.add_network);
        connection_status = (TextView) editView.findViewById(R.id.connection_status);
        // Panning keeps the focused password or name field visible above the soft keyboard without
        // resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        backButton3.setOnTouchListener(this);

        // Start state: the network list is shown, while the status panel, its error and details
        // sections, and the edit panel are hidden.
        statusView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        connectionDetails.setVisibility(View.GONE);
        editView.setVisibility(View.GONE);
        adapter = new NetworkListAdapter(getContext());
        networkList.setAdapter(adapter);


        setFonts();
        initializePresenter();

        backButton.setOnTouchListener(this);
        backButton2.setOnTouchListener(this);
        mHelpIcon.setOnTouchListener(this);
        mEditHelpIcon.setOnTouchListener(this);
        mWifiHelpIcon.setOnTouchListener(this);
        mAddNetwork.setOnTouchListener(this);
        // Only the clicked position goes to the handler, which then calls back, for example
        // through setSelectedRow or setPassword, to open the edit panel.
        networkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (handler != null) {
                    handler.onWifiNetworkSelected(position);
                }
            }

        });
        nextButtonBackground.setOnTouchListener(this);
        button_background.setOnTouchListener(this);
        // Reaches the handler only if addHandlerToView was already called by this point.
        if (handler != null) {
            handler.onCreate();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Labels the keyboard action key as done for the password field.
        passwordEditText.setImeActionLabel(getString(R.string.done_key), EditorInfo.IME_ACTION_DONE);
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                Log.d(TAG, "event: " + event + "actionID: " + actionId);
                // Consumes the hardware key-down event so the key is handled only once.
                // Soft-keyboard actions usually arrive with a null event and return false, which
                // leaves default handling such as closing the keyboard.
                if (event != null && event.getAction() == event.ACTION_DOWN) {
                    Log.d(TAG, "password edittext ACTION_DOWN");
                    return true;
                }
                return false;
            }
        });

        // Hides any keyboard left open when the fragment comes back to the foreground.
        hidekeyboard();
    }

    @Override
    public void onPause() {
        super.onPause();
        hidekeyboard();
        if (handler != null) {
            handler.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        if (handler != null) {
            handler.onDestroy(this);
        }
    }

    /**
     * Uses the focused view's window token; with no focused view there is nothing to hide and no
     * call is made.
     */
    private void hidekeyboard() {
        View v = getActivity().getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void setFonts() {
        Typeface typeFace = FontUtils.getGothamLight(getContext());
        header.setTypeface(typeFace);
        subHeader.setTypeface(typeFace);
        typeFace = FontUtils.getGothamLight(getContext());
        labelAddNetwork.setTypeface(typeFace);
    }

    @Override
    public void addHandlerToView(WifiSelectorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void setStatus(String statusMsg) {
        Log.d(TAG, "status Message: " + statusMsg);
        hidekeyboard();
        if (statusMsg.equals(getString(R.string.wifi_error_message)) || statusMsg.equalsIgnoreCase("Inactive")) {
            // The connecting animation is stopped before the static failure image replaces it.
            if (animation.isRunning()) {
                animation.stop();
            }
            showErrorDetails();
            Log.d(TAG, "--------------- ERROR ----");
        } else {
            if (statusMsg.equals("Scanning")) {
                connectionStatus.setText(statusMsg);
            } else if (statusMsg.equalsIgnoreCase("Completed") || statusMsg.equalsIgnoreCase("Connected")) {
                // Shown again inside showWifiConnectionSuccess; both calls leave the details
                // visible.
                connectionDetails.setVisibility(View.VISIBLE);
                Log.d(TAG, "show connection details");
                if (animation.isRunning()) {
                    animation.stop();
                }
                showWifiConnectionSuccess();
            } else {
                Log.d(TAG, "---->>>> status Message: " + statusMsg);
            }
        }
    }

    /**
     * Returns the text as typed, which may be empty.
     */
    @Override
    public String getPassword() {
        return passwordEditText.getText().toString();
    }

    @Override
    public void setPassword(NetworkSetting network) {
        Log.d(TAG, "setPassword");
        passwordEditText.setText(network.getPassword());
        showEditView(network);
    }

    /**
     * network may be null, as when setInvalidPassword reopens the panel; it is passed to the
     * handler as is. The error icon and message are reset to the neutral prompt here, and callers
     * that need an error set it afterwards.
     */
    private void showEditView(NetworkSetting network) {
        wifiPasswordError.setVisibility(View.GONE);
        connection_status.setText(getString(R.string.enter_network_information));
        connection_status.setTextColor(getContext().getResources().getColor(R.color.font_text_gray));
        editView.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
        if (handler != null) {
            handler.showNetworkInformation(network);
        }
    }

    private void showConnectionErrorPopup() {
        if (handler != null) {
            handler.showNetworkConnectionError();
        }
    }

    /**
     * Shows the connecting state. The background is cleared, set from the theme's wifi_connecting
     * drawable, then read back as the new animation and started.
     */
    private void showStatusLayout() {
        TypedValue outValue = new TypedValue();
        Log.d(TAG, "showStatusLayout");
        statusView.setVisibility(View.VISIBLE);
        statusImage.setBackgroundResource(0);
        resolveAttribute(outValue, R.attr.wifi_connecting);
        statusImage.setBackground(getResources().getDrawable(outValue.resourceId));
        mErrorLayout.setVisibility(View.GONE);
        nextButton.setText(getString(R.string.done));
        resolveAttribute(outValue, R.attr.app_text_color);
        nextButton.setTextColor(getResources().getColor(outValue.resourceId));
        buttonImage.setVisibility(View.VISIBLE);
        connectionDetails.setVisibility(View.GONE);
        editView.setVisibility(View.GONE);
        // Must be re-read after the background swap; starting the old reference would animate a
        // drawable that is no longer shown.
        animation = (AnimationDrawable) statusImage.getBackground();
        animation.start();
        // The status button stays hidden while connecting, so nothing can be pressed until
        // setStatus reports an outcome.
        mStatusViewButtonLayout.setVisibility(View.GONE);
        connectionStatus.setText("Connecting...");
    }

    /**
     * Replaces the connecting animation with the themed success image and shows the done button
     * and network details. onTouch then routes that button to onNextClicked because the error
     * layout is gone.
     */
    private void showWifiConnectionSuccess() {
        TypedValue outValue = new TypedValue();
        Log.d(TAG, "showWifiConnectionSuccess");
        mErrorLayout.setVisibility(View.GONE);
        mErrorDetailMessage.setVisibility(View.GONE);
        buttonImage.setVisibility(View.VISIBLE);
        mStatusViewButtonLayout.setVisibility(View.VISIBLE);
        statusImage.setBackgroundResource(0);
        resolveAttribute(outValue, R.attr.check_circle_success);
        statusImage.setBackgroundResource(outValue.resourceId);
        connectionStatus.setText(getString(R.string.connection_success_message));
        connectionDetails.setVisibility(View.VISIBLE);
        nextButton.setText(getString(R.string.done));
        resolveAttribute(outValue, R.attr.app_text_color);
        nextButton.setTextColor(getResources().getColor(outValue.resourceId));
        resolveAttribute(outValue, R.attr.pinpad_divider);
        mTextButtonDivider.setBackgroundColor(getResources().getColor(outValue.resourceId));
    }

    /**
     * Switches the status panel to failure: red image, error texts, and a grey network settings
     * button with no icon. Because mErrorLayout becomes visible, the next press on that button
     * goes to onNetworkSettingsSelected in onTouch.
     */
    private void showErrorDetails() {
        Log.d(TAG, "showErrorDetails");
        statusImage.setBackgroundResource(0);
        mErrorDetailMessage.setVisibility(View.VISIBLE);
        statusImage.setBackgroundResource(R.drawable.failure_large_red);
        mHelpIcon.setVisibility(View.GONE);
        connectionStatus.setText(getResources().getString(R.string.wifi_error_message));
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorDetailMessage.setText(getString(R.string.wifi_error_message_detail));
        nextButton.setText(getString(R.string.network_settings));
        mTextButtonDivider.setBackgroundColor(getResources().getColor(R.color.font_text_dark_gray));
        nextButton.setTextColor(getResources().getColor(R.color.font_text_dark_gray));
        buttonImage.setVisibility(View.GONE);
        mStatusViewButtonLayout.setVisibility(View.VISIBLE);
        connectionDetails.setVisibility(View.VISIBLE);
        connectionDetails.setVisibility(View.GONE);
    }

    @Override
    public void setStatusAnimation(boolean visible) {
    }

    @Override
    public void addNetworks(ArrayList<NetworkSetting> networks) {
        Log.d(TAG, "addNetworks");
        adapter.clear();
        adapter.addAll(networks);
    }

    @Override
    public void removeNetworkInfoWindow() {
        if (handler != null) {
            this.handler.hideNetworkInfoWindow();
        }
    }

    @Override
    public void setSelectedRow(int networkIndex) {
        if (networkIndex == -1)
            return;

        networkList.setSelection(networkIndex);
        networkChooser.setVisibility(View.GONE);
        detailPanel.setVisibility(View.VISIBLE);
        // Known networks show their security type as read-only text; the spinner is only used for
        // networks added by hand.
        wifiSecuritySpinnerLLayout.setVisibility(View.INVISIBLE);
        securityEditText.setVisibility(View.VISIBLE);
        // The name of a listed network cannot be edited; add_network enables the field again.
        nameEditText.setEnabled(false);
        nameEditText.setBackground(getResources().getDrawable(R.drawable.custom_edittext));
        nameEditText.setText(adapter.getItem(networkIndex).getName());

        passwordEditText.setText(adapter.getItem(networkIndex).getPassword());
        if (adapter.getItem(networkIndex) != null && adapter.getItem(networkIndex).getSettings() != null) {
            // The security field keeps its old text when the setting is absent.
            if (adapter.getItem(networkIndex).getSettings().get(NetworkSettingKey.SECURITY_TYPE)!=null) {
                securityEditText.setText(adapter.getItem(networkIndex).getSettings().get(NetworkSettingKey.SECURITY_TYPE).toString());
            }
            // Boolean.parseBoolean gives true only for "true" in any case, so any other stored
            // value unchecks the box.
            if (adapter.getItem(networkIndex).getSettings().containsKey(NetworkSettingKey.SAVED)) {
                remeberCheckBox.setChecked(Boolean.parseBoolean(adapter.getItem(networkIndex).getSettings().get(NetworkSettingKey.SAVED).toString()));
            }
        }

    }

    @Override
    public void setConnectButtonText(boolean connected) {
        Log.d(TAG, "setConnectButtonText");
        if (connected) {
            textButton.setText(getContext().getResources().getString(R.string.disconnect));
        } else {
            textButton.setText(getContext().getResources().getString(R.string.join));
        }
    }

    @Override
    public long getLastTouch() {
        return new Date().getTime();
    }

    @Override
    public boolean isPasswordSaveEnabled() {
        return remeberCheckBox.isChecked();
    }

    @Override
    public void setPasswordSaveEnabled(boolean enable) {
        remeberCheckBox.setChecked(enable);
    }

    @Override
    public void setInvalidPassword(boolean invalid) {
        Log.d(TAG, "--> setInvalidPassword: " + invalid);
        if (invalid) {
            showEditView(null);
            wifiPasswordError.setVisibility(View.VISIBLE);
            connection_status.setText(getString(R.string.wrong_password_message));
            connection_status.setTextColor(getContext().getResources().getColor(R.color.red));
            textButton.setText(getString(R.string.join));
            if (handler != null) {
                handler.hideNetworkInfoWindow();
            }
        } else {
            subHeader.setTextColor(getContext().getResources().getColor(R.color.font_text_gray));
            subHeader.setText(getString(R.string.select_network_label));
            wifiPasswordError.setVisibility(View.GONE);
            connection_status.setText(getString(R.string.enter_network_information));
            connection_status.setTextColor(getContext().getResources().getColor(R.color.font_text_gray));
            if (handler != null) {
                handler.hideNetworkInfoWindow();
            }
        }
    }

    @Override
    public void setConnectionInfo(NetworkSetting network, String ipAddress, String networkName) {
        // network only gates the update; the text shown comes from networkName and ipAddress.
        Log.d(TAG, "setConnectionInfo");
        if (network != null) {
            String sVal = getString(R.string.network) + ": " + networkName;
            statusNetworkName.setTypeface(FontUtils.getGothamBold(getContext()));
            statusNetworkName.setText(sVal);
            statusIPADdress.setTypeface(FontUtils.getGothamBold(getContext()));
            // The ip_address string is joined straight to the address with no separator, unlike
            // the network label, which adds ": ".
            sVal = getString(R.string.ip_address) + ipAddress;
            statusIPADdress.setText(sVal);
            nextButton.setText(getString(R.string.done));
            buttonImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (event.getAction() == event.ACTION_DOWN) {

            switch (view.getId()) {
                case R.id.backButton2:
                    // Only acts while the edit panel is showing. It returns to the list, restarts
                    // the handler's refresh and closes both info windows.
                    if (editView.getVisibility() == View.VISIBLE) {
                        Log.d(TAG, "backButton2 clicked");
                        hidekeyboard();
                        networkChooser.setVisibility(View.VISIBLE);
                        editView.setVisibility(View.GONE);
                        if (handler != null) {
                            handler.restartRefresh();
                            this.handler.hideNetworkInfoWindow();
                            this.handler.hideErrorInfoWindow();
                        }
                        hidekeyboard();
                    }
                    return false;
                case R.id.backButton3:
                    // Only acts while the status panel is showing. It hides both the status and
                    // edit panels and restarts the refresh.
                    if (statusView.getVisibility() == View.VISIBLE) {
                        Log.d(TAG, "backButton3 clicked");
                        networkChooser.setVisibility(View.VISIBLE);
                        statusView.setVisibility(View.GONE);
                        editView.setVisibility(View.GONE);
                        if (handler != null) {
                            handler.restartRefresh();
                            this.handler.hideNetworkInfoWindow();
                        }
                    }
                    return false;
                case R.id.backButton:
                    if (handler != null) {
                        Log.d(TAG, "back button clicked");
                        this.handler.onBackBtPressed();
                    }
                    return false;
                case R.id.button_background:
                    // Both action buttons share this id. A visible status panel means the press
                    // came from its button; otherwise it came from the edit panel.
                    if (statusView.getVisibility() == View.VISIBLE) {
                        // After an error the button opens network settings and then leaves this
                        // screen through the activity's back handling.
                        if (mErrorLayout.getVisibility() == View.VISIBLE) {
                            Log.d(TAG, "error layout on touch");
                            if (handler != null) {
                                handler.onNetworkSettingsSelected();
                                getActivity().onBackPressed();
                            }
                        } else {
                            Log.d(TAG, "success on touch");
                            if (handler != null) {
                                handler.onNextClicked();
                            }
                        }
                    } else if (this.handler != null) {

                        // Join first shows the connecting panel and then calls onJoin. With a
                        // disconnect label onJoin is called without switching panels, leaving the
                        // handler to decide based on the current connection.
                        if (textButton.getText().equals(getString(R.string.join))) {
                            Log.d(TAG, "join clicked");
                            showStatusLayout();
                            this.handler.onJoin();

                        } else {
                            Log.d(TAG, "disconnect clicked");
                            this.handler.onJoin();
                        }
                    }
                    return false;
                case R.id.add_network:
                    // Opens an empty edit panel for a network that is not in the list. The name
                    // field is enabled and the spinner replaces the read-only security field.
                    Log.d(TAG,"ADD NETWORK CLICKED!");
                    networkChooser.setVisibility(View.GONE);
                    editView.setVisibility(View.VISIBLE);
                    securityEditText.setVisibility(View.INVISIBLE);
                    wifiSecuritySpinnerLLayout.setVisibility(View.VISIBLE);
                    nameEditText.setText("");

                    nameEditText.setHintTextColor(getResources().getColor(R.color.font_text_light_gray));
                    nameEditText.setBackground(getResources().getDrawable(R.drawable.custom_edittext));
                    nameEditText.setEnabled(true);
                    nameEditText.setHint(getResources().getString(R.string.name_hint));
                    nameEditText.setHintTextColor(getResources().getColor(R.color.edit_text_hint));

                    nameEditText.setImeActionLabel(getString(R.string.done_key), EditorInfo.IME_ACTION_DONE);
                    // Same key handling as the password field: hardware key-down events are
                    // consumed, and soft-keyboard actions fall through.
                    nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId,
                                                      KeyEvent event) {
                            Log.d(TAG, "event: " + event + "actionID: " + actionId);
                            if (event != null && event.getAction() == event.ACTION_DOWN) {
                                return true;
                            }
                            return false;
                        }
                    });

                    // The scan results come from the application context's WifiManager, so they
                    // are the system's last scan and not a new one.
                    WifiManager wifiManager = (WifiManager) AppContext.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    List< ScanResult > wifiList;
                    wifiList = wifiManager.getScanResults();
                    wifiManager.getConnectionInfo().getSSID();


                    // With no scan results the spinner keeps whatever adapter it had before.
                    if(wifiList != null) {

                        // Collects the distinct capability strings in first-seen order. For
                        // example, scans with "[WPA2-PSK-CCMP][ESS]", "[ESS]" and
                        // "[WPA2-PSK-CCMP][ESS]" give two spinner entries.
                        List<String> networkCapabilityList = new ArrayList<>();
                        for(ScanResult scanResult : wifiList) {
                            Log.d(TAG, "NetworkCapabilities: " + scanResult.capabilities);
                            if(!networkCapabilityList.contains(scanResult.capabilities)){
                                networkCapabilityList.add(scanResult.capabilities);
                            }
                        }

                        ArrayAdapter dataAdapter = new ArrayAdapter(getContext(),R.layout.spinner_text,networkCapabilityList);

// Drop down layout style
                        dataAdapter.setDropDownViewResource(R.layout.dropdown_text);

// attaching data adapter to spinner
                            wifiSecuritySpinner.setAdapter(dataAdapter);

                    }

                    if (handler!=null){
                        // null tells the handler that the info shown is for a new network rather
                        // than a listed one.
                        handler.showNetworkInformation(null);
                    }
                    return false;
                // All three help icons, on the list, edit and status panels, open the same support
                // flow.
                case R.id.edit_help:
                case R.id.help:
                case R.id.wifi_help:
                    if (handler != null) {
                        handler.showSupport();
                    }
                    return false;

            }
        }

        return false;
    }

    @Override
    public void setIpAddress(String ip) {
        String sVal = getString(R.string.ip_address) + ip;
        statusIPADdress.setText(sVal);

    }

    @Override
    public void setNetworkName(String name) {
        Log.d(TAG, "setNetworkName: " + name);
        String sVal = getString(R.string.network) + ": " + name;
        statusNetworkName.setText(sVal);
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return WifiSelectorView.class;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public boolean isAutoConnect() {
        return false;
    }

    class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }

    }
}

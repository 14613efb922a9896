/*
 * Drives a status strip with a clock, a date, a network indicator, a battery icon and a spinning
 * sync icon, and serves as the ControlPanelView for a separately supplied handler. The handler is
 * attached through addHandlerToView; onResume asks it for the time format and battery info and
 * starts its network status timer, and onDestroy tells it the view is going away. The setters here
 * translate each pushed state into view changes. Each icon drawable is loaded from resources the
 * first time it is needed and then kept in a field for later calls.
 */
package com.lanletro.empire.empirefragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.models.NetworkStatus;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.utils.AppUtils;
import com.lanletro.empire.utils.Constants;
import com.lanletro.empire.utils.FontUtils;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.ControlPanelView;

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class ControlPanelFragment extends AppBaseFragment implements ControlPanelView {
    
    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = "ControlPanel";
    /**
     * Obtained lazily on the first setNetworkStatus call and reused afterwards to read the current
     * Wi-Fi RSSI.
     */
    private WifiManager wifimanger;
    /**
     * Last battery state pushed through setBatteryStatus; isBatteryPresent is also set once from
     * AppUtils when the view is created.
     */
    private float batteryLevel = 0;
    private boolean isCharging = false;
    private boolean isBatteryPresent = false;
    /**
     * Icon cache: each field stays null until its branch first needs it, then holds the loaded
     * drawable so repeated status updates skip the resource lookup.
     */
    private Drawable battery_charging, battery_full, battery_3quarters, battery_half, battery_1quarter, battery_empty, noEthernet, noWifi, connection_bar_red, connection_bar_green, connection_bar_yellow, connection_icon_wifi, connection_icon_wifi0, connection_icon_wifi1, connection_icon_wifi2, connection_icon_lan, drawable;
    /**
     * Last connection status and network type recorded by setNetworkStatus, kept even when it
     * returns early.
     */
    private Constants.CONNECTIVITY_STATUS currentNetworkStatus;
    ImageView mConnectionStatus;
    ImageView mConnectionStatusIcon;
    ImageView mBatteryStatusIcon;
    TextView mConnectionStatusText;
    TextClock mTimeTextClock, mAmPmTextClock, mDateTextClock,mSecondTextClock;
    private int currentNetworkType;
    private ImageView mSyncIcon;
    private Animation syncAnimation;
    /**
     * Set through addHandlerToView and used in onResume and onDestroy.
     */
    ControlPanelView.ControlPanelHandler handler;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view lookup must happen before setTypeface and setBatteryVisibility, which
        // dereference these fields.
        View view = inflater.inflate(R.layout.control_panel, container, false);
        mConnectionStatus = (ImageView) view.findViewById(R.id.connection_status);
        mConnectionStatusIcon = (ImageView) view.findViewById(R.id.network_status_icon);
        mBatteryStatusIcon = (ImageView) view.findViewById(R.id.battery_status_icon);
        mConnectionStatusText = (TextView) view.findViewById(R.id.connection_status_text);
        mTimeTextClock = (TextClock) view.findViewById(R.id.textTimeClock);
        mAmPmTextClock = (TextClock) view.findViewById(R.id.textAMPMTimeClock);
        mDateTextClock = (TextClock) view.findViewById(R.id.textDateClock);
        mSyncIcon = (ImageView) view.findViewById(R.id.sync_icon);
        // Loaded once here and reused by showSync for every start and stop of the sync spinner.
        syncAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_indefinetly);
        setTypeface();
        initializePresenter();
        // Read before setBatteryVisibility so the icon is hidden from the first frame on devices
        // without a battery.
        isBatteryPresent = AppUtils.batteryExists(AppContext.getAppContext());
        setBatteryVisibility();
        return view;
    }
    
    @Override
    public void onDestroy() {
        // The handler may not have been attached, so the destroy notice is sent only when one
        // exists, and before the superclass teardown.
        if(handler!=null){
            handler.onDestroy(this);
        }
        super.onDestroy();
    }
    
    private void setTypeface() {
        // Three weights of the same family: medium for time and date, light for the AM/PM marker,
        // book for the status text.
        Typeface gotham_medium = FontUtils.getGothamMedium(getActivity());
        Typeface gotham_light = FontUtils.getGothamLight(getActivity());
        Typeface gotham_book = FontUtils.getGothamBook(getActivity());
        mTimeTextClock.setTypeface(gotham_medium);
        mAmPmTextClock.setTypeface(gotham_light);
        mDateTextClock.setTypeface(gotham_medium);
        mConnectionStatusText.setTypeface(gotham_book);
    }
    
    @Override
    public void addHandlerToView(ControlPanelView.ControlPanelHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so format and battery state are refreshed
        // after the fragment returns to the foreground. The handler is used without a null check,
        // so addHandlerToView must have been called before the fragment resumes.
        handler.getDTCPolicyFormat();
        handler.getBatteryInfo();
        handler.startNetworkStatusTimer();
    }
    
    @Override
    public void setNetworkStatus(NetworkStatus networkStatus) {
        // WIFI_SERVICE is taken from the application context rather than the fragment's, so the
        // manager does not hold on to an activity.
        if (wifimanger == null) {
            wifimanger = (WifiManager) AppContext.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        wifimanger.getConnectionInfo();
        currentNetworkType = networkStatus.getNetworkType();
        currentNetworkStatus = networkStatus.getStatus();
        // Status text is blanked on every update; no branch below writes any other text.
        mConnectionStatusText.setText("");
        Log.d(TAG, "setNetworkStatus");
        // Type and status are recorded before this check, so a call made without the status view
        // still updates the fields.
        if (mConnectionStatus == null) {
            return;
        }
        // Wi-Fi and Ethernet types are handled; any other network type leaves both images as they
        // were.
        if (currentNetworkType == ConnectivityManager.TYPE_WIFI) {
            Log.d(TAG, "setNetworkStatus TYPE_WIFI");
            if (connection_icon_wifi == null) {
                connection_icon_wifi = getResources().getDrawable(R.drawable.connection_icon_wifi);
            }
            // The plain Wi-Fi icon is shown first and then replaced by a strength-specific icon
            // when connected, or by a lost-connection icon when not connected.
            mConnectionStatusIcon.setImageDrawable(connection_icon_wifi);
            if (currentNetworkStatus == Constants.CONNECTIVITY_STATUS.CONNECTED) {
                Log.d(TAG, "setNetworkStatus CONNECTED");
                // calculateSignalLevel maps the RSSI onto the given number of levels, here 3, so
                // the result is 0, 1 or 2. For example level 1 shows the green bar with the
                // one-bar Wi-Fi icon.
                int level = WifiManager.calculateSignalLevel(wifimanger.getConnectionInfo().getRssi(), 3);
                if (connection_bar_green == null) {
                    connection_bar_green = getResources().getDrawable(R.drawable.connection_bar_green);
                }
                mConnectionStatus.setImageDrawable(connection_bar_green);
                if (level <= 0) {
                    Log.d(TAG, "setNetworkStatus TYPE_WIFI level 0");
                    if (connection_icon_wifi0 == null) {
                        connection_icon_wifi0 = getResources().getDrawable(R.drawable.connection_icon_wifi0);
                    }
                    mConnectionStatusIcon.setImageDrawable(connection_icon_wifi0);
                } else if (level == 1) {
                    Log.d(TAG, "setNetworkStatus TYPE_WIFI level 1");
                    if (connection_icon_wifi1 == null) {
                        connection_icon_wifi1 = getResources().getDrawable(R.drawable.connection_icon_wifi1);
                    }
                    mConnectionStatusIcon.setImageDrawable(connection_icon_wifi1);
                } else if (level == 2) {
                    Log.d(TAG, "setNetworkStatus TYPE_WIFI level 2");
                    if (connection_icon_wifi2 == null) {
                        connection_icon_wifi2 = getResources().getDrawable(R.drawable.connection_icon_wifi2);
                    }
                    mConnectionStatusIcon.setImageDrawable(connection_icon_wifi2);
                } else if (level == 3) {
                    if (connection_icon_wifi == null) {
                        drawable = getResources().getDrawable(R.drawable.connection_icon_wifi);
                        Log.d(TAG, "setNetworkStatus TYPE_WIFI level 3");
                    }
                    mConnectionStatusIcon.setImageDrawable(drawable);
                }
            } else if (currentNetworkStatus == Constants.CONNECTIVITY_STATUS.NOT_CONNECTED) {
                Log.d(TAG, "setNetworkStatus NOT_CONNECTED");
                if (connection_bar_red == null) {
                    connection_bar_red = getResources().getDrawable(R.drawable.connection_bar_red);
                }
                mConnectionStatus.setImageDrawable(connection_bar_red);
                noInternetConnection();
            } else if (currentNetworkStatus == Constants.CONNECTIVITY_STATUS.SERVER_ERROR) {
                if (connection_bar_yellow == null) {
                    connection_bar_yellow = getResources().getDrawable(R.drawable.connection_bar_yellow);
                }
                mConnectionStatus.setImageDrawable(connection_bar_yellow);
            }
        } else if (currentNetworkType == ConnectivityManager.TYPE_ETHERNET) {
            Log.d(TAG, "setNetworkStatus TYPE_ETHERNET");
            if (connection_icon_lan == null) {
                connection_icon_lan = getResources().getDrawable(R.drawable.connection_icon_lan);
            }
            // The LAN icon is set for every Ethernet status, and in the not-connected case
            // noInternetConnection then overwrites it.
            mConnectionStatusIcon.setImageDrawable(connection_icon_lan);
            if (currentNetworkStatus == Constants.CONNECTIVITY_STATUS.CONNECTED) {
                Log.d(TAG, "setNetworkStatus TYPE_ETHERNET CONNECTED");
                if (connection_bar_green == null) {
                    connection_bar_green = getResources().getDrawable(R.drawable.connection_bar_green);
                }
                mConnectionStatus.setImageDrawable(connection_bar_green);
                // Only this branch forces the type icon visible; the other branches change just
                // its image.
                mConnectionStatusIcon.setVisibility(View.VISIBLE);
            } else if (currentNetworkStatus == Constants.CONNECTIVITY_STATUS.NOT_CONNECTED) {
                Log.d(TAG, "setNetworkStatus TYPE_ETHERNET NOT_CONNECTED");
                if (connection_bar_red == null) {
                    connection_bar_red = getResources().getDrawable(R.drawable.connection_bar_red);
                }
                mConnectionStatus.setImageDrawable(connection_bar_red);
                noInternetConnection();
            } else if (currentNetworkStatus == Constants.CONNECTIVITY_STATUS.SERVER_ERROR) {
                Log.d(TAG, "setNetworkStatus TYPE_ETHERNET SERVER_ERROR");
                if (connection_bar_yellow == null) {
                    connection_bar_yellow = getResources().getDrawable(R.drawable.connection_bar_yellow);
                }
                mConnectionStatus.setImageDrawable(connection_bar_yellow);
            }
        }
        
    }
    
    /**
     * GONE rather than INVISIBLE, so a device without a battery does not leave an empty gap in the
     * layout.
     */
    void setBatteryVisibility() {
        if (!isBatteryPresent) {
            mBatteryStatusIcon.setVisibility(View.GONE);
        } else {
            mBatteryStatusIcon.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void setBatteryStatus(float batteryPercentage, boolean isCharging, boolean isBatteryPresent) {
        this.batteryLevel = batteryPercentage;
        this.isCharging = isCharging;
        this.isBatteryPresent = isBatteryPresent;
        setBatteryVisibility();
        // Charging takes priority, so a charging device shows the charging icon whatever its
        // level.
        if (this.isCharging) {
            if (battery_charging == null) {
                battery_charging = getResources().getDrawable(R.drawable.battery_charging);
            }
            mBatteryStatusIcon.setImageDrawable(battery_charging);
        } else {
            // Bands are half-open: 9.9 maps to empty, 10 to one quarter, 30 to the 25-to-50 band
            // (also the one-quarter icon), 60 to half and 80 to three quarters. Only exactly 100
            // shows full; a negative value or one above 100 matches no band and leaves the
            // previous image.
            if (this.batteryLevel >= 0 && this.batteryLevel < 10) {
                if (battery_empty == null) {
                    battery_empty = getResources().getDrawable(R.drawable.battery_empty);
                }
                mBatteryStatusIcon.setImageDrawable(battery_empty);
            } else if (this.batteryLevel >= 10 && this.batteryLevel < 25) {
                if (battery_1quarter == null) {
                    battery_1quarter = getResources().getDrawable(R.drawable.battery_1quarter);
                }
                mBatteryStatusIcon.setImageDrawable(battery_1quarter);
            } else if (this.batteryLevel >= 25 && this.batteryLevel < 50) {
                if (battery_1quarter == null) {
                    battery_1quarter = getResources().getDrawable(R.drawable.battery_1quarter);
                }
                mBatteryStatusIcon.setImageDrawable(battery_1quarter);
            } else if (this.batteryLevel >= 50 && this.batteryLevel < 75) {
                if (battery_half == null) {
                    battery_half = getResources().getDrawable(R.drawable.battery_half);
                }
                mBatteryStatusIcon.setImageDrawable(battery_half);
            } else if (this.batteryLevel >= 75 && this.batteryLevel < 100) {
                if (battery_3quarters == null) {
                    battery_3quarters = getResources().getDrawable(R.drawable.battery_3quarters);
                }
                mBatteryStatusIcon.setImageDrawable(battery_3quarters);
            } else if (this.batteryLevel == 100) {
                if (battery_full == null) {
                    battery_full = getResources().getDrawable(R.drawable.battery_full);
                }
                mBatteryStatusIcon.setImageDrawable(battery_full);
            }
        }
    }
    
    @Override
    public void setDTCPolicyFormat(String date_format, String timeFormat) {
        // The AM/PM clock is shown only when timeFormat equals the string that Constants gives for
        // the H12 format type; any other pattern hides it.
        if (timeFormat.equals(Constants.DTC_HOUR_FORMAT.getFormat(Constants.DTC_HOUR_FORMAT.H12.getFormatType()))) {
            mAmPmTextClock.setVisibility(View.VISIBLE);
            Log.e(TAG, "Format 12H: " + timeFormat);
        } else {
            mAmPmTextClock.setVisibility(View.GONE);
            Log.e(TAG, "Format 24H: " + timeFormat);
        }
        // The same pattern is set as both the 12-hour and 24-hour format because TextClock picks
        // one of them from the system 24-hour setting, and this way the policy pattern wins either
        // way.
        mTimeTextClock.setFormat12Hour(timeFormat);
        mTimeTextClock.setFormat24Hour(timeFormat);
        // An empty date format leaves the date clock on whatever formats it already had.
        if (!date_format.isEmpty()) {
            mDateTextClock.setFormat24Hour(date_format);
            mDateTextClock.setFormat12Hour(date_format);
        }
    }
    
    @Override
    public void showSync(boolean isSyncNeeded) {
        if (isSyncNeeded) {
            mSyncIcon.setVisibility(View.VISIBLE);
            // A running spinner is cancelled before being started again, so each request restarts
            // the rotation from the beginning.
            if (syncAnimation.hasStarted()) {
                syncAnimation.cancel();
            }
            mSyncIcon.startAnimation(syncAnimation);
        } else {
            // Cancel and clearAnimation together stop the rotation and detach it from the view
            // before it is hidden.
            syncAnimation.cancel();
            mSyncIcon.clearAnimation();
            mSyncIcon.setVisibility(View.GONE);
        }
    }
    
    private void noInternetConnection() {
        // The lost-connection icon is chosen from the DHCP flag in the private IPV4 preferences:
        // true shows the lost-Ethernet icon; false or a missing key shows the lost-wireless icon.
        // The choice does not use the network type passed to setNetworkStatus.
        SharedPreferences sharedPreferences = AppContext.getApplication().getSharedPreferences("IPV4", Activity.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("DHCP", false)) {
            if (noEthernet == null) {
                noEthernet = getResources().getDrawable(R.drawable.lost_ethernet);
            }
            mConnectionStatusIcon.setImageDrawable(noEthernet);
            mConnectionStatusText.setText("");
        } else {
            if (noWifi == null) {
                noWifi = getResources().getDrawable(R.drawable.lost_wireless);
            }
            mConnectionStatusIcon.setImageDrawable(noWifi);
            mConnectionStatusText.setText("");
        }
    }
    
    @Override
    public Class<? extends BaseView> getViewInterface() {
        return ControlPanelView.class;
    }
    
    @Override
    public void showDefaultClock(boolean isIdleMode) {
    }
}

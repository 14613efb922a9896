/*
 * Drives a Wi-Fi network picker screen: it scans for access points, merges the results with the
 * device's saved configurations, shows them through WifiSelectorView and joins the network the
 * user picks. run() must be called before any join, because it creates the Handler behind the
 * 15-second join timer, and the WifiManager and ConnectivityManager are only fetched by the first
 * background doUpdate. A refresh goes from refreshNetwork to doUpdate on a worker thread, which
 * starts a scan; the results come back as a WifiScanEvent that handleEvents hands to processScans,
 * which rebuilds the sorted networks list that the view's row positions index into. The flags
 * stopWifi and dontRefresh, set when a row is picked, hold off refreshes so the list does not
 * shift under the selection until a join or restartRefresh clears them. After this screen,
 * onNextClicked picks the next onboarding screen from the device and account state and shows it by
 * publishing events.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.lanletro.empire.AppConstants;
import com.lanletro.empire.AppContext;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.activities.AppBaseFragmentActivity;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.events.ProgressEvent;
import com.lanletro.empire.events.SupportEvent;
import com.lanletro.empire.events.WIFIStateChangeEvent;
import com.lanletro.empire.events.WifiScanEvent;
import com.lanletro.empire.executor.ThreadPerTaskExecutor;
import com.lanletro.empire.model.AdminPinType;
import com.lanletro.empire.models.NetworkConnectionError;
import com.lanletro.empire.models.NetworkInformation;
import com.lanletro.empire.models.NetworkSetting;
import com.lanletro.empire.models.NetworkSettingKey;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.popups.EmpireSmallPopupWindow;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.utils.FingerprintRegistrationProcess;
import com.lanletro.empire.utils.NetworkUtilities;
import com.lanletro.empire.utils.Util;
import com.lanletro.empire.views.AccountAssociationView;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.CreatePinView;
import com.lanletro.empire.views.OnboardingUpdateFirmwareView;
import com.lanletro.empire.views.QCMenuView;
import com.lanletro.empire.views.SyncView;
import com.lanletro.empire.views.WifiSelectorView;
import com.lanletro.empire.webservices.models.NetworkSettingsInfo;

import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.net.util.SubnetUtils;

/**
 * Presenter bound to one WifiSelectorView at a time; its state lives in fields shared by the UI
 * thread, the worker threads started by refreshNetwork and onJoin, and the join timeout callback.
 */
public class WifiSelectorPresenter extends BasePresenter {

    private static final String TAG = "WifiSelectorPResenter";
    /**
     * Null until addViewToPresenter and again after onDestroy of the current view; background
     * paths re-check it because it can change between their steps.
     */
    private WifiSelectorView view;
    /**
     * MAC address from the current WifiInfo, filled by doUpdate; while it stays null, doUpdate
     * reads the driver status property instead.
     */
    private String mac;
    /**
     * Sorted list last handed to the view; positions passed to onWifiNetworkSelected and kept in
     * currentWifiPosition index into this list, so processScans replaces it only as a whole.
     */
    private ArrayList<NetworkSetting> networks;
    /**
     * Fetched lazily by doUpdate on its first run, together with connectionManager; onJoin and
     * processScans use both and rely on a refresh having happened first.
     */
    private WifiManager wifi;
    private ConnectivityManager connectionManager;
    /**
     * Created in run() on the calling thread's Looper; it carries only the join-timeout callback.
     */
    private Handler statusUpdateHandler;
    /**
     * The network being joined; set by onJoin, then read by its worker thread and by
     * showNetworkConnectionError.
     */
    private NetworkSetting setting;
    /**
     * True from a row selection until a join attempt starts or restartRefresh runs; while set,
     * refreshNetwork does nothing and scan events are not processed.
     */
    private boolean stopWifi;
    /**
     * Set on row selection so that handleEvents ignores scan and state-change events, keeping the
     * rows stable while the user types a password; cleared by onJoin and restartRefresh.
     */
    private boolean dontRefresh = false;
    /**
     * Whether refreshNetwork shows the Loading networks... overlay; true at start and on onCreate,
     * cleared after a processed scan and by onJoin, so later refreshes run quietly.
     */
    private boolean doProgress= true;
    private boolean wifiToggledON;
    /**
     * Index of the selected row in networks; onDestroy sets it to -1, which makes a later onJoin
     * return early.
     */
    private int currentWifiPosition;
    /**
     * The popups are kept in fields so that opening one can dismiss the others, and onPause and
     * onDestroy can close them before the window goes away.
     */
    private EmpireSmallPopupWindow networkInformationPopup;
    private EmpireSmallPopupWindow networkSettingsPopup;
    private EmpireSmallPopupWindow networkErrorPopup;
    /**
     * True between startJoinTimer and the moment the timeout fires.
     */
    private boolean connectionInProgress = false;

    /**
     * Timeout action for a join that has not reached COMPLETED in time. It stops listening for
     * scans and shows the generic Wi-Fi error, with the view calls wrapped in safeRunOnUIThread.
     */
    private Runnable connectionRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, " Timer stopped show error");
            if (view != null) {
                // Unregistering the receiver means no further WifiScanEvent refreshes arrive until
                // refreshNetwork registers it again.
                NetworkUtilities.unregisterWifiScanReceiver(view.getContext());
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        connectionInProgress = false;
                        Log.d(TAG, " Timer stopped show error");
                        view.setStatus(view.getContext().getString(R.string.wifi_error_message));
                        // removeCallbacks removes every pending post of this runnable, including a
                        // second copy left by a repeated startJoinTimer call.
                        statusUpdateHandler.removeCallbacks(connectionRunnable);
                    }
                });
            }
        }
    };

    /**
     * Arms the 15 000 ms join timeout. It needs statusUpdateHandler, so run() must have been
     * called first; each call posts one more copy, and stopJoinTimer removes all of them at once.
     */
    private void startJoinTimer() {
        Log.d(TAG, "startJoinTimer");
        connectionInProgress = true;
        statusUpdateHandler.postDelayed(connectionRunnable, 15000);
    }

    /**
     * Cancels every pending timeout post; called once the supplicant reports COMPLETED or a
     * disconnect has settled.
     */
    private void stopJoinTimer() {
        Log.d(TAG, "stopJoinTimer");
        statusUpdateHandler.removeCallbacks(connectionRunnable);
    }

    /**
     * Latches after the first COMPLETED state seen by processScans, so setConnectionInfo with the
     * connected setting is pushed only once per presenter; later refreshes only update the name
     * and the IP.
     */
    private boolean isSuccess = false;

    /**
     * Last IP text shown. The IP helpers and the join paths write it, and the next popup or
     * connection info reads it.
     */
    private String ipaddress = "";
    /**
     * Callbacks the view invokes for user actions; each one reads and writes the presenter's
     * fields directly.
     */
    private WifiSelectorView.WifiSelectorHandler handler = new WifiSelectorView.WifiSelectorHandler() {
        @Override
        public String getMac() {
            return mac;
        }

        // Freezing refreshes (stopWifi and dontRefresh) keeps the list from being replaced while
        // the user enters a password for this row.
        @Override
        public void onWifiNetworkSelected(int position) {
            stopWifi = true;
            currentWifiPosition = position;
            view.setSelectedRow(position);
            view.setPassword(networks.get(position));
            // SAVED is stored as the string TRUE for saved configurations, so lower-casing plus
            // Boolean.valueOf turns it into true, and any other non-empty text gives false. A
            // missing, null or empty value leaves the save checkbox as it was.
            if(networks.get(position).getSettings().containsKey(NetworkSettingKey.SAVED) && networks.get(position).getSettings().get(NetworkSettingKey.SAVED)!=null && !networks.get(position).getSettings().get(NetworkSettingKey.SAVED).toString().isEmpty()) {
                boolean isPasswordChecked = Boolean.valueOf(networks.get(position).getSettings().get(NetworkSettingKey.SAVED).toString().toLowerCase());
                view.setPasswordSaveEnabled(isPasswordChecked);
            }
            // The connect button shows Connect or Disconnect depending on whether this row is the
            // current connection.
            if(position >= 0 && position < networks.size()) {
                view.setConnectButtonText(networks.get(position).isConnected());
            }
            dontRefresh=true;
        }

        // Starts a join for the selected row. If the row is already connected, the button acts as
        // Disconnect, and the method polls on the calling thread until the link drops. Otherwise a
        // worker thread configures, enables and reconnects the network, then follows its state
        // until it settles.
        @Override
        public void onJoin() {
            startJoinTimer();
            doProgress = false;
            // Clearing dontRefresh lets the state-change events caused by this join refresh the
            // list again; with doProgress false those refreshes show no loading overlay.
            dontRefresh=false;
            isConnecting = true;
            disableCaptivePortalDetection();
            if(currentWifiPosition==-1) {
                return;
            }
            if(networks.size()==0) {
                return;
            }
            if (view != null) {
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setInvalidPassword(false);
                    }
                });
            }

            // On builds flagged isZk, Ethernet is switched off before the Wi-Fi join.
            disableEthernetIfEnabled();
            setting = networks.get(currentWifiPosition);
            // The typed password is copied onto the setting here, and both join branches read it
            // from the setting, not from the view.
            setting.setPassword(view.getPassword());
            // When the save box is checked, the password is stored in the private WIFIKEY
            // preferences under the SSID, where processScans reads it back to prefill saved rows;
            // commit() writes synchronously.
            if(view.isPasswordSaveEnabled()) {
                SharedPreferences preference = view.getContext().getSharedPreferences("WIFIKEY", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = preference.edit();
                edit.putString(setting.getName(), view.getPassword()).commit();
            }
            // A connected row means the button acts as Disconnect.
            if (setting.isConnected()) {

                NetworkUtilities.disconnectNetwork(wifi);
                // Polls every 100 ms until ConnectivityManager reports the Wi-Fi network as
                // DISCONNECTED; each pass queues a UI update that re-reads the state and may show
                // the result before the loop ends.
                while (connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getDetailedState() != DetailedState.DISCONNECTED) {

                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "connection: " + connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getDetailedState().toString());

                            Log.d(TAG, "DISCONNECTED wifi.getConnectionInfo().getSupplicantState().toString():" + wifi.getConnectionInfo().getSupplicantState().toString());
                            if(wifi.getConnectionInfo().getSupplicantState().toString().equalsIgnoreCase("COMPLETED")) {

                                Log.d(TAG, "DISCONNECTED");
                                view.setConnectButtonText(false);
                            }

                            Log.d(TAG,"connectionManager.getNetworkInfo getDetailedState(): "+connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getDetailedState().toString());
                            String finalStatus = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getDetailedState().toString();
                            if (finalStatus.equalsIgnoreCase("Completed") || finalStatus.equalsIgnoreCase("Disconnected")) {
                                Log.d(TAG, "DISCONNECTED Completed");
                                stopJoinTimer();
                                isConnecting = false;
                                Log.d(TAG, "2 connection: " + finalStatus);
                                Log.d(TAG, "ipaddress : " + ipaddress);

                                // getIpAddressForNewerVersion also pushes the address to the view
                                // itself.
                                ipaddress = getIpAddressForNewerVersion();
                                Log.d(TAG, "onJoin1" + setting.getName());
                                view.setConnectionInfo(setting, ipaddress, setting.getName());
                            }

                        }
                    });
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

                // The state is read again after the loop. When it is Disconnected, the button
                // returns to Connect and stopWifi is cleared, so the refreshNetwork call below is
                // not skipped.
                String finalStatus = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getDetailedState().toString();
                Log.d(TAG, "DetailedState: " + finalStatus);

                if (finalStatus.equalsIgnoreCase("Completed") || finalStatus.equalsIgnoreCase("Disconnected")) {
                    view.setConnectButtonText(false);
                    stopWifi = false;
                }
                Log.d(TAG, "startJoinTimer");

                refreshNetwork();

                // The published WIFIStateChangeEvent reaches every subscriber, including this
                // presenter's own handleEvents.
                WIFIStateChangeEvent wifiStateChangeEvent = new WIFIStateChangeEvent();
                PresenterFactory.INSTANCE.publishEvent(wifiStateChangeEvent);

            } else {
                // This branch blocks while it polls the connection state, so it runs on its own
                // thread from ThreadPerTaskExecutor.
                ThreadPerTaskExecutor threadPerTaskExecutor = new ThreadPerTaskExecutor();
                threadPerTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // stopWifi is cleared so that the refreshNetwork call at the end of this
                        // join is not skipped.
                        stopWifi=false;
                        // The current network is disabled and disconnected before the chosen one
                        // is enabled.
                        if(wifi.getConnectionInfo()!=null) {
                            WifiInfo currentInfo = wifi.getConnectionInfo();
                            wifi.disableNetwork(currentInfo.getNetworkId());
                            wifi.disconnect();
                        }

                        // A non-null configuration means processScans matched this SSID to a saved
                        // network, so that entry is updated in place instead of a new one being
                        // added.
                        if (setting.getConfiguration() != null) {
                            WifiConfiguration wifiConfig = setting.getConfiguration();
                            try {
                                // Sets the public field disableReason to 0 through reflection;
                                // when the platform class has no such field, getField throws, the
                                // exception is printed and the join continues with the
                                // configuration as it is.
                                setField(setting.getConfiguration(), "disableReason", 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if(setting.getSettings().containsKey(NetworkSettingKey.SECURITY_TYPE)) {
                                // WPA-type entries get the key as preSharedKey, and anything else
                                // goes into the first WEP key slot. Both are quoted, so the
                                // password abc is stored with surrounding quote marks, which
                                // WifiConfiguration reads as an ASCII passphrase. Without
                                // SECURITY_TYPE the key is left unchanged.
                                if (setting.getSettings().get(NetworkSettingKey.SECURITY_TYPE).toString().contains("WPA")) {
                                    wifiConfig.preSharedKey = "\"" + setting.getPassword() + "\"";
                                } else {
                                    wifiConfig.wepKeys[0] = "\"" + setting.getPassword() + "\"";
                                }
                            }
                            // updateNetwork followed by saveConfiguration persists the edit.
                            // enableNetwork with true disables all other networks, so the system
                            // tries only this one, and reconnect starts the attempt.
                            wifi.updateNetwork(wifiConfig);
                            wifi.saveConfiguration();
                            wifi.enableNetwork(wifiConfig.networkId, true);
                            wifi.reconnect();
                        } else {
                            // No saved configuration exists, so a new one is built from the quoted
                            // SSID and the security text taken from the scan capabilities.
                            WifiConfiguration wifiConfig = new WifiConfiguration();
                            wifiConfig.SSID = "\"" + setting.getName() + "\"";
                            Object security = setting.getSettings().get(NetworkSettingKey.SECURITY_TYPE);
                            String securityType = security != null ? security.toString() : "";
                            boolean isOpen = false;
                            // The checks run in the order WEP, then WPA, PSK or EAP, so
                            // capabilities that name WEP get WEP settings even if other tokens
                            // appear. For example [WPA2-PSK-CCMP] takes the preSharedKey branch,
                            // while a row with no SECURITY_TYPE, from an [ESS]-only scan, is
                            // configured as open.
                            if (securityType.contains("WEP")) {
                                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                                wifiConfig.wepKeys[0] = "\"" + setting.getPassword() + "\"";
                                wifiConfig.wepTxKeyIndex = 0;
                            } else if (securityType.contains("WPA") || securityType.contains("PSK") || securityType.contains("EAP")) {
                                wifiConfig.preSharedKey = "\"" + setting.getPassword() + "\"";
                            } else {
                                isOpen = true;
                                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                            }
                            // addNetwork returns the new network id, which is kept on the setting
                            // for enableNetwork below and for showNetworkConnectionError.
                            setting.setNetId(wifi.addNetwork(wifiConfig));

                            // addNetwork returns -1 when the configuration is rejected. An empty
                            // password is also treated as a failure here for secured networks.
                            // In both cases the user is shown the error and asked for the
                            // password again.
                            if(setting.getNetId()==-1  || (setting.getPassword().isEmpty() && !isOpen)) {
                                Log.d(TAG, " Failed to Connect: --->>>>");
                                view.safeRunOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.setStatus(view.getContext().getString(R.string.wifi_error_message));
                                        Log.d(TAG, " Failed to Connect: " + setting.getNetId());
                                        view.setInvalidPassword(true);
                                        stopWifi = false;
                                    }
                                });
                                return;
                            }
                            wifi.saveConfiguration();
                            // Marks the row as saved in memory, so the save checkbox reflects it
                            // if this same row is selected again before the next scan replaces the
                            // list.
                            setting.getSettings().put(NetworkSettingKey.SAVED,"TRUE");
                            wifi.enableNetwork(setting.getNetId(), true);
                            wifi.reconnect();
                        }

                        // This branch is only reached for rows that were not connected, so the
                        // flag flips to true before the connection is confirmed.
                        setting.setIsConnected(!setting.isConnected());

                        // This loops until the Wi-Fi network is CONNECTED. It stops early when the
                        // state is DISCONNECTED or FAILED, or an exception is thrown. Each pass
                        // posts a status update to the UI thread and then waits 100 ms.
                        while (!connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getDetailedState().equals(DetailedState.CONNECTED) || connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getDetailedState().equals(DetailedState.FAILED)) {
                            // Status is pushed only while the state is still in progress;
                            // DISCONNECTED or FAILED ends the wait at once.
                            if (view != null && !connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getDetailedState().equals(DetailedState.DISCONNECTED) && !connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getDetailedState().equals(DetailedState.FAILED)) {
                                try {

                                    view.safeRunOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            if(view!=null && wifi!=null && wifi.getConnectionInfo()!=null && wifi.getConnectionInfo().getSupplicantState()!=null) {
                                                view.setStatus(wifi.getConnectionInfo().getSupplicantState().toString());
                                                Log.d(TAG, "Completed wifi.getConnectionInfo().getSupplicantState().toString():" + wifi.getConnectionInfo().getSupplicantState().toString());

                                                // A supplicant state of COMPLETED counts as success:
                                                // the timeout is cancelled, and the connection info
                                                // is shown with the address read from the saved
                                                // configuration.
                                                if(wifi.getConnectionInfo().getSupplicantState().toString().equalsIgnoreCase("Completed")) {
                                                    statusUpdateHandler.removeCallbacks(connectionRunnable);
                                                    isConnecting= false;
                                                    ipaddress = getIpAddress(setting.getConfiguration());
                                                    Log.d(TAG, "onJoin" + setting.getName());
                                                    view.setConnectionInfo(setting, ipaddress, setting.getName());
                                                }
                                            }

                                        }
                                    });
                                    // The loop waits 100 ms between polls; an interrupt or any
                                    // exception ends up in the catch and leaves the loop.
                                    Thread.sleep(100);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        // On FAILED the worker returns without refreshing or publishing, and the
                        // pending timeout is left to show the error.
                        NetworkInfo networkInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if (networkInfo.getDetailedState().equals(DetailedState.FAILED)) {
                            return;
                        }
                        Log.d(TAG,"networkInfo.getDetailedState(): "+networkInfo.getDetailedState());
                        if (networkInfo.getDetailedState().equals(DetailedState.DISCONNECTED)) {
                            if(view!=null) {
                                view.safeRunOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d(TAG, "DISCONECTED");
                                    }
                                });
                            }
                        }
                        if (networkInfo.getDetailedState().equals(DetailedState.CONNECTED)) {
                            if(view!=null) {
                                view.safeRunOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (view != null) {
                                            view.setStatus("CONNECTED");
                                        }
                                    }
                                });
                            }
                        }
                        // The list is rebuilt and a state-change event is published for every
                        // outcome except FAILED.
                        refreshNetwork();
                        WIFIStateChangeEvent wifiStateChangeEvent = new WIFIStateChangeEvent();
                        PresenterFactory.INSTANCE.publishEvent(wifiStateChangeEvent);

                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        // Tears down state for a view that is going away. The field is cleared only when it still
        // holds this view, so destroying an old screen after a new one was attached keeps the new
        // one. Setting currentWifiPosition to -1 makes a late onJoin return early.
        @Override
        public void onDestroy(WifiSelectorView view) {
            Log.d(TAG,"onDestroy");
            stopCloseActivityTimer();
            NetworkUtilities.unregisterWifiScanReceiver(view.getContext());
            if(WifiSelectorPresenter.this.view==view) {
                WifiSelectorPresenter.this.view = null;
            }
            currentWifiPosition = -1;



            if(networkInformationPopup!=null) {
                    if (networkInformationPopup.isShowing()) {
                        networkInformationPopup.dismiss();
                    }
                }

            if(networkSettingsPopup!=null) {

                 Log.d(TAG,"onDestroy dismiss popup");
                 networkSettingsPopup.dismiss();

            }

            if(networkErrorPopup!=null) {
                if(networkErrorPopup.isShowing()) {
                    networkErrorPopup.dismiss();
                }
            }

        }

        // Starts the inactivity timer only when an account is linked; see startCloseActivityTimer.
        @Override
        public void startCloseWifiSettingsTimer() {
            startCloseActivityTimer();
        }

        // The inactivity timer is stopped before leaving the screen; the view's context must be an
        // AppBaseFragmentActivity for the cast.
        @Override
        public void onBackBtPressed() {
            stopCloseActivityTimer();
            ((AppBaseFragmentActivity) view.getContext()).onBackPressed();
        }

        @Override
        public void stopCloseWifiActivityTimer() {
            stopCloseActivityTimer();
        }

        @Override
        public void onLogout() {
            if(view!=null) {
                stopCloseActivityTimer();
                view.onFinish();
            }
        }

        // Lifts both refresh holds set by a row selection, so the next scan or state event
        // rebuilds the list.
        @Override
        public void restartRefresh() {
            stopWifi=false;
            dontRefresh=false;
        }

        // Returns null until the first doUpdate has fetched the service.
        @Override
        public ConnectivityManager getConnectionManager() {
            return connectionManager;
        }

        // Chooses the next onboarding screen in this order: configured without a linked account
        // goes to account association, not configured goes to the QC menu, and configured but not
        // initialized goes to device association. Otherwise the library service starts. If an
        // admin PIN is still needed, PIN setup is shown when showSync() is false and the sync
        // screen when it is true. With no PIN needed, the sync screen opens when no PERSON update
        // date is stored yet, and the idle screen otherwise.
        @Override
        public void onNextClicked() {

            if(DeviceDaoController.getInstance().isDeviceConfigured() && !DeviceDaoController.getInstance().checkIfAccountIsLinked()) {
                launchAccountAssociationFragment();
            } else if(!DeviceDaoController.getInstance().isDeviceConfigured()) {
                launchQCMenu();
            } else if(DeviceDaoController.getInstance().isDeviceConfigured() && !DeviceDaoController.getInstance().isDeviceInitialized()) {
                launchDeviceAssociation();
            } else {
                DeviceManagementPresenter.initializeLibraryService();
                if(!showSync() && DeviceDaoController.getInstance().shouldAdminPinBeConfigured()) {
                    launchAdminPinSetup();
                } else if(showSync() && DeviceDaoController.getInstance().shouldAdminPinBeConfigured()) {
                    showSyncProgressFragment();
                } else {
                    Log.d(TAG, "DeviceManagementPresenter from startup");
                    if(AppContext.getDatabaseLastUpdateDate("PERSON")==null) {
                        showSyncProgressFragment();
                    } else {
                        gotoIdleScreen();
                    }
                }
            }

        }



        // Builds the info popup from the MAC and the current IP. On API level 19 (KITKAT) and
        // lower, the IP comes from the saved configuration's link properties through reflection,
        // and otherwise from WifiManager's connection info; a null foundSetting on the older
        // levels keeps the previous ipaddress.
        @Override
        public void showNetworkInformation(NetworkSetting foundSetting) {

            NetworkInformation networkInformation = new NetworkInformation();
            networkInformation.setMacAddress(getMac());

            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                if (foundSetting != null) {
                    ipaddress = getIpAddress(foundSetting.getConfiguration());
                }
            }else {

                Log.d(TAG,"foundSetting ipAddress: "+ipaddress);
                ipaddress = getIpAddressForNewerVersion();
            }
            networkInformation.setIpAddress(ipaddress);

            networkInformationPopup = new EmpireSmallPopupWindow(view.getContext(),networkInformation);
            networkInformationPopup.showPopUp();

        }

        // Closes the info and error popups, then shows the settings popup unless one is already
        // showing, so repeated taps do not stack two copies.
        @Override
        public void showNetworkSettingsInfo() {

            Log.d(TAG,"showNetworkSettingsInfo");
            if(networkInformationPopup!=null) {
                if(networkInformationPopup.isShowing()) {
                    networkInformationPopup.dismiss();
                }
            }

            if(networkErrorPopup!=null) {
                if(networkErrorPopup.isShowing()) {
                    networkErrorPopup.dismiss();
                }
            }

            if(networkSettingsPopup!=null) {
                if(!networkSettingsPopup.isShowing()) {
                    NetworkSettingsInfo networkSettings = new NetworkSettingsInfo();
                    networkSettings.setTitle(view.getContext().getString(R.string.network_settings_info_title));
                    networkSettingsPopup = new EmpireSmallPopupWindow(view.getContext(), networkSettings);
                    networkSettingsPopup.showPopUp();
                }
            } else {
                NetworkSettingsInfo networkSettings = new NetworkSettingsInfo();
                networkSettings.setTitle(view.getContext().getString(R.string.network_settings_info_title));
                networkSettingsPopup = new EmpireSmallPopupWindow(view.getContext(), networkSettings);
                networkSettingsPopup.showPopUp();
            }

        }

        // Closes the other popups and shows an error popup. The SSID title is used when the typed
        // password is non-empty, equals the one onJoin last used, and addNetwork returned -1. An
        // empty or different password gets the generic network error title and description. A
        // non-empty typed password requires onJoin to have set setting, since it is read here.
        @Override
        public void showNetworkConnectionError() {
            Log.d(TAG,"--->>> showNetworkConnectionError");
            if(networkInformationPopup!=null) {
                if(networkInformationPopup.isShowing()) {
                    networkInformationPopup.dismiss();
                }
            }

            if(networkSettingsPopup!=null) {
                if(networkSettingsPopup.isShowing()) {
                    networkSettingsPopup.dismiss();
                }
            }

            NetworkConnectionError error = new NetworkConnectionError();
            if(!view.getPassword().isEmpty() && view.getPassword().equals(setting.getPassword())){
                if(setting.getNetId() == -1){
                    error.setErrorTitle("SSID Cannot be empty!");
                    error.setErrorMessage(view.getContext().getString(R.string.network_error_description));
                }
            } else {
                    error.setErrorTitle(view.getContext().getString(R.string.network_error) + " " + view.getContext().getString(R.string.network_error_title));
                    error.setErrorMessage(view.getContext().getString(R.string.network_error_description));
            }

            networkErrorPopup = new EmpireSmallPopupWindow(view.getContext(),error);
            networkErrorPopup.showPopUp();

        }

        @Override
        public void hideNetworkInfoWindow() {
            Log.d(TAG,"hideNetworkInfoWindow");
            if (networkInformationPopup!=null) {
                networkInformationPopup.dismiss();
            }
        }

        @Override
        public void onNetworkSettingsSelected() {
            Log.d(TAG,"hideNetworkInfoWindow");
            if(networkInformationPopup!=null) {
                if(networkInformationPopup.isShowing()) {
                    networkInformationPopup.dismiss();
                }
            }
        }

        // The support screen is requested by publishing a SupportEvent rather than through the
        // view.
        @Override
        public void showSupport() {
            SupportEvent event = new SupportEvent();
            event.setShow(true);
            PresenterFactory.INSTANCE.publishEvent(event);
        }

        // Closes the info and error popups when the screen pauses; the settings popup is left to
        // onDestroy.
        @Override
        public void onPause() {
            Log.d(TAG,"onPause");
            hideNetworkInfoWindow();
            if(networkErrorPopup!=null) {
                if(networkErrorPopup.isShowing()) {
                    networkErrorPopup.dismiss();
                }
            }

        }

        @Override
        public void hideErrorInfoWindow() {

            if(networkErrorPopup != null){
                if(networkErrorPopup.isShowing()) {
                    networkErrorPopup.dismiss();
                }
            }

        }

        // Turns the loading overlay back on for the first refresh of a newly created screen.
        @Override
        public void onCreate() {
            doProgress=true;
            refreshNetwork();
        }
    };
    /**
     * Reads the first address from the configuration's public linkProperties field through
     * reflection, where the platform class has one. A missing field or method throws and ends in
     * the catch, so callers always get a string, which is empty when nothing is found.
     */
    private static String getIpAddress(WifiConfiguration configuration)
    {
        try {
            Object linkProperties = getField(configuration, "linkProperties");
            if(linkProperties == null)return "";
            if(linkProperties.getClass().getMethod("getAddresses") == null) return "";
            Collection<InetAddress> addresses = (Collection<InetAddress>)linkProperties.getClass().getMethod("getAddresses").invoke(linkProperties);
            if(addresses == null)return "";
            List<InetAddress> inetAddressList = new ArrayList<>(addresses);
            if(inetAddressList.size() == 0 ) return "";
            return inetAddressList.get(0).getHostAddress();
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return "";
    }

    private static String getRoute(WifiConfiguration configuration)
    {
        try {
            Object linkProperties = getField(configuration, "linkProperties");
            if(linkProperties == null)return "";
            if(linkProperties.getClass().getMethod("getRoutes") == null) return "";
            Object routes = linkProperties.getClass().getMethod("getRoutes").invoke(linkProperties);
            if(routes == null)return "";
            Collection routeValues = (Collection)routes;
            List route = new ArrayList(routeValues);
            if(route.size() == 0 ) return "";
            Object mgetUpStream = route.get(0);
            if(mgetUpStream == null) return "";

            return getDeclaredField(mgetUpStream, "mGateway").toString().replace("/", "");
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return "";
    }

    private static String getSubNet(WifiConfiguration configuration)
    {
        try {
            Object linkProperties = getField(configuration, "linkProperties");
            if(linkProperties == null)return "";
            if(linkProperties.getClass().getMethod("getAddresses") == null) return "";
            Object linkAddresses  = linkProperties.getClass().getMethod("getLinkAddresses").invoke(linkProperties);
            if(linkAddresses == null) return "";
            List linkAddressArray = new ArrayList((Collection)linkAddresses);
            if(linkAddressArray.size() == 0) return "";
            Object address = linkAddressArray.get(0);
            if(address == null) return "";
            String ipAndCIDR = address.toString();
            if(ipAndCIDR == null) return "";
            SubnetUtils utils = new SubnetUtils(ipAndCIDR);
            return utils.getInfo().getNetmask();
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Class.getField finds only public fields, including inherited ones; a missing name throws
     * NoSuchFieldException to the caller.
     */
    private static Object getField (Object obj, String name)
            throws SecurityException, NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException {
        Field f = obj.getClass().getField(name);
        Object out = f.get(obj);
        return out;
    }
    /**
     * Same lookup rules as getField; assigning a value of the wrong type throws
     * IllegalArgumentException.
     */
    private static void setField (Object obj, String name, Object value)
            throws SecurityException, NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException {
        Field f = obj.getClass().getField(name);
        f.set(obj, value);
    }

    /**
     * Unlike getField, this reaches private fields, but only those declared on the object's own
     * class and not on its superclasses; a null object returns null.
     */
    private static Object getDeclaredField (Object obj, String name)
            throws SecurityException, NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException {
        if(obj == null) return null;
        Field f = obj.getClass().getDeclaredField(name);
        f.setAccessible(true);
        Object out = f.get(obj);
        return out;
    }

    /**
     * Sets a public enum field from the constant's name; Enum.valueOf throws
     * IllegalArgumentException for a name the enum does not have.
     */
    private static void setEnumField (Object obj, String value, String name)
            throws SecurityException, NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException {
        Field f = obj.getClass().getField(name);
        f.set(obj, Enum.valueOf((Class<Enum>) f.getType(), value));
    }

    /**
     * Read once from the application's manifest meta-data. When true, the presenter turns Wi-Fi on
     * when a view is attached and turns Ethernet off before joins.
     */
    private final Boolean isZk;

    /**
     * Looks up the isZk meta-data flag of this app's own package; a missing key means false.
     */
    public WifiSelectorPresenter() {

        PackageManager packageManager = AppContext.getApplication().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(AppContext.getApplication().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (applicationInfo.metaData.containsKey("isZk"))
            isZk = (Boolean) applicationInfo.metaData.get("isZk");
        else
            isZk = false;

        Log.d(TAG, "isZk: " + isZk);

    }

    /**
     * Shows the PIN creation screen in admin mode, passing ADMIN_PIN in the arguments under the
     * AdminPinType class name. If ViewFactory cannot create the view, the exception is printed and
     * nothing is published.
     */
    private void launchAdminPinSetup () {
        FragmentEvent event = new FragmentEvent();
        try {

            Bundle bundle = new Bundle();
            bundle.putString(AdminPinType.class.getName(), AdminPinType.ADMIN_PIN.name());
            CreatePinView view =  ViewFactory.INSTANCE.getView(CreatePinView.class);
            ((AppBaseFragment) view).setArguments(bundle);
            event.setFragment((AppBaseFragment) view);
            event.setShow(true);
            event.setZone(Zone.Main);
            event.setFragmentSize(AppContext.getAppContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
            event.setAllowBack(true);
            PresenterFactory.INSTANCE.publishEvent(event);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the account association screen in the main zone at partial width; unlike
     * launchAccountAssociationFragment, it leaves the current fragment and the settings popup as
     * they are.
     */
    private void launchDeviceAssociation() {

        FragmentEvent event = new FragmentEvent();
        try {
            event.setFragment(ViewFactory.INSTANCE.getView(AccountAssociationView.class));
            event.setShow(true);
            event.setZone(Zone.Main);
            event.setFragmentSize(AppContext.getAppContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
            event.setAllowBack(true);
            PresenterFactory.INSTANCE.publishEvent(event);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

    }
    @Override
    public Class<? extends BaseView> forView() {
        return WifiSelectorView.class;
    }

    /**
     * Creates statusUpdateHandler on the current thread, which must therefore have a Looper, and
     * starts the first refresh.
     */
    @Override
    public void run() {
        stopWifi = false;
        statusUpdateHandler = new Handler();
        refreshNetwork();
    }

    /**
     * Attaches the view and gives it the handler callbacks; builds flagged isZk switch the Wi-Fi
     * radio on right away, so the first scan has a radio to use.
     */
    @Override
    public void addViewToPresenter(BaseView view) {


        this.view = (WifiSelectorView) view;
        this.view.addHandlerToView(handler);


        if (isZk)
        {
            WifiManager wm = (WifiManager) AppContext.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            if (wm != null)
                wm.setWifiEnabled(true);
        }

    }

    /**
     * Adds the two Wi-Fi events to the list from the superclass and returns that same list.
     */
    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        ArrayList<Class<? extends Event>> eventList = super.getEventSubscriptions();
        eventList.add(WIFIStateChangeEvent.class);
        eventList.add(WifiScanEvent.class);
        return eventList;
    }

    /**
     * Ignores every event while no view is attached or while dontRefresh is set. Scan results go
     * to processScans unless stopWifi holds them back. State changes trigger a full refresh,
     * except RSSI-only changes, which are dropped so that signal-strength updates do not start a
     * new scan.
     */
    @Override
    public void handleEvents(Event event) {

        if(view==null) return;

        if(event instanceof WifiScanEvent && !dontRefresh) {
            Log.d(TAG,"WifiScanEvent");
            if(!stopWifi) {
                processScans((WifiScanEvent)event);
            }
        }
        if(event instanceof WIFIStateChangeEvent && !dontRefresh) {
            if(((WIFIStateChangeEvent) event).isRSSI()) {
                Log.d(TAG,"WIFIStateChangeEvent RSSI");
                return;
            }
            if(view!=null) {

                Log.d(TAG,"WIFIStateChangeEvent refreshNetwork");

                refreshNetwork();
            }
        }
    }

    /**
     * Does nothing when no view is attached or stopWifi is set. The scan receiver is registered
     * before the scan is requested, and the blocking part runs on a new thread.
     */
    private void refreshNetwork() {
        Log.d(TAG,"refreshNetwork stopWifi: "+stopWifi);
        if(view!=null && !stopWifi) {
            Log.d(TAG,"Do progress: "+doProgress);
            if(doProgress) {
                ProgressEvent event = new ProgressEvent();
                event.setLoaderText("Loading networks...");
                event.setShow(true);
                PresenterFactory.INSTANCE.publishEvent(event);
                Log.d(TAG,"ProgressEvent start");
            }

            NetworkUtilities.registerWifiScanReceiver(view.getContext());
            ThreadPerTaskExecutor threadPerTaskExecutor = new ThreadPerTaskExecutor();
            threadPerTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    doUpdate();
                }
            });
        }
    }

    /**
     * Synchronized, so refreshes that overlap from events and joins run one after another.
     */
    private synchronized void doUpdate() {
        if (view == null) return;
        // Both managers are fetched on the first run; WifiManager is taken from the application
        // context.
        if (wifi == null) {
            wifi = (WifiManager) view.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            connectionManager = (ConnectivityManager) view.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }


        Log.d(TAG,"doUpdate");
        String data = "";
        if(wifi.getConnectionInfo()!=null) {
            Log.d(TAG,"getConnectionInfo: "+wifi.getConnectionInfo());
            mac = wifi.getConnectionInfo().getMacAddress();
        }
        try {
            // The driver status is read as root only when no MAC is known; output containing
            // failed ends the refresh with the error status and no scan.
            if(mac==null) {
                data = AppConstants.runAsRoot("getprop wlan.driver.status");
                Log.d(TAG, "wifi data:" + data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data.contains("failed")) {
            if(view!=null) {
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setStatus(view.getContext().getString(R.string.wifi_error_message));
                    }
                });
            }
            return;
        }

        // If Wi-Fi is off, it is turned on, and the thread polls every 100 ms until the state
        // leaves ENABLING, so startScan is not called while the radio is still starting.
        if (!wifi.isWifiEnabled()) {
            wifi.setWifiEnabled(true);
            Log.d(TAG, "wifi state: "+wifi.getWifiState());

            while (wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                try
                {
                    Log.d(TAG,"getWifiState: "+wifi.getWifiState());
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
        if(view!=null) {
            view.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setStatus("Scanning");
                        view.setStatusAnimation(true);
                    }
                }
            });
        }
        // The scan finishes asynchronously; processScans handles the WifiScanEvent that carries
        // its results.
        wifi.startScan();
        Log.d(TAG,"startScan");
        AppConstants.logInfo("Wifi-->mac:" + mac);
    }

    /**
     * Turns raw scan results into one NetworkSetting per SSID, marks the current connection,
     * attaches saved configurations and passwords, then sorts the list and hands it to the view on
     * the UI thread. The overlay is hidden at the end even when the system returns no configured
     * networks, and in that case the list is not replaced.
     */
    private void processScans(WifiScanEvent event) {

        if(view==null) {
            return;
        }

        Log.d(TAG,"processScans");
        List<ScanResult> scan = event.getResults();
        Set<NetworkSetting> networks = new HashSet<>();
        for (ScanResult wifiScan : scan) {
            // Results with a null or empty SSID have no name to list, so they are skipped.
            if(wifiScan.SSID==null || wifiScan.SSID.isEmpty()) {
                continue;
            }
            NetworkSetting setting = new NetworkSetting();
            // Capabilities of exactly [ESS] mean an open network, which gets no SECURITY_TYPE.
            // Otherwise the text minus [ESS] is kept, so [WPA2-PSK-CCMP][ESS] is stored as
            // [WPA2-PSK-CCMP].
            if(!wifiScan.capabilities.equals("[ESS]"))
                setting.getSettings().put(NetworkSettingKey.SECURITY_TYPE, wifiScan.capabilities.replace("[ESS]", ""));
            setting.setName(wifiScan.SSID);
            // Maps the RSSI in dBm to one of three bars, 0 to 2.
            setting.setLevel(WifiManager.calculateSignalLevel(wifiScan.level, 3));
            setting.setBSSID(wifiScan.BSSID);
            setting.setIsSecure(false);
            // The row counts as connected when this access point's BSSID equals the one in the
            // current connection info.
            if (wifi.getConnectionInfo() != null && wifi.getConnectionInfo().getBSSID()!=null && wifiScan.BSSID.equals(wifi.getConnectionInfo().getBSSID())) {
                setting.setIsConnected(true);
            } else {
                setting.setIsConnected(false);
            }
            if (wifiScan.capabilities.contains("WEP")) {
                setting.setIsSecure(true);
            } else if (wifiScan.capabilities.contains("PSK")) {
                setting.setIsSecure(true);
            } else if (wifiScan.capabilities.contains("EAP")) {
                setting.setIsSecure(true);
            }
            // Only the first result for an SSID is kept, so the level and BSSID shown come from
            // whichever access point came first in the scan list.
            if (!containsSid(networks, setting.getName()))
                networks.add(setting);
        }
        // Each saved configuration is matched by SSID with its quote marks removed, so a
        // configuration stored as the quoted name Office matches the scan row Office.
        if (wifi.getConfiguredNetworks() != null) {
            String finalStatus = "";
            NetworkSetting finalSetting = null;

            for (WifiConfiguration wifiConfig : wifi.getConfiguredNetworks()) {
                NetworkSetting foundSetting = null;
                for (NetworkSetting networkSetting : networks) {
                    if (networkSetting.getName().equals(wifiConfig.SSID.replace("\"", ""))) {
                        foundSetting = networkSetting;
                        break;
                    }
                }
                // A saved hidden network that is not in this scan is removed from the system
                // configuration; other unmatched configurations are left alone.
                if (foundSetting == null && wifiConfig.hiddenSSID) {
                    wifi.removeNetwork(wifiConfig.networkId);
                    wifi.saveConfiguration();
                    continue;
                }
                if (foundSetting == null) {
                    continue;
                }
                foundSetting.setConfiguration(wifiConfig);
                foundSetting.setNetId(wifiConfig.networkId);
                // Matched rows get the configuration, its network id and the SAVED flag; the
                // password shown is the one kept in the WIFIKEY preferences, and is empty when
                // none was stored.
                foundSetting.getSettings().put(NetworkSettingKey.PASSWORD, wifiConfig.preSharedKey);
                foundSetting.getSettings().put(NetworkSettingKey.SAVED,"TRUE");
                SharedPreferences preference = view.getContext().getSharedPreferences("WIFIKEY", Context.MODE_PRIVATE);
                String password = preference.getString(foundSetting.getName(),"");
                foundSetting.setPassword(password);

                Log.d(TAG,"foundSetting: "+"name: "+foundSetting.getName());

                if(wifi.getConnectionInfo()!=null)
                Log.d(TAG,"wifi.getConnectionInfo().getNetworkId(): "+wifi.getConnectionInfo().getNetworkId()+ "foundSetting.getNetId(): "+foundSetting.getNetId());
                // A saved row counts as connected only when its network id is the current one and
                // the supplicant is not DISCONNECTED; this decision replaces the BSSID check made
                // above.
                if (wifi.getConnectionInfo() != null && (wifi.getConnectionInfo().getNetworkId() == foundSetting.getNetId()) && wifi.getConnectionInfo().getSupplicantState() != SupplicantState.DISCONNECTED) {
                    foundSetting.setIsConnected(true);
                    Log.d(TAG,"foundSetting: "+"name"+foundSetting.getName());
                    finalStatus = foundSetting.getName();
                    Log.d(TAG,"connectedName: "+finalStatus);
                    Log.d(TAG,"currentSetting.getConfiguration():"+foundSetting.getConfiguration());
                    finalSetting = foundSetting;
                    // API level 19 and lower read the IP from the configuration's link properties;
                    // newer levels use WifiManager's connection info.
                    if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        ipaddress = getIpAddress(finalSetting.getConfiguration());
                    } else {
                        Log.d(TAG,"foundSetting ipAddress: "+ipaddress);
                        ipaddress = getIpAddressForNewerVersion();

                    }
                    view.setIpAddress(ipaddress);
                    if(currentWifiPosition!=-1) {
                        if (currentWifiPosition == foundSetting.getNetId()) {
                            if(isConnecting) {
                                if (view != null) {
                                    if (view != null) {
                                        view.safeRunOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                view.setConnectButtonText(true);
                                            }
                                        });
                                    }
                                    isConnecting = false;
                                }
                            }
                        }
                    }
                } else {
                    foundSetting.setIsConnected(false);
                }
            }
            // Collections.sort needs NetworkSetting to be Comparable; the whole list is swapped in
            // at once, so row indexes match the list the view receives next.
            final ArrayList<NetworkSetting> sortedList = new ArrayList<>(networks);
            Collections.sort(sortedList);
            this.networks = sortedList;
            Log.d(TAG,"finalStatus connected name: "+finalStatus);

            wifiToggledON = false;
            final NetworkSetting finalCurrentSetting = finalSetting;
            final String finalStatus1 = finalStatus;
            // The view is updated on the UI thread, where the supplicant state is read again,
            // since it may have changed after the loop above.
            this.view.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG,"addNetworks");
                    if(view!=null) {
                        view.addNetworks(sortedList);

                        if(wifi == null || wifi.getConnectionInfo() == null || wifi.getConnectionInfo().getSupplicantState() == null) {
                            return;
                        }
                        Log.d(TAG,"addNetworks wifi.getConnectionInfo().getSupplicantState().toString():"+wifi.getConnectionInfo().getSupplicantState().toString());
                        view.setStatus(wifi.getConnectionInfo().getSupplicantState().toString());


                        // COMPLETED ends any running join: the timeout is cancelled, and the full
                        // connection info is sent only the first time, as tracked by isSuccess.
                        if(wifi.getConnectionInfo().getSupplicantState().toString().equalsIgnoreCase("Completed")) {
                            Log.d(TAG,"Completed");
                            stopJoinTimer();
                            isConnecting= false;
                            if(!isSuccess) {
                                Log.d(TAG,"isSuccess : false");
                                isSuccess=true;
                                isConnecting= false;
                                view.setConnectionInfo(finalCurrentSetting, ipaddress, finalStatus1);
                            }
                            view.setNetworkName(finalStatus1);
                            view.setIpAddress(ipaddress);
                        }
                    }
                }
            });
        }

        // With doProgress cleared, later refreshes run without the overlay until onCreate sets it
        // again.
        doProgress = false;
        ProgressEvent hide = new ProgressEvent();
        hide.setShow(false);
        PresenterFactory.INSTANCE.publishEvent(hide);
        Log.d(TAG,"ProgressEvent stop");
    }

    /**
     * Matches by name only, whatever equality NetworkSetting defines; the cost grows with the
     * number of networks already kept.
     */
    private boolean containsSid(Set<NetworkSetting> set, String sid) {
        for (NetworkSetting settings : set) {
            if (settings.getName().equals(sid)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Builds dotted IPv4 text from WifiInfo.getIpAddress, which stores the first octet in the
     * lowest byte, so 0x0101A8C0 gives 192.168.1.1. It also writes ipaddress and pushes the text
     * to the view, so a view must be attached.
     */
    private String getIpAddressForNewerVersion() {

        WifiManager manager = (WifiManager)AppContext.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ipaddress = BigInteger.valueOf(manager.getDhcpInfo().netmask).toString();
        Log.d(TAG,"ipaddress: "+ipaddress);
        WifiInfo wifiInfo = manager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();

        ipaddress = String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff),
                (ip >> 24 & 0xff));
        Log.d(TAG,"ip ipaddress: "+ipaddress);
        view.setIpAddress(ipaddress);
        return ipaddress;
    }
    /**
     * True from onJoin until a COMPLETED state is seen or a disconnect finishes; processScans uses
     * it to switch the button text once.
     */
    private boolean isConnecting;
    /**
     * Starts a process, writes the settings command that turns off captive portal detection and
     * then exit to its standard input, and waits for the process to end. Every exception is
     * printed, and the join carries on.
     */
    private void disableCaptivePortalDetection() {
        try {
                String buildTag = "linkProd";
                Process process = null;
                if (buildTag.toLowerCase().contains("link")) {
                    process = Runtime.getRuntime().exec("date");
                } else {
                    process = Runtime.getRuntime().exec("su");
                }
                DataOutputStream localDataOutputStream = new DataOutputStream(process.getOutputStream());

                localDataOutputStream.writeBytes("settings put global captive_portal_detection_enabled 0\n");
                localDataOutputStream.writeBytes("exit\n");

                localDataOutputStream.flush();
                process.waitFor();


        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e2){
            e2.printStackTrace();
        }
    }

    /**
     * Closes the settings popup and this screen, then shows the QC menu at full width with back
     * navigation turned off.
     */
    private void launchQCMenu() {

        Log.d(TAG,"launchQCMenu");
        if(networkSettingsPopup!=null) {
            Log.d(TAG,"dismiss popup");
            networkSettingsPopup.dismiss();
        }

        Log.d(TAG,"dismiss fragment");
        dismissCurrentFragment();
        FragmentEvent event = new FragmentEvent();
        try {
            event.setFragment(ViewFactory.INSTANCE.getView(QCMenuView.class));
            event.setShow(true);
            event.setZone(Zone.Main);
            event.setFragmentSize(AppContext.getAppContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
            event.setAllowBack(false);
            PresenterFactory.INSTANCE.publishEvent(event);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides this screen and shows the firmware update screen; it returns without doing anything
     * when no view is attached.
     */
    private void launchOnboardingUpdateFragment () {

        if (view == null)
            return;

        dismissCurrentFragment();
        FragmentEvent event = new FragmentEvent();
        try {
            event.setFragment(ViewFactory.INSTANCE.getView(OnboardingUpdateFirmwareView.class));
            event.setShow(true);
            event.setZone(Zone.Main);
            event.setAllowBack(true);
            if (view != null) {
                event.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
                PresenterFactory.INSTANCE.publishEvent(event);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides this screen by publishing a FragmentEvent with show set to false for the
     * WifiSelectorView instance from ViewFactory.
     */
    private void dismissCurrentFragment() {
        FragmentEvent event = new FragmentEvent();
        try {
            event.setFragment(ViewFactory.INSTANCE.getView(WifiSelectorView.class));
            event.setShow(false);
            event.setZone(Zone.Main);
            event.setFragmentSize(AppContext.getAppContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
            event.setAllowBack(true);
            PresenterFactory.INSTANCE.publishEvent(event);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like launchDeviceAssociation, but first closes the settings popup and this screen.
     */
    private void launchAccountAssociationFragment() {
        Log.d(TAG,"launchAccountAssociationFragment");
        if(networkSettingsPopup!=null) {
            Log.d(TAG,"dismiss popup");
            networkSettingsPopup.dismiss();
        }

        Log.d(TAG,"dismiss fragment");
        dismissCurrentFragment();
        FragmentEvent event = new FragmentEvent();
        try {
            event.setFragment(ViewFactory.INSTANCE.getView(AccountAssociationView.class));
            event.setShow(true);
            event.setZone(Zone.Main);
            event.setFragmentSize(AppContext.getAppContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
            event.setAllowBack(true);
            PresenterFactory.INSTANCE.publishEvent(event);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

    }

    /**
     * On isZk builds only, Ethernet is switched off through Util before a Wi-Fi join.
     */
    private void disableEthernetIfEnabled()
    {
        if (isZk)
        {
            Log.d(TAG, "disableWifiIfEnabled");
            Util util = new Util(AppContext.getAppContext());

            util.enableEthernet(false);
        }
    }

    /**
     * Ends the admin session and any fingerprint registration, hides this screen and requests the
     * idle screen with its touch image; the attached activity must be an EmpireLanding.
     */
    private void gotoIdleScreen() {

        Log.d(TAG,"gotoIdleScreen");
        if(view!=null) {
            ((EmpireLanding) view.getActivity()).setAdminSession(false);
        }
        FingerprintRegistrationProcess.getInstance().setRegistrationInProgress(false);
        dismissCurrentFragment();
        IdleScreenEvent idleScreenEvent = new IdleScreenEvent();
        idleScreenEvent.setShowTouchImage(true);
        PresenterFactory.INSTANCE.publishEvent(idleScreenEvent);

    }

    /**
     * The touch timer is started only for a linked account, while stopCloseActivityTimer always
     * clears it.
     */
    private void startCloseActivityTimer() {
        Log.d(TAG,"startCloseActivityTimer");
        if(DeviceDaoController.getInstance().checkIfAccountIsLinked()) {
            WebServicePresenter.setStartTouchTimer(true);

        }
    }

    private void stopCloseActivityTimer(){
        Log.d(TAG,"stopCloseActivityTimer");
        WebServicePresenter.setStartTouchTimer(false);
    }


    /**
     * Shows the sync screen at partial width. Any failure, including a null view, is caught by the
     * inner try and printed, and nothing is published.
     */
    private void showSyncProgressFragment() {
        try {
            Log.d(TAG,"show Sync Progress Fragment");
            FragmentEvent localEvent = new FragmentEvent();
            localEvent.setZone(Zone.Main);
            try {
                localEvent.setFragment(ViewFactory.INSTANCE.getView(SyncView.class));
                localEvent.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
                localEvent.setAllowBack(true);
                localEvent.setShow(true);
                PresenterFactory.INSTANCE.publishEvent(localEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

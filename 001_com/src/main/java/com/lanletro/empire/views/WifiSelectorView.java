/*
 * Wi-Fi selection screen contract. The view lists networks with addNetworks. The handler receives
 * the picked row index through onWifiNetworkSelected and connects through onJoin. Results come
 * back through setConnectionInfo, setStatus, setIpAddress and setInvalidPassword. The view also
 * exposes the entered password, the auto-connect and save-password options, and the last touch
 * time as a long.
 */
package com.lanletro.empire.views;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.lanletro.empire.models.NetworkSetting;

import java.util.ArrayList;

public interface WifiSelectorView extends BaseView{
    void addHandlerToView(WifiSelectorHandler handler);

    /**
     * Shows the name and IP address of the selected network.
     */
    void setConnectionInfo(NetworkSetting selectedNetwork, String ipAddress, String networkName);

    /**
     * Returns the entered password as a String, whereas setPassword takes a whole NetworkSetting.
     */
    String getPassword();

    void setPassword(NetworkSetting networkInfo);

    void setNetworkName(String networkSelectedId);

    void setStatusAnimation(boolean animate);

    void setConnectButtonText(boolean connected);

    Activity getActivity();

    void onFinish();

    void setIpAddress(String ipAddress);

    void removeNetworkInfoWindow();

    void setStatus(String statusText);

    void addNetworks(ArrayList<NetworkSetting> networkItems);

    boolean isAutoConnect();

    boolean isPasswordSaveEnabled();

    long getLastTouch();

    void setPasswordSaveEnabled(boolean shouldEnableSaveCredentialsOption);

    void setSelectedRow(int position);

    void setInvalidPassword(boolean clearPassword);

    interface WifiSelectorHandler{

        void onDestroy(WifiSelectorView view);

        void onWifiNetworkSelected(int position);

        void onLogout();

        void onJoin();

        void onNetworkSettingsSelected();

        void stopCloseWifiActivityTimer();

        void showNetworkInformation(NetworkSetting networkInfo);

        void onPause();

        String getMac();

        /**
         * Returns Android's ConnectivityManager, the system service used to query network state.
         */
        ConnectivityManager getConnectionManager();

        void hideNetworkInfoWindow();

        void hideErrorInfoWindow();

        void onNextClicked();

        void restartRefresh();

        void startCloseWifiSettingsTimer();

        void showNetworkConnectionError();

        void onBackBtPressed();

        void onCreate();

        void showNetworkSettingsInfo();

        void showSupport();
    }
}

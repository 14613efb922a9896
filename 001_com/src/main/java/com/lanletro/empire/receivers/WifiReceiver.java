/*
 * Publishes a Wi-Fi state event for every broadcast it receives.
 */
package com.lanletro.empire.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.lanletro.empire.events.WIFIStateChangeEvent;
import com.lanletro.empire.presenter.PresenterFactory;

public class WifiReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        WIFIStateChangeEvent wifiStateChangeEvent = new WIFIStateChangeEvent();

        // Only a signal-strength change sets the RSSI flag; any other action sends the event with
        // the flag left at its default.
        if (WifiManager.RSSI_CHANGED_ACTION.equals(intent.getAction())) {
            wifiStateChangeEvent.setIsRSSI(true);
        }

        PresenterFactory.INSTANCE.publishEvent(wifiStateChangeEvent);
    }
}

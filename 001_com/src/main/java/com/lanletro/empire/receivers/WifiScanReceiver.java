/*
 * On each scan broadcast, reads the latest scan results from the Wi-Fi service and publishes them
 * in one event.
 */
package com.lanletro.empire.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.lanletro.empire.events.WifiScanEvent;
import com.lanletro.empire.presenter.PresenterFactory;

import java.util.ArrayList;

public class WifiScanReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {


        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            try {
                WifiScanEvent wifiScanEvents = new WifiScanEvent();


                // Copies the results into a new list, so the event holds its own list.
                wifiScanEvents.setResults(new ArrayList<ScanResult>(wm.getScanResults()));

                Log.d("WifiScanReceiver", "WifiScanReceiver size: " + wm.getScanResults().size());
                PresenterFactory.INSTANCE.publishEvent(wifiScanEvents);
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }
}

/*
 * Turns each power broadcast into one event. It reads charging state, battery level and whether a
 * battery is present through the app utilities rather than from the intent, so the intent's action
 * and extras go unused, and it publishes all three together through the presenter factory.
 */
package com.lanletro.empire.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanletro.empire.events.PowerConnectionEvent;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.utils.AppUtils;

public class PowerConnectionReceiver extends BroadcastReceiver {
    private static final String TAG = "PowerStatus";

    @Override
    public void onReceive(Context context, Intent intent) {


        boolean plugged = AppUtils.isConnected(context);

        float batteryLevel = AppUtils.getBatteryLevel(context);

        boolean isBatteryPresent = AppUtils.batteryExists(context);
        Log.d(TAG, "plugged: " + plugged);
        Log.d(TAG, "batteryLevel: " + batteryLevel);

        PowerConnectionEvent powerConnectionEvent = new PowerConnectionEvent();
        powerConnectionEvent.setIsCharging(plugged);
        powerConnectionEvent.setBatteryLevel(batteryLevel);
        powerConnectionEvent.setBatteryPresent(isBatteryPresent);
        PresenterFactory.INSTANCE.publishEvent(powerConnectionEvent);


    }




}

/*
 * Android service that does no work of its own: each lifecycle callback only logs, a start request
 * asks the system to recreate it after it is killed, and binding is refused.
 */
package com.lanletro.empire.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class RFIDService extends Service {

    private static final String TAG = "RFIDService";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, ">>onResume");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Let it continue running until it is stopped.
        Log.d(TAG, ">>onStartCommand, Service starting");
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, ">>onBind");
        // Returning null means no client can bind, so the service can only be started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, ">>onDestroy");
    }
}

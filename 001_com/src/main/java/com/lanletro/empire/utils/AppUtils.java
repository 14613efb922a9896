/*
 * Reads device and app state: battery charge, battery presence and charger type from the sticky
 * battery broadcast, build flags from the app's manifest meta-data, the stored product type, and a
 * Base64 SHA-256 digest of a string. The methods are static and keep no state between calls. Each
 * battery query re-reads the latest broadcast, and batteryExists calls isZk to choose how it
 * decides.
 */
package com.lanletro.empire.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.Device;
import com.lanletro.empire.database.DeviceDaoController;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppUtils {
    private static final String TAG = "APPUTILS";

    public static float getBatteryLevel(Context context) {
        // A null receiver returns the last sticky battery broadcast without registering anything,
        // so there is nothing to unregister.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Fall back to 50% when level or scale is unavailable.
        if (level == -1 || scale == -1) {
            return 50.0f;
        }

        // Scales level to a percentage of scale: level 45 of scale 100 gives 45.0, and level 3 of
        // scale 4 gives 75.0.
        return ((float) level / (float) scale) * 100.0f;
    }
    /**
     * Reads the "isZk" flag from the application's manifest meta-data.
     * @return true for zk specific applications.
     */
    public static boolean isZk() {
        Boolean zk = false;
        ApplicationInfo ai = null;
        try {
            ai = AppContext.getApplication().getPackageManager().
                    getApplicationInfo(AppContext.getApplication().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        Bundle bundle = ai.metaData;
        // An absent key leaves the result false; a present value is cast to Boolean, so the
        // manifest entry is expected to be a boolean.
        if(bundle.containsKey("isZk")) {
            zk = (Boolean) bundle.get("isZk");
        }
        Log.d(TAG, "IsZK: " + zk);
        return zk;
    }

    public static boolean batteryExists(Context context) {
        boolean result = true;
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Builds flagged by isZk trust the broadcast's present flag, which defaults to true when
        // it is missing; other builds infer presence from status and voltage.
        if(isZk())
        {
            result = batteryIntent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true);
        }
        else
        {
            int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            int voltage = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            // battery reported full, but voltage below the threshold means no battery
            try {
                // When the sysfs reading can be read, it replaces the broadcast voltage and is
                // divided by 1000 before the 8200 comparison, so 7400000 becomes 7400. If the file
                // can't be read, the broadcast value is kept.
                FileReader fstream = new FileReader("/sys/class/power_supply/battery/voltage_now");
                BufferedReader in = new BufferedReader(fstream, 8192);
                voltage = Integer.parseInt(in.readLine()) / 1000;
                in.close();
            } catch (IOException e) {

            }
            // Status 5 is BatteryManager.BATTERY_STATUS_FULL. A full status with a voltage under
            // 8200, such as 7400, reports no battery; any other status keeps the default of true.
            if(status==5 && voltage < 8200) result = false;
        }
        return result;
    }

    public static boolean isConnected(Context context) {
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int charging = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // Only USB and AC count; wireless charging, unplugged (0) or a missing extra (-1) all give
        // false.
        return charging == BatteryManager.BATTERY_PLUGGED_USB || charging == BatteryManager.BATTERY_PLUGGED_AC;
    }

    public static String SHA256(String message)
            throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(message.getBytes());

        // Base64.DEFAULT appends a newline, so the 32-byte digest becomes 44 characters plus a
        // trailing line break. The input is encoded with the platform default charset by
        // getBytes().
        return Base64.encodeToString(digest.digest(), Base64.DEFAULT);
    }

    public static boolean isCitadelApp() {
        Device device = DeviceDaoController.getInstance().getDevice();
        // A missing device or a blank product type counts as Citadel, so only a non-empty type
        // other than the CITADEL constant name, such as CLOUD_PUNCH, returns false.
        if(device == null || device.getProductType() == null || device.getProductType().isEmpty() ||
                device.getProductType().equals(Constants.PRODUCT_TYPE.CITADEL.name())) {
            return true;
        }
        return false;
    }

    public static boolean isLink() {
        Boolean link = false;
        ApplicationInfo ai = null;

        try {
            ai = AppContext.getApplication().getPackageManager().
                    getApplicationInfo(AppContext.getApplication().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        Bundle bundle = ai.metaData;
        // Same lookup as isZk but for the isLink key; the result is false when the key is absent.
        if(bundle.containsKey("isLink")) {
            link = (Boolean) bundle.get("isLink");
        }
        Log.d(TAG, "isLink: " + link);
        return link;
    }

}

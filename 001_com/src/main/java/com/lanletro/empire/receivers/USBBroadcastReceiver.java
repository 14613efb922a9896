/*
 * Relays granted USB permission results. For each of two permission actions it publishes an event
 * naming that action, but only when the grant extra is true; denials and other actions publish
 * nothing.
 */
package com.lanletro.empire.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import com.lanletro.empire.events.USBPermissionEvent;
import com.lanletro.empire.presenter.PresenterFactory;

public class USBBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "USBBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Below API level 19 every broadcast is ignored.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        if ("com.zk.android.usb.USB_SILKID_PERMISSION".equals(intent.getAction())) {
            // A missing extra reads as false, so it is handled as a denial.
            boolean permissionSilkID_USB = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);

            if (permissionSilkID_USB) {


                Log.e(TAG, " broadcast checkSilkID_USBPermission:  " + permissionSilkID_USB);
                USBPermissionEvent usbPermissionEvent = new USBPermissionEvent();
                // The event carries the action string itself, letting listeners tell the two
                // permission requests apart.
                usbPermissionEvent.setPermission("com.zk.android.usb.USB_SILKID_PERMISSION");
                PresenterFactory.INSTANCE.publishEvent(usbPermissionEvent);
            }

        }

        // Checked separately rather than as an else, but an intent has only one action, so at most
        // one branch publishes.
        if ("com.zk.android.usb.USB_PERMISSION".equals(intent.getAction())) {
            boolean permissionDevice_USB = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);


            if (permissionDevice_USB) {
                Log.e(TAG, "broadcast checkDevice_USBPermission:  " + permissionDevice_USB);
                USBPermissionEvent usbPermissionEvent = new USBPermissionEvent();
                usbPermissionEvent.setPermission("com.zk.android.usb.USB_PERMISSION");
                PresenterFactory.INSTANCE.publishEvent(usbPermissionEvent);
            }

        }
    }
}

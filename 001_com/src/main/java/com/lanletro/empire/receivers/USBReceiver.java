/*
 * Maps USB attach and detach broadcasts to one event type whose attached flag tells them apart,
 * and publishes it through the presenter factory; other actions publish nothing.
 */
package com.lanletro.empire.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanletro.empire.events.USBDetachedEvent;
import com.lanletro.empire.presenter.PresenterFactory;

public class USBReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // The action comparison ignores case. Detach sends attached false, attach sends true.
        if (intent.getAction().equalsIgnoreCase("android.hardware.usb.action.USB_DEVICE_DETACHED")) {
            USBDetachedEvent usbDetachedEvent = new USBDetachedEvent();
            usbDetachedEvent.setAttached(false);
            PresenterFactory.INSTANCE.publishEvent(usbDetachedEvent);

        }

        if (intent.getAction().equalsIgnoreCase("android.hardware.usb.action.USB_DEVICE_ATTACHED")) {

            USBDetachedEvent usbDetachedEvent = new USBDetachedEvent();
            usbDetachedEvent.setAttached(true);
            PresenterFactory.INSTANCE.publishEvent(usbDetachedEvent);

        }
    }
}

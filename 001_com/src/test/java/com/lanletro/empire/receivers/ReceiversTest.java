package com.lanletro.empire.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.lanletro.empire.HostDevice;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.PowerConnectionEvent;
import com.lanletro.empire.events.USBDetachedEvent;
import com.lanletro.empire.events.USBPermissionEvent;
import com.lanletro.empire.events.WIFIStateChangeEvent;
import com.lanletro.empire.events.WifiScanEvent;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empireserver.LocalEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** System broadcasts reach the receivers the manifest and the landing screen register, as events. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class ReceiversTest {

    private final List<String> heard = new ArrayList<>();

    private final BasePresenter listener = new BasePresenter() {
        @Override
        public Class<? extends BaseView> forView() {
            return null;
        }

        @Override
        public void addViewToPresenter(BaseView view) {
        }

        @Override
        public ArrayList<Class<? extends Event>> getEventSubscriptions() {
            return new ArrayList<>(Arrays.asList(PowerConnectionEvent.class, WIFIStateChangeEvent.class,
                    WifiScanEvent.class, USBDetachedEvent.class, USBPermissionEvent.class));
        }

        @Override
        public void handleEvents(Event event) {
            heard.add(event instanceof WIFIStateChangeEvent ? "rssi " + ((WIFIStateChangeEvent) event).isRSSI()
                    : event instanceof USBDetachedEvent ? "attached " + ((USBDetachedEvent) event).isAttached()
                    : event instanceof USBPermissionEvent ? ((USBPermissionEvent) event).getPermission()
                    : event.getClass().getSimpleName());
        }
    };

    private List<String> send(Application app, Intent... intents) throws Exception {
        heard.clear();
        for (Intent intent : intents) {
            HostDevice.toManifestReceivers(app, intent);
            app.sendBroadcast(intent);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return heard;
    }

    @Test
    public void broadcastsBecomeEventsAndUsbPermissionAnswersOnlyWhileTheLandingScreenIsUp() throws Exception {
        HostDevice.boot();
        LocalEnvironment.useLocalServer();
        Method presenters = PresenterFactory.class.getDeclaredMethod("getPresenters");
        presenters.setAccessible(true);
        ((List<BasePresenter>) presenters.invoke(PresenterFactory.INSTANCE)).add(listener);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(new ArrayList<>());
        ActivityController<EmpireLanding> landing = Robolectric.buildActivity(EmpireLanding.class).setup();
        Intent granted = new Intent("com.zk.android.usb.USB_PERMISSION").putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true);

        assertEquals(Arrays.asList("PowerConnectionEvent", "rssi true", "rssi false", "WifiScanEvent", "attached false", "attached true",
                        "com.zk.android.usb.USB_PERMISSION"),
                send(app, new Intent(Intent.ACTION_POWER_CONNECTED), new Intent(WifiManager.RSSI_CHANGED_ACTION),
                        new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION),
                        new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION),
                        new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED), new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED),
                        new Intent("com.zk.android.usb.USB_SILKID_PERMISSION"), granted));

        landing.pause().stop().destroy();
        assertEquals(Arrays.asList(), send(app, granted));
    }
}

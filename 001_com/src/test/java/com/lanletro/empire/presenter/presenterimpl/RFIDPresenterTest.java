package com.lanletro.empire.presenter.presenterimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanletro.empire.enums.RFIDModeEnum;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.ReceivedRFIDEvent;
import com.lanletro.empire.events.ScanRFIDEvent;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.views.BaseView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * ScanRFIDEvent opens the reader on /dev/ttyS1 (the stand-in port, see serialport.dir);
 * a badge presented to it reaches the app as ReceivedRFIDEvent with the badge number, unsigned.
 */
@RunWith(RobolectricTestRunner.class)
public class RFIDPresenterTest {
    @Rule
    public TemporaryFolder dev = new TemporaryFolder();

    private final List<Long> numbers = Collections.synchronizedList(new ArrayList<Long>());

    @Test
    public void presentedBadgeIsPublishedAsItsNumber() throws Exception {
        System.setProperty("serialport.dir", dev.getRoot().getPath());
        List<BasePresenter> presenters = presenters();
        presenters.add(new BasePresenter() {
            @Override
            public ArrayList<Class<? extends Event>> getEventSubscriptions() {
                ArrayList<Class<? extends Event>> subs = super.getEventSubscriptions();
                subs.add(ReceivedRFIDEvent.class);
                return subs;
            }

            @Override
            public void handleEvents(Event event) {
                numbers.add(((ReceivedRFIDEvent) event).getRFIDNumber());
            }

            @Override
            public Class<? extends BaseView> forView() {
                return null;
            }

            @Override
            public void addViewToPresenter(BaseView view) {
            }
        });
        ScanRFIDEvent scan = new ScanRFIDEvent();
        scan.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        scan.setMode(RFIDModeEnum.READ);
        PresenterFactory.INSTANCE.publishEvent(scan);

        present("3000000001");
        for (int i = 0; i < 100 && numbers.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Collections.singletonList(3000000001L), numbers);

        // with its activity gone, the presenter closes the port at the next frame
        for (BasePresenter p : presenters) {
            if (p instanceof RFIDPresenter) {
                ((RFIDPresenter) p).activity = null;
            }
        }
        present("1");
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, numbers.size());
    }

    /** Writes the badge number where the stand-in reader takes it, and waits until it has. */
    private void present(String badgeNumber) throws Exception {
        File badge = dev.newFile();
        Files.write(badge.toPath(), badgeNumber.getBytes());
        File port = new File(dev.getRoot(), "ttyS1");
        assertTrue(badge.renameTo(port));
        for (int i = 0; i < 100 && port.exists(); i++) {
            Thread.sleep(50);
        }
    }

    /** The presenters PresenterFactory delivers events to. */
    @SuppressWarnings("unchecked")
    private static List<BasePresenter> presenters() throws Exception {
        PresenterFactory.INSTANCE.publishEvent(new Event() {
        });
        Field presenters = PresenterFactory.class.getDeclaredField("presenters");
        presenters.setAccessible(true);
        return (List<BasePresenter>) presenters.get(PresenterFactory.INSTANCE);
    }
}

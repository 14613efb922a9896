package com.lanletro.empire;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanletro.empire.database.PersonDaoController;
import com.lanletro.empire.database.PunchDaoController;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.empirefragments.PunchOptionsFragment;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empireserver.EmpireServer;
import com.lanletro.empireserver.LocalEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.widget.ListView;

import com.lanletro.empire.empirefragments.DepartmentTransferFragment;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the employee job tests: employee jobs from the idle screen of a linked device whose people came from the stand-in
 * server through the app's own sync (Bob, 102, PIN 2222, home department 11 Assembly).
 */
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public abstract class EmployeeJobs {
    protected EmpireServer server;
    protected EmpireLanding activity;
    @Rule
    public TemporaryFolder dev = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        System.setProperty("serialport.dir", dev.getRoot().getPath());
        server = LocalEnvironment.startForApp();
        HostDevice.boot();
        HostDevice.link();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        activity = Robolectric.buildActivity(EmpireLanding.class).setup().get();
        HostDevice.syncCycle();
        waitFor(() -> AppContext.getDatabaseLastUpdateDate("PERSON_CREDENTIAL") != null);
        toIdle();
    }

    protected void toIdle() {
        IdleScreenEvent idle = new IdleScreenEvent();
        idle.setShowTouchImage(true);
        PresenterFactory.INSTANCE.publishEvent(idle);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Keeps a punch of Bob's in Assembly on the device, unsent, as his last punch. */
    protected void keep(String inOut, Instant at) {
        Punch punch = new Punch();
        punch.setPersonId("102");
        punch.setDeviceId("1001");
        punch.setDepartmentId("11");
        punch.setUTCTimeStamp(at.truncatedTo(ChronoUnit.SECONDS).toString());
        punch.setPunchInOutType(inOut);
        punch.setPunchType("1");
        punch.setPunchSource("1");
        punch.setFlag(false);
        PunchDaoController.getInstance().savePunch(punch);
        PunchDaoController.getInstance().saveLastPunch(punch, null);
    }

    /** Punches stored on the device, sent or not. */
    protected long punches() {
        return AppContext.getApplication().getDaoSession().getPunchDao().count();
    }

    /** Presents a badge to the stand-in reader (see serialport.dir) and waits until it has read it. */
    protected void present(String badge) throws Exception {
        File file = dev.newFile();
        Files.write(file.toPath(), badge.getBytes());
        File port = new File(dev.getRoot(), "ttyS1");
        assertTrue(file.renameTo(port));
        waitFor(() -> !port.exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    protected void enterPin(String pin) throws Exception {
        touch(activity.findViewById(R.id.empire_layout));
        for (char c : pin.toCharArray()) {
            touch(R.id.class.getField("pin_" + c).getInt(null));
        }
        touch(R.id.button_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    protected void touch(int id) {
        touch(main().getView().findViewById(id));
    }

    protected void touch(View view) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        if (!view.dispatchTouchEvent(down) || view.hasOnClickListeners()) {
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment main() {
        return activity.getSupportFragmentManager().findFragmentById(activity.getZoneId(Zone.Main));
    }

    protected void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(texts().toString(), condition.call());
    }

    protected List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

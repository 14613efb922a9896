package com.lanletro.empire;

import android.content.Intent;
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
import com.lanletro.empire.services.SyncDatabaseService;
import com.lanletro.empireserver.EmpireServer;
import com.lanletro.empireserver.LocalEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Employee jobs from the idle screen of a linked device whose people came from the stand-in
 * server through the app's own sync (Bob 102 PIN 2222 in Warehouse).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class EmployeeJobsTest {
    private EmpireServer server;
    private EmpireLanding activity;

    @Before
    public void setUp() throws Exception {
        server = LocalEnvironment.startForApp();
        HostDevice.boot();
        HostDevice.link();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        activity = Robolectric.buildActivity(EmpireLanding.class).setup().get();
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(SyncDatabaseService.class, sync).create().get().onHandleIntent(sync);
        waitFor(() -> AppContext.getDatabaseLastUpdateDate("PERSON_CREDENTIAL") != null);
        IdleScreenEvent idle = new IdleScreenEvent();
        idle.setShowTouchImage(true);
        PresenterFactory.INSTANCE.publishEvent(idle);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void pinPunchInThenBreakOut() throws Exception {
        assertEquals(3, PersonDaoController.getInstance().loadAllPersons().size());
        enterPin("2222");
        assertTrue(texts().toString(), main() instanceof PunchOptionsFragment);
        assertTrue(texts().contains("Bob"));
        touch(R.id.punch_in);
        waitFor(() -> texts().contains(activity.getString(R.string.punch_options_recorded)));
        touch(R.id.break_out);
        waitFor(() -> texts().contains(activity.getString(R.string.punch_options_recorded)) && texts().contains("Break in"));
        assertEquals(0, PunchDaoController.getInstance().getNotSentPunches().size());
    }

    @Test
    public void timeCardAndMissedPunchesAfterPunchingInAndOut() throws Exception {
        enterPin("2222");
        touch(R.id.punch_in);
        waitFor(() -> texts().contains("Out"));
        touch(R.id.punch_out);
        waitFor(() -> texts().contains("In"));
        touch(R.id.punch_time_card);
        waitFor(() -> main() instanceof com.lanletro.empire.empirefragments.TimeCardFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(texts().contains(activity.getString(R.string.current_pay_period)));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        touch(R.id.punch_missed);
        waitFor(() -> main() instanceof com.lanletro.empire.empirefragments.MissedPunchFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(texts().toString(), texts().contains("Assembly"));
    }

    @Test
    public void unknownPinIsRefusedAndAPunchWhileTheServerIsDownStaysUnsent() throws Exception {
        enterPin("2222");
        server.close();
        touch(R.id.punch_in);
        waitFor(() -> PunchDaoController.getInstance().getNotSentPunches().size() == 1);
        touch(R.id.punch_sign_out);
        enterPin("9999");
        assertTrue(texts().contains(activity.getString(R.string.incorrect_pin)));
    }

    private void enterPin(String pin) throws Exception {
        touch(activity.findViewById(R.id.empire_layout));
        for (char c : pin.toCharArray()) {
            touch(R.id.class.getField("pin_" + c).getInt(null));
        }
        touch(R.id.button_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void touch(int id) {
        touch(main().getView().findViewById(id));
    }

    private void touch(View view) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        if (!view.dispatchTouchEvent(down) || view.hasOnClickListeners()) {
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment main() {
        return activity.getSupportFragmentManager().findFragmentById(activity.getZoneId(Zone.Main));
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(texts().toString(), condition.call());
    }

    private List<String> texts() {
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

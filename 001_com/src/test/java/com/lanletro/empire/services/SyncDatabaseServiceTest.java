package com.lanletro.empire.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;

import com.lanletro.empire.HostDevice;
import com.lanletro.empire.Punch;
import com.lanletro.empire.database.DepartmentDaoController;
import com.lanletro.empire.database.PersonDaoController;
import com.lanletro.empire.database.PoliciesDaoController;
import com.lanletro.empire.database.PunchDaoController;
import com.lanletro.empire.database.RoleDaoController;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empireserver.EmpireServer;
import com.lanletro.empireserver.LocalEnvironment;

import java.time.Duration;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The sync cycle the app's alarm starts, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SyncDatabaseServiceTest {

    private EmpireServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalEnvironment.startForApp();
        HostDevice.boot();
        HostDevice.link();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** One cycle, started as the alarm AppContext.runService set starts it. */
    private static void cycle() {
        Intent sync = shadowOf(shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class))
                .getNextScheduledAlarm().operation).getSavedIntent();
        Robolectric.buildIntentService(SyncDatabaseService.class, sync).create().handleIntent();
    }

    private static boolean await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (done.call()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void aCycleBringsTheServersPeopleAndSendsAPunchStoredWhileTheServerWasDownThenOnlyChanges() throws Exception {
        server.close();
        Punch punch = new Punch();
        punch.setPersonId("102");
        punch.setDeviceId("1001");
        punch.setDepartmentId("11");
        punch.setUTCTimeStamp("2024-01-15T08:00:00");
        punch.setPunchInOutType("1");
        punch.setPunchType("1");
        punch.setPunchSource("1");
        punch.setFlag(false);
        PunchDaoController.getInstance().savePunch(punch);
        Robolectric.buildActivity(EmpireLanding.class).setup();
        cycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, PunchDaoController.getInstance().getNotSentPunches().size());

        server = LocalEnvironment.startForApp();
        cycle();
        // departments, policies and roles come with the device's login, persons and the punch after it
        assertTrue(await(() -> PunchDaoController.getInstance().getNotSentPunches().isEmpty()
                && DepartmentDaoController.getInstance().getAllDepartments().size() == 3
                && PoliciesDaoController.getInstance().getLockoutDetailsForPolicy("701") != null));
        // the account's time zone, from the connectivity check
        assertEquals("America/New_York", TimeZone.getDefault().getID());
        assertEquals(3, PersonDaoController.getInstance().loadAllPersons().size());
        assertEquals("Supervisor", RoleDaoController.getInstance().getRoleById("2").getRoleName());

        // a person added on the server comes with the next cycle's changes since the last sync
        String added = server.addPerson("acmetools", "Eve", "Evans", "13");
        cycle();
        assertTrue(await(() -> PersonDaoController.getInstance().getPerson(added) != null));
        assertEquals(4, PersonDaoController.getInstance().loadAllPersons().size());
    }
}

package com.lanletro.empire;

import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.empirefragments.ControlPanelFragment;
import com.lanletro.empire.empirefragments.EnvironmentFragment;
import com.lanletro.empire.empirefragments.QCMenuFragment;
import com.lanletro.empire.models.Zone;
import com.lanletro.empireserver.EmpireServer;
import com.lanletro.empireserver.LocalEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start on a device with no tag: control panel, then the QC menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class EmpireLandingStartTest {

    private EmpireServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalEnvironment.startForApp();
        HostDevice.boot();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private EmpireLanding start() {
        EmpireLanding activity = Robolectric.buildActivity(EmpireLanding.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    @Test
    public void freshDatabaseShowsControlPanelThenQcMenuWhichAsksForTheEnvironment() {
        EmpireLanding activity = start();
        FragmentManager fragments = activity.getSupportFragmentManager();

        assertTrue(fragments.findFragmentById(activity.getZoneId(Zone.ControlPannel)) instanceof ControlPanelFragment);
        List<String> stack = new ArrayList<>();
        for (int i = 0; i < fragments.getBackStackEntryCount(); i++) {
            stack.add(fragments.getBackStackEntryAt(i).getName());
        }
        assertEquals(QCMenuFragment.class.getName(), stack.get(stack.size() - 2));
        assertEquals(EnvironmentFragment.class.getName(), stack.get(stack.size() - 1));
    }

    @Test
    public void deviceWithEnvironmentButNoTagStaysOnTheQcMenuWithItsItems() {
        Device environment = new Device();
        environment.setUrl("https://clocka-qa.example:");
        DeviceDaoController.getInstance().saveEnvironment(environment);

        EmpireLanding activity = start();

        View menu = activity.getSupportFragmentManager()
                .findFragmentById(activity.getZoneId(Zone.Main)).getView();
        List<String> texts = new ArrayList<>();
        collectTexts(menu, texts);
        for (String item : new String[]{"Time clock management", "Device details", "User management",
                "Environment", "Request device ID", "Sign out"}) {
            assertTrue(item + " in " + texts, texts.contains(item));
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}

package com.lanletro.empire.onboarding;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.Device;
import com.lanletro.empire.HostDevice;
import com.lanletro.empire.R;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empireserver.EmpireServer;
import com.lanletro.empireserver.LocalEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.lanletro.empire.onboarding.OnboardingScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account part of onboarding (jobs 26-28, the sign-up flow) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class OnboardingAccountTest {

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

    /** A tagged device that is not linked, from the start to the account setup choice. */
    private static EmpireLanding accountSetup() throws Exception {
        AppContext.setOnBoardingUpdateComplete(true);
        Device environment = new Device();
        environment.setUrl("https://clocka.example:");
        DeviceDaoController.getInstance().saveEnvironment(environment);
        DeviceDaoController.getInstance().saveDeviceTag("AC3E1001", "TC-100");
        EmpireLanding activity = start();
        awaitScreen(activity, "AccountAssociationFragment");
        click(main(activity).getView().findViewById(R.id.account_association));
        awaitScreen(activity, "AccountSetupFragment");
        return activity;
    }

    @Test
    public void existingAccountLinksTheDevice() throws Exception {
        final EmpireLanding activity = accountSetup();
        touch(main(activity).getView().findViewById(R.id.existing_account_choice));
        awaitScreen(activity, "ExistingAccountSetupFragment");
        final View form = main(activity).getView();
        type(form, R.id.account_id, "acmetools");
        type(form, R.id.device_id, "AC3E1001");
        type(form, R.id.time_clock_name, "Back door");
        await("the time zone list", () -> {
            touch(form.findViewById(R.id.time_clock_timezone));
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        ListView zones = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.drop_down_list);
        shadowOf(zones).performItemClick(1);
        idle(500);
        touch(form.findViewById(R.id.textButton));
        await("the link", () -> DeviceDaoController.getInstance().checkIfAccountIsLinked());
        assertEquals(View.VISIBLE, form.findViewById(R.id.account_confirmation_layout).getVisibility());
        assertTrue(texts(form), texts(form).contains("America/Chicago"));
        assertEquals("Back door", DeviceDaoController.getInstance().getDevice().getDeviceName());
    }

    static void awaitScreen(final EmpireLanding activity, final String name) throws Exception {
        await(name, () -> main(activity) != null && main(activity).getClass().getSimpleName().equals(name));
    }

    static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }
}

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
import com.lanletro.empire.preferences.SharedPrefManager;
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

    /** Starts a tagged device that is not linked yet, its onboarding update done. */
    private static EmpireLanding tagged() {
        AppContext.setOnBoardingUpdateComplete(true);
        Device environment = new Device();
        environment.setUrl("https://clocka.example:");
        DeviceDaoController.getInstance().saveEnvironment(environment);
        DeviceDaoController.getInstance().saveDeviceTag("AC3E1001", "TC-100");
        return start();
    }

    /** From the start to the account setup choice. */
    private static EmpireLanding accountSetup() throws Exception {
        EmpireLanding activity = tagged();
        awaitScreen(activity, "AccountAssociationFragment");
        click(main(activity).getView().findViewById(R.id.account_association));
        awaitScreen(activity, "AccountSetupFragment");
        return activity;
    }

    @Test
    public void existingAccountLinksTheDevice() throws Exception {
        View form = link(accountSetup());
        assertEquals(View.VISIBLE, form.findViewById(R.id.account_confirmation_layout).getVisibility());
        assertTrue(texts(form), texts(form).contains("America/Chicago"));
        assertEquals("Back door", DeviceDaoController.getInstance().getDevice().getDeviceName());
    }

    @Test
    public void theSyncAfterTheLinkEndsInAccountLinkedThenTheAdminPin() throws Exception {
        final EmpireLanding activity = tagged();
        awaitScreen(activity, "AccountAssociationFragment");
        cycle();
        awaitScreen(activity, "SyncFragment");
        await("the full sync", () -> AppContext.getDatabaseLastUpdateDate("PERSON_CREDENTIAL") != null);
        idle(1000);
        // a full sync reports no end; the next cycle, finding nothing changed, reports success
        assertEquals(View.GONE, main(activity).getView().findViewById(R.id.sync_success_layout).getVisibility());
        assertEquals(View.GONE, main(activity).getView().findViewById(R.id.sync_failure_layout).getVisibility());
        await("account linked", () -> {
            cycle(); // a cycle is skipped while the last one still runs
            return main(activity).getClass().getSimpleName().equals("AccountAssociationSuccessFragment");
        });
        assertTrue(texts(main(activity).getView()).contains("Acme Tools"));
        click(main(activity).getView().findViewById(R.id.button_layout));
        awaitScreen(activity, "CreatePinFragment");
    }

    @Test
    public void adminPinIsStoredThenMultipleFamiliesAreShown() throws Exception {
        HostDevice.link();
        SharedPrefManager.setBooleanPrefVal(AppContext.getAppContext(), "showSyncOnBoarding", false);
        Device device = DeviceDaoController.getInstance().getDevice();
        device.setOnBoardAdminPinSetup(true);
        DeviceDaoController.getInstance().updateEnvironment(device);
        final EmpireLanding activity = start();
        awaitScreen(activity, "CreatePinFragment");
        View pin = main(activity).getView();
        touch(pin.findViewById(R.id.create_pin_button_layout));
        keys(pin, "24680");
        touch(pin.findViewById(R.id.button_layout));
        await("the stored admin PIN", () -> "24680".equals(DeviceDaoController.getInstance().getDevice().getAdminPin()));
        touch(pin.findViewById(R.id.create_pin_button_layout));
        awaitScreen(activity, "MultipleClockFamiliesFragment");
    }

    @Test
    public void defaultSuperAdminPinLeadsToAnEightDigitPin() throws Exception {
        HostDevice.link();
        AppContext.saveDatabaseLastUpdateDate("PERSON");
        final EmpireLanding activity = start();
        touch(activity.findViewById(R.id.empire_layout));
        View pad = activity.findViewById(R.id.pin_punch_layout);
        keys(pad, "31468912");
        touch(pad.findViewById(R.id.button_layout));
        awaitScreen(activity, "CreatePinFragment");
        View pin = main(activity).getView();
        touch(pin.findViewById(R.id.create_pin_button_layout));
        keys(pin, "13579");
        touch(pin.findViewById(R.id.button_layout));
        assertTrue(texts(pin), texts(pin).contains(activity.getString(R.string.create_pin_error_8_digits)));
        keys(pin, "13579135");
        touch(pin.findViewById(R.id.button_layout));
        await("the stored super-admin PIN", () -> "13579135".equals(DeviceDaoController.getInstance().getDevice().getSuperAdminPin()));
        touch(pin.findViewById(R.id.create_pin_button_layout));
        awaitScreen(activity, "QCMenuFragment");
    }

    /** One cycle of the sync service, as the app's alarm starts it. */
    private static void cycle() {
        android.content.Intent sync = new android.content.Intent(RuntimeEnvironment.getApplication(), com.lanletro.empire.services.SyncDatabaseService.class);
        org.robolectric.Robolectric.buildIntentService(com.lanletro.empire.services.SyncDatabaseService.class, sync).create().get().onHandleIntent(sync);
        idle(1000);
    }

    /** Links the device to the seed account on the existing-account screen; returns that screen. */
    private static View link(final EmpireLanding activity) throws Exception {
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
        return form;
    }

    static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }
}

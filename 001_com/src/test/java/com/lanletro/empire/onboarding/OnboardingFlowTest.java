package com.lanletro.empire.onboarding;

import android.view.View;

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
import org.robolectric.annotation.Config;

import static com.lanletro.empire.onboarding.OnboardingScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Onboarding and the sign-up flow of a tagged device that is not linked yet, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class OnboardingFlowTest {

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

    private static EmpireLanding startTagged() {
        Device environment = new Device();
        environment.setUrl("https://clocka.example:");
        DeviceDaoController.getInstance().saveEnvironment(environment);
        DeviceDaoController.getInstance().saveDeviceTag("AC3E1001", "TC-100");
        return start();
    }

    @Test
    public void welcomeOfflineLeadsToTheNetworkChoice() throws Exception {
        EmpireLanding activity = startTagged();
        awaitScreen(activity, "WelcomeFragment");
        click(main(activity).getView().findViewById(R.id.welcome_bt));
        awaitScreen(activity, "NetworkChooserFragment");
    }

    @Test
    public void accountTapOpensAccountSetupAndExistingAccountWantsAnAccountId() throws Exception {
        AppContext.setOnBoardingUpdateComplete(true);
        EmpireLanding activity = startTagged();
        awaitScreen(activity, "AccountAssociationFragment");
        click(main(activity).getView().findViewById(R.id.account_association));
        awaitScreen(activity, "AccountSetupFragment");
        touch(main(activity).getView().findViewById(R.id.existing_account_choice));
        awaitScreen(activity, "ExistingAccountSetupFragment");
        touch(main(activity).getView().findViewById(R.id.textButton));
        assertEquals(View.VISIBLE, main(activity).getView().findViewById(R.id.account_id_error).getVisibility());
    }

    @Test
    public void linkedDeviceAsksForAFiveDigitAdminPin() throws Exception {
        HostDevice.link();
        SharedPrefManager.setBooleanPrefVal(AppContext.getAppContext(), "showSyncOnBoarding", false);
        Device device = DeviceDaoController.getInstance().getDevice();
        device.setOnBoardAdminPinSetup(true);
        DeviceDaoController.getInstance().updateEnvironment(device);
        EmpireLanding activity = start();
        awaitScreen(activity, "CreatePinFragment");
        View pin = main(activity).getView();
        touch(pin.findViewById(R.id.create_pin_button_layout));
        for (int i = 0; i < 4; i++) {
            touch(pin.findViewById(R.id.pin_1));
        }
        touch(pin.findViewById(R.id.button_layout));
        assertTrue(texts(pin), texts(pin).contains(activity.getString(R.string.create_pin_error_5_digits)));
    }
}

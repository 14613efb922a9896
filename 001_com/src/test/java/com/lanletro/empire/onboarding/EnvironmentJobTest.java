package com.lanletro.empire.onboarding;

import android.app.AlertDialog;

import com.lanletro.empire.Device;
import com.lanletro.empire.HostDevice;
import com.lanletro.empire.R;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.empirefragments.EnvironmentFragment;
import com.lanletro.empire.empirefragments.QCMenuFragment;
import com.lanletro.empire.utils.Constants;
import com.lanletro.empireserver.EmpireServer;
import com.lanletro.empireserver.LocalEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.lanletro.empire.onboarding.OnboardingScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The environment choice, from the QC menu a fresh device starts on (its own JVM: the app's start leaves state behind). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class EnvironmentJobTest {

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

    @Test
    public void environmentChoiceStoresUrlRegionProductTypeAndPlaceholderPins() throws Exception {
        final EmpireLanding activity = start();
        await("the environment screen", () -> {
            if (main(activity) instanceof QCMenuFragment) {
                touch(main(activity).getView().findViewById(R.id.environment_layout));
            }
            return main(activity) instanceof EnvironmentFragment;
        });

        touch(main(activity).getView().findViewById(R.id.qa));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        idle(500);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        idle(500);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn1));

        Device device = DeviceDaoController.getInstance().getDevice();
        assertTrue(device.getUrl(), device.getUrl().startsWith("https://clocka-qa"));
        assertEquals(Constants.REGION.CANADA, DeviceDaoController.getInstance().getRegion());
        assertEquals(Constants.PRODUCT_TYPE.CITADEL.name(), device.getProductType());
        assertEquals("<ADMIN_PIN>", device.getAdminPin());
        assertEquals("<SUPER_ADMIN_PIN>", device.getSuperAdminPin());
    }
}

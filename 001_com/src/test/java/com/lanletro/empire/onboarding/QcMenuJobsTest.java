package com.lanletro.empire.onboarding;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import com.lanletro.empire.Device;
import com.lanletro.empire.HostDevice;
import com.lanletro.empire.R;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.empirefragments.QCMenuFragment;
import com.lanletro.empireserver.EmpireServer;
import com.lanletro.empireserver.LocalEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.lanletro.empire.onboarding.OnboardingScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The QC menu a device without a tag starts on, and its device ID request. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class QcMenuJobsTest {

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
    public void requestDeviceIdNeedsAModelThenSavesTheServersTag() throws Exception {
        Device environment = new Device();
        environment.setUrl("https://clocka-qa.example:");
        DeviceDaoController.getInstance().saveEnvironment(environment);
        final EmpireLanding activity = start();
        assertTrue(main(activity) instanceof QCMenuFragment);

        final Dialog[] dialog = new Dialog[1];
        await("the model list in the dialog", () -> {
            touch(main(activity).getView().findViewById(R.id.request_device_id_layout));
            dialog[0] = ShadowDialog.getLatestDialog();
            return ((Spinner) dialog[0].findViewById(R.id.dialog_spinner)).getCount() > 1;
        });
        click(dialog[0].findViewById(R.id.request_device_id));
        assertEquals(View.VISIBLE, dialog[0].findViewById(R.id.error_id).getVisibility());
        assertEquals("", DeviceDaoController.getInstance().getDeviceTag());

        Spinner models = dialog[0].findViewById(R.id.dialog_spinner);
        models.setSelection(1);
        idle(500);
        click(dialog[0].findViewById(R.id.request_device_id));
        await("the saved tag", () -> !DeviceDaoController.getInstance().getDeviceTag().isEmpty());
        assertEquals(models.getItemAtPosition(1), DeviceDaoController.getInstance().getCurrentDeviceModelNumber());
        assertTrue(texts(dialog[0].findViewById(R.id.response_layout)).contains("success"));
    }
}

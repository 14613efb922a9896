package com.lanletro.empire.empirefragments;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanletro.empire.Device;
import com.lanletro.empire.HostDevice;
import com.lanletro.empire.R;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.models.Zone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Upload database on a device with no tag, from the QC menu the start shows: the message only.
 * Its own class: the app's start on a fresh process (the admin jobs' starts leave state behind).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class UploadWithNoDeviceIdTest {

    @Test
    public void uploadOnADeviceWithNoTagSaysTheDeviceIdIsMissing() throws Exception {
        HostDevice.boot();
        Device environment = new Device();
        environment.setUrl("https://clocka.example:");
        DeviceDaoController.getInstance().saveEnvironment(environment);
        EmpireLanding activity = Robolectric.buildActivity(EmpireLanding.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View qcMenu = activity.getSupportFragmentManager().findFragmentById(activity.getZoneId(Zone.Main)).getView();
        touch(qcMenu.findViewById(R.id.time_clock_management_layout));
        View management = activity.getSupportFragmentManager().findFragmentById(activity.getZoneId(Zone.Main)).getView();
        touch(management.findViewById(R.id.upload_database_layout));
        assertEquals("Device Id is missing", ((TextView) management.findViewById(R.id.response_text)).getText().toString());
    }

    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}

package com.quanetia.android.biometric.module.fingerprint;

import com.quanetia.android.biometric.core.device.TransportType;
import com.quanetia.android.biometric.module.fingerprint.exception.FingerprintSensorException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Enrols, identifies and deletes a finger through FingerprintSensor against the stand-in sensor of
 * stubs/biometric-sdk, which reads the finger on it from the file named by biometric.standin.finger.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintSensorTest {
    // options of the stand-in sensor: keep the enrolled template under an id, delete an id, identify
    private static final byte KEEP = 'S', DELETE = 'D', IDENTIFY = 'I';
    private static final String FINGER = "10 10 0\n40 60 90\n80 20 180\n120 130 270\n200 90 44\n";
    private static final String SAME_FINGER_MOVED = "12 9 4\n42 61 92\n81 22 178\n121 128 266\n203 91 40\n";
    private static final String OTHER_FINGER = "30 200 10\n90 90 300\n150 40 120\n220 180 60\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File finger;
    private FingerprintSensor sensor;

    @Before
    public void openSensor() throws Exception {
        finger = folder.newFile();
        System.setProperty("biometric.standin.finger", finger.getPath());
        sensor = new FingerprintSensor(RuntimeEnvironment.getApplication(), TransportType.USB, new HashMap<String, Object>());
        sensor.open(0);
    }

    @After
    public void destroySensor() {
        sensor.destroy();
        System.clearProperty("biometric.standin.finger");
    }

    private void present(String minutiae) throws IOException {
        try (FileWriter writer = new FileWriter(finger)) {
            writer.write(minutiae);
        }
    }

    /** Three presses, as the registration screen takes them, then the template kept under id. */
    private byte[] enrol(int id) throws Exception {
        present(FINGER);
        byte[] template = new byte[2048];
        int[] length = new int[1];
        assertTrue(sensor.enrollByScan(0, template, length));
        sensor.setSysOption(0, KEEP, id);
        return Arrays.copyOf(template, length[0]);
    }

    private int identifyTouch() throws Exception {
        assertTrue(sensor.acquireTemplate(0, new byte[2048]) > 0);
        int[] id = new int[1];
        sensor.getSysOption(0, IDENTIFY, id);
        return id[0];
    }

    @Test
    public void enrolsAFingerInThreePresses() throws Exception {
        final List<Integer> presses = new ArrayList<>();
        sensor.setNIDFPModuleListener(new NIDFPModuleListener() {
            @Override
            public void OnCapture(int count) {
                presses.add(count);
            }
        });
        assertEquals(512, enrol(7).length);
        assertEquals(Arrays.asList(1, 2, 3), presses);
    }

    @Test
    public void identifiesAndVerifiesTheEnrolledFingerOnATouch() throws Exception {
        byte[] template = enrol(7);
        final BlockingQueue<byte[]> touches = new LinkedBlockingQueue<>();
        sensor.setFingerprintCaptureListener(0, new FingerprintCaptureListener() {
            @Override
            public void onCapture(byte[] template) {
                touches.add(template);
            }

            @Override
            public void onCaptureError(FingerprintSensorException e) {
            }
        });
        sensor.startCapture(0);
        present(SAME_FINGER_MOVED);
        assertNotNull(touches.poll(5, TimeUnit.SECONDS));
        sensor.stopCapture(0);
        int[] id = new int[1];
        sensor.getSysOption(0, IDENTIFY, id);
        assertEquals(7, id[0]);
        assertEquals(1, sensor.verifyByFeature(0, template, 1000));
    }

    @Test
    public void rejectsAnUnknownFinger() throws Exception {
        byte[] template = enrol(7);
        present(OTHER_FINGER);
        assertEquals(0, identifyTouch());
        assertNotEquals(1, sensor.verifyByFeature(0, template, 200));
    }

    @Test
    public void deletesTheFingerAndFailsToDeleteItTwice() throws Exception {
        enrol(7);
        sensor.setSysOption(0, DELETE, 7);
        present(SAME_FINGER_MOVED);
        assertEquals(0, identifyTouch());
        try {
            sensor.setSysOption(0, DELETE, 7);
            fail();
        } catch (FingerprintSensorException expected) {
        }
    }
}

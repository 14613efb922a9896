package com.lanletro.empire.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.Device;
import com.lanletro.empire.Punch;
import com.lanletro.empire.preferences.SharedPrefManager;
import com.lanletro.empire.utils.Constants;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device row through onboarding, and what AppContext keeps across wipes and syncs. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private DeviceDaoController devices;

    @Before
    public void setUp() throws Exception {
        Controllers.reset(DeviceDaoController.class, PunchDaoController.class);
        devices = DeviceDaoController.getInstance();
    }

    @Test
    public void deviceRowIsSavedThroughOnboardingAndReadBack() {
        assertNull(devices.getDevice());
        assertFalse(devices.isDeviceConfigured());
        assertEquals(Constants.REGION.US, devices.getRegion());

        Device environment = new Device();
        environment.setUrl("http://127.0.0.1:8080/");
        environment.setRegion(Constants.REGION.UK.name());
        devices.saveEnvironment(environment);
        assertTrue(SharedPrefManager.getBooleanPrefVal(AppContext.getAppContext(), "showSyncOnBoarding"));

        devices.saveDeviceTag("TAG-1", "M1");
        assertTrue(devices.isDeviceConfigured());
        assertFalse(devices.checkIfAccountIsLinked());
        devices.saveDeviceId("dev-1", false);
        devices.setDeviceInitialized("Front desk");

        Device d = devices.getDevice();
        d.setDeviceTime(new Date(1700000000000L));
        devices.insertOrReplaceDeviceIdInDb(d);
        devices.getDaoSession().clear();

        d = devices.getDeviceInfo();
        assertEquals("TAG-1", d.getTag());
        assertEquals("M1", devices.getCurrentDeviceModelNumber());
        assertEquals("Link", d.getDeviceType());
        assertEquals("dev-1", devices.getDeviceID());
        assertEquals("Front desk", d.getDeviceName());
        assertTrue(devices.checkIfAccountIsLinked());
        assertEquals(Constants.REGION.UK, devices.getRegion());
        assertEquals(1700000000000L, devices.getCurrentTimeFromDb());
        assertEquals(1, devices.getDaoSession().getDeviceDao().count());
    }

    @Test
    public void wipesKeepTheDeviceOnlyWhenAskedAndSyncStampsAreKept() {
        AppContext app = AppContext.getApplication();
        devices.saveDeviceTag("TAG-1", "M1");
        Punch punch = new Punch();
        punch.setPersonId("p1");
        punch.setFlag(false);
        PunchDaoController.getInstance().savePunch(punch);

        app.deleteAllDatabaseExceptDevice();
        assertEquals("TAG-1", devices.getDeviceTag());
        assertNull(PunchDaoController.getInstance().getLastPunch());
        app.deleteAllDatabase();
        assertNull(devices.getDevice());

        assertNull(AppContext.getDatabaseLastUpdateDate("PERSON"));
        String stamp = AppContext.saveDatabaseLastUpdateDate("PERSON");
        assertTrue(stamp.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(stamp, AppContext.getDatabaseLastUpdateDate("PERSON"));
        assertNull(AppContext.getDatabaseLastUpdateDate("PERSON_CREDENTIAL"));
        AppContext.resetDatabaseLastUpdateDate("PERSON");
        assertNull(AppContext.getDatabaseLastUpdateDate("PERSON"));
    }
}

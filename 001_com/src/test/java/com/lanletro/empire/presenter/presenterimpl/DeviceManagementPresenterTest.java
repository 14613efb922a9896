package com.lanletro.empire.presenter.presenterimpl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lanletro.devicemanagementadapter.service.GetAssignedCommandsService;
import com.lanletro.dmserver.DmServer;
import com.lanletro.empire.AppContext;
import com.lanletro.empire.HostDevice;
import com.lanletro.empire.UploadSinks;
import com.lanletro.empire.database.AccountDaoController;
import com.lanletro.empire.deviceManagementModels.CommandStatus;
import com.lanletro.empire.deviceManagementModels.DeviceCommand;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.events.UpdateFirmwareResponseEvent;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empireserver.LocalEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.concurrent.Callable;

/** Remote device management against the stand-in server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagementPresenterTest {

    private static final String DEVICE_TAG = "AC3E1001";
    private DmServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        HostDevice.boot();
        LocalEnvironment.useLocalServer();
        server = new DmServer(0);
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(DeviceManagementPresenter.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(DeviceManagementPresenter.BASE_URL, "http://127.0.0.1:" + server.getPort() + "/").commit();
        HostDevice.link();
        AccountDaoController.getInstance().saveAccountId("7");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void assignedCommandIsFetchedCarriedOutAndReportedDone() throws Exception {
        int id = server.assign(DEVICE_TAG, DeviceCommand.Shell.getCommandId(), "echo done");
        int unsupported = server.assign(DEVICE_TAG, DeviceCommand.Uninstall.getCommandId(), "");

        DeviceManagementPresenter.initializeLibraryService();
        runAdapterAlarm();

        awaitStatus(id, CommandStatus.Completed);
        awaitStatus(unsupported, CommandStatus.Failed);
        await(() -> server.device(DEVICE_TAG) != null);
        JsonObject registration = server.device(DEVICE_TAG);
        assertEquals(1001, registration.get("device_id").getAsLong());
        assertEquals(7, registration.get("account_id").getAsLong());
    }

    @Test
    public void updateCommandIsDoneWhenUpToDateAndFailsWhenTheDownloadFails() throws Exception {
        int upToDate = server.assign(DEVICE_TAG, DeviceCommand.UpdateFirmware.getCommandId(), "");
        int newer = server.assign(DEVICE_TAG, DeviceCommand.UpdateFirmware.getCommandId(), "");
        DeviceManagementPresenter.initializeLibraryService();

        // As the web service answers a device-management update request; the app's versionCode is 1.
        PresenterFactory.INSTANCE.publishEvent(answer(upToDate, 1, null));
        PresenterFactory.INSTANCE.publishEvent(answer(newer, 2, "http://127.0.0.1:" + server.getPort() + "/none.apk"));

        awaitStatus(upToDate, CommandStatus.Completed);
        awaitStatus(newer, CommandStatus.Failed);
    }

    @Test
    @Config(qualifiers = "w1024dp-h600dp-land-mdpi")
    public void uploadDbFromTheLinkedClocksStartStoresTheDatabaseAndReportsItsKey() throws Exception {
        try (UploadSinks sinks = new UploadSinks()) {
            int id = server.assign(DEVICE_TAG, DeviceCommand.UploadDB.getCommandId(), "");
            Robolectric.buildActivity(EmpireLanding.class).setup();
            runAdapterAlarm();
            awaitStatus(id, CommandStatus.Completed);
            await(() -> sinks.mail.getReceivedMessages().length == 1);
            String key = server.command(id).get("result").getAsString();
            assertArrayEquals(Files.readAllBytes(Paths.get(AppContext.getApplication().getDaoSession().getDatabase().getPath())),
                    sinks.storage.objects("uattend").get(key));
            assertTrue(sinks.mail.getReceivedMessages()[0].getContent().toString().contains(key));
        }
    }

    @Test
    @Config(qualifiers = "w1024dp-h600dp-land-mdpi")
    public void resetDeviceFromTheLinkedClocksStartIsReportedAndSetsTheRelaunchAlarm() throws Exception {
        int id = server.assign(DEVICE_TAG, DeviceCommand.ResetDevice.getCommandId(), "");
        Robolectric.buildActivity(EmpireLanding.class).setup();
        // The restart's System.exit throws here instead of ending the test's JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            runAdapterAlarm();
            awaitStatus(id, CommandStatus.Completed);
            await(() -> shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                    .anyMatch(alarm -> EmpireLanding.class.getName().equals(
                            shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())));
        } finally {
            System.setSecurityManager(null);
        }
    }

    /** Runs the service the adapter's alarm starts, as the alarm would. */
    private void runAdapterAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent().getClassName().equals(GetAssignedCommandsService.class.getName())) {
                Robolectric.buildIntentService(GetAssignedCommandsService.class, intent).create().handleIntent();
            }
        }
    }

    private static UpdateFirmwareResponseEvent answer(int commandId, int versionCode, String url) {
        UpdateFirmwareResponseEvent event = new UpdateFirmwareResponseEvent();
        event.setSuccess(true);
        event.setCommandId(commandId);
        event.setInstruction(DeviceCommand.UpdateFirmware);
        event.setVersion("v" + versionCode);
        event.setVersionCode(versionCode);
        event.setURL(url);
        event.setMD5("0");
        return event;
    }

    private void awaitStatus(int id, CommandStatus status) throws Exception {
        await(() -> String.valueOf(status.getValue()).equals(server.command(id).get("command_status").getAsString()));
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}

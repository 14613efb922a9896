package com.lanletro.empire.empirefragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.lanletro.empire.AdminScreens;
import com.lanletro.empire.AppContext;
import com.lanletro.empire.HostDevice;
import com.lanletro.empire.Person;
import com.lanletro.empire.R;
import com.lanletro.empire.UploadSinks;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.database.PersonDaoController;
import com.lanletro.empire.empireactivities.CameraActivity;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.events.CheckConnectivityEvent;
import com.lanletro.empire.fingerprint.FingerprintState;
import com.lanletro.empire.model.AdminMenuItem;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.preferences.SharedPrefManager;
import com.lanletro.empire.utils.NetworkUtilities;
import com.lanletro.empireserver.EmpireServer;
import com.lanletro.empireserver.LocalEnvironment;
import com.lanletro.storageserver.StorageServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static com.lanletro.empire.AdminScreens.clickText;
import static com.lanletro.empire.AdminScreens.idle;
import static com.lanletro.empire.AdminScreens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The administrator jobs, each from the app's start: the built-in admin PIN on a device linked to
 * the stand-in server's seed account, whose people the periodic sync has fetched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class AdminJobsTest {

    private EmpireServer server;
    private EmpireLanding activity;

    @Before
    public void setUp() throws Exception {
        // the server's ports are fixed: wait while another run on this machine holds them
        for (int tries = 0; server == null; tries++) {
            try (ServerSocket probe = new ServerSocket(EmpireServer.SERVICE_PORTS[0], 1, InetAddress.getLoopbackAddress())) {
                probe.close();
                server = LocalEnvironment.startForApp();
            } catch (java.net.BindException e) {
                if (tries == 90) throw e;
                Thread.sleep(2000);
            }
        }
        HostDevice.boot();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void adminPinOpensTheDashboard() {
        dashboard();
        List<String> texts = texts(main().getView());
        assertTrue(texts.toString(), texts.contains("User management") && texts.contains("Time clock management"));
    }

    @Test
    public void uploadDatabaseStoresItInTheBucketAndMailsSupport() throws Exception {
        try (UploadSinks sinks = new UploadSinks()) {
            dashboard();
            openItem(AdminMenuItem.AdminMenuEnum.TimeClockManagement);
            touch(main().getView().findViewById(R.id.upload_database_layout));
            Map<String, byte[]> objects = sinks.storage.objects("uattend");
            waitFor(() -> sinks.mail.getReceivedMessages().length == 1);
            assertEquals(1, objects.size());
            String key = objects.keySet().iterator().next();
            assertTrue(key, key.startsWith("uAttend-Empire/Databases/AC3E1001/"));
            assertEquals(new java.io.File(AppContext.getApplication().getDaoSession().getDatabase().getPath()).length(), objects.get(key).length);
            assertTrue(sinks.mail.getReceivedMessages()[0].getContent().toString().contains(key));
            waitFor(() -> "The database was uploaded.".equals(text(R.id.response_text)));
        }
    }

    @Test
    public void uploadDatabaseToAStorageWithoutTheBucketFails() throws Exception {
        try (StorageServer storage = new StorageServer(0)) {
            System.setProperty("empire.storage.endpoint", storage.endpoint());
            dashboard();
            openItem(AdminMenuItem.AdminMenuEnum.TimeClockManagement);
            touch(main().getView().findViewById(R.id.upload_database_layout));
            waitFor(() -> "The database upload failed.".equals(text(R.id.response_text)));
        }
    }

    @Test
    public void systemSettingsVolumeSliderSetsTheMusicVolume() {
        dashboard();
        openItem(AdminMenuItem.AdminMenuEnum.TimeClockManagement);
        touch(main().getView().findViewById(R.id.system_settings_layout));
        idle(1);
        ((SeekBar) main().getView().findViewById(R.id.volume_seekBar)).setProgress(3);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void updateSoftwareWithNoNewerVersionSaysSo() throws Exception {
        java.nio.file.Path apk = java.nio.file.Files.createTempFile("same", ".apk");
        server.offerUpdate(apk, "1.0", 1);
        dashboard();
        openItem(AdminMenuItem.AdminMenuEnum.TimeClockManagement);
        touch(main().getView().findViewById(R.id.update_software_layout));
        waitFor(() -> "No update available".equals(text(R.id.textButton)));
    }

    @Test
    public void updateSoftwareChecksTheMd5ThenDeletesTheFingersAndInstallsTheNewerVersion() throws Exception {
        byte[] apk = new byte[250 * 1024];
        java.nio.file.Path file = java.nio.file.Files.createTempFile("new", ".apk");
        server.offerUpdate(java.nio.file.Files.write(file, apk), "2.0", 2);
        dashboard();
        openItem(AdminMenuItem.AdminMenuEnum.TimeClockManagement);
        touch(main().getView().findViewById(R.id.update_software_layout));
        waitFor(() -> "Update software".equals(text(R.id.textButton)));
        // the file changes on the server after the check: the download does not match its MD5
        apk[0] = 1;
        server.offerUpdate(java.nio.file.Files.write(file, apk), "2.0", 2);
        touch(main().getView().findViewById(R.id.check_updates));
        waitFor(() -> "Update was not successful!".equals(popupText(R.id.title)));
        assertFalse(installed());
        // the checked file is back: cancel and update again
        apk[0] = 0;
        server.offerUpdate(java.nio.file.Files.write(file, apk), "2.0", 2);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn2).performClick();
        touch(main().getView().findViewById(R.id.check_updates));
        waitFor(this::installed);
        assertEquals(FingerprintState.States.DELTE_ALL, FingerprintState.getInstance().getCurrentState());
        assertTrue(java.util.Arrays.equals(apk, java.nio.file.Files.readAllBytes(new java.io.File(android.os.Environment
                .getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "uAcceptPOS.apk").toPath())));
        // progress is shown as downloaded of total: a count past the total would show 100
        assertTrue(popupText(R.id.subtitle1), popupText(R.id.subtitle1).matches("[1-9][0-9]% Complete"));
    }

    /** AppConstants.installAPK ran (its root shell is the host's, where pm is not found). */
    private boolean installed() {
        return logged("AppConstants", "installAPK: ") > 0;
    }

    /** How many of the app's log messages under the tag start with the text. */
    private static long logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(text)).count();
    }

    private static String popupText(int id) {
        return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardShowsTheInactiveAccountAndOfflinePopups() throws Exception {
        dashboard(() -> server.change(data -> ((ObjectNode) data.path("accounts").get(0))
                .put("IsActive", false).put("InactivatedDate", "2026-11-30T12:00:00")));
        openItem(AdminMenuItem.AdminMenuEnum.UserManagement);
        assertTrue(dialogText(), dialogText().startsWith("This account was made inactive on 11/30/26"));
        assertTrue(main() instanceof AdminMenuDashboardFragment);
        // the server goes down: the next check flags it, and the dashboard opens with the offline popup
        ShadowDialog.getLatestDialog().dismiss();
        touch(main().getView().findViewById(R.id.signout_layout));
        server.close();
        PresenterFactory.INSTANCE.publishEvent(new CheckConnectivityEvent());
        waitFor(NetworkUtilities::isServerError);
        AdminScreens.adminPin(activity);
        assertEquals(activity.getString(R.string.connection_lost_text), dialogText());
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText().toString();
    }

    @Test
    public void userSearchWithNoMatchEmptiesTheList() {
        dashboard();
        openItem(AdminMenuItem.AdminMenuEnum.UserManagement);
        assertTrue(texts(main().getView()).toString(), texts(main().getView()).contains("Bob Boss"));
        TextView search = main().getView().findViewById(R.id.search_text);
        search.setText("bo");
        waitFor(() -> texts(main().getView()).contains("Bob Boss") && !texts(main().getView()).contains("Carol Crew"));
        search.setText("zz");
        waitFor(() -> ((android.widget.AdapterView<?>) main().getView().findViewById(R.id.user_list)).getCount() == 0);
    }

    @Test
    public void aUserWithNoLastNameIsListedAndOpensWithTheFirstInitial() {
        server.change(data -> ((ObjectNode) data.path("accounts").get(0).path("Persons").get(1)).put("LastName", ""));
        dashboard();
        openItem(AdminMenuItem.AdminMenuEnum.UserManagement);
        assertTrue(clickText(main().getView(), "Bob "));
        idle(2);
        assertTrue(main() instanceof UserDetailFragment);
        assertEquals("B", text(R.id.name_initial));
    }

    @Test
    public void syncUsersFetchesEveryoneAgainAndTheListFollows() {
        dashboard();
        long fetched = logged("BaseImpl", "lastUpdatedTime: ");
        openItem(AdminMenuItem.AdminMenuEnum.UserManagement);
        // the list signs in and fetches what changed; the user waits for that
        waitFor(() -> logged("BaseImpl", "lastUpdatedTime: ") > fetched);
        server.change(data -> ((ObjectNode) data.path("accounts").get(0).path("Persons").get(2)).put("FirstName", "Caroline"));
        touch(main().getView().findViewById(R.id.sync_users_layout));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn2).performClick();
        waitFor(() -> main() instanceof SyncFragment);
        // the full sync fetches everyone; a later cycle finding nothing newer ends it, and the
        // screen goes back to the list
        syncCycle();
        syncCycle();
        waitFor(() -> main() instanceof UsersListFragment && texts(main().getView()).contains("Caroline Crew"));
    }

    /** A cycle of the periodic sync as its alarm starts it, to its end. */
    private void syncCycle() {
        long ended = logged("SyncDatabaseService", "Timer scheduled to run");
        HostDevice.syncCycle();
        waitFor(() -> logged("SyncDatabaseService", "Timer scheduled to run") > ended);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void userDetailShowsTheUserThenTheCameraSavesTheirPhoto() {
        shadowOf(application().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        dashboard();
        openItem(AdminMenuItem.AdminMenuEnum.UserManagement);
        clickText(main().getView(), "Bob Boss");
        idle(2);
        assertTrue(main() instanceof UserDetailFragment);
        assertEquals("Bob Boss", text(R.id.name));

        touch(main().getView().findViewById(R.id.camera_layout));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started).setup().get();
        Camera.Parameters parameters = Camera.open().getParameters();
        Camera.Size size = parameters.getPreviewSize();
        // Robolectric's camera has no sensor: a preview frame is handed in as the camera would
        camera.onPreviewFrame(new byte[size.width * size.height * 3 / 2], null);
        camera.findViewById(R.id.camera_take_photo).performClick();
        waitFor(camera::isFinishing);
        Person bob = PersonDaoController.getInstance().getPerson("102");
        assertFalse(bob.getImageFileStoreId().startsWith("-"));
        assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory(),
                "Empire/UserImages/" + bob.getImageFileStoreId() + ".jpg").length() > 0);
    }

    private static Context application() {
        return RuntimeEnvironment.getApplication();
    }

    /** The periodic sync fetches the people, the app starts and the admin PIN is typed. */
    private void dashboard() {
        dashboard(() -> { });
    }

    /** As dashboard(), with a step just before the connectivity check that stores the account status. */
    private void dashboard(Runnable beforeCheck) {
        HostDevice.link();
        // the sync that ends onboarding is over
        SharedPrefManager.setBooleanPrefVal(AppContext.getAppContext(), "showSyncOnBoarding", false);
        com.lanletro.empire.Device device = DeviceDaoController.getInstance().getDevice();
        device.setProductType("CITADEL");
        DeviceDaoController.getInstance().updateEnvironment(device);
        HostDevice.syncPeople();
        activity = Robolectric.buildActivity(EmpireLanding.class).setup().get();
        beforeCheck.run();
        PresenterFactory.INSTANCE.publishEvent(new CheckConnectivityEvent());
        idle(2);
        AdminScreens.adminPin(activity);
    }

    private void openItem(AdminMenuItem.AdminMenuEnum item) {
        AdminScreens.openItem(activity, item);
    }

    private Fragment main() {
        return AdminScreens.main(activity);
    }

    private String text(int id) {
        return ((TextView) main().getView().findViewById(id)).getText().toString();
    }

    /** Idles the looper until the condition holds, for at most 20 s. */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle(1);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}

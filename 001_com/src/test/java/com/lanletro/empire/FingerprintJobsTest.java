package com.lanletro.empire;

import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanletro.empire.database.PersonCredentialDaoController;
import com.lanletro.empire.database.TemplateDaoController;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.empirefragments.RFScanFingerFragment;
import com.lanletro.empire.empirefragments.UserDetailFragment;
import com.lanletro.empire.events.AuthnticationScanResponseEvent;
import com.lanletro.empire.events.DeleteAllFingerprintsEvent;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.FingerprintsDeletedEvent;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.events.SaveTemplateResponse;
import com.lanletro.empire.events.SetPinEvent;
import com.lanletro.empire.events.StopFingerprintReadEvent;
import com.lanletro.empire.fingerprint.FingerprintState;
import com.lanletro.empire.model.AdminMenuItem;
import com.lanletro.empire.model.FINGER_TYPE;
import com.lanletro.empire.model.PunchSourceEnum;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.presenterimpl.FingerPrintReaderPresenter;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empireserver.EmpireServer;
import com.lanletro.empireserver.LocalEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Enrolling, testing, replacing and deleting a finger, the delete-all chain and the reader's USB events, from the idle screen of a
 * clock linked to the stand-in server, through the admin PIN, the dashboard, User management, Alice Admin and a finger's
 * tile, with the stand-in sensor of stubs/biometric-sdk reading the finger from a file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class FingerprintJobsTest {
    private static final String FINGER = "10 10 0\n40 60 90\n80 20 180\n120 130 270\n200 90 44\n";
    private static final String FINGER_AGAIN = "12 9 4\n42 61 92\n81 22 178\n121 128 266\n203 91 40\n";
    private static final String OTHER_FINGER = "30 200 10\n90 90 300\n150 40 120\n220 180 60\n";
    private static final String OTHER_FINGER_AGAIN = "31 199 12\n91 92 298\n151 41 118\n221 178 62\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private EmpireServer server;
    private File finger;
    private EmpireLanding activity;
    private final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    @Before
    public void setUp() throws Exception {
        server = LocalEnvironment.startForApp();
        HostDevice.boot();
        HostDevice.link();
        finger = new File(folder.getRoot(), "finger.txt");
        System.setProperty("biometric.standin.finger", finger.getPath());
        // before the sync's web-service threads publish: PresenterFactory's list is not to change under them
        recordEvents();
        syncPeople();
        activity = Robolectric.buildActivity(EmpireLanding.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        awaitState(FingerprintState.States.READ);
    }

    @After
    public void tearDown() throws Exception {
        PresenterFactory.INSTANCE.publishEvent(new StopFingerprintReadEvent());
        awaitState(FingerprintState.States.STOP);
        FingerPrintReaderPresenter.fromRegistration = false;
        server.close();
        System.clearProperty("biometric.standin.finger");
    }

    @Test
    public void enrolledFingerIsNotReadWhileTheReaderIsDetachedAndIdentifiesItsPersonOnceAttached() throws Exception {
        openFinger(FINGER_TYPE.LEFT_INDEX);
        enrol(FINGER);
        String credential = TemplateDaoController.getInstance().getPersonForFidForLink("1");
        assertEquals("101", PersonCredentialDaoController.getInstance().getPersonIdFromCredential(credential));
        back();
        signOut();

        usb(UsbManager.ACTION_USB_DEVICE_DETACHED);
        awaitState(FingerprintState.States.CLOSE);
        present(FINGER_AGAIN);
        // ten times the stand-in's capture interval
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString(), events.isEmpty());
        lift();

        usb(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        awaitState(FingerprintState.States.READ);
        present(FINGER_AGAIN);
        SetPinEvent punch = await(SetPinEvent.class);
        assertEquals(credential, punch.getPin());
        assertEquals(PunchSourceEnum.Finger, punch.getPunch_type());
    }

    @Test
    public void unknownFingerShowsItsMessage() throws Exception {
        present(OTHER_FINGER);
        assertEquals(activity.getString(R.string.fingerprint_not_found_error),
                await(AuthnticationScanResponseEvent.class).getMessage());
    }

    /** Back from the finger screen leaves the admin session on: its tests and its delete stay its own. */
    @Test
    public void afterBackAFingerIsTestedReplacedThenDeletedOnTheServer() throws Exception {
        openFinger(FINGER_TYPE.RIGHT_THUMB);
        enrol(FINGER);
        String template = TemplateDaoController.getInstance().getTemplatesByFid(1).getTemplate();
        // the device's sync after the sign-out gives the new finger its server id, which replace and delete wait for
        back();
        signOut();
        HostDevice.syncCycle();
        idleUntil(() -> !TemplateDaoController.getInstance().getTemplatesByFid(1).getCredential_id().startsWith("-"));
        String credential = TemplateDaoController.getInstance().getTemplatesByFid(1).getCredential_id();

        openFinger(FINGER_TYPE.RIGHT_THUMB);
        press(R.id.replace_finger_btn);
        awaitState(FingerprintState.States.REGISTER);
        present(OTHER_FINGER);
        await(SaveTemplateResponse.class);
        lift();
        assertFalse(template.equals(TemplateDaoController.getInstance().getTemplatesByFid(1).getTemplate()));
        idleUntil(() -> activity.findViewById(R.id.success_layout).isShown());
        press(R.id.test_finger_btn);
        awaitState(FingerprintState.States.VERIFY);
        present(OTHER_FINGER_AGAIN);
        String passed = activity.getString(R.string.test_fp_instructions_success, FINGER_TYPE.getFinger(FINGER_TYPE.RIGHT_THUMB.getFingerType()));
        idleUntil(() -> passed.equals(((TextView) activity.findViewById(R.id.test_txt)).getText().toString()));
        lift();

        back();
        tile(FINGER_TYPE.RIGHT_THUMB);
        press(R.id.delete_fp);
        press(R.id.delete_fp_bt);
        idleUntil(() -> TemplateDaoController.getInstance().getTemplatesByFid(1) == null);
        assertEquals(2, PersonCredentialDaoController.getInstance().getCredentialsFromDb("101").size());
        assertTrue(deletedOnServer(credential));
        assertTrue(main() instanceof RFScanFingerFragment);
    }

    /** Back on an enrolment waiting for its presses ends it: the idle screen reads touches again. */
    @Test
    public void anAbandonedEnrolmentLeavesTheSensorReading() throws Exception {
        openFinger(FINGER_TYPE.LEFT_INDEX);
        awaitState(FingerprintState.States.REGISTER);
        back();
        // the enrolment ends when the SDK's 10 s reply wait runs out, which its read loop can wait twice: the usual
        // wait of the idle screen's read, plus those 20 s
        press(R.id.signout_layout);
        idleUntil(() -> FingerprintState.getInstance().getCurrentState() == FingerprintState.States.READ, 700);

        present(OTHER_FINGER);
        assertEquals(activity.getString(R.string.fingerprint_not_found_error),
                await(AuthnticationScanResponseEvent.class).getMessage());
    }

    @Test
    public void deleteAllEmptiesTheSensorThenReportsIt() throws Exception {
        openFinger(FINGER_TYPE.LEFT_THUMB);
        enrol(FINGER);
        back();
        signOut();
        DeleteAllFingerprintsEvent deleteAll = new DeleteAllFingerprintsEvent();
        deleteAll.setActivity(activity);
        PresenterFactory.INSTANCE.publishEvent(deleteAll);
        await(FingerprintsDeletedEvent.class);

        // back on the idle screen
        IdleScreenEvent idle = new IdleScreenEvent();
        idle.setShowTouchImage(true);
        PresenterFactory.INSTANCE.publishEvent(idle);
        awaitState(FingerprintState.States.READ);
        present(FINGER_AGAIN);
        assertEquals(activity.getString(R.string.fingerprint_not_found_error),
                await(AuthnticationScanResponseEvent.class).getMessage());
    }

    /** On the finger screen of a finger not enrolled yet: three presses, then the save on the server. */
    private void enrol(String minutiae) throws Exception {
        awaitState(FingerprintState.States.REGISTER);
        present(minutiae);
        SaveTemplateResponse saved = await(SaveTemplateResponse.class);
        assertTrue(saved.getResponse().isSuccess());
        lift();
        idleUntil(() -> activity.findViewById(R.id.success_layout).isShown());
    }

    /** From the idle screen: the admin PIN, the dashboard, User management, Alice Admin, then the finger's tile. */
    private void openFinger(FINGER_TYPE type) throws Exception {
        AdminScreens.adminPin(activity);
        AdminScreens.openItem(activity, AdminMenuItem.AdminMenuEnum.UserManagement);
        assertTrue(AdminScreens.clickText(main().getView(), "Alice Admin"));
        AdminScreens.idle(2);
        tile(type);
    }

    /** Touches the finger's tile on the user detail screen. */
    private void tile(FINGER_TYPE type) {
        assertTrue(String.valueOf(main()), main() instanceof UserDetailFragment);
        press(activity.getResources().getIdentifier(type.name().toLowerCase(), "id", activity.getPackageName()));
        assertTrue(String.valueOf(main()), main() instanceof RFScanFingerFragment);
    }

    /**
     * Back on the finger screen, then the wait for its stop, which is published from another thread: the recorder is the
     * last presenter, so the reader has queued its stop before the idle screen's read.
     */
    private void back() throws Exception {
        events.removeIf(StopFingerprintReadEvent.class::isInstance);
        press(R.id.back);
        await(StopFingerprintReadEvent.class);
    }

    /** Sign out on the user detail screen: the idle screen reads fingers again. */
    private void signOut() throws Exception {
        press(R.id.signout_layout);
        awaitState(FingerprintState.States.READ);
    }

    private Fragment main() {
        return AdminScreens.main(activity);
    }

    private void usb(String action) throws Exception {
        HostDevice.toManifestReceivers(activity, new Intent(action));
    }

    private boolean deletedOnServer(String credential) {
        boolean[] deleted = new boolean[1];
        server.change(data -> data.path("accounts").get(0).path("Credentials").forEach(cr ->
                deleted[0] |= credential.equals(cr.path("PersonCredentialId").asText()) && cr.path("IsDeleted").asBoolean()));
        return deleted[0];
    }

    private void press(int id) {
        View view = main().getView().findViewById(id);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void present(String minutiae) throws Exception {
        File next = new File(folder.getRoot(), "next");
        Files.write(next.toPath(), minutiae.getBytes());
        assertTrue(next.renameTo(finger));
    }

    private void lift() {
        assertTrue(finger.delete());
    }

    private void awaitState(FingerprintState.States state) throws Exception {
        idleUntil(() -> FingerprintState.getInstance().getCurrentState() == state);
    }

    private <T extends Event> T await(Class<T> type) throws Exception {
        idleUntil(() -> find(type) != null);
        T found = find(type);
        events.remove(found);
        return found;
    }

    private <T extends Event> T find(Class<T> type) {
        synchronized (events) {
            for (Event e : events) {
                if (type.isInstance(e)) {
                    return type.cast(e);
                }
            }
        }
        return null;
    }

    private static void idleUntil(BooleanSupplier condition) throws Exception {
        idleUntil(condition, 300);
    }

    private static void idleUntil(BooleanSupplier condition, int tries) throws Exception {
        for (int i = 0; i < tries && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Logs the device in and takes the seed account's people, as the periodic sync does. */
    private void syncPeople() throws Exception {
        HostDevice.syncPeople();
        idleUntil(() -> AppContext.getDatabaseLastUpdateDate("PERSON") != null);
    }

    @SuppressWarnings("unchecked")
    private void recordEvents() throws Exception {
        PresenterFactory.INSTANCE.publishEvent(new Event() {
        });
        Field presenters = PresenterFactory.class.getDeclaredField("presenters");
        presenters.setAccessible(true);
        ((List<BasePresenter>) presenters.get(PresenterFactory.INSTANCE)).add(new BasePresenter() {
            @Override
            public ArrayList<Class<? extends Event>> getEventSubscriptions() {
                ArrayList<Class<? extends Event>> subs = super.getEventSubscriptions();
                Collections.addAll(subs, SetPinEvent.class, AuthnticationScanResponseEvent.class, SaveTemplateResponse.class,
                        FingerprintsDeletedEvent.class, StopFingerprintReadEvent.class);
                return subs;
            }

            @Override
            public void handleEvents(Event event) {
                events.add(event);
            }

            @Override
            public Class<? extends BaseView> forView() {
                return null;
            }

            @Override
            public void addViewToPresenter(BaseView view) {
            }
        });
    }
}

package com.lanletro.empire;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.database.PersonCredentialDaoController;
import com.lanletro.empire.database.PersonDaoController;
import com.lanletro.empire.database.TemplateDaoController;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.events.AuthnticationScanResponseEvent;
import com.lanletro.empire.events.DeleteAllFingerprintsEvent;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.FingerprintsDeletedEvent;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.events.SaveTemplateResponse;
import com.lanletro.empire.events.SelectedFingerEvent;
import com.lanletro.empire.events.SetPinEvent;
import com.lanletro.empire.events.StopFingerprintReadEvent;
import com.lanletro.empire.fingerprint.FingerprintState;
import com.lanletro.empire.model.FINGER_TYPE;
import com.lanletro.empire.model.PunchSourceEnum;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.presenter.presenterimpl.FingerPrintReaderPresenter;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.RFScanFingerView;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 4 and 16 (enrol, test, replace, delete) and the delete-all chain, from the idle screen of a clock linked to the stand-in
 * server, with the stand-in sensor of stubs/biometric-sdk reading the finger from a file.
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
        syncPeople();
        recordEvents();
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
    public void enrolledFingerIdentifiesItsPersonOnTheIdleScreen() throws Exception {
        enrol(FINGER_TYPE.LEFT_INDEX, FINGER);
        String credential = TemplateDaoController.getInstance().getPersonForFidForLink("1");
        assertEquals("101", PersonCredentialDaoController.getInstance().getPersonIdFromCredential(credential));

        toIdleScreen();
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

    @Test
    public void aFingerIsReplacedThenDeleted() throws Exception {
        enrol(FINGER_TYPE.RIGHT_THUMB, FINGER);
        String template = TemplateDaoController.getInstance().getTemplatesByFid(1).getTemplate();
        // the next sync gives the new finger its server id, which replace and delete wait for
        HostDevice.syncCredentials(AppContext.getDatabaseLastUpdateDate("PERSON_CREDENTIAL"));
        idleUntil(() -> !TemplateDaoController.getInstance().getTemplatesByFid(1).getCredential_id().startsWith("-"));

        openRegistration(FINGER_TYPE.RIGHT_THUMB);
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

        openRegistration(FINGER_TYPE.RIGHT_THUMB);
        press(R.id.delete_fp);
        press(R.id.delete_fp_bt);
        idleUntil(() -> TemplateDaoController.getInstance().getTemplatesByFid(1) == null);
        assertEquals(2, PersonCredentialDaoController.getInstance().getCredentialsFromDb("101").size());
    }

    @Test
    public void deleteAllEmptiesTheSensorThenReportsIt() throws Exception {
        enrol(FINGER_TYPE.LEFT_THUMB, FINGER);
        DeleteAllFingerprintsEvent deleteAll = new DeleteAllFingerprintsEvent();
        deleteAll.setActivity(activity);
        PresenterFactory.INSTANCE.publishEvent(deleteAll);
        await(FingerprintsDeletedEvent.class);

        toIdleScreen();
        present(FINGER_AGAIN);
        assertEquals(activity.getString(R.string.fingerprint_not_found_error),
                await(AuthnticationScanResponseEvent.class).getMessage());
    }

    /** Opens the registration screen as the user detail screen does, scans three times, saves to the server. */
    private void enrol(FINGER_TYPE type, String minutiae) throws Exception {
        openRegistration(type);
        awaitState(FingerprintState.States.REGISTER);
        present(minutiae);
        SaveTemplateResponse saved = await(SaveTemplateResponse.class);
        assertTrue(saved.getResponse().isSuccess());
        lift();
        idleUntil(() -> activity.findViewById(R.id.success_layout).isShown());
    }

    /** As an administrator on the user detail screen: the admin session is on. */
    private void openRegistration(FINGER_TYPE type) throws Exception {
        activity.closeAllFragments();
        activity.setAdminSession(true);
        SelectedFingerEvent selected = new SelectedFingerEvent();
        selected.setSelectedFinger(type);
        selected.setPerson(PersonDaoController.getInstance().getPerson("101"));
        selected.setCredentials(PersonCredentialDaoController.getInstance().getCredentialsFromDb("101"));
        PresenterFactory.INSTANCE.publishEvent(selected);
        FragmentEvent show = new FragmentEvent();
        show.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(RFScanFingerView.class));
        show.setShow(true);
        show.setZone(Zone.Main);
        show.setAllowBack(true);
        show.setFragmentSize(activity.getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
        PresenterFactory.INSTANCE.publishEvent(show);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void toIdleScreen() throws Exception {
        activity.setAdminSession(false);
        activity.closeAllFragments();
        IdleScreenEvent idle = new IdleScreenEvent();
        idle.setShowTouchImage(true);
        PresenterFactory.INSTANCE.publishEvent(idle);
        shadowOf(Looper.getMainLooper()).idle();
        awaitState(FingerprintState.States.READ);
    }

    private void press(int id) {
        View view = activity.findViewById(id);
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

    private interface Condition {
        boolean met();
    }

    private static void idleUntil(Condition condition) throws Exception {
        for (int i = 0; i < 300 && !condition.met(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.met());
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
                        FingerprintsDeletedEvent.class);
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

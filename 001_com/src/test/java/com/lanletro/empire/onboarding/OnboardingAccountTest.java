package com.lanletro.empire.onboarding;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.Device;
import com.lanletro.empire.HostDevice;
import com.lanletro.empire.R;
import com.lanletro.empire.adapters.NewAccountPagerAdapter;
import com.lanletro.empire.database.AccountDaoController;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.database.PersonCredentialDaoController;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.preferences.SharedPrefManager;
import com.lanletro.empireserver.EmpireServer;
import com.lanletro.empireserver.LocalEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.lanletro.empire.onboarding.OnboardingScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account part of onboarding (existing account, sign-up, admin PINs) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class OnboardingAccountTest {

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

    /** Starts a tagged device that is not linked yet, its onboarding update done. */
    private static EmpireLanding tagged(String tag) {
        AppContext.setOnBoardingUpdateComplete(true);
        Device environment = new Device();
        environment.setUrl("https://clocka.example:");
        DeviceDaoController.getInstance().saveEnvironment(environment);
        DeviceDaoController.getInstance().saveDeviceTag(tag, "TC-100");
        return start();
    }

    /** From the start to the account setup choice. */
    private static EmpireLanding accountSetup(String tag) throws Exception {
        EmpireLanding activity = tagged(tag);
        awaitScreen(activity, "AccountAssociationFragment");
        click(main(activity).getView().findViewById(R.id.account_association));
        awaitScreen(activity, "AccountSetupFragment");
        return activity;
    }

    @Test
    public void existingAccountLinksTheDevice() throws Exception {
        View form = link(accountSetup("AC3E1001"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.account_confirmation_layout).getVisibility());
        assertTrue(texts(form), texts(form).contains("America/Chicago"));
        assertEquals("Back door", DeviceDaoController.getInstance().getDevice().getDeviceName());
    }

    @Test
    public void theSyncAfterTheLinkEndsInAccountLinkedThenTheAdminPin() throws Exception {
        final EmpireLanding activity = tagged("AC3E1001");
        awaitScreen(activity, "AccountAssociationFragment");
        cycle();
        awaitScreen(activity, "SyncFragment");
        await("the full sync", () -> AppContext.getDatabaseLastUpdateDate("PERSON_CREDENTIAL") != null);
        idle(1000);
        // a full sync reports no end; the next cycle, finding nothing changed, reports success
        assertEquals(View.GONE, main(activity).getView().findViewById(R.id.sync_success_layout).getVisibility());
        assertEquals(View.GONE, main(activity).getView().findViewById(R.id.sync_failure_layout).getVisibility());
        await("account linked", () -> {
            cycle(); // a cycle is skipped while the last one still runs
            return main(activity).getClass().getSimpleName().equals("AccountAssociationSuccessFragment");
        });
        assertTrue(texts(main(activity).getView()).contains("Acme Tools"));
        click(main(activity).getView().findViewById(R.id.button_layout));
        awaitScreen(activity, "CreatePinFragment");
    }

    @Test
    public void adminPinIsStoredThenMultipleFamiliesAreShown() throws Exception {
        HostDevice.link();
        SharedPrefManager.setBooleanPrefVal(AppContext.getAppContext(), "showSyncOnBoarding", false);
        Device device = DeviceDaoController.getInstance().getDevice();
        device.setOnBoardAdminPinSetup(true);
        DeviceDaoController.getInstance().updateEnvironment(device);
        final EmpireLanding activity = start();
        awaitScreen(activity, "CreatePinFragment");
        awaitLogin();
        View pin = main(activity).getView();
        touch(pin.findViewById(R.id.create_pin_button_layout));
        keys(pin, "24680");
        touch(pin.findViewById(R.id.button_layout));
        await("the stored admin PIN", () -> "24680".equals(DeviceDaoController.getInstance().getDevice().getAdminPin()));
        continueOnceShown(pin);
        awaitScreen(activity, "MultipleClockFamiliesFragment");
    }

    @Test
    public void defaultSuperAdminPinLeadsToAnEightDigitPin() throws Exception {
        HostDevice.link();
        AppContext.saveDatabaseLastUpdateDate("PERSON");
        final EmpireLanding activity = start();
        touch(activity.findViewById(R.id.empire_layout));
        View pad = activity.findViewById(R.id.pin_punch_layout);
        keys(pad, "31468912");
        touch(pad.findViewById(R.id.button_layout));
        awaitScreen(activity, "CreatePinFragment");
        awaitLogin();
        View pin = main(activity).getView();
        touch(pin.findViewById(R.id.create_pin_button_layout));
        keys(pin, "13579");
        touch(pin.findViewById(R.id.button_layout));
        assertTrue(texts(pin), texts(pin).contains(activity.getString(R.string.create_pin_error_8_digits)));
        keys(pin, "13579135");
        touch(pin.findViewById(R.id.button_layout));
        await("the stored super-admin PIN", () -> "13579135".equals(DeviceDaoController.getInstance().getDevice().getSuperAdminPin()));
        continueOnceShown(pin);
        awaitScreen(activity, "QCMenuFragment");
    }

    @Test
    public void signUpWalksToTheNewAccountThenItsAdminPin() throws Exception {
        final EmpireLanding activity = signUp("AC3E3001");
        firstTimeClock(activity);
        next(activity, 2);
        View p = next(activity, 3);
        fill(p, "ADMIN_FIRST_NAME", "Rita");
        fill(p, "ADMIN_LAST_NAME", "Bolt");
        fill(p, "ADMIN_EMAIL", "rita@bolt.test");
        fill(p, "ADMIN_WORK_PHONE", "2126647665");
        pick(p, "ADMIN_TIME_ZONE", 1);
        fill(p, "USERNAME", "ritabolt");
        fill(p, "PASSWORD", "Secret#123");
        fill(p, "CONFIRM_PASSWORD", "Secret#123");
        next(activity, 4);
        p = next(activity, 5);
        shadowOf((ListView) p.findViewWithTag("PLAN_LIST")).performItemClick(0);
        p = next(activity, 6);
        fill(p, "BILLING_USER_FIRST_NAME", "Rita");
        fill(p, "BILLING_USER_LAST_NAME", "Bolt");
        fill(p, "BILLING_USER_EMAIL", "rita@bolt.test");
        fill(p, "BILLING_USER_PHONE", "2126647665");
        p = next(activity, 7);
        fill(p, "BILLING_ADDRESS", "1 Main Street");
        fill(p, "BILLING_CITY", "Austin");
        pick(p, "BILLING_STATE", 2);
        fill(p, "BILLING_ZIP", "73301");
        p = next(activity, 8);
        fill(p, "CREDIT_CARD_NAME", "Rita Bolt");
        fill(p, "CREDIT_CARD_NUMBER", "4111111111111111");
        pick(p, "CREDIT_CARD_EXPIRY_MONTH", 2);
        pick(p, "CREDIT_CARD_EXPIRY_YEAR", 3);
        fill(p, "CREDIT_CARD_CVV", "123");
        next(activity, -1);
        awaitScreen(activity, "NewAccountReviewFragment");
        final View review = main(activity).getView();
        ((CheckBox) review.findViewById(R.id.terms_and_condition_checkbox)).setChecked(true);
        click(review.findViewById(R.id.button_layout));
        // the stand-in's billing declines until it is paid
        await("the declined charge", () -> activity.getString(R.string.try_again).equals(text(review, R.id.textButton)));
        assertFalse(DeviceDaoController.getInstance().checkIfAccountIsLinked());
        server.billing().setPaid(true);
        click(review.findViewById(R.id.button_layout));
        await("the new account", () -> activity.getString(R.string.letsgo).equals(text(review, R.id.textButton)));
        assertTrue(DeviceDaoController.getInstance().checkIfAccountIsLinked());
        click(review.findViewById(R.id.button_layout));
        awaitScreen(activity, "CreateAdminPinFragment");
        // no sync cycle before the PIN: the screen logs the device in itself
        final View pin = main(activity).getView();
        type(pin, R.id.username, "ritabolt");
        type(pin, R.id.password, "Secret#124");
        touch(pin.findViewById(R.id.nextButtonLayout));
        await("the login error", () -> activity.getString(R.string.login_error).equals(text(pin, R.id.sub_title)));
        type(pin, R.id.password, "Secret#123");
        touch(pin.findViewById(R.id.nextButtonLayout));
        await("the PIN pad", () -> pin.findViewById(R.id.pin_layout).isShown());
        keys(pin, "2468");
        touch(pin.findViewById(R.id.button_layout));
        assertEquals(activity.getString(R.string.confirm_add_admin_pin), text(pin, R.id.pin));
        keys(pin, "1357");
        touch(pin.findViewById(R.id.button_layout));
        assertEquals(activity.getString(R.string.add_admin_pin_error), text(pin, R.id.pin));
        keys(pin, "2468");
        touch(pin.findViewById(R.id.button_layout));
        await("the idle screen", () -> !pin.isShown());
        // the next sync brings the administrator and the PIN to the device
        cycle();
        await("the synced PIN", () -> PersonCredentialDaoController.getInstance().getPersonIdFromPin("2468") != null);
        touch(activity.findViewById(R.id.empire_layout));
        View pad = activity.findViewById(R.id.pin_punch_layout);
        keys(pad, "2468");
        touch(pad.findViewById(R.id.button_layout));
        awaitScreen(activity, "AdminMenuDashboardFragment");
    }

    @Test
    public void signUpPagesShowTheirMistakes() throws Exception {
        final EmpireLanding activity = signUp("AC3E1001");
        View p = page(activity);
        fill(p, "COMPANY_NAME", "Acme Again");
        fill(p, "COMPANY_URL", "acmetools");
        next(activity, 0);
        assertEquals(activity.getString(R.string.string_invalid_error, "Dealer ID"), subHeader(activity));
        fill(p, "DEALER_ID", "D1001");
        next(activity, 0);
        await("the server's answer", () -> subHeader(activity).equals("This site name is already in use"));
        fill(p, "COMPANY_URL", "acmeagain");
        p = next(activity, 1);
        fill(p, "TIME_CLOCK_NAME", "Gate");
        pick(p, "TIME_ZONE", 1);
        click(p.findViewWithTag("BUTTON_LAYOUT"));
        await("the server's answer", () -> subHeader(activity).equals("This time clock is already assigned"));
    }

    /**
     * Waits for this start's device login (the screen's resume starts it on another thread): the PIN
     * calls carry its token, and until it comes they carry none or the last test's, and get a 401.
     */
    private static void awaitLogin() throws Exception {
        await("the device login", () -> AccountDaoController.getInstance().getAccountInfo().getAccount_id() != null);
    }

    @Test
    public void aSavedTimeClockOpensForEditingWithItsTimeZone() throws Exception {
        final EmpireLanding activity = signUp("AC3E3001");
        View p = firstTimeClock(activity);
        String zone = ((TextView) p.findViewWithTag("TIME_ZONE")).getText().toString();
        ListView clocks = (ListView) next(activity, 2).findViewWithTag("TIME_CLOCKS_LIST");
        clocks.getAdapter().getView(0, null, clocks).findViewById(R.id.text2).performClick();
        await("the time clock's page", () -> ((ViewPager) main(activity).getView().findViewById(R.id.view_pager)).getCurrentItem() == 1);
        assertEquals(zone, ((TextView) page(activity).findViewWithTag("TIME_ZONE")).getText().toString());
    }

    /** A tagged device from the start to the first sign-up page. */
    private static EmpireLanding signUp(String tag) throws Exception {
        EmpireLanding activity = accountSetup(tag);
        touch(main(activity).getView().findViewById(R.id.new_account_Choice));
        awaitScreen(activity, "NewAccountSignUpFragment");
        return activity;
    }

    /** Fills the company page, then names the first time clock and picks its time zone; its page is returned. */
    private static View firstTimeClock(EmpireLanding activity) throws Exception {
        View p = page(activity);
        fill(p, "DEALER_ID", "D1001");
        fill(p, "COMPANY_NAME", "Bolt Works");
        fill(p, "COMPANY_URL", "boltworks");
        p = next(activity, 1);
        fill(p, "TIME_CLOCK_NAME", "Gate");
        pick(p, "TIME_ZONE", 1);
        return p;
    }

    private static String subHeader(EmpireLanding activity) {
        return text(main(activity).getView(), R.id.subHeader);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View page(EmpireLanding activity) {
        ViewPager pager = main(activity).getView().findViewById(R.id.view_pager);
        return ((NewAccountPagerAdapter) pager.getAdapter()).getPages().get(pager.getCurrentItem());
    }

    private static void fill(View page, String tag, String text) {
        ((TextView) page.findViewWithTag(tag)).setText(text);
    }

    /** Opens the picker of the field, once its list has come, and takes the item. */
    private static void pick(final View page, final String tag, int item) throws Exception {
        final PopupWindow[] popup = {latestPopup(), null};
        await(tag + " list", () -> {
            click(page.findViewWithTag(tag));
            return (popup[1] = latestPopup()) != popup[0];
        });
        shadowOf((ListView) popup[1].getContentView().findViewById(R.id.drop_down_list)).performItemClick(item);
        idle(500);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Presses the page's Next and waits for the pager to show that page; returns it. */
    private static View next(final EmpireLanding activity, final int page) throws Exception {
        View p = page(activity);
        View button = p.findViewWithTag("BUTTON_LAYOUT");
        click(button != null ? button : p.findViewWithTag("COMPANY_DETAILS_BUTTON_LAYOUT"));
        if (page >= 0) {
            await("page " + page, () -> ((ViewPager) main(activity).getView().findViewById(R.id.view_pager)).getCurrentItem() == page);
        }
        return page < 0 ? null : page(activity);
    }

    /** Presses Continue once the pad's button has turned into it (the success is shown on the main thread after the PIN is stored). */
    private static void continueOnceShown(View pin) throws Exception {
        View button = pin.findViewById(R.id.create_pin_button_layout);
        await("Continue", () -> "continueText".equals(button.getTag()));
        touch(button);
    }

    /** One cycle of the sync service, as the app's alarm starts it. */
    private static void cycle() {
        HostDevice.syncCycle();
        idle(1000);
    }

    /** Links the device to the seed account on the existing-account screen; returns that screen. */
    private static View link(final EmpireLanding activity) throws Exception {
        touch(main(activity).getView().findViewById(R.id.existing_account_choice));
        awaitScreen(activity, "ExistingAccountSetupFragment");
        final View form = main(activity).getView();
        // Go with the site name empty: its error, and no spinner left over the form
        touch(form.findViewById(R.id.textButton));
        assertEquals(View.VISIBLE, form.findViewById(R.id.account_id_error).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressLayout).getVisibility());
        type(form, R.id.account_id, "acmetools");
        type(form, R.id.device_id, "AC3E1001");
        type(form, R.id.time_clock_name, "Back door");
        final PopupWindow[] popup = {null};
        await("the time zone list", () -> {
            tap(activity, form.findViewById(R.id.time_clock_timezone));
            return (popup[0] = latestPopup()) != null;
        });
        shadowOf((ListView) popup[0].getContentView().findViewById(R.id.drop_down_list)).performItemClick(1);
        idle(500);
        touch(form.findViewById(R.id.textButton));
        await("the link", () -> DeviceDaoController.getInstance().checkIfAccountIsLinked());
        return form;
    }

    /** Touches the middle of the view through the window, as a finger does: a view on top of it takes the touch. */
    private static void tap(EmpireLanding activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        idle(500);
    }

    static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }
}

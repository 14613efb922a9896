package com.lanletro.empire;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;

import com.lanletro.empire.database.AccountDaoController;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.events.GetAllCredentialsEvent;
import com.lanletro.empire.events.GetAllPersonsEvent;
import com.lanletro.empire.events.LoginUserEvent;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.services.SyncDatabaseService;
import com.lanletro.empire.utils.FingerprintRegistrationProcess;
import com.lanletro.empire.webservices.models.GetAllCredentialsForDeviceBody;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The part of the device that Android itself plays and Robolectric leaves out: the sticky battery
 * state a real clock always has, and a fresh process. Robolectric makes a new application and
 * database for each test but keeps static fields, so the app's process-wide singletons (the table
 * controllers and the presenters) are dropped first.
 */
public final class HostDevice {

    private HostDevice() {
    }

    public static void boot() throws Exception {
        // the folder of the app's own classes: the test classes have a database package too
        File controllers = new File(DeviceDaoController.class.getResource("DeviceDaoController.class").toURI()).getParentFile();
        for (String name : controllers.list()) {
            if (name.endsWith(".class") && !name.contains("$")) {
                dropSingleton(Class.forName("com.lanletro.empire.database." + name.replace(".class", "")), null);
            }
        }
        dropSingleton(PresenterFactory.class, PresenterFactory.INSTANCE);
        dropSingleton(FingerprintRegistrationProcess.class, null); // an admin session's flag, which holds back the sync's login
        battery(BatteryManager.BATTERY_PLUGGED_AC);
    }

    /** The battery at 80 %, on the charger given (0 for none), as the sticky state Android keeps. */
    public static void battery(int plugged) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }

    /**
     * Sets the device up as onboarding leaves it, linked to the stand-in server's seed account:
     * Citadel URL, tag AC3E1001 (model TC-100), device id 1001, site acmetools.
     */
    public static void link() {
        Device environment = new Device();
        environment.setUrl("https://clocka.example:");
        DeviceDaoController.getInstance().saveEnvironment(environment);
        DeviceDaoController.getInstance().saveDeviceTag("AC3E1001", "TC-100");
        DeviceDaoController.getInstance().saveDeviceId("1001", true);
        AccountDaoController.getInstance().saveSiteName("acmetools", "Acme Tools");
    }

    /** Logs the linked device in and asks for the seed account's people and their credentials, as the periodic sync does. */
    public static void syncPeople() {
        LoginUserEvent login = new LoginUserEvent();
        login.setLoginBy(LoginUserEvent.LoginType.siteName);
        login.setSitename("acmetools");
        login.setDeviceId("1001");
        login.setDeviceTag("AC3E1001");
        PresenterFactory.INSTANCE.publishEvent(login);
        GetAllPersonsEvent persons = new GetAllPersonsEvent();
        persons.setActive(true);
        PresenterFactory.INSTANCE.publishEvent(persons);
        syncCredentials(null);
    }

    /** Asks for the credentials changed after the date (all of them for null). */
    public static void syncCredentials(String since) {
        GetAllCredentialsForDeviceBody body = new GetAllCredentialsForDeviceBody();
        body.setDeviceModelName("TC-100");
        body.setModifiedAfterDate(since);
        body.setPageSize(150);
        body.setUsePaging(true);
        GetAllCredentialsEvent credentials = new GetAllCredentialsEvent();
        credentials.setCredentialsForDeviceBody(body);
        PresenterFactory.INSTANCE.publishEvent(credentials);
    }

    /** One cycle of the app's sync service, as its alarm starts it. */
    public static void syncCycle() {
        Intent sync = new Intent(RuntimeEnvironment.getApplication(), SyncDatabaseService.class);
        Robolectric.buildIntentService(SyncDatabaseService.class, sync).create().get().onHandleIntent(sync);
    }

    /** Hands the intent to the manifest's receivers, as Android does (Robolectric delivers to registered ones only). */
    public static void toManifestReceivers(Context context, Intent intent) throws Exception {
        for (ResolveInfo declared : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(declared.activityInfo.name).newInstance()).onReceive(context, intent);
        }
    }

    /** Clears the class's own instance (static) or, for an enum, the state its instance holds. */
    private static void dropSingleton(Class<?> type, Object owner) throws IllegalAccessException {
        for (Field field : type.getDeclaredFields()) {
            boolean isStatic = Modifier.isStatic(field.getModifiers());
            if (owner == null ? isStatic && field.getType() == type
                    : !isStatic && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(isStatic ? null : owner, null);
            }
        }
    }
}

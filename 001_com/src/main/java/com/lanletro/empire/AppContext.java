package com.lanletro.empire;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.lanletro.empire.events.SyncUserDataEvent;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.services.SyncDatabaseService;
import com.lanletro.empire.utils.SimpleIME;
import com.lanletro.empire.views.BaseView;

import de.greenrobot.dao.AbstractDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The application: opens the database once and holds the app-wide sync state. The last-update
 * stamps and the onboarding-update flag are kept in shared preferences so they survive a restart.
 */
public class AppContext extends Application {

    private static final String DATABASE_NAME = "empire-db";
    private static final String PREFS = "AppContext";
    private static final String ONBOARDING_UPDATE_COMPLETE = "OnBoardingUpdateComplete";
    private static final String TAG = "AppContext";
    /** How often the sync service runs a cycle. */
    private static final long SYNC_PERIOD = 60 * 1000;

    public static HttpLoggingInterceptor logging = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
    public static boolean restart;
    public static Class<? extends BaseView> backFragment;

    private static AppContext instance;
    private static volatile boolean pauseSync;
    private static volatile long counter;

    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        runService();
    }

    public static AppContext getApplication() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DATABASE_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return daoSession;
    }

    /** Empties every table; the session and its controllers stay usable. */
    public void deleteAllDatabase() {
        for (AbstractDao<?, ?> dao : getDaoSession().getAllDaos()) {
            dao.deleteAll();
        }
    }

    /** Empties every table but the device's. */
    public void deleteAllDatabaseExceptDevice() {
        for (AbstractDao<?, ?> dao : getDaoSession().getAllDaos()) {
            if (!(dao instanceof DeviceDao)) {
                dao.deleteAll();
            }
        }
    }

    private static SharedPreferences prefs() {
        return instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The UTC time of the table's last sync, or null when it was never synced. */
    public static String getDatabaseLastUpdateDate(String table) {
        return prefs().getString(table, null);
    }

    /** Stamps the table as synced now (UTC) and returns the stamp. */
    public static String saveDatabaseLastUpdateDate(String table) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String now = format.format(new Date());
        prefs().edit().putString(table, now).commit();
        return now;
    }

    public static void resetDatabaseLastUpdateDate(String table) {
        prefs().edit().remove(table).commit();
    }

    public static boolean isOnBoardingUpdateComplete() {
        return prefs().getBoolean(ONBOARDING_UPDATE_COMPLETE, false);
    }

    public static void setOnBoardingUpdateComplete(boolean complete) {
        prefs().edit().putBoolean(ONBOARDING_UPDATE_COMPLETE, complete).commit();
    }

    public static boolean getPauseSync() {
        return pauseSync;
    }

    public static void setPauseSync(boolean pause) {
        pauseSync = pause;
    }

    public static long getCounter() {
        return counter;
    }

    public static void setCounter(long value) {
        counter = value;
    }

    /**
     * A user sync starts with (true, true) and ends with (false, true) on success or
     * (false, false) on failure; the sync screen shows the outcome.
     */
    public static void setUserSyncInProgress(boolean inProgress, boolean success) {
        PresenterFactory.INSTANCE.publishEvent(new SyncUserDataEvent(inProgress, success));
    }

    /**
     * Makes the app's own keyboard the device's input method.
     */
    public void setCustomKeyboard() {
        String keyboard = new ComponentName(this, SimpleIME.class).flattenToShortString();
        try {
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, keyboard);
            Settings.Secure.putString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, keyboard);
        } catch (SecurityException e) {
            Log.w(TAG, "setCustomKeyboard: no permission to change the input method");
        }
    }

    /**
     * Starts a sync cycle now and (re)schedules the next ones every SYNC_PERIOD.
     */
    public void runService() {
        Intent sync = new Intent(this, SyncDatabaseService.class);
        startService(sync);
        PendingIntent next = PendingIntent.getService(this, 0, sync,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + SYNC_PERIOD, SYNC_PERIOD, next);
    }

    public static String getVersion() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}

/*
 * IntentService where each handled intent starts one background pass that publishes connectivity,
 * login-by-site-name, network, battery and account-association events through PresenterFactory.
 * Passes share static state: isTimerRunning marks a pass in progress, counter mirrors the skip
 * count kept in AppContext, and nu holds the NetworkUtilities used by the network checks.
 * onHandleIntent must build goToLoginActivity before calling run(), because the background task
 * reads that field. The finally block of each pass clears the running flag, and on the "zk"
 * manufacturer it asks the application to run its service again.
 */
package com.lanletro.empire.services;

import android.app.IntentService;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.Device;
import com.lanletro.empire.database.AccountDaoController;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.events.AccountAssociationSuccessEvent;
import com.lanletro.empire.events.CheckConnectivityEvent;
import com.lanletro.empire.events.EthernetStatusEvent;
import com.lanletro.empire.events.LoginUserEvent;
import com.lanletro.empire.events.NetworkErrorEvent;
import com.lanletro.empire.events.NetworkStatusEvent;
import com.lanletro.empire.events.PowerConnectionEvent;
import com.lanletro.empire.executor.ThreadPerTaskExecutor;
import com.lanletro.empire.models.NetworkStatus;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.presenterimpl.WebServicePresenter;
import com.lanletro.empire.utils.AppUtils;
import com.lanletro.empire.utils.Constants;
import com.lanletro.empire.utils.FingerprintRegistrationProcess;
import com.lanletro.empire.utils.NetworkUtilities;

import io.sentry.Sentry;

public class SyncDatabaseService extends IntentService {

    private static final String TAG = "SyncDatabaseService";
    /**
     * Not read.
     */
    private static final long NOTIFY_INTERVAL = 10 * 1000; // 10 seconds
    /**
     * Local copy of the skip count. It is reloaded from AppContext at the start of every pass and
     * written back on each skip.
     */
    private static long counter = 0;
    private static final Object lockobject = new Object();

    /**
     * Static, so it holds across service instances for the life of the process. It is set true
     * when a pass starts and false in that pass's finally block.
     */
    private static boolean isTimerRunning = false;

    private static boolean startup = true;
    /**
     * Created lazily by runNetworkStatus and shared by every pass. onDestroy unregisters and
     * clears it, so a later pass builds a new one.
     */
    private static NetworkUtilities nu = null;

    /**
     * Created when the service object is constructed. Services are built on the main thread, so
     * posted runnables run on the main looper.
     */
    Handler networkhandler = new Handler();

    /**
     * Android instantiates the service through this no-argument constructor. "Sync" names the
     * IntentService worker thread.
     */
    public SyncDatabaseService() {
        super("Sync");

    }

    public SyncDatabaseService(String name) {
        super(name);
    }

    @Override
    public void onDestroy() {
        // A failure to unregister is sent to Sentry instead of thrown, so super.onDestroy still
        // runs and nu is still cleared.
        if(nu!=null){
            try {
                nu.unregisterReceiver();
            }catch (Exception e){
                Sentry.capture("sync database service onDestroy "+e);
            }
            nu = null;
        }
        super.onDestroy();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Rebuilt for every intent before run(). NEW_TASK is needed to start an activity from a
        // service context, and the isCrashed extra tells the landing screen why it was opened.
        goToLoginActivity = new Intent(AppContext.getAppContext(), EmpireLanding.class);
        goToLoginActivity.putExtra("isCrashed", true);
        goToLoginActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        run();
    }

    private Intent goToLoginActivity;


    /**
     * show account association is success
     */
    private static void showAccountAssociationSuccess() {
        Log.d(TAG, "showAccountAssociationSuccess");
        AccountAssociationSuccessEvent event = new AccountAssociationSuccessEvent();
        PresenterFactory.INSTANCE.publishEvent(event);

    }

    /**
     * Only Ethernet and Wi-Fi publish network events. Any other type skips straight to the battery
     * check, which always publishes.
     */
    private static void runNetworkStatus(){
        if(nu==null) {
            nu = new NetworkUtilities(AppContext.getAppContext());
        }

        final int networkType = NetworkUtilities.getNetworkType();
        if (networkType==ConnectivityManager.TYPE_ETHERNET) {
            Log.d(TAG, "runNetworkStatus networkType: TYPE_ETHERNET");

            setNetworkEthernet(networkType, nu);

        }else if (networkType == ConnectivityManager.TYPE_WIFI) {
            Log.d(TAG, "runNetworkStatus networkType: TYPE_WIFI");
            setWifiNetwork(networkType, nu);
        }
        checkBatteryStatus();
    }

    /**
     * getNetworkStatus is called first and its result is ignored. The status itself comes from the
     * static checkConnection. NetworkErrorEvent is published only when the status is not
     * CONNECTED, while NetworkStatusEvent is published every time.
     */
    private static void setWifiNetwork(int networkType, NetworkUtilities nu) {
        nu.getNetworkStatus();

        final Constants.CONNECTIVITY_STATUS connectionStatus = NetworkUtilities.checkConnection();
        if (!connectionStatus.equals(Constants.CONNECTIVITY_STATUS.CONNECTED)) {
            Log.d(TAG, "runNetworkStatus connection status: NOT CONNECTED");

            NetworkErrorEvent networkErrorEvent = new NetworkErrorEvent();
            networkErrorEvent.setConnectivity_status(connectionStatus);
            PresenterFactory.INSTANCE.publishEvent(networkErrorEvent);
        }else{
            Log.d(TAG, "WIFI CONNECTED");
        }
        NetworkStatus networkStatus = new NetworkStatus();
        networkStatus.setNetworkType(networkType);
        networkStatus.setStatus(connectionStatus);
        Log.d(TAG, "runNetworkStatus networkType: TYPE_WIFI");

        NetworkStatusEvent networkStatusEvent = new NetworkStatusEvent();
        networkStatusEvent.setNetworkStatus(networkStatus);
        PresenterFactory.INSTANCE.publishEvent(networkStatusEvent);
    }

    /**
     * Same order as the Wi-Fi path, but every call reports through an EthernetStatusEvent carrying
     * both the status and the network type.
     */
    private static void setNetworkEthernet(int networkType,  NetworkUtilities nu) {
        nu.getNetworkStatus();
        final Constants.CONNECTIVITY_STATUS connectionStatus = NetworkUtilities.checkConnection();
        if (!connectionStatus.equals(Constants.CONNECTIVITY_STATUS.CONNECTED)) {
            Log.d(TAG, "runNetworkStatus connection status: NOT CONNECTED");

            NetworkErrorEvent networkErrorEvent = new NetworkErrorEvent();
            networkErrorEvent.setConnectivity_status(connectionStatus);
            PresenterFactory.INSTANCE.publishEvent(networkErrorEvent);
        }else{
            Log.d(TAG, "ETHERNET CONNECTED");
        }

        EthernetStatusEvent ethernetStatusEvent = new EthernetStatusEvent();
        ethernetStatusEvent.setEthernetStatus(connectionStatus);
        ethernetStatusEvent.setNetworkType(networkType);
        PresenterFactory.INSTANCE.publishEvent(ethernetStatusEvent);
    }

    /**
     * Builds the same PowerConnectionEvent as the inline block in run(). A pass that reaches the
     * posted network check therefore publishes battery state twice.
     */
    private static void checkBatteryStatus() {
        boolean plugged = AppUtils.isConnected(AppContext.getAppContext());

        float batteryLevel = AppUtils.getBatteryLevel(AppContext.getAppContext());
        boolean batteryExists = AppUtils.batteryExists(AppContext.getAppContext());

        Log.d(TAG, "checkBatteryStatus " + batteryLevel);

        PowerConnectionEvent powerConnectionEvent = new PowerConnectionEvent();
        powerConnectionEvent.setIsCharging(plugged);
        powerConnectionEvent.setBatteryLevel(batteryLevel);
        powerConnectionEvent.setBatteryPresent(batteryExists);
        PresenterFactory.INSTANCE.publishEvent(powerConnectionEvent);

    }

    /**
     * Returns at once; the pass runs on the thread that ThreadPerTaskExecutor provides, not on the
     * IntentService worker.
     */
    public void run() {
        ThreadPerTaskExecutor threadPerTaskExecutor = new ThreadPerTaskExecutor();
        threadPerTaskExecutor.execute(new Runnable() {
            public void run() {

                // When AppContext.restart is set, the landing activity is opened, and the pass
                // still continues below.
                if(AppContext.restart){
                    startActivity(goToLoginActivity);
                }

                counter = AppContext.getCounter();
                Log.d(TAG, "counter before:" + counter + "isTimerRunning:" + isTimerRunning);

                // A call proceeds when no pass is marked running, or when six calls have already
                // been skipped. Example: with the flag stuck true, skips raise the counter
                // 0→1…5→6, and the seventh call reads 6 and runs anyway.
                if (!isTimerRunning || counter >= 6) {

                    // Both copies are reset so the skip count starts again from zero.
                    AppContext.setCounter(0);
                    counter = 0;
                    Log.e(TAG, "isTimerRunning = true");
                    try {
                        SyncDatabaseService.isTimerRunning = true;
                        Log.e(TAG, "Timer started run()");
                        Log.e(TAG, "counter: " + counter);

                        Log.e(TAG, "before check: " + counter);
                        CheckConnectivityEvent checkConnectivityEvent = new CheckConnectivityEvent();
                        PresenterFactory.INSTANCE.publishEvent(checkConnectivityEvent);
                        Log.e(TAG, "after check: " + counter);

                        startup = false;

                        // The site-name login is attempted only when the server is not in error
                        // and sync is not paused in AppContext.
                        if(!NetworkUtilities.isServerError() && !AppContext.getPauseSync()) {

                            if (DeviceDaoController.getInstance().checkIfAccountIsLinked()) {

                                Log.e(TAG,  "login in service");

                                Device device = DeviceDaoController.getInstance().getDevice();
                                LoginUserEvent loginUserEvent;
                                // Login needs a stored device with an id. While fingerprint
                                // registration is in progress, the login is deferred to a later
                                // pass.
                                if (device != null && device.getDeviceId() != null) {
                                    if(!FingerprintRegistrationProcess.getInstance().isRegistrationInProgress()) {
                                        // The user sync is flagged as in progress before the login
                                        // event is published.
                                        AppContext.setUserSyncInProgress(true, true);
                                        loginUserEvent = new LoginUserEvent();
                                        loginUserEvent.setLoginBySiteName(true);
                                        loginUserEvent.setLoginBy(LoginUserEvent.LoginType.siteName);
                                        loginUserEvent.setSitename(AccountDaoController.getInstance().getSiteName());
                                        loginUserEvent.setDeviceId(device.getDeviceId());
                                        loginUserEvent.setDeviceTag(device.getTag());
                                        PresenterFactory.INSTANCE.publishEvent(loginUserEvent);
                                        Log.e(TAG, "is linked service, login ");
                                    }else{
                                        Log.d(TAG, "fingerprint registration in progress");
                                    }
                                } else {

                                    // The account is linked but there is no device id, so the
                                    // stored last-update dates for PERSON and PERSON_CREDENTIAL
                                    // are reset instead of logging in.
                                    Log.e(TAG, "else 1inked service");
                                    AppContext.resetDatabaseLastUpdateDate("PERSON");
                                    AppContext.resetDatabaseLastUpdateDate("PERSON_CREDENTIAL");
                                }
                            }
                        }else {
                            Log.d(TAG, "Check connectivity failed, is Server Error");
                        }

                        // Network checks run on the handler's looper and are not awaited. The
                        // finally block can therefore clear isTimerRunning before the network
                        // events are published.
                        networkhandler.post(new Runnable() {
                            public void run() {
                                runNetworkStatus();
                            }
                        });
                        Log.d(TAG, "run network status");

                        boolean plugged = AppUtils.isConnected(AppContext.getAppContext());
                        float batteryLevel = AppUtils.getBatteryLevel(AppContext.getAppContext());
                        boolean batteryExists = AppUtils.batteryExists(AppContext.getAppContext());

                        Log.d(TAG, "plugged: " + plugged);
                        Log.d(TAG, "batteryLevel: " + batteryLevel);
                        Log.d(TAG,  "batteryExists " + batteryExists);
                        PowerConnectionEvent powerConnectionEvent = new PowerConnectionEvent();
                        powerConnectionEvent.setIsCharging(plugged);
                        powerConnectionEvent.setBatteryLevel(batteryLevel);
                        powerConnectionEvent.setBatteryPresent(batteryExists);
                        PresenterFactory.INSTANCE.publishEvent(powerConnectionEvent);



                        // The association-success event fires once. It needs the check-device flag
                        // set, AppUtils.isLink false and a linked account, and clearing the flag
                        // afterwards stops later passes from repeating it.
                        if (!AppUtils.isLink() && WebServicePresenter.isCheckDeviceInitialized()  ) {
                            Log.d(TAG, "isCheckDeviceInitilaized : " + WebServicePresenter.isCheckDeviceInitialized());
                            if (DeviceDaoController.getInstance().checkIfAccountIsLinked()) {
                                showAccountAssociationSuccess();
                                WebServicePresenter.setCheckDeviceInitialized(false);
                            } else {
                                Log.d(TAG, "not linked yet");
                            }
                        } else {
                            Log.d(TAG, "isCheckDeviceInitialized : " + WebServicePresenter.isCheckDeviceInitialized());
                        }



                    } catch (Exception e) {
                        // Any exception ends the pass's remaining steps without being rethrown.
                        // The finally block below still runs.
                        e.printStackTrace();
                        Log.d(TAG, e.toString());

                    } finally {
                        Log.d(TAG, "Timer scheduled to run");
                        // Clearing the flag lets the next call start a fresh pass.
                        isTimerRunning = false;
                        // On the "zk" manufacturer, the application context is cast to AppContext
                        // and asked to run its service again. This chains passes without waiting
                        // for an outside start.
                        if (AppContext.getManufacturer().equals("zk")) {
                            ((AppContext) AppContext.getAppContext()).runService();
                        }
                    }
                } else {
                    // A pass is already marked running, so this call only records the skip, both
                    // locally and in AppContext.
                    counter++;
                    AppContext.setCounter(counter);
                }
            }
        });
    }
}

package com.lanletro.empire.presenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.models.NetworkStatus;
import com.lanletro.empire.preferences.SharedPrefManager;
import com.lanletro.empire.utils.NetworkUtilities;
import com.lanletro.empire.views.BaseView;

import java.util.ArrayList;

/**
 * Base of every presenter. PresenterFactory creates one instance of each presenter, hands it the
 * events it subscribes to and binds the view whose interface forView() names; run() follows each
 * bind on the UI thread.
 */
public abstract class BasePresenter implements Runnable {

    private static final String TAG = "BasePresenter";

    /**
     * The view interface this presenter drives, or null for a presenter with no view.
     */
    public abstract Class<? extends BaseView> forView();

    public abstract void addViewToPresenter(BaseView view);

    /**
     * A fresh list on every call, so subclasses can add their own events to it.
     */
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        return new ArrayList<>();
    }

    public void handleEvents(Event event) {
    }

    @Override
    public void run() {
    }

    /**
     * Whether the sync screen is still to be shown during onboarding.
     */
    protected boolean showSync() {
        return SharedPrefManager.getBooleanPrefVal(AppContext.getAppContext(), "showSyncOnBoarding");
    }

    /**
     * The installed app's version code, compared with the one the update service offers.
     */
    protected int getVersionCode() {
        Context context = AppContext.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getVersionCode", e);
            return 0;
        }
    }

    /**
     * The connection state and network type as they stand now.
     */
    protected NetworkStatus getNetworkStatusDetail(NetworkUtilities nu) {
        nu.getNetworkStatus();
        NetworkStatus networkStatus = new NetworkStatus();
        networkStatus.setNetworkType(NetworkUtilities.getNetworkType());
        networkStatus.setStatus(NetworkUtilities.checkConnection());
        return networkStatus;
    }
}

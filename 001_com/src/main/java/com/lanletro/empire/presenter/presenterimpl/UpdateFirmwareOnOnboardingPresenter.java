/*
 * Runs the firmware check on the onboarding update screen. checkForUpdates shows progress and
 * publishes an update request tagged with this view. The outcome arrives as a
 * WebServiceVersionResponse. Its version code is compared with the current one, and the view then
 * shows an update offer, a no-update message or an error. The handler also reports the installed
 * version, clears a stored last-update date, and opens the account association or network
 * selection screens.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.RequestUpdateFirmwareEvent;
import com.lanletro.empire.events.WebServiceVersionResponse;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.views.AccountAssociationView;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.ChooseNetworkView;
import com.lanletro.empire.views.OnboardingUpdateFirmwareView;

import java.util.ArrayList;

public class UpdateFirmwareOnOnboardingPresenter extends BasePresenter {
    private OnboardingUpdateFirmwareView view;

    @Override
    public void run() {

    }

    @Override
    public Class<? extends BaseView> forView() {
        return OnboardingUpdateFirmwareView.class;
    }

    @Override
    public void addViewToPresenter(BaseView v) {
        this.view = (OnboardingUpdateFirmwareView) v;
        this.view.addHandlerToView(handler);
    }


    OnboardingUpdateFirmwareView.OnBoardingUpdateFirmwareHandler handler = new OnboardingUpdateFirmwareView.OnBoardingUpdateFirmwareHandler() {
        @Override
        public void checkForUpdates() {

            // Progress is shown before the request goes out. The outcome is reported through one
            // of the three view calls in handleEvents.
            if(view!=null){
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.showProgress(true);
                    }
                });
            }
            RequestUpdateFirmwareEvent event = new RequestUpdateFirmwareEvent();
            // The request is tagged with this screen as its origin. This presenter subscribes to
            // WebServiceVersionResponse below to receive the result.
            event.setFromView(OnboardingUpdateFirmwareView.class);
            PresenterFactory.INSTANCE.publishEvent(event);
        }

        @Override
        public void getSoftwareVersion() {
            // The version text is worked out on the calling thread, and only the finished string
            // is posted to the UI thread.
            final String version =getVersion();
            if(view!=null){
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setSoftwareVersion(version);
                    }
                });
            }
        }

        @Override
        public void gotoAccountAssociation() {
            FragmentEvent event = new FragmentEvent();
            try {
                event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(AccountAssociationView.class));
                event.setShow(true);
                event.setZone(Zone.Main);
                event.setAllowBack(true);
                // Account association opens at the partial fragment width, with back navigation
                // allowed.
                event.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
                PresenterFactory.INSTANCE.publishEvent(event);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void updateLastInstallDate() {
            // The date lives in the private "LastUpdate" preferences file under "lastUpdateDate".
            // It is cleared only when a value is present.
            SharedPreferences prefs = view.getContext().getSharedPreferences("LastUpdate",Context.MODE_PRIVATE);
            String date = prefs.getString("lastUpdateDate",null);
            if(date!=null){
                SharedPreferences.Editor editor = prefs.edit();
                // Storing null for a string key removes it. commit writes synchronously, so the
                // entry is gone before this returns.
                editor.putString("lastUpdateDate",null).commit();
            }
        }

        @Override
        public void showNetworkSettings() {
            FragmentEvent event = new FragmentEvent();
            try {
                event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(ChooseNetworkView.class));
                event.setShow(true);
                event.setZone(Zone.Main);
                event.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
                event.setAllowBack(true);
                PresenterFactory.INSTANCE.publishEvent(event);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    };

    // Version name, with "QA" appended when the build variant meta-data is "QA"
    private String getVersion() {

        // If the meta-data can't be read or the lookup throws, variant keeps this starting value,
        // so the suffix is still appended.
        String variant = "QA";
        try {
            ApplicationInfo ai = AppContext.getApplication().getPackageManager().getApplicationInfo(AppContext.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            Object value = ai.metaData.get("varient");
            variant = (String) value;
        }
        catch (Exception exc){

        }

        if(view!=null) {
            try {
                PackageInfo packageInfo = view.getContext().getPackageManager().getPackageInfo(view.getContext().getPackageName(), 0);
                // For example, versionName 2.1 with variant "QA" gives "2.1QA", and with any other
                // variant gives "2.1".
                return packageInfo.versionName+("QA".equals(variant)?"QA":"");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return "";
            }
        }
        // Without a view there is no context to read the package from, so an empty string is
        // returned.
        return "";
    }

    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        ArrayList<Class<? extends Event>> list = super.getEventSubscriptions();
        // Adds the version response to the base subscriptions so the result of the update request
        // reaches handleEvents.
        list.add(WebServiceVersionResponse.class);
        return list;
    }

    @Override
    public void handleEvents(Event event) {
        super.handleEvents(event);
        if(event instanceof WebServiceVersionResponse){

            final WebServiceVersionResponse localEvent = (WebServiceVersionResponse) event;
            // A failed lookup skips the version comparison and only shows the error.
            if(localEvent.isSuccess()){
                localEvent.getVersion();
                localEvent.getMD5();
                localEvent.getURL();
                final int newVersionCode = localEvent.getVersionCode();
                final String newVersion = localEvent.getVersion();
                // The update is offered only for a strictly newer code. For example, 42 against a
                // current 41 offers it, while 41 against 41 takes the no-update path.
                if(newVersionCode>getVersionCode()){
                    if(view!=null){
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                view.showUpdateSoftwareRequest(getVersionCode(),newVersionCode, localEvent,newVersion);
                            }
                        });
                    }
                }else{
                    if(view!=null){
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // The onboarding update is marked complete inside the posted task.
                                // It is therefore recorded only when a view is attached.
                                AppContext.setOnBoardingUpdateComplete(true);
                                view.showNoUpdate();
                            }
                        });
                    }
                }
            }else{
                if(view!=null){
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showError();
                        }
                    });
                }
            }

        }
    }
}

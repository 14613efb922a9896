/*
 * Drives the sync screen: it binds a SyncView, listens for SyncUserDataEvent and turns each
 * finished sync into a failure message, a success message or, when the onboarding preference flag
 * is set, a switch to the account-association success fragment. Button presses come back from the
 * view through the handler field, which routes to the user list, the idle screen or network
 * settings. The view reference is set in addViewToPresenter and cleared by the handler's
 * onDestroy, so the paths that touch the screen check it for null first. Navigation is done by
 * publishing FragmentEvent or UserPermissionEvent through PresenterFactory, not by swapping
 * fragments here.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.os.Bundle;
import android.util.Log;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.Person;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.database.PersonDaoController;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.SyncUserDataEvent;
import com.lanletro.empire.events.UserPermissionEvent;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.preferences.SharedPrefManager;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.views.AccountAssociationSuccessView;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.ChooseNetworkView;
import com.lanletro.empire.views.SyncView;
import com.lanletro.empire.views.UsersListView;

import java.util.ArrayList;

public class SyncPresenter extends BasePresenter {

    private static final String TAG = "SyncFragment";
    private SyncView view;

    /**
     * Callbacks the view calls back into; registered on the view in addViewToPresenter.
     */
    SyncView.SyncHandler handler = new SyncView.SyncHandler() {

        @Override
        public void onDestroy(SyncView view) {
            Log.d(TAG, "SyncPresenter onDestroy");
            // Clears the field only when the destroyed view is the one currently bound, so a newer
            // view attached before the old one's onDestroy arrives stays in place.
            if (SyncPresenter.this.view == view) {
                SyncPresenter.this.view = null;
            }
        }

        @Override
        public void onNetworkSettingsClicked(boolean userListSync, String personId, boolean userCanUpdate) {
            launchNetworkSettings(userListSync, personId, userCanUpdate);
        }

        @Override
        public void onSuccessContinueClicked(boolean userListSync, String personId, boolean userCanUpdate) {
            Log.d(TAG, "onSuccessContinueClicked : " + userListSync);

            // Stops the view's auto-close timer before navigating, so the timer does not act after
            // the user has already chosen where to go.
            if (view != null) {
                view.stopCloseFragmentTimer();
            }

            // true opens the user list for personId; false just closes the sync fragment through
            // closeFragment(false).
            if (userListSync) {
                gotoUserList(personId, userCanUpdate);
            } else {
                gotoIdleScreen();
            }
        }
    };

    @Override
    public Class<? extends BaseView> forView() {
        return SyncView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        // The cast relies on this presenter only being paired with the view type returned by
        // forView.
        this.view = (SyncView) view;
        this.view.addHandlerToView(handler);
    }

    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        // Adds to the base subscriptions instead of replacing them, so events the base presenter
        // handles still arrive.
        ArrayList<Class<? extends Event>> events = super.getEventSubscriptions();

        events.add(SyncUserDataEvent.class);

        return events;
    }

    @Override
    public void handleEvents(Event event) {
        super.handleEvents(event);

        if (event instanceof SyncUserDataEvent) {

            // An event can arrive after the view was destroyed; with no view there is nothing to
            // update, so the event is dropped.
            if (view == null) {
                Log.d(TAG, "view is null");
                return;
            }

            SyncUserDataEvent syncUserDataEvent = (SyncUserDataEvent) event;
            boolean syncInProgress = syncUserDataEvent.getSyncInProgress();
            boolean isSuccess = syncUserDataEvent.isSyncSuccess();
            onSyncCompleted(syncInProgress, isSuccess);
        }
    }

    /**
     * Maps the two flags: inProgress false and success false shows failure, inProgress false and
     * success true shows success, and any case with inProgress true only logs. For example
     * inProgress=true, isSuccess=false changes nothing on screen.
     */
    private void onSyncCompleted(boolean syncInProgress, boolean isSuccess) {
        Log.d(TAG, "onSyncCompleted syncInProgress: " + syncInProgress + " isSuccess: " + isSuccess);

        if (!syncInProgress && !isSuccess) {
            // FAILED:
            if (view != null) {
                // View work is posted through safeRunOnUIThread so it runs on the UI thread
                // whatever thread delivered the event.
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.stopProgress();
                        view.showFailure();
                    }
                });
            }

        } else if (!syncInProgress && isSuccess) {
            // SUCCESS:

            if (isSyncDuringOnboarding()) {
                if (view != null) {
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            showAccountSuccessFragment();
                        }
                    });
                }

            } else {

                if (view != null) {
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showSuccess();
                        }
                    });
                }
            }
        } else {
            // Syncing Nothing to do here
            Log.d(TAG, "syncing :" + syncInProgress + " isSuccess:" + isSuccess);
        }
    }

    /**
     * Reads the "showSyncOnBoarding" flag; showAccountSuccessFragment clears it, so the account
     * success screen appears at most once each time the flag is set.
     */
    private boolean isSyncDuringOnboarding() {
        return SharedPrefManager.getBooleanPrefVal(AppContext.getAppContext(), "showSyncOnBoarding");
    }

    /**
     * The flag is cleared first, so later successful syncs take the plain showSuccess path even if
     * showing the new fragment fails. The sync fragment is then closed with closeFragment(true)
     * and a FragmentEvent for the account success view is published in the main zone at partial
     * width with back allowed.
     */
    private void showAccountSuccessFragment() {
        // OnBoarding not enabled anymore
        SharedPrefManager.setBooleanPrefVal(AppContext.getAppContext().getApplicationContext(), "showSyncOnBoarding", false);

        try {

            if (view != null) {
                view.closeFragment(true);
            }

            FragmentEvent fragmentEvent = new FragmentEvent();
            try {
                // This local view shadows the field and is the new fragment; getView can throw the
                // reflective instantiation exceptions caught below, which leave the screen closed
                // with nothing published.
                AppBaseFragment view = (AppBaseFragment) ViewFactory.INSTANCE.getView
                        (AccountAssociationSuccessView.class);
                fragmentEvent.setFragment(view);
                fragmentEvent.setShow(true);
                fragmentEvent.setZone(Zone.Main);
                fragmentEvent.setAllowBack(true);
                fragmentEvent.setFragmentSize(AppContext.getAppContext().getResources().
                        getDimensionPixelSize(R.dimen.partial_fragment_width));
                PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when personId is null. Otherwise it loads the Person from the DAO and publishes
     * a UserPermissionEvent aimed at UsersListView, with AppContext.backFragment as the source;
     * any exception is printed and navigation is skipped.
     */
    private void gotoUserList(String personId, boolean canUpdate) {

        if (personId != null) {
            try {

                UserPermissionEvent event = new UserPermissionEvent();
                event.setCanUpdate(canUpdate);

                Person person = PersonDaoController.getInstance().getPerson(personId);

                event.setPerson(person);
                event.setFromFragment(AppContext.backFragment);
                event.setView(UsersListView.class);
                PresenterFactory.INSTANCE.publishEvent(event);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void gotoIdleScreen() {
        if (view != null) {
            view.closeFragment(false);
        }
    }

    /**
     * Sync is paused before the settings fragment is built, so it stays paused even if building
     * the fragment throws. The bundle carries the three values under the keys "personId",
     * "userCanUpdate" and "UserListSync", and the receiving view must read these exact keys,
     * including the capital letters, to return to the same flow.
     */
    public void launchNetworkSettings(boolean userListSync, String personId, boolean userCanUpdate) {

        // Pause sync while the network settings are shown
        AppContext.setPauseSync(true);

        FragmentEvent fragmentEvent = new FragmentEvent();
        try {
            AppBaseFragment view = (AppBaseFragment) ViewFactory.INSTANCE.getView(ChooseNetworkView.class);
            Bundle bundle = new Bundle();
            bundle.putString("personId", personId);
            bundle.putBoolean("userCanUpdate", userCanUpdate);
            bundle.putBoolean("UserListSync", userListSync);
            view.setArguments(bundle);
            fragmentEvent.setFragment(view);
            fragmentEvent.setShow(true);
            fragmentEvent.setZone(Zone.Main);
            fragmentEvent.setFragmentSize(AppContext.getAppContext().getResources().
                    getDimensionPixelSize(R.dimen.partial_fragment_width));
            fragmentEvent.setAllowBack(true);
            PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no body; all of this presenter's work happens in event and handler callbacks.
     */
    @Override
    public void run() {

    }
}

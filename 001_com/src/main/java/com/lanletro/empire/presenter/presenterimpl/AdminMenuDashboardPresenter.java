/*
 * Presenter for the admin dashboard. It keeps a permission context (person, login info, update and
 * permission flags, source screen) that other presenters send as UserPermissionEvents. The handler
 * answers the view's visibility questions from that context. When a menu entry is chosen, it
 * re-publishes the context as a new UserPermissionEvent marked as coming from
 * AdminMenuDashboardView, then publishes a FragmentEvent to show the target screen at full width
 * in the main zone. handleEvents skips events carrying that mark, so the dashboard does not
 * overwrite its context with its own broadcasts. Each launch publishes the permission event before
 * the fragment event.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.util.Log;

import com.lanletro.empire.Person;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.database.AccountDaoController;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.UserPermissionEvent;
import com.lanletro.empire.model.UserLoginInfo;
import com.lanletro.empire.models.AccountStatus;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.utils.NetworkUtilities;
import com.lanletro.empire.views.AdminMenuDashboardView;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.TimeCardView;
import com.lanletro.empire.views.TimeClockManagementView;
import com.lanletro.empire.views.UpdateFirmwareView;
import com.lanletro.empire.views.UsersListView;

import java.util.ArrayList;

public class AdminMenuDashboardPresenter extends BasePresenter {

	private static final String TAG = "AdminMenu";
	private Person person;

    /**
     * Defaults before any permission event arrives: both update flags and both permissions true,
     * time card hidden. handleEvents overwrites all of these except timeCardPermission.
     */
    private boolean timeClockManagementCanUpdate = true, userManagementCanUpdate = true, timeCardPermission = false;
    private boolean timeClockManagementPermission = true, userManagementPermission = true;
    /**
     * loginInfo and person are both null until an event supplies them; isAdminScreen is based on
     * exactly that state.
     */
    private UserLoginInfo loginInfo = null;
    /**
     * Source screen of the last permission event that was accepted; null until one arrives.
     */
    private Class<? extends BaseView> fromFragment = null;

	AdminMenuDashboardView view;

	AdminMenuDashboardView.AdminMenuDashboardHandler handler = new AdminMenuDashboardView.AdminMenuDashboardHandler() {

        @Override
        public void onDestroy() {
            view = null;
        }

        @Override
		public void onUserManagementSelected() {
            // This event carries only the source screen, the user-management update flag, the
            // target view and the person; login info and the permission flags are not set here.
            UserPermissionEvent userPermissionEvent = new UserPermissionEvent();
            userPermissionEvent.setFromFragment(AdminMenuDashboardView.class);
            userPermissionEvent.setCanUpdate(userManagementCanUpdate);
            userPermissionEvent.setView(UsersListView.class);
            userPermissionEvent.setPerson(person);
            PresenterFactory.INSTANCE.publishEvent(userPermissionEvent);

            //Show user list fragment
            FragmentEvent event = new FragmentEvent();
            try{
                event.setFragment((AppBaseFragment)ViewFactory.INSTANCE.getView(UsersListView.class));
                event.setShow(true);
                event.setZone(Zone.Main);
                event.setAllowBack(true);
                // The users list uses full_fragment_width, unlike the partial width of the account
                // screens.
                int fullFragWidth = view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width);
                event.setFragmentSize(fullFragWidth);
                PresenterFactory.INSTANCE.publishEvent(event);
            }catch (InstantiationException e) {
                e.printStackTrace();
            }catch (IllegalAccessException e) {
                e.printStackTrace();
            }
		}

		@Override
		public void onTimeClockManagementSelected() {
		    // When time clock management may not be updated, the user is sent to the firmware
		    // update screen instead. For example, after an event with
		    // isTimeClockManagementCanUpdate false, this selection shows UpdateFirmwareView.
		    if(timeClockManagementCanUpdate) {
                //Show management dashboard
                UserPermissionEvent userPermissionEvent = new UserPermissionEvent();
                // timeCardPermission changes only inside isTimeCardVisible, so this sends whatever
                // the last visibility check cached, or false if none has run.
                userPermissionEvent.setShowTimeCard(timeCardPermission);
                userPermissionEvent.setView(TimeClockManagementView.class);
                userPermissionEvent.setTimeClockManagementCanUpdate(timeClockManagementCanUpdate);
                userPermissionEvent.setUserManagementCanUpdate(userManagementCanUpdate);
                userPermissionEvent.setTimeClockManagementPermission(timeClockManagementPermission);
                userPermissionEvent.setUserManagementPermission(userManagementPermission);
                userPermissionEvent.setFromFragment(AdminMenuDashboardView.class);
                // Without a person the event says the device cannot punch.
                if(person!=null) {
                    userPermissionEvent.setCanDevicePunch(person.getCandevicepunch());
                } else {
                    userPermissionEvent.setCanDevicePunch(false);
                }
                userPermissionEvent.setPerson(person);
                userPermissionEvent.setUserLoginInfo(loginInfo);
                PresenterFactory.INSTANCE.publishEvent(userPermissionEvent);

                FragmentEvent event = new FragmentEvent();
                try {
                    event.setFragment(
                            (AppBaseFragment) ViewFactory.INSTANCE.getView(TimeClockManagementView.class));
                    event.setShow(true);
                    event.setZone(Zone.Main);
                    event.setAllowBack(true);
                    event.setFragmentSize(view.getContext().getResources()
                            .getDimensionPixelSize(R.dimen.full_fragment_width));
                    PresenterFactory.INSTANCE.publishEvent(event);
                } catch (IllegalAccessException e) {

                    e.printStackTrace();
                } catch (InstantiationException e) {

                    e.printStackTrace();
                }
            } else {
                launchUpdateFirmware(timeClockManagementCanUpdate, userManagementCanUpdate, person);
            }
		}

		@Override
		public void signout() {
			if (view != null) {

				// closeFragment runs on the UI thread and only while a view is attached.
				view.safeRunOnUIThread(new Runnable() {
					@Override
					public void run() {

						view.closeFragment();

					}
				});
			}
		}

		@Override
		public boolean checkConnectivity() {

            // Returns true when a problem is detected, not when connected. For example, online but
            // with a DNS error yields true; only online with no DHCP, DNS, server or internet
            // error yields false.
            if(!NetworkUtilities.isOnline() || NetworkUtilities.isDHCPError() || NetworkUtilities.isDNSError() || NetworkUtilities.isServerError() || NetworkUtilities.isInternetError()){
                return true;
            }else{
                return false;
            }
		}

		@Override
		public boolean isTimeCardVisible() {
            if(person != null) {
                Log.d(TAG, "Can device punch : "+person.getCandevicepunch());
                // Besides answering, this caches the person's punch permission in
                // timeCardPermission, which the later launch events send on.
                timeCardPermission = person.getCandevicepunch();
                return timeCardPermission;
            }
            return false;
		}

		@Override
		public void onTimeCardSelected() {
            launchTimeCard(timeClockManagementCanUpdate, userManagementCanUpdate, person);
		}

		@Override
		public boolean isTimeClockManagemetVisible() {
            // With a person present, the stored permission decides; with no person, the entry is
            // shown.
            if (person != null) {
                Log.d(TAG, "Can device punch : " + person.getCandevicepunch());
                return timeClockManagementPermission;
            }
            return true;
		}

		@Override
		public boolean isUserManagementVisible() {
            if (person != null) {
                Log.d(TAG, "Can device punch : " + person.getCandevicepunch());
                return userManagementPermission;
            }
            return true;
		}

        @Override
        public boolean isAdminScreen() {
            // True only when neither a login nor a person has been received, which holds before
            // any event and after an event that carried both as null.
            return loginInfo == null && person == null;
        }

        @Override
        public void startRFID() {

        }
        @Override
        public void startFingerprint() {

        }

        @Override
        public Class<? extends BaseView> getFromFragment() {
            return fromFragment;
        }

        @Override
        public AccountStatus getAccountStatus(){
            // Delegates directly to AccountDaoController; nothing is cached here.
            return AccountDaoController.getInstance().checkAccountStatus();
        }

	};

	public AdminMenuDashboardPresenter() {

	}

	@Override
	public Class<? extends BaseView> forView() {
		return AdminMenuDashboardView.class;
	}

	@Override
	public void addViewToPresenter(BaseView view) {
		this.view = (AdminMenuDashboardView) view;
		this.view.addHandlerToView(handler);
	}

    @Override public ArrayList<Class<? extends Event>> getEventSubscriptions() {

		// Adds to the list the base class returns, so the base subscriptions stay and
		// UserPermissionEvent is added to them.
		ArrayList<Class<? extends Event>> eventList = super.getEventSubscriptions();
		eventList.add(UserPermissionEvent.class);
		return eventList;
	}

	@Override
	public void handleEvents(Event event) {

		// The base class handles the event first; the dashboard context is updated afterwards.
		super.handleEvents(event);
        UserPermissionEvent permissionEvent;
		// Every field is overwritten from the event, including with null values, so a later event
		// fully replaces the earlier context. UserPermissionEvents published by this presenter
		// itself are ignored.
		if (event instanceof UserPermissionEvent
                && ((UserPermissionEvent) event).getFromFragment() != AdminMenuDashboardView.class) {
            permissionEvent = (UserPermissionEvent) event;
            timeClockManagementCanUpdate = permissionEvent.isTimeClockManagementCanUpdate();
            userManagementCanUpdate = permissionEvent.isUserManagementCanUpdate();
            timeClockManagementPermission = permissionEvent.isTimeClockManagementPermission();
            userManagementPermission = permissionEvent.isUserManagementPermission();
            person = permissionEvent.getPerson();
            loginInfo = permissionEvent.getUserLoginInfo();
            fromFragment = permissionEvent.getFromFragment();
		}
	}


    /**
     * The parameters shadow the fields of the same name, and the callers pass those fields, so the
     * values match. Unlike the time-clock path, this event does not set the permission flags or
     * canDevicePunch.
     */
    private void launchUpdateFirmware(boolean timeClockManagementCanUpdate, boolean userManagementCanUpdate, Person person) {
        UserPermissionEvent userPermissionEvent = new UserPermissionEvent();
        userPermissionEvent.setShowTimeCard(timeCardPermission);
        userPermissionEvent.setView(UpdateFirmwareView.class);
        userPermissionEvent.setTimeClockManagementCanUpdate(timeClockManagementCanUpdate);
        userPermissionEvent.setUserManagementCanUpdate(userManagementCanUpdate);
        userPermissionEvent.setFromFragment(AdminMenuDashboardView.class);
        userPermissionEvent.setPerson(person);
        userPermissionEvent.setUserLoginInfo(loginInfo);
        PresenterFactory.INSTANCE.publishEvent(userPermissionEvent);

        FragmentEvent event = new FragmentEvent();
        try{
            event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(UpdateFirmwareView.class));
            event.setShow(true);
            event.setZone(Zone.Main);
            event.setAllowBack(true);
            int fullFragWidth = view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width);
            event.setFragmentSize(fullFragWidth);
            PresenterFactory.INSTANCE.publishEvent(event);
        }catch (InstantiationException e){
            e.printStackTrace();
        }catch (IllegalAccessException e){
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as launchUpdateFirmware, targeting TimeCardView. Here the fragment event is
     * filled before the try, so only fragment creation and publishing can fail there.
     */
    private void launchTimeCard(boolean timeClockManagementCanUpdate, boolean userManagementCanUpdate, Person person) {
        UserPermissionEvent userPermissionEvent = new UserPermissionEvent();
        userPermissionEvent.setShowTimeCard(timeCardPermission);
        userPermissionEvent.setView(TimeCardView.class);
        userPermissionEvent.setTimeClockManagementCanUpdate(timeClockManagementCanUpdate);
        userPermissionEvent.setUserManagementCanUpdate(userManagementCanUpdate);
        userPermissionEvent.setFromFragment(AdminMenuDashboardView.class);
        userPermissionEvent.setPerson(person);
        userPermissionEvent.setUserLoginInfo(loginInfo);
        PresenterFactory.INSTANCE.publishEvent(userPermissionEvent);

        FragmentEvent fragmentEvent = new FragmentEvent();

        fragmentEvent.setAllowBack(true);
        fragmentEvent.setZone(Zone.Main);
        fragmentEvent.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
        fragmentEvent.setShow(true);
        try {
            fragmentEvent.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(TimeCardView.class));
            PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

	@Override
	public void run() {

	}

}

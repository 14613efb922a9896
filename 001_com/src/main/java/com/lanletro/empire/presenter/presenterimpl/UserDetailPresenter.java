/*
 * Backs a user's detail screen. A UserSelectedEvent stores the chosen person and update
 * permission, and loads that person's credentials from the database. The handler then serves these
 * values to the view, reloads credentials on request, and looks up the person's role and
 * department. Selecting a finger publishes the selection and opens the finger-scan fragment, but
 * only when updates are permitted. Launching the camera forwards the person to the photo view.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.util.Log;

import com.lanletro.empire.Person;
import com.lanletro.empire.PersonCredential;
import com.lanletro.empire.R;
import com.lanletro.empire.Role;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.database.DepartmentDaoController;
import com.lanletro.empire.database.PersonCredentialDaoController;
import com.lanletro.empire.database.RoleDaoController;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.ProgressEvent;
import com.lanletro.empire.events.SelectedFingerEvent;
import com.lanletro.empire.events.UserSelectedEvent;
import com.lanletro.empire.model.FINGER_TYPE;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.RFScanFingerView;
import com.lanletro.empire.views.TakePhotoView;
import com.lanletro.empire.views.UserDetailView;

import java.util.ArrayList;
import java.util.List;

public class UserDetailPresenter extends BasePresenter {

	private static final String TAG = "UserDetail";
	private UserDetailView view;
	/**
	 * Set from each UserSelectedEvent; it gates finger selection and is passed on to the photo
	 * view.
	 */
	private boolean userCanUpdate = false;
	private Person person;
	private List<PersonCredential> personCredentials;
	/**
	 * Cached by getRole; it is refreshed only while a person is set, otherwise the last value
	 * (initially null) is returned.
	 */
	Role role;

	@Override
	public void run() {
	}

	UserDetailView.UserDetailHandler handler = new UserDetailView.UserDetailHandler() {

		@Override
		public void onDestroy() {
			// Hides any progress indicator so it does not stay up after the screen closes.
			hideProgress();
			view = null;
		}

		@Override
		public Person getPerson() {
			return person;
		}

		@Override
		public void onFingerSelected(FINGER_TYPE selectedFinger) {
			// Without update permission the tap is ignored and no event is published.
			if (!userCanUpdate) {
				return;
			}
			// The selection event goes out before the fragment event and carries the credentials
			// cached at this moment.
			SelectedFingerEvent event = new SelectedFingerEvent();
			event.setSelectedFinger(selectedFinger);
			event.setPerson(person);
			event.setCredentials(personCredentials);
			PresenterFactory.INSTANCE.publishEvent(event);

			FragmentEvent fragmentEvent = new FragmentEvent();
			try {
				// If creating the scan view throws, only the stack trace is printed; the selection
				// event has already been published, but no scan screen opens.
				fragmentEvent.setFragment((AppBaseFragment) ViewFactory.INSTANCE
						.getView(RFScanFingerView.class));
				fragmentEvent.setShow(true);
				fragmentEvent.setZone(Zone.Main);
				fragmentEvent.setAllowBack(true);
				// The width comes from the full_fragment_width dimension of the view's resources.
				fragmentEvent.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));


				PresenterFactory.INSTANCE
						.publishEvent(fragmentEvent);

			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}

		@Override
		public Role getRole() {
			if (person != null) {
				// The role is queried from the database on every call, using the person's role
				// type as the id.
				role = RoleDaoController.getInstance().getRoleById(
						person.getPersonRoleType());
			}
			return role;
		}

		@Override
		public List<PersonCredential> getPersonCredentials() {
			return personCredentials;
		}

		@Override
		public void getUpdatedPerson() {
			Log.d(TAG, "getUpdatedPerson:" + person);
			if (person != null) {
				// Credentials are reloaded on the calling thread; only the view update is posted
				// to the UI thread.
				personCredentials = PersonCredentialDaoController
						.getInstance().getCredentialsFromDb(
								person.getPersonId());
				if (view != null) {
					view.safeRunOnUIThread(new Runnable() {

						@Override
						public void run() {
							// Checked again because the screen may be destroyed before the
							// runnable runs.
							if (personCredentials != null && view != null) {
								view.updateCredentials(personCredentials);
							}
						}
					});
				}
			}
		}

		@Override
		public String getDepartmentName() {
			DepartmentDaoController dao = DepartmentDaoController.getInstance();
			// Requires a selected person; before any UserSelectedEvent, person is null and this
			// call throws NullPointerException.
			String deptName = dao.getDepartmentName(person.getHomeDepartmentId());
            return deptName;
		}

		@Override
		public void launchCamera() {
			UserSelectedEvent event2 = new UserSelectedEvent();
			event2.setSelectedUser(person);
			// Directs the event to TakePhotoView and carries the current update permission with
			// it.
			event2.setDirectedView(TakePhotoView.class);
			event2.setUserCanUpdate(userCanUpdate);
			PresenterFactory.INSTANCE.publishEvent(event2);

		}

		@Override
		public boolean getHasUpdatePermission() {
			return userCanUpdate;
		}

	};

	@Override
	public Class<? extends BaseView> forView() {
		return UserDetailView.class;
	}

	@Override
	public void addViewToPresenter(BaseView view) {
		this.view = (UserDetailView) view;
		this.view.addHandlerToView(handler);
	}

	@Override
	public ArrayList<Class<? extends Event>> getEventSubscriptions() {
		ArrayList<Class<? extends Event>> subscriptions = super
				.getEventSubscriptions();
		subscriptions.add(UserSelectedEvent.class);
		return subscriptions;
	}

	@Override
	public void handleEvents(Event event) {
		super.handleEvents(event);
		if (event instanceof UserSelectedEvent) {
			Log.d(TAG, "UserSelectedEvent:" );
			UserSelectedEvent event2 = (UserSelectedEvent) event;
			// The selected user is dereferenced right after this, so the event must carry a
			// non-null person.
			person = event2.getSelectedUser();
			userCanUpdate = event2.isUserCanUpdate();

			String homeDepartmentId = person.getHomeDepartmentId();
			if (homeDepartmentId != null) {
				DepartmentDaoController.getInstance().getDepartmentName(homeDepartmentId);
			}
			// Cached for getPersonCredentials and onFingerSelected; the view is not notified here,
			// it calls getUpdatedPerson for that.
			personCredentials = PersonCredentialDaoController.getInstance()
					.getCredentialsFromDb(person.getPersonId());
		}
	}

	private void hideProgress() {
		ProgressEvent event = new ProgressEvent();
		event.setShow(false);
		PresenterFactory.INSTANCE.publishEvent(event);
	}

	/**
	 * Publishes a progress event that shows the given loader text.
	 */
	private void showProgress(String text) {
		ProgressEvent event = new ProgressEvent();
		event.setShow(true);
		event.setLoaderText(text);
		PresenterFactory.INSTANCE.publishEvent(event);
	}
}

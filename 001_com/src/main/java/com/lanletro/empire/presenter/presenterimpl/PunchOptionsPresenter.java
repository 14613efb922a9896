/*
 * Drives a time clock's punch options screen for one person. A SetPinEvent finds the person by
 * credential and loads permissions and policies; the view calls the handler to record punch, break
 * and lunch entries or open admin, time card and transfer screens. Each accepted entry is saved
 * locally and a credential login published; on login success the held PinPunchEvent is published,
 * and its PunchResponseEvent marks the saved punch as succeeded or failed. Lockout settings and
 * the cached last punch, held in fields, are checked before a punch is built. onDestroy clears the
 * view, so most UI updates recheck it.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.support.annotation.NonNull;
import android.util.Log;

import com.lanletro.empire.Device;
import com.lanletro.empire.LastPunch;
import com.lanletro.empire.LockoutRules;
import com.lanletro.empire.Permissions;
import com.lanletro.empire.Person;
import com.lanletro.empire.Policies;
import com.lanletro.empire.PolicyLockoutByDept;
import com.lanletro.empire.Punch;
import com.lanletro.empire.R;
import com.lanletro.empire.User;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.database.AccountDaoController;
import com.lanletro.empire.database.DepartmentDaoController;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.database.LastPunchDaoController;
import com.lanletro.empire.database.LockoutRulesDaoController;
import com.lanletro.empire.database.PermissionsDaoController;
import com.lanletro.empire.database.PersonCredentialDaoController;
import com.lanletro.empire.database.PersonDaoController;
import com.lanletro.empire.database.PoliciesDaoController;
import com.lanletro.empire.database.PolicyLockoutByDeptDaoController;
import com.lanletro.empire.database.PunchDaoController;
import com.lanletro.empire.empirefragments.PunchOptionsFragment;
import com.lanletro.empire.events.DepartmentTransferEvent;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.GetPolicyBreakEvent;
import com.lanletro.empire.events.LoginResponseEvent;
import com.lanletro.empire.events.LoginUserEvent;
import com.lanletro.empire.events.PinPunchEvent;
import com.lanletro.empire.events.ProgressEvent;
import com.lanletro.empire.events.PunchResponseEvent;
import com.lanletro.empire.events.ScanRFIDEvent;
import com.lanletro.empire.events.SetPinEvent;
import com.lanletro.empire.events.ShowTimeCardEvent;
import com.lanletro.empire.events.UserPermissionEvent;
import com.lanletro.empire.executor.ThreadPerTaskExecutor;
import com.lanletro.empire.model.PolicyTypeEnum;
import com.lanletro.empire.model.PunchInOutEnum;
import com.lanletro.empire.model.PunchSourceEnum;
import com.lanletro.empire.model.PunchTypeEnum;
import com.lanletro.empire.model.UserLoginInfo;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.FormatDateBasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.utils.Constants;
import com.lanletro.empire.utils.DateUtils;
import com.lanletro.empire.utils.NetworkUtilities;
import com.lanletro.empire.views.AdminMenuDashboardView;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.DepartmentTransferView;
import com.lanletro.empire.views.MissedPunchView;
import com.lanletro.empire.views.PunchOptionsView;
import com.lanletro.empire.views.TimeCardView;
import com.lanletro.empire.views.TimeClockManagementView;
import com.lanletro.empire.views.UpdateFirmwareView;
import com.lanletro.empire.views.UsersListView;
import com.lanletro.empire.webservices.models.GetPolicyBreakBody;
import com.lanletro.empire.webservices.models.LoginResponse;
import com.lanletro.empire.webservices.models.PersonCredential;
import com.lanletro.empire.webservices.models.PunchRequest;
import com.lanletro.empire.webservices.models.Role;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Extends FormatDateBasePresenter: getEventSubscriptions and handleEvents call the superclass
 * first and then add to it, and getDTCPolicyInfo and getDTCMinuteFormat, used by the handler, are
 * inherited from there.
 */
public class PunchOptionsPresenter extends FormatDateBasePresenter {

	/**
	 * Set in addViewToPresenter and set to null by the handler's onDestroy; a Runnable posted
	 * before that can run after it, which is why several posted blocks test view again inside
	 * run().
	 */
	PunchOptionsView view;
	boolean optionsSelected = false;

	private static final String TAG = "PunchOptions";

	/**
	 * Filled from the matched credential record in searchPersonInDBWithCredentialID and reset from
	 * the person in getLockoutRulesFromDb; every PunchRequest takes its person id from here.
	 */
	private String personId;
	/**
	 * Holds the id stored on the matched credential record, not the raw PIN; it is copied into
	 * every saved Punch, the LoginUserEvent, the DepartmentTransferEvent and each UserLoginInfo.
	 */
	private String credentialID;

	/**
	 * Raw PIN from the last SetPinEvent, forwarded unchanged in each PinPunchEvent.
	 */
	private String pin_entered;

	/**
	 * Break and lunch lockout settings start disabled with zero durations, so isLockOut returns
	 * false until getLockoutDetailsForPersonFromDb has loaded a break policy into these six
	 * fields.
	 */
	private boolean breakLockoutEnabled = false;
	private int lockoutDurationBreakHours = 0;
	private int lockoutDurationBreakMinutes = 0;

	private boolean lunchLockoutEnabled = false;
	private int lockoutDurationLunchHours = 0;
	private int lockoutDurationLunchMinutes = 0;

	/**
	 * Cached last punch; it decides isLastPunchOut, the break and lunch lockout timing and the
	 * department used by checkDepartmentLockout, and is passed to saveLastPunch as the previous
	 * value when a new punch is stored.
	 */
	private LastPunch lastPunch;
	private User user;
	private List<Permissions> permissions;
	private Person person;
	/**
	 * Punch source from the SetPinEvent; it stays null until that event arrives, and every punch
	 * path calls getPunchSource on it, so a SetPinEvent must come before any punch.
	 */
	private PunchSourceEnum punch_type_selected = null;

	/**
	 * The punch waiting for a successful login; a new punch replaces it, so only the most recent
	 * pending punch is published when a LoginResponseEvent succeeds.
	 */
	private PinPunchEvent pinPunchEvent = null;

	/**
	 * Set from the person's device-punch flag on each SetPinEvent and copied into every
	 * UserPermissionEvent that carries a time card flag.
	 */
	private boolean timeCardPermission = false;

	/**
	 * Time card totals computed in setTimeCardDetails and read later by the posted setTimeCardInfo
	 * call, so the view shows whatever the fields hold when that Runnable runs.
	 */
	private long totalHours = 0;
	private long missedPunches = 0;
	private long totalMinutes = 0;

	/**
	 * Filled by the handler's setPermissions; the two IsUpdate flags are what the
	 * ShowTimeCardEvent branch of handleEvents passes to the time card and missed punch screens.
	 */
	private boolean userManagementPermission = false;
	private boolean timeClockManagementPermission = false;
	private boolean timeClockManagementIsUpdate = false;
	private boolean userManagementIsUpdate = false;

	private boolean isLunchLockoutEnabled() {
		return lunchLockoutEnabled;
	}

	/**
	 * Public setters let callers override the lunch and break enabled flags that
	 * getLockoutDetailsForPersonFromDb loads; durations are left as they are.
	 */
	public void setLunchLockoutEnabled(boolean lunchLockoutEnabled) {
		this.lunchLockoutEnabled = lunchLockoutEnabled;
	}

	private boolean isBreakLockoutEnabled() {
		return breakLockoutEnabled;
	}

	public void setBreakLockoutEnabled(boolean breakLockoutEnabled) {
		this.breakLockoutEnabled = breakLockoutEnabled;
	}

	/**
	 * An IN entry is never locked out. For OUT, Break uses the break settings and Lunch the lunch
	 * settings; any other punch type, or a disabled lockout, leaves the result false. The enabled
	 * case defers to islockoutBasedOnTotalMinutes with the duration in whole minutes.
	 */
	private boolean isLockOut(PunchInOutEnum punchInOutEnum, PunchTypeEnum punchTypeEnum) {
		boolean lockOutFlag = false;

		if (punchInOutEnum.equals(PunchInOutEnum.IN)) {
			return false;
		} else {
			if (punchTypeEnum.equals(PunchTypeEnum.Break)) {
				if (isBreakLockoutEnabled()) {
					int lock_out_duration = 0;

					// Hours and minutes fold into minutes: 1 hour and 15 minutes gives 1 * 60 + 15
					// = 75.
					lock_out_duration = lockoutDurationBreakHours * 60 + lockoutDurationBreakMinutes;
					lockOutFlag = islockoutBasedOnTotalMinutes(lockOutFlag, lock_out_duration);
				}
			} else if (punchTypeEnum.equals(PunchTypeEnum.Lunch)) {
				if (isLunchLockoutEnabled()) {
					int lock_out_duration = 0;

					lock_out_duration = lockoutDurationLunchHours * 60 + lockoutDurationLunchMinutes;
					lockOutFlag = islockoutBasedOnTotalMinutes(lockOutFlag, lock_out_duration);
				}
			}
		}
		Log.d(TAG, "isLockOut: " + lockOutFlag);
		return lockOutFlag;
	}

	/**
	 * Returns the incoming flag unchanged when the duration is zero or negative, when there is no
	 * last punch, or when its timestamp cannot be parsed; callers pass false, so all of those mean
	 * no lockout. Otherwise the result is true while the current time is strictly before last
	 * punch time plus the duration.
	 */
	private boolean islockoutBasedOnTotalMinutes(boolean lockOutFlag, int lock_out_duration) {

		if (lock_out_duration > 0) {
			// compare last punch with lock out time
			if (lastPunch != null) {
				Date last_punch_date = null;
				try {
					// get last punch time
					last_punch_date = getDate(lastPunch);
					Calendar mCalendar = Calendar.getInstance();
					mCalendar.setTime(last_punch_date);

					// Example: a last punch at 12:00 with a 30 minute duration gives a lockout end
					// of 12:30.
					mCalendar.add(Calendar.MINUTE, lock_out_duration);

					Date lockout_time = mCalendar.getTime();
					Log.d(TAG, "lockout_time: " + lockout_time);
					// todays date

					Calendar calendar = Calendar.getInstance();
					calendar.setTime(new Date());
					Date time_today = calendar.getTime();
					Log.d(TAG, "time_today: " + time_today);
					// Strictly before the end means locked; at exactly 12:30 in the example, or
					// any later moment, the entry is allowed.
					if (!time_today.equals(lockout_time) && !time_today.after(lockout_time)) {
						lockOutFlag = true;
					} else {
						lockOutFlag = false;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		return lockOutFlag;
	}

	@NonNull
	private Punch getPunch(String currentTime, PunchRequest punchRequest) {
		// Copies the request into a local Punch row: enum-derived fields are stored through
		// String.valueOf, the department name is looked up locally, a local timestamp is derived
		// from the UTC one, and the credentialID field is added since the request does not carry
		// it.
		Punch punch = new Punch();
		punch.setDepartmentId(punchRequest.getDepartmentId());
		punch.setDepartmentName(DepartmentDaoController.getInstance().getDepartmentName(punchRequest.getDepartmentId()));

		punch.setDeviceId(punchRequest.getDeviceId());
		punch.setPersonId(punchRequest.getPersonId());
		punch.setUTCTimeStamp(currentTime);
		punch.setLocalTimeStamp(DateUtils.getLocalTime(currentTime));

		punch.setPunchInOutType(String.valueOf(punchRequest.getPunchInOutType()));
		punch.setPunchSource(String.valueOf(punchRequest.getPunchSource()));
		punch.setPunchType(String.valueOf(punchRequest.getPunchType()));
		punch.setLatitude(punchRequest.getLatitude());
		punch.setLongitude(punchRequest.getLongitude());
		punch.setCredentialid(credentialID);
		punch.setFlag(true);
		return punch;
	}

	@NonNull
	private String getCurrentUtcTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		// Forcing GMT makes the hour fields UTC whatever the device zone is, matching the trailing
		// Z and the way getDate parses it back.
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date date = new Date(System.currentTimeMillis());
		String currentTime = dateFormat.format(date);
		currentTime += "Z";

		return currentTime;
	}

	/**
	 * Two paths depend on the credential id. An id containing a minus sign never logs in and its
	 * saved punch is marked failed at once, so no PinPunchEvent is ever published for it. Any
	 * other id publishes a LoginUserEvent from the executor, and the answer comes back as a
	 * LoginResponseEvent in handleEvents.
	 */
	private void loginUserByCredential(String credentialID, PunchSourceEnum punch_type_id, long punchID) {
		Log.d(TAG, "loginUserByCredential" + credentialID);

		if (credentialID.contains("-")) {
			Log.d(TAG, "credential id contains -ve number just show success");
			// no login for negative credential ids: show success and mark the punch as failed
			if (view != null) {
				view.safeRunOnUIThread(new Runnable() {
					@Override
					public void run() {
						if (view == null) {
							return;
						}
						view.setPinResponse();
						view.updateUserBasedOnLastPunch(lastPunch, person);
					}
				});
			}
			PunchDaoController.getInstance().updatePunchOnFail(punchID);
		} else {
			// The event is built and published on the executor, so this method returns before the
			// site name and device rows are read or the login event goes out.
			new ThreadPerTaskExecutor().execute(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "loginUserByCredential event sent: " + System.currentTimeMillis());
					LoginUserEvent loginUserEvent = new LoginUserEvent();
					loginUserEvent.setLoginBySiteName(false);
					loginUserEvent.setLoginBy(LoginUserEvent.LoginType.credential);
					loginUserEvent.setDepartmentTransfer(false);
					String sitename = getSiteName();
					loginUserEvent.setSitename(sitename);
					loginUserEvent.setCredentialID(credentialID);

					loginUserEvent.setPunchSourceEnum(punch_type_id);
					loginUserEvent.setPunchID(punchID);
					loginUserEvent.setFromFragment(PunchOptionsView.class);

					// The device row is dereferenced directly, so a device record must already
					// exist locally.
					Device device = DeviceDaoController.getInstance().getDevice();
					loginUserEvent.setDeviceId(device.getDeviceId());
					loginUserEvent.setDeviceTag(device.getTag());
					PresenterFactory.INSTANCE.publishEvent(loginUserEvent);

				}
			});
		}
	}

	/**
	 * Publishes a ProgressEvent rather than touching the view, so it also works after onDestroy
	 * has dropped the view.
	 */
	private void showProgress(boolean showProgress) {
		if (showProgress) {
			ProgressEvent progressEvent = new ProgressEvent();
			progressEvent.setShow(true);
			PresenterFactory.INSTANCE.publishEvent(progressEvent);
		} else {
			ProgressEvent progressEvent = new ProgressEvent();
			progressEvent.setShow(false);
			PresenterFactory.INSTANCE.publishEvent(progressEvent);
		}
	}

	@Override
	public Class<? extends BaseView> forView() {
		return PunchOptionsView.class;
	}

	@Override
	public void addViewToPresenter(final BaseView view) {
		// The cast requires a PunchOptionsView; any other BaseView throws ClassCastException.
		// Attaching the handler is what routes the view's callbacks into this presenter.
		this.view = (PunchOptionsView) view;

		this.view.addHandlerToView(handler);
	}

	@Override
	public void run() {
	}

	/**
	 * Removes the Z and appends " GMT" so the z pattern letter reads the string as GMT; a zone
	 * parsed from the text takes priority over the zone set on the format, so the result is the
	 * UTC instant. It throws ParseException if the stamp does not match the pattern.
	 */
	private Date getDate(LastPunch last_punch) throws ParseException {
		// local time
		Calendar local_calendar = Calendar.getInstance();
		TimeZone local_time_zone = local_calendar.getTimeZone();
		String local_date = last_punch.getUTCTimeStamp();
		// For example, a stamp ending in T08:00:00Z becomes one ending in T08:00:00 GMT before
		// parsing.
		String current_date = local_date.replace("Z", "");
		current_date += " GMT";
		SimpleDateFormat local_dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss z");
		local_dateFormat.setTimeZone(local_time_zone);
		Date last_punched_date = local_dateFormat.parse(current_date);
		Log.d(TAG, "last punch formatted  time : " + last_punched_date);
		return last_punched_date;
	}

	private PersonCredential[] personCredentials;
	private Role personsRole;
	/**
	 * Rebuilt for each person by getPolicies; getPolicysFromDb scans it for break policies, and
	 * the department transfer event forwards it with the credential and role fields.
	 */
	private ArrayList<Policies> personsPolicies;

	/**
	 * Publishes the department transfer request and shows the department transfer view.
	 */
	private void launchDepartmentTransfer(final String selectedDepartmentId, Person person) {

		if (view != null) {
			view.safeRunOnUIThread(new Runnable() {
				@Override
				public void run() {
					view.hideLeftFragment();
				}
			});
		}


		DepartmentTransferEvent departmentTransferEvent = new DepartmentTransferEvent();
		departmentTransferEvent.setDepartmentId(selectedDepartmentId);
		departmentTransferEvent.setPerson(person);
		departmentTransferEvent.setPunchType(punch_type_selected);

		departmentTransferEvent.setPersonCredentials(personCredentials);
		departmentTransferEvent.setPersonPolicies(personsPolicies);
		departmentTransferEvent.setRole(personsRole);

		departmentTransferEvent.setLastPunch(lastPunch);

		departmentTransferEvent.setCredentialID(credentialID);
		Log.d(TAG, "DepartmentTransferEvent lastPunch: " + lastPunch);
		PresenterFactory.INSTANCE.publishEvent(departmentTransferEvent);

		// The width comes from the view's resources, so the view must still be attached when this
		// runs.
		int size = (int) view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width);
		FragmentEvent fragmentEvent = new FragmentEvent();
		fragmentEvent.setAllowBack(true);
		fragmentEvent.setZone(Zone.Main);
		fragmentEvent.setFragmentSize(size);
		fragmentEvent.setShow(true);
		AppBaseFragment departmentTransfer = null;
		// If the view factory fails, the exception is only printed; the DepartmentTransferEvent
		// has already gone out but no fragment is shown.
		try {
			departmentTransfer = (AppBaseFragment) ViewFactory.INSTANCE.getView(DepartmentTransferView.class);
			fragmentEvent.setFragment(departmentTransfer);
			PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the time card view with the given update permissions.
	 */
	private void launchTimeCard(boolean timeClockManagementCanUpdate, boolean userManagementCanUpdate, Person person) {
		UserPermissionEvent userPermissionEvent = new UserPermissionEvent();
		userPermissionEvent.setShowTimeCard(timeCardPermission);
		userPermissionEvent.setView(TimeCardView.class);
		userPermissionEvent.setTimeClockManagementCanUpdate(timeClockManagementCanUpdate);
		userPermissionEvent.setUserManagementCanUpdate(userManagementCanUpdate);
		userPermissionEvent.setFromFragment(PunchOptionsFragment.class);
		userPermissionEvent.setPerson(person);
		UserLoginInfo userLoginInfo = getUserLoginInfo();
		userPermissionEvent.setUserLoginInfo(userLoginInfo);
		PresenterFactory.INSTANCE.publishEvent(userPermissionEvent);

		int size = (int) view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width);
		FragmentEvent fragmentEvent = new FragmentEvent();
		fragmentEvent.setAllowBack(true);
		fragmentEvent.setZone(Zone.Main);
		fragmentEvent.setFragmentSize(size);
		fragmentEvent.setShow(true);
		AppBaseFragment timeCardView = null;
		try {
			timeCardView = (AppBaseFragment) ViewFactory.INSTANCE.getView(TimeCardView.class);
			fragmentEvent.setFragment(timeCardView);
			PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same shape as launchTimeCard but opens MissedPunchView and records AdminMenuDashboardView as
	 * the origin; it is reached through the ShowTimeCardEvent branch of handleEvents when the
	 * missed punches flag is set.
	 */
	private void launchMissedPunches(boolean timeClockManagementCanUpdate, boolean userManagementCanUpdate, Person person) {
		UserPermissionEvent userPermissionEvent = new UserPermissionEvent();
		userPermissionEvent.setShowTimeCard(timeCardPermission);
		userPermissionEvent.setView(MissedPunchView.class);
		userPermissionEvent.setTimeClockManagementCanUpdate(timeClockManagementCanUpdate);
		userPermissionEvent.setUserManagementCanUpdate(userManagementCanUpdate);
		userPermissionEvent.setFromFragment(AdminMenuDashboardView.class);
		userPermissionEvent.setPerson(person);
		UserLoginInfo userLoginInfo = getUserLoginInfo();
		userPermissionEvent.setUserLoginInfo(userLoginInfo);
		PresenterFactory.INSTANCE.publishEvent(userPermissionEvent);

		int size = (int) view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width);
		FragmentEvent fragmentEvent = new FragmentEvent();
		fragmentEvent.setAllowBack(true);
		fragmentEvent.setZone(Zone.Main);
		fragmentEvent.setFragmentSize(size);
		fragmentEvent.setShow(true);
		AppBaseFragment missedPunchView = null;
		try {
			missedPunchView = (AppBaseFragment) ViewFactory.INSTANCE.getView(MissedPunchView.class);
			fragmentEvent.setFragment(missedPunchView);
			PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}

	@NonNull
	private UserLoginInfo getUserLoginInfo() {
		UserLoginInfo userLoginInfo = new UserLoginInfo();
		userLoginInfo.setCredentialId(credentialID);
		userLoginInfo.setSitename(getSiteName());
		userLoginInfo.setPunchSourceEnum(punch_type_selected);
		Device device = DeviceDaoController.getInstance().getDevice();
		userLoginInfo.setDeviceId(device.getDeviceId());
		userLoginInfo.setDeviceTag(device.getTag());
		return userLoginInfo;
	}

	/**
	 * Shows the admin dashboard with the given permissions.
	 */
	private void launchAdminDashboard(boolean timeClockManagementPermission,
									  boolean userManagementPermission, boolean timeClockManagementCanUpdate,
									  boolean userManagementCanUpdate, Person person) {
		showProgress(false);
		UserPermissionEvent userPermissionEvent = new UserPermissionEvent();
		userPermissionEvent.setShowTimeCard(timeCardPermission);
		userPermissionEvent.setView(AdminMenuDashboardView.class);
		userPermissionEvent.setTimeClockManagementCanUpdate(timeClockManagementCanUpdate);
		userPermissionEvent.setUserManagementCanUpdate(userManagementCanUpdate);
		userPermissionEvent.setTimeClockManagementPermission(timeClockManagementPermission);
		userPermissionEvent.setUserManagementPermission(userManagementPermission);
		userPermissionEvent.setFromFragment(PunchOptionsFragment.class);
		userPermissionEvent.setCanDevicePunch(person.getCandevicepunch());
		userPermissionEvent.setPerson(person);
		UserLoginInfo userLoginInfo = getUserLoginInfo();
		userPermissionEvent.setUserLoginInfo(userLoginInfo);
		PresenterFactory.INSTANCE.publishEvent(userPermissionEvent);
		FragmentEvent fragmentEvent = new FragmentEvent();
		try {

			AppBaseFragment adminMenuDashboardView = (AppBaseFragment) ViewFactory.INSTANCE.getView(AdminMenuDashboardView.class);
			fragmentEvent.setFragment(adminMenuDashboardView);
			fragmentEvent.setShow(true);
			fragmentEvent.setZone(Zone.Main);
			fragmentEvent.setAllowBack(true);
			int size = (int) view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width);
			fragmentEvent.setFragmentSize(size);
			PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the update firmware view with the given permissions for the current person.
	 */
	private void launchUpdateFirmware(boolean timeClockManagementPermission,
									  boolean userManagementPermission, boolean timeClockManagementCanUpdate,
									  boolean userManagementCanUpdate, Person person) {
		showProgress(false);
		UserPermissionEvent userPermissionEvent = new UserPermissionEvent();
		userPermissionEvent.setShowTimeCard(timeCardPermission);
		userPermissionEvent.setView(AdminMenuDashboardView.class);
		userPermissionEvent.setTimeClockManagementCanUpdate(timeClockManagementCanUpdate);
		userPermissionEvent.setUserManagementCanUpdate(userManagementCanUpdate);
		userPermissionEvent.setTimeClockManagementPermission(timeClockManagementPermission);
		userPermissionEvent.setUserManagementPermission(userManagementPermission);
		userPermissionEvent.setFromFragment(PunchOptionsFragment.class);
		userPermissionEvent.setCanDevicePunch(this.person.getCandevicepunch());
		userPermissionEvent.setPerson(this.person);
		UserLoginInfo userLoginInfo = getUserLoginInfo();
		userPermissionEvent.setUserLoginInfo(userLoginInfo);
		PresenterFactory.INSTANCE.publishEvent(userPermissionEvent);
		FragmentEvent fragmentEvent = new FragmentEvent();
		try {

			AppBaseFragment updateFirmwareView = (AppBaseFragment) ViewFactory.INSTANCE.getView(UpdateFirmwareView.class);
			fragmentEvent.setFragment(updateFirmwareView);
			fragmentEvent.setShow(true);
			fragmentEvent.setZone(Zone.Main);
			fragmentEvent.setAllowBack(true);
			int size = (int) view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width);
			fragmentEvent.setFragmentSize(size);
			PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the users list with the given update permission.
	 */
	private void launchUserManagement(boolean canUpdate, Person person) {
		showProgress(false);
		UserPermissionEvent userPermissionEvent = new UserPermissionEvent();
		userPermissionEvent.setCanUpdate(canUpdate);
		userPermissionEvent.setPerson(person);
		userPermissionEvent.setFromFragment(PunchOptionsFragment.class);
		userPermissionEvent.setView(UsersListView.class);

		PresenterFactory.INSTANCE.publishEvent(userPermissionEvent);
		FragmentEvent fragmentEvent = new FragmentEvent();
		try {
			AppBaseFragment usersListView = (AppBaseFragment) ViewFactory.INSTANCE.getView(UsersListView.class);
			fragmentEvent.setFragment(usersListView);
			fragmentEvent.setShow(true);
			fragmentEvent.setZone(Zone.Main);
			fragmentEvent.setAllowBack(true);
			int fragment_size = (int) view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width);
			fragmentEvent.setFragmentSize(fragment_size);
			PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like launchUpdateFirmware it reads the person field rather than the parameter; progress is
	 * hidden after the permission event and before the fragment event.
	 */
	private void launchTimeClockManagement(boolean timeClockManagementPermission,
										   boolean userManagementPermission, boolean timeClockManagementCanUpdate,
										   boolean userManagementCanUpdate, Person person) {

		UserPermissionEvent userPermissionEvent = new UserPermissionEvent();
		userPermissionEvent.setShowTimeCard(timeCardPermission);
		userPermissionEvent.setView(TimeClockManagementView.class);
		userPermissionEvent.setTimeClockManagementCanUpdate(timeClockManagementCanUpdate);
		userPermissionEvent.setUserManagementCanUpdate(userManagementCanUpdate);
		userPermissionEvent.setTimeClockManagementPermission(timeClockManagementPermission);
		userPermissionEvent.setUserManagementPermission(userManagementPermission);
		userPermissionEvent.setFromFragment(PunchOptionsFragment.class);
		userPermissionEvent.setCanDevicePunch(this.person.getCandevicepunch());
		userPermissionEvent.setPerson(this.person);
		UserLoginInfo userLoginInfo = getUserLoginInfo();
		userPermissionEvent.setUserLoginInfo(userLoginInfo);

		PresenterFactory.INSTANCE.publishEvent(userPermissionEvent);
		showProgress(false);

		FragmentEvent fragmentEvent = new FragmentEvent();
		try {

			AppBaseFragment timeCardView = (AppBaseFragment) ViewFactory.INSTANCE.getView(TimeClockManagementView.class);
			fragmentEvent.setFragment(timeCardView);
			fragmentEvent.setShow(true);
			fragmentEvent.setZone(Zone.Main);
			fragmentEvent.setAllowBack(true);
			int size = (int) view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width);
			fragmentEvent.setFragmentSize(size);
			PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callbacks the view invokes on this presenter; they read and write the presenter's fields
	 * directly, so the person, last punch and punch source they use are whatever the latest events
	 * left there.
	 */
	PunchOptionsView.PunchOptionsHandler handler = new PunchOptionsView.PunchOptionsHandler() {
		@Override
		public void onDestroy() {
			Log.d(TAG, "onDestroy");
			showProgress(false);
			view = null;
			restartScan();
		}

		@Override
		public void onSignOutClicked() {
			if (view != null) {
				// Only closes the fragment; presenter state is left as it is until onDestroy runs.
				view.safeRunOnUIThread(new Runnable() {
					@Override
					public void run() {
						view.closeFragment();
					}
				});
			}
		}

		@Override
		public void onDashBoardClicked() {
		}

		@Override
		public void restartScan() {
			Log.d(TAG, "restart scan");
			ScanRFIDEvent scanRFIDEvent = new ScanRFIDEvent();
			PresenterFactory.INSTANCE.publishEvent(scanRFIDEvent);
		}

		@Override
		public void onDepartmentTransferClicked(final String selectedDepartmentId) {
			// launchDepartmentTransfer reads the person field when the posted block runs, not when
			// the click arrives.
			if (view != null) {
				view.safeRunOnUIThread(new Runnable() {
					@Override
					public void run() {
						launchDepartmentTransfer(selectedDepartmentId, person);
					}
				});
			}
		}

		@Override
		public void jobPunch() {
		}

		@Override
		public void punchInOut(final String selectedDepartmentId, final PunchInOutEnum
				inOutType) {

			boolean isLockout = false;
			if (isLastPunchOut()) {
				if (lastPunch != null) {
					// The cached last punch is moved to the person's home department so
					// checkDepartmentLockout matches rules for that department; the change is in
					// memory only but is what saveLastPunch later receives as the previous value.
					if (lastPunch.getDepartmentId() != person.getHomeDepartmentId()) {
						lastPunch.setDepartmentId(person.getHomeDepartmentId());
					}
				}

				if (person.getPolicyLockoutByDept()) {
					isLockout = checkDepartmentLockout();
				} else {
					isLockout = checkPersonLockout();
				}
			}

			if (isLockout) {
				// The lockout checks already show the lockout info in the punch option view so no need to do anything here.
			} else {
				// not locked out

				showProgress(true);
				String currentTime = getCurrentUtcTime();
				Log.d(TAG, "utc time: " + currentTime);

				PunchRequest punchRequest = new PunchRequest();
				punchRequest.setDeviceId(DeviceDaoController.getInstance().getDeviceID());
				punchRequest.setPersonId(getPersonID());
				punchRequest.setDepartmentId(selectedDepartmentId);
				// Location is always sent as zero, and the punch type is the plain Punch type
				// whatever inOutType is.
				punchRequest.setLatitude("0");
				punchRequest.setLongitude("0");
				punchRequest.setUTCTimeStamp(currentTime);
				punchRequest.setPunchType(PunchTypeEnum.Punch.getPunchType());
				punchRequest.setPunchSource(punch_type_selected.getPunchSource());
				punchRequest.setPunchInOutType(inOutType.getPunchInOutType());
				punchRequest.setPhoneNumber("");

				Punch punch = getPunch(currentTime, punchRequest);
				// The row is saved before any network call, and its id is what the login and punch
				// response handlers use to mark it failed or succeeded.
				long punchID = savePunchInDb(punch);
				// The new punch is stored as the last punch together with the previous cached one;
				// the lastPunch field itself is not replaced here.
				saveLastPunchInDB(punch);
				Log.d(TAG, "punchRequest: " + punchRequest + " punchId : " + punchID);
				if (pinPunchEvent != null){
					pinPunchEvent = null;
				}
				// A fresh event replaces any earlier one that never got a successful login, so
				// that earlier punch stays saved but is never sent.
				pinPunchEvent = new PinPunchEvent();
				pinPunchEvent.setPin(getPin_entered());
				pinPunchEvent.setPunchRequest(punchRequest);
				pinPunchEvent.setIsFromFragment(true);// from punch options fragment
				pinPunchEvent.setPunchID(punchID);
				// The PIN punch is only published after the LoginResponseEvent for this login
				// succeeds.
				loginUserByCredential(credentialID, punch_type_selected, punchID);
			}
		}

		@Override
		public void breakIn(final String selectedDepartmentId, final PunchInOutEnum inOutType) {
			Log.d(TAG, "breakIn inOutType: " + inOutType);
			if (inOutType.equals(PunchInOutEnum.IN)) {
				showProgress(true);
				String currentTime = getCurrentUtcTime();

				Log.d(TAG, "is not a lockout");

				PunchRequest punchRequest = new PunchRequest();
				punchRequest.setDeviceId(DeviceDaoController.getInstance().getDeviceID());
				punchRequest.setPersonId(getPersonID());
				punchRequest.setDepartmentId(selectedDepartmentId);
				punchRequest.setIpAddress("");
				punchRequest.setLatitude("0");
				punchRequest.setLongitude("0");
				punchRequest.setUTCTimeStamp(currentTime);
				punchRequest.setPunchInOutType(inOutType.getPunchInOutType());
				punchRequest.setPunchType(PunchTypeEnum.Break.getPunchType());
				punchRequest.setPunchSource(punch_type_selected.getPunchSource());
				punchRequest.setPhoneNumber("");

				Punch punch = getPunch(currentTime, punchRequest);
				long punchID = savePunchInDb(punch);
				saveLastPunchInDB(punch);

				Log.d(TAG, "breakIn punchRequest: " + punchRequest + " punchId : " + punchID);
				if (pinPunchEvent != null){
					pinPunchEvent = null;
				}
				pinPunchEvent = new PinPunchEvent();

				pinPunchEvent.setPin(getPin_entered());
				pinPunchEvent.setPunchRequest(punchRequest);
				pinPunchEvent.setIsFromFragment(true);// from punch options fragment
				pinPunchEvent.setPunchID(punchID);
				loginUserByCredential(credentialID, punch_type_selected, punchID);
			} else {
				if (isLockOut(inOutType, PunchTypeEnum.Break)) {
					if (inOutType.equals(PunchInOutEnum.OUT)) {
						if (isLockOut(inOutType, PunchTypeEnum.Break)) {
							Log.d(TAG, "is lock out");
							if (view != null) {
								view.safeRunOnUIThread(new Runnable() {
									@Override
									public void run() {
										view.showLockOut(PunchTypeEnum.Break);
									}
								});
							}
						}
					}
				} else {
					// Not locked: the same save, last punch store, PinPunchEvent and login
					// sequence as the IN branch, with the OUT type.
					showProgress(true);
					String currentTime = getCurrentUtcTime();
					Log.d(TAG, "is not a lockout");

					PunchRequest punchRequest = new PunchRequest();
					punchRequest.setDeviceId(DeviceDaoController.getInstance().getDeviceID());
					punchRequest.setPersonId(getPersonID());
					punchRequest.setDepartmentId(selectedDepartmentId);
					punchRequest.setIpAddress("");
					punchRequest.setLatitude("0");
					punchRequest.setLongitude("0");
					punchRequest.setUTCTimeStamp(currentTime);
					punchRequest.setPunchInOutType(inOutType.getPunchInOutType());
					punchRequest.setPunchType(PunchTypeEnum.Break.getPunchType());
					punchRequest.setPunchSource(punch_type_selected.getPunchSource());
					punchRequest.setPhoneNumber("");

					Punch punch = getPunch(currentTime, punchRequest);
					long punchID = savePunchInDb(punch);
					saveLastPunchInDB(punch);
					Log.d(TAG, "breakIn punchRequest: " + punchRequest + " punchId : " + punchID);
					if (pinPunchEvent != null){
						pinPunchEvent = null;
					}
					pinPunchEvent = new PinPunchEvent();
					pinPunchEvent.setPin(getPin_entered());
					pinPunchEvent.setPunchRequest(punchRequest);
					pinPunchEvent.setIsFromFragment(true);// from punch options fragment
					pinPunchEvent.setPunchID(punchID);
					loginUserByCredential(credentialID, punch_type_selected, punchID);
				}
			}
		}

		@Override
		public void lunchInOut(final String selectedDepartmentId, final PunchInOutEnum inOutType) {
			if (inOutType.equals(PunchInOutEnum.IN)) {
				// lunch in
				showProgress(true);
				Log.d(TAG, "is not a lockout");
				String currentTime = getCurrentUtcTime();
				Log.d(TAG, "utc time: " + currentTime);

				PunchRequest punchRequest = new PunchRequest();
				punchRequest.setDeviceId(DeviceDaoController.getInstance().getDeviceID());
				punchRequest.setPersonId(getPersonID());
				punchRequest.setDepartmentId(selectedDepartmentId);
				punchRequest.setIpAddress("");
				punchRequest.setLatitude("0");
				punchRequest.setLongitude("0");
				punchRequest.setUTCTimeStamp(currentTime);
				punchRequest.setPunchType(PunchTypeEnum.Lunch.getPunchType());
				punchRequest.setPunchSource(punch_type_selected.getPunchSource());
				punchRequest.setPunchInOutType(inOutType.getPunchInOutType());
				punchRequest.setPhoneNumber("");

				Punch punch = getPunch(currentTime, punchRequest);
				long punchID = savePunchInDb(punch);
				saveLastPunchInDB(punch);
				Log.d(TAG, "lunchInOut punchRequest: " + punchRequest + " punchId : " + punchID);
				if (pinPunchEvent != null){
					pinPunchEvent = null;
				}
				pinPunchEvent = new PinPunchEvent();
				pinPunchEvent.setPin(getPin_entered());
				pinPunchEvent.setPunchRequest(punchRequest);
				pinPunchEvent.setIsFromFragment(true);// from punch options fragment
				pinPunchEvent.setPunchID(punchID);
				loginUserByCredential(credentialID, punch_type_selected, punchID);
			} else {

				// Locked out: the view shows the lunch lockout and no punch row is created.
				if (isLockOut(inOutType, PunchTypeEnum.Lunch)) {
					if (inOutType.equals(PunchInOutEnum.OUT)) {
						if (isLockOut(inOutType, PunchTypeEnum.Lunch)) {
							Log.d(TAG, "is lock out");
							if (view != null) {
								view.safeRunOnUIThread(new Runnable() {
									@Override
									public void run() {
										view.showLockOut(PunchTypeEnum.Lunch);
									}
								});
							}
						}
					}
				} else {
					// Not locked: the saved punch and pending PinPunchEvent follow the same path
					// as lunch IN.
					showProgress(true);
					Log.d(TAG, "is not a lockout");
					String currentTime = getCurrentUtcTime();
					Log.d(TAG, "utc time: " + currentTime);

					PunchRequest punchRequest = new PunchRequest();
					punchRequest.setDeviceId(DeviceDaoController.getInstance().getDeviceID());
					punchRequest.setPersonId(getPersonID());
					punchRequest.setDepartmentId(selectedDepartmentId);
					punchRequest.setIpAddress("");
					punchRequest.setLatitude("0");
					punchRequest.setLongitude("0");
					punchRequest.setUTCTimeStamp(currentTime);
					punchRequest.setPunchType(PunchTypeEnum.Lunch.getPunchType());
					punchRequest.setPunchSource(punch_type_selected.getPunchSource());
					punchRequest.setPunchInOutType(inOutType.getPunchInOutType());
					punchRequest.setPhoneNumber("");

					Punch punch = getPunch(currentTime, punchRequest);
					long punchID = savePunchInDb(punch);
					saveLastPunchInDB(punch);
					Log.d(TAG, "lunchInOut punchRequest: " + punchRequest + " punchId : " + punchID);
					if (pinPunchEvent != null){
						pinPunchEvent = null;
					}
					pinPunchEvent = new PinPunchEvent();
					pinPunchEvent.setPin(getPin_entered());
					pinPunchEvent.setPunchRequest(punchRequest);
					pinPunchEvent.setIsFromFragment(true);// from punch options fragment
					pinPunchEvent.setPunchID(punchID);
					loginUserByCredential(credentialID, punch_type_selected, punchID);
				}
			}
		}

		@Override
		public String getUserName() {
			String username = "";
			if (person != null) {
				username = person.getFirstName();
			}
			return username;
		}

		@Override
		public Person getPerson() {
			return person;
		}

		@Override
		public LastPunch getLastPunch() {
			Log.d(TAG, "getLastPunch from db ");
			lastPunch = getLastPunchFromDb();
			return lastPunch;
		}

		@Override
		public void setLastPunch(LastPunch lastPunch) {
			PunchOptionsPresenter.this.lastPunch = lastPunch;
		}

		@Override
		public String getDepartmentNameFromID(String id) {
			return DepartmentDaoController.getInstance().getDepartmentName(id);
		}

		@Override
		public void showUserManagement(boolean timeClockManagementPermission,
									   boolean userManagementPermission, boolean userManagementCanUpdate,
									   boolean timeClockManagementCanUpdate, Person person) {
			if (person.getCandevicepunch()) {
				launchAdminDashboard(timeClockManagementPermission, userManagementPermission,
						timeClockManagementCanUpdate, userManagementCanUpdate, person);
			} else {
				launchUserManagement(userManagementCanUpdate, person);
			}
		}

		@Override
		public void showTimeClockManagement(boolean timeClockManagementPermission, boolean userManagementPermission, boolean timeClockManagementCanUpdate,
											boolean userManagementCanUpdate) {
			if (person.getCandevicepunch()) {
				launchAdminDashboard(timeClockManagementPermission, userManagementPermission,
						timeClockManagementCanUpdate, userManagementCanUpdate, person);
			} else {
				launchTimeClockManagement(timeClockManagementPermission, userManagementPermission,
						timeClockManagementCanUpdate, userManagementCanUpdate, person);
			}
		}

		@Override
		public void showAdminDashboard(boolean timeClockManagementPermission,
									   boolean userManagementPermission, boolean timeClockManagementCanUpdate,
									   boolean userManagementCanUpdate, Person person) {
			launchAdminDashboard(timeClockManagementPermission, userManagementPermission,
					timeClockManagementCanUpdate, userManagementCanUpdate, person);
		}

		@Override
		public void showUpdateFirmware(boolean timeClockManagementPermission,
									   boolean userManagementPermission, boolean timeClockManagementCanUpdate,
									   boolean userManagementCanUpdate) {
			if (person.getCandevicepunch()) {
				launchUpdateFirmware(timeClockManagementPermission, userManagementPermission,
						timeClockManagementCanUpdate, userManagementCanUpdate, person);
			} else {
				launchAdminDashboard(timeClockManagementPermission, userManagementPermission,
						timeClockManagementCanUpdate, userManagementCanUpdate, person);
			}
		}

		@Override
		public List<Permissions> getPermissions() {
			return permissions;
		}

		@Override
		public void getLockoutDetailsFromDb() {
			getPolicysFromDb();
		}


		@Override
		public List<LockoutRules> getLockoutRulesForPerson() {
			return getLockoutRulesFromDb();
		}

		@Override
		public void showTimeCard(boolean timeClockManagementCanUpdate, boolean userManagementCanUpdate, Person person) {
			launchTimeCard(timeClockManagementCanUpdate, userManagementCanUpdate, person);
		}

		@Override
		public boolean isOnline() {
			return NetworkUtilities.isOnline() && !NetworkUtilities.isDHCPError() && !NetworkUtilities.isDNSError()
					&& !NetworkUtilities.isServerError() && !NetworkUtilities.isInternetError();
		}

		@Override
		public void setTimeCardDetails(Person person) {
			if (person != null) {
				String timecard_total_hours = person.getTimecard_total_hours();
				String timecard_missed_punches = person.getTimecard_missed_punches();
				Log.d(TAG, "totalHours : " + timecard_total_hours);
				Log.d(TAG, "missedPunches : " + missedPunches);
				if (timecard_total_hours != null) {
					// A value in hours:minutes form is not parsed and is shown as zero hours and
					// zero minutes.
					if (timecard_total_hours.contains(":")) {
						timecard_total_hours = "0.0";
					}
					totalHours = 0;
					totalMinutes = 0;
					// Any other non-numeric text makes parseDouble throw NumberFormatException out
					// of this callback.
					double total_hours = Double.parseDouble(timecard_total_hours);
					totalHours = (int) total_hours;

					double dlsTotalMinutes = ((total_hours) * 60);
					double decimalTruncate = dlsTotalMinutes % 60;
					// A fractional minute above one half rounds up: "1.015625" hours is 60.9375
					// minutes, whose remainder 0.9375 gives 0 + 1 = 1 minute beside 1 hour;
					// exactly one half rounds down.
					if ((decimalTruncate - Math.floor(decimalTruncate)) > 0.5) {
						totalMinutes = ((int) dlsTotalMinutes) % 60 + 1;
					} else {
						totalMinutes = ((int) dlsTotalMinutes) % 60;
					}
				} else {
					totalHours = 0;
					totalMinutes = 0;
				}

				if (timecard_missed_punches != null) {
					// A non-numeric count throws NumberFormatException; null counts as zero.
					missedPunches = Long.parseLong(timecard_missed_punches);
				} else {
					missedPunches = 0;
				}
				// update UI with missed punches and total time
				if (view != null) {
					view.safeRunOnUIThread(new Runnable() {
						@Override
						public void run() {
							view.setTimeCardInfo(totalHours, totalMinutes, missedPunches);
						}
					});
				} else {
					Log.d(TAG, "view is null");
				}
			}
		}

		@Override
		public void setPermissions(boolean userManagementPermission, boolean timeClockManagementPermission,
								   boolean timeClockManagementIsUpdate, boolean userManagementIsUpdate) {
			PunchOptionsPresenter.this.userManagementPermission = userManagementPermission;
			PunchOptionsPresenter.this.timeClockManagementPermission = timeClockManagementPermission;
			PunchOptionsPresenter.this.timeClockManagementIsUpdate = timeClockManagementIsUpdate;
			PunchOptionsPresenter.this.userManagementIsUpdate = userManagementIsUpdate;
		}

		@Override
		public void showMissedPunches(boolean timeClockManagementCanUpdate, boolean userManagementCanUpdate, Person person) {
			ShowTimeCardEvent showTimeCardEvent = new ShowTimeCardEvent();
			showTimeCardEvent.setMissedPunches(true);
			PresenterFactory.INSTANCE.publishEvent(showTimeCardEvent);
		}

		@Override
		public String[] getDTCPolicyFormat() {
			return getDTCPolicyInfo();
		}

		@Override
		public Constants.DTC_MINUTE_FORMAT getDTCMinutePolicyFormat() {
			return getDTCMinuteFormat();
		}

		@Override
		public void onCheckDeptLockouts() {
			// Department lockouts are only checked while the person is clocked in
			if (person.getPolicyLockoutByDept() && !isLastPunchOut()) {
				checkDepartmentLockout();
			}
		}

		@Override
		public void checkPersonHasLockout() {
			// Person lockouts are only checked while the person is clocked in
			if (!person.getPolicyLockoutByDept() && !isLastPunchOut()) {
				checkPersonLockout();
			}
		}
	};

	/**
	 * Shows progress and publishes a GetPolicyBreakEvent whose body has id "0" and the given
	 * policy id.
	 */
	private void getPolicyForId(String policyid) {
		Log.d(TAG, "getPolicyForId: " + policyid);
		showProgress(true);
		GetPolicyBreakEvent getPolicyBreakEvent = new GetPolicyBreakEvent();

		GetPolicyBreakBody getPolicyBreakBody = new GetPolicyBreakBody();
		getPolicyBreakBody.setId("0");
		getPolicyBreakBody.setPolicyId(policyid);
		getPolicyBreakEvent.setGetPolicyBreakBody(getPolicyBreakBody);

		PresenterFactory.INSTANCE.publishEvent(getPolicyBreakEvent);
	}

	private String getPersonID() {
		return personId;
	}

	private String getPin_entered() {
		return pin_entered;
	}

	private void setPin_entered(String pin_entered) {
		this.pin_entered = pin_entered;
	}

	private PunchSourceEnum getPunch_type_selected() {
		return punch_type_selected;
	}

	private void setPunch_type_selected(PunchSourceEnum punch_type_selected) {
		this.punch_type_selected = punch_type_selected;
	}

	/**
	 * Each policy whose type matches the Break policy type loads its lockout details; both sides
	 * go through String.valueOf so the comparison works whatever the two types are. With several
	 * break policies, each load overwrites the fields and the last one wins; an empty or null list
	 * leaves the fields as they were.
	 */
	private void getPolicysFromDb() {
		Log.d(TAG, "getPolicysFromDb");

		if (personsPolicies != null && personsPolicies.size() > 0) {
			for (Policies policy : personsPolicies) {
				if (String.valueOf(policy.getPolicyType()).equals(String.valueOf(PolicyTypeEnum.Break.getPolicyType()))) {
					String robotPolicyID = policy.getPolicyId();
					getLockoutDetailsForPersonFromDb(robotPolicyID);
				}
			}
		}
	}

	/**
	 * Looks up the role's permissions in the local store; the view reads them back through the
	 * handler's getPermissions.
	 */
	private List<Permissions> getPermissions(String roleType) {
		return PermissionsDaoController.getInstance().gerPermissionsForRole(roleType);
	}

	/**
	 * The PIN is used as the credential lookup key. No match returns null and leaves credentialID
	 * and personId unchanged; a match replaces both, loads the person and posts the full name as
	 * the view title. The punch type argument is only logged. The SetPinEvent branch uses the
	 * result directly, so it expects a matching credential.
	 */
	private Person searchPersonInDBWithCredentialID(final String credential_id, PunchSourceEnum punch_type_id) {
		Log.d(TAG, "punchType: " + punch_type_id);
		final Person finalPerson;
		com.lanletro.empire.PersonCredential personCredential = PersonCredentialDaoController.getInstance().searchPersonForCredentialId(credential_id);

		if (personCredential == null) {
			return null;
		} else {
			credentialID = personCredential.getPersonCredentialId();
			personId = personCredential.getPersonId();
			finalPerson = getPerson(personId);
			if (view != null) {
				view.safeRunOnUIThread(new Runnable() {
					@Override
					public void run() {
						view.setTitle(finalPerson.getFirstName() + " " + finalPerson.getLastName());
					}
				});
			}
			return finalPerson;
		}
	}

	private Person getPerson(String personID) {
		Person person1 = PersonDaoController.getInstance().getPerson(personID);
		return person1;
	}

	private long savePunchInDb(Punch punch) {

		// Returns the id from the local store, which later calls use to mark this punch succeeded
		// or failed.
		return PunchDaoController.getInstance().savePunch(punch);
	}

	private String getSiteName() {
		return AccountDaoController.getInstance().getSiteName();
	}

	/**
	 * Null hour or minute fields become zero: break hours null with break minutes 15 gives a 15
	 * minute break lockout in isLockOut.
	 */
	private void getLockoutDetailsForPersonFromDb(String policyID) {
		Log.d(TAG, "getLockoutDetailsForPersonFromDb");
		Policies policies1 = PoliciesDaoController.getInstance().getLockoutDetailsForPolicy(policyID);
		breakLockoutEnabled = policies1.getBreakLockoutEnabled();
		lunchLockoutEnabled = policies1.getLunchLockoutEnabled();

		lockoutDurationBreakHours = (policies1.getLockoutDurationBreakHours() == null) ? 0 : policies1.getLockoutDurationBreakHours().intValue();
		lockoutDurationLunchHours = (policies1.getLockoutDurationLunchHours() == null) ? 0 : policies1.getLockoutDurationLunchHours().intValue();

		lockoutDurationBreakMinutes = (policies1.getLockoutDurationBreakMinutes() == null) ? 0 : policies1.getLockoutDurationBreakMinutes().intValue();
		lockoutDurationLunchMinutes = (policies1.getLockoutDurationLunchMinutes() == null) ? 0 : policies1.getLockoutDurationLunchMinutes().intValue();
	}

	/**
	 * Requires the person field to be set.
	 */
	private LastPunch getLastPunchFromDb() {

		return LastPunchDaoController.getInstance().getLastPunchFromDb(person.getPersonId());
	}

	private void getPolicies(String personID) {
		// A new list each time, so a previous person's policies never carry over.
		personsPolicies = new ArrayList<>();
		personsPolicies.addAll(PoliciesDaoController.getInstance().getPoliciesForPerson(personID));
	}

	private List<LockoutRules> getLockoutRulesFromDb() {
		List lockoutRulesList = null;
		if (person != null) {
			personId = person.getPersonId();
			lockoutRulesList = LockoutRulesDaoController.getInstance().getLockOutRulesForPerson(getPersonID());
		}
		return lockoutRulesList;
	}

	/**
	 * The store receives both the new punch and the cached previous one.
	 */
	private void saveLastPunchInDB(Punch punch) {
		PunchDaoController.getInstance().saveLastPunch(punch, lastPunch);
	}

	/**
	 * With no last punch there is nothing to check and the result is false. Otherwise the first
	 * enabled rule for the last punch's department on today's day number decides: if its window is
	 * active, the view's punch options are disabled with the end time and true is returned. The
	 * view must be attached.
	 */
	private boolean checkDepartmentLockout() {
		boolean lockoutEnabled = false;
		if (lastPunch == null)
			return lockoutEnabled;

		List<PolicyLockoutByDept> lockoutRules = PolicyLockoutByDeptDaoController.getInstance().getDepartmentLockout();
		int stringday = DateUtils.getDayOfTheWeekNumber();
		for (PolicyLockoutByDept lockoutRule : lockoutRules) {
			if (lockoutRule.getIsLockOutEnabled() && lastPunch.getDepartmentId().equalsIgnoreCase(lockoutRule.getDepartmentId())) {

				if (stringday == lockoutRule.getDayOfWeek().longValue()) {
					String beforeTime = lockoutRule.getLockOutStartTime();
					String afterTime = lockoutRule.getLockOutEndTime();
					if (DateUtils.isLockedOutTimeActive(beforeTime, afterTime)) {

						// Keeps the text after the first T; if there is no T, indexOf gives -1, so
						// the substring starts at 0 and the whole string is shown.
						String showLockoutEndTime = afterTime.substring(afterTime.indexOf("T") + 1);
						view.disablePunchOptions(showLockoutEndTime);
						lockoutEnabled = true;
					}
					// only the first enabled rule for today's department is considered
					break;
				}
			}
		}
		return lockoutEnabled;
	}

	/**
	 * Checks every rule for today's day name; each one whose window is active disables the view
	 * with a message, so with several matches the last one shown stays. If no person rule locks
	 * out, or there are no rules at all, the department check runs as well; the returned value
	 * reflects the person rules only.
	 */
	private boolean checkPersonLockout() {
		List<LockoutRules> lockoutRules = getLockoutRulesFromDb();
		Log.d(TAG, "checkPersonLockout" + lockoutRules);
		boolean lockedOut = false;
		if (lockoutRules != null && lockoutRules.size() > 0) {
			Calendar cal = Calendar.getInstance();
			cal = Calendar.getInstance();
			cal.set(Calendar.SECOND, 0);

			String day = DateUtils.getDayOfTheWeek(cal.get(Calendar.DAY_OF_WEEK));
			for (LockoutRules rule : lockoutRules) {
				if (rule.getDayOfWeek().equalsIgnoreCase(day)) {
					String lockoutBefore = rule.getLockoutStart();
					String lockoutAfter = rule.getLockoutEnd();
					Log.d(TAG, "checkPersonLockout rule: " + rule.toString());

					String lockoutMessage = lockoutBefore;
					Log.d(TAG, "checkPersonLockout lockoutBefore: " + lockoutBefore);

					// A missing, empty or "0" start time means the rule gives no start time to
					// show, so the message falls back to the following-day text.
					if (lockoutBefore == null || lockoutBefore.isEmpty() || lockoutBefore.equals("0")) {
						lockoutMessage = Constants.FOLLOWING_DAY;
					}
					Log.d(TAG, "checkPersonLockout beforeTime: " + lockoutBefore);
					Log.d(TAG, "checkPersonLockout afterTime: " + lockoutAfter);


					// checks if is locked out and shows the lockout information in the punch options fragment
					if (DateUtils.isLockedOutTimeActive(lockoutBefore, lockoutAfter)) {
						// When DateUtils reports the end time beyond the current date, the
						// calendar moves one day ahead and the message becomes that day's start
						// time from the same rule list, or the following-day text if none.
						if (DateUtils.isTimeAfterCurrentDate(lockoutAfter)) {
							cal.add(Calendar.DATE, 1);
							String day1 = DateUtils.getDayOfTheWeek(cal.get(Calendar.DAY_OF_WEEK));
							lockoutMessage = getLockoutDateForNextDayPerson(day1, lockoutRules);
						}
						showLockedOutMessage(lockoutMessage);
						lockedOut = true;
					}
				}
			}
			if (!lockedOut) {
				checkDepartmentLockout();
			}
		} else {
			checkDepartmentLockout();
		}
		return lockedOut;
	}

	/**
	 * Returns the lockout start time set for the given day,
	 * or "the following day" if there is none
	 */
	private String getLockoutDateForNextDayPerson(String day, List<LockoutRules> lockoutRules) {

		String message;
		message = Constants.FOLLOWING_DAY;
		for (LockoutRules rule : lockoutRules) {
			if (rule.getDayOfWeek().equalsIgnoreCase(day) && rule.getLockoutstartmilitarytime() != null) {
				if (rule.getLockoutstartmilitarytime() != null) {
					if (rule.getLockoutStart() != null && !rule.getLockoutStart().isEmpty() && !rule.getLockoutStart().equals("0")) {
						message = rule.getLockoutStart();
						Log.d(TAG, "checkPersonLockout nextDayDate: " + message);
					}
				}
			}
		}
		return message;
	}

	/**
	 * Same scan over department rules, filtered to enabled rules for the last punch's department
	 * and the given day number; the cached last punch must not be null.
	 */
	private String getLockoutDateForNextDayDept(int day, List<PolicyLockoutByDept> lockoutRules) {
		Log.d(TAG, "getLockoutDateForNextDayDept: day: " + day);
		String message;
		message = Constants.FOLLOWING_DAY;
		for (PolicyLockoutByDept rule : lockoutRules) {
			Log.d(TAG, "getLockoutDateForNextDayDept: dept day of week: " + rule.getDayOfWeek());

			if (rule.getIsLockOutEnabled() && lastPunch.getDepartmentId().equalsIgnoreCase(rule.getDepartmentId())) {
				if (day == rule.getDayOfWeek().longValue()) {
					if (rule.getLockOutStartTime() != null && !rule.getLockOutStartTime().isEmpty() && !rule.getLockOutStartTime().equals("0")) {
						message = rule.getLockOutStartTime();
						Log.d(TAG, "getLockoutDateForNextDayDept nextDayDate: " + message);
					}
				}
			}
		}
		return message;
	}

	/**
	 * A real time is reformatted through DateUtils.getSingleTime; the following-day text and null
	 * are passed to the view as they are. The view must be attached.
	 */
	private void showLockedOutMessage(String lockoutTime) {

		String lockoutTime2 = lockoutTime;
		if (lockoutTime2 != null && !lockoutTime2.equalsIgnoreCase(Constants.FOLLOWING_DAY)) {
			lockoutTime2 = DateUtils.getSingleTime(lockoutTime2);
		}
		view.disablePunchOptions(lockoutTime2);
	}

	/**
	 * True when there is no last punch or it is a Punch of type OUT, matched case-insensitively
	 * against the enum helpers' strings. A Punch IN, or any break or lunch entry even if OUT,
	 * gives false, so the person still counts as on the clock.
	 */
	private boolean isLastPunchOut() {
		if (lastPunch == null) {
			return true;
		}

		Log.d(TAG, "isLastPunchOut Type: " + lastPunch.getPunchType());
		Log.d(TAG, "isLastPunchOut INOUT: " + lastPunch.getPunchInOutType());
		// check last punch is out
		String punchtype = PunchTypeEnum.getPunchTypeString(PunchTypeEnum.Punch.getPunchType());
		String punchinouttype = PunchInOutEnum.getPunchInOutType(PunchInOutEnum.OUT.getPunchInOutType());
		if (lastPunch.getPunchType().equalsIgnoreCase(punchtype)) {
			if (lastPunch.getPunchInOutType().equalsIgnoreCase(punchinouttype)) {

				Log.d(TAG, "isLastPunchOut IS");
				return true;
			}
		}

		Log.d(TAG, "isLastPunchOut IS NOT");
		return false;
	}

	@Override
	public ArrayList<Class<? extends Event>> getEventSubscriptions() {
		ArrayList<Class<? extends Event>> list = super.getEventSubscriptions();

		list.add(SetPinEvent.class);
		list.add(PunchResponseEvent.class);
		list.add(LoginResponseEvent.class);
		list.add(ShowTimeCardEvent.class);
		return list;
	}

	@Override
	public void handleEvents(final Event event) {
		super.handleEvents(event);
		if (event instanceof SetPinEvent) {
			final SetPinEvent pinEvent = (SetPinEvent) event;
			// Permissions, policies and the time card flag are reloaded here for the person found,
			// but lockout settings are not: they are loaded only when the view calls
			// getLockoutDetailsFromDb.
			pin_entered = pinEvent.getPin();
			punch_type_selected = pinEvent.getPunch_type();
			person = searchPersonInDBWithCredentialID(pinEvent.getPin(), punch_type_selected);
			permissions = getPermissions(person.getPersonRoleType());

			getPolicies(person.getPersonId());

			// The time card flag simply follows the person's device-punch flag.
			if (person.getCandevicepunch()) {
				timeCardPermission = true;
			} else {
				timeCardPermission = false;
			}

			Log.d(TAG, "SetPinEvent received");
			Log.d(TAG, "pin entered");
			Log.d(TAG, "punch_type_selected " + punch_type_selected);
			Log.d(TAG, "person " + person);

		}

		if (event instanceof PunchResponseEvent) {
			Log.d(TAG, "punchOptionsEvent received");
			// Progress is hidden on every punch response, success or not.
			showProgress(false);

			PunchResponseEvent punchResponseEvent = (PunchResponseEvent) event;

			if (punchResponseEvent.getResponse() != null) {
				try {
					// Exceptions thrown in this block, including from the store updates, are
					// caught and printed; the posted Runnable runs later on the UI thread, outside
					// this try.
					if (((PunchResponseEvent) event).getResponse().isSuccess()) {

						Log.d(TAG, "punch success");
						if (view != null) {
							view.safeRunOnUIThread(new Runnable() {
								@Override
								public void run() {
									if (view != null) {
										view.setPinResponse();
										LastPunch last_punch = ((PunchResponseEvent) event).getLastPunch();
										// The response's last punch gets its department name from
										// the local store before the view shows it.
										last_punch.setDepartmentName(DepartmentDaoController.getInstance().getDepartmentName(last_punch.getDepartmentId()));
										view.updateUserBasedOnLastPunch(last_punch, person);
									}
								}
							});
						}
						// The saved punch is marked successful right after the UI work is posted,
						// without waiting for it.
						PunchDaoController.getInstance().updatePunchSuccessInDb(((PunchResponseEvent) event).getPunchID());
					} else {

						Log.d(TAG, "punch fail");
						// The saved punch is marked failed before the error for the selected punch
						// source is shown.
						PunchDaoController.getInstance().updatePunchOnFail(((PunchResponseEvent) event).getPunchID());

						if (view != null) {
							view.safeRunOnUIThread(new Runnable() {
								@Override
								public void run() {
									view.showError(getPunch_type_selected());
								}
							});
						}
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			} else {
				// With no response at all, the view gets the same pin response and last punch
				// refresh as on success, using the event's last punch without a department name
				// lookup.
				Log.d(TAG, "punch fail, response null");
				if (view != null) {
					PunchDaoController.getInstance().updatePunchOnFail(punchResponseEvent.getPunchID());
					view.safeRunOnUIThread(new Runnable() {
						@Override
						public void run() {
							if (view == null) {
								return;
							}
							view.setPinResponse();

							view.updateUserBasedOnLastPunch(((PunchResponseEvent) event).getLastPunch(), person);
						}
					});
				}
			}
		}

		// Progress is hidden first. A null response or an error marks the pending punch failed; a
		// null response still shows the pin response with the cached last punch, while an error
		// shows the punch source error.
		if (event instanceof LoginResponseEvent) {
			showProgress(false);
			LoginResponseEvent loginResponseEvent = (LoginResponseEvent) event;

			LoginResponse loginResponse = loginResponseEvent.getResponse();
			if (loginResponse == null) {
				Log.d(TAG, "LoginResponse is null");
				PunchDaoController.getInstance().updatePunchOnFail(loginResponseEvent.getPunchID());

				if (view != null) {
					view.safeRunOnUIThread(new Runnable() {
						@Override
						public void run() {
							view.setPinResponse();
							view.updateUserBasedOnLastPunch(lastPunch, person);
						}
					});
				}
			} else if (loginResponse.getError() != null) {
				Log.d(TAG, "LoginResponse is error");
				PunchDaoController.getInstance().updatePunchOnFail(loginResponseEvent.getPunchID());
				if (view != null) {
					view.safeRunOnUIThread(new Runnable() {
						@Override
						public void run() {
							view.showError(getPunch_type_selected());
						}
					});
				}
			} else {
				Log.d(TAG, "LoginResponse is success");
				loginResponse.getAccess_token();
				loginResponse.getToken_type();

				// Progress is shown again and stays until the PunchResponseEvent for the published
				// punch hides it.
				showProgress(true);
				if (this.view != null) {
					Log.d(TAG, "showPunchOptionsFragment");
					// successfully logged in as user - sends pincode punch event
					PresenterFactory.INSTANCE.publishEvent(pinPunchEvent);
				} else {
					Log.d(TAG, "view is null cannot launch punch options");
				}
			}
		} else if (event instanceof ShowTimeCardEvent) {

			// The update flags come from setPermissions and the person from the field; the missed
			// punches flag decides which of the two screens opens.
			ShowTimeCardEvent showTimeCardEvent = (ShowTimeCardEvent) event;

			if (showTimeCardEvent.isMissedPunches()) {
				launchMissedPunches(timeClockManagementIsUpdate, userManagementIsUpdate, person);
			} else {
				launchTimeCard(timeClockManagementIsUpdate, userManagementIsUpdate, person);
			}
		}
	}
}

/*
 * Drives a user list screen by working out which people the current person may see from their
 * role's user-management permission scope, keeping the full list plus a name-filtered copy, and
 * reacting to bus events. run() publishes a site-name login event on a worker thread. A later
 * UserPermissionEvent stores the person, the update right and the back target, and for the
 * department scope loads people department by department and pushes them to the view. The view
 * calls back through the handler to fetch users, filter, sync or open the admin menu. A sync
 * publishes a delete-all-fingerprints request, and the FingerprintsDeletedEvent that follows opens
 * the sync screen.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.app.Activity;
import android.util.Log;
import android.widget.Filter;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.Device;
import com.lanletro.empire.Permissions;
import com.lanletro.empire.Person;
import com.lanletro.empire.R;
import com.lanletro.empire.ResponsibleDepartments;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.database.AccountDaoController;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.database.PermissionsDaoController;
import com.lanletro.empire.database.PersonDaoController;
import com.lanletro.empire.database.ResponsibleDepartmentsDaoController;
import com.lanletro.empire.empirefragments.UsersListFragment;
import com.lanletro.empire.events.DeleteAllFingerprintsEvent;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.FingerprintsDeletedEvent;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.LoginUserEvent;
import com.lanletro.empire.events.ProgressEvent;
import com.lanletro.empire.events.ShowSyncFramentEvent;
import com.lanletro.empire.events.UserPermissionEvent;
import com.lanletro.empire.events.UserSelectedEvent;
import com.lanletro.empire.executor.ThreadPerTaskExecutor;
import com.lanletro.empire.model.DeviceServiceNameEnum;
import com.lanletro.empire.model.PersonScopeEnum;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.utils.FingerprintRegistrationProcess;
import com.lanletro.empire.views.AdminMenuDashboardView;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.UserDetailView;
import com.lanletro.empire.views.UsersListView;

import java.util.ArrayList;
import java.util.List;

public class UserManagementPresenter extends BasePresenter {

    /**
     * Set in addViewToPresenter and set to null in onDestroy; several callbacks check it for null
     * before touching it.
     */
    private UsersListView view;
    private static final String TAG = "UsersList";
    /**
     * Person from the most recent UserPermissionEvent, null until one arrives; getUsers picks its
     * loading branch from this person's scope.
     */
    private Person person;
    /**
     * Update right from the last UserPermissionEvent, forwarded to the sync screen and to the user
     * detail view.
     */
    private boolean userCanUpdate = false;
    /**
     * Full list for the current scope, and the list ItemFilter searches; filteredList starts as a
     * copy of it and is later cleared and refilled in place, never reassigned by the filter.
     */
    private List<Person> personList;
    private List<ResponsibleDepartments> responsibleDepartments;
    List<Person> filteredList;
    /**
     * Created on the UI thread inside addViewToPresenter, so getFilter returns null until that
     * runnable has run.
     */
    private ItemFilter mFilter;
    /**
     * Fragment class the user came from, taken from the UserPermissionEvent; handed back to the
     * view and passed on to the sync screen.
     */
    private Class<? extends BaseView> backFragment;
    @Override
    public Class<? extends BaseView> forView() {
        return UsersListView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        // The cast requires a UsersListView, matching forView; any other BaseView throws
        // ClassCastException here.
        this.view = (UsersListView) view;
        this.view.addHandlerToView(handler);
        // android.widget.Filter binds its result delivery to the thread that constructs it, so
        // building it on the UI thread makes publishResults arrive there.
        this.view.safeRunOnUIThread(new Runnable() {
            @Override
            public void run() {
                mFilter = new ItemFilter();
            }
        });
    }

    @Override
    public void run() {
        // The device and account lookups run on a new thread per task rather than on the caller's
        // thread.
        ThreadPerTaskExecutor tpte = new ThreadPerTaskExecutor();
        tpte.execute(new Runnable() {
            @Override
            public void run() {
                Device device = DeviceDaoController.getInstance().getDevice();
                // Without a stored device there is no id or tag to send, so no login event is
                // published.
                if (device == null)
                    return;

                Log.d(TAG, "LoginUserEvent in run()");
                // Login is requested by site name, using the account's site name together with the
                // device id and tag.
                LoginUserEvent loginUserEvent = new LoginUserEvent();
                loginUserEvent.setLoginBySiteName(true);
                loginUserEvent.setLoginBy(LoginUserEvent.LoginType.siteName);
                loginUserEvent.setSitename(AccountDaoController.getInstance().getSiteName());
                loginUserEvent.setDeviceId(device.getDeviceId());
                loginUserEvent.setDeviceTag(device.getTag());

                PresenterFactory.INSTANCE.publishEvent(loginUserEvent);

            }
        });
    }

    UsersListView.UsersListHandler handler = new UsersListView.UsersListHandler() {


        @Override
        public void onDestroy() {
            // Later callbacks and events test view for null, so clearing it here keeps them off a
            // destroyed screen.
            view = null;

        }

        @Override
        public void onSyncPeople() {

            Log.d(TAG, "onSyncPeople");
            if (view != null) {

                Activity activity = view.getActivity();

                if (activity != null) {

                    // The flag is raised before the delete request and lowered only in the
                    // FingerprintsDeletedEvent handler; without an activity nothing is published
                    // and the flag stays as it was.
                    FingerprintRegistrationProcess.getInstance().setRegistrationInProgress(true);
                    DeleteAllFingerprintsEvent deleteAllFingerprintsEvent = new DeleteAllFingerprintsEvent();
                    deleteAllFingerprintsEvent.setActivity(activity);
                    PresenterFactory.INSTANCE.publishEvent(deleteAllFingerprintsEvent);

                }

            }


        }

        @Override
        public List<Person> getUsers() {

            // If the scope string is empty or matches none of the three names, no branch runs and
            // the previous personList is returned unchanged.
            if (person != null) {
                Log.d(TAG, "person is not null. get scope of person");

                if (getScopeForPerson(person).equals(PersonScopeEnum.Me.name())) {
                    personList = getOnlyCurrentPerson();
                    if (personList == null) {
                        personList = new ArrayList<Person>();
                    }

                    // A separate copy lets the filter clear and refill filteredList without
                    // altering personList.
                    filteredList = new ArrayList<Person>(personList);

                } else if (getScopeForPerson(person).equals(PersonScopeEnum.All.name())) {
                    personList = getUsersFromDb();
                    if (personList == null) {
                        personList = new ArrayList<Person>();
                    }

                    filteredList = new ArrayList<Person>(personList);

                }
                else if (getScopeForPerson(person).equals(PersonScopeEnum.ResponsibleDepartments.name())) {

                    // the list itself is loaded when the UserPermissionEvent arrives
                    if (personList == null) {
                        personList = new ArrayList<Person>();
                    }
                    filteredList = new ArrayList<Person>(personList);

                }
            } else {

                // With no UserPermissionEvent received yet, every stored person is listed.
                personList = getUsersFromDb();
                filteredList = new ArrayList<Person>(personList);

            }


            return personList;
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        @Override
        public void launchAdminMenu() {

            FragmentEvent fragmentEvent = new FragmentEvent();
            try {

                // getView can throw reflective exceptions; they are only printed, and in that case
                // no fragment event is published.
                fragmentEvent.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(AdminMenuDashboardView.class));
                fragmentEvent.setShow(true);
                fragmentEvent.setZone(Zone.Main);
                fragmentEvent.setAllowBack(true);
                // Reads the fragment width from a dimension resource through the view's context.
                fragmentEvent.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
                PresenterFactory.INSTANCE.publishEvent(fragmentEvent);

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }

        }

        @Override
        public Class<? extends BaseView> getBackFragment() {

            // Null until a UserPermissionEvent has set it.
            return backFragment;
        }

        @Override
        public void startRFID() {

        }

        @Override
        public void startFingerprint() {


        }
    };

    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        // Extends the base subscriptions with the three event types that handleEvents branches on
        // below.
        ArrayList<Class<? extends Event>> eventsList = super.getEventSubscriptions();
        eventsList.add(UserSelectedEvent.class);
        eventsList.add(UserPermissionEvent.class);
        eventsList.add(FingerprintsDeletedEvent.class);
        return eventsList;
    }

    @Override
    public void handleEvents(Event event) {
        super.handleEvents(event);

        if (event instanceof FingerprintsDeletedEvent){

            if (view != null){
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {

                        // Runs on the UI thread: the progress indicator stops before the
                        // registration flag is lowered.
                        view.stopProgress();
                        FingerprintRegistrationProcess.getInstance().setRegistrationInProgress(false);
                        // force a full resync of people and their credentials
                        AppContext.resetDatabaseLastUpdateDate("PERSON");
                        AppContext.resetDatabaseLastUpdateDate("PERSON_CREDENTIAL");

                        // The sync screen receives the source fragment, update right, person and
                        // back target from the fields set by the last UserPermissionEvent.
                        ShowSyncFramentEvent showSyncFramentEvent = new ShowSyncFramentEvent();
                        showSyncFramentEvent.setFromFrament(UsersListFragment.class);
                        showSyncFramentEvent.setUserCanUpdate(userCanUpdate);
                        showSyncFramentEvent.setPerson(person);
                        showSyncFramentEvent.setBackFragment(backFragment);

                        PresenterFactory.INSTANCE.publishEvent(showSyncFramentEvent);

                    }
                });

            }


        }

        if (event instanceof UserSelectedEvent){

            UserSelectedEvent userSelectedEvent = (UserSelectedEvent)event;

            // The selected user must be non-null, since its first name is read for logging.
            Log.d(TAG, "user selected: " + userSelectedEvent.getSelectedUser().getFirstName());


            Person selectedUser = userSelectedEvent.getSelectedUser();


            // Both progress events and the detail events are published synchronously in this
            // order, so progress is shown only while launchUserDetail runs.
            showProgress();

            launchUserDetail(selectedUser);

            hideProgress();


        }

        if (event instanceof  UserPermissionEvent){

            Log.d(TAG, "UserPermissionEvent received");

            UserPermissionEvent userPermissionEvent = (UserPermissionEvent)event;
            // Fields are updated before the scope check because getResponsibleDepartments reads
            // person.
            userCanUpdate = userPermissionEvent.isCanUpdate();
            person = userPermissionEvent.getPerson();

            if (person != null) {

                // Only the department scope loads its list here; the Me and All scopes load on
                // demand in getUsers.
                if (getScopeForPerson(person).equals(PersonScopeEnum.ResponsibleDepartments.name()))

                    getResponsibleDepartments();


            }

            backFragment = userPermissionEvent.getFromFragment();


        }


    }

    private void getPersonsWithResponsibleDepartments() {

        // Runs on whichever thread delivered the UserPermissionEvent, replacing both personList
        // and filteredList before the view is updated.
        personList = getUsersWithDepartments(responsibleDepartments);
        Log.d(TAG, "getPersonsWithResponsibleDepartments personList size: " + personList.size());
        filteredList = new ArrayList<Person>(personList);

        if (view != null) {

            view.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {

                    // Reads the personList field when the runnable runs on the UI thread, not the
                    // value it had when the runnable was posted.
                    view.setUsersInAdapter(personList);


                }
            });


        } else {
            Log.d(TAG, "view is null");
        }

    }

    private void hideProgress(){

        ProgressEvent progressEvent = new ProgressEvent();
        // A ProgressEvent whose show flag is false asks for the progress indicator to be hidden.
        progressEvent.setShow(false);

        PresenterFactory.INSTANCE.publishEvent(progressEvent);

    }

    private void showProgress(){

        ProgressEvent progressEvent2 = new ProgressEvent();
        // Same event type with the show flag set to true.
        progressEvent2.setShow(true);
        PresenterFactory.INSTANCE.publishEvent(progressEvent2);

    }

    private void launchUserDetail(Person selectedUser) {

        // The selection is republished aimed at UserDetailView with the update right, and only
        // then is the fragment event that shows that view published.
        UserSelectedEvent uEvent = new UserSelectedEvent();
        uEvent.setSelectedUser(selectedUser);

        uEvent.setDirectedView(UserDetailView.class);
        uEvent.setUserCanUpdate(userCanUpdate);


        PresenterFactory.INSTANCE.publishEvent(uEvent);

        FragmentEvent fragmentEvent = new FragmentEvent();
        try {

            // Same reflective creation as launchAdminMenu; a failure is printed and the detail
            // fragment is not shown.
            fragmentEvent.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(UserDetailView.class));
            fragmentEvent.setShow(true);
            fragmentEvent.setZone(Zone.Main);
            fragmentEvent.setAllowBack(true);
            fragmentEvent.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
            PresenterFactory.INSTANCE.publishEvent(fragmentEvent);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

    }

    private List<Person> getUsersFromDb() {

        List<Person> list = PersonDaoController.getInstance().loadAllPersons();

        return list;

    }

    private void getResponsibleDepartments() {

        // Loads the departments the current person is responsible for, by person id, and then
        // rebuilds the list from them.
        responsibleDepartments = ResponsibleDepartmentsDaoController.getInstance().getResponsibleDepartments(person.getPersonId());
        Log.d(TAG, "getResponsibleDepartments responsibleDepartments : " + responsibleDepartments);

        getPersonsWithResponsibleDepartments();

    }

    /**
     * Concatenates the people of each department in order, so a person listed under two
     * departments appears twice; for example, departments with 2 and 3 people give 5 entries, and
     * no departments give an empty list.
     */
    private List<Person> getUsersWithDepartments(List<ResponsibleDepartments> depArray) {
        List<Person> personList = new ArrayList<Person>();
        for (ResponsibleDepartments dep :
                depArray) {

            personList.addAll(PersonDaoController.getInstance().getPersonsByDepartment(dep.getDepartmentId()));

        }

        Log.d(TAG, "persons with responsisble departments: " + personList);

        return personList;

    }

    private List<Person> getOnlyCurrentPerson() {

        // Returns a list containing only the current person, looked up by id.
        List<Person> persons = PersonDaoController.getInstance().getOnlyPersonInList(person.getPersonId());

        return persons;
    }

    /**
     * Checks every permission of the person's role; each one for the user-management service
     * overwrites scope, so the last match wins. For example, Me followed by All yields "All". The
     * result is the empty string when there are no permissions or no recognised scope.
     */
    private String getScopeForPerson(Person person) {

        List<Permissions> permissions = getPermissions(person.getPersonRoleType());

        String scope = "";
        if (permissions != null && permissions.size() > 0) {

            for (Permissions permission : permissions) {

                // Service and scope are stored as strings, so the enum ids are turned into strings
                // with String.valueOf before comparing.
                if (permission.getService().equals(String.valueOf(DeviceServiceNameEnum.UserManagement.getSeviceId()))) {

                    if (permission.getScope().equals(String.valueOf(PersonScopeEnum.All.getScope()))) {
                        scope = PersonScopeEnum.All.name();

                    } else if (permission.getScope().equals(String.valueOf(PersonScopeEnum.Me.getScope()))) {

                        scope = PersonScopeEnum.Me.name();

                    }
                    else if (permission.getScope().equals(String.valueOf(PersonScopeEnum.ResponsibleDepartments.getScope()))) {

                        scope = PersonScopeEnum.ResponsibleDepartments.name();

                    }


                }

            }

        }

        Log.d(TAG, "scope: " + scope);
        return scope;

    }

    private List<Permissions> getPermissions(String roleType) {

        List<Permissions> perms = PermissionsDaoController.getInstance().gerPermissionsForRole(roleType);

        return perms;

    }

    /**
     * Android runs performFiltering on a worker thread and publishResults on the thread that
     * created the filter.
     */
    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matching is case-insensitive against "first last" with a space, so first name "Ab"
            // and last name "Cd" give "ab cd", which constraint "b c" matches; an empty constraint
            // matches everyone.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // The field is read once into a local, so the whole loop uses one list even if
            // personList is replaced while it runs.
            final List<Person> list = personList;

            int count = list.size();
            final ArrayList<Person> nlist = new ArrayList<Person>(count);

            String filterableString;

            for (int i = 0; i < count; i++) {

                filterableString = list.get(i).getFirstName().toLowerCase() + " " + list.get(i).getLastName().toLowerCase();
                if (filterableString.contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

            // Before getUsers has created filteredList, the results are dropped.
            if (filteredList == null)
                return;

            // The existing filteredList object is cleared and refilled rather than replaced with a
            // new list.
            filteredList.clear();
            filteredList.addAll((ArrayList<Person>) filterResults.values);

            Log.d(TAG, "publishResults :" + filteredList.size());

            if (view != null) {
                // The view is updated on the UI thread with the refilled list.
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setFilteredList(filteredList);

                    }
                });

            }

        }
    }
}

/*
 * Turns server sync replies for people and credentials into local database rows, and sends
 * follow-up requests as events through PresenterFactory.INSTANCE.publishEvent. A person reply goes
 * from onPersonsCallReceived to saveAllPersons, which picks either a full rebuild
 * (saveAllPersonInDb, which first wipes persons, roles, permissions, last punches and lockout
 * rules) or a per-person merge (updateAllPersonsInDb). When the event is not marked as updating,
 * saveAllPersons then uploads unsent punches, requests supervisor departments and publishes a
 * date-format sync. A credential reply goes from onCredentialsReceived to saveAllCredentials,
 * which upserts credential rows and fingerprint templates and publishes the templates to push in a
 * SyncTemplatesEvent. Null or failed replies end the user sync through AppContext, and the static
 * get*Url methods return endpoint fragments only when isCitadelApp() holds, which caches its
 * answer in a shared static field.
 */
package com.lanletro.empire.webservices;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.lanletro.empire.Account;
import com.lanletro.empire.AppContext;
import com.lanletro.empire.Device;
import com.lanletro.empire.Person;
import com.lanletro.empire.PersonPolicies;
import com.lanletro.empire.Templates;
import com.lanletro.empire.database.AccountDaoController;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.database.LastPunchDaoController;
import com.lanletro.empire.database.LockoutRulesDaoController;
import com.lanletro.empire.database.PermissionsDaoController;
import com.lanletro.empire.database.PersonCredentialDaoController;
import com.lanletro.empire.database.PersonDaoController;
import com.lanletro.empire.database.PoliciesDaoController;
import com.lanletro.empire.database.PolicyLockoutByDeptDaoController;
import com.lanletro.empire.database.PunchDaoController;
import com.lanletro.empire.database.RoleDaoController;
import com.lanletro.empire.database.TemplateDaoController;
import com.lanletro.empire.events.FingerPrintSaveTemplate;
import com.lanletro.empire.events.GetAllCredentialsEvent;
import com.lanletro.empire.events.GetAllPersonsEvent;
import com.lanletro.empire.events.GetAllPersonsResponseEvent;
import com.lanletro.empire.events.GetPolicyLockoutByDeptEvent;
import com.lanletro.empire.events.GetProfileImageEvent;
import com.lanletro.empire.events.GetResponsibleDepartmentsEvent;
import com.lanletro.empire.events.GetTimeCardTotalsForPersonEvent;
import com.lanletro.empire.events.InsertBulkPunchEvent;
import com.lanletro.empire.events.SyncDateTimeFormatEvent;
import com.lanletro.empire.events.SyncProgressEvent;
import com.lanletro.empire.events.SyncTemplatesEvent;
import com.lanletro.empire.executor.ThreadPerTaskExecutor;
import com.lanletro.empire.model.PersonCredentialTypeEnum;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.utils.Constants;
import com.lanletro.empire.utils.DateUtils;
import com.lanletro.empire.webservices.models.GetAllCredentialsForDeviceBody;
import com.lanletro.empire.webservices.models.GetAllCredentialsForDeviceResponse;
import com.lanletro.empire.webservices.models.GetAllPersonsResponse;
import com.lanletro.empire.webservices.models.LastPunch;
import com.lanletro.empire.webservices.models.LockoutRules;
import com.lanletro.empire.webservices.models.PersonCredential;
import com.lanletro.empire.webservices.models.Persons;
import com.lanletro.empire.webservices.models.Policies;
import com.lanletro.empire.webservices.models.PoliciesByDept;
import com.lanletro.empire.webservices.models.PunchRequest;
import com.lanletro.empire.webservices.models.ResponsibleDepartmentsBody;
import com.lanletro.empire.webservices.models.Role;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses inherit the protected reply handlers, counters and helpers. The static URL getters,
 * isZk, setTime and getValidationKey can be called without an instance.
 */
public class BaseImpl
{
    private static final String TAG = "BaseImpl";
    /**
     * saveTemplateOnWeb lowers this count by one for each template it drops as a duplicate, as
     * having a null credential id, or as having empty data. Valid templates that get published
     * leave it unchanged, so it goes down only for skipped work.
     */
    protected int totalNumberOfTemplatesToSend = 0;
    protected int numberOfTemplatesReceived = 0;
    protected int totalNumberOfImagesToSend = 0;

    protected long lastSyncTime = 0;
    /**
     * Each endpoint fragment is a number followed by a slash, built by string concatenation when
     * the class loads. The matching get*Url method hands it out only for Citadel devices and
     * returns an empty string otherwise.
     */
    private static final String signUpUrl = 59777 + "/";
    private static final String peopleUrl = 59778 + "/";

    private static final String loginUrl = 59779 + "/";;
    private static final String locationUrl = 59780 + "/";
    private static final String deviceUrl = 59781 + "/";
    private static final String policyUrl = 59782 + "/";;
    private static final String punchUrl =  59783 + "/";
    private static final String timecardUrl = 59784 + "/";
    private static final String roleUrl = 59786 + "/";

    private static final String validatioKey="YOUR_VALIDATION_KEY";

    /**
     * Tri-state cache shared by all callers. Null means not yet decided, which makes
     * isCitadelApp() read the stored device. True or false is returned as is. Because it is public
     * and settable through setIsCitadelApp, callers can force the decision or reset it to null so
     * that it is worked out again.
     */
    public static Boolean isCitadelApp;


    /**
     * Reads the boolean manifest meta-data entry "isZk" of this application. When the key is
     * absent the result stays false. A value stored under that key that is not a Boolean makes the
     * cast throw ClassCastException.
     */
    public static boolean isZk() {
        ApplicationInfo app = null;
        try {
            // GET_META_DATA is required for ApplicationInfo.metaData to be filled in; without the
            // flag the bundle would not be loaded and the containsKey call below would have
            // nothing to read.
            app = AppContext.getApplication().getPackageManager().getApplicationInfo(AppContext.getApplication().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Boolean isZkApp = false;
        if (app.metaData.containsKey("isZk")) {
            isZkApp = (Boolean) app.metaData.get("isZk");
        }
        return isZkApp;
    }

    /**
     * Returns the manifest meta-data string stored under "varient" for this package, read with the
     * same GET_META_DATA lookup as isZk.
     */
    protected String getCurrentVariant() {
        String varientName="QA";
        try {
            ApplicationInfo app = AppContext.getApplication().getPackageManager().getApplicationInfo(AppContext.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.get returns null for a missing key, so "QA" survives only when the package
            // lookup throws NameNotFoundException; a manifest without the key yields null, not
            // "QA".
            varientName=(String) app.metaData.get("varient");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return varientName;
    }

    /**
     * Passing null clears the cached decision, so the next URL getter consults the device table
     * again through isCitadelApp().
     */
    public static void setIsCitadelApp(Boolean isCitadelApp) {
        BaseImpl.isCitadelApp = isCitadelApp;
    }

    /**
     * Calls DateUtils.setDeviceTime twice with the same timestamp and device name, first with a
     * date-only pattern and then with a month-day-hour-minute-year.seconds pattern. Both calls
     * share one try block, so if the first throws, the second is skipped; the exception is printed
     * and never rethrown to the caller.
     */
    public static void setTime(long timestamp, String deviceName) {
        try {

            /* Date */
            DateUtils.setDeviceTime(timestamp, deviceName, "MMddyyyy");
            /* Time */
            DateUtils.setDeviceTime(timestamp, deviceName, "MMddHHmmyyyy.ss");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns signUpUrl for Citadel devices and an empty string otherwise. The first call after
     * start-up, or after the cache was reset, may read the device table through isCitadelApp().
     */
    public static String getSignUpUrl() {
        String url = "";
        if (BaseImpl.isCitadelApp()) {
            url = signUpUrl;
        }
        return url;
    }

    /**
     * Same Citadel gate as getSignUpUrl, handing out the login fragment.
     */
    public static String getLoginUrl() {
        String url = "";
        if (BaseImpl.isCitadelApp()) {
            url = loginUrl;
        }
        return url;
    }

    /**
     * Same Citadel gate, handing out the people fragment.
     */
    public static String getPeopleUrl() {
        String url = "";
        if (BaseImpl.isCitadelApp()) {
            url = peopleUrl;
        }
        return url;
    }

    /**
     * Same Citadel gate, handing out the punch fragment.
     */
    public static String getPunchUrl() {
        String url = "";
        if (BaseImpl.isCitadelApp()) {
            url = punchUrl;
        }
        return url;
    }

    /**
     * Decides whether this is a Citadel device. With the cache set it returns at once. Otherwise
     * it loads the stored device and compares its product type with the CITADEL enum name. A
     * definite answer is cached in isCitadelApp, but a missing device or a blank product type
     * returns true without caching. Later calls therefore keep querying the database until a
     * product type has been stored.
     */
    private static boolean isCitadelApp() {
        if (isCitadelApp != null) {
            return isCitadelApp;
        }

        Device device = DeviceDaoController.getInstance().getDevice();
        Log.d("BaseIMPL", "isCitadelApp ");
        if (device == null || device.getProductType() == null || device.getProductType().isEmpty() || device.getProductType() == null) {
            // product type unknown, treat as citadel without caching the result
            return true;
        } else {
            Log.d("BaseIMPL", "isCitadelApp : " + device.getProductType());
            // Exact, case-sensitive match against the enum constant's name. Example: product type
            // "CITADEL" caches true, while "citadel" or any other non-empty string caches false.
            if (device.getProductType().equals(Constants.PRODUCT_TYPE.CITADEL.name())) {
                isCitadelApp = true;
                return true;
            } else {
                isCitadelApp = false;
                return false;
            }
        }
    }


    /**
     * Same Citadel gate, handing out the location fragment.
     */
    public static String getLocationUrl() {
        String url = "";
        if (BaseImpl.isCitadelApp()) {
            url = locationUrl;
        }
        return url;
    }

    /**
     * Same Citadel gate, handing out the policy fragment.
     */
    public static String getPolicyUrl() {
        String url = "";
        if (BaseImpl.isCitadelApp()) {
            url = policyUrl;
        }
        return url;
    }

    /**
     * Same Citadel gate, handing out the role fragment.
     */
    public static String getRoleUrl() {
        String url = "";
        if (BaseImpl.isCitadelApp()) {
            url = roleUrl;
        }
        return url;
    }

    /**
     * Same Citadel gate, handing out the timecard fragment.
     */
    public static String getTimecardUrl() {
        String url = "";
        if (BaseImpl.isCitadelApp()) {
            url = timecardUrl;
        }
        return url;
    }

    /**
     * Same Citadel gate, handing out the device fragment.
     */
    public static String getDeviceUrl() {
        String url = "";
        if (BaseImpl.isCitadelApp()) {
            url = deviceUrl;
        }
        return url;
    }


    /**
     * Entry point for a credentials-for-device reply. Only a non-null reply whose status reports
     * success and whose credential array is non-null goes on to saveAllCredentials, with all flags
     * passed through unchanged. Each other case ends the user sync with
     * setUserSyncInProgress(false, false), the counterpart of the (true, true) call made in
     * getAllPersons.
     */
    protected void onCredentialsReceived(GetAllCredentialsForDeviceResponse response,
                                         boolean isUpdate, boolean updating, String lastUpdated, Activity activity) {

        if (response != null) {
            if (response.getResponse().isSuccess()) {//success
                if (response.getPersonCredenitals() != null) {
                    Log.d("BaseImpl", "onCredentialsReceived: " + response.getPersonCredenitals().length);
                    saveAllCredentials(response, isUpdate, updating, lastUpdated, activity);
                } else {//credentials null
                    Log.d("BaseImpl", "response.getCredentials() is null set if syncing sync success :" + false);
                    AppContext.setUserSyncInProgress(false, false);
                }
            } else {
                Log.d("BaseImpl", "response is a failure");
                AppContext.setUserSyncInProgress(false, false);
            }
        } else {
            AppContext.setUserSyncInProgress(false, false);
            Log.d("BaseImpl", "GetAllCredentialsForDeviceResponse response is null");
        }
    }

    /**
     * Unwraps the persons reply from the event. Only when the reply, its status object and its
     * persons array are all non-null and the status reports success are the event and the reply
     * handed together to saveAllPersons. Each failing check ends the user sync the same way
     * onCredentialsReceived does, with setUserSyncInProgress(false, false).
     */
    protected void onPersonsCallReceived(GetAllPersonsResponseEvent personsResponseEvent) {
        Log.d("BaseImpl", "GetAllPersonsResponseEvent isUpdate: " + personsResponseEvent.isUpDate());

        GetAllPersonsResponse response = personsResponseEvent.getPersonsResponse();

        if (response != null) {
            if (response.getResponse() != null) {
                if (response.getResponse().isSuccess()) {
                    if (response.getPersons() != null) {
                        saveAllPersons(personsResponseEvent, response);

                    } else {//persons null
                        Log.d("BaseImpl", "response.getPersons() is null set if syncing sync success :" + false);
                        AppContext.setUserSyncInProgress(false, false);
                    }
                } else {
                    AppContext.setUserSyncInProgress(false, false);
                    Log.d("BaseImpl", "GetAllPersonsResponseEvent response is null");
                }
            } else {
                AppContext.setUserSyncInProgress(false, false);
                Log.d("BaseImpl", "GetAllPersonsResponseEvent response is null");
            }
        } else {
            AppContext.setUserSyncInProgress(false, false);
            Log.d("BaseImpl", "GetAllPersonsResponseEvent response is null");
        }
    }


    /**
     * Calls AppContext.saveDatabaseLastUpdateDate("PERSON") before any person is written and
     * passes the string it returns down, so createPerson stores that same value on every Person in
     * this batch. A full rebuild is chosen only when the event has no lastUpdated value and is not
     * an update. Example: lastUpdated null and isUpDate false gives a full rebuild, while a set
     * lastUpdated or isUpDate true gives a merge.
     */
    protected void saveAllPersons(GetAllPersonsResponseEvent responseEvent, GetAllPersonsResponse response) {
        String response_backup = AppContext.saveDatabaseLastUpdateDate("PERSON");

        if ((responseEvent.getLastUpdated() == null) && !responseEvent.isUpDate()) { //full sync
            Log.d("BaseImpl", "persons to save: " + response.getPersons().length);

            saveAllPersonInDb(response.getPersons(), response_backup, responseEvent.getActivity());
        } else {
            Log.d("BaseImpl", "persons to update: " + response.getPersons().length);

            updateAllPersonsInDb(response.getPersons(), response_backup, responseEvent.getUpdating(), responseEvent.getActivity());
        }

        Log.d("BaseImpl", "event.getUpdating:" + responseEvent.getUpdating());

        // The follow-up requests run only when getUpdating() is false, in this order: unsent
        // punches first, then one department request per supervisor, then the date/time format
        // sync event.
        if (!responseEvent.getUpdating()) {//not updating complete sync now
            sendBulkPunches();

            getResponsibleDepartmentsForSupervisors();
            SyncDateTimeFormatEvent syncDateTimeFormatEvent = new SyncDateTimeFormatEvent();
            PresenterFactory.INSTANCE.publishEvent(syncDateTimeFormatEvent);
        }
    }

    /*
        save all persons credentials in the device
     */
    private void saveAllCredentials(GetAllCredentialsForDeviceResponse response,
                                    boolean isUpdate, boolean updating, String lastUpdated, Activity activity) {

        // The credential stamp is saved before any credential is written, so a stored stamp does
        // not show that the writes that follow succeeded.
        Log.d("BaseImpl", "saveAllCredentials updating: " + updating);
        if (!updating) {//will only save last updated time if not updating with new lastUpdated info
            String lastUpdatedTime = AppContext.saveDatabaseLastUpdateDate("PERSON_CREDENTIAL");
            Log.d("BaseImpl", "lastUpdatedTime: " + lastUpdatedTime);
        }
        Log.d("BaseImpl", "modifiedAfterDate : " + lastUpdated + "update: " + isUpdate);
        // A non-null lastUpdated, the modifiedAfterDate of the request, leads to the merge in
        // updateAllCredentialsInDB, which can publish only the templates it changed. A null
        // lastUpdated leads to plain inserts through saveAllCredentialsInDb. When not updating,
        // every template stored locally is then published for sync.
        if (lastUpdated != null) {
            Log.d("BaseImpl", "credentials to update: " + response.getPersonCredenitals().length);
            updateAllCredentialsInDB(response.getPersonCredenitals(), updating, isUpdate, activity);
        } else {
            Log.d("BaseImpl", "updating: " + updating + " credentials  to save: " + response.getPersonCredenitals().length);
            saveAllCredentialsInDb(response.getPersonCredenitals(), updating, isUpdate);

            if (!updating) {
                SyncTemplatesEvent syncTemplatesEvent = new SyncTemplatesEvent();
                ArrayList<com.lanletro.empire.Templates> templates = new ArrayList<>();
                // The templates are read back from TemplateDaoController after the inserts, so the
                // event carries the whole local template set and not just the ones from this
                // batch.
                List<com.lanletro.empire.Templates> templatesToSave = TemplateDaoController.getInstance().getAllTemplates();
                Log.d("BaseImpl", "syncAllTemplates: " + templatesToSave.size());
                templates.addAll(templatesToSave);
                syncTemplatesEvent.setActivity(activity);
                syncTemplatesEvent.setTemplates(templates);
                PresenterFactory.INSTANCE.publishEvent(syncTemplatesEvent);
            }
        }

    }

    /**
     * Derives canUpdateFingerCredentials from the stored account: true when there is no account
     * row, otherwise the inverse of getAccountShouldBePurged. Example: an account flagged for
     * purge gives false, so insertCredentials neither inserts new finger credentials nor writes
     * their templates.
     */
    private void saveAllCredentialsInDb(PersonCredential[] credential,
                                        boolean updating, boolean isUpdate) {

        // need to get it from db
        Account account = AccountDaoController.getInstance().getAccountInfo();
        boolean canUpdateFingerCredentials = true;
        if (account != null) {
            canUpdateFingerCredentials = !account.getAccountShouldBePurged();
        }
        Log.d("BaseImpl", "CanUpdate: " + canUpdateFingerCredentials);

        insertCredentials(credential, canUpdateFingerCredentials);
    }

    /**
     * Uses the same purge rule as saveAllCredentialsInDb, then updateCredentials merges each
     * credential and returns the templates it upserted or deleted. The SyncTemplatesEvent is
     * published only when isUpdate is false, and then even when the list is empty. With isUpdate
     * true the local database changes but nothing is pushed.
     */
    private void updateAllCredentialsInDB(final PersonCredential[] credential,
                                          boolean updating, boolean isUpdate, Activity activity) {

        // need to get it from db
        Account account = AccountDaoController.getInstance().getAccountInfo();
        boolean canUpdateFingerCredentials = true;
        if (account != null) {
            canUpdateFingerCredentials = !account.getAccountShouldBePurged();
        }
        Log.d("BaseImpl", "CanUpdate: " + canUpdateFingerCredentials);

        ArrayList<Templates> templatesArrayListToUpdate = new ArrayList<>();

        ArrayList<Templates> individualArrayListToupdate = updateCredentials(credential, canUpdateFingerCredentials);
        templatesArrayListToUpdate.addAll(individualArrayListToupdate);

        Log.d("BaseImpl", "update: " + isUpdate);
        if (!isUpdate) {
            SyncTemplatesEvent syncTemplatesEvent = new SyncTemplatesEvent();
            syncTemplatesEvent.setTemplates(templatesArrayListToUpdate);
            syncTemplatesEvent.setActivity(activity);
            PresenterFactory.INSTANCE.publishEvent(syncTemplatesEvent);
        }
    }

    /**
     * Walks every stored person after a complete sync and publishes one
     * GetResponsibleDepartmentsEvent for each supervisor, each carrying only that person's id.
     * Actually making the request is left to whoever handles the event.
     */
    private void getResponsibleDepartmentsForSupervisors() {

        List<Person> persons = PersonDaoController.getInstance().loadAllPersons();

        // A person whose role id has no stored role is skipped. Only an exact "Supervisor" name
        // triggers a request.
        for (Person p : persons) {
            String roleId = p.getPersonRoleType();//get role id for person
            com.lanletro.empire.Role role = RoleDaoController.getInstance().getRoleById(roleId);//get role name for role id

            if (role != null && role.getRoleName().equals("Supervisor")) { //if supervisor call ResponsibleDepartmentsForSupervisors
                //get responsible departments call for supervisors
                Log.d("BaseImpl", "getResponsibleDepartment for this person: " + p.getPersonId());
                GetResponsibleDepartmentsEvent getResponsibleDepartmentsEvent = new GetResponsibleDepartmentsEvent();
                ResponsibleDepartmentsBody responsibleDepartmentsBody = new ResponsibleDepartmentsBody();
                responsibleDepartmentsBody.setPersonId(p.getPersonId());
                getResponsibleDepartmentsEvent.setBody(responsibleDepartmentsBody);
                PresenterFactory.INSTANCE.publishEvent(getResponsibleDepartmentsEvent);
            }
        }

    }

    //full sync
    private synchronized void saveAllPersonInDb(Persons[] pers, String backup, Activity activity) {

        // Holds the first active person whose lockout department override is set and whose id
        // parses as a long. After the loop, a single lockout-by-department request is sent for
        // that id. Example: A (no override), B (override), C (override) gives a request for B
        // only. If B's id fails to parse, the value stays null and C is used.
        Long personId_LockOutDeptOverride = null;
        //delete all old persons before inserting new onces
        PersonDaoController.getInstance().deleteAllPersons();
        // Roles, permissions, last punches and lockout rules are cleared together with persons, so
        // nothing tied to a person missing from the new list survives. Policies, credentials and
        // templates are not cleared by this method.
        RoleDaoController.getInstance().deleteAllRoles();

        PermissionsDaoController.getInstance().deleteAllPermissions();
        LastPunchDaoController.getInstance().deleteAllLastPunches();
        LockoutRulesDaoController.getInstance().deleteAllLockoutsRules();

        //save new persons
        for (Persons per : pers) {
            if (per.getIsActive()) { //do not create person in db if person is marked as not active

                if (personId_LockOutDeptOverride == null && per.getLockoutDeptOverride()) {
                    try {
                        Log.d("BaseImpl", "person with lockout enabled: " + per.getFirstName() + " " + per.getLastName() + " " + per.getPersonId());
                        personId_LockOutDeptOverride = Long.parseLong(per.getPersonId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // For each active person the steps run in this order: insert the Person row,
                // request the profile image, store the role and permissions, store the last punch,
                // store the policies, store the lockout rules, then request time-card totals in
                // the background. Inactive persons get none of these, and because the tables were
                // just wiped they end up absent.
                Person person = insertPersonInDb(per, backup);
                GetPersonImage(person);
                insertRoleInDb(per);

                Account account = AccountDaoController.getInstance().getAccountInfo();
                boolean canUpdateFingerCredentials = true;
                if (account != null) {
                    canUpdateFingerCredentials = !account.getAccountShouldBePurged();
                }
                Log.d("BaseImpl", "CanUpdate: " + canUpdateFingerCredentials);

                insertLastPunch(per.getLastPunch());
                // Policies are keyed by the id on the inserted Person, which createPerson copied
                // from per.getPersonId().
                insertPolicies(per.getPolicies(), person.getPersonId());

                insertLockoutRules(per.getPersonId(), per.getLockoutRules());


                getTimeCardSummaryForPerson(per.getPersonId());
            }
        }

        if (personId_LockOutDeptOverride != null) {
            callGetPolicyLockoutByDept(personId_LockOutDeptOverride);
        }
    }

    /**
     * Publishes one event carrying the parsed numeric person id and nothing else. Both the full
     * sync and the merge call this at most once per batch.
     */
    private void callGetPolicyLockoutByDept(Long personId_lockoutDept) {
        Log.d("BaseImpl", "callGetPolicyLockoutByDept");
        GetPolicyLockoutByDeptEvent getPolicyLockoutByDeptEvent = new GetPolicyLockoutByDeptEvent();
        getPolicyLockoutByDeptEvent.setPersonId(personId_lockoutDept);
        PresenterFactory.INSTANCE.publishEvent(getPolicyLockoutByDeptEvent);
    }

    /**
     * Replaces the whole policy-lockout-by-department table with the rows in the reply. A null or
     * empty array leaves the existing rows in place rather than clearing them, so an empty reply
     * cannot wipe the table.
     */
    protected void getPoliciesByDept(PoliciesByDept[] response) {
        Log.d("BaseImpl", "getPoliciesByDept");
        if (response != null && response.length > 0) {
            PolicyLockoutByDeptDaoController.getInstance().deleteAllPoliciesLockout();
            for (PoliciesByDept policiesByDept : response) {
                PolicyLockoutByDeptDaoController.getInstance().createPolicyLockoutByDept(policiesByDept);
            }
        }
    }

    /**
     * Hands the building and publishing of the time-card totals event to a ThreadPerTaskExecutor,
     * so the sync loop does not wait for it. The request date is the current UTC time read when
     * that task runs, not when the loop queued it.
     */
    private void getTimeCardSummaryForPerson(final String personId) {
        Log.d("BaseImpl", "getTimeCardSummaryForPerson:" + personId);

        ThreadPerTaskExecutor threadPerTaskExecutor = new ThreadPerTaskExecutor();
        threadPerTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String requestDate = DateUtils.getCurrentUtcTime();
                GetTimeCardTotalsForPersonEvent timeCardTotalsForPersonEvent = new GetTimeCardTotalsForPersonEvent();
                timeCardTotalsForPersonEvent.setPersonId(personId);
                timeCardTotalsForPersonEvent.setRequestDate(requestDate);
                PresenterFactory.INSTANCE.publishEvent(timeCardTotalsForPersonEvent);
            }
        });

    }

    /**
     * Maps each server policy to a PersonPolicies row holding only the policy id and the given
     * person id, then writes them all in one bulk call. An empty array writes an empty list. A
     * null array throws NullPointerException in the for-each loop before anything is written.
     */
    private void insertPolicies(Policies[] pse, String personId) {

        List<PersonPolicies> personPolicies = new ArrayList<>();
        for (Policies pol : pse) {
            PersonPolicies personPolicyItem = new PersonPolicies();
            personPolicyItem.setPolicyId(pol.getPolicyId());
            personPolicyItem.setPersonId(personId);
            personPolicies.add(personPolicyItem);
        }

        PoliciesDaoController.getInstance().insertBulkPolicies(personPolicies);
    }

    /**
     * Makes sure the person's role exists locally and refreshes its permissions. A role id not yet
     * stored gets its permissions inserted and a new Role built by createRole. A known id gets its
     * permissions inserted again, and the stored role is saved back with the values read from the
     * database. A null role changes nothing.
     */
    private void insertRoleInDb(Persons pers) {

        Role role = pers.getRole();
        Log.d("BaseImpl", "role" + role);

        if (role != null) {
            boolean isRoleInDb = RoleDaoController.getInstance().isRoleIdInDb(role.getRoleId());
            if (!isRoleInDb) {

                com.lanletro.empire.Role newRole = createRole(role);
                PermissionsDaoController.getInstance().insertPermissions(role);
                RoleDaoController.getInstance().insertRole(newRole);
            } else {    // do an update
                Log.d("BaseImpl", "role id is in db");
                com.lanletro.empire.Role roleFromDb = RoleDaoController.getInstance().getRoleById(role.getRoleId());

                PermissionsDaoController.getInstance().insertPermissions(role);
                RoleDaoController.getInstance().updateRoleInDb(roleFromDb);
            }
        }
    }

    /**
     * Delete-then-insert keeps a person's policy set equal to the latest list, so a policy dropped
     * on the server also disappears locally.
     */
    private void updatePolicies(Policies[] pse, String personId) {
        Log.d("BaseImpl", "updatePolicies");
        PoliciesDaoController.getInstance().deletePoliciesForPerson(personId);

        insertPolicies(pse, personId);

    }

    //method to update last punch table.

    private void insertLastPunch(LastPunch lastPunch) {
        // Upserts despite its name: it looks up the stored last punch by person id and overwrites
        // every field if one is found, otherwise it inserts a new row. A null punch is ignored, so
        // a person without a punch in the reply keeps whatever is stored.
        com.lanletro.empire.LastPunch newLastPunch;
        if (lastPunch == null) {
            return;
        }
        LastPunchDaoController lastPunchDaoController = LastPunchDaoController.getInstance();
        com.lanletro.empire.LastPunch lastPunchFromDB = lastPunchDaoController.getLastPunchFromDb(lastPunch.getPersonId());
        if (lastPunchFromDB != null) {
            Log.d("BaseImpl", "last punch exists update the last punch");

            lastPunchFromDB.setPersonId(lastPunch.getPersonId());
            lastPunchFromDB.setDeviceId(lastPunch.getDeviceId());
            lastPunchFromDB.setDeviceName(lastPunch.getDeviceName());
            lastPunchFromDB.setPunchInOutType(lastPunch.getPunchInOutType());
            lastPunchFromDB.setPunchType(lastPunch.getPunchType());
            lastPunchFromDB.setDepartmentId(lastPunch.getDepartmentId());
            lastPunchFromDB.setPunchSource(lastPunch.getPunchSource());
            lastPunchFromDB.setDepartmentName(lastPunch.getDepartmentName());
            lastPunchFromDB.setUTCTimeStamp(lastPunch.getUTCTimeStamp());
            lastPunchFromDB.setLocalTimeStamp(lastPunch.getLocalTimeStamp());
            lastPunchFromDB.setNote(lastPunch.getNote());

            lastPunchDaoController.updatePunchInDb(lastPunchFromDB);
        } else {
            Log.d("BaseImpl", "last punch does not exists insert the last punch");

            newLastPunch = new com.lanletro.empire.LastPunch();

            newLastPunch.setPersonId(lastPunch.getPersonId());
            newLastPunch.setDeviceId(lastPunch.getDeviceId());
            newLastPunch.setDeviceName(lastPunch.getDeviceName());
            newLastPunch.setPunchInOutType(lastPunch.getPunchInOutType());
            newLastPunch.setPunchType(lastPunch.getPunchType());
            newLastPunch.setDepartmentId(lastPunch.getDepartmentId());
            newLastPunch.setPunchSource(lastPunch.getPunchSource());
            newLastPunch.setDepartmentName(lastPunch.getDepartmentName());
            newLastPunch.setUTCTimeStamp(lastPunch.getUTCTimeStamp());
            newLastPunch.setLocalTimeStamp(lastPunch.getLocalTimeStamp());
            newLastPunch.setNote(lastPunch.getNote());

            Long punchRowId = lastPunchDaoController.insertPunchInDb(newLastPunch);
            Log.d("BaseImpl", "inserted last punch in row id: " + punchRowId);
        }

    }

    /**
     * Performs the same upsert as insertLastPunch. When no row is found, insertLastPunch repeats
     * the lookup, misses again, and reaches its insert branch.
     */
    private void updateLastPunch(LastPunch lastPunch) {
        if (lastPunch == null) {
            return;
        }
        LastPunchDaoController lastPunchDaoController = LastPunchDaoController.getInstance();
        com.lanletro.empire.LastPunch lastPunchFromDB = lastPunchDaoController.getLastPunchFromDb(lastPunch.getPersonId());

        if (lastPunchFromDB != null) {

            lastPunchFromDB.setPersonId(lastPunch.getPersonId());
            lastPunchFromDB.setDeviceId(lastPunch.getDeviceId());
            lastPunchFromDB.setDeviceName(lastPunch.getDeviceName());
            lastPunchFromDB.setPunchInOutType(lastPunch.getPunchInOutType());
            lastPunchFromDB.setPunchType(lastPunch.getPunchType());
            lastPunchFromDB.setDepartmentId(lastPunch.getDepartmentId());
            lastPunchFromDB.setPunchSource(lastPunch.getPunchSource());
            lastPunchFromDB.setDepartmentName(lastPunch.getDepartmentName());
            lastPunchFromDB.setUTCTimeStamp(lastPunch.getUTCTimeStamp());
            lastPunchFromDB.setLocalTimeStamp(lastPunch.getLocalTimeStamp());
            lastPunchFromDB.setNote(lastPunch.getNote());

            lastPunchDaoController.updatePunchInDb(lastPunchFromDB);
        } else {
            insertLastPunch(lastPunch);
        }
    }


    /**
     * Precondition: the person must already exist, because createPerson writes into the loaded row
     * and a null lookup would fail there. The loaded object is overwritten in place and saved,
     * then the per-person writes are repeated: image request, role, last punch, policies replaced,
     * lockout rules replaced.
     */
    private ArrayList<com.lanletro.empire.Templates> updatePersons
            (Persons per, String backup, boolean canUpdateFingerPrints) {
        ArrayList<com.lanletro.empire.Templates> templateListToUpdate = new ArrayList<>();
        Log.d("BaseImpl", "updatePersons");
        Person comparePerson = PersonDaoController.getInstance().getPerson(per.getPersonId());
        Person updatedPerson = createPerson(comparePerson, per, backup);
        PersonDaoController.getInstance().updatePersonInDb(updatedPerson);
        GetPersonImage(updatedPerson);
        insertRoleInDb(per);
        updateLastPunch(per.getLastPunch());
        updatePolicies(per.getPolicies(), updatedPerson.getPersonId());
        updateLockoutRules(per.getPersonId(), per.getLockoutRules());
        Log.d("BaseImpl", "templatesArrayListToUpdate:" + templateListToUpdate.size());
        return templateListToUpdate;
    }

    /**
     * Copies the id, name and owner person id from the server role into a new local entity.
     * Permissions are stored separately through PermissionsDaoController.
     */
    @NonNull
    private com.lanletro.empire.Role createRole(Role role) {
        com.lanletro.empire.Role newRole = new com.lanletro.empire.Role();
        newRole.setRoleId(role.getRoleId());
        newRole.setRoleName(role.getRoleName());
        newRole.setOwnerPersonId(role.getOwnerPersonId());
        return newRole;
    }

    /**
     * Merge path for an incremental person list, synchronized on the instance like
     * saveAllPersonInDb, so the two cannot interleave on one object. An empty array ends the user
     * sync at once with setUserSyncInProgress(false, true). Active persons are updated or
     * inserted. Inactive persons have their templates marked inactive and collected, and then all
     * their local data is removed. The collected templates go out in one SyncTemplatesEvent only
     * when at least one was found.
     */
    private synchronized void updateAllPersonsInDb(Persons[] pers, String backup, boolean updating, Activity activity) {
        if (pers.length == 0) { //no persons
            AppContext.setUserSyncInProgress(false, true);
            return;
        }
        ArrayList<com.lanletro.empire.Templates> comTemplatesToSendArrayList = new ArrayList<>();
        Long personId_lockoutDeptOverride = null;
        //recorrer todos los personas que vienen
        for (Persons per : pers)
        {
            if(per.getIsActive()) { //update person in db or insert in db
                boolean canUpdateFingerCredentials = true;

                com.lanletro.empire.Account account = AccountDaoController.getInstance().getAccountInfo();
                if (account != null) {
                    canUpdateFingerCredentials = !account.getAccountShouldBePurged();
                }
                Log.d("BaseImpl", "CanUpdate: " + canUpdateFingerCredentials);

                // Existence decides between overwrite and insert, so a person who appears for the
                // first time in an incremental list still gets a row.
                if (personExistsInDb(per.getPersonId())) //if person id is in db: update person in db
                {
                    Log.d("BaseImpl", "person exists in db, update person");
                    updatePersons(per, backup, canUpdateFingerCredentials);
                } else {
                    Log.d("BaseImpl", "person DOES NOT exists in db, insert person");
                    insertPersons(per, backup, canUpdateFingerCredentials);
                }
                // Each override replaces the id held so far, so the last override in the array is
                // the one requested. Example: B then C both have an override, giving one request
                // for C. An id that fails to parse leaves the earlier value in place.
                if (per.getLockoutDeptOverride()) {
                    try {
                        Log.d("BaseImpl", "GetPolicyLockoutByDept PId: " + per.getPersonId() + per.getFirstName() + " " + per.getLastName());
                        personId_lockoutDeptOverride = Long.parseLong(per.getPersonId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Time-card totals are requested only for active persons, after either the update
                // or the insert branch.
                getTimeCardSummaryForPerson(per.getPersonId());
            }
            else { // delete person from db as it is not active
                Log.d("BaseImpl", "delete person as it is not active: " + per.getPersonId());
                // Templates must be fetched and marked inactive before deletePersonFromDB removes
                // the template rows. In the reverse order there would be nothing left to report in
                // the SyncTemplatesEvent.
                List<Templates> comTemplates = TemplateDaoController.getInstance().getTemplatesForPersonANdMakeThemInactive(per.getPersonId());
                comTemplatesToSendArrayList.addAll(comTemplates);
                deletePersonFromDB(per.getPersonId());
            }
        }
        boolean isTemplateToEnroll = ((comTemplatesToSendArrayList.size() > 0));

        if (isTemplateToEnroll) {
            SyncTemplatesEvent syncTemplatesEvent = new SyncTemplatesEvent();
            ArrayList<com.lanletro.empire.Templates> templatesArrayList = new ArrayList<>(comTemplatesToSendArrayList);
            syncTemplatesEvent.setActivity(activity);
            syncTemplatesEvent.setTemplates(templatesArrayList);
            PresenterFactory.INSTANCE.publishEvent(syncTemplatesEvent);
        }

        if (personId_lockoutDeptOverride != null) {
            callGetPolicyLockoutByDept(personId_lockoutDeptOverride);
        }
    }

    /**
     * Each call is one database read, and updatePersons then reads the same row again.
     */
    private boolean personExistsInDb(final String personId) {
        return PersonDaoController.getInstance().getPerson(personId) != null;
    }

    /**
     * Removes the person's credentials, the person row, templates, last punch and lockout rules.
     * Policy, role and permission rows are left in place.
     */
    private void deletePersonFromDB(final String personId) {
        PersonCredentialDaoController.getInstance().deleteCredentialsForPerson(personId);
        PersonDaoController.getInstance().deletePersonById(personId);
        TemplateDaoController.getInstance().deleteTemplatesForPersonId(personId);
        Log.d("BaseImpl", "Person deleted");
        LastPunchDaoController.getInstance().deleteLastPunchForPerson(personId);
        Log.d("BaseImpl", "Person deleted");
        LockoutRulesDaoController.getInstance().deleteLockoutRulesForPerson(personId);

    }


    /**
     * Fills a new Person through createPerson and inserts it. The returned object is the one that
     * was inserted, and callers use it for the image request and as the person id of the policies.
     */
    @NonNull
    private Person insertPersonInDb(final Persons per, String backup) {
        final Person newPerson = new Person();

        Person person = createPerson(newPerson, per, backup);

        PersonDaoController.getInstance().insertPersonInDb(person);
        return person;
    }

    /**
     * Insert path for a person who is new to the database during an incremental sync. It follows
     * the per-person steps of the full sync, except for the time-card request, which
     * updateAllPersonsInDb makes after either branch.
     */
    private void insertPersons(Persons per, String backup, boolean canUpdateFingerPrints) {

        Person person = insertPersonInDb(per, backup);
        GetPersonImage(person);
        insertRoleInDb(per);

        insertLastPunch(per.getLastPunch());
        insertPolicies(per.getPolicies(), person.getPersonId());

        insertLockoutRules(per.getPersonId(), per.getLockoutRules());
    }


    /**
     * Returns early when the file store id is null or the literal "0". Otherwise it publishes a
     * GetProfileImageEvent for that id through a ThreadPerTaskExecutor. The id is captured in a
     * final local before the task is queued, so later changes to the Person do not change the
     * request.
     */
    private void GetPersonImage(final Person person) {
        final String imageId = person.getImageFileStoreId();

        if (imageId == null || imageId.equals("0")) {
            return;
        }
        Log.d("BaseImpl", "GetPersonImage: imageid" + imageId + "person:" + person.getPersonId());

        ThreadPerTaskExecutor threadPerTaskExecutor = new ThreadPerTaskExecutor();
        threadPerTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                GetProfileImageEvent getProfileImageEvent = new GetProfileImageEvent();
                getProfileImageEvent.setFileStoreId(imageId);
                PresenterFactory.INSTANCE.publishEvent(getProfileImageEvent);

            }
        });


    }

    /**
     * Copies every profile, permission-flag and format field from the server record onto the given
     * Person and stamps it with time, the sync value from saveAllPersons. It changes and returns
     * the same object, so passing a loaded row updates it and passing a new Person builds one. The
     * server's hour format is stored through setDTCHourFormat.
     */
    @NonNull
    private Person createPerson(Person person, Persons per, String time) {

        person.setFirstName(per.getFirstName());
        person.setLastName(per.getLastName());
        person.setFormattedHireDate(per.getFormattedHireDate());
        person.setHomeDepartmentId(per.getHomeDepartmentId());
        person.setPersonId(per.getPersonId());
        person.setPersonRoleType(per.getPersonRoleType());
        person.setImageFileStoreId(per.getImageFileStoreId());
        person.setIsActive(per.getIsActive());
        person.setTimeZone(per.getTimeZone());
        person.setCanDepartmentTransfer(per.isCanDepartmentTransfer());
        person.setCandevicepunch(per.isCanDevicePunch());
        person.setCanlunchpunch(per.isCanLunchPunch());
        person.setCanbreakpunch(per.isCanBreakPunch());
        person.setTime(time);
        person.setDateFormat(per.getDateFormat());
        person.setDTCHourFormat(per.getHourFormat());
        person.setMinuteFormat(per.getMinuteFormat());
        person.setActiveStatus(per.getActiveStatus());
        return person;
    }

    /**
     * Adds one row per rule without deleting existing ones. That relies on there being no rows for
     * the person: in the full sync the table has just been wiped, and on the insert path the
     * person has just been created. A null or empty array writes nothing.
     */
    private void insertLockoutRules
            (String personId, LockoutRules[] lockoutRules) {
        if (lockoutRules != null) {
            if (lockoutRules.length > 0) {
                for (LockoutRules lockoutRule : lockoutRules) {
                    LockoutRulesDaoController lockoutRulesDaoController = LockoutRulesDaoController.getInstance();

                    com.lanletro.empire.LockoutRules lockout = new com.lanletro.empire.LockoutRules();

                    lockout.setPersonId(personId);
                    lockout.setDayOfWeek(lockoutRule.getDayOfWeek());
                    lockout.setDayOfWeekEnum(lockoutRule.getDayOfWeekEnum());
                    lockout.setLockoutStart(lockoutRule.getLockoutStart());
                    lockout.setLockoutEnd(lockoutRule.getLockoutEnd());
                    // The start and end times are stored as text through String.valueOf. Example:
                    // a value of 830 is stored as "830".
                    lockout.setLockoutstartmilitarytime(String.valueOf(lockoutRule.getLockoutStartMilitaryTime()));
                    lockout.setLockoutendmilitarytime(String.valueOf(lockoutRule.getLockoutEndMilitaryTime()));

                    lockoutRulesDaoController.insertLockoutDaoInDb(lockout);
                }
            }
        }
    }

    /**
     * Replaces a person's lockout rules. The old rows are deleted before the null check, so a null
     * or empty array leaves the person with no lockout rules. The new rows are built as in
     * insertLockoutRules but written in one bulk insert.
     */
    private void updateLockoutRules(String personId, LockoutRules[] lockoutRules) {

        LockoutRulesDaoController.getInstance().deleteLockoutRulesForPerson(personId);

        if (lockoutRules == null) {
            return;
        }

        List<com.lanletro.empire.LockoutRules> lockoutsList = new ArrayList<>();
        if (lockoutRules.length > 0) {
            for (LockoutRules lockoutRule : lockoutRules) {

                com.lanletro.empire.LockoutRules lockout = new com.lanletro.empire.LockoutRules();

                lockout.setPersonId(personId);
                lockout.setDayOfWeek(lockoutRule.getDayOfWeek());
                lockout.setDayOfWeekEnum(lockoutRule.getDayOfWeekEnum());
                lockout.setLockoutStart(lockoutRule.getLockoutStart());
                lockout.setLockoutEnd(lockoutRule.getLockoutEnd());
                lockout.setLockoutstartmilitarytime(String.valueOf(lockoutRule.getLockoutStartMilitaryTime()));
                lockout.setLockoutendmilitarytime(String.valueOf(lockoutRule.getLockoutEndMilitaryTime()));

                lockoutsList.add(lockout);
            }
            LockoutRulesDaoController.getInstance().insertBulkLockouts(lockoutsList);
        }
    }


    /**
     * Credential writer for the full sync. Deleted or inactive credentials are only logged. The
     * others are matched by credential id: a match is overwritten, and a miss is inserted unless
     * it is a finger credential while fingerprints are blocked. Each credential row written gets
     * flag true. Finger credentials with a non-empty template are also upserted into the template
     * table when fingerprints are allowed, whether or not the credential row already existed.
     */
    private void insertCredentials
            (PersonCredential[] personCredential, boolean canUpdateFingerCredentials) {

        Log.d("BaseImpl", "insertCredentials");
        Log.d("BaseImpl", "canUpdateFingerCredentials " + canUpdateFingerCredentials);

        if (personCredential == null) {

        } else {
            for (PersonCredential pc : personCredential) {
                Log.d("BaseImpl", "personCredential: " + pc.getPersonCredentialTemplate());
                if (pc.getPersonCredentialTemplate() == null) {

                } else {
                    Log.d("BaseImpl", "personCredential.getPersonCredentialTemplate() length" + pc.getPersonCredentialTemplate().length());

                }
                Log.d("BaseImpl", "personId: " + pc.getPersonId());
                if (pc.isDeleted() || !pc.isActive()) {
                    Log.d("BaseImpl", "personId: " + pc.getPersonId() + " personCredential.isDeleted():" + pc.isDeleted() + " personCredential.isActive() " + pc.isActive());
                } else {
                    PersonCredentialDaoController personCredentialDaoController = PersonCredentialDaoController.getInstance();

                    com.lanletro.empire.PersonCredential pcNew = personCredentialDaoController
                            .searchPersonForCredentialId(pc.getPersonCredentialId());
                    if (pcNew != null) {
                        Log.d("BaseImpl", "credential id exists in db");
                        pcNew.setPersonId(pc.getPersonId());
                        pcNew.setPersonCredentialId(pc.getPersonCredentialId());
                        pcNew.setPersonCredentialType(pc.getPersonCredentialType());
                        pcNew.setPersonCredentialValue(pc.getPersonCredentialValue());
                        // The same template string goes into both the template and the template
                        // data columns.
                        pcNew.setPersonCredentialTemplate(pc.getPersonCredentialTemplate());
                        pcNew.setPersonCredentialTemplateData(pc.getPersonCredentialTemplate());
                        pcNew.setFlag(true);

                        personCredentialDaoController.updateCredentialInDb(pcNew);
                    } else {
                        //if credential is finger and fingers cant be saved in db then don't insert it in database
                        if (pc.getPersonCredentialType() != PersonCredentialTypeEnum.Finger.getCredentialType()
                                || (pc.getPersonCredentialType() == PersonCredentialTypeEnum.Finger.getCredentialType()
                                && canUpdateFingerCredentials)) {
                            // The condition reduces to: not a finger credential, or fingerprints
                            // allowed. Example: a card credential is always inserted, while a new
                            // finger credential on an account flagged for purge is skipped.
                            Log.d("BaseImpl", "credential id does not exists in db");

                            pcNew = new com.lanletro.empire.PersonCredential();
                            pcNew.setPersonId(pc.getPersonId());
                            pcNew.setPersonCredentialId(pc.getPersonCredentialId());
                            pcNew.setPersonCredentialType(pc.getPersonCredentialType());
                            pcNew.setPersonCredentialValue(pc.getPersonCredentialValue());
                            pcNew.setPersonCredentialTemplate(pc.getPersonCredentialTemplate());
                            pcNew.setPersonCredentialTemplateData(pc.getPersonCredentialTemplate());
                            pcNew.setFlag(true);

                            personCredentialDaoController.insertCredentialInDb(pcNew);
                        }
                    }
                    //si es finger  y se puede verificar(bandera) entonces almacenar el template
                    if (pc.getPersonCredentialType() == PersonCredentialTypeEnum.Finger.getCredentialType()
                            && canUpdateFingerCredentials && pc.getPersonCredentialTemplate() != null) {

                        Log.d("BaseImpl", "getPersonCredentialTemplate length() " + pc.getPersonCredentialTemplate().length());
                        // A template string of length zero is treated as old fingerprint data:
                        // only the credential value is logged and no template row is written.
                        boolean containsCredentialWithTemplate = pc.getPersonCredentialTemplate().length() > 0 ? true : false;
                        if (containsCredentialWithTemplate) {
                            Templates templateActivity = buildTemplate(pc);

                            TemplateDaoController.getInstance().insertOrUpdateTemplate(templateActivity);

                        } else {
                            Log.d("BaseImpl", "old fp data: " + pc.getPersonCredentialValue());
                        }
                    } else {

                    }
                }
            }
        }
    }

    /**
     * Copies the active flag, credential id, credential value, template text and person id into a
     * new Templates entity. The caller decides whether it is inserted or updated. The credential
     * value must be non-null and non-empty, because substring(0, length - 1) on an empty string
     * throws StringIndexOutOfBoundsException.
     */
    private Templates buildTemplate(PersonCredential pc) {

        String credentialId, credentialValue, template;
        boolean isActive;

        String finger = pc.getPersonCredentialValue();
        String strFinger = finger.substring(0, finger.length() - 1);

        isActive = pc.isActive();

        credentialId = pc.getPersonCredentialId();
        credentialValue = pc.getPersonCredentialValue();
        template = pc.getPersonCredentialTemplate();

        com.lanletro.empire.Templates templatesActivity = new com.lanletro.empire.Templates();

        templatesActivity.setIs_active(isActive);

        templatesActivity.setCredential_id(credentialId);
        templatesActivity.setCredential_value(credentialValue);
        templatesActivity.setTemplate(template);

        templatesActivity.setPerson_id(pc.getPersonId());
        Log.d("BaseImpl", "buildTemplate:" + pc.getPersonCredentialValue());
        return templatesActivity;
    }

    /**
     * Incremental credential merge that returns the templates to push. Active finger credentials
     * are looked up with searchPersonForPersonIdAndFinger using the credential value and the
     * person id. Other types are looked up by credential id. Matches are overwritten. Misses are
     * inserted under the same finger rule as insertCredentials. Finger templates are upserted and
     * the stored results collected. Inactive credentials are deleted by credential id, and for
     * fingers the deleted templates are collected too, so the caller can push the removals.
     */
    private ArrayList<com.lanletro.empire.Templates> updateCredentials
            (PersonCredential[] personCredential, boolean canUpdateFingerCredentials) {
        ArrayList<com.lanletro.empire.Templates> templates = new ArrayList<>();
        Log.d("BaseImpl", "updateCredentials : canUpdateFingerCredentials" + canUpdateFingerCredentials);

        for (PersonCredential pc : personCredential) {

            if (pc.isActive()) {
                com.lanletro.empire.PersonCredential pcNew = null;
                //si es finger: buscar por persona y dedo
                if (pc.getPersonCredentialType() == PersonCredentialTypeEnum.Finger.getCredentialType()) {
                    pcNew = PersonCredentialDaoController.getInstance()
                            .searchPersonForPersonIdAndFinger(pc.getPersonCredentialValue(), pc.getPersonId());
                } else //si es diferente de finger: buscar por id de credencial
                {
                    pcNew = PersonCredentialDaoController.getInstance().searchPersonForCredentialId(pc.getPersonCredentialId());
                }

                if (pcNew != null) {
                    Log.d("BaseImpl", "credential exists in db: " + pc.getPersonCredentialId());
                    pcNew.setPersonCredentialType(pc.getPersonCredentialType());
                    pcNew.setPersonCredentialId(pc.getPersonCredentialId());
                    pcNew.setPersonCredentialValue(pc.getPersonCredentialValue());
                    pcNew.setPersonCredentialTemplate(pc.getPersonCredentialTemplate());
                    pcNew.setPersonCredentialTemplateData(pc.getPersonCredentialTemplate());
                    pcNew.setPersonId(pc.getPersonId());
                    pcNew.setFlag(true);

                    PersonCredentialDaoController.getInstance().updateCredentialInDb(pcNew);
                    Log.d("BaseImpl", "updated credential for person id: " + pc.getPersonId()
                            + " id : " + pcNew.getPersonCredentialId()
                            + " value: " + pcNew.getPersonCredentialValue());
                } else {//else insert new credential in db
                    Log.d("BaseImpl", "insert new credential in db : " + pc.getPersonCredentialId());
                    //if credential is finger and fingers cant be saved in db then don't insert it in database
                    if (pc.getPersonCredentialType() != PersonCredentialTypeEnum.Finger.getCredentialType()
                            || (pc.getPersonCredentialType() == PersonCredentialTypeEnum.Finger.getCredentialType()
                            && canUpdateFingerCredentials)) {

                        pcNew = new com.lanletro.empire.PersonCredential();
                        pcNew.setPersonCredentialType(pc.getPersonCredentialType());
                        pcNew.setPersonCredentialId(pc.getPersonCredentialId());
                        pcNew.setPersonCredentialValue(pc.getPersonCredentialValue());
                        pcNew.setPersonCredentialTemplate(pc.getPersonCredentialTemplate());
                        pcNew.setPersonCredentialTemplateData(pc.getPersonCredentialTemplate());
                        pcNew.setPersonId(pc.getPersonId());
                        pcNew.setFlag(true);

                        PersonCredentialDaoController.getInstance().insertCredentialInDb(pcNew);
                    }
                    Log.d("BaseImpl", "insert credential for person id: " + pc.getPersonId() + " is : " + pc.getPersonCredentialValue());
                }

                //si es finger y se pueden guardar entonces hacelo
                if (pc.getPersonCredentialType() == PersonCredentialTypeEnum.Finger.getCredentialType()
                        && canUpdateFingerCredentials) {
                    boolean containsCredentialWithTemplate = pc.getPersonCredentialTemplate() != null
                            && pc.getPersonCredentialTemplate().length() > 0;

                    if (containsCredentialWithTemplate) {
                        Templates templateActivity = buildTemplate(pc);
                        Templates queriedTemplate = TemplateDaoController.getInstance().insertOrUpdateTemplate(templateActivity);
                        // insertOrUpdateTemplate can return null, and in that case nothing is
                        // added to the result list.
                        if (queriedTemplate != null) {
                            templates.add(queriedTemplate);
                        }
                    }
                    else {
                        Log.d("BaseImpl", "no templates");
                    }
                }

            }//delete credential
            else {
                //  for every credential , delete people credentials and fingers for credential
                PersonCredentialDaoController.getInstance().deleteCredentialsByCredentialId(pc.getPersonCredentialId());

                // Only finger credentials have template rows, so only they add deleted templates
                // to the returned list.
                if (pc.getPersonCredentialType() == PersonCredentialTypeEnum.Finger.getCredentialType()) {
                    List<Templates> comAppTemplates
                            = TemplateDaoController.getInstance().deleteTemplatesForCredentialId(pc.getPersonCredentialId());
                    templates.addAll(comAppTemplates);
                }
            }
        }
        return templates;
    }


    protected Person getPerson(String personId) {
        return PersonDaoController.getInstance().getPerson(personId);
    }

    /**
     * Starts a user sync: marks it as in progress, then publishes two separate requests. One asks
     * for active persons changed since the stored PERSON stamp. The other asks for page 0, 150
     * credentials per page, for this device's model changed since the PERSON_CREDENTIAL stamp.
     * Only that first page is requested here.
     */
    protected void getAllPersons(Activity context) {
        AppContext.setUserSyncInProgress(true, true);

        GetAllPersonsEvent getAllPersonsEvent = new GetAllPersonsEvent();
        getAllPersonsEvent.setActive(true);
        String response = AppContext.getDatabaseLastUpdateDate("PERSON");
        getAllPersonsEvent.setLastUpdate(response);

        PresenterFactory.INSTANCE.publishEvent(getAllPersonsEvent);

        GetAllCredentialsEvent getAllCredentialsEvent = new GetAllCredentialsEvent();
        GetAllCredentialsForDeviceBody credentialsForDeviceBody = new GetAllCredentialsForDeviceBody();
        // getDeviceInfo() must return a stored device, because its model number is read directly
        // with no null check.
        credentialsForDeviceBody.setDeviceModelName(DeviceDaoController.getInstance().getDeviceInfo().getModelnumber());
        credentialsForDeviceBody.setModifiedAfterDate(AppContext.getDatabaseLastUpdateDate("PERSON_CREDENTIAL"));
        credentialsForDeviceBody.setPageNumber(0);
        credentialsForDeviceBody.setPageSize(150);
        credentialsForDeviceBody.setUsePaging(true);
        getAllCredentialsEvent.setActivity(context);
        getAllCredentialsEvent.setCredentialsForDeviceBody(credentialsForDeviceBody);
        PresenterFactory.INSTANCE.publishEvent(getAllCredentialsEvent);
    }

    /**
     * Sends every punch the database holds as unsent in one InsertBulkPunchEvent, showing the sync
     * progress indicator first. With no unsent punches nothing is published and the indicator is
     * left as it is.
     */
    private void sendBulkPunches() {
        Log.d("BaseImpl", "sendBulkPunches");
        ArrayList<PunchRequest> punchRequests = getBulkPunchesFromDb();
        if (punchRequests.size() > 0) {
            Log.d("BaseImpl", "bulk punches exist in database, send them to the server now");
            showSync(true);
            PunchRequest[] punches = punchRequests.toArray(new PunchRequest[punchRequests.size()]);

            InsertBulkPunchEvent insertBulkPunchEvent = new InsertBulkPunchEvent();
            insertBulkPunchEvent.setPunchRequest(punches);
            PresenterFactory.INSTANCE.publishEvent(insertBulkPunchEvent);

        }
    }

    //method for creating bulk punches for punches that were not sent from database
    private ArrayList<PunchRequest> getBulkPunchesFromDb() {
        // Turns each stored unsent punch into a PunchRequest. The in/out type, punch type and
        // source are stored as strings and parsed with Integer.parseInt, so one non-numeric value
        // throws NumberFormatException and aborts the whole batch. The IP address and phone number
        // are sent empty, latitude and longitude as "0", and the local punch id as punchId.
        Log.d("BaseImpl", "getBulkPunchesFromDb");

        List<com.lanletro.empire.Punch> punches = PunchDaoController.getInstance().getNotSentPunches();
        ArrayList<PunchRequest> requests = new ArrayList();

        for (com.lanletro.empire.Punch punch : punches) {
            PunchRequest request = new PunchRequest();
            request.setPunchInOutType(Integer.parseInt(punch.getPunchInOutType()));
            request.setUTCTimeStamp(punch.getUTCTimeStamp());
            request.setDepartmentId(punch.getDepartmentId());
            request.setPunchType(Integer.parseInt(punch.getPunchType()));
            request.setDeviceId(punch.getDeviceId());
            request.setPersonId(punch.getPersonId());
            request.setPunchSource(Integer.parseInt(punch.getPunchSource()));
            request.setIpAddress("");
            request.setLatitude("0");
            request.setLongitude("0");
            request.setPhoneNumber("");
            request.setPunchId(punch.getId());
            requests.add(request);
        }
        return requests;
    }

    /**
     * Decides what to do with one fingerprint captured on the device before publishing a
     * FingerPrintSaveTemplate event. Duplicate credential ids and null ids are removed locally and
     * lower totalNumberOfTemplatesToSend. Templates with null or empty data are deleted and also
     * lower the count. Valid ones are published as ADD when isInDb is false, or as UPDATE with the
     * credential id and isDeleted false otherwise. Example: with a count of 3, one duplicate and
     * one empty template leave 1.
     */
    private void saveTemplateOnWeb(String templateValue, String personId,
                                   String credentialId, boolean isInDb, String templateData) {

        Log.d("BaseImpl", "saveTemplateOnWeb : " + templateValue + "credentialID : " + credentialId);
        //need to check if it is duplicate credential
        if (!PersonCredentialDaoController.getInstance().isNotDuplicateCredential(credentialId)) {
            totalNumberOfTemplatesToSend--;
            PersonCredentialDaoController.getInstance()
                    .deleteTemplatesForDuplicateCredentialId(personId, credentialId);
            return;
        }

        //if credential id is null then delete the credential
        if (!checkIfCredentialNotNull(credentialId)) {
            PersonCredentialDaoController.getInstance().deleteTemplatesIfCredentialsIsNull();
            totalNumberOfTemplatesToSend--;
            return;
        }

        if (checkIfValidCredential(templateData, templateValue)) {
            FingerPrintSaveTemplate fingerPrintSaveTemplate = new FingerPrintSaveTemplate();
            //for person that does not exist on web, create new finger print
            if (!isInDb) {
                Log.d("BaseImpl", "new finger , add new credential");
                fingerPrintSaveTemplate.setCredentialUpdateType(FingerPrintSaveTemplate.CredentialUpdateType.ADD);
            }
            //for person that already exists on web, replace finger print
            else {
                Log.d("BaseImpl", "finger is in db replace finger");
                fingerPrintSaveTemplate.setCredentialUpdateType(FingerPrintSaveTemplate.CredentialUpdateType.UPDATE);
                fingerPrintSaveTemplate.setCredentialID(credentialId);
                fingerPrintSaveTemplate.setIsDeleted(false);
            }
            fingerPrintSaveTemplate.setPersonID(personId);

            fingerPrintSaveTemplate.setCredentialType(PersonCredentialTypeEnum.Finger);

            fingerPrintSaveTemplate.setCredentialValue(templateValue);

            fingerPrintSaveTemplate.setTemplateData(templateData);
            fingerPrintSaveTemplate.setFromLanding(true);
            PresenterFactory.INSTANCE.publishEvent(fingerPrintSaveTemplate);
        } else {
            totalNumberOfTemplatesToSend--;
            //delelte invalid template
            PersonCredentialDaoController.getInstance()
                    .deleteInvalidTemplates(templateData, templateValue);
        }
    }

    /**
     * Returns true only when templateData is non-null and non-empty, for example "AB" gives true
     * and "" gives false.
     */
    private boolean checkIfValidCredential(String templateData, String cardNumber) {
        return templateData != null
                && !templateData.isEmpty()
                && templateData.length() > 0;
    }

    /**
     * Publishes a SyncProgressEvent carrying the flag. sendBulkPunches passes true before
     * uploading.
     */
    protected void showSync(boolean showSync) {
        Log.d("BaseImpl", "showSync");
        SyncProgressEvent syncProgressEvent = new SyncProgressEvent();
        syncProgressEvent.setShow(showSync);
        PresenterFactory.INSTANCE.publishEvent(syncProgressEvent);
    }

    private boolean checkIfCredentialNotNull(String credentialId) {
        return credentialId != null;
    }

    /**
     * Returns the validationKey constant exactly as declared on the class.
     */
    public static String getValidationKey()
    {
        return validatioKey;
    }

}

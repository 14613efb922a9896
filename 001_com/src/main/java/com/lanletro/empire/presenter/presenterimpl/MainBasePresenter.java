/*
 * Base presenter with sync helpers. They push locally stored fingerprint templates and user photos
 * to the server as events, replace the lockout-policy and department tables, and request fresh
 * person and credential data. updateAllExistingCredentials resets the template counters and passes
 * every stored credential through saveTemplateOnWeb. That method either publishes a
 * FingerPrintSaveTemplate event or deletes the row locally and lowers the expected total. If
 * nothing is stored, updateAllExistingCredentials goes straight to getAllPersons. All outgoing
 * work goes through PresenterFactory.INSTANCE.publishEvent, so results come back asynchronously to
 * whichever presenters subscribe to the reply events.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.app.Activity;
import android.util.Log;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.Person;
import com.lanletro.empire.PersonCredential;
import com.lanletro.empire.UserImages;
import com.lanletro.empire.database.DepartmentDaoController;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.database.PersonCredentialDaoController;
import com.lanletro.empire.database.PersonDaoController;
import com.lanletro.empire.database.PolicyLockoutByDeptDaoController;
import com.lanletro.empire.database.UserImagesDaoController;
import com.lanletro.empire.events.FingerPrintSaveTemplate;
import com.lanletro.empire.events.GetAllCredentialsEvent;
import com.lanletro.empire.events.GetAllPersonsEvent;
import com.lanletro.empire.events.SaveUserPhotoEvent;
import com.lanletro.empire.events.SyncProgressEvent;
import com.lanletro.empire.model.PersonCredentialTypeEnum;
import com.lanletro.empire.models.AddProfileImageBody;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.EmpireLandingView;
import com.lanletro.empire.webservices.models.Departments;
import com.lanletro.empire.webservices.models.GetAllCredentialsForDeviceBody;
import com.lanletro.empire.webservices.models.PoliciesByDept;

import java.util.List;

public class MainBasePresenter extends BasePresenter {
    private static final String TAG = "MainBasePresenter";
    /**
     * Expected number of template uploads in the current pass. It starts at the stored credential
     * count and drops by one for each credential handled locally instead of published, so it ends
     * at the number of events sent. For example, 5 stored rows with 1 duplicate id and 1 empty
     * template give 3.
     */
    protected int totalNumberOfTemplatesToSend = 0;
    /**
     * Counts replies against totalNumberOfTemplatesToSend; this class only resets it, to 0 at the
     * start of each pass.
     */
    protected int numberOfTemplatesReceived = 0;
    /**
     * Set only when at least one stored image exists; with an empty image table it keeps whatever
     * value it had from an earlier call.
     */
    protected int totalNumberOfImagesToSend = 0;
    protected long       lastSyncTime = 0;

    @Override
    public Class<? extends BaseView> forView() {
        // Returns null, so no view type is tied to this presenter itself.
        return null;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        //Do nothing
    }

    /**
     * Replaces the whole lockout-policy table with the array's entries. A null or empty array
     * returns without touching the table, so an empty reply does not wipe the existing policies.
     */
    protected void getPoliciesByDept(PoliciesByDept[] myArray) {
        Log.d(TAG, "getPoliciesByDept");
        if (myArray != null && myArray.length > 0) {
            // Clearing comes before the inserts so policies missing from the new array do not
            // remain alongside the new ones.
            PolicyLockoutByDeptDaoController.getInstance().deleteAllPoliciesLockout();
            for (PoliciesByDept policy : myArray) {
                PolicyLockoutByDeptDaoController.getInstance().createPolicyLockoutByDept(policy);
            }
        }
    }

    /**
     * Both counters are reset before the loop, so a new pass never adds to the previous totals.
     * When the credential list is null or empty, nothing is uploaded and the download step starts
     * at once.
     */
    protected void updateAllExistingCredentials(Activity activity) {
        List<PersonCredential> credentialList = PersonCredentialDaoController.getInstance().getAllCredentialsFromDb();
        totalNumberOfTemplatesToSend = 0;
        numberOfTemplatesReceived = 0;
        if (credentialList != null && credentialList.size() > 0) {
            Log.d(TAG, "updateAllExistingCredentials credentialList size: " + credentialList.size());
            totalNumberOfTemplatesToSend = credentialList.size();
            for (PersonCredential persistedPersonCredential : credentialList) {
                // An id with a hyphen is sent as an add with an empty credential id; any other id
                // is sent as an update of that id. A null id is passed on as is, for
                // saveTemplateOnWeb's null check to handle.
                if (persistedPersonCredential.getPersonCredentialId() != null && persistedPersonCredential.getPersonCredentialId().contains("-")) {
                    Log.d(TAG, "is Add template: " + persistedPersonCredential);
                    saveTemplateOnWeb(persistedPersonCredential.getPersonCredentialValue(), persistedPersonCredential.getPersonId(), "", false, persistedPersonCredential.getPersonCredentialTemplateData());
                } else {
                    Log.d(TAG, "is UPDATE template: " + persistedPersonCredential);
                    saveTemplateOnWeb(persistedPersonCredential.getPersonCredentialValue(), persistedPersonCredential.getPersonId(), persistedPersonCredential.getPersonCredentialId(), true, persistedPersonCredential.getPersonCredentialTemplateData());
                }
            }
        } else {
            // There are no templates to push, so persons and credentials are requested right away.
            getAllPersons(activity);
        }
    }

    protected void saveAllDepartmentsInDb(Departments[] myArray) {
        Log.d(TAG, "saveAllDepartmentsInDb");
        // Unlike getPoliciesByDept, the table is cleared with no check on the array, before the
        // bulk insert runs.
        DepartmentDaoController.getInstance().deleteAllDepartments();
        DepartmentDaoController.getInstance().insertBulkDepartments(myArray);
    }

    protected Person getPerson(String personID) {
        return PersonDaoController.getInstance().getPerson(personID);
    }

    /**
     * Flags user sync as in progress, then publishes two requests back to back without waiting for
     * either reply. The first is for active persons changed since the PERSON last-update date. The
     * second is for credentials of this device's model changed since the PERSON_CREDENTIAL date.
     */
    protected void getAllPersons(Activity activity) {
        AppContext.setUserSyncInProgress(true, true);
        GetAllPersonsEvent getAllPersonsEvent = new GetAllPersonsEvent();
        getAllPersonsEvent.setActive(true);
        getAllPersonsEvent.setActivity(activity);
        getAllPersonsEvent.setLastUpdate(AppContext.getDatabaseLastUpdateDate("PERSON"));
        PresenterFactory.INSTANCE.publishEvent(getAllPersonsEvent);

        GetAllCredentialsEvent getAllCredentialsEvent = new GetAllCredentialsEvent();

        GetAllCredentialsForDeviceBody getAllCredentialsForDeviceBody = new GetAllCredentialsForDeviceBody();
        getAllCredentialsForDeviceBody.setDeviceModelName(DeviceDaoController.getInstance().getDeviceInfo().getModelnumber());
        getAllCredentialsForDeviceBody.setModifiedAfterDate(AppContext.getDatabaseLastUpdateDate("PERSON_CREDENTIAL"));
        // Only the first page is requested here, 150 records per page, starting from page 0.
        getAllCredentialsForDeviceBody.setPageNumber(0);
        getAllCredentialsForDeviceBody.setPageSize(150);
        getAllCredentialsForDeviceBody.setUsePaging(true);

        getAllCredentialsEvent.setActivity(activity);
        getAllCredentialsEvent.setCredentialsForDeviceBody(getAllCredentialsForDeviceBody);
        PresenterFactory.INSTANCE.publishEvent(getAllCredentialsEvent);
    }

    /**
     * Checks each credential in a fixed order: a non-null duplicate id, then a null id, then empty
     * template data; only a credential passing all three is published. Each of the three local
     * outcomes lowers totalNumberOfTemplatesToSend by one, keeping it equal to the number of
     * events actually sent.
     */
    private void saveTemplateOnWeb(String fingerRtIndex, String personId, String credentialId, boolean isUpdate, String personCredentialTemplateData) {
        Log.d(TAG, "saveTemplateOnWeb : " + fingerRtIndex + "credentialID : " + credentialId);

        // The null test must come first because the DAO lookup needs a real id; a null id fails
        // this branch and falls through to the next one.
        if (credentialId != null && !PersonCredentialDaoController.getInstance().isNotDuplicateCredential(credentialId)) {
            totalNumberOfTemplatesToSend--;
            PersonCredentialDaoController.getInstance().deleteTemplatesForDuplicateCredentialId(personId, credentialId);
        } else if (!checkIfCredentialNotNull(credentialId)) {
            PersonCredentialDaoController.getInstance().deleteTemplatesIfCredentialsIsNull();
            totalNumberOfTemplatesToSend--;
        } else if (checkIfValidCredential(personCredentialTemplateData, fingerRtIndex)) {
            FingerPrintSaveTemplate saveTemplateEvent = new FingerPrintSaveTemplate();
            // Update events carry the stored credential id and are explicitly marked as not
            // deleted; add events set no credential id.
            if (isUpdate) {
                Log.d(TAG, "finger is in db replace finger");
                saveTemplateEvent.setCredentialUpdateType(FingerPrintSaveTemplate.CredentialUpdateType.UPDATE);
                saveTemplateEvent.setCredentialID(credentialId);
                saveTemplateEvent.setIsDeleted(false);
            } else {
                Log.d(TAG, "new finger , add new credential");
                saveTemplateEvent.setCredentialUpdateType(FingerPrintSaveTemplate.CredentialUpdateType.ADD);
            }
            saveTemplateEvent.setPersonID(personId);
            saveTemplateEvent.setCredentialType(PersonCredentialTypeEnum.Finger);
            saveTemplateEvent.setCredentialValue(fingerRtIndex);
            saveTemplateEvent.setTemplateData(personCredentialTemplateData);
            saveTemplateEvent.setFromLanding(true);
            PresenterFactory.INSTANCE.publishEvent(saveTemplateEvent);
        } else {
            totalNumberOfTemplatesToSend--;
            PersonCredentialDaoController.getInstance().deleteInvalidTemplates(personCredentialTemplateData, fingerRtIndex);
        }


    }

    private boolean checkIfValidCredential(String fingerTemplateData, String fingerRtIndex) {
        // The length test repeats isEmpty, so the result is simply non-null and non-empty.
        return fingerTemplateData != null && !fingerTemplateData.isEmpty() && fingerTemplateData.length() > 0;
    }


    /**
     * The show flag is published as a SyncProgressEvent, and whichever view subscribes decides how
     * to display it.
     */
    protected void showSync(boolean show) {
        Log.d(TAG, "showSync");
        SyncProgressEvent syncProgressEvent = new SyncProgressEvent();
        syncProgressEvent.setShow(show);
        PresenterFactory.INSTANCE.publishEvent(syncProgressEvent);
    }

    /**
     * Publishes one SaveUserPhotoEvent per stored image, each with file store type "1" and
     * EmpireLandingView as the source view. With no images, nothing is published and
     * totalNumberOfImagesToSend is left as it was.
     */
    protected void uploadAllImagesForPeople() {
        List<UserImages> allUserImages = UserImagesDaoController.getInstance().getAllImagesForPersonsFromDB();
        if (allUserImages != null && allUserImages.size() > 0) {
            totalNumberOfImagesToSend = allUserImages.size();
            for (UserImages userImage : allUserImages) {
                SaveUserPhotoEvent savePhotoEvent = new SaveUserPhotoEvent();

                AddProfileImageBody addProfileImageBody = new AddProfileImageBody();
                addProfileImageBody.setPersonId(userImage.getPersonId());
                addProfileImageBody.setFileStoreType("1");
                addProfileImageBody.setPersonImage(userImage.getImageData());

                savePhotoEvent.setAddProfileImageBody(addProfileImageBody);
                savePhotoEvent.setFromView(EmpireLandingView.class);
                PresenterFactory.INSTANCE.publishEvent(savePhotoEvent);
            }
        }
    }

    private boolean checkIfCredentialNotNull(String credentialId) {
        // Only null counts as missing; an empty id passes.
        return credentialId != null;
    }

    @Override
    public void run() {

    }

}

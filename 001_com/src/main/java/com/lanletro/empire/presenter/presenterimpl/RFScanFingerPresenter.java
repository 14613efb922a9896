/*
 * Drives the screen where a person's fingerprint is enrolled, tested, replaced or deleted, by
 * turning view callbacks into published events and reacting to the response events that come back.
 * A SelectedFingerEvent fixes the person, their cached credentials, the selected finger and fpID.
 * The handler's calls then start the reader, and each FingerPrintReadResponse is routed by its
 * mode to the adding, testing or deleting logic. A completed enrollment is written to the local
 * template and credential tables and then sent on as a FingerPrintSaveTemplate. The
 * SaveTemplateResponse or DeleteCredentialResponseEvent then finishes the local database changes
 * and refreshes the finger icons. Shared state (mode, fpID, fingerCount, isFingerPrintStored,
 * credentials) is changed from background executor threads, from UI-thread runnables and from
 * event handlers.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.util.Log;

import com.lanletro.empire.Person;
import com.lanletro.empire.PersonCredential;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.database.CredentialManagementDaoController;
import com.lanletro.empire.database.PersonCredentialDaoController;
import com.lanletro.empire.database.TemplateDaoController;
import com.lanletro.empire.enums.ScanFingerPrintsMode;
import com.lanletro.empire.events.DeleteCredentialResponseEvent;
import com.lanletro.empire.events.DeleteFingerprintEvent;
import com.lanletro.empire.events.DeleteFingerprintSensorEvent;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.FingerPrintReadResponse;
import com.lanletro.empire.events.FingerPrintSaveTemplate;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.PlaySoundEvent;
import com.lanletro.empire.events.ProgressEvent;
import com.lanletro.empire.events.ReplaceFingerprintEvent;
import com.lanletro.empire.events.SaveTemplateResponse;
import com.lanletro.empire.events.SelectedFingerEvent;
import com.lanletro.empire.events.StartRegisterFPEvent;
import com.lanletro.empire.events.StopFingerprintReadEvent;
import com.lanletro.empire.events.VerifyFingerprintEvent;
import com.lanletro.empire.executor.ThreadPerTaskExecutor;
import com.lanletro.empire.fingerprint.FingerprintReadStatus;
import com.lanletro.empire.model.FINGER_TYPE;
import com.lanletro.empire.model.PersonCredentialTypeEnum;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.utils.FingerprintRegistrationProcess;
import com.lanletro.empire.utils.FingerprintUtils;
import com.lanletro.empire.utils.StringUtils;
import com.lanletro.empire.views.AdminMenuDashboardView;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.RFScanFingerView;
import com.lanletro.empire.views.UsersListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter bound to RFScanFingerView through forView; the view talks back to it only through the
 * handler field.
 */
public class RFScanFingerPresenter extends BasePresenter {

    private static final String TAG = "RFScanFingerPresenter";
    /**
     * Null until addViewToPresenter runs and set back to null in the handler's onDestroy, so every
     * UI step checks it before posting work.
     */
    RFScanFingerView view;

    private Person person;
    /**
     * Finger picked in the last SelectedFingerEvent; its getFingerType value is the one-character
     * suffix matched against credential values throughout.
     */
    private FINGER_TYPE selectedFinger;

    /**
     * Cached credentials of the current person; isSelectedFingerInDb, getFingerIdFromDb and
     * getCredentialID read it, and updatePerson reloads it from the database.
     */
    private List<PersonCredential> credentials;
    /**
     * Scan progress for the current enrollment, taken from each read response's read count and
     * compared with 1, 2, 3 and 101 in validateAddingOrReplacingResponse.
     */
    private int fingerCount;
    /**
     * Set once a three-scan enrollment has been stored, so later ADDING_OR_REPLACING responses are
     * ignored until startRegisteringFingerprint clears it.
     */
    private boolean isFingerPrintStored;
    /**
     * Current flow; set by this class when a flow starts and overwritten by the mode carried in
     * every FingerPrintReadResponse.
     */
    private ScanFingerPrintsMode mode;
    /**
     * Template id with the finger type appended as its last character, for example id "57" and
     * finger type 2 give "572"; events sent to the reader use the id without that character.
     */
    private String fpID;
    /**
     * Only cleared and logged here; nothing sets it to true.
     */
    private boolean testMode = false;
    private List<PersonCredential> personCredentials;

    @Override
    public Class<? extends BaseView> forView() {
        return RFScanFingerView.class;
    }

    @Override
    public void addViewToPresenter(BaseView baseView) {
        view = (RFScanFingerView) baseView;
        // Hands the view the callback object it uses for every user action and every data query.
        view.addHandlerToView(handler);
    }

    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        // Adds this presenter's four response events to whatever the base presenter already
        // subscribes to.
        ArrayList<Class<? extends Event>> list = super.getEventSubscriptions();
        list.add(SelectedFingerEvent.class);
        list.add(FingerPrintReadResponse.class);
        list.add(SaveTemplateResponse.class);
        list.add(DeleteCredentialResponseEvent.class);
        return list;
    }

    @Override
    public void handleEvents(Event event) {
        super.handleEvents(event);
        if (event instanceof SelectedFingerEvent) {
            // Flags the registration process as running as soon as a finger is chosen.
            FingerprintRegistrationProcess.getInstance().setRegistrationInProgress(true);

            SelectedFingerEvent e = (SelectedFingerEvent) event;
            selectedFinger = e.getSelectedFinger();
            Log.d(TAG, "selectedFinger: " + selectedFinger);
            person = e.getPerson();
            credentials = e.getCredentials();

            // A finger already enrolled keeps its stored template id and waits for the user to
            // pick replace, delete or test; a new finger gets a fresh id and goes straight to
            // adding.
            if (isSelectedFingerInDb(selectedFinger)) { // Finger is already saved in DB
                Log.d(TAG, "get finger id from db");
                fpID = getFingerIdFromDb(selectedFinger);
                // Appends the finger type so the id can later be matched and stripped by its last
                // character.
                fpID = fpID + String.valueOf(selectedFinger.getFingerType());
                mode = ScanFingerPrintsMode.WAITING_FOR_ACTION;
            } else { // Generate new fp template Id for new credential
                Log.d(TAG, "generate new finger id");
                // A fresh id from the template table, suffixed on the next line the same way as a
                // stored one.
                fpID = TemplateDaoController.getInstance().generateFingerId();
                fpID = fpID + String.valueOf(selectedFinger.getFingerType());
                Log.d(TAG, "generate new finger id fpID: " + fpID);
                mode = ScanFingerPrintsMode.ADDING_OR_REPLACING;
            }

        }
        if (event instanceof FingerPrintReadResponse) {
            if (view == null) {
                return;
            }
            FingerPrintReadResponse response = (FingerPrintReadResponse) event;
            ScanFingerPrintsMode mode = response.getMode();
            FingerprintReadStatus status = response.getStatus();
            // The response's mode replaces the presenter's own, so onFingerRead dispatches on what
            // the reader reports rather than on what was last requested.
            this.mode = mode;
            Log.d(TAG, "FingerPrintReadResponse received: " + mode + ", Status: " + status);
            //check if its for fp scan
            if (mode.equals(ScanFingerPrintsMode.READ)) {
                return;
            }
            // Every non-READ response plays a sound before the UI-thread handling starts.
            playSound();
            // The response is handed to onFingerRead on the UI thread.
            view.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onFingerRead((FingerPrintReadResponse) event);
                }
            });
        }

        if (event instanceof SaveTemplateResponse) {
            Log.d(TAG, "SaveTemplateResponse received");
            SaveTemplateResponse response = (SaveTemplateResponse) event;
            if (response.getResponse() != null) {
                if (response.getResponse().isSuccess()) {
                    Log.d(TAG, "SaveTemplateResponse received: " + response.getResponse().isSuccess());
                    // The progress shown by saveTemplateOnWeb is hidden and the scan state is
                    // reset before the local tables are updated.
                    hideProgress();
                    reinitializeFingerprintRegistration();

                    Log.d(TAG, "template added in db");

                    String fid = response.getFID();
                    Log.d(TAG, "fid" + fid + " selected finger:" + selectedFinger.getFingerType());
                    // Strips the finger-type character from the returned fid, for example "572"
                    // becomes "57", to get the template table key.
                    String id = fid.substring(0, fid.length() - 1);
                    Log.d(TAG, "id:" + id);

                    // Updates the existing template row or inserts a new one, and writes the
                    // credential row the same way.
                    if (TemplateDaoController.getInstance().isFidInDb(id)) {
                        Log.d(TAG, "isId: " + id + "InDb: true");
                        Log.d(TAG, "update template");
                        // Ids above TemplateDaoController.m_nMaxFpCount are kept out of the
                        // template table, but the credential row below is still written.
                        if (Long.valueOf(id) > TemplateDaoController.m_nMaxFpCount) {
                            Log.e(TAG, "if > 1000 do no save in template db");
                        } else {
                            TemplateDaoController.getInstance().updateTemplateInDbForLink(id, response.getData());
                        }
                        // The credential is stored under the full suffixed fid with its flag set
                        // to true, while the local save before upload used false.
                        PersonCredentialDaoController.getInstance().updateCredentialInDbForLink(fid, response.getData(), true, person.getPersonId());
                    } else {
                        Log.d(TAG, "isFid: " + fid + "InDb: false");
                        Log.d(TAG, "insert new template");
                        if (Long.valueOf(id) > TemplateDaoController.m_nMaxFpCount) {
                            Log.e(TAG, "if > 1000 do no save in template db");
                        } else {
                            TemplateDaoController.getInstance().insertTemplateInDb(response, id, person.getPersonId(), response.getFID());
                        }
                        PersonCredentialDaoController.getInstance().insertCredentialInDb(fid, response.getData(), person.getPersonId(), true);
                    }
                    Log.d(TAG, "template added in db");
                    // Once the tables are written, the UI is reset to a success state and
                    // updatePerson refreshes the cached credentials and the finger icons.
                    if (view != null) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "show success layout");
                                view.clearScans();
                                view.resetAllFingers();
                                view.showSuccessLayout();
                                hideProgress();
                                updatePerson();
                            }
                        });
                    }
                } else {
                    // A failed upload leaves the rows written locally before upload in place and
                    // only resets the scan count and scan indicators.
                    hideProgress();
                    Log.d(TAG, "save template call failed");
                    if (view != null) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                resetAttemptsCount();
                                view.clearScans();
                            }
                        });
                    }
                }
            } else {
                Log.d(TAG, "save template call response is null");
                // A null response still shows success and advances the count.
                hideProgress();
                if (view != null) {
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showSuccessLayout();
                            resetAttemptsCount();
                            // After the reset, the count ends at 1 on this path.
                            incrementFingerCount();
                            view.clearScans();
                            hideProgress();
                        }
                    });
                }
            }
        }

        if (event instanceof DeleteCredentialResponseEvent) {
            Log.d(TAG, "DeleteCredentialResponseEvent received");
            // Progress is hidden first because deleteFinger showed it and every branch below ends
            // the request.
            hideProgress();
            DeleteCredentialResponseEvent response = (DeleteCredentialResponseEvent) event;
            if (response.getResponse() != null) {
                if (response.getResponse().isSuccess()) {
                    Log.d(TAG, "DeleteCredentialResponseEvent isSuccess");
                    Log.d(TAG, "Finger ID to remove is: " + fpID);
                    // The server accepted the delete, so the local template and credential rows
                    // for fpID are removed.
                    onDeleteFingerprint();
                } else {
                    Log.d(TAG, "delete failed");
                    if (view != null) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed delete only shows the failure; no local rows are
                                // touched.
                                view.showDeleteFailed("");
                            }
                        });
                    }
                }
            } else {
                Log.d(TAG, "DeleteCredentialResponseEvent response is null, implement offline");
                String fingerIdToRemove = fpID;
                if (view != null) {
                    // With no response, the deletion is recorded in the credential management
                    // table with the credential id from getCredentialID, and the local rows are
                    // removed on a background thread.
                    new ThreadPerTaskExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "Finger ID to remove is: " + fingerIdToRemove);
                            CredentialManagementDaoController.getInstance().insertCredentialInCredentialManagement(fpID, person.getPersonId(), getCredentialID(fpID));
                            onDeleteFingerprint();
                        }
                    });
                }
            }
        }
    }

    /**
     * Removes the template by the stripped id and the credential by the full suffixed fpID for the
     * current person.
     */
    private void onDeleteFingerprint() {
        Log.d(TAG, "onDeleteFingerprint fpID: " + fpID);
        TemplateDaoController.getInstance().deleteTemplateInDB(fpID.substring(0, fpID.length() - 1));
        PersonCredentialDaoController.getInstance().deleteCredentialInDbForLink(fpID, person.getPersonId());
    }

    /**
     * Posts a reset of the scan indicators and the count so a new enrollment starts from zero.
     */
    private void reinitializeFingerprintRegistration() {
        if (view != null) {
            view.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {
                    view.clearScans();
                    resetAttemptsCount();
                }
            });
        }
    }

    /**
     * Clears the finger icons, reloads the person's credentials from the database into the
     * credentials field, and re-marks each enrolled finger from the fids of finger-type
     * credentials.
     */
    private void updatePerson() {

        if (view != null) {
            view.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {
                    view.resetAllFingers();
                }
            });
        }

        ArrayList<String> fidList = new ArrayList<>();
        // Replacing the cache here matters because later calls to isSelectedFingerInDb and
        // getCredentialID read this list.
        credentials = PersonCredentialDaoController.getInstance().getCredentialsFromDb(person.getPersonId());
        if (credentials != null) {
            Log.d(TAG, "credentials length: " + credentials.size());
            for (PersonCredential personCredential : credentials) {
                Log.d(TAG, "personCredential.getPersonCredentialType() " + personCredential.getPersonCredentialType());
                if (personCredential.getPersonCredentialType()
                        .intValue() == (PersonCredentialTypeEnum.Finger.getCredentialType())) {
                    //Add fid to the list
                    Log.d(TAG, "personCredential is finger");
                    fidList.add(personCredential.getPersonCredentialValue());
                }
            }
        } else {
            Log.d(TAG, "credentials is null");
        }
        // With no finger credentials the icons stay cleared from the reset above.
        if (fidList.size() > 0) {
            Log.d(TAG, "fidList size: " + fidList.size());
            updateUser(fidList);
        }
    }

    /**
     * Maps each fid's last character to one of the four supported fingers and marks it on the
     * view, also re-selecting the current finger.
     */
    private void updateUser(ArrayList<String> fidList) {
        Log.d(TAG, "updateUser : " + fidList);
        for (String fid : fidList) {
            Log.d(TAG, "fid: last char: " + StringUtils.getLastCharacterInString(fid));
            // Index fingers are matched as an if/else pair; fids whose suffix matches none of the
            // four finger types are ignored.
            if (StringUtils.getLastCharacterInString(fid)
                    .equals(String.valueOf(FINGER_TYPE.LEFT_INDEX.getFingerType()))) {
                if (view != null) {
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            view.updateFinger(FINGER_TYPE.LEFT_INDEX);
                            view.setSelectedFinger(selectedFinger);
                        }
                    });

                }
            } else if (StringUtils.getLastCharacterInString(fid)
                    .equals(String.valueOf(FINGER_TYPE.RIGHT_INDEX.getFingerType()))) {
                if (view != null) {
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            view.updateFinger(FINGER_TYPE.RIGHT_INDEX);
                            view.setSelectedFinger(selectedFinger);
                        }
                    });

                }
            }

            // The thumb checks are separate ifs, so each fid is tested against every finger type.
            if (StringUtils.getLastCharacterInString(fid)
                    .equals(String.valueOf(FINGER_TYPE.LEFT_THUMB.getFingerType()))) {
                if (view != null) {
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            view.updateFinger(FINGER_TYPE.LEFT_THUMB);
                            view.setSelectedFinger(selectedFinger);
                        }
                    });

                }
            }
            if (StringUtils.getLastCharacterInString(fid)
                    .equals(String.valueOf(FINGER_TYPE.RIGHT_THUMB.getFingerType()))) {
                if (view != null) {
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            view.updateFinger(FINGER_TYPE.RIGHT_THUMB);
                            view.setSelectedFinger(selectedFinger);
                        }
                    });

                }
            }

        }
    }

    /**
     * Dispatches on the mode set from the latest response; DELETING, both testing modes and
     * ADDING_OR_REPLACING have handlers, and any other mode is ignored.
     */
    private void onFingerRead(FingerPrintReadResponse response) {

        if (view == null) {
            return;
        }

        if (this.mode == null) {
            return;
        }

        switch (mode) {
            case ADDING_OR_REPLACING:
                // After a successful store, further adding responses are dropped so the same
                // finger is not saved twice.
                if (!isFingerPrintStored) {
                    handleAddingOrReplacingMode(response);
                }
                break;
            case TESTING_AFTER_ADDED:
            case TESTING:
                handleTestAfterAddMode(response);
                break;
            case DELETING:
                handleDeletingMode(response);
                break;
            default:
                break;
        }

        // Only logs; test mode doesn't change the dispatch.
        if (isTestMode()) {
            Log.d(TAG, "in test mode");
        }
    }

    /**
     * Builds the upload event for a freshly captured template and publishes it off the UI thread;
     * the SaveTemplateResponse handled in handleEvents completes the flow.
     */
    private void saveTemplateOnWeb(FingerPrintReadResponse response, String id) {
        FingerPrintSaveTemplate event = new FingerPrintSaveTemplate();

        // Checks the cached credentials: a finger already on record is sent as an UPDATE with its
        // credential id, a new one as an ADD with no credential id.
        if (isSelectedFingerInDb(selectedFinger)) { // Finger is already saved in DB
            Log.d(TAG, "finger is in db replace finger");
            event.setCredentialUpdateType(FingerPrintSaveTemplate.CredentialUpdateType.UPDATE);
            event.setCredentialID(getCredentialID(id));
            event.setIsDeleted(false);
        } else {
            Log.d(TAG, "new finger , add new credential");
            event.setCredentialUpdateType(FingerPrintSaveTemplate.CredentialUpdateType.ADD);
        }

        event.setPersonID(person.getPersonId());
        event.setCredentialType(PersonCredentialTypeEnum.Finger);
        event.setCredentialValue(id);
        // The template string is encrypted with FingerprintUtils before upload, matching what was
        // written locally.
        event.setTemplateData(FingerprintUtils.encryptFingerprintData(response.getTemplateString()));

        // Progress stays visible until a SaveTemplateResponse arrives and calls hideProgress.
        startProgress();
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                PresenterFactory.INSTANCE.publishEvent(event);
            }
        });
    }

    /**
     * Finds the credential id of the cached finger credential whose value ends with the selected
     * finger's type; note it matches on selectedFinger, not on the id argument.
     */
    private String getCredentialID(String id) {
        Log.d(TAG, " getCredentialID fpID:  " + id + "selectedFinger.getFingerType():" + selectedFinger.getFingerType());
        String result = "";
        if (credentials != null) {
            for (PersonCredential credential : credentials) {
                Log.d(TAG, "credential : value :" + credential.getPersonCredentialValue() + " id : " + credential.getPersonCredentialId());
                if (credential.getPersonCredentialType()
                        .equals(PersonCredentialTypeEnum.Finger.getCredentialType())) {
                    if (StringUtils.getLastCharacterInString(credential.getPersonCredentialValue())
                            .equals(String.valueOf(selectedFinger.getFingerType()))) {
                        // No break, so if several credentials share the suffix the last one in the
                        // list wins.
                        result = credential.getPersonCredentialId();
                    }
                }
            }
        }
        Log.d(TAG, "getCredentialID id: " + result);
        // Without a match the id is "-" plus the argument, for example "572" gives "-572";
        // showReplaceOrDelete checks credential ids for this dash.
        if (result == null || result.isEmpty()) {
            result = "-" + id;
        }

        return result;
    }

    private String getFingerId(int fingerType) {
        String result = "";
        credentials = PersonCredentialDaoController.getInstance().getCredentialsFromDb(person.getPersonId());
        if (credentials != null) {
            for (PersonCredential personCredential : credentials) {
                if (StringUtils.getLastCharacterInString(personCredential.getPersonCredentialValue())
                        .equals(String.valueOf(fingerType))) {
                    String id = personCredential.getPersonCredentialValue();
                    id = id.substring(0, id.length() - 1);
                    result = id;
                    Log.d(TAG, "found id: " + id);
                }
            }
        }
        Log.d(TAG, "getFingerId id: " + result);
        return result;
    }

    /**
     * Callbacks the view invokes for user actions and data queries; each flow it starts ends in a
     * published event whose response arrives in handleEvents.
     */
    RFScanFingerView.RFScanFingerHandler handler = new RFScanFingerView.RFScanFingerHandler() {
        @Override
        public void onDestroy(RFScanFingerView view) {
            Log.d(TAG, "onDestroy");

            setTestMode(false);
            isFingerPrintStored = false;

            // Only clears the reference when the view being destroyed is the one attached, so a
            // newer view attached afterwards keeps working.
            if (RFScanFingerPresenter.this.view == view) {
                RFScanFingerPresenter.this.view = null;
            }
        }

        @Override
        public List<PersonCredential> getPersonCredentials() {
            // Returns the cached list, which is null until a SelectedFingerEvent arrives.
            return credentials;
        }

        @Override
        public FINGER_TYPE getSelectedPerson() {
            // Returns the selected finger, not a person.
            return selectedFinger;
        }

        @Override
        public Person getPerson() {
            return person;
        }

        @Override
        public void onFingerSelected(FINGER_TYPE fingerType) {
        }

        @Override
        public void registerNewUser() {
            Log.d(TAG, "registerNewUser");
            FragmentEvent event = new FragmentEvent();
            try {
                // Opens the users list in the main zone at full fragment width; the size lookup
                // reads view, so this must run while a view is attached.
                event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(UsersListView.class));
                event.setShow(true);
                event.setZone(Zone.Main);
                event.setAllowBack(true);
                event.setFragmentSize(view.getContext()
                        .getResources()
                        .getDimensionPixelSize(R.dimen.full_fragment_width));
                PresenterFactory.INSTANCE.publishEvent(event);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void startFingerprintRead() {
            Log.d(TAG, "startFingerprintRead");
            // A plain enrollment uses the StartRegisterFPEvent path, not the replace path.
            startRegisteringFingerprint(false);
        }

        @Override
        public void stopFingerprintRead() {
            Log.d(TAG, "stopFingerprintRead");
            // The stop request is published from a background thread, like the other reader
            // commands.
            new ThreadPerTaskExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    StopFingerprintReadEvent event = new StopFingerprintReadEvent();
                    PresenterFactory.INSTANCE.publishEvent(event);
                }
            });
        }

        @Override
        public void startFingerprintTest() {

            Log.d(TAG, "startFingerprintTest");

            launchFingerprintTest();
        }

        @Override
        public void replaceFinger() {
            setTestMode(false);
            Log.d(TAG, "startFingerprintRead replaceFinger");
            // Mode is set before the reader restarts so its responses go to the adding handler
            // until they carry their own mode.
            mode = ScanFingerPrintsMode.ADDING_OR_REPLACING;
            // Removes the local template before recapturing; this call passes fpID with its
            // suffix.
            TemplateDaoController.getInstance().deleteTemplateInDB(fpID);
            // Uses the replace path, so a ReplaceFingerprintEvent goes to the reader.
            startRegisteringFingerprint(true);
        }

        @Override
        public void replaceFingerprint(FINGER_TYPE forFinger) {

        }

        @Override
        public boolean showReplaceOrDelete() {
            // Looks up the stored credential for the full fpID of this person.
            PersonCredential personCredential = PersonCredentialDaoController.getInstance()
                    .getCredentialForPersonByFid(fpID, person.getPersonId());

            if (personCredential != null) {
                Log.d(TAG, "personCredential.getFlag():" + personCredential.getFlag() + " " +
                        "personCredential.getPersonCredentialId():" + personCredential.getPersonCredentialId());
                // Returns false only for a stored credential whose flag is true and whose id
                // contains "-", the fallback form getCredentialID builds; no stored credential, or
                // any other case, returns true.
                if (personCredential.getFlag() && personCredential.getPersonCredentialId()
                        .contains("-")) {
                    return false;
                } else {
                    return true;
                }
            }

            return true;
        }

        @Override
        public void launchAdminMenu() {
            // Clears the shared fromRegistration flag before switching to the admin dashboard.
            FingerPrintReaderPresenter.fromRegistration = false;
            FragmentEvent event = new FragmentEvent();
            try {
                event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(AdminMenuDashboardView.class));
                event.setShow(true);
                event.setZone(Zone.Main);
                event.setAllowBack(true);
                event.setFragmentSize(view.getContext()
                        .getResources()
                        .getDimensionPixelSize(R.dimen.full_fragment_width));
                PresenterFactory.INSTANCE.publishEvent(event);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void startFpRegistration(boolean isReplaceFinger) {
            Log.d(TAG, "startFpRegistration");
            // Ignored unless the presenter is currently in ADDING_OR_REPLACING, so a stray call
            // during test or delete can't restart enrollment.
            if (mode == ScanFingerPrintsMode.ADDING_OR_REPLACING) {
                startRegisteringFingerprint(isReplaceFinger);
            }
        }

        @Override
        public void stopTest() {
            Log.d(TAG, "stopTest");
            setTestMode(false);
            // Calls the handler's own stopFingerprintRead, which publishes the stop event from a
            // background thread.
            stopFingerprintRead();
        }

        @Override
        public void deleteFinger() {
            Log.d(TAG, "deleteFinger fpId: " + fpID);

            // Progress stays visible until either the read response in handleDeletingMode or the
            // DeleteCredentialResponseEvent hides it.
            startProgress();
            // DELETING is set before the sensor delete is sent so the flow starts in the deleting
            // state.
            mode = ScanFingerPrintsMode.DELETING;
            new ThreadPerTaskExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The sensor gets the stripped id, while the credential id is resolved from
                    // the full fpID.
                    String id = fpID.substring(0, fpID.length() - 1);
                    DeleteFingerprintSensorEvent event = new DeleteFingerprintSensorEvent();
                    event.setActivity(view.getParentActivity());
                    event.setId(id);
                    event.setCredentialID(getCredentialID(fpID));
                    event.setFromView(RFScanFingerView.class);
                    PresenterFactory.INSTANCE.publishEvent(event);
                }
            });
        }
    };

    @Override
    public void run() {

    }

    /**
     * Shows the shared progress indicator by publishing a ProgressEvent; hideProgress is its
     * counterpart.
     */
    private void startProgress() {
        ProgressEvent event = new ProgressEvent();
        event.setShow(true);
        PresenterFactory.INSTANCE.publishEvent(event);
    }

    private void hideProgress() {
        ProgressEvent event = new ProgressEvent();
        event.setShow(false);
        PresenterFactory.INSTANCE.publishEvent(event);
    }

    /**
     * Clears the stored flag so adding responses are handled again, asks the reader to start, and
     * zeroes the count.
     */
    private void startRegisteringFingerprint(boolean isReplaceFinger) {
        Log.d(TAG, "startRegisteringFingerprint");
        isFingerPrintStored = false;
        startFingerprintReader(isReplaceFinger);
        resetAttemptsCount();
    }

    private void resetAttemptsCount() {
        Log.d(TAG, "resetAttemptsCount");
        fingerCount = 0;
    }

    private int getAttemptsCount() {
        return fingerCount;
    }

    private void incrementFingerCount() {
        fingerCount++;
    }

    /**
     * Does nothing without a view because the event needs the parent activity; otherwise publishes
     * on a new thread.
     */
    private void startFingerprintReader(final boolean isReplaceFinger) {
        Log.d(TAG, "StartRegisterFPEvent");

        if (view == null) {
            return;
        }
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // New enrollments and replacements differ only in the event type; both carry fpID
                // without its finger-type character.
                if (isReplaceFinger == false) {
                    Log.d(TAG, "StartRegisterFPEvent called" + " fpId: " + fpID);
                    StartRegisterFPEvent event = new StartRegisterFPEvent();
                    event.setId(fpID.substring(0, fpID.length() - 1));
                    event.setActivity(view.getParentActivity());
                    PresenterFactory.INSTANCE.publishEvent(event);
                } else {
                    Log.d(TAG, "ReplaceFingerprintEvent called");
                    Log.d(TAG, "ReplaceFingerprintEvent called" + " fpId: " + fpID);
                    ReplaceFingerprintEvent event = new ReplaceFingerprintEvent();
                    event.setActivity(view.getParentActivity());
                    event.setId(fpID.substring(0, fpID.length() - 1));
                    PresenterFactory.INSTANCE.publishEvent(event);
                }

            }
        });

    }

    private void stopFingerprintReader() {
        Log.d(TAG, "stopFingerprintReader");
        StopFingerprintReadEvent event = new StopFingerprintReadEvent();
        PresenterFactory.INSTANCE.publishEvent(event);
    }

    /**
     * True when any cached finger credential's value ends with the given finger's type; an empty
     * or null cache gives false.
     */
    private boolean isSelectedFingerInDb(FINGER_TYPE finger_type) {
        boolean exists = false;
        if (credentials != null && credentials.size() > 0) {
            for (PersonCredential credential : credentials) {
                if (credential.getPersonCredentialType()
                        .intValue() == (PersonCredentialTypeEnum.Finger.getCredentialType())) {
                    if (StringUtils.getLastCharacterInString(credential.getPersonCredentialValue())
                            .equals(String.valueOf(finger_type.getFingerType()))) {
                        exists = true;
                        Log.d(TAG, "exists: " + exists);
                    }
                }
            }
        }
        return exists;
    }

    /**
     * Returns the template id for the matching finger credential, taken from the template table
     * rather than from the credential value; with no match it returns "".
     */
    private String getFingerIdFromDb(FINGER_TYPE finger_type) {
        String fId = "";
        if (credentials != null && credentials.size() > 0) {
            for (PersonCredential credential : credentials) {
                if (credential.getPersonCredentialType()
                        .intValue() == (PersonCredentialTypeEnum.Finger.getCredentialType())) {
                    if (StringUtils.getLastCharacterInString(credential.getPersonCredentialValue())
                            .equals(String.valueOf(finger_type.getFingerType()))) {
                        // The last matching credential's template id is kept if several match.
                        String fid = TemplateDaoController.getInstance().getTemplateIdForPerson(credential);
                        fId = fid;
                        Log.d(TAG, "fingerID: " + fid);
                    }
                }
            }
        }
        return fId;
    }

    private boolean isTestMode() {
        return testMode;
    }

    private void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    /**
     * Copies the response's read count into fingerCount on success and on failure alike, then
     * validates on the UI thread.
     */
    private void handleAddingOrReplacingMode(final FingerPrintReadResponse fingerPrintReadResponse) {
        Log.d(TAG, "handleAddingOrReplacingMode");
        if (view == null) {
            return;
        }

        FingerprintReadStatus status = fingerPrintReadResponse.getStatus();

        Log.d(TAG, "FingerPrintReadResponse received : " + status.name());

        if (status.equals(FingerprintReadStatus.SUCCESS)) {
            String userFingerId = fingerPrintReadResponse.getFid();
            fingerCount = fingerPrintReadResponse.getReadCount();
            Log.d(TAG, "userFingerId:" + userFingerId + "count: " + fingerCount);
        } else {
            fingerCount = fingerPrintReadResponse.getReadCount();
        }
        view.safeRunOnUIThread(new Runnable() {
            @Override
            public void run() {
                validateAddingOrReplacingResponse(fingerPrintReadResponse);
            }
        });
    }

    /**
     * Reports a test result; on success the last touch is reset, on failure the message is shown
     * and a new verify request is sent.
     */
    private void handleTestAfterAddMode(final FingerPrintReadResponse fingerPrintReadResponse) {
        Log.d(TAG, "handleTestAfterAddMode");

        if (view == null) {
            return;
        }

        view.safeRunOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (fingerPrintReadResponse.getStatus()
                        .equals(FingerprintReadStatus.SUCCESS)) {
                    view.resetLastTouch();
                    Log.d(TAG, "selectedFinger.getFingerType(): " + selectedFinger.getFingerType());
                    view.showFingerprintTestResponse(true, "");
                } else {
                    //failed
                    Log.d(TAG, "fingerprint failure: " + fingerPrintReadResponse.getMessage());
                    if (view != null) {
                        view.showFingerprintTestResponse(false, fingerPrintReadResponse.getMessage());
                        // Re-launching on every failure keeps the test running until a read
                        // succeeds or stopTest is called.
                        launchFingerprintTest();
                    }
                }
            }
        });
    }

    /**
     * Handles the sensor's answer to deleteFinger: success asks the server to delete the
     * credential, and failure only shows an error.
     */
    private void handleDeletingMode(final FingerPrintReadResponse fingerPrintReadResponse) {
        Log.d(TAG, "handleDeletingMode");
        if (view == null) {
            return;
        }
        // Progress is hidden here, even though the server delete that follows may show nothing
        // further.
        hideProgress();
        if (fingerPrintReadResponse.getStatus()
                .equals(FingerprintReadStatus.SUCCESS)) {
            Log.d(TAG, "handleDeletingMode isSuccess");
            if (view != null) {
                new ThreadPerTaskExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        DeleteFingerprintEvent event = new DeleteFingerprintEvent();
                        Log.d(TAG, "Credential ID to remove is: " + getCredentialID(fpID));
                        // The credential id is resolved from the current cache before updatePerson
                        // below replaces it.
                        event.setCredentialID(getCredentialID(fpID));
                        event.setFromView(RFScanFingerView.class);

                        // The delete event goes out on yet another thread, so the UI refresh below
                        // doesn't wait for it.
                        new ThreadPerTaskExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                PresenterFactory.INSTANCE.publishEvent(event);
                            }
                        });

                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs after the delete request is published but before any
                                // DeleteCredentialResponseEvent arrives, so the local rows may
                                // still be present.
                                updatePerson();
                                view.showDeleteConfirm();
                            }
                        });
                    }
                });
            }

        } else {
            Log.d(TAG, "delete failed");
            if (view != null) {
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.showDeleteFailed("");
                    }
                });
            }
        }
    }

    /**
     * Advances the three-scan enrollment from fingerCount: counts 1 and 2 light a scan indicator,
     * and count 3 either stores the template or restarts the reader.
     */
    private void validateAddingOrReplacingResponse(final FingerPrintReadResponse fingerPrintReadResponse) {

        FingerprintReadStatus status = fingerPrintReadResponse.getStatus();

        Log.d(TAG, "validateAddingOrReplacingResponse: " + status + " count: " + fingerPrintReadResponse.getReadCount());

        Log.d(TAG, "validateAddingOrReplacingResponse Attempts: " + getAttemptsCount());

        // Records whether the count was 101 and reset to 0, so the count-0 failure branch below
        // doesn't show a second message.
        boolean excessiveAttemptsError = false;

        // a read count of 101 flags excessive attempts
        if (getAttemptsCount() == 101) {
            view.setFingerPrintScanText(fingerPrintReadResponse.getMessage());
            view.clearScans();
            resetAttemptsCount();
            excessiveAttemptsError = true;
        }

        // Captured once so the UI runnables below use the status at validation time.
        boolean isSuccess = (status == FingerprintReadStatus.SUCCESS);

        if (getAttemptsCount() == 1) {
            Log.d(TAG, "FingerPrintReadResponse getReadCount" + getAttemptsCount());
            Log.d(TAG, "FingerPrintReadResponse getReadCount" + fingerPrintReadResponse.getReadCount());
            // Advances the count from 1 to 2, though the next read response overwrites it with its
            // own read count.
            incrementFingerCount();

            view.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {
                    view.setScan1(isSuccess);
                    view.resetLastTouch();
                }
            });

        } else if (getAttemptsCount() == 2) {
            Log.d(TAG, "FingerPrintReadResponse getReadCount" + getAttemptsCount());
            // Advances the count from 2 to 3 before the indicator update is posted.
            incrementFingerCount();

            view.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {
                    view.setScan2(isSuccess);
                    view.resetLastTouch();
                }
            });

        } else if (getAttemptsCount() == 3) {
            Log.d(TAG, "FingerPrintReadResponse getReadCount" + getAttemptsCount());
            if (view != null) {
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setScan3(isSuccess);
                        view.resetLastTouch();
                    }
                });
            }

            // Stores the template only when the third read succeeded and the presenter is still
            // adding or replacing.
            boolean result = ((mode == ScanFingerPrintsMode.ADDING_OR_REPLACING) && isSuccess);
            if (result == true) {
                Log.d(TAG, "FingerPrintSaveTemplate for id: " + fpID + " userId: " + person.getPersonId());
                // Encrypted once and reused for both the template table and the credential row.
                String templateData = FingerprintUtils.encryptFingerprintData(fingerPrintReadResponse.getTemplateString());

                // Template rows are keyed by fpID without its finger-type character, for example
                // "57" for fpID "572".
                if (TemplateDaoController.getInstance()
                        .isFidInDb(fpID.substring(0, fpID.length() - 1))) {
                    Log.d(TAG, "update template");
                    // Ids above TemplateDaoController.m_nMaxFpCount skip the template table but
                    // still update the credential and upload.
                    if (Long.valueOf(fpID.substring(0, fpID.length() - 1)) > TemplateDaoController.m_nMaxFpCount) {
                        Log.e(TAG, "if > 1000 do no save in template db");
                    } else {
                        TemplateDaoController.getInstance()
                                .updateTemplateInDbForLink(fpID.substring(0, fpID.length() - 1), templateData);
                    }
                    // Existing finger: the credential row keyed by the full fpID is updated with
                    // flag false, then the template is uploaded as an UPDATE or ADD depending on
                    // the cached credentials.
                    PersonCredentialDaoController.getInstance().updateCredentialInDbForLink(fpID, templateData, false, person.getPersonId());
                    saveTemplateOnWeb(fingerPrintReadResponse, fpID);
                } else {
                    Log.d(TAG, "isFid: " + fpID + "InDb: false");
                    Log.d(TAG, "insert new template");
                    if (Long.valueOf(fpID.substring(0, fpID.length() - 1)) > TemplateDaoController.m_nMaxFpCount) {
                        Log.e(TAG, "if > 1000 do no save in template db");
                    } else {
                        // New template row linked to the person, to the credential id from
                        // getCredentialID (possibly the "-" fallback) and to the full fpID.
                        TemplateDaoController.getInstance().saveTemplateInDBLink(fpID.substring(0, fpID.length() - 1),
                                templateData,
                                person.getPersonId(),
                                getCredentialID(fpID),
                                true,
                                fpID);

                        // The matching credential row is built by hand and inserted in the same
                        // step as the template row.
                        PersonCredential credential = new PersonCredential();
                        credential.setPersonCredentialId(getCredentialID(fpID));
                        // Any "-" is removed from fpID before it is stored as the credential
                        // value.
                        credential.setPersonCredentialValue(fpID.replace("-",""));
                        credential.setPersonId(person.getPersonId());
                        // Stored with flag false; a successful SaveTemplateResponse later writes
                        // this fid again with flag true.
                        credential.setFlag(false);
                        credential.setPersonCredentialTemplate(FingerprintUtils.encryptFingerprintData(fingerPrintReadResponse.getTemplateString()));
                        credential.setPersonCredentialTemplateData(templateData);
                        credential.setPersonCredentialTemplateData(templateData);
                        credential.setPersonCredentialType(PersonCredentialTypeEnum.Finger.getCredentialType());

                        PersonCredentialDaoController.getInstance().insertCredentialInDb(credential);
                    }
                    // Upload happens whether or not the local row was written, so ids above the
                    // maximum still reach the server.
                    saveTemplateOnWeb(fingerPrintReadResponse, fpID);
                }
                Log.d(TAG, "isFingerPrintStored");
                // Set right after the upload is published, so later adding responses are ignored
                // until a new registration starts.
                isFingerPrintStored = true;
            } else {
                // A third read that failed clears the scans and restarts a normal enrollment; a
                // successful one that lands here because the mode changed is not restarted.
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setFingerPrintScanText(fingerPrintReadResponse.getMessage());
                        view.clearScans();
                        resetAttemptsCount();
                        if (fingerPrintReadResponse.getStatus() != FingerprintReadStatus.SUCCESS) {
                            startFingerprintReader(false);
                        }
                    }
                });
            }
        } else if (!excessiveAttemptsError && getAttemptsCount() == 0 && status == FingerprintReadStatus.FAILURE) {
            // A failure at count 0 that wasn't an excessive-attempts reset shows the reader's
            // message and clears the scans without restarting the reader.
            if (view != null) {
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setFingerPrintScanText(fingerPrintReadResponse.getMessage());
                        view.clearScans();
                        resetAttemptsCount();
                    }
                });
            }
        }

    }

    /**
     * Asks for the feedback sound by publishing a PlaySoundEvent.
     */
    private void playSound() {
        PlaySoundEvent event = new PlaySoundEvent();
        PresenterFactory.INSTANCE.publishEvent(event);
    }

    /**
     * Sets TESTING and sends a verify request for the stripped fpID; its responses go to
     * handleTestAfterAddMode.
     */
    private void launchFingerprintTest() {
        mode = ScanFingerPrintsMode.TESTING;

        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                VerifyFingerprintEvent event = new VerifyFingerprintEvent();
                event.setMode(ScanFingerPrintsMode.TESTING);
                // The verify request reads the parent activity from view inside the background
                // thread, so the view must still be attached when it runs.
                event.setActivity(view.getParentActivity());
                event.setId(fpID.substring(0, fpID.length() - 1));
                PresenterFactory.INSTANCE.publishEvent(event);
            }
        });
    }
}

/*
 * Runs the department-transfer screen of a punch terminal. It saves a transfer punch locally, logs
 * the person in again by credential, and only then sends the transfer on. A
 * DepartmentTransferEvent first loads the person, their last punch, credentials and punch source
 * into fields. The view then calls the handler's transferDepartment, which builds and saves the
 * punch and sends a LoginUserEvent from a background thread. A login reply without error publishes
 * the prepared DepartmentTransferRequestEvent, and the transfer reply or a failed login marks the
 * saved punch row as succeeded or failed by its ID. Attaching a view pauses RFID and fingerprint
 * reading, and the view's onDestroy restarts RFID scanning and drops the view.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.support.annotation.NonNull;
import android.util.Log;

import com.lanletro.empire.Departments;
import com.lanletro.empire.Device;
import com.lanletro.empire.LastPunch;
import com.lanletro.empire.Person;
import com.lanletro.empire.Policies;
import com.lanletro.empire.Punch;
import com.lanletro.empire.database.AccountDaoController;
import com.lanletro.empire.database.DepartmentDaoController;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.database.LastPunchDaoController;
import com.lanletro.empire.database.PunchDaoController;
import com.lanletro.empire.events.CloseFragmentEvent;
import com.lanletro.empire.events.DepartmentTransferEvent;
import com.lanletro.empire.events.DepartmentTransferRequestEvent;
import com.lanletro.empire.events.DepartmentTransferResponseEvent;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.FingerPrintReadStop;
import com.lanletro.empire.events.LoginResponseEvent;
import com.lanletro.empire.events.LoginUserEvent;
import com.lanletro.empire.events.ProgressEvent;
import com.lanletro.empire.events.RfidStopEvent;
import com.lanletro.empire.events.ScanRFIDEvent;
import com.lanletro.empire.events.SelectedDepartmentEvent;
import com.lanletro.empire.executor.ThreadPerTaskExecutor;
import com.lanletro.empire.model.PersonCredentialTypeEnum;
import com.lanletro.empire.model.PunchInOutEnum;
import com.lanletro.empire.model.PunchSourceEnum;
import com.lanletro.empire.model.PunchTypeEnum;
import com.lanletro.empire.models.PinResponse;
import com.lanletro.empire.presenter.FormatDateBasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.utils.DateUtils;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.DepartmentTransferView;
import com.lanletro.empire.webservices.models.LoginResponse;
import com.lanletro.empire.webservices.models.PersonCredential;
import com.lanletro.empire.webservices.models.PunchRequest;
import com.lanletro.empire.webservices.models.Role;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DepartmentTransferPresenter extends FormatDateBasePresenter {

    private String breadcrumb;
    /**
     * Department cache. The handler's getDepartments reloads it from the database on every call,
     * so a list given through setDepartments is replaced the next time the view asks.
     */
    private List<Departments> departments;
    /**
     * Set by addViewToPresenter and cleared by the handler's onDestroy. Every callback that
     * touches it checks for null, because bus replies can arrive after the screen is gone.
     */
    DepartmentTransferView view;
    private static final String TAG = "DTransfer";
    /**
     * The fields from here to personPolicies are filled together in handleEvents from a
     * DepartmentTransferEvent. transferDepartment reads person, punchType and personCredentials,
     * so that event must arrive first or the first request setter fails on null.
     */
    private String departmentID;
    private Person person;
    /**
     * Starts as the last punch carried by the event. saveLastPunchInDB replaces it after each
     * transfer punch, so a second transfer on the same screen decides in or out from the punch
     * just saved.
     */
    private LastPunch lastPunch;
    private long lastTouch;
    private PersonCredential[] personCredentials;
    private PunchSourceEnum punchType;
    private String credentialID;
    private Role persosnRole;
    private ArrayList<Policies> personPolicies;
    /**
     * Built anew by each transferDepartment call and published only after a login reply without
     * error. Its punch ID ties the server reply back to the saved punch row.
     */
    private DepartmentTransferRequestEvent departmentTransferRequestEvent;
    private PinResponse transferResponse;
    /**
     * Previous department, captured when the DepartmentTransferEvent arrives and shown by the
     * success dialog. It stays "" when the event had no last punch.
     */
    private String oldDepartmentName = "";

    /**
     * Callbacks the view calls into. The transfer flow starts in transferDepartment, and onDestroy
     * ends the screen's use of this presenter.
     */
    DepartmentTransferView.DepartmentTransferHandler handler = new DepartmentTransferView.DepartmentTransferHandler() {
        // Chooses the direction from the last punch. The person counts as clocked in when its
        // in/out type matches IN, either as the enum's code in text or as its name, case ignored.
        // Example: an in/out type of "in" takes the OUT path, "OUT" takes the IN path, and no last
        // punch at all also takes the IN path.
        @Override
        public void transferDepartment(Departments department, String deptName) {
            showProgress(true);
            String utcTime = getCurrentUtcTime();
            Log.d(TAG,"utc time: "+utcTime);
            PunchInOutEnum inOutEnum;
            String lastPunchType=null;
            if(lastPunch!=null){
                 lastPunchType=lastPunch.getPunchType();
                if(lastPunch.getPunchInOutType().equalsIgnoreCase(String.valueOf(PunchInOutEnum.IN.getPunchInOutType()))||
                        lastPunch.getPunchInOutType().equalsIgnoreCase(PunchInOutEnum.IN.name())){
                    inOutEnum= PunchInOutEnum.OUT;

                    // Only a non-empty name renames the cached last punch. oldDepartmentName was
                    // read earlier, so the success dialog still shows the department being left.
                    if(deptName!=null&&!deptName.isEmpty()){
                        lastPunch.setDepartmentName(deptName);
                    }
            }else{
                    inOutEnum = PunchInOutEnum.IN;

                }
            }else{
                inOutEnum= PunchInOutEnum.IN;
            }
            departmentTransferRequestEvent = new DepartmentTransferRequestEvent();
            if (inOutEnum.equals(PunchInOutEnum.IN)) {
                // The request carries fixed "0" coordinates and an empty phone number. The device
                // ID comes from the stored device, and the department ID comes from the chosen
                // department.
                PunchRequest request = new PunchRequest();
                request.setDeviceId(DeviceDaoController.getInstance().getDeviceID());
                request.setPersonId(person.getPersonId());
                request.setDepartmentId(department.getID());
                request.setLatitude("0");
                request.setLongitude("0");
                request.setUTCTimeStamp(utcTime);
                request.setPunchType(PunchTypeEnum.DepartmentTransfer.getPunchType());
                request.setPunchSource(punchType.getPunchSource());
                request.setPunchInOutType(inOutEnum.getPunchInOutType());
                request.setPhoneNumber("");
                // Order matters here. The punch is saved first so its row ID can ride along with
                // the login event. Next the last-punch record is updated, and then the login runs
                // on another thread. The request and ID are stored in the event after that call
                // returns, and the event goes out only when the login reply arrives.
                Punch punch = getPunch(utcTime, request,department.getValue());
                long punchID = savePunchInDb(punch);
                saveLastPunchInDB(punch);
                loginUserByCredential(personCredentials, punchType, punchID);
                departmentTransferRequestEvent.setPunchRequest(request);
                departmentTransferRequestEvent.setPunchID(punchID);
            } else {
                // In this path the request also starts as type DepartmentTransfer with in/out IN,
                // the same as the IN path, unless the last punch type below says otherwise.
                PunchInOutEnum outEnum = PunchInOutEnum.IN;
                PunchRequest request = new PunchRequest();
                request.setDeviceId(DeviceDaoController.getInstance().getDeviceID());
                request.setPersonId(person.getPersonId());
                request.setDepartmentId(department.getID());
                request.setLatitude("0");
                request.setLongitude("0");
                request.setUTCTimeStamp(utcTime);
                request.setPunchType(PunchTypeEnum.DepartmentTransfer.getPunchType());
                request.setPunchSource(punchType.getPunchSource());
                request.setPunchInOutType(outEnum.getPunchInOutType());
                request.setPhoneNumber("");
                // A person on break or lunch is punched out of that break/lunch instead
                if(lastPunchType!=null){
                // Example: a last punch type of "Lunch", or Lunch's code as text, turns the
                // request into a Lunch OUT punch. Any other type leaves the request as built
                // above.
                if (lastPunchType.equalsIgnoreCase(PunchTypeEnum.Break.name())||
                        lastPunchType.equalsIgnoreCase(String.valueOf(PunchTypeEnum.Break.getPunchType()))) {
                    PunchInOutEnum inType = PunchInOutEnum.OUT;
                    request.setPunchType((PunchTypeEnum.Break.getPunchType()));
                    request.setPunchInOutType(inType.getPunchInOutType());
                } else if (lastPunchType.equalsIgnoreCase(PunchTypeEnum.Lunch.name())||
                        lastPunchType.equalsIgnoreCase(String.valueOf(PunchTypeEnum.Lunch.getPunchType()))) {
                    PunchInOutEnum inType = PunchInOutEnum.OUT;
                    request.setPunchType((PunchTypeEnum.Lunch.getPunchType()));
                    request.setPunchInOutType(inType.getPunchInOutType());
                }
            }
                // The same save, last-punch update and background login sequence as in the IN
                // path, with the request as adjusted above.
                Punch punch = getPunch(utcTime, request,department.getValue());
                long punchID = savePunchInDb(punch);
                saveLastPunchInDB(punch);
                loginUserByCredential(personCredentials, punchType, punchID);
                departmentTransferRequestEvent.setPunchRequest(request);
                departmentTransferRequestEvent.setPunchID(punchID);
            }
        }

        // Hides the spinner in case no reply came, restarts only RFID scanning (fingerprint
        // reading is not restarted here), and drops the view so later replies skip all UI work.
        @Override
        public void onDestroy() {
            showProgress(false);
            startScan();
            if (view != null) view = null;
        }


        @Override
        public void updateLastTouchTime(long currentTimeMillis) {
            Log.d(TAG, "updateLastTouchTime");
            lastTouch = currentTimeMillis;
        }

        @Override
        public PinResponse getTransferResponse() {
            return transferResponse;
        }

        // Reads the database on each call rather than returning the cached list.
        @Override
        public List<Departments> getDepartments() {
            return getDepartmentsFromDB();
        }

        @Override
        public Person getPerson() {
            return person;
        }

        @Override
        public LastPunch getLastPunch() {
            return lastPunch;
        }

        @Override
        public String[] getDTCPolicyFormat() {
            return getDTCPolicyInfo();
        }

        @Override
        public void logout() {

        }

        @Override
        public void startErrorTimer() {

        }
    };

    /**
     * Sends the credentialID field taken from the DepartmentTransferEvent. The Runnable captures
     * punchType and punchID, so each call posts its own values. The site name and device are read
     * on the new thread that ThreadPerTaskExecutor runs the task on. handleEvents later reads a
     * punch ID back from the LoginResponseEvent to mark the punch row.
     */
    private void loginUserByCredential(PersonCredential[] personCredentials, PunchSourceEnum punchType, long punchID) {
        Log.d(TAG, "loginUserByCredential" + credentialID);
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "loginUserByCredential event sent: " + System.currentTimeMillis());
                LoginUserEvent event = new LoginUserEvent();
                event.setLoginBySiteName(false);
                // Marks the login as a credential login for a department transfer coming from this
                // view. The site-name login flag is turned off.
                event.setLoginBy(LoginUserEvent.LoginType.credential);
                event.setSitename(AccountDaoController.getInstance().getSiteName());
                event.setCredentialID(credentialID);
                event.setPunchSourceEnum(punchType);
                event.setPunchID(punchID);
                event.setDepartmentTransfer(true);
                event.setFromFragment(DepartmentTransferView.class);
                Device device = DeviceDaoController.getInstance().getDevice();
                event.setDeviceId(device.getDeviceId());
                event.setDeviceTag(device.getTag());
                PresenterFactory.INSTANCE.publishEvent(event);
            }
        });

    }


    @NonNull
    private Punch getPunch(String utcTime, PunchRequest request,String departmentName) {
        Log.d(TAG, "punchRequest: " + request.toString());
        Punch punch = new Punch();
        punch.setDepartmentId(request.getDepartmentId());
        punch.setDepartmentName(departmentName);
        punch.setDeviceId(request.getDeviceId());
        punch.setPersonId(request.getPersonId());
        punch.setUTCTimeStamp(utcTime);
        punch.setLocalTimeStamp(DateUtils.getLocalTime(utcTime));
        punch.setPunchInOutType(String.valueOf(request.getPunchInOutType()));
        punch.setPunchSource(String.valueOf(request.getPunchSource()));
        punch.setPunchType(String.valueOf(request.getPunchType()));
        punch.setLatitude(request.getLatitude());
        punch.setLongitude(request.getLongitude());
        punch.setFlag(true);
        return punch;
    }

    private List<Departments> getDepartmentsFromDB() {
        departments = DepartmentDaoController.getInstance().getAllDepartments();
        return departments;
    }

    /**
     * Maps the current punch source to a credential lookup. Only PIN, Badge and Finger are
     * handled, so Face or any other source returns "".
     */
    private String getCredential() {
        String credential = "";
        if (punchType.equals(PunchSourceEnum.PIN)) {
            credential = getCredentialID(PunchSourceEnum.PIN);
        } else if (punchType.equals(PunchSourceEnum.Badge)) {
            credential = getCredentialID(PunchSourceEnum.Badge);
        } else if (punchType.equals(PunchSourceEnum.Finger)) {
            credential = getCredentialID(PunchSourceEnum.Finger);
        }
        Log.d(TAG, "credentialID : " + credential);
        return credential;
    }

    /**
     * The first credential whose type matches the source wins, and later ones of the same type are
     * ignored. The result is "" when none match or the array is empty. The array itself must
     * already be set.
     */
    private String getCredentialID(PunchSourceEnum punchSource) {
        for (PersonCredential pCredential : personCredentials) {
            if (punchSource.equals(PunchSourceEnum.PIN)) {
                if (pCredential.getPersonCredentialType() == PersonCredentialTypeEnum.PIN.getCredentialType()) {
                    return pCredential.getPersonCredentialId();
                }
            } else if (punchSource.equals(PunchSourceEnum.Badge)) {
                if (pCredential.getPersonCredentialType() == PersonCredentialTypeEnum.Badge.getCredentialType()) {
                    return pCredential.getPersonCredentialId();
                }
            } else if (punchSource.equals(PunchSourceEnum.Finger)) {
                if (pCredential.getPersonCredentialType() == PersonCredentialTypeEnum.Finger.getCredentialType()) {
                    return pCredential.getPersonCredentialId();
                }
            } else if (punchSource.equals(PunchSourceEnum.Face)) {
                if (pCredential.getPersonCredentialType() == PersonCredentialTypeEnum.Face.getCredentialType()) {
                    return pCredential.getPersonCredentialId();
                }
            }
        }
        return "";
    }

    /**
     * Returns the row ID of the saved punch. handleEvents later passes that ID to
     * updatePunchSuccessInDb or updatePunchOnFail.
     */
    private long savePunchInDb(Punch punch) {
        return PunchDaoController.getInstance().savePunchKeepingLastPunches(punch);
    }

    /**
     * Latest stored punch, handed to the view after a success so it can show the new state.
     */
    private Punch getLastPunchFromDb() {
        return PunchDaoController.getInstance().getLastPunch();
    }

    @Override
    public void run() {

    }

    @Override
    public Class<? extends BaseView> forView() {
        return DepartmentTransferView.class;
    }

    @Override
    public void addViewToPresenter(BaseView baseView) {
        view = (DepartmentTransferView) baseView;
        view.addHandlerToView(handler);
        stopScan();

    }

    @NonNull
    private String getCurrentUtcTime() {
        SimpleDateFormat sdf;
        String timeZone = "GMT";
        sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date) + "Z";
    }

    private void stopScan() {
        RfidStopEvent event = new RfidStopEvent();
        PresenterFactory.INSTANCE.publishEvent(event);
        FingerPrintReadStop stop = new FingerPrintReadStop();
        PresenterFactory.INSTANCE.publishEvent(stop);

    }

    private void startScan() {
        ScanRFIDEvent scanRFIDEvent = new ScanRFIDEvent();
        PresenterFactory.INSTANCE.publishEvent(scanRFIDEvent);
    }

    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        ArrayList<Class<? extends Event>> list = super.getEventSubscriptions();
        list.add(SelectedDepartmentEvent.class);
        list.add(CloseFragmentEvent.class);
        list.add(DepartmentTransferEvent.class);
        list.add(DepartmentTransferResponseEvent.class);
        list.add(LoginResponseEvent.class);
        return list;
    }

    @Override
    public void handleEvents(Event event) {
        super.handleEvents(event);
        // Sets up the context for the next transfer, and it must come before the view calls
        // transferDepartment.
        if (event instanceof DepartmentTransferEvent) {
            Log.d(TAG, "DepartmentTransferEvent received");
            DepartmentTransferEvent tEvent = (DepartmentTransferEvent) event;
            punchType = tEvent.getPunchType();
            departmentID = tEvent.getDepartmentId();
            person = tEvent.getPerson();
            lastPunch = tEvent.getLastPunch();
            personCredentials = tEvent.getPersonCredentials();
            personPolicies = tEvent.getPersonPolicies();
            persosnRole = tEvent.getRole();
            credentialID = tEvent.getCredentialID();
            Log.d(TAG, "DepartmentTransferEvent lastPunch: " + lastPunch);
            if(lastPunch!=null)
            oldDepartmentName =lastPunch.getDepartmentName();
            Log.d(TAG,"oldDepartmentName: "+oldDepartmentName);

        }
        // Closes the fragment. Scanning is restarted by the handler's onDestroy, not here.
        if (event instanceof CloseFragmentEvent) {
            if (view != null) {
                Log.d(TAG, "CloseFragmentEvent");
                view.closeFragment();
                Log.d(TAG, "restart scan");
            }
        }
        if (event instanceof SelectedDepartmentEvent) {
            Log.d(TAG, "SelectedDepartmentEvent received");
            Departments department = ((SelectedDepartmentEvent) event).getDepartment();
            if (view != null) {
                view.setSelectedDepartment(department);
            }
        }
        // A true success marks the punch row succeeded and shows the success dialog. A false
        // success marks the row failed and shows the failure dialog on the UI thread. A null
        // response marks the row failed and then still shows the success dialog with the refreshed
        // last punch.
        if (event instanceof DepartmentTransferResponseEvent) {
            showProgress(false);
            DepartmentTransferResponseEvent tEvent = (DepartmentTransferResponseEvent) event;
            if (tEvent.getResponse() != null) {
                if (tEvent.getResponse().isSuccess()) {
                    Log.d(TAG, "department transfer success");
                    PunchDaoController.getInstance().updatePunchSuccessInDb(tEvent.getPunchID());
                    showSuccess();
                } else {
                    Log.d(TAG, "department transfer failed");
                    PunchDaoController.getInstance().updatePunchOnFail(tEvent.getPunchID());
                    if (view != null) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                view.showFailureDialog();
                            }
                        });
                    }

                }
            } else {
                PunchDaoController.getInstance().updatePunchOnFail(tEvent.getPunchID());
                Log.d(TAG, "department transfer is null");
                showSuccess();
            }
        }
        // A null reply marks the punch failed and shows the success dialog. A reply with an error
        // marks it failed and shows the failure dialog. A reply without an error publishes the
        // stored transfer request, but only while a view is attached. Once the screen is closed no
        // transfer is sent, and nothing here changes the saved punch row.
        if (event instanceof LoginResponseEvent) {
            showProgress(false);
            LoginResponseEvent lEvent = (LoginResponseEvent) event;
            LoginResponse response = lEvent.getResponse();
            if(response==null){
                Log.d(TAG,"LoginResponse is null");
                PunchDaoController.getInstance().updatePunchOnFail(lEvent.getPunchID());
                showSuccess();
            }else {
                if(response.getError()!=null){
                    Log.d(TAG,"LoginResponse is error");
                    PunchDaoController.getInstance().updatePunchOnFail(lEvent.getPunchID());
                    if (view != null) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                view.showFailureDialog();
                            }
                        });
                    }
                }else {
                    Log.d(TAG,"LoginResponse is success");
                    if (view != null) {
                        Log.d(TAG, "do department transfer");
                        PresenterFactory.INSTANCE.publishEvent(departmentTransferRequestEvent);
                    } else {
                        Log.d(TAG, "view is null cannot launch punch options");
                    }
                }
            }

        }
    }

    /**
     * Posts to the UI thread and checks the view again inside the Runnable, because onDestroy can
     * clear it between posting and running. It shows the old department name, then reloads the
     * latest punch from the database for the view.
     */
    private void showSuccess() {
        if (view != null) {
            view.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.showSuccessDialog(oldDepartmentName);
                        Punch p = getLastPunchFromDb();
                        view.updateResponse(p);
                    }
                }
            });

        }
    }

    public void setDepartments(List<Departments> departments) {
        this.departments = departments;
    }

    public String getBreadcrumb() {
        return breadcrumb;
    }

    public void setBreadcrumb(String breadcrumb) {
        this.breadcrumb = breadcrumb;
    }


    /**
     * Publishes a ProgressEvent whose flag shows or hides the spinner. The two branches differ
     * only in that flag.
     */
    private void showProgress(boolean show) {
        if (show) {
            ProgressEvent event = new ProgressEvent();
            event.setShow(true);
            PresenterFactory.INSTANCE.publishEvent(event);
        } else {
            ProgressEvent event = new ProgressEvent();
            event.setShow(false);
            PresenterFactory.INSTANCE.publishEvent(event);
        }

    }
    /**
     * Replaces the cached last punch with the record the DAO returns after saving or updating it.
     */
    private void saveLastPunchInDB(Punch punch) {
        lastPunch = LastPunchDaoController.getInstance().saveOrUpdateLastPunch(punch);
    }

}

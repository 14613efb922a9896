/*
 * Turns application events into calls on a single web service client, picking the server address
 * from the stored device record. getEventSubscriptions names the event types, and handleEvents
 * builds the client lazily through getwebService, tests the event against each type and forwards
 * its fields together with the URL from getBaseUrl. Two request kinds go to any Webservice; every
 * other one is sent only when the client is an EmpireWebservice. Person and device login tokens,
 * plus touch and initialization flags, sit in static fields shared by every instance, so
 * saveDeviceLoginCredentials must run before getAccountIDFromToken can return anything but "0".
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.Device;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.events.AddAdminPinEvent;
import com.lanletro.empire.events.AddNewCredentialEvent;
import com.lanletro.empire.events.AddSuperAdminPinEvent;
import com.lanletro.empire.events.AddTemplateDevicePurgeLogRequestEvent;
import com.lanletro.empire.events.CheckConnectivityEvent;
import com.lanletro.empire.events.DeleteFingerprintEvent;
import com.lanletro.empire.events.DepartmentTransferRequestEvent;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.FingerPrintSaveTemplate;
import com.lanletro.empire.events.GetAllCredentialsEvent;
import com.lanletro.empire.events.GetAllDepartmentsEvent;
import com.lanletro.empire.events.GetAllDeviceModelsEvent;
import com.lanletro.empire.events.GetAllPersonsEvent;
import com.lanletro.empire.events.GetAllPoliciesEvent;
import com.lanletro.empire.events.GetCountriesEvent;
import com.lanletro.empire.events.GetCurrentAndPreviousPayPeriodEvent;
import com.lanletro.empire.events.GetDeviceFamiliesEvent;
import com.lanletro.empire.events.GetMissingPunchesEvent;
import com.lanletro.empire.events.GetPaymentAccountTypesEvent;
import com.lanletro.empire.events.GetPolicyBreakEvent;
import com.lanletro.empire.events.GetPolicyLockoutByDeptEvent;
import com.lanletro.empire.events.GetPricePlansEvent;
import com.lanletro.empire.events.GetProfileImageEvent;
import com.lanletro.empire.events.GetResponsibleDepartmentsEvent;
import com.lanletro.empire.events.GetStatesEvent;
import com.lanletro.empire.events.GetTimeCardForPersonRequest;
import com.lanletro.empire.events.GetTimeCardSummaryForPersonRequestEvent;
import com.lanletro.empire.events.GetTimeCardTotalsForPersonEvent;
import com.lanletro.empire.events.GetTimeClockSerialEvent;
import com.lanletro.empire.events.GetTimeZonesEvent;
import com.lanletro.empire.events.InsertBulkPunchEvent;
import com.lanletro.empire.events.LoginUserEvent;
import com.lanletro.empire.events.NewAccountRegisterEvent;
import com.lanletro.empire.events.PinPunchEvent;
import com.lanletro.empire.events.RequestUpdateFirmwareEvent;
import com.lanletro.empire.events.SaveUserPhotoEvent;
import com.lanletro.empire.events.ValidateItemEvent;
import com.lanletro.empire.models.AddExistingDeviceEvent;
import com.lanletro.empire.models.ExistingAccountInfo;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.utils.AppUtils;
import com.lanletro.empire.utils.JWTUtils;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.WebServiceView;
import com.lanletro.empire.webservices.EmpireWebservice;
import com.lanletro.empire.webservices.Webservice;
import com.lanletro.empire.webservices.WebserviceFactory;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Class to handle web service based requests
 * Basically how we handle the observable stuff to merge with a view
 * Send events from anywhere and this class will receive them
 */
public class WebServicePresenter extends BasePresenter {


    /**
     * Log tag used for the debug lines written while dispatching punch, transfer and login events.
     */
    private static final String TAG = "WebServicePresenter";
    /**
     * Cached client, created on first use by getwebService and never replaced in this class, so
     * its metadata reflects the device record read at that first call.
     */
    private Webservice webservice;

    /**
     * Default server address: used by getwebService when there is no device or the device has no
     * URL, and by getBaseUrl when there is no device or isCitadelApp is true.
     */
    private String QA_URL = "https://server-one.example:";
    /**
     * Fallback address used only by getBaseUrl, for a device with no URL when isCitadelApp returns
     * false; getwebService never uses it.
     */
    private String QA_URL_CP = "https://server-two.example:";

    /**
     * Passed as the second metadata value each time getwebService creates the client.
     */
    private String key = "YOUR_API_KEY";

    private ApplicationInfo ai;

    @Override
    public void run() {

    }

    /**
     * Pairs this presenter with the WebServiceView type.
     */
    @Override
    public Class<? extends BaseView> forView() {
        return WebServiceView.class;
    }

    /**
     * Static flags shared across all instances; this class only stores and returns them, and
     * callers elsewhere decide their meaning.
     */
    private static boolean checkDeviceInitialized;
    private static long lastTouch;
    private static boolean startTouchTimer;


    /**
     * Person login token and type, written by saveLoginCredentials and read back by getToken and
     * getTokenType.
     */
    private static String mToken;
    private static String mTokenType;
    /**
     * Device login token and type, written by saveDeviceLoginCredentials; getAccountIDFromToken
     * reads the account id from this token.
     */
    private static String mDeviceLoginToken;
    private static String mDeviceTokenType;
    /**
     * Last account id read successfully by getAccountIDFromToken; a failed read leaves the earlier
     * value in place.
     */
    private static String accountId;

    /**
     * Each call overwrites the previous person token; nothing here clears it, so it stays until
     * the next save.
     */
    public static void saveLoginCredentials(String token, String tokenType) {
        mToken = token;
        mTokenType = tokenType;
    }

    /**
     * Each call overwrites the previous device token, which changes what getAccountIDFromToken
     * returns from then on.
     */
    public static void saveDeviceLoginCredentials(String token, String tokenType) {
        mDeviceLoginToken = token;
        mDeviceTokenType = tokenType;
    }

    /**
     * Reads the accountId from the device login token.
     *
     * @return the account id, or "0" when there is no device token or it cannot be read
     */
    public static String getAccountIDFromToken() {
        // "0" is returned unchanged when there is no device token or when any step below throws.
        String accId = "0";
        if(getmDeviceLoginToken()!=null) {
            try {
                String decodedMToken = getmDeviceLoginToken();

                // The token is decoded by JWTUtils and its payload parsed as JSON; for a payload
                // of {"empire:accountId": 42} get returns the number 42, and toString turns it
                // into "42".
                String tokenPayload = JWTUtils.decoded(decodedMToken);
                JSONObject jsonObject = new JSONObject(tokenPayload);
                // JSONObject.get throws when the key is absent, so a token without this claim
                // takes the catch path and the method returns "0".
                accId = jsonObject.get("empire:accountId").toString();
                accountId = accId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return accId;
    }

    /**
     * Returns the stored person token even when the payload cannot be parsed, since any exception
     * is caught and only printed.
     */
    public static String getToken() {
        try {

            if(mToken != null) {
                String tokenPayload = JWTUtils.decoded(mToken);
                JSONObject jsonObject = new JSONObject(tokenPayload);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mToken;
    }

    public static String getTokenType() {
        return mTokenType;
    }

    public static String getmDeviceLoginToken() {
        return mDeviceLoginToken;
    }

    public static String getmDeviceTokenType() {
        return mDeviceTokenType;
    }

    public static boolean isCheckDeviceInitialized() {
        return checkDeviceInitialized;
    }

    public static void setCheckDeviceInitialized(boolean checkDeviceInitialized) {
        WebServicePresenter.checkDeviceInitialized = checkDeviceInitialized;
    }

    public static long getLastTouch() {
        return lastTouch;
    }

    public static void setLastTouch(long lastTouch) {
        WebServicePresenter.lastTouch = lastTouch;
    }

    public static void setStartTouchTimer(boolean startTouchTimer) {
        WebServicePresenter.startTouchTimer = startTouchTimer;
    }

    /**
     * Builds the client only once; both paths ask WebserviceFactory for the service and then call
     * setMetadata with a server URL, the key and the device tag.
     */
    private Webservice getwebService() {
        if (webservice != null) return webservice;
        Device d = DeviceDaoController.getInstance().getDevice();
        String tag;
        String serverUrl;
        // Without a device record the tag is null and the default address is used.
        if (d == null) {
            tag = null;
            serverUrl = QA_URL;
            webservice = WebserviceFactory.INSTANCE.getService();
            webservice.setMetadata(serverUrl, key, tag);
            return webservice;
        }

        // The device tag goes in as the tag; a device with no URL falls back to the default
        // address, never to the second address used by getBaseUrl.
        tag = d.getTag();
        serverUrl = d.getUrl();
        if (serverUrl == null) {
            serverUrl = QA_URL;
        }
        webservice = WebserviceFactory.INSTANCE.getService();
        webservice.setMetadata(serverUrl, key, tag);
        return webservice;
    }

    /**
     * Adds to the list from the base class; each type added here has a matching branch in
     * handleEvents, and each branch's type is in this list, so the two have to change together.
     */
    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        ArrayList<Class<? extends Event>> events = super.getEventSubscriptions();
        events.add(PinPunchEvent.class);
        events.add(FingerPrintSaveTemplate.class);
        events.add(GetTimeClockSerialEvent.class);
        events.add(RequestUpdateFirmwareEvent.class);
        events.add(GetTimeZonesEvent.class);
        events.add(ValidateItemEvent.class);
        events.add(GetPricePlansEvent.class);
        events.add(GetCountriesEvent.class);
        events.add(GetPaymentAccountTypesEvent.class);
        events.add(NewAccountRegisterEvent.class);
        events.add(AddExistingDeviceEvent.class);
        events.add(GetStatesEvent.class);
        events.add(LoginUserEvent.class);
        events.add(AddNewCredentialEvent.class);
        events.add(CheckConnectivityEvent.class);
        events.add(GetAllPersonsEvent.class);
        events.add(GetAllDepartmentsEvent.class);
        events.add(DepartmentTransferRequestEvent.class);
        events.add(GetProfileImageEvent.class);
        events.add(DeleteFingerprintEvent.class);
        events.add(GetResponsibleDepartmentsEvent.class);
        events.add(GetPolicyBreakEvent.class);
        events.add(GetAllDeviceModelsEvent.class);
        events.add(GetAllPoliciesEvent.class);
        events.add(InsertBulkPunchEvent.class);
        events.add(SaveUserPhotoEvent.class);
        events.add(GetCurrentAndPreviousPayPeriodEvent.class);
        events.add(GetTimeCardSummaryForPersonRequestEvent.class);
        events.add(GetTimeCardForPersonRequest.class);
        events.add(GetTimeCardTotalsForPersonEvent.class);
        events.add(GetMissingPunchesEvent.class);
        events.add(GetPolicyLockoutByDeptEvent.class);
        events.add(AddTemplateDevicePurgeLogRequestEvent.class);
        events.add(AddAdminPinEvent.class);
        events.add(AddSuperAdminPinEvent.class);
        events.add(GetAllCredentialsEvent.class);
        events.add(GetDeviceFamiliesEvent.class);
        return events;
    }

    @Override
    public void handleEvents(Event event) {
        // The client field is filled lazily, so getwebService must run before the null check that
        // follows; when there is no client the method returns without calling the base handler.
        getwebService();
        if(this.webservice ==null) return;
        // The base handler runs before any request below is sent.
        super.handleEvents(event);

        // This request and the firmware update request are sent for any Webservice implementation,
        // before the EmpireWebservice check.
        if (event instanceof GetTimeClockSerialEvent) {
            webservice.getTimeClockSerial(getBaseUrl(),
                    ((GetTimeClockSerialEvent) event).getModelNumber());
        }

        if (event instanceof RequestUpdateFirmwareEvent) {
            webservice.getVersionUpdateString(getBaseUrl(), ((RequestUpdateFirmwareEvent) event).getFromView()
                    , ((RequestUpdateFirmwareEvent) event).getCommandId(), ((RequestUpdateFirmwareEvent) event).getInstruction());
        }

        // Every branch from here on casts to EmpireWebservice, so those requests are sent only
        // when the factory returned that type.
        if (webservice instanceof EmpireWebservice) {

            // Sends the device tag from getSerial, which may be null, together with the app
            // version.
            if (event instanceof CheckConnectivityEvent) {
                if (webservice instanceof EmpireWebservice)
                    ((EmpireWebservice) webservice).checkConnectivity(getBaseUrl(), getSerial(), AppContext.getVersion());
            }

            if (event instanceof GetTimeZonesEvent) {
                if (webservice instanceof EmpireWebservice)
                    ((EmpireWebservice) webservice).getTimeZones(getBaseUrl());
            }

            if (event instanceof ValidateItemEvent) {
                if (webservice instanceof EmpireWebservice)
                    ((EmpireWebservice) webservice).validateItem(getBaseUrl(),
                            ((ValidateItemEvent) event).getType(),
                            ((ValidateItemEvent) event).getPaths(),
                            ((ValidateItemEvent) event).getValues());
            }

            if (event instanceof GetPricePlansEvent) {
                if (webservice instanceof EmpireWebservice)
                    ((EmpireWebservice) webservice).getPricing(getBaseUrl());
            }

            if (event instanceof GetCountriesEvent) {
                if (webservice instanceof EmpireWebservice)
                    ((EmpireWebservice) webservice).getCountries(getBaseUrl());
            }

            if (event instanceof GetPaymentAccountTypesEvent) {
                if (webservice instanceof EmpireWebservice)
                    ((EmpireWebservice) webservice).getEftPaymentAccountTypes(getBaseUrl());
            }

            // The account id, device id, clock name and time zone are all read from one
            // ExistingAccountInfo, which must not be null.
            if (event instanceof AddExistingDeviceEvent) {
                if (webservice instanceof EmpireWebservice) {
                    ExistingAccountInfo existingAccountInfo = ((AddExistingDeviceEvent) event).getExistingAccountInfo();
                    ((EmpireWebservice) webservice).assignToExistingAccount(getBaseUrl(),
                            existingAccountInfo.getAccountId(), existingAccountInfo.getDeviceId(),
                            existingAccountInfo.getTimeClockName(), existingAccountInfo.getTimeZone());
                }
            }

            if (event instanceof NewAccountRegisterEvent) {
                if (webservice instanceof EmpireWebservice)
                    ((EmpireWebservice) webservice).createNewAccount(getBaseUrl(), ((NewAccountRegisterEvent) event).getAccountRegister());
            }

            if (event instanceof GetStatesEvent) {
                if (webservice instanceof EmpireWebservice)
                    ((EmpireWebservice) webservice).getStatesByCountryCode(getBaseUrl(), ((GetStatesEvent) event).getCountryCode());
            }

            // The siteName login is the device's, credential and other (user name and password) a
            // person's. getLoginBy must not return null, or equals throws.
            if (event instanceof LoginUserEvent) {
                // A login type other than the three below sends no request.
                if (webservice instanceof EmpireWebservice) {
                    Log.d(TAG, "(LoginUserEvent) event) login by: " + ((LoginUserEvent) event).getLoginBy());
                    if (((LoginUserEvent) event).getLoginBy().equals(LoginUserEvent.LoginType.siteName)) {
                        Log.d(TAG, "login by sitename ");
                        ((EmpireWebservice) webservice).loginBySiteNameDeviceIdAndTag(getBaseUrl(),
                                ((LoginUserEvent) event).getSitename(),
                                ((LoginUserEvent) event).getDeviceId(),
                                ((LoginUserEvent) event).getDeviceTag());
                    } else if (((LoginUserEvent) event).getLoginBy().equals(LoginUserEvent.LoginType.credential)) {
                        // Credential login sends the site, device and tag along with the
                        // credential id, punch source and punch id.
                        Log.d(TAG, "login by credential ");
                        ((EmpireWebservice) webservice).loginByCredential(getBaseUrl(),
                                ((LoginUserEvent) event).getSitename(),
                                ((LoginUserEvent) event).getDeviceId(),
                                ((LoginUserEvent) event).getDeviceTag(),
                                ((LoginUserEvent) event).getCredentialID(),
                                ((LoginUserEvent) event).getPunchSourceEnum(),
                                ((LoginUserEvent) event).getPunchID(),
                                ((LoginUserEvent) event).getFromFragment());

                    } else if (((LoginUserEvent) event).getLoginBy().equals(LoginUserEvent.LoginType.other)) {
                        ((EmpireWebservice) webservice).loginByUserName(getBaseUrl(),
                                ((LoginUserEvent) event).getSitename(),
                                ((LoginUserEvent) event).getUsername(),
                                ((LoginUserEvent) event).getPassword(),
                                ((LoginUserEvent) event).getFromFragment());
                    }
                }

            }

            // The cast is safe here because this code runs only inside the EmpireWebservice check.
            if (event instanceof GetAllPersonsEvent) {
                ((EmpireWebservice) webservice).getAllPersons(getBaseUrl(),
                        ((GetAllPersonsEvent) event).isActive(),
                        ((GetAllPersonsEvent) event).getLastUpdate(),
                        ((GetAllPersonsEvent) event).getActivity());
            }

            // The two empty strings and true are fixed values, sent for every credential added
            // through this event.
            if (event instanceof AddNewCredentialEvent) {
                ((EmpireWebservice) webservice).addNewCredential(getBaseUrl(),
                        ((AddNewCredentialEvent) event).getPersonId(),
                        ((AddNewCredentialEvent) event).getPersonCredentialType(),
                        ((AddNewCredentialEvent) event).getPersonCredentialValue(),
                        "", "", true);
            }

            if (event instanceof GetAllDepartmentsEvent) {
                ((EmpireWebservice) webservice).getPossibleDepartments(getBaseUrl());
            }

            // Sends the PIN, the punch request and the punch id as one punch.
            if (event instanceof PinPunchEvent) {
                Log.d(TAG, "PinPunchEvent Event called");
                ((EmpireWebservice) webservice).insertPunch(getBaseUrl(), ((PinPunchEvent) event).getPin(), ((PinPunchEvent) event).getPunchRequest(), ((PinPunchEvent) event).getPunchID());
            }

            // Sends the event's punch request through insertPunches, the bulk path, instead of one
            // PIN punch.
            if (event instanceof InsertBulkPunchEvent) {
                ((EmpireWebservice) webservice).insertPunches(getBaseUrl(), ((InsertBulkPunchEvent) event).getPunchRequest());
            }


            if (event instanceof DepartmentTransferRequestEvent) {
                Log.d(TAG, "DepartmentTransferRequestEvent called");
                ((EmpireWebservice) webservice).transferDepartment(getBaseUrl(), ((DepartmentTransferRequestEvent) event).getPunchRequest(), ((DepartmentTransferRequestEvent) event).getPunchID());
            }

            if (event instanceof GetProfileImageEvent) {
                ((EmpireWebservice) webservice).getProfileImageById(getBaseUrl(), ((GetProfileImageEvent) event).getFileStoreId());
            }

            // getCredentialUpdateType must not be null, since equals is called on it; ADD saves
            // new templates, UPDATE updates the credential, and any other type sends nothing.
            if (event instanceof FingerPrintSaveTemplate) {

                FingerPrintSaveTemplate event1 = (FingerPrintSaveTemplate) event;
                // The credential type value is turned into a String with String.valueOf before
                // sending; in the UPDATE call the template data is passed twice as two separate
                // arguments.
                if (event1.getCredentialUpdateType().equals(FingerPrintSaveTemplate.CredentialUpdateType.ADD))
                    ((EmpireWebservice) webservice).saveTemplates(getBaseUrl(), event1.getPersonID(), String.valueOf(event1.getCredentialType().getCredentialType()), event1.getCredentialValue(), event1.getTemplateData(), "", true, event1.isFromLanding());
                else if (event1.getCredentialUpdateType().equals(FingerPrintSaveTemplate.CredentialUpdateType.UPDATE))
                    ((EmpireWebservice) webservice).updateCredential(getBaseUrl(), event1.getPersonID(), String.valueOf(event1.getCredentialType().getCredentialType()), event1.getCredentialValue(), event1.getTemplateData(), event1.getTemplateData(), true, event1.isDeleted(), event1.getCredentialID(), event1.isFromLanding());
            }

            // The view and row id go with the credential id so the caller can tell which entry the
            // delete was for.
            if (event instanceof DeleteFingerprintEvent) {
                ((EmpireWebservice) webservice).deleteCredential(getBaseUrl(), ((DeleteFingerprintEvent) event).getCredentialID(), ((DeleteFingerprintEvent) event).getFromView(), ((DeleteFingerprintEvent) event).getRowId());
            }

            if (event instanceof GetResponsibleDepartmentsEvent) {
                ((EmpireWebservice) webservice).getResponsibleDepartments(getBaseUrl(), ((GetResponsibleDepartmentsEvent) event).getBody());
            }

            if (event instanceof GetPolicyBreakEvent) {
                ((EmpireWebservice) webservice).getGetPolicyBreak(getBaseUrl(), ((GetPolicyBreakEvent) event).getGetPolicyBreakBody(), ((GetPolicyBreakEvent) event).getPersonID());
            }

            if(event instanceof GetAllDeviceModelsEvent){
                ((EmpireWebservice) webservice).getAllDeviceModels(getBaseUrl());
            }

            if(event instanceof GetAllPoliciesEvent){
                ((EmpireWebservice) webservice).getAllPolicyBreak(getBaseUrl());
            }

            if(event instanceof SaveUserPhotoEvent){
                ((EmpireWebservice) webservice).addUpdateProfileImage(getBaseUrl(), ((SaveUserPhotoEvent) event).getAddProfileImageBody(), ((SaveUserPhotoEvent) event).getFromView());
            }

            if(event instanceof GetCurrentAndPreviousPayPeriodEvent){
                ((EmpireWebservice) webservice).getCurrentAndPreviousPayPeriod(getBaseUrl(), ((GetCurrentAndPreviousPayPeriodEvent) event).getPersonID(), ((GetCurrentAndPreviousPayPeriodEvent) event).getFromFragment());
            }

            if(event instanceof GetTimeCardForPersonRequest){
                ((EmpireWebservice) webservice).getTimeCardForPerson(getBaseUrl(), ((GetTimeCardForPersonRequest) event).getPersonId(), ((GetTimeCardForPersonRequest) event).getRequestDate());
            }

            if(event instanceof GetTimeCardSummaryForPersonRequestEvent) {
                ((EmpireWebservice) webservice).getTimeCardSummaryForPerson(getBaseUrl(), ((GetTimeCardSummaryForPersonRequestEvent)event).getRequest(),((GetTimeCardSummaryForPersonRequestEvent)event).getPayPeriodType() );
            }

            if(event instanceof AddTemplateDevicePurgeLogRequestEvent){
                ((EmpireWebservice)webservice).addTemplateDevicePurgeLog(getBaseUrl(),((AddTemplateDevicePurgeLogRequestEvent)event).getSiteName(),((AddTemplateDevicePurgeLogRequestEvent)event).getDeviceId(),((AddTemplateDevicePurgeLogRequestEvent)event).getUsersId());
            }


            // The else makes the missing punches check run only when the event is not a totals
            // event; the two types are otherwise independent.
            if(event instanceof GetTimeCardTotalsForPersonEvent) {
                ((EmpireWebservice)webservice).getTimeCardTotalsPerson(getBaseUrl(),((GetTimeCardTotalsForPersonEvent)event).getPersonId(),((GetTimeCardTotalsForPersonEvent)event).getRequestDate());
            }

            else if(event instanceof GetMissingPunchesEvent) {
                ((EmpireWebservice)webservice).getMissingPunches(getBaseUrl(),((GetMissingPunchesEvent)event).getPersonId(),((GetMissingPunchesEvent)event).getDate());
            }

            if(event instanceof GetPolicyLockoutByDeptEvent){
                ((EmpireWebservice)webservice).getPolicyLockoutByDept(getBaseUrl(), ((GetPolicyLockoutByDeptEvent)event).getPersonId());
            }

            if(event instanceof AddAdminPinEvent) {
                ((EmpireWebservice)webservice).addAdminPassword(getBaseUrl(),((AddAdminPinEvent)event).getRequest());
            }

            if(event instanceof AddSuperAdminPinEvent) {
                ((EmpireWebservice)webservice).addSuperAdminPassword(getBaseUrl(),((AddSuperAdminPinEvent)event).getRequest());
            }

            // The device families request is likewise checked only when the event is not a
            // credentials request.
            if(event instanceof  GetAllCredentialsEvent) {
                ((EmpireWebservice)webservice).GetAllCredentialsForDevice(getBaseUrl(),((GetAllCredentialsEvent) event).getCredentialsForDeviceBody(),((GetAllCredentialsEvent) event).getActivity());
            }

            else if(event instanceof GetDeviceFamiliesEvent) {
                ((EmpireWebservice)webservice).getDeviceFamilies(getBaseUrl());
            }
        }
    }

    /**
     * Reads the device record again on every call, so a changed device URL applies to the next
     * request even though the cached client's metadata stays unchanged.
     */
    private String getBaseUrl() {
        Device d = DeviceDaoController.getInstance().getDevice();
        String userServerUrl;
        // With no device the default address is used no matter which app is running.
        if (d == null) {
            userServerUrl = QA_URL;
        } else {
            // The device URL is used whenever it is non-null; only a null URL leads to the app
            // check.
            userServerUrl = d.getUrl();
            if (userServerUrl == null) {
                // A device with no URL gets the default address when isCitadelApp is true and the
                // second address when it is false, which can differ from the default set in
                // getwebService.
                if (AppUtils.isCitadelApp()) {
                    userServerUrl = QA_URL;
                } else {
                    userServerUrl = QA_URL_CP;
                }
            }
        }
        return userServerUrl;
    }

    /**
     * Returns the device tag, or null when there is no device record or its tag is null;
     * checkConnectivity sends this value as the serial.
     */
    private String getSerial() {
        Device d = DeviceDaoController.getInstance().getDevice();
        if (d == null) return null;

        String serial = d.getTag();
        if (serial == null) return null;

        return serial;
    }


    /**
     * Additional views are ignored; nothing is stored or registered here.
     */
    @Override
    public void addViewToPresenter(BaseView additionalView) {
    }

}

/*
 * Calls the back-end web service through Retrofit and reports each outcome by publishing an event
 * through PresenterFactory.INSTANCE rather than returning a value. Every method builds a fresh
 * Retrofit client for one service path over the shared okHttpClient, executes the call
 * synchronously and wraps the reply, or null on failure, in an event. Most methods do the work
 * inside a Runnable given to ThreadPerTaskExecutor, while the device login, connectivity check,
 * person and credential syncs, saveTemplates and the NTP helper run on the calling thread.
 * Device-token calls depend on loginBySiteNameDeviceIdAndTag having saved a device token, and
 * user-token calls depend on loginByCredential or loginByUserName.
 */
package com.lanletro.empire.webservices;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanletro.empire.AppContext;
import com.lanletro.empire.database.AccountDaoController;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.database.PersonCredentialDaoController;
import com.lanletro.empire.database.TemplateDaoController;
import com.lanletro.empire.deviceManagementModels.DeviceCommand;
import com.lanletro.empire.events.AddAdminPasswordResponseEvent;
import com.lanletro.empire.events.AddExisitngDeviceResponseEvent;
import com.lanletro.empire.events.AddNewCredentialResponseEvent;
import com.lanletro.empire.events.AddSuperAdminPasswordResponseEvent;
import com.lanletro.empire.events.AddTemplateDevicePurgeResponseEvent;
import com.lanletro.empire.events.AddTimeClockResponseEvent;
import com.lanletro.empire.events.BulkPunchResponseEvent;
import com.lanletro.empire.events.CheckConnectivityResponseEvent;
import com.lanletro.empire.events.DeleteCredentialResponseEvent;
import com.lanletro.empire.events.DepartmentTransferResponseEvent;
import com.lanletro.empire.events.DeviceLoginResponseEvent;
import com.lanletro.empire.events.GetAllDeviceModelsResponseEvent;
import com.lanletro.empire.events.GetAllPersonsResponseEvent;
import com.lanletro.empire.events.GetAllPoliciesResponseEvent;
import com.lanletro.empire.events.GetAllRolesResponseEvent;
import com.lanletro.empire.events.GetCountriesResponseEvent;
import com.lanletro.empire.events.GetCurrentAndPreviousPayPeriodResponseEvent;
import com.lanletro.empire.events.GetDepartmentResponseEvent;
import com.lanletro.empire.events.GetDeviceFamilesResponseEvent;
import com.lanletro.empire.events.GetPaymentAccountTypesResponseEvent;
import com.lanletro.empire.events.GetPersonResponseEvent;
import com.lanletro.empire.events.GetPolicyBreakResponseEvent;
import com.lanletro.empire.events.GetPolicyLockoutByDeptResponseEvent;
import com.lanletro.empire.events.GetResponsibleDepartmentResponseEvent;
import com.lanletro.empire.events.GetStatesResponseEvent;
import com.lanletro.empire.events.LoginResponseEvent;
import com.lanletro.empire.events.MissingPunchesForPersonResponseEvent;
import com.lanletro.empire.events.NewAccountRegisterResponseEvent;
import com.lanletro.empire.events.PricePlanResponseEvent;
import com.lanletro.empire.events.ProfileImageResponseEvent;
import com.lanletro.empire.events.PunchResponseEvent;
import com.lanletro.empire.events.SaveTemplateOnWebEvent;
import com.lanletro.empire.events.SaveTemplateResponse;
import com.lanletro.empire.events.SaveUserPhotoResponse;
import com.lanletro.empire.events.TimeCardForPersonResponseEvent;
import com.lanletro.empire.events.TimeCardSummaryForPersonResponseEvent;
import com.lanletro.empire.events.TimeCardTotalsForPersonResponseEvent;
import com.lanletro.empire.events.TimeZoneEvent;
import com.lanletro.empire.events.UpdateFirmwareResponseEvent;
import com.lanletro.empire.events.ValidateItemResponseEvent;
import com.lanletro.empire.events.WebServiceVersionResponse;
import com.lanletro.empire.executor.ThreadPerTaskExecutor;
import com.lanletro.empire.model.PayPeriod;
import com.lanletro.empire.model.PolicyResponse;
import com.lanletro.empire.model.PunchInOutEnum;
import com.lanletro.empire.model.PunchSourceEnum;
import com.lanletro.empire.model.PunchTypeEnum;
import com.lanletro.empire.models.AddAdminPasswordRequest;
import com.lanletro.empire.models.AddProfileImageBody;
import com.lanletro.empire.models.AddSuperAdminPasswordRequest;
import com.lanletro.empire.models.AddTemplateDevicePurgeLogBody;
import com.lanletro.empire.models.AddUpdateProfileImageResponse;
import com.lanletro.empire.models.CheckConnectivityRequest;
import com.lanletro.empire.models.CheckConnectivityResponse;
import com.lanletro.empire.models.DeviceUpdateResponse;
import com.lanletro.empire.models.NewAccountRegisterResponse;
import com.lanletro.empire.models.PayPlan;
import com.lanletro.empire.models.States;
import com.lanletro.empire.models.TimeCardForPerson;
import com.lanletro.empire.models.TimeCardSummaryForPersonRequest;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.presenterimpl.WebServicePresenter;
import com.lanletro.empire.utils.Constants;
import com.lanletro.empire.utils.NetworkUtilities;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.EmpireLandingView;
import com.lanletro.empire.views.NullView;
import com.lanletro.empire.views.TimeCardView;
import com.lanletro.empire.webservices.models.AccountTypes;
import com.lanletro.empire.webservices.models.AddNewCredentialBody;
import com.lanletro.empire.webservices.models.AddNewCredentialResponse;
import com.lanletro.empire.webservices.models.AddPasswordResponse;
import com.lanletro.empire.webservices.models.AddTimeClock;
import com.lanletro.empire.webservices.models.AddTimeClockBody;
import com.lanletro.empire.webservices.models.BreakList;
import com.lanletro.empire.webservices.models.Countries;
import com.lanletro.empire.webservices.models.CountryCode;
import com.lanletro.empire.webservices.models.DeleteCredentialBody;
import com.lanletro.empire.webservices.models.Departments;
import com.lanletro.empire.webservices.models.DeviceLoginInfo;
import com.lanletro.empire.webservices.models.ExistingDeviceIdRequest;
import com.lanletro.empire.webservices.models.GetAllCredentialsForDeviceBody;
import com.lanletro.empire.webservices.models.GetAllCredentialsForDeviceResponse;
import com.lanletro.empire.webservices.models.GetAllPersonsBody;
import com.lanletro.empire.webservices.models.GetAllPersonsResponse;
import com.lanletro.empire.webservices.models.GetCurrentAndPreviousPayPeriodResponse;
import com.lanletro.empire.webservices.models.GetDeviceFamiliesResponse;
import com.lanletro.empire.webservices.models.GetDeviceModelsResponse;
import com.lanletro.empire.webservices.models.GetMissingPunchesResponse;
import com.lanletro.empire.webservices.models.GetPersonBody;
import com.lanletro.empire.webservices.models.GetPersonResponse;
import com.lanletro.empire.webservices.models.GetPolicyBreakBody;
import com.lanletro.empire.webservices.models.GetPolicyLockoutByDeptResponse;
import com.lanletro.empire.webservices.models.LastPunch;
import com.lanletro.empire.webservices.models.LoginResponse;
import com.lanletro.empire.webservices.models.NewAccountRegister;
import com.lanletro.empire.webservices.models.ProfileImageResponse;
import com.lanletro.empire.webservices.models.PunchRequest;
import com.lanletro.empire.webservices.models.PunchResponse;
import com.lanletro.empire.webservices.models.ResponsibleDepartments;
import com.lanletro.empire.webservices.models.ResponsibleDepartmentsBody;
import com.lanletro.empire.webservices.models.Role;
import com.lanletro.empire.webservices.models.TimeCardSummaryForPerson;
import com.lanletro.empire.webservices.models.TimeCardTotalForPerson;
import com.lanletro.empire.webservices.models.TimeZoneItem;
import com.lanletro.empire.webservices.models.UpdateCredentialBody;
import com.lanletro.empire.webservices.models.ValidateDealerID;
import com.lanletro.empire.webservices.models.ValidateItem;
import com.lanletro.empire.webservices.models.ValidateItemResponse;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Service implementation for providing access to webservice methods.
 */
public class EmpireWebserviceImpl extends BaseImpl implements EmpireWebservice {

    private static final String TAG = "EmpireWebService";
    /**
     * Built once in the constructor and handed to every Retrofit instance this class creates, so
     * all requests share its timeouts, its connection pool from GlobalConnectionPool and the
     * AppContext logging interceptor.
     */
    private final OkHttpClient okHttpClient;
    /**
     * All four server constants hold the same host name, so the rotation in getCurrentNetworkTime
     * changes which constant is read but not which host is queried.
     */
    private static final String TIME_SERVERA = "time.nist.gov";
    private static final String TIME_SERVERC = "time.nist.gov";
    private static final String TIME_SERVERD = "time.nist.gov";

    /**
     * Static and shared by every caller of getCurrentNetworkTime: its value modulo 4 picks the
     * server constant, it grows by one after each successful read, and after a failure it advances
     * only while it is not a multiple of 4.
     */
    private static int timeServerCount = 0;
    private static final String TIME_SERVERB = "time.nist.gov";

    /**
     * Connect and read timeouts are 60 seconds each, so a method here that runs on the calling
     * thread can hold that thread for about a minute per stage before its exception path runs.
     */
    public EmpireWebserviceImpl() {
        okHttpClient =  new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS).connectionPool(GlobalConnectionPool.getInstance().GLOBAL_CONNECTION_POOL).addInterceptor(AppContext.logging).build();
    }

    @Override
    public void setMetadata (String baseUrl, String grantType, String token){

    }

    /**
     * Fetches the device model list from the sign-up path with no authorization header and
     * publishes a GetAllDeviceModelsResponseEvent. The call runs inside the Runnable given to
     * ThreadPerTaskExecutor, so the array reaches callers only through the event.
     */
    @Override
    public void getAllDeviceModels(final String baseUrl) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // getSignUpUrl() comes from BaseImpl and is appended to baseUrl; Retrofit rejects
                // a base URL that does not end in a slash, so the combined string must end with
                // one.
                String webUrl = baseUrl + getSignUpUrl();
                EmpireWebServiceClient client =
                        new Retrofit.Builder().baseUrl(webUrl).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
                try {
                    Call<GetDeviceModelsResponse[]> call = client.getAllDeviceModels();
                    // call.request() builds the request without sending it, which lets the URL be
                    // logged before execute() makes the blocking call on this worker.
                    Log.d(TAG, "getAllDeviceModels: " + call.request().url());
                    Response<GetDeviceModelsResponse[]> response = call.execute();
                    if (response != null) {
                        // On a non-2xx reply Retrofit fills errorBody and leaves body null; the
                        // error text is only logged and the null body is still published, so
                        // subscribers see null both for server errors and for thrown exceptions.
                        if (response.errorBody() != null) {
                            Log.d(TAG, "getAllDeviceModels: error: " + response.errorBody().string());
                        }
                        GetDeviceModelsResponse[] models = response.body();
                        GetAllDeviceModelsResponseEvent getAllDeviceModelsResponseEvent = new GetAllDeviceModelsResponseEvent();
                        getAllDeviceModelsResponseEvent.setResponse(models);
                        PresenterFactory.INSTANCE.publishEvent(getAllDeviceModelsResponseEvent);
                    } else {
                        GetAllDeviceModelsResponseEvent getAllDeviceModelsResponseEvent = new GetAllDeviceModelsResponseEvent();
                        getAllDeviceModelsResponseEvent.setResponse(null);
                        PresenterFactory.INSTANCE.publishEvent(getAllDeviceModelsResponseEvent);
                    }
                } catch (Exception e) {
                    // Any exception, such as a refused connection, a timeout or JSON that Jackson
                    // cannot map, is answered with the same event type carrying null, so a waiting
                    // subscriber still receives an event on this path.
                    e.printStackTrace();
                    GetAllDeviceModelsResponseEvent getAllDeviceModelsResponseEvent = new GetAllDeviceModelsResponseEvent();
                    getAllDeviceModelsResponseEvent.setResponse(null);
                    PresenterFactory.INSTANCE.publishEvent(getAllDeviceModelsResponseEvent);
                }
            }
        });

    }

    /**
     * Asks the sign-up endpoint, through addDeviceTag, to register a device tag for the given
     * model number, then publishes AddTimeClockResponseEvent with the returned AddTimeClock or
     * null.
     */
    @Override
    public void getTimeClockSerial(final String baseUrl, final String modelNumber) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String webUrl = baseUrl + getSignUpUrl();
                EmpireWebServiceClient client =
                        new Retrofit.Builder().baseUrl(webUrl).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
                try {
                    Log.d(TAG, "modelNumber: " + modelNumber);
                    AddTimeClockBody body = new AddTimeClockBody();
                    body.setModelNumber(modelNumber);
                    Call<com.lanletro.empire.webservices.models.AddTimeClock> call = client.addDeviceTag(body);
                    Log.d(TAG, "getTimeClockSerial: " + call.request().url());
                    Response<AddTimeClock> response = call.execute();
                    // The error body is not read here; a non-2xx reply simply yields a null body,
                    // which is published like any other result.
                    AddTimeClock timeClock = response.body();
                    AddTimeClockResponseEvent responseEvent = new AddTimeClockResponseEvent();
                    responseEvent.setResponse(timeClock);
                    // The model number is echoed on success and failure alike, so the subscriber
                    // can tell which request a reply answers even when the response is null.
                    responseEvent.setModelNumber(modelNumber);
                    PresenterFactory.INSTANCE.publishEvent(responseEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                    AddTimeClockResponseEvent responseEvent = new AddTimeClockResponseEvent();
                    responseEvent.setResponse(null);
                    responseEvent.setModelNumber(modelNumber);
                    PresenterFactory.INSTANCE.publishEvent(responseEvent);
                }
            }
        });

    }


    /**
     * Posts the device tag and app version to the connectivity endpoint on the calling thread,
     * records the outcome in NetworkUtilities' server-error flag and publishes
     * CheckConnectivityResponseEvent. With a null baseUrl it returns at once, publishing nothing
     * and leaving the flag as it was.
     */
    @Override
    public void checkConnectivity(String baseUrl, String deviceId,String version) {
        if (baseUrl == null) {
            return;
        }
        String webUrl = baseUrl + getSignUpUrl();
        EmpireWebServiceClient client =
                new Retrofit.Builder().baseUrl(webUrl).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
        CheckConnectivityRequest checkConnectivityRequest = new CheckConnectivityRequest();
        checkConnectivityRequest.setDeviceTag(deviceId);
        checkConnectivityRequest.setVersion(version);
        // Gson renders the request and the reply as JSON only for the log; the conversion on the
        // wire is done by the Jackson converter set on the Retrofit builder.
        Gson gson = new GsonBuilder().create();
        Log.d(TAG, "checkConnectivityRequest: " + gson.toJson(checkConnectivityRequest));
        try {
            Call<CheckConnectivityResponse> call = client.checkConnectivity(checkConnectivityRequest);
            Response<CheckConnectivityResponse> response = call.execute();
            CheckConnectivityResponse checkConnectivityResponse = response.body();
            // The flag is cleared only when a body was parsed; a reply with no body counts as a
            // server error just like an exception, so for example an HTTP 500 sets the flag to
            // true and publishes a null response.
            if (checkConnectivityResponse != null) {
                NetworkUtilities.setServerError(false);
                Log.d(TAG, "checkConnectivity setServerError: false");
                Log.d(TAG, "checkConnectivityRequest R: " + gson.toJson(checkConnectivityResponse));
            } else {
                NetworkUtilities.setServerError(true);
                Log.d(TAG, "Is null setServerError: true");
            }
            CheckConnectivityResponseEvent checkConnectivityResponseEvent = new CheckConnectivityResponseEvent();
            checkConnectivityResponseEvent.setResponse(checkConnectivityResponse);
            PresenterFactory.INSTANCE.publishEvent(checkConnectivityResponseEvent);
        } catch (Exception e) {
            // Exceptions, such as no route to the host or a timeout, also mark a server error; the
            // flag is written before the null event is published.
            NetworkUtilities.setServerError(true);
            Log.d(TAG, "error setServerError: true, exception:" + e.getMessage() + e.getStackTrace());
            CheckConnectivityResponseEvent checkConnectivityResponseEvent = new CheckConnectivityResponseEvent();
            checkConnectivityResponseEvent.setResponse(null);
            PresenterFactory.INSTANCE.publishEvent(checkConnectivityResponseEvent);
            // After the failure event, when the calendar year reads 2036 or later, the last time
            // stored by DeviceDaoController is read and, if it is non-zero, the current time zone
            // ID is logged beside it.
            int year = Calendar.getInstance().get(Calendar.YEAR);
            Log.d(TAG, "current year is: " + year);
            if (year >= 2036) {
                long currentTimeMillis = DeviceDaoController.getInstance().getCurrentTimeFromDb();
                Log.d(TAG, "last known time: " + currentTimeMillis);
                if (currentTimeMillis != 0) {
                    TimeZone timeZone = Calendar.getInstance().getTimeZone();
                    String currentTimeZone = timeZone.getID();
                    Log.d(TAG, "current timezone: " + currentTimeZone);
                }
            }
        }
    }


    /**
     * Loads the time zone list from the sign-up path with the Gson converter instead of Jackson
     * and publishes it in a TimeZoneEvent, with no authorization header.
     */
    @Override
    public void getTimeZones(final String baseUrl) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String webUrl = baseUrl + getSignUpUrl();
                Retrofit retrofits =
                        new Retrofit.Builder().baseUrl(webUrl).addConverterFactory(GsonConverterFactory.create()).client(okHttpClient).build();
                EmpireWebServiceClient empireWebServiceClients = retrofits.create(EmpireWebServiceClient.class);
                // The Call is created outside the try because only execute() declares the
                // IOException caught below.
                Call<List<TimeZoneItem>> timeZones = empireWebServiceClients.getTimeZones();
                try {
                    Response<List<TimeZoneItem>> response = timeZones.execute();
                    Log.d(TAG, "getTimezones");
                    List<TimeZoneItem> timeZoneList = response.body();
                    TimeZoneEvent timeZoneEvent = new TimeZoneEvent();
                    timeZoneEvent.setTimeZoneList(timeZoneList);
                    PresenterFactory.INSTANCE.publishEvent(timeZoneEvent);
                } catch (IOException e) {
                    e.printStackTrace();
                    ArrayList<TimeZoneItem> timeZoneList = new ArrayList<>();
                    TimeZoneEvent timeZoneEvent = new TimeZoneEvent();
                    timeZoneEvent.setTimeZoneList(timeZoneList);
                    PresenterFactory.INSTANCE.publishEvent(timeZoneEvent);
                }
            }
        });
    }

    /**
     * Obtains the device-level token with the password grant from site name, device ID and device
     * tag, on the calling thread. The many calls that build their header from
     * getmDeviceTokenType() and getmDeviceLoginToken() depend on this login having succeeded.
     */
    @Override
    public void loginBySiteNameDeviceIdAndTag(final String baseUrl, final String siteName, final String deviceID, final String deviceTag) {
            // Running on the caller's thread, this blocks the caller until the login answers or
            // the 60-second timeouts end it.
            String webUrl = baseUrl + getLoginUrl();
            EmpireWebServiceClient empireWebServiceClients =
                    new Retrofit.Builder().baseUrl(webUrl).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
            try {
                // DeviceLoginInfo only gathers the four values, which are then read back one by
                // one as separate arguments of loginBySiteNameIdAndTag.
                DeviceLoginInfo deviceLoginInfo = new DeviceLoginInfo();
                deviceLoginInfo.setGrant_type("password");
                deviceLoginInfo.setSitename(siteName);
                deviceLoginInfo.setDeviceID(deviceID);
                deviceLoginInfo.setDeviceTag(deviceTag);

                Call<LoginResponse> call =
                        empireWebServiceClients.loginBySiteNameIdAndTag(deviceLoginInfo.getSitename(), deviceLoginInfo.getGrant_type(), deviceLoginInfo.getDeviceID(), deviceLoginInfo.getDeviceTag());
                Log.d(TAG, "loginBySiteNameDeviceIdAndTag: " + call.request().url());
                Response<LoginResponse> response = call.execute();
                LoginResponse loginResponse = response.body();
                if (loginResponse != null) {
                    // A parsed body can still carry an error field; success here means a body is
                    // present and getError() is null.
                    if (loginResponse.getError() == null) {
                        // The device token is saved before the account ID is taken from
                        // WebServicePresenter.getAccountIDFromToken() and stored through
                        // AccountDaoController, and both steps finish before the event is
                        // published.
                        WebServicePresenter.saveDeviceLoginCredentials(loginResponse.getAccess_token(),
                                loginResponse.getToken_type());
                        AccountDaoController.getInstance().saveAccountId(WebServicePresenter.getAccountIDFromToken());
                        Log.d(TAG, "login response is true, save token");
                        DeviceLoginResponseEvent deviceLoginResponseEvent = new DeviceLoginResponseEvent();
                        deviceLoginResponseEvent.setResponse(loginResponse);
                        PresenterFactory.INSTANCE.publishEvent(deviceLoginResponseEvent);
                    } else {
                        // An error reply is the one outcome that publishes no
                        // DeviceLoginResponseEvent; it only clears the user-sync flag through
                        // AppContext.setUserSyncInProgress(false, false).
                        Log.d(TAG, "login response has an error if syncing show error");
                        AppContext.setUserSyncInProgress(false,false);//even if error turn the syncstop to false
                    }
                } else {
                    // A null body, such as from a non-2xx status, and an exception below both
                    // publish the event with a null response.
                    Log.d(TAG, "login response is null");
                    DeviceLoginResponseEvent deviceLoginResponseEvent = new DeviceLoginResponseEvent();
                    deviceLoginResponseEvent.setResponse(null);
                    PresenterFactory.INSTANCE.publishEvent(deviceLoginResponseEvent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                DeviceLoginResponseEvent deviceLoginResponseEvent = new DeviceLoginResponseEvent();
                deviceLoginResponseEvent.setResponse(null);
                PresenterFactory.INSTANCE.publishEvent(deviceLoginResponseEvent);
            }

    }

    /**
     * Logs a person in with a credential value on top of the device identity, saves the resulting
     * user token and publishes LoginResponseEvent. The punch source, credential, punch ID and
     * originating view travel with the event, linking the reply to the punch and screen that asked
     * for it.
     */
    @Override
    public void loginByCredential(final String baseUrl, final String siteName, final String deviceID, final String deviceTag, final String credential, final PunchSourceEnum punchSource, final long punchID, final Class<? extends BaseView> fromFragment) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String webUrl = baseUrl + getLoginUrl();
                EmpireWebServiceClient empireWebServiceClients =
                        new Retrofit.Builder().baseUrl(webUrl).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
                try {
                    DeviceLoginInfo deviceLoginInfo = new DeviceLoginInfo();
                    deviceLoginInfo.setGrant_type("password");
                    deviceLoginInfo.setSitename(siteName);
                    deviceLoginInfo.setDeviceID(deviceID);
                    deviceLoginInfo.setDeviceTag(deviceTag);

                    // The credential is sent as an extra argument next to the device identity; the
                    // token that comes back is the user token, saved apart from the device token.
                    Call<LoginResponse> call =
                            empireWebServiceClients.loginByCredential(deviceLoginInfo.getSitename(), deviceLoginInfo.getGrant_type(), deviceLoginInfo.getDeviceID(), deviceLoginInfo.getDeviceTag(), credential);
                    Log.d(TAG, "loginByCredential: " + call.request().url());
                    Log.d(TAG, "loginByCredential: fromFragment" + fromFragment);
                    Response<LoginResponse> response = call.execute();
                    LoginResponse loginResponse = response.body();
                    if (loginResponse != null) {
                        if (loginResponse.getError() == null) {
                            Log.d(TAG, "login success");
                            // Only a reply without an error replaces the stored user token through
                            // saveLoginCredentials; this method leaves the stored token untouched
                            // for error replies.
                            WebServicePresenter.saveLoginCredentials(loginResponse.getAccess_token(),
                                    loginResponse.getToken_type());
                        } else {
                            Log.d(TAG, "loginByCredential loginResponse.getError() " + loginResponse.getError());
                        }
                        // An error response is published too; the screens read its error.
                        LoginResponseEvent loginResponseEvent = new LoginResponseEvent();
                        loginResponseEvent.setPunchSourceEnum(punchSource);
                        loginResponseEvent.setCredential(credential);
                        loginResponseEvent.setResponse(loginResponse);
                        loginResponseEvent.setPunchID(punchID);
                        loginResponseEvent.setFromFragment(fromFragment);
                        PresenterFactory.INSTANCE.publishEvent(loginResponseEvent);
                    } else {
                        Log.d(TAG, "loginByCredential login response is null");
                        LoginResponseEvent loginResponseEvent = new LoginResponseEvent();
                        loginResponseEvent.setPunchSourceEnum(punchSource);
                        loginResponseEvent.setCredential(credential);
                        loginResponseEvent.setResponse(null);
                        loginResponseEvent.setPunchID(punchID);
                        loginResponseEvent.setFromFragment(fromFragment);
                        PresenterFactory.INSTANCE.publishEvent(loginResponseEvent);
                    }
                } catch (Exception e) {
                    // On an exception the credential is not set on the event, unlike the two
                    // branches above; the punch source, punch ID and view are still set, and the
                    // response is null.
                    e.printStackTrace();
                    Log.i(TAG, "loginByCredential login response exception");
                    LoginResponseEvent loginResponseEvent = new LoginResponseEvent();
                    loginResponseEvent.setPunchSourceEnum(punchSource);
                    loginResponseEvent.setResponse(null);
                    loginResponseEvent.setPunchID(punchID);
                    loginResponseEvent.setFromFragment(fromFragment);
                    PresenterFactory.INSTANCE.publishEvent(loginResponseEvent);
                }
            }
        });
    }

    /**
     * Logs in with user name and password under the site name using the password grant, saves the
     * user token on success and publishes a LoginResponseEvent tagged with the calling view.
     */
    @Override
    public void loginByUserName(final String baseUrl, final String siteName, final String userName, final String password, final Class<? extends BaseView> fromFragment) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                EmpireWebServiceClient empireWebServiceClients =
                        new Retrofit.Builder().baseUrl(baseUrl + getLoginUrl()).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
                // The event is built before the try and published once after it, so every path, an
                // exception included, sends exactly one event; after an exception its response is
                // never set.
                LoginResponseEvent loginResponseEvent = new LoginResponseEvent();
                loginResponseEvent.setFromFragment(fromFragment);
                try {
                    Call<LoginResponse> call = empireWebServiceClients.loginByUserName(siteName, "password", userName, password);
                    Log.d(TAG, "loginByUserName: " + call.request().url());
                    LoginResponse loginResponse = call.execute().body();
                    // Saving needs both a body and a null error, but an error reply is still
                    // placed on the event so the subscriber can read it.
                    if (loginResponse != null && loginResponse.getError() == null) {
                        WebServicePresenter.saveLoginCredentials(loginResponse.getAccess_token(),
                                loginResponse.getToken_type());
                    }
                    loginResponseEvent.setResponse(loginResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "loginByUserName login response exception");
                }
                PresenterFactory.INSTANCE.publishEvent(loginResponseEvent);
            }
        });
    }

    /**
     * Fetches one person's record with the device token, not the user token, and publishes
     * GetPersonResponseEvent addressed to the view class that asked.
     */
    @Override
    public void getPerson(final String baseUrl, final String personId, final Class<? extends BaseView> calledFromView) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String webUrl = baseUrl + getPeopleUrl();
                EmpireWebServiceClient empireWebServiceClients =
                        new Retrofit.Builder().baseUrl(webUrl).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
                try {
                    GetPersonBody body = new GetPersonBody();
                    body.setPersonId(personId);
                    String token;
                    Log.d(TAG, "use the device login token");
                    token = WebServicePresenter.getmDeviceTokenType() + " " + WebServicePresenter.getmDeviceLoginToken();
                    Call<GetPersonResponse> call = empireWebServiceClients.getPerson(token, body);
                    Log.d(TAG, "GetPerson: " + call.request().url());
                    Response<GetPersonResponse> response = call.execute();
                    GetPersonResponse getPersonResponse = response.body();
                    // The body is only logged here; a null body from a non-2xx reply is published
                    // as it is, after its error text is logged.
                    if (getPersonResponse != null) {
                        Log.d(TAG, "getPersonResponse:" + getPersonResponse.getPerson());
                    } else {
                        Log.d(TAG, "getPersonResponse is null");
                        if (response.errorBody() != null) {
                            Log.d(TAG, "getPersonResponse: error: " + response.errorBody().string());
                        }
                    }
                    GetPersonResponseEvent getPersonResponseEvent = new GetPersonResponseEvent();
                    getPersonResponseEvent.setGetPersonResponse(getPersonResponse);
                    getPersonResponseEvent.setForView(calledFromView);
                    PresenterFactory.INSTANCE.publishEvent(getPersonResponseEvent);
                } catch (Exception e) {
                    Log.d(TAG, "exception GetPersonResponseEvent is null + " + e.getMessage());
                    e.printStackTrace();
                    GetPersonResponseEvent getPersonResponseEvent = new GetPersonResponseEvent();
                    getPersonResponseEvent.setGetPersonResponse(null);
                    getPersonResponseEvent.setForView(calledFromView);
                    PresenterFactory.INSTANCE.publishEvent(getPersonResponseEvent);
                }
            }
        });
    }

    /**
     * Fetches one later page of the person sync, 150 records, and hands it to the inherited
     * onPersonsCallReceived, first recursing into the next page whenever the reported total
     * reaches past this one. Because the recursion comes before the hand-off, pages are delivered
     * from the last back to this one: with total 400 and page 1, page 2 is fetched and delivered
     * first, then page 1.
     */
    private void getMergeAllPersons(String baseUrl, boolean getActive, String lastUpdated, int page, Activity activity) {

        Log.e(TAG, "getAllPersons");
        String webUrl = baseUrl + getPeopleUrl();

        EmpireWebServiceClient empireWebServiceClients =
                new Retrofit.Builder().baseUrl(webUrl).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
        try {
            Log.d(TAG, "lastUpdate: " + lastUpdated);
            GetAllPersonsBody getAllPersonsBody = new GetAllPersonsBody();
            getAllPersonsBody.setGetActive(String.valueOf(getActive));
            getAllPersonsBody.setModifiedAfterDate(lastUpdated);
            // The page size must match the 150 used in the total checks, in this method and in
            // getAllPersons, or pages would be skipped or fetched twice.
            getAllPersonsBody.setPageSize(150);
            getAllPersonsBody.setUsePaging(true);
            getAllPersonsBody.setPageNumber(page);
            // The Authorization value is the device token type and the device token joined by one
            // space, so the device login must have succeeded before a sync starts.
            Call<GetAllPersonsResponse> call = empireWebServiceClients.getAllPersonsForDevice(WebServicePresenter.getmDeviceTokenType() + " " + WebServicePresenter.getmDeviceLoginToken(), getAllPersonsBody);
            Log.d(TAG, "getAllPersons: " + call.request().url());
            Response<GetAllPersonsResponse>
                    response = call.execute();
            GetAllPersonsResponse getAllPersonsResponse = null;
            if (response != null) {
                if (response.errorBody() != null) {
                    Log.d(TAG, "getAllPersons: error: " + response.errorBody().string());
                }
                getAllPersonsResponse = response.body();
                // A null body throws at this log line and lands in the catch, which hands a
                // failure event to onPersonsCallReceived.
                Log.d(TAG, "persons length: " + getAllPersonsResponse.getPersons().length);
                Log.d(TAG, "persons response: " + getAllPersonsResponse.toString());
            }
            // Worked case: with total 400, page 2 covers records 300 to 449, and 400 > (2 + 1) *
            // 150 = 450 is false, so the recursion stops at page 2.
            if (getAllPersonsResponse.getTotal() > ((page + 1) * 150)) {
                getMergeAllPersons(baseUrl, getActive, lastUpdated, page + 1, activity);
            }
            GetAllPersonsResponseEvent getAllPersonsResponseEvent = new GetAllPersonsResponseEvent();
            getAllPersonsResponseEvent.setLastUpdated(lastUpdated);
            // Later pages carry both upDate and updating set to true, which sets them apart from
            // page 0, which getAllPersons delivers with updating false.
            getAllPersonsResponseEvent.setUpDate(true);
            getAllPersonsResponseEvent.setUpdating(true);
            getAllPersonsResponseEvent.setActivity(activity);
            getAllPersonsResponseEvent.setPersonsResponse(getAllPersonsResponse);
            onPersonsCallReceived(getAllPersonsResponseEvent);

        } catch (Exception e) {
            // A failure on one later page is reported with upDate and updating false and a null
            // response; pages already delivered by deeper recursion stay delivered.
            e.printStackTrace();
            GetAllPersonsResponseEvent getAllPersonsResponseEvent = new GetAllPersonsResponseEvent();
            getAllPersonsResponseEvent.setLastUpdated(lastUpdated);
            getAllPersonsResponseEvent.setUpDate(false);
            getAllPersonsResponseEvent.setActivity(activity);
            getAllPersonsResponseEvent.setUpdating(false);
            getAllPersonsResponseEvent.setPersonsResponse(null);
            onPersonsCallReceived(getAllPersonsResponseEvent);
        }
    }

    /**
     * Starts a paged person sync at page 0 on the calling thread, filtered by the active flag and
     * a modified-after date, and passes each page to onPersonsCallReceived. Requests ask for 150
     * records at a time with the device token; getMergeAllPersons fetches any further pages.
     */
    @Override
    public void getAllPersons(final String baseUrl, final boolean getActive, final String lastUpdated, final Activity activity) {

        Log.e(TAG, "getAllPersons");
        String webUrl = baseUrl + getPeopleUrl();
        EmpireWebServiceClient empireWebServiceClients =
                new Retrofit.Builder().baseUrl(webUrl).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
        try {
            // total stays 0 unless a body is read, which keeps the flow on the single-page branch.
            int total = 0;
            Log.d(TAG, "lastUpdate: " + lastUpdated);
            GetAllPersonsBody getAllPersonsBody = new GetAllPersonsBody();
            getAllPersonsBody.setGetActive(String.valueOf(getActive));
            getAllPersonsBody.setModifiedAfterDate(lastUpdated);
            getAllPersonsBody.setPageSize(150);
            getAllPersonsBody.setUsePaging(true);
            getAllPersonsBody.setPageNumber(0);
            Call<GetAllPersonsResponse> call = empireWebServiceClients.getAllPersonsForDevice(WebServicePresenter.getmDeviceTokenType() + " " + WebServicePresenter.getmDeviceLoginToken(), getAllPersonsBody);
            Log.d(TAG, "getAllPersons: " + call.request().url());
            Response<GetAllPersonsResponse>
                    response = call.execute();
            GetAllPersonsResponse getAllPersonsResponse = null;
            if (response != null) {
                if (response.errorBody() != null) {
                    Log.d(TAG, "getAllPersons: error: " + response.errorBody().string());
                }
                getAllPersonsResponse = response.body();
                Log.d(TAG, "persons length: " + getAllPersonsResponse.getPersons().length);
                Log.d(TAG, "persons response: " + getAllPersonsResponse.toString());
                total = getAllPersonsResponse.getTotal();
            }
            //On the first call check the total.
            if (getAllPersonsResponse != null && total > 150) {
                //Page 0 is already processed, start at 1
                int pageNumber = 1;
                // Later pages are fetched and delivered before page 0, so page 0, flagged upDate
                // true and updating false, reaches onPersonsCallReceived last. Example: total 320
                // delivers page 2, then page 1, then page 0.
                getMergeAllPersons(baseUrl, getActive, lastUpdated, pageNumber, activity);
                //Send the first page to processor
                GetAllPersonsResponseEvent getAllPersonsResponseEvent = new GetAllPersonsResponseEvent();
                getAllPersonsResponseEvent.setLastUpdated(lastUpdated);
                getAllPersonsResponseEvent.setPersonsResponse(getAllPersonsResponse);
                getAllPersonsResponseEvent.setActivity(activity);
                getAllPersonsResponseEvent.setUpdating(false);
                getAllPersonsResponseEvent.setUpDate(true);
                onPersonsCallReceived(getAllPersonsResponseEvent);
            } else {
                // With a total of 150 or fewer everything fits on page 0, which goes out with
                // upDate and updating both false.
                GetAllPersonsResponseEvent getAllPersonsResponseEvent = new GetAllPersonsResponseEvent();
                getAllPersonsResponseEvent.setLastUpdated(lastUpdated);
                getAllPersonsResponseEvent.setPersonsResponse(getAllPersonsResponse);
                getAllPersonsResponseEvent.setActivity(activity);
                getAllPersonsResponseEvent.setUpDate(false);
                getAllPersonsResponseEvent.setUpdating(false);
                onPersonsCallReceived(getAllPersonsResponseEvent);
            }
        } catch (Exception e) {
            // The failure event leaves updating unset, while the other paths in this method set it
            // to false explicitly.
            e.printStackTrace();
            GetAllPersonsResponseEvent getAllPersonsResponseEvent = new GetAllPersonsResponseEvent();
            getAllPersonsResponseEvent.setLastUpdated(lastUpdated);
            getAllPersonsResponseEvent.setActivity(activity);
            getAllPersonsResponseEvent.setPersonsResponse(null);
            getAllPersonsResponseEvent.setUpDate(false);
            onPersonsCallReceived(getAllPersonsResponseEvent);
        }
    }


    /**
     * Starts the paged download of person credentials for this device on the calling thread, using
     * the caller's request body as it stands, and passes pages to the inherited
     * onCredentialsReceived. In that callback the second argument is true only for pages after the
     * first and the third is true while more pages follow.
     */
    @Override
    public void GetAllCredentialsForDevice(final String baseUrl, final GetAllCredentialsForDeviceBody getAllCredentialsForDeviceBody, final Activity activity) {

        Log.e(TAG, "GetAllCredentialsForDevice");
        String webUrl = baseUrl + getPeopleUrl();

        EmpireWebServiceClient empireWebServiceClients =
                new Retrofit.Builder().baseUrl(webUrl).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
        try {
            Log.d(TAG, "lastUpdate: " + getAllCredentialsForDeviceBody.getModifiedAfterDate());

            Call<GetAllCredentialsForDeviceResponse> call = empireWebServiceClients.GetAllCredentialsForDevice(WebServicePresenter.getmDeviceTokenType() + " " + WebServicePresenter.getmDeviceLoginToken(), getAllCredentialsForDeviceBody);
            Log.d(TAG, "GetAllCredentialsForDevice: " + call.request().url());
            Response<GetAllCredentialsForDeviceResponse>
                    response = call.execute();
            GetAllCredentialsForDeviceResponse getAllCredentialsForDeviceResponse = null;
            if (response != null) {
                if (response.errorBody() != null) {
                    Log.d(TAG, "GetAllCredentialsForDeviceResponse: error: " + response.errorBody().string());
                }
                getAllCredentialsForDeviceResponse = response.body();

                // A parsed reply whose inner response reports failure stops the sync at once: one
                // callback with a null response, no local templates touched and no further pages.
                if(getAllCredentialsForDeviceResponse != null && !getAllCredentialsForDeviceResponse.getResponse().isSuccess()){
                    onCredentialsReceived(null,false,false,getAllCredentialsForDeviceBody.getModifiedAfterDate(),activity);
                    return;
                }
                if (getAllCredentialsForDeviceResponse != null && getAllCredentialsForDeviceResponse.getPersonCredenitals() != null) {
                    Log.d(TAG, "getPersonCredenitals length: " + getAllCredentialsForDeviceResponse.getPersonCredenitals().length);
                    // A null modified-after date means a full download, so every local template
                    // and person credential is deleted before the first page is passed on; an
                    // incremental download keeps them. The wipe runs only after a first page with
                    // credentials arrives, so a failed call leaves the old data in place.
                    if (getAllCredentialsForDeviceBody.getModifiedAfterDate() == null) {
                        Log.d(TAG, "delete all templates in templates and person credentials as last update is null");
                        TemplateDaoController.getInstance().deleteAllTemplates();
                        PersonCredentialDaoController.getInstance().deleteAllTemplates();
                    }
                }
            }
            // Unlike the person sync, page 0 goes out before later pages are fetched, so pages
            // arrive in order. Example: total 320 gives page 0 with more coming, page 1 with more
            // coming, then page 2 as the last.
            if (getAllCredentialsForDeviceResponse != null && getAllCredentialsForDeviceResponse.getTotal() > 150) {
                Log.d(TAG, "getAllCredentialsForDeviceResponse greater thank 150 " + getAllCredentialsForDeviceResponse.getTotal());
                //Send the first page to processor, more are coming
                onCredentialsReceived(getAllCredentialsForDeviceResponse,false,true,getAllCredentialsForDeviceBody.getModifiedAfterDate(),activity);
                //Page 0 is already processed, start at 1
                getMergeAllCredentials(baseUrl, 1, getAllCredentialsForDeviceBody, activity);
            } else {
                // With a total of 150 or fewer the single page is delivered as both first and
                // last; a null body throws on getTotal() here and the catch reports a null
                // response instead.
                Log.d(TAG, "getAllCredentialsForDeviceResponse  " + getAllCredentialsForDeviceResponse.getTotal());
                onCredentialsReceived(getAllCredentialsForDeviceResponse,false,false,getAllCredentialsForDeviceBody.getModifiedAfterDate(),activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onCredentialsReceived(null,false,false,getAllCredentialsForDeviceBody.getModifiedAfterDate(),activity);
        }
    }

    /**
     * Fetches one later credential page and delivers it before recursing, marking it as a
     * follow-on page and stating whether more will come. The totals assume 150 credentials per
     * page, which the caller's body has to request.
     */
    private void getMergeAllCredentials(String baseUrl, int pageNumber, GetAllCredentialsForDeviceBody body, Activity activity) {

        Log.e(TAG, "getMergeAllCredentials");
        String webUrl = baseUrl + getPeopleUrl();

        EmpireWebServiceClient empireWebServiceClients =
                new Retrofit.Builder().baseUrl(webUrl).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);

        try {
            Log.d(TAG, "getMergeAllCredentials lastUpdate: " + body.getModifiedAfterDate());

            // The page number is written into the caller's body object, so after the sync that
            // object holds the last page requested rather than 0.
            body.setPageNumber(pageNumber);
            Call<GetAllCredentialsForDeviceResponse> call = empireWebServiceClients.GetAllCredentialsForDevice(WebServicePresenter.getmDeviceTokenType() + " " + WebServicePresenter.getmDeviceLoginToken(), body);
            Log.d(TAG, "getMergeAllCredentials: " + call.request().url());
            Response<GetAllCredentialsForDeviceResponse>
                    response = call.execute();
            GetAllCredentialsForDeviceResponse getAllCredentialsForDeviceResponse = null;
            if (response != null) {
                if (response.errorBody() != null) {
                    Log.d(TAG, "getMergeAllCredentials: error: " + response.errorBody().string());
                }
                getAllCredentialsForDeviceResponse = response.body();

                if (getAllCredentialsForDeviceResponse != null && getAllCredentialsForDeviceResponse.getPersonCredenitals() != null) {
                    Log.d(TAG, "getMergeAllCredentials length: " + getAllCredentialsForDeviceResponse.getPersonCredenitals().length);
                    Log.d(TAG, "getMergeAllCredentials total : " + getAllCredentialsForDeviceResponse.getTotal());
                    Log.d(TAG, "getMergeAllCredentials page:" + pageNumber);

                    int total = getAllCredentialsForDeviceResponse.getTotal();
                    // Worked case: total 320 on page 1 gives 320 > 300, so this page goes out with
                    // more coming and page 2 is fetched; on page 2, 320 > 450 is false and it goes
                    // out as the last.
                    if (total > (pageNumber + 1) * 150) {
                        onCredentialsReceived(getAllCredentialsForDeviceResponse,true,true,body.getModifiedAfterDate(),activity);

                        getMergeAllCredentials(baseUrl, pageNumber + 1, body, activity);
                    } else {
                        onCredentialsReceived(getAllCredentialsForDeviceResponse,true,false,body.getModifiedAfterDate(),activity);
                    }
                } else {
                    // A reply with no credentials on a later page ends the chain with a null,
                    // no-more-pages callback, so the subscriber still gets a closing callback when
                    // the chain breaks midway.
                    Log.i(TAG, "getMergeAllCredentials in ELSE");
                    onCredentialsReceived(null,false,false,body.getModifiedAfterDate(),activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            onCredentialsReceived(null,false,false,body.getModifiedAfterDate(),activity);
        }
    }



    /**
     * Uploads one credential template to the add-credential endpoint on the calling thread, with
     * the device token and the device's model name from DeviceDaoController. isAdd only picks the
     * event that reports the outcome: SaveTemplateOnWebEvent when true, SaveTemplateResponse when
     * false, both carrying the credential value as FID and the template as data.
     */
    @Override
    public void saveTemplates(final String baseUrl,final String personId, final String personCredentialType, final String personCredentialValue, final String personCredentialTemplate, final String personCredentialTemplateData, final boolean isActive, final boolean isAdd) {
        EmpireWebServiceClient empireWebServiceClients =
                new Retrofit.Builder().baseUrl(baseUrl + getPeopleUrl()).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
        try {
            AddNewCredentialBody addNewCredentialBody = new AddNewCredentialBody();
            addNewCredentialBody.setPersonId(personId);
            Log.d(TAG, "addNewCredential personId: " + personId);
            addNewCredentialBody.setPersonCredentialType(personCredentialType);
            Log.d(TAG, "addNewCredential personCredentialType: " + personCredentialType);
            // getDeviceInfo() has to return a record here; if reading it throws, the catch still
            // publishes the failure event of the kind isAdd selects.
            addNewCredentialBody.setDeviceModelName(DeviceDaoController.getInstance().getDeviceInfo().getModelnumber());
            Log.d(TAG, "addNewCredential DeviceModelName: " + addNewCredentialBody.getDeviceModelName());
            addNewCredentialBody.setPersonCredentialValue(personCredentialValue);
            Log.d(TAG, "addNewCredential personCredentialValue: " + personCredentialValue);
            addNewCredentialBody.setPersonCredentialTemplate(personCredentialTemplate);
            Log.d(TAG, "addNewCredential personCredentialTemplate: " + personCredentialTemplate);
            addNewCredentialBody.setActive(true);
            addNewCredentialBody.setPersonCredentialTemplateData("");
            Call<AddNewCredentialResponse> call = empireWebServiceClients.addNewCredential(WebServicePresenter.getmDeviceTokenType() + " " + WebServicePresenter.getmDeviceLoginToken(), addNewCredentialBody);
            Log.d(TAG, "addNewCredential: " + call.request().url());
            Log.d(TAG, "addNewCredential object: " + addNewCredentialBody.toString());
            Response<AddNewCredentialResponse> response = call.execute();
            AddNewCredentialResponse addNewCredentialResponse = response.body();
            if (addNewCredentialResponse != null) {
                Log.d(TAG, "addNewCredentialResponse : " + addNewCredentialResponse.toString());
            } else {
                Log.d(TAG, "addNewCredentialResponse : is null ");
            }
            if (!isAdd) {
                Log.d(TAG, "addNewCredentialResponse : SaveTemplateResponse ");
                SaveTemplateResponse saveTemplateResponse = new SaveTemplateResponse();
                saveTemplateResponse.setFID(personCredentialValue);
                saveTemplateResponse.setData(personCredentialTemplate);
                saveTemplateResponse.setResponse(addNewCredentialResponse);
                PresenterFactory.INSTANCE.publishEvent(saveTemplateResponse);
                Log.d(TAG, "addNewCredential:SaveTemplateResponse sent ");
            } else {

                Log.d(TAG, "addNewCredentialResponse : SaveTemplateOnWebEvent ");
                SaveTemplateOnWebEvent saveTemplateOnWebResponse =
                        new SaveTemplateOnWebEvent();
                saveTemplateOnWebResponse.setFID(personCredentialValue);
                saveTemplateOnWebResponse.setData(personCredentialTemplate);
                saveTemplateOnWebResponse.setResponse(addNewCredentialResponse);
                PresenterFactory.INSTANCE.publishEvent(saveTemplateOnWebResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "addNewCredential exception e" + e.getMessage());

            // The failure path keeps the same isAdd choice, so a subscriber listens for one event
            // type per mode whether or not the upload worked.
            if (!isAdd) {
                SaveTemplateResponse saveTemplateResponse = new SaveTemplateResponse();
                saveTemplateResponse.setResponse(null);
                saveTemplateResponse.setFID(personCredentialValue);
                saveTemplateResponse.setData(personCredentialTemplate);
                PresenterFactory.INSTANCE.publishEvent(saveTemplateResponse);
            } else {
                SaveTemplateOnWebEvent saveTemplateOnWebResponse = new SaveTemplateOnWebEvent();
                saveTemplateOnWebResponse.setFID(personCredentialValue);
                saveTemplateOnWebResponse.setData(personCredentialTemplate);
                saveTemplateOnWebResponse.setResponse(null);
                PresenterFactory.INSTANCE.publishEvent(saveTemplateOnWebResponse);
            }
        }
    }



    /**
     * Sends a new credential with every field from the arguments plus the device's model name,
     * using the device token, and publishes AddNewCredentialResponseEvent with the reply or null.
     */
    @Override
    public void addNewCredential(final String baseUrl,final String personId, final String personCredentialType, final String personCredentialValue, final String personCredentialTemplate, final String personCredentialTemplateData, final boolean isActive) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                EmpireWebServiceClient empireWebServiceClients =
                        new Retrofit.Builder().baseUrl(baseUrl + getPeopleUrl()).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
                try {
                    AddNewCredentialBody addNewCredentialBody = new AddNewCredentialBody();
                    addNewCredentialBody.setPersonId(personId);
                    addNewCredentialBody.setPersonCredentialType(personCredentialType);
                    addNewCredentialBody.setPersonCredentialValue(personCredentialValue);
                    addNewCredentialBody.setPersonCredentialTemplate(personCredentialTemplate);
                    addNewCredentialBody.setDeviceModelName(DeviceDaoController.getInstance().getDeviceInfo().getModelnumber());
                    addNewCredentialBody.setPersonCredentialTemplateData(personCredentialTemplateData);
                    addNewCredentialBody.setActive(isActive);
                    Call<AddNewCredentialResponse> call = empireWebServiceClients.addNewCredential(WebServicePresenter.getmDeviceTokenType() + " " + WebServicePresenter.getmDeviceLoginToken(), addNewCredentialBody);
                    Log.d(TAG, "addNewCredential: " + call.request().url());
                    Response<AddNewCredentialResponse> response = call.execute();
                    AddNewCredentialResponse addNewCredentialResponse = response.body();
                    // Logging calls toString() on the body, so a reply without a body ends in the
                    // catch, which publishes the null response.
                    Log.d(TAG, "addNewCredential response: " + addNewCredentialResponse.toString());
                    AddNewCredentialResponseEvent addNewCredentialResponseEvent = new AddNewCredentialResponseEvent();
                    addNewCredentialResponseEvent.setResponse(addNewCredentialResponse);
                    PresenterFactory.INSTANCE.publishEvent(addNewCredentialResponseEvent);


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "addNewCredential ex: " + e.toString());
                    AddNewCredentialResponseEvent addNewCredentialResponseEvent = new AddNewCredentialResponseEvent();
                    addNewCredentialResponseEvent.setResponse(null);
                    PresenterFactory.INSTANCE.publishEvent(addNewCredentialResponseEvent);
                }
            }
        });
    }

    /**
     * Sends the full credential record, including its server ID and the active and deleted flags,
     * to the update endpoint with the device token, and reports through SaveTemplateResponse, the
     * same event saveTemplates uses when isAdd is false.
     */
    @Override
    public void updateCredential(final String baseUrl,final String personId, final String personCredentialType, final String personCredentialValue, final String personCredentialTemplate, final String personCredentialTemplateData, final boolean isActive, final boolean isDeleted, final String PersonCredentialId, final boolean isSave) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                EmpireWebServiceClient empireWebServiceClients =
                        new Retrofit.Builder().baseUrl(baseUrl + getPeopleUrl()).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
                try {
                    UpdateCredentialBody updateCredentialBody = new UpdateCredentialBody();
                    updateCredentialBody.setPersonId(personId);
                    updateCredentialBody.setPersonCredentialType(personCredentialType);
                    updateCredentialBody.setPersonCredentialValue(personCredentialValue);
                    updateCredentialBody.setPersonCredentialTemplate(personCredentialTemplate);
                    updateCredentialBody.setPersonCredentialTemplateData(personCredentialTemplateData);
                    updateCredentialBody.setActive(isActive);
                    updateCredentialBody.setDeleted(isDeleted);
                    updateCredentialBody.setPersonCredentialId(PersonCredentialId);
                    updateCredentialBody.setDeviceModelName(DeviceDaoController.getInstance().getDeviceInfo().getModelnumber());
                    Call<AddNewCredentialResponse> call = empireWebServiceClients.updateCredential(WebServicePresenter.getmDeviceTokenType() + " " + WebServicePresenter.getmDeviceLoginToken(), updateCredentialBody);
                    Log.d(TAG, "updateCredential: " + call.request().url());
                    Response<AddNewCredentialResponse> response = call.execute();
                    AddNewCredentialResponse addNewCredentialResponse = response.body();
                    if (addNewCredentialResponse != null) {
                        Log.d(TAG, "updateCredential:" + addNewCredentialResponse.isSuccess());
                    } else {
                        Log.d(TAG, "updateCredential is null");
                        if (response.errorBody() != null) {
                            Log.d(TAG, "updateCredential: error: " + response.errorBody().string());
                        }
                    }
                    // The credential value and template are echoed as FID and data so the
                    // subscriber can match the reply; the failure path echoes only the FID.
                    SaveTemplateResponse saveTemplateResponse = new SaveTemplateResponse();
                    saveTemplateResponse.setFID(personCredentialValue);
                    saveTemplateResponse.setData(personCredentialTemplate);
                    saveTemplateResponse.setResponse(addNewCredentialResponse);
                    PresenterFactory.INSTANCE.publishEvent(saveTemplateResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    SaveTemplateResponse saveTemplateResponse = new SaveTemplateResponse();
                    saveTemplateResponse.setFID(personCredentialValue);
                    saveTemplateResponse.setResponse(null);
                    PresenterFactory.INSTANCE.publishEvent(saveTemplateResponse);
                }
            }
        });
    }

    /**
     * Deletes a credential on the server by its ID with the device token and publishes
     * DeleteCredentialResponseEvent carrying the credential ID, the requesting view and the local
     * row ID from the arguments, on success and failure alike.
     */
    @Override
    public void deleteCredential(final String baseUrl,final String CredentialId, final Class<? extends BaseView> fromView,final Long row_id) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {

                EmpireWebServiceClient empireWebServiceClients =
                        new Retrofit.Builder().baseUrl(baseUrl + getPeopleUrl()).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
                try {
                    DeleteCredentialBody body = new DeleteCredentialBody();
                    body.setCredentialId(CredentialId);
                    Call<AddNewCredentialResponse> call = empireWebServiceClients.deleteCredential(WebServicePresenter.getmDeviceTokenType() + " " + WebServicePresenter.getmDeviceLoginToken(), body);
                    Log.d(TAG, "deleteCredential: " + call.request().url());
                    Log.d(TAG,"credentialID: "+CredentialId+"row_id:"+ row_id);
                    Response<AddNewCredentialResponse>
                            response = call.execute();
                    AddNewCredentialResponse addNewCredentialResponse = null;
                    // A bodiless reply keeps the response null, so the event still goes out and
                    // the subscriber decides from the null response; the error text is logged
                    // first.
                    if (response != null) {
                        addNewCredentialResponse = response.body();
                        if (addNewCredentialResponse != null) {
                            Log.d(TAG, "deleteCredential:" + addNewCredentialResponse.isSuccess());
                        } else {
                            Log.d(TAG, "deleteCredential is null");
                            if (response.errorBody() != null) {
                                Log.d(TAG, "deleteCredential: error: " + response.errorBody().string());
                            }
                        }

                    }
                    DeleteCredentialResponseEvent deleteCredentialResponseEvent = new DeleteCredentialResponseEvent();
                    deleteCredentialResponseEvent.setResponse(addNewCredentialResponse);
                    deleteCredentialResponseEvent.setCredentialID(CredentialId);
                    deleteCredentialResponseEvent.setFromView(fromView);
                    deleteCredentialResponseEvent.setRowID(row_id);
                    PresenterFactory.INSTANCE.publishEvent(deleteCredentialResponseEvent);

                } catch (Exception e) {
                    e.printStackTrace();
                    DeleteCredentialResponseEvent deleteCredentialResponseEvent = new DeleteCredentialResponseEvent();
                    deleteCredentialResponseEvent.setResponse(null);
                    deleteCredentialResponseEvent.setCredentialID(CredentialId);
                    deleteCredentialResponseEvent.setFromView(fromView);
                    deleteCredentialResponseEvent.setRowID(row_id);
                    PresenterFactory.INSTANCE.publishEvent(deleteCredentialResponseEvent);
                }
            }
        });

    }

    /**
     * Posts a single punch and publishes PunchResponseEvent with the reply, the punch ID and a
     * LastPunch summary.
     */
    @Override
    public void insertPunch(final String baseUrl, final String siteName, final PunchRequest punchRequest, final long punchId) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {

                EmpireWebServiceClient empireWebServiceClients =
                        new Retrofit.Builder().baseUrl(baseUrl + getPunchUrl()).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
                try {
                    // Uses getTokenType() and getToken(), the user login saved by
                    // loginByCredential or loginByUserName, so a person must be logged in before a
                    // single punch is sent.
                    Call<PunchResponse> call = empireWebServiceClients.insertPunch(WebServicePresenter.getTokenType() + " " + WebServicePresenter.getToken(), punchRequest);
                    Log.d(TAG, "insertPunch: " + call.request().url());
                    Response<PunchResponse>
                            response = call.execute();
                    PunchResponse punchResponse = response.body();
                    // LastPunch is built from the request, not the reply, converting the request's
                    // in/out and punch-type codes to their string names through PunchInOutEnum and
                    // PunchTypeEnum; it is attached whether or not the server accepted the punch.
                    LastPunch lastPunch = new LastPunch();
                    String punchInOutType = PunchInOutEnum.getPunchInOutType(punchRequest.getPunchInOutType());
                    lastPunch.setPunchInOutType(punchInOutType);
                    lastPunch.setUTCTimeStamp(punchRequest.getUTCTimeStamp());
                    lastPunch.setDepartmentId(punchRequest.getDepartmentId());
                    String strPunchType = PunchTypeEnum.getPunchTypeString(punchRequest.getPunchType());
                    lastPunch.setPunchType(strPunchType);
                    Log.d(TAG, "insertPunch lastPunch : " + lastPunch);
                    if (punchResponse != null) {
                        Log.d(TAG, "insertPunch:" + punchResponse.isSuccess());
                    } else {
                        Log.d(TAG, "insertPunch is null");
                        if (response.errorBody() != null) {
                            Log.d(TAG, "insertPunch: error: " + response.errorBody().string());
                        }
                    }
                    PunchResponseEvent punchResponseEvent = new PunchResponseEvent();
                    punchResponseEvent.setResponse(punchResponse);
                    punchResponseEvent.setLastPunch(lastPunch);
                    punchResponseEvent.setPunchID(punchId);
                    PresenterFactory.INSTANCE.publishEvent(punchResponseEvent);

                } catch (Exception e) {
                    // On an exception LastPunch is null, while a null or unsuccessful server reply
                    // still carries a LastPunch, which lets subscribers tell the two failures
                    // apart.
                    e.printStackTrace();
                    PunchResponseEvent punchResponseEvent = new PunchResponseEvent();
                    punchResponseEvent.setResponse(null);
                    punchResponseEvent.setLastPunch(null);
                    punchResponseEvent.setPunchID(punchId);
                    PresenterFactory.INSTANCE.publishEvent(punchResponseEvent);
                }
            }
        });

    }

    /**
     * Sends a batch of punches in one request, authorized with the device token rather than the
     * user token, and publishes BulkPunchResponseEvent with the reply and the array that was sent.
     */
    @Override
    public void insertPunches(final String baseUrl,final PunchRequest[] punchRequest) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {

                EmpireWebServiceClient empireWebServiceClients =
                        new Retrofit.Builder().baseUrl(baseUrl + getPunchUrl()).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
                try {
                    Call<PunchResponse> call = empireWebServiceClients.insertPunches(WebServicePresenter.getmDeviceTokenType() + " " + WebServicePresenter.getmDeviceLoginToken(), punchRequest);
                    Log.d(TAG, "insertPunches: " + call.request().url());
                    Response<PunchResponse>
                            response = call.execute();
                    PunchResponse punchResponse = null;
                    if (response != null) {
                        punchResponse = response.body();
                        Log.d(TAG, "insertPunches " + punchResponse);
                        if (response.errorBody() != null) {
                            Log.d(TAG, "insertPunch: error: " + response.errorBody().string());
                        }
                        if (punchResponse != null) {
                            Log.d(TAG, "insertPunches:" + punchResponse.isSuccess());
                        } else {
                            Log.d(TAG, "insertPunches is null");
                        }
                    }

                    BulkPunchResponseEvent bulkPunchResponseEvent = new BulkPunchResponseEvent();
                    bulkPunchResponseEvent.setResponse(punchResponse);
                    // The sent array is attached on both paths, so the subscriber knows which
                    // punches the result covers even when the response is null.
                    bulkPunchResponseEvent.setPunches(punchRequest);
                    PresenterFactory.INSTANCE.publishEvent(bulkPunchResponseEvent);

                } catch (Exception e) {
                    e.printStackTrace();
                    BulkPunchResponseEvent bulkPunchResponseEvent = new BulkPunchResponseEvent();
                    bulkPunchResponseEvent.setResponse(null);
                    bulkPunchResponseEvent.setPunches(punchRequest);
                    PresenterFactory.INSTANCE.publishEvent(bulkPunchResponseEvent);
                }
            }
        });
    }

    /**
     * Loads all departments from the location path with the device token, publishes
     * GetDepartmentResponseEvent, then fetches roles on the same worker through getAllRoles.
     */
    @Override
    public void getPossibleDepartments(final String baseUrl) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {

                EmpireWebServiceClient empireWebServiceClients =
                        new Retrofit.Builder().baseUrl(baseUrl + getLocationUrl()).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
                try {
                    Call<Departments[]> call = empireWebServiceClients.getPossibleDepartments(WebServicePresenter.getmDeviceTokenType() + " " + WebServicePresenter.getmDeviceLoginToken());
                    Log.d(TAG, "getPossibleDepartments: " + call.request().url());
                    Response<Departments[]>
                            response = call.execute();
                    if (response != null) {
                        if (response.errorBody() != null) {
                            Log.d(TAG, "getPossibleDepartments: error: " + response.errorBody().string());
                        }
                        Departments[] departments = response.body();
                        GetDepartmentResponseEvent getDepartmentResponseEvent = new GetDepartmentResponseEvent();
                        getDepartmentResponseEvent.setResponse(departments);
                        PresenterFactory.INSTANCE.publishEvent(getDepartmentResponseEvent);
                    } else {
                        GetDepartmentResponseEvent getDepartmentResponseEvent = new GetDepartmentResponseEvent();
                        getDepartmentResponseEvent.setResponse(null);
                        PresenterFactory.INSTANCE.publishEvent(getDepartmentResponseEvent);
                    }
                    // Roles are requested only after the department event is out and only when the
                    // department call did not throw. getAllRoles catches its own failures, so a
                    // roles error does not produce a second departments event.
                    getAllRoles(baseUrl);

                } catch (Exception e) {
                    e.printStackTrace();
                    GetDepartmentResponseEvent getDepartmentResponseEvent = new GetDepartmentResponseEvent();
                    getDepartmentResponseEvent.setResponse(null);
                    PresenterFactory.INSTANCE.publishEvent(getDepartmentResponseEvent);
                }
            }
        });
    }

    /**
     * Posts a department transfer through the insertPunch endpoint with the user token, reporting
     * it as DepartmentTransferResponseEvent with the reply and punch ID only, without the
     * LastPunch summary that insertPunch builds.
     */
    @Override
    public void transferDepartment(final String baseUrl, final PunchRequest punchRequest, final long punchID) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                EmpireWebServiceClient empireWebServiceClients = new Retrofit.Builder().baseUrl(baseUrl + getPunchUrl()).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
                try {
                    String tokenType = WebServicePresenter.getTokenType();
                    String token = WebServicePresenter.getToken();
                    Call<PunchResponse> call = empireWebServiceClients.insertPunch(tokenType + " " + token, punchRequest);
                    Log.d(TAG, "department Transfer: " + call.request().url());
                    // The error body is not read; a non-2xx reply publishes a null response just
                    // as an exception does.
                    PunchResponse punchResponse = call.execute().body();
                    DepartmentTransferResponseEvent departmentTransferResponseEvent = new DepartmentTransferResponseEvent();
                    departmentTransferResponseEvent.setResponse(punchResponse);
                    departmentTransferResponseEvent.setPunchID(punchID);
                    PresenterFactory.INSTANCE.publishEvent(departmentTransferResponseEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                    DepartmentTransferResponseEvent departmentTransferResponseEvent = new DepartmentTransferResponseEvent();
                    departmentTransferResponseEvent.setResponse(null);
                    departmentTransferResponseEvent.setPunchID(punchID);
                    PresenterFactory.INSTANCE.publishEvent(departmentTransferResponseEvent);
                }
            }
        });
    }

    /**
     * Downloads a profile image with the device token and publishes ProfileImageResponseEvent; the
     * fileStoreId argument is sent as the person ID argument of GetProfileImageById.
     */
    @Override
    public void getProfileImageById(final String baseUrl, final String fileStoreId) {

        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {

                EmpireWebServiceClient empireWebServiceClients =
                        new Retrofit.Builder().baseUrl(baseUrl + getPeopleUrl()).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
                try {
                    String tokenType = WebServicePresenter.getmDeviceTokenType();
                    String token = WebServicePresenter.getmDeviceLoginToken();
                    String personID = fileStoreId;
                    Call<ProfileImageResponse> call = empireWebServiceClients.GetProfileImageById(tokenType + " " + token, personID);
                    Log.d(TAG, "getProfileImageById: " + call.request().url());
                    Response<ProfileImageResponse>
                            response = call.execute();
                    ProfileImageResponse profileImageResponse = response.body();

                    ProfileImageResponseEvent profileImageResponseEvent = new ProfileImageResponseEvent();
                    profileImageResponseEvent.setResponse(profileImageResponse);
                    PresenterFactory.INSTANCE.publishEvent(profileImageResponseEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ProfileImageResponseEvent profileImageResponseEvent = new ProfileImageResponseEvent();
                    profileImageResponseEvent.setResponse(null);
                    PresenterFactory.INSTANCE.publishEvent(profileImageResponseEvent);
                }
            }
        });
    }

    /**
     * Uploads a profile image with the device token and publishes SaveUserPhotoResponse with the
     * person ID and image data from the request body and the view class that asked, on every path.
     */
    @Override
    public void addUpdateProfileImage(final String baseUrl, final AddProfileImageBody addProfileImageBody, final Class<? extends BaseView> fromClass) {

        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {

                EmpireWebServiceClient empireWebServiceClients =
                        new Retrofit.Builder().baseUrl(baseUrl + getPeopleUrl()).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
                try {
                    Call<AddUpdateProfileImageResponse> call = empireWebServiceClients.addUpdateProfileImage(WebServicePresenter.getmDeviceTokenType() + " " + WebServicePresenter.getmDeviceLoginToken(), addProfileImageBody);
                    Log.d(TAG, "addUpdateProfileImage : " + call.request().url());
                    Response<AddUpdateProfileImageResponse> response = call.execute();
                    AddUpdateProfileImageResponse addUpdateProfileImageResponse = null;
                    if (response != null) {
                        addUpdateProfileImageResponse = response.body();
                        // When errorBody is null the body is read for the log line; a missing body
                        // there throws, and the catch publishes a null response with the same
                        // echoed fields.
                        if (response.errorBody() != null) {
                            Log.d(TAG, "addUpdateProfileImage: error: " + response.errorBody().string());
                        } else {
                            Log.d(TAG, "addUpdateProfileImage: " + response.body().getResponse());
                        }
                    }
                    SaveUserPhotoResponse saveUserPhotoResponse = new SaveUserPhotoResponse();
                    saveUserPhotoResponse.setPersonId(addProfileImageBody.getPersonId());
                    saveUserPhotoResponse.setImageData(addProfileImageBody.getPersonImage());
                    saveUserPhotoResponse.setFromView(fromClass);
                    saveUserPhotoResponse.setAddUpdateProfileImageResponse(addUpdateProfileImageResponse);
                    PresenterFactory.INSTANCE.publishEvent(saveUserPhotoResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    SaveUserPhotoResponse saveUserPhotoResponse = new SaveUserPhotoResponse();
                    saveUserPhotoResponse.setPersonId(addProfileImageBody.getPersonId());
                    saveUserPhotoResponse.setImageData(addProfileImageBody.getPersonImage());
                    saveUserPhotoResponse.setAddUpdateProfileImageResponse(null);
                    saveUserPhotoResponse.setFromView(fromClass);
                    PresenterFactory.INSTANCE.publishEvent(saveUserPhotoResponse);
                }
            }
        });
    }

    /**
     * Fetches the departments a person is responsible for with the device token; only the person
     * ID from the body is sent, and it is echoed on the event on every path.
     */
    @Override
    public void getResponsibleDepartments(final String baseUrl, final ResponsibleDepartmentsBody responsibleDepartmentsBody) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {

                EmpireWebServiceClient empireWebServiceClients =
                        new Retrofit.Builder().baseUrl(baseUrl + getPeopleUrl()).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
                try {
                    Call<ResponsibleDepartments[]> call = empireWebServiceClients.getResponsibleDepartments(WebServicePresenter.getmDeviceTokenType() + " " + WebServicePresenter.getmDeviceLoginToken(), responsibleDepartmentsBody.getPersonId());
                    Log.d(TAG, "getResponsibleDepartments: " + call.request().url());
                    Response<ResponsibleDepartments[]>
                            response = call.execute();
                    if (response != null) {
                        if (response.errorBody() != null) {
                            Log.d(TAG, "getResponsibleDepartments: error: " + response.errorBody().string());
                        }
                        ResponsibleDepartments[] responsibleDepartments = response.body();

                        GetResponsibleDepartmentResponseEvent getResponsibleDepartmentResponseEvent = new GetResponsibleDepartmentResponseEvent();
                        getResponsibleDepartmentResponseEvent.setPersonId(responsibleDepartmentsBody.getPersonId());
                        getResponsibleDepartmentResponseEvent.setResponse(responsibleDepartments);
                        PresenterFactory.INSTANCE.publishEvent(getResponsibleDepartmentResponseEvent);
                    } else {
                        GetResponsibleDepartmentResponseEvent getResponsibleDepartmentResponseEvent = new GetResponsibleDepartmentResponseEvent();
                        getResponsibleDepartmentResponseEvent.setResponse(null);
                        getResponsibleDepartmentResponseEvent.setPersonId(responsibleDepartmentsBody.getPersonId());
                        PresenterFactory.INSTANCE.publishEvent(getResponsibleDepartmentResponseEvent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    GetResponsibleDepartmentResponseEvent getResponsibleDepartmentResponseEvent = new GetResponsibleDepartmentResponseEvent();
                    getResponsibleDepartmentResponseEvent.setResponse(null);
                    getResponsibleDepartmentResponseEvent.setPersonId(responsibleDepartmentsBody.getPersonId());
                    PresenterFactory.INSTANCE.publishEvent(getResponsibleDepartmentResponseEvent);
                }
            }
        });
    }

    /**
     * Posts the policy-break request body to the policy path with the device token and publishes
     * GetPolicyBreakResponseEvent tagged with the personID argument, which the request itself does
     * not carry.
     */
    @Override
    public void getGetPolicyBreak(final String baseUrl, final GetPolicyBreakBody getPolicyBreakBody, final String personID) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {

                EmpireWebServiceClient empireWebServiceClients =
                        new Retrofit.Builder().baseUrl(baseUrl + getPolicyUrl()).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
                try {
                    Call<BreakList> call = empireWebServiceClients.getPolicyBreak(WebServicePresenter.getmDeviceTokenType() + " " + WebServicePresenter.getmDeviceLoginToken(), getPolicyBreakBody);
                    Log.d(TAG, "getGetPolicyBreak: " + call.request().url());
                    Response<BreakList>
                            response = call.execute();
                    if (response != null) {
                        if (response.errorBody() != null) {
                            Log.d(TAG, "getGetPolicyBreak: error: " + response.errorBody().string());
                        }
                        BreakList breakList = response.body();
                        GetPolicyBreakResponseEvent getPolicyBreakResponseEvent = new GetPolicyBreakResponseEvent();
                        getPolicyBreakResponseEvent.setResponse(breakList);
                        getPolicyBreakResponseEvent.setPersonID(personID);
                        PresenterFactory.INSTANCE.publishEvent(getPolicyBreakResponseEvent);
                    } else {
                        GetPolicyBreakResponseEvent getPolicyBreakResponseEvent = new GetPolicyBreakResponseEvent();
                        getPolicyBreakResponseEvent.setResponse(null);
                        getPolicyBreakResponseEvent.setPersonID(personID);
                        PresenterFactory.INSTANCE.publishEvent(getPolicyBreakResponseEvent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    GetPolicyBreakResponseEvent getPolicyBreakResponseEvent = new GetPolicyBreakResponseEvent();
                    getPolicyBreakResponseEvent.setResponse(null);
                    getPolicyBreakResponseEvent.setPersonID(personID);
                    PresenterFactory.INSTANCE.publishEvent(getPolicyBreakResponseEvent);
                }
            }
        });
    }

    /**
     * Fetches all policies as one PolicyResponse with the device token and publishes
     * GetAllPoliciesResponseEvent, with null for a bodiless reply or an exception.
     */
    @Override
    public void getAllPolicyBreak(final String baseUrl) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {

                EmpireWebServiceClient empireWebServiceClients =
                        new Retrofit.Builder().baseUrl(baseUrl + getPolicyUrl()).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
                try {
                    Call<PolicyResponse> call = empireWebServiceClients.getAllPolicyBreak(WebServicePresenter.getmDeviceTokenType() + " " + WebServicePresenter.getmDeviceLoginToken());
                    Log.d(TAG, "getAllPolicyBreak: " + call.request().url());
                    Response<PolicyResponse>
                            response = call.execute();
                    if (response != null) {
                        if (response.errorBody() != null) {
                            Log.d(TAG, "getAllPolicyBreak: error: " + response.errorBody().string());
                        }
                        PolicyResponse policyResponse = response.body();
                        GetAllPoliciesResponseEvent getAllPoliciesResponseEvent = new GetAllPoliciesResponseEvent();
                        getAllPoliciesResponseEvent.setResponse(policyResponse);
                        PresenterFactory.INSTANCE.publishEvent(getAllPoliciesResponseEvent);
                    } else {
                        GetAllPoliciesResponseEvent getAllPolicyResponseEvent = new GetAllPoliciesResponseEvent();
                        getAllPolicyResponseEvent.setResponse(null);
                        PresenterFactory.INSTANCE.publishEvent(getAllPolicyResponseEvent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    GetAllPoliciesResponseEvent getAllPolicyResponseEvent = new GetAllPoliciesResponseEvent();
                    getAllPolicyResponseEvent.setResponse(null);
                    PresenterFactory.INSTANCE.publishEvent(getAllPolicyResponseEvent);
                }
            }
        });
    }

    /**
     * Fetches the current and previous pay periods for the given key with the user token, not the
     * device token, and publishes the result tagged with the requesting view.
     */
    @Override
    public void getCurrentAndPreviousPayPeriod(final String baseUrl, final String key, final Class<? extends BaseView> fromFragment) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Retrofit retrofit =
                        new Retrofit.Builder().baseUrl(baseUrl + getPolicyUrl()).client(okHttpClient).addConverterFactory(JacksonConverterFactory.create()).build();
                EmpireWebServiceClient empireWebServiceClient = retrofit.create(EmpireWebServiceClient.class);
                try {
                    Call<GetCurrentAndPreviousPayPeriodResponse> call = empireWebServiceClient.GetCurrentAndPreviousPayPeriod(WebServicePresenter.getTokenType() + " " + WebServicePresenter.getToken(), key);
                    Log.d(TAG, "GetCurrentAndPreviousPayPeriodResponse : " + call.request().url());
                    Response<GetCurrentAndPreviousPayPeriodResponse>
                            response = call.execute();
                    GetCurrentAndPreviousPayPeriodResponse getCurrentAndPreviousPayPeriodResponse = null;
                    if (response != null) {
                        getCurrentAndPreviousPayPeriodResponse = response.body();

                        // A non-2xx reply logs its error text; otherwise the inner response is
                        // logged, which reads the body, and a missing body there throws into the
                        // catch and a null event.
                        if (response.errorBody() != null) {
                            Log.d(TAG, "GetCurrentAndPreviousPayPeriodResponse: error: " + response.errorBody().string());
                        } else {
                            Log.d(TAG, "GetCurrentAndPreviousPayPeriodResponse: " + response.body().getResponse());
                        }
                    }
                    GetCurrentAndPreviousPayPeriodResponseEvent getCurrentAndPreviousPayPeriodResponseEvent = new GetCurrentAndPreviousPayPeriodResponseEvent();
                    getCurrentAndPreviousPayPeriodResponseEvent.setFromFragment(fromFragment);
                    getCurrentAndPreviousPayPeriodResponseEvent.setResponse(getCurrentAndPreviousPayPeriodResponse);
                    PresenterFactory.INSTANCE.publishEvent(getCurrentAndPreviousPayPeriodResponseEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                    GetCurrentAndPreviousPayPeriodResponseEvent getCurrentAndPreviousPayPeriodResponseEvent = new GetCurrentAndPreviousPayPeriodResponseEvent();
                    getCurrentAndPreviousPayPeriodResponseEvent.setFromFragment(fromFragment);
                    getCurrentAndPreviousPayPeriodResponseEvent.setResponse(null);
                    PresenterFactory.INSTANCE.publishEvent(getCurrentAndPreviousPayPeriodResponseEvent);
                }
            }
        });
    }

    /**
     * Fetches one person's time card for the pay period starting at the given date with the user
     * token and publishes TimeCardForPersonResponseEvent, which echoes neither the person nor the
     * date.
     */
    @Override
    public void getTimeCardForPerson(final String baseUrl, final String personId, final String payPeriodStartDate) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Retrofit retrofit =
                        new Retrofit.Builder().baseUrl(baseUrl + getTimecardUrl()).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build();
                EmpireWebServiceClient empireWebServiceClient = retrofit.create(EmpireWebServiceClient.class);
                try {
                    String tokenType = WebServicePresenter.getTokenType();
                    String token = WebServicePresenter.getToken();
                    Call<TimeCardForPerson> call = empireWebServiceClient.getTimeCardForPerson(tokenType + " " + token, personId, payPeriodStartDate);
                    Log.d(TAG, "TimeCardForPerson : " + call.request().url());
                    Response<TimeCardForPerson>
                            response = call.execute();
                    TimeCardForPerson timeCardForPerson = null;
                    if (response != null) {
                        timeCardForPerson = response.body();

                        if (response.errorBody() != null) {
                            Log.d(TAG, "TimeCardForPerson: error: " + response.errorBody().string());
                        } else {
                            Log.d(TAG, "TimeCardForPerson: " + response.body().getResponse());
                        }
                    }
                    TimeCardForPersonResponseEvent timeCardForPersonResponseEvent = new TimeCardForPersonResponseEvent();
                    timeCardForPersonResponseEvent.setResponse(timeCardForPerson);
                    PresenterFactory.INSTANCE.publishEvent(timeCardForPersonResponseEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                    TimeCardForPersonResponseEvent timeCardForPersonResponseEvent = new TimeCardForPersonResponseEvent();
                    timeCardForPersonResponseEvent.setResponse(null);
                    PresenterFactory.INSTANCE.publishEvent(timeCardForPersonResponseEvent);
                }
            }
        });
    }

    /**
     * Posts the summary request with the user token and publishes
     * TimeCardSummaryForPersonResponseEvent, addressed to TimeCardView on both paths and tagged
     * with the pay period type the caller passed.
     */
    @Override
    public void getTimeCardSummaryForPerson(final String baseUrl, final TimeCardSummaryForPersonRequest timeCardSummaryForPersonRequest, final PayPeriod payPeriodType) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Retrofit retrofit =
                        new Retrofit.Builder().baseUrl(baseUrl + getTimecardUrl()).client(okHttpClient).addConverterFactory(JacksonConverterFactory.create()).build();
                EmpireWebServiceClient empireWebServiceClient = retrofit.create(EmpireWebServiceClient.class);
                try {
                    Call<TimeCardSummaryForPerson> call = empireWebServiceClient.getTimeCardSummaryForPerson(WebServicePresenter.getTokenType() + " " + WebServicePresenter.getToken(), timeCardSummaryForPersonRequest);
                    Log.d(TAG, "getTimeCardSummaryForPerson : " + call.request().url());
                    Response<TimeCardSummaryForPerson>
                            response = call.execute();
                    TimeCardSummaryForPerson timeCardSummaryForPerson = null;
                    if (response != null) {
                        timeCardSummaryForPerson = response.body();
                        if (response.errorBody() != null) {
                            Log.d(TAG, "getTimeCardSummaryForPerson: error: " + response.errorBody().string());
                        } else {
                            Log.d(TAG, "getTimeCardSummaryForPerson: " + response.body().getResponse());
                        }
                    }

                    TimeCardSummaryForPersonResponseEvent timeCardSummaryForPersonResponseEvent = new TimeCardSummaryForPersonResponseEvent();
                    timeCardSummaryForPersonResponseEvent.setForView(TimeCardView.class);
                    timeCardSummaryForPersonResponseEvent.setResponse(timeCardSummaryForPerson);
                    timeCardSummaryForPersonResponseEvent.setPayPeriodType(payPeriodType);
                    PresenterFactory.INSTANCE.publishEvent(timeCardSummaryForPersonResponseEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                    TimeCardSummaryForPersonResponseEvent timeCardSummaryForPersonResponseEvent = new TimeCardSummaryForPersonResponseEvent();
                    timeCardSummaryForPersonResponseEvent.setForView(TimeCardView.class);
                    timeCardSummaryForPersonResponseEvent.setPayPeriodType(payPeriodType);
                    timeCardSummaryForPersonResponseEvent.setResponse(null);
                    PresenterFactory.INSTANCE.publishEvent(timeCardSummaryForPersonResponseEvent);
                }
            }
        });
    }

    /**
     * Fetches a person's time card totals for a pay period with the device token, unlike the other
     * time card calls here, and publishes the result addressed to EmpireLandingView with the
     * person ID echoed.
     */
    @Override
    public void getTimeCardTotalsPerson(final String baseUrl, final String personId, final String payPeriodStartDate) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Retrofit retrofit =
                        new Retrofit.Builder().baseUrl(baseUrl + getTimecardUrl()).client(okHttpClient).addConverterFactory(JacksonConverterFactory.create()).build();
                EmpireWebServiceClient empireWebServiceClient = retrofit.create(EmpireWebServiceClient.class);
                try {
                    Call<TimeCardTotalForPerson> call = empireWebServiceClient.getTimeCardTotalsForPerson(WebServicePresenter.getmDeviceTokenType() + " " + WebServicePresenter.getmDeviceLoginToken(), personId, payPeriodStartDate);
                    Log.d(TAG, "getTimeCardTotalsForPerson : " + call.request().url());
                    Response<TimeCardTotalForPerson>
                            response = call.execute();
                    TimeCardTotalForPerson timeCardTotalForPerson = null;
                    if (response != null) {
                        timeCardTotalForPerson = response.body();
                        if (response.errorBody() != null) {
                            Log.d(TAG, "getTimeCardTotalsForPerson: error: " + response.errorBody().string());
                        } else {
                            Log.d(TAG, "getTimeCardTotalsForPerson: " + response.body().getResponse());
                        }
                    }
                    TimeCardTotalsForPersonResponseEvent timeCardTotalsForPersonResponseEvent = new TimeCardTotalsForPersonResponseEvent();
                    timeCardTotalsForPersonResponseEvent.setPersonId(personId);
                    timeCardTotalsForPersonResponseEvent.setForView(EmpireLandingView.class);
                    timeCardTotalsForPersonResponseEvent.setResponse(timeCardTotalForPerson);
                    PresenterFactory.INSTANCE.publishEvent(timeCardTotalsForPersonResponseEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                    TimeCardTotalsForPersonResponseEvent timeCardTotalsForPersonResponseEvent = new TimeCardTotalsForPersonResponseEvent();
                    timeCardTotalsForPersonResponseEvent.setPersonId(personId);
                    timeCardTotalsForPersonResponseEvent.setForView(EmpireLandingView.class);
                    timeCardTotalsForPersonResponseEvent.setResponse(null);
                    PresenterFactory.INSTANCE.publishEvent(timeCardTotalsForPersonResponseEvent);
                }
            }
        });
    }

    /**
     * Fetches a person's missing punches since the start of the current pay period with the user
     * token and publishes MissingPunchesForPersonResponseEvent with the person ID echoed on every
     * path.
     */
    @Override
    public void getMissingPunches(final String baseUrl, final String personId, final String startDateOfCurrentPayPeriod) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Retrofit retrofit =
                        new Retrofit.Builder().baseUrl(baseUrl + getTimecardUrl()).client(okHttpClient).addConverterFactory(JacksonConverterFactory.create()).build();
                EmpireWebServiceClient empireWebServiceClient = retrofit.create(EmpireWebServiceClient.class);
                try {
                    String tokenType = WebServicePresenter.getTokenType();
                    String token = WebServicePresenter.getToken();
                    Call<GetMissingPunchesResponse> call = empireWebServiceClient.getMissingPunches(tokenType + " " + token, personId, startDateOfCurrentPayPeriod);
                    Log.d(TAG, "GetMissingPunchesResponse : " + call.request().url());
                    Response<GetMissingPunchesResponse>
                            response = call.execute();
                    GetMissingPunchesResponse getMissingPunchesResponse = null;
                    if (response != null) {
                        getMissingPunchesResponse = response.body();
                        if (response.errorBody() != null) {
                            Log.d(TAG, "GetMissingPunchesResponse: error: " + response.errorBody().string());
                        } else {
                            Log.d(TAG, "GetMissingPunchesResponse: " + response.body().getResponse());
                        }
                    }

                    MissingPunchesForPersonResponseEvent missingPunchesForPersonResponseEvent = new MissingPunchesForPersonResponseEvent();
                    missingPunchesForPersonResponseEvent.setPersonId(personId);
                    missingPunchesForPersonResponseEvent.setResponse(getMissingPunchesResponse);
                    PresenterFactory.INSTANCE.publishEvent(missingPunchesForPersonResponseEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                    MissingPunchesForPersonResponseEvent missingPunchesForPersonResponseEvent = new MissingPunchesForPersonResponseEvent();
                    missingPunchesForPersonResponseEvent.setPersonId(personId);
                    missingPunchesForPersonResponseEvent.setResponse(null);
                    PresenterFactory.INSTANCE.publishEvent(missingPunchesForPersonResponseEvent);
                }
            }
        });
    }

    /**
     * Fetches the department lockout policy for a user ID from the policy path with the device
     * token and publishes GetPolicyLockoutByDeptResponseEvent holding the reply or null.
     */
    @Override
    public void getPolicyLockoutByDept(final String baseUrl, final Long userId) {
        Log.d(TAG, "getPolicyLockoutByDept enter: " + userId);
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Retrofit retrofit =
                        new Retrofit.Builder().baseUrl(baseUrl + getPolicyUrl()).client(okHttpClient).addConverterFactory(JacksonConverterFactory.create()).build();
                EmpireWebServiceClient empireWebServiceClient = retrofit.create(EmpireWebServiceClient.class);
                try {
                    Call<GetPolicyLockoutByDeptResponse> call = empireWebServiceClient.getPolicyLockoutByDept(WebServicePresenter.getmDeviceTokenType() + " " + WebServicePresenter.getmDeviceLoginToken(), userId);
                    Log.d(TAG, "getPolicyLockoutByDeptResponse : " + call.request().url());
                    Response<GetPolicyLockoutByDeptResponse>
                            response = call.execute();
                    GetPolicyLockoutByDeptResponse getPolicyLockoutByDeptResponse = null;
                    if (response != null) {
                        getPolicyLockoutByDeptResponse = response.body();
                        if (response.errorBody() != null) {
                            Log.d(TAG, "getPolicyLockoutByDeptResponse: error: " + response.errorBody().string());
                        } else {
                            Log.d(TAG, "getPolicyLockoutByDeptResponse: " + response.body().getResponse());
                        }
                    }

                    GetPolicyLockoutByDeptResponseEvent getPolicyLockoutByDeptResponseEvent = new GetPolicyLockoutByDeptResponseEvent();
                    getPolicyLockoutByDeptResponseEvent.setResponse(getPolicyLockoutByDeptResponse);
                    PresenterFactory.INSTANCE.publishEvent(getPolicyLockoutByDeptResponseEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                    GetPolicyLockoutByDeptResponseEvent getPolicyLockoutByDeptResponseEvent = new GetPolicyLockoutByDeptResponseEvent();
                    getPolicyLockoutByDeptResponseEvent.setResponse(null);
                    PresenterFactory.INSTANCE.publishEvent(getPolicyLockoutByDeptResponseEvent);
                }
            }
        });
    }

    /**
     * Reports to the sign-up path which persons' templates were purged on a device, sending site
     * name, device ID and the person ID array, authorized with the user token, and publishes
     * AddTemplateDevicePurgeResponseEvent.
     */
    @Override
    public void addTemplateDevicePurgeLog(final String baseUrl, final String siteName, final String deviceId, final String[] personsIdList) {
        Log.d(TAG, "addTemplateDevicePurgeLog deleteUsersFingerprintTemplates");
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Retrofit retrofit =
                        new Retrofit.Builder().baseUrl(baseUrl + getSignUpUrl()).client(okHttpClient).addConverterFactory(JacksonConverterFactory.create()).build();
                EmpireWebServiceClient empireWebServiceClient = retrofit.create(EmpireWebServiceClient.class);
                try {
                    AddTemplateDevicePurgeLogBody addTemplateDevicePurgeLogBody = new AddTemplateDevicePurgeLogBody();
                    addTemplateDevicePurgeLogBody.setSiteName(siteName);
                    addTemplateDevicePurgeLogBody.setDeviceId(deviceId);
                    addTemplateDevicePurgeLogBody.setPersonIds(personsIdList);
                    // The validation key comes from BaseImpl's getValidationKey(); it is the only
                    // request in this class that carries such a key.
                    addTemplateDevicePurgeLogBody.setValidationKey(getValidationKey());
                    Call<com.lanletro.empire.webservices.models.Response> call = empireWebServiceClient.addTemplateDevicePurgeLog(WebServicePresenter.getTokenType() + " " + WebServicePresenter.getToken(), addTemplateDevicePurgeLogBody);
                    Response<com.lanletro.empire.webservices.models.Response> response = call.execute();
                    com.lanletro.empire.webservices.models.Response addRes = null;
                    if (response != null) {
                        addRes = response.body();
                        if (response.errorBody() != null) {
                            Log.d(TAG, "AddTemplateDevicePurgeLogResponse: error: " + response.errorBody().string());
                        } else {
                            Log.d(TAG, "AddTemplateDevicePurgeLogResponse: " + response.body());
                        }
                    }
                    AddTemplateDevicePurgeResponseEvent addTemplateDevicePurgeResponseEvent = new AddTemplateDevicePurgeResponseEvent();
                    addTemplateDevicePurgeResponseEvent.setResponse(addRes);
                    PresenterFactory.INSTANCE.publishEvent(addTemplateDevicePurgeResponseEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                    AddTemplateDevicePurgeResponseEvent addTemplateDevicePurgeResponseEvent = new AddTemplateDevicePurgeResponseEvent();
                    addTemplateDevicePurgeResponseEvent.setResponse(null);
                    PresenterFactory.INSTANCE.publishEvent(addTemplateDevicePurgeResponseEvent);
                }
            }
        });

    }

    /**
     * Sends the admin device password to the device path with the device token and publishes
     * AddAdminPasswordResponseEvent with the reply's inner response and the PIN taken from the
     * request.
     */
    @Override
    public void addAdminPassword(final String baseUrl, final AddAdminPasswordRequest addAdminPasswordRequest) {
        Log.d(TAG, "addPasswordResponse request");

        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Retrofit retrofit =
                        new Retrofit.Builder().baseUrl(baseUrl + getDeviceUrl()).client(okHttpClient).addConverterFactory(JacksonConverterFactory.create()).build();
                EmpireWebServiceClient empireWebServiceClient = retrofit.create(EmpireWebServiceClient.class);
                try {
                    Call<AddPasswordResponse> call = empireWebServiceClient.addAdminDevicePassword(WebServicePresenter.getmDeviceTokenType() + " " + WebServicePresenter.getmDeviceLoginToken(), addAdminPasswordRequest);
                    Response<AddPasswordResponse> response = call.execute();
                    AddPasswordResponse addPasswordResponse = null;
                    if (response != null) {
                        addPasswordResponse = response.body();
                        if (response.errorBody() != null) {
                            Log.d(TAG, "addPasswordResponse: error: " + response.errorBody().string());
                        } else {
                            Log.d(TAG, "addPasswordResponse: " + response.body());
                        }
                        // Only the inner getResponse() value goes on the event, not the whole
                        // AddPasswordResponse; each failure branch publishes null with the same
                        // PIN.
                        if (addPasswordResponse != null) {
                            AddAdminPasswordResponseEvent addAdminPasswordResponseEvent = new AddAdminPasswordResponseEvent();
                            addAdminPasswordResponseEvent.setPin(addAdminPasswordRequest.getAdminPassword());
                            addAdminPasswordResponseEvent.setResponse(addPasswordResponse.getResponse());
                            PresenterFactory.INSTANCE.publishEvent(addAdminPasswordResponseEvent);
                        } else {
                            AddAdminPasswordResponseEvent addAdminPasswordResponseEvent = new AddAdminPasswordResponseEvent();
                            addAdminPasswordResponseEvent.setResponse(null);
                            addAdminPasswordResponseEvent.setPin(addAdminPasswordRequest.getAdminPassword());
                            PresenterFactory.INSTANCE.publishEvent(addAdminPasswordResponseEvent);
                        }
                    } else {
                        AddAdminPasswordResponseEvent addAdminPasswordResponseEvent = new AddAdminPasswordResponseEvent();
                        addAdminPasswordResponseEvent.setResponse(null);
                        addAdminPasswordResponseEvent.setPin(addAdminPasswordRequest.getAdminPassword());
                        PresenterFactory.INSTANCE.publishEvent(addAdminPasswordResponseEvent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AddAdminPasswordResponseEvent addAdminPasswordResponseEvent = new AddAdminPasswordResponseEvent();
                    addAdminPasswordResponseEvent.setResponse(null);
                    addAdminPasswordResponseEvent.setPin(addAdminPasswordRequest.getAdminPassword());
                    PresenterFactory.INSTANCE.publishEvent(addAdminPasswordResponseEvent);
                }
            }
        });


    }

    /**
     * Same flow as addAdminPassword for the super-admin password: the event carries the request's
     * super-admin password as PIN and the reply's inner response or null.
     */
    @Override
    public void addSuperAdminPassword(final String baseUrl, final AddSuperAdminPasswordRequest addSuperAdminPasswordRequest) {
        Log.d(TAG, "addSuperAdminPassword");
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Retrofit retrofit =
                        new Retrofit.Builder().baseUrl(baseUrl + getDeviceUrl()).client(okHttpClient).addConverterFactory(JacksonConverterFactory.create()).build();
                EmpireWebServiceClient empireWebServiceClient = retrofit.create(EmpireWebServiceClient.class);
                try {

                    Call<AddPasswordResponse> call = empireWebServiceClient.addSuperAdminDevicePassword(WebServicePresenter.getmDeviceTokenType() + " " + WebServicePresenter.getmDeviceLoginToken(), addSuperAdminPasswordRequest);
                    Response<AddPasswordResponse> response = call.execute();
                    AddPasswordResponse addPasswordResponse = null;
                    if (response != null) {
                        addPasswordResponse = response.body();
                        if (response.errorBody() != null) {
                            Log.d(TAG, "addPasswordResponse: error: " + response.errorBody().string());
                        } else {
                            Log.d(TAG, "addPasswordResponse: " + response.body());
                        }
                        if (addPasswordResponse != null) {
                            AddSuperAdminPasswordResponseEvent addSuperAdminPasswordResponseEvent = new AddSuperAdminPasswordResponseEvent();
                            addSuperAdminPasswordResponseEvent.setResponse(addPasswordResponse.getResponse());
                            addSuperAdminPasswordResponseEvent.setPin(addSuperAdminPasswordRequest.getSuperAdminPassword());
                            PresenterFactory.INSTANCE.publishEvent(addSuperAdminPasswordResponseEvent);
                        } else {
                            AddSuperAdminPasswordResponseEvent addSuperAdminPasswordResponseEvent = new AddSuperAdminPasswordResponseEvent();
                            addSuperAdminPasswordResponseEvent.setResponse(null);
                            addSuperAdminPasswordResponseEvent.setPin(addSuperAdminPasswordRequest.getSuperAdminPassword());
                            PresenterFactory.INSTANCE.publishEvent(addSuperAdminPasswordResponseEvent);
                        }
                    } else {
                        AddSuperAdminPasswordResponseEvent addSuperAdminPasswordResponseEvent = new AddSuperAdminPasswordResponseEvent();
                        addSuperAdminPasswordResponseEvent.setResponse(null);
                        addSuperAdminPasswordResponseEvent.setPin(addSuperAdminPasswordRequest.getSuperAdminPassword());
                        PresenterFactory.INSTANCE.publishEvent(addSuperAdminPasswordResponseEvent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AddSuperAdminPasswordResponseEvent addSuperAdminPasswordResponseEvent = new AddSuperAdminPasswordResponseEvent();
                    addSuperAdminPasswordResponseEvent.setResponse(null);
                    addSuperAdminPasswordResponseEvent.setPin(addSuperAdminPasswordRequest.getSuperAdminPassword());
                    PresenterFactory.INSTANCE.publishEvent(addSuperAdminPasswordResponseEvent);
                }
            }
        });

    }

    /**
     * Fetches device families with the device token and publishes GetDeviceFamilesResponseEvent;
     * both inner branches publish the parsed body as it stands, null or not.
     */
    @Override
    public void getDeviceFamilies(final String baseUrl) {
        Log.d(TAG, "getDeviceFamilies ");
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Retrofit retrofit =
                        new Retrofit.Builder().baseUrl(baseUrl + getDeviceUrl()).client(okHttpClient).addConverterFactory(JacksonConverterFactory.create()).build();
                EmpireWebServiceClient empireWebServiceClient = retrofit.create(EmpireWebServiceClient.class);
                try {
                    Call<GetDeviceFamiliesResponse> call =
                            empireWebServiceClient.getDeviceFamilies(WebServicePresenter.getmDeviceTokenType() + " " + WebServicePresenter.getmDeviceLoginToken());
                    Response<GetDeviceFamiliesResponse> response = call.execute();
                    GetDeviceFamiliesResponse deviceFamiliesResponse = null;
                    if (response != null) {
                        deviceFamiliesResponse = response.body();
                        if (response.errorBody() != null) {
                            Log.d(TAG, "getDeviceFamiliesResponse: error: " + response.errorBody().string());
                        } else {
                            Log.d(TAG, "getDeviceFamiliesResponse: " + response.body());
                        }
                        if (deviceFamiliesResponse != null) {
                            GetDeviceFamilesResponseEvent getDeviceFamilesResponseEvent = new GetDeviceFamilesResponseEvent();
                            getDeviceFamilesResponseEvent.setResponse(deviceFamiliesResponse);
                            PresenterFactory.INSTANCE.publishEvent(getDeviceFamilesResponseEvent);
                        } else {
                            GetDeviceFamilesResponseEvent getDeviceFamilesResponseEvent = new GetDeviceFamilesResponseEvent();
                            getDeviceFamilesResponseEvent.setResponse(deviceFamiliesResponse);
                            PresenterFactory.INSTANCE.publishEvent(getDeviceFamilesResponseEvent);
                        }
                    } else {
                        GetDeviceFamilesResponseEvent getDeviceFamilesResponseEvent = new GetDeviceFamilesResponseEvent();
                        getDeviceFamilesResponseEvent.setResponse(null);
                        PresenterFactory.INSTANCE.publishEvent(getDeviceFamilesResponseEvent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    GetDeviceFamilesResponseEvent getDeviceFamilesResponseEvent = new GetDeviceFamilesResponseEvent();
                    getDeviceFamilesResponseEvent.setResponse(null);
                    PresenterFactory.INSTANCE.publishEvent(getDeviceFamilesResponseEvent);
                }
            }
        });
    }

    /**
     * Fetches all roles from the role path with the device token and publishes
     * GetAllRolesResponseEvent. It starts no executor of its own and runs on its caller's thread,
     * which in this class is the getPossibleDepartments worker.
     */
    private void getAllRoles(String baseUrl) {
        Retrofit retrofit =
                new Retrofit.Builder().baseUrl(baseUrl + getRoleUrl()).client(okHttpClient).addConverterFactory(JacksonConverterFactory.create()).build();

        EmpireWebServiceClient empireWebServiceClient = retrofit.create(EmpireWebServiceClient.class);
        try {
            Call<Role[]> call =
                    empireWebServiceClient.getAllRoles(WebServicePresenter.getmDeviceTokenType() + " " + WebServicePresenter.getmDeviceLoginToken());
            Log.d(TAG, "getAllRoles: " + call.request().url());
            Response<Role[]> response = call.execute();
            if (response != null) {
                if (response.errorBody() != null) {
                    Log.d(TAG, "getAllRoles: error: " + response.errorBody().string());
                }
                Role[] roles = response.body();
                GetAllRolesResponseEvent getAllRolesResponseEvent = new GetAllRolesResponseEvent();
                getAllRolesResponseEvent.setResponse(roles);
                PresenterFactory.INSTANCE.publishEvent(getAllRolesResponseEvent);

            }else{
                GetAllRolesResponseEvent getAllRolesResponseEvent = new GetAllRolesResponseEvent();
                getAllRolesResponseEvent.setResponse(null);
                PresenterFactory.INSTANCE.publishEvent(getAllRolesResponseEvent);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            GetAllRolesResponseEvent getAllRolesResponseEvent = new GetAllRolesResponseEvent();
            getAllRolesResponseEvent.setResponse(null);
            PresenterFactory.INSTANCE.publishEvent(getAllRolesResponseEvent);
        }
    }

    /**
     * Fetches price plans through the Gson converter with no authorization header and publishes
     * PricePlanResponseEvent; an I/O failure publishes an empty list rather than null.
     */
    @Override
    public void getPricing(final String baseUrl) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {

                Retrofit retrofit =
                        new Retrofit.Builder().baseUrl(baseUrl + getSignUpUrl()).addConverterFactory(GsonConverterFactory.create()).client(okHttpClient).build();
                EmpireWebServiceClient empireWebServiceClient = retrofit.create(EmpireWebServiceClient.class);
                Call<List<PayPlan>> pricingPlans = empireWebServiceClient.getPriceingPlans();
                try {
                    Response<List<PayPlan>> response = pricingPlans.execute();
                    List<PayPlan> payPlanList = response.body();
                    PricePlanResponseEvent pricePlanResponseEvent = new PricePlanResponseEvent();
                    pricePlanResponseEvent.setPricePlanList(payPlanList);
                    PresenterFactory.INSTANCE.publishEvent(pricePlanResponseEvent);
                } catch (IOException e) {
                    e.printStackTrace();
                    ArrayList<PayPlan> payPlanList = new ArrayList<>();
                    PricePlanResponseEvent pricePlanResponseEvent = new PricePlanResponseEvent();
                    pricePlanResponseEvent.setPricePlanList(payPlanList);
                    PresenterFactory.INSTANCE.publishEvent(pricePlanResponseEvent);
                }
            }
        });
    }

    /**
     * Fetches the country list through Gson with no authorization header and publishes
     * GetCountriesResponseEvent; an I/O failure gives an empty list and a bodiless reply gives
     * null.
     */
    @Override
    public void getCountries(final String baseUrl) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Retrofit retrofits =
                        new Retrofit.Builder().baseUrl(baseUrl + getSignUpUrl()).addConverterFactory(GsonConverterFactory.create()).client(okHttpClient).build();
                EmpireWebServiceClient empireWebServiceClients = retrofits.create(EmpireWebServiceClient.class);
                Call<List<Countries>> countries = empireWebServiceClients.getCountries();
                try {
                    Response<List<Countries>> response = countries.execute();
                    List<Countries> countriesList = response.body();
                    GetCountriesResponseEvent getCountriesResponseEvent = new GetCountriesResponseEvent();
                    getCountriesResponseEvent.setCountryList(countriesList);
                    PresenterFactory.INSTANCE.publishEvent(getCountriesResponseEvent);
                } catch (IOException e) {
                    e.printStackTrace();
                    ArrayList<Countries> countriesList = new ArrayList<>();
                    GetCountriesResponseEvent getCountriesResponseEvent = new GetCountriesResponseEvent();
                    getCountriesResponseEvent.setCountryList(countriesList);
                    PresenterFactory.INSTANCE.publishEvent(getCountriesResponseEvent);
                }
            }
        });
    }

    /**
     * Fetches the states of one country or region through Gson and publishes
     * GetStatesResponseEvent, with an empty list on I/O failure.
     */
    @Override
    public void getStatesByCountryCode(final String baseUrl, final String countryRegion) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {

                EmpireWebServiceClient empireWebServiceClients =
                        new Retrofit.Builder().baseUrl(baseUrl + getSignUpUrl()).addConverterFactory(GsonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
                try {
                    CountryCode countryCode = new CountryCode();
                    countryCode.setRequestedCountryRegion(countryRegion);
                    Call<List<States>> statesCall = empireWebServiceClients.getStateByCountryCode(countryRegion);
                    Response<List<States>> response = statesCall.execute();
                    List<States> states = response.body();
                    GetStatesResponseEvent getStateResponseEvent = new GetStatesResponseEvent();
                    getStateResponseEvent.setStates(states);
                    PresenterFactory.INSTANCE.publishEvent(getStateResponseEvent);
                } catch (IOException e) {
                    e.printStackTrace();
                    ArrayList<States> states = new ArrayList<>();
                    GetStatesResponseEvent getStateResponseEvent = new GetStatesResponseEvent();
                    getStateResponseEvent.setStates(states);
                    PresenterFactory.INSTANCE.publishEvent(getStateResponseEvent);
                }
            }
        });
    }

    /**
     * Fetches the payment account types for sign-up through Gson with no authorization header,
     * publishing an empty list on I/O failure.
     */
    @Override
    public void getEftPaymentAccountTypes(final String baseUrl) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Retrofit retrofits =
                        new Retrofit.Builder().baseUrl(baseUrl + getSignUpUrl()).addConverterFactory(GsonConverterFactory.create()).client(okHttpClient).build();
                EmpireWebServiceClient empireWebServiceClients = retrofits.create(EmpireWebServiceClient.class);
                Call<List<AccountTypes>> accountTypesCall = empireWebServiceClients.getEftPaymentAccountTypes();
                try {
                    Response<List<AccountTypes>> response = accountTypesCall.execute();
                    List<AccountTypes> accountTypes = response.body();
                    GetPaymentAccountTypesResponseEvent getPaymentAccountTypesResponseEvent = new GetPaymentAccountTypesResponseEvent();
                    getPaymentAccountTypesResponseEvent.setAccountTypeList(accountTypes);
                    PresenterFactory.INSTANCE.publishEvent(getPaymentAccountTypesResponseEvent);
                } catch (IOException e) {
                    e.printStackTrace();
                    ArrayList<AccountTypes> accountTypes = new ArrayList<>();
                    GetPaymentAccountTypesResponseEvent getPaymentAccountTypesResponseEvent = new GetPaymentAccountTypesResponseEvent();
                    getPaymentAccountTypesResponseEvent.setAccountTypeList(accountTypes);
                    PresenterFactory.INSTANCE.publishEvent(getPaymentAccountTypesResponseEvent);
                }
            }
        });
    }

    /**
     * Asks the sign-up path to validate values of a given type, sending the type with the paths
     * and values arrays as given, and publishes ValidateItemResponseEvent with the reply or null.
     */
    @Override
    public void validateItem(final String baseUrl, final String type, final String[] paths, final String[] values) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {

                EmpireWebServiceClient empireWebServiceClients =
                        new Retrofit.Builder().baseUrl(baseUrl + getSignUpUrl()).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
                try {
                    ValidateItem validateItem = new ValidateItem();
                    validateItem.setValues(values);
                    validateItem.setPaths(paths);
                    validateItem.setType(type);
                    Call<ValidateItemResponse> call = empireWebServiceClients.validateItem(validateItem);
                    Log.d(TAG, "ValidateItem: " + call.request().url());
                    Response<ValidateItemResponse> response = call.execute();
                    ValidateItemResponse validateItemResponse = response.body();
                    if (response.body() != null) {
                        Log.d(TAG, "ValidateItem Response: " + response.body().isSuccess());
                    }
                    ValidateItemResponseEvent validateItemResponseEvent = new ValidateItemResponseEvent();
                    validateItemResponseEvent.setResponse(validateItemResponse);
                    PresenterFactory.INSTANCE.publishEvent(validateItemResponseEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ValidateItemResponseEvent validateItemResponseEvent = new ValidateItemResponseEvent();
                    validateItemResponseEvent.setResponse(null);
                    PresenterFactory.INSTANCE.publishEvent(validateItemResponseEvent);
                }
            }
        });
    }

    /**
     * Posts a new account registration with no authorization header and publishes
     * NewAccountRegisterResponseEvent with the reply or null.
     */
    @Override
    public void createNewAccount(final String baseUrl, final NewAccountRegister newAccountRegister) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {

                EmpireWebServiceClient empireWebServiceClients =
                        new Retrofit.Builder().baseUrl(baseUrl + getSignUpUrl()).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
                try {
                    Call<NewAccountRegisterResponse> call = empireWebServiceClients.createNewAccount(newAccountRegister);
                    Log.d(TAG, "NewAccountRegister: " + call.request().url());
                    Response<NewAccountRegisterResponse> response = call.execute();
                    NewAccountRegisterResponse registerResponse = response.body();
                    if (registerResponse != null) {
                        Log.d(TAG, "ValidateItem Response: " + response.body().isSuccess());
                    }
                    NewAccountRegisterResponseEvent newAccountRegisterResponseEvent = new NewAccountRegisterResponseEvent();
                    newAccountRegisterResponseEvent.setResponse(registerResponse);
                    PresenterFactory.INSTANCE.publishEvent(newAccountRegisterResponseEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                    NewAccountRegisterResponseEvent newAccountRegisterResponseEvent = new NewAccountRegisterResponseEvent();
                    newAccountRegisterResponseEvent.setResponse(null);
                    PresenterFactory.INSTANCE.publishEvent(newAccountRegisterResponseEvent);
                }
            }
        });
    }

    /**
     * Attaches this device to an existing account: the siteName argument is sent as the account
     * ID, with the device tag, name and time zone, and the ValidateDealerID reply or null is
     * published as AddExisitngDeviceResponseEvent.
     */
    @Override
    public void assignToExistingAccount(final String baseUrl, final String siteName, final String deviceTag, final String deviceName,final String deviceTimezone) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {

                EmpireWebServiceClient empireWebServiceClients =
                        new Retrofit.Builder().baseUrl(baseUrl + getSignUpUrl()).addConverterFactory(JacksonConverterFactory.create()).client(okHttpClient).build().create(EmpireWebServiceClient.class);
                ExistingDeviceIdRequest existingDeviceIdRequest = new ExistingDeviceIdRequest();
                existingDeviceIdRequest.setDeviceName(deviceName);
                existingDeviceIdRequest.setAccountID(siteName);
                existingDeviceIdRequest.setDeviceTag(deviceTag);
                existingDeviceIdRequest.setDeviceTimeZone(deviceTimezone);
                try {
                    Call<ValidateDealerID> addExistingAccount = empireWebServiceClients.addExistingAccount(existingDeviceIdRequest);
                    Response<ValidateDealerID> execute = addExistingAccount.execute();
                    AddExisitngDeviceResponseEvent addExisitngDeviceResponseEvent = new AddExisitngDeviceResponseEvent();
                    addExisitngDeviceResponseEvent.setResponse(execute.body());
                    PresenterFactory.INSTANCE.publishEvent(addExisitngDeviceResponseEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                    AddExisitngDeviceResponseEvent addExisitngDeviceResponseEvent = new AddExisitngDeviceResponseEvent();
                    addExisitngDeviceResponseEvent.setResponse(null);
                    PresenterFactory.INSTANCE.publishEvent(addExisitngDeviceResponseEvent);
                }
            }
        });
    }


    /**
     * Uses Retrofit to call the update API.
     * Update API passes a version name.
     * Version name is created from the data stored in the Manifest
     * Also the productType is determined, and additional info added to version name (zk)
     */
    @Override
    public void getVersionUpdateString(final String baseUrl, final Class<? extends BaseView> fromView, final int commandId, final DeviceCommand instruction)  {
        // The update request goes to a fixed host rather than to baseUrl, through the Gson
        // converter, and the parameter passed to fetchUpdate is built from manifest metadata and
        // the device's product type.
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {

                Retrofit retrofit =
                        new Retrofit.Builder().baseUrl("http://utilities.example:56777/")
                                .addConverterFactory(GsonConverterFactory.create()).client(okHttpClient).build();


                // Stays empty if the package lookup throws NameNotFoundException; the request is
                // then still sent with an empty parameter as long as device info exists.
                String upgradeParameter = "";
                try {
                    // Metadata is read from this app's own package with
                    // PackageManager.GET_META_DATA; the varient entry is the base of the update
                    // parameter.
                    PackageManager pm = AppContext.getApplication().getPackageManager();
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(AppContext.getApplication().getPackageName(), PackageManager.GET_META_DATA);
                    String varient = (String) applicationInfo.metaData.get("varient");
                    // Only an isZk entry that is present and true adds the zk prefix, so the
                    // variant qa becomes zkqa.
                    if(applicationInfo.metaData.containsKey("isZk") && (Boolean)applicationInfo.metaData.get("isZk")){
                        //zk builds prefix the variant
                        varient = "zk"+varient;
                    }
                    // The presence of the isLink key picks this branch; device info is then needed
                    // to read the product type, and without it the method returns without
                    // publishing anything.
                    if(applicationInfo.metaData.containsKey("isLink")){
                        Boolean isLink = (Boolean)applicationInfo.metaData.get("isLink");
                        if(DeviceDaoController.getInstance().getDeviceInfo()==null){
                            //don't continue if device info isn't present
                            return;
                        }
                        // A cloud-punch product appends the variant, zk prefix included, to a
                        // cloud-punch prefix; any other product keeps only the qa distinction, so
                        // qa becomes linkqa and every other variant, zkqa included, becomes plain
                        // link.
                        if (DeviceDaoController.getInstance().getDeviceInfo().getProductType().equalsIgnoreCase(Constants.PRODUCT_TYPE.CLOUD_PUNCH.name())) {
                            upgradeParameter = "uAttend-cloudpunch" + varient;
                        }else {
                            if (varient.equalsIgnoreCase("qa")) {
                                varient = "link" + varient;
                            } else {
                                varient = "link";
                            }
                            // Example: a non-cloud device built with variant qa and an isLink
                            // entry sends the fixed prefix followed by linkqa, while the same
                            // build without the isLink key sends the fixed prefix followed by qa.
                            upgradeParameter = "uAttend-Empire-" + varient;
                        }
                    }else {
                        //if the meta-data does not specify link make the parameter for the empire upgrade api
                        upgradeParameter = "uAttend-Empire-" + varient;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }



                Log.d(TAG, "Upgrade :" + upgradeParameter);

                EmpireWebServiceClient empireWebServiceClients = retrofit.create(EmpireWebServiceClient.class);

                //if DeviceInfo is null exit
                if(DeviceDaoController.getInstance().getDeviceInfo()==null){
                    // Without device info the method ends here, before any request, so callers
                    // receive no event at all in that case.
                    return;
                }

                final Call<DeviceUpdateResponse> call = empireWebServiceClients.fetchUpdate(upgradeParameter);
                try {
                    Response<DeviceUpdateResponse> response = call.execute();
                    DeviceUpdateResponse deviceUpdateResponse = response.body();
                    if (deviceUpdateResponse != null) {
                        // Requests from NullView, matched by class name, come from device
                        // management and are answered with UpdateFirmwareResponseEvent carrying
                        // the command ID and instruction; every other view gets
                        // WebServiceVersionResponse. Version, MD5, URL and build number are copied
                        // the same way in both.
                        if (fromView.getName().equals(NullView.class.getName())) {
                            Log.d(TAG, "Request is from Device Management");
                            UpdateFirmwareResponseEvent updateFirmwareResponseEvent = new UpdateFirmwareResponseEvent();
                            updateFirmwareResponseEvent.setVersion(deviceUpdateResponse.getVersion());
                            updateFirmwareResponseEvent.setMD5(deviceUpdateResponse.getMd5());
                            updateFirmwareResponseEvent.setURL(deviceUpdateResponse.getUrl());
                            updateFirmwareResponseEvent.setVersionCode(deviceUpdateResponse.getBuildNumber());
                            updateFirmwareResponseEvent.setCommandId(commandId);
                            updateFirmwareResponseEvent.setSuccess(true);
                            updateFirmwareResponseEvent.setInstruction(instruction);
                            PresenterFactory.INSTANCE.publishEvent(updateFirmwareResponseEvent);
                        } else {
                            WebServiceVersionResponse webVerionResponse = new WebServiceVersionResponse();
                            webVerionResponse.setFromView(fromView);
                            webVerionResponse.setVersion(deviceUpdateResponse.getVersion());
                            webVerionResponse.setMD5(deviceUpdateResponse.getMd5());
                            webVerionResponse.setURL(deviceUpdateResponse.getUrl());
                            webVerionResponse.setVersionCode(deviceUpdateResponse.getBuildNumber());
                            webVerionResponse.setSuccess(true);
                            PresenterFactory.INSTANCE.publishEvent(webVerionResponse);
                        }

                    } else {
                        // A missing body and an I/O failure are both reported as
                        // WebServiceVersionResponse with success false, including for NullView
                        // requests, so a failed device-management request surfaces as that event
                        // rather than as UpdateFirmwareResponseEvent.
                        WebServiceVersionResponse webVerionResponse = new WebServiceVersionResponse();
                        webVerionResponse.setFromView(fromView);
                        webVerionResponse.setSuccess(false);
                        PresenterFactory.INSTANCE.publishEvent(webVerionResponse);

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    WebServiceVersionResponse webVerionResponse = new WebServiceVersionResponse();
                    webVerionResponse.setFromView(fromView);
                    webVerionResponse.setSuccess(false);
                    PresenterFactory.INSTANCE.publishEvent(webVerionResponse);

                }

            }
        });

    }

    /**
     * Fetches the current time from an NTP server, rotating through the configured servers.
     * Returns 0 if no server could be reached.
     */

    public static long getCurrentNetworkTime() {
        // Runs on the calling thread and can block for the 5-second socket timeout plus name
        // lookup on each attempt, with at most four attempts per call.
        try {
            Log.d(TAG, "getCurrentNetworkTime");

            NTPUDPClient timeClient = new NTPUDPClient();
            timeClient.open();
            // The timeout is set after open(), so a server that never answers makes getTime throw
            // after 5 seconds and the retry logic in the catch takes over.
            timeClient.setSoTimeout(5000);
            InetAddress inetAddress = null;

            // The count modulo 4 picks the constant: 1 for A, 2 for B, 3 for C and 0 for D; with
            // the count at 6 the B constant is used.
            if (timeServerCount % 4 == 1) {
                inetAddress = InetAddress.getByName(TIME_SERVERA);
            } else if (timeServerCount % 4 == 2) {
                inetAddress = InetAddress.getByName(TIME_SERVERB);
            } else if (timeServerCount % 4 == 3) {
                inetAddress = InetAddress.getByName(TIME_SERVERC);
            } else if (timeServerCount % 4 == 0) {
                inetAddress = InetAddress.getByName(TIME_SERVERD);
            }

            // The transmit timestamp of the server's reply, converted to milliseconds since the
            // epoch, is returned as it is, without offset or delay correction.
            TimeInfo timeInfo = timeClient.getTime(inetAddress);
            //get the time from the timeserver
            long returnTime = timeInfo.getMessage().getTransmitTimeStamp().getTime();

            if (returnTime != 0) {
                Date time = new Date(returnTime);
                Log.d(TAG, "time: " + time);
            }
            Log.d(TAG, "returntime: " + returnTime);
            // The count advances only after a successful read, so the next call asks the following
            // constant.
            timeServerCount++;
            return returnTime;

        } catch (Exception e) {
            e.printStackTrace();
            // A failure retries with the next constant until the count reaches a multiple of 4,
            // then returns 0. Example: starting at 1, attempts run at 1, 2, 3 and 4 and the call
            // returns 0 with the count left at 4; a later call starts at 4, and one more failure
            // there returns 0 without advancing it.
            if (timeServerCount % 4 != 0) {
                timeServerCount++;
                return getCurrentNetworkTime();
            }
            return 0;
        }
    }


}

package com.lanletro.empire.webservices;

import com.lanletro.empire.model.PolicyResponse;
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
import com.lanletro.empire.webservices.models.AccountTypes;
import com.lanletro.empire.webservices.models.AddNewCredentialBody;
import com.lanletro.empire.webservices.models.AddNewCredentialResponse;
import com.lanletro.empire.webservices.models.AddPasswordResponse;
import com.lanletro.empire.webservices.models.AddTimeClock;
import com.lanletro.empire.webservices.models.AddTimeClockBody;
import com.lanletro.empire.webservices.models.BreakList;
import com.lanletro.empire.webservices.models.Countries;
import com.lanletro.empire.webservices.models.DeleteCredentialBody;
import com.lanletro.empire.webservices.models.Departments;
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
import com.lanletro.empire.webservices.models.LoginResponse;
import com.lanletro.empire.webservices.models.NewAccountRegister;
import com.lanletro.empire.webservices.models.ProfileImageResponse;
import com.lanletro.empire.webservices.models.PunchRequest;
import com.lanletro.empire.webservices.models.PunchResponse;
import com.lanletro.empire.webservices.models.Response;
import com.lanletro.empire.webservices.models.ResponsibleDepartments;
import com.lanletro.empire.webservices.models.Role;
import com.lanletro.empire.webservices.models.TimeCardSummaryForPerson;
import com.lanletro.empire.webservices.models.TimeCardTotalForPerson;
import com.lanletro.empire.webservices.models.TimeZoneItem;
import com.lanletro.empire.webservices.models.UpdateCredentialBody;
import com.lanletro.empire.webservices.models.ValidateDealerID;
import com.lanletro.empire.webservices.models.ValidateItem;
import com.lanletro.empire.webservices.models.ValidateItemResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * HTTP calls of the time clock web service. Paths are relative to the base URL of each service
 * family (sign-up, people, login, location, device, policy, punch, time card, role, update).
 * A token argument is sent as the Authorization header ("Bearer ...").
 */
public interface EmpireWebServiceClient {

    String AUTH = "Authorization";

    // sign-up
    @GET("api/devicemodels")
    Call<GetDeviceModelsResponse[]> getAllDeviceModels();

    @POST("api/devicetag")
    Call<AddTimeClock> addDeviceTag(@Body AddTimeClockBody body);

    @POST("api/connectivity")
    Call<CheckConnectivityResponse> checkConnectivity(@Body CheckConnectivityRequest request);

    @GET("api/timezones")
    Call<List<TimeZoneItem>> getTimeZones();

    @GET("api/pricingplans")
    Call<List<PayPlan>> getPriceingPlans();

    @GET("api/countries")
    Call<List<Countries>> getCountries();

    @GET("api/states")
    Call<List<States>> getStateByCountryCode(@Query("countryRegion") String countryRegion);

    @GET("api/paymentaccounttypes")
    Call<List<AccountTypes>> getEftPaymentAccountTypes();

    @POST("api/validateitem")
    Call<ValidateItemResponse> validateItem(@Body ValidateItem validateItem);

    @POST("api/account")
    Call<NewAccountRegisterResponse> createNewAccount(@Body NewAccountRegister newAccountRegister);

    @POST("api/existingaccount")
    Call<ValidateDealerID> addExistingAccount(@Body ExistingDeviceIdRequest request);

    @POST("api/templatedevicepurgelog")
    Call<Response> addTemplateDevicePurgeLog(@Header(AUTH) String token, @Body AddTemplateDevicePurgeLogBody body);

    // login
    @FormUrlEncoded
    @POST("token")
    Call<LoginResponse> loginBySiteNameIdAndTag(@Field("sitename") String sitename, @Field("grant_type") String grantType,
                                                @Field("deviceID") String deviceID, @Field("deviceTag") String deviceTag);

    @FormUrlEncoded
    @POST("token")
    Call<LoginResponse> loginByCredential(@Field("sitename") String sitename, @Field("grant_type") String grantType,
                                          @Field("deviceID") String deviceID, @Field("deviceTag") String deviceTag,
                                          @Field("credential") String credential);

    @FormUrlEncoded
    @POST("token")
    Call<LoginResponse> loginByUserName(@Field("sitename") String sitename, @Field("grant_type") String grantType,
                                        @Field("username") String username, @Field("password") String password);

    // people
    @POST("api/person")
    Call<GetPersonResponse> getPerson(@Header(AUTH) String token, @Body GetPersonBody body);

    @POST("api/persons")
    Call<GetAllPersonsResponse> getAllPersonsForDevice(@Header(AUTH) String token, @Body GetAllPersonsBody body);

    @POST("api/credentials")
    Call<GetAllCredentialsForDeviceResponse> GetAllCredentialsForDevice(@Header(AUTH) String token, @Body GetAllCredentialsForDeviceBody body);

    @POST("api/credential/add")
    Call<AddNewCredentialResponse> addNewCredential(@Header(AUTH) String token, @Body AddNewCredentialBody body);

    @POST("api/credential/update")
    Call<AddNewCredentialResponse> updateCredential(@Header(AUTH) String token, @Body UpdateCredentialBody body);

    @POST("api/credential/delete")
    Call<AddNewCredentialResponse> deleteCredential(@Header(AUTH) String token, @Body DeleteCredentialBody body);

    @GET("api/profileimage")
    Call<ProfileImageResponse> GetProfileImageById(@Header(AUTH) String token, @Query("fileStoreId") String fileStoreId);

    @POST("api/profileimage")
    Call<AddUpdateProfileImageResponse> addUpdateProfileImage(@Header(AUTH) String token, @Body AddProfileImageBody body);

    @GET("api/responsibledepartments")
    Call<ResponsibleDepartments[]> getResponsibleDepartments(@Header(AUTH) String token, @Query("personId") String personId);

    // location
    @GET("api/departments")
    Call<Departments[]> getPossibleDepartments(@Header(AUTH) String token);

    // device
    @POST("api/adminpassword")
    Call<AddPasswordResponse> addAdminDevicePassword(@Header(AUTH) String token, @Body AddAdminPasswordRequest request);

    @POST("api/superadminpassword")
    Call<AddPasswordResponse> addSuperAdminDevicePassword(@Header(AUTH) String token, @Body AddSuperAdminPasswordRequest request);

    @GET("api/devicefamilies")
    Call<GetDeviceFamiliesResponse> getDeviceFamilies(@Header(AUTH) String token);

    // policy
    @POST("api/policybreak")
    Call<BreakList> getPolicyBreak(@Header(AUTH) String token, @Body GetPolicyBreakBody body);

    @GET("api/policybreaks")
    Call<PolicyResponse> getAllPolicyBreak(@Header(AUTH) String token);

    @GET("api/payperiods")
    Call<GetCurrentAndPreviousPayPeriodResponse> GetCurrentAndPreviousPayPeriod(@Header(AUTH) String token, @Query("personId") String personId);

    @GET("api/policylockoutbydept")
    Call<GetPolicyLockoutByDeptResponse> getPolicyLockoutByDept(@Header(AUTH) String token, @Query("personId") Long personId);

    // punch
    @POST("api/punch")
    Call<PunchResponse> insertPunch(@Header(AUTH) String token, @Body PunchRequest punchRequest);

    @POST("api/punches")
    Call<PunchResponse> insertPunches(@Header(AUTH) String token, @Body PunchRequest[] punchRequests);

    // time card
    @GET("api/timecard")
    Call<TimeCardForPerson> getTimeCardForPerson(@Header(AUTH) String token, @Query("personId") String personId, @Query("payPeriodStartDate") String payPeriodStartDate);

    @POST("api/timecardsummary")
    Call<TimeCardSummaryForPerson> getTimeCardSummaryForPerson(@Header(AUTH) String token, @Body TimeCardSummaryForPersonRequest request);

    @GET("api/timecardtotals")
    Call<TimeCardTotalForPerson> getTimeCardTotalsForPerson(@Header(AUTH) String token, @Query("personId") String personId, @Query("payPeriodStartDate") String payPeriodStartDate);

    @GET("api/missingpunches")
    Call<GetMissingPunchesResponse> getMissingPunches(@Header(AUTH) String token, @Query("personId") String personId, @Query("startDate") String startDate);

    // role
    @GET("api/roles")
    Call<Role[]> getAllRoles(@Header(AUTH) String token);

    // update service
    @GET("api/update")
    Call<DeviceUpdateResponse> fetchUpdate(@Query("product") String upgradeParameter);
}

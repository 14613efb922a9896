package com.lanletro.empire.webservices;

import android.app.Activity;

import com.lanletro.empire.model.PayPeriod;
import com.lanletro.empire.model.PunchSourceEnum;
import com.lanletro.empire.models.AddAdminPasswordRequest;
import com.lanletro.empire.models.AddProfileImageBody;
import com.lanletro.empire.models.AddSuperAdminPasswordRequest;
import com.lanletro.empire.models.TimeCardSummaryForPersonRequest;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.webservices.models.GetAllCredentialsForDeviceBody;
import com.lanletro.empire.webservices.models.GetPolicyBreakBody;
import com.lanletro.empire.webservices.models.NewAccountRegister;
import com.lanletro.empire.webservices.models.PunchRequest;
import com.lanletro.empire.webservices.models.ResponsibleDepartmentsBody;

/**
 * The time clock web service. Each call answers by publishing an event.
 */
public interface EmpireWebservice extends Webservice {

    void getAllDeviceModels(String baseUrl);

    void checkConnectivity(String baseUrl, String deviceId, String version);

    void getTimeZones(String baseUrl);

    void loginBySiteNameDeviceIdAndTag(String baseUrl, String siteName, String deviceID, String deviceTag);

    void loginByCredential(String baseUrl, String siteName, String deviceID, String deviceTag, String credential, PunchSourceEnum punchSource, long punchID, Class<? extends BaseView> fromFragment);

    void loginByUserName(String baseUrl, String siteName, String userName, String password, Class<? extends BaseView> fromFragment);

    void getPerson(String baseUrl, String personId, Class<? extends BaseView> calledFromView);

    void getAllPersons(String baseUrl, boolean getActive, String lastUpdated, Activity activity);

    void GetAllCredentialsForDevice(String baseUrl, GetAllCredentialsForDeviceBody getAllCredentialsForDeviceBody, Activity activity);

    void saveTemplates(String baseUrl, String personId, String personCredentialType, String personCredentialValue, String personCredentialTemplate, String personCredentialTemplateData, boolean isActive, boolean isAdd);

    void addNewCredential(String baseUrl, String personId, String personCredentialType, String personCredentialValue, String personCredentialTemplate, String personCredentialTemplateData, boolean isActive);

    void updateCredential(String baseUrl, String personId, String personCredentialType, String personCredentialValue, String personCredentialTemplate, String personCredentialTemplateData, boolean isActive, boolean isDeleted, String PersonCredentialId, boolean isSave);

    void deleteCredential(String baseUrl, String CredentialId, Class<? extends BaseView> fromView, Long row_id);

    void insertPunch(String baseUrl, String siteName, PunchRequest punchRequest, long punchId);

    void insertPunches(String baseUrl, PunchRequest[] punchRequest);

    void getPossibleDepartments(String baseUrl);

    void transferDepartment(String baseUrl, PunchRequest punchRequest, long punchID);

    void getProfileImageById(String baseUrl, String fileStoreId);

    void addUpdateProfileImage(String baseUrl, AddProfileImageBody addProfileImageBody, Class<? extends BaseView> fromClass);

    void getResponsibleDepartments(String baseUrl, ResponsibleDepartmentsBody responsibleDepartmentsBody);

    void getGetPolicyBreak(String baseUrl, GetPolicyBreakBody getPolicyBreakBody, String personID);

    void getAllPolicyBreak(String baseUrl);

    void getCurrentAndPreviousPayPeriod(String baseUrl, String key, Class<? extends BaseView> fromFragment);

    void getTimeCardForPerson(String baseUrl, String personId, String payPeriodStartDate);

    void getTimeCardSummaryForPerson(String baseUrl, TimeCardSummaryForPersonRequest timeCardSummaryForPersonRequest, PayPeriod payPeriodType);

    void getTimeCardTotalsPerson(String baseUrl, String personId, String payPeriodStartDate);

    void getMissingPunches(String baseUrl, String personId, String startDateOfCurrentPayPeriod);

    void getPolicyLockoutByDept(String baseUrl, Long userId);

    void addTemplateDevicePurgeLog(String baseUrl, String siteName, String deviceId, String[] personsIdList);

    void addAdminPassword(String baseUrl, AddAdminPasswordRequest addAdminPasswordRequest);

    void addSuperAdminPassword(String baseUrl, AddSuperAdminPasswordRequest addSuperAdminPasswordRequest);

    void getDeviceFamilies(String baseUrl);

    void getPricing(String baseUrl);

    void getCountries(String baseUrl);

    void getStatesByCountryCode(String baseUrl, String countryRegion);

    void getEftPaymentAccountTypes(String baseUrl);

    void validateItem(String baseUrl, String type, String[] paths, String[] values);

    void createNewAccount(String baseUrl, NewAccountRegister newAccountRegister);

    void assignToExistingAccount(String baseUrl, String siteName, String deviceTag, String deviceName, String deviceTimezone);
}

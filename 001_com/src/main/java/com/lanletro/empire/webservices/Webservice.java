package com.lanletro.empire.webservices;

import com.lanletro.empire.deviceManagementModels.DeviceCommand;
import com.lanletro.empire.views.BaseView;

/**
 * The calls every web service offers: configuration, a device tag for a model, and the update check.
 */
public interface Webservice {

    void setMetadata(String baseUrl, String grantType, String token);

    void getTimeClockSerial(String baseUrl, String modelNumber);

    void getVersionUpdateString(String baseUrl, Class<? extends BaseView> fromView, int commandId, DeviceCommand instruction);
}

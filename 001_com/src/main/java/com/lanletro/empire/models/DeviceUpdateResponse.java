package com.lanletro.empire.models;

/**
 * Answer of the update service, read with Gson: version name, build number, URL and MD5 of the APK.
 */
public class DeviceUpdateResponse {

    private String version;
    private String md5;
    private String url;
    private int buildNumber;

    public String getVersion() {
        return version;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public int getBuildNumber() {
        return buildNumber;
    }
}

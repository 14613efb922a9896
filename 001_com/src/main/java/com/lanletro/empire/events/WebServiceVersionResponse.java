package com.lanletro.empire.events;

import com.lanletro.empire.views.BaseView;

public class WebServiceVersionResponse implements Event {

    private boolean success;
    private String version;
    private String md5;
    private String url;
    private int versionCode;
    private Class<? extends BaseView> fromView;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMD5() {
        return md5;
    }

    public void setMD5(String md5) {
        this.md5 = md5;
    }

    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setFromView(Class<? extends BaseView> fromView) {
        this.fromView = fromView;
    }
}

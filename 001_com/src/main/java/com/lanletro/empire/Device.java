package com.lanletro.empire;

/**
 * This time clock: its tag, server environment, pins and clock time. The first row is the device.
 */
public class Device {
    private Long id;
    private String DeviceId;
    private String DeviceName;
    private String Tag;
    private String Url;
    private String Region;
    private String ProductType;
    private String DeviceType;
    private String Modelnumber;
    private String AdminPin;
    private String SuperAdminPin;
    private Boolean IsInitialized;
    private Boolean OnBoardAdminPinSetup;
    private java.util.Date DeviceTime;

    public Device() {
    }

    public Device(Long id) {
        this.id = id;
    }

    public Device(Long id, String DeviceId, String DeviceName, String Tag, String Url, String Region, String ProductType, String DeviceType, String Modelnumber, String AdminPin, String SuperAdminPin, Boolean IsInitialized, Boolean OnBoardAdminPinSetup, java.util.Date DeviceTime) {
        this.id = id;
        this.DeviceId = DeviceId;
        this.DeviceName = DeviceName;
        this.Tag = Tag;
        this.Url = Url;
        this.Region = Region;
        this.ProductType = ProductType;
        this.DeviceType = DeviceType;
        this.Modelnumber = Modelnumber;
        this.AdminPin = AdminPin;
        this.SuperAdminPin = SuperAdminPin;
        this.IsInitialized = IsInitialized;
        this.OnBoardAdminPinSetup = OnBoardAdminPinSetup;
        this.DeviceTime = DeviceTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String DeviceId) {
        this.DeviceId = DeviceId;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String DeviceName) {
        this.DeviceName = DeviceName;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String Tag) {
        this.Tag = Tag;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getRegion() {
        return Region;
    }

    public void setRegion(String Region) {
        this.Region = Region;
    }

    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String ProductType) {
        this.ProductType = ProductType;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String DeviceType) {
        this.DeviceType = DeviceType;
    }

    public String getModelnumber() {
        return Modelnumber;
    }

    public void setModelnumber(String Modelnumber) {
        this.Modelnumber = Modelnumber;
    }

    public String getAdminPin() {
        return AdminPin;
    }

    public void setAdminPin(String AdminPin) {
        this.AdminPin = AdminPin;
    }

    public String getSuperAdminPin() {
        return SuperAdminPin;
    }

    public void setSuperAdminPin(String SuperAdminPin) {
        this.SuperAdminPin = SuperAdminPin;
    }

    public Boolean getIsInitialized() {
        return IsInitialized;
    }

    public void setIsInitialized(Boolean IsInitialized) {
        this.IsInitialized = IsInitialized;
    }

    public Boolean getOnBoardAdminPinSetup() {
        return OnBoardAdminPinSetup;
    }

    public void setOnBoardAdminPinSetup(Boolean OnBoardAdminPinSetup) {
        this.OnBoardAdminPinSetup = OnBoardAdminPinSetup;
    }

    public java.util.Date getDeviceTime() {
        return DeviceTime;
    }

    public void setDeviceTime(java.util.Date DeviceTime) {
        this.DeviceTime = DeviceTime;
    }

}

/*
 * Collects the values for one punch submission as plain fields with getters and setters and no
 * JSON annotations. Most values are strings, while the source, in/out type and punch type are int
 * codes and punchId is a long. toString lists every field except punchId.
 */
package com.lanletro.empire.webservices.models;

public class PunchRequest {

    /**
     * As a primitive, punchId is 0 until setPunchId is called, and it is the only field left out
     * of toString.
     */
    private long punchId;
    private String Note;
    /**
     * The timestamp, latitude and longitude are strings, so no format or range is checked here;
     * whatever the caller passes is kept as given.
     */
    private String UTCTimeStamp;
    private String Latitude;
    private String PhoneNumber;
    private String IpAddress;
    private String Longitude;
    private String DepartmentId;
    private String DeviceId;
    private String PersonId;
    /**
     * These three int codes default to 0 when never set, so an unset code cannot be told apart
     * from an explicit 0.
     */
    private int PunchSource;
    private int PunchInOutType;
    private int PunchType;

    public long getPunchId() {
        return punchId;
    }

    public void setPunchId(long punchId) {
        this.punchId = punchId;
    }

    public String getNote() {
        return Note;
    }

    /**
     * The parameter is the lowercase note, so the bare Note on the left refers to the field
     * without this.; the other setters need this. because their parameters share the field's name.
     */
    public void setNote(String note) {
        Note = note;
    }

    public String getUTCTimeStamp() {
        return UTCTimeStamp;
    }

    public void setUTCTimeStamp(String UTCTimeStamp) {
        this.UTCTimeStamp = UTCTimeStamp;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public String getIpAddress() {
        return IpAddress;
    }

    public void setIpAddress(String IpAddress) {
        this.IpAddress = IpAddress;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }

    public String getDepartmentId() {
        return DepartmentId;
    }

    public void setDepartmentId(String DepartmentId) {
        this.DepartmentId = DepartmentId;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String DeviceId) {
        this.DeviceId = DeviceId;
    }

    public String getPersonId() {
        return PersonId;
    }

    public void setPersonId(String PersonId) {
        this.PersonId = PersonId;
    }

    public int getPunchSource() {
        return PunchSource;
    }

    public void setPunchSource(int PunchSource) {
        this.PunchSource = PunchSource;
    }

    public int getPunchInOutType() {
        return PunchInOutType;
    }

    public void setPunchInOutType(int PunchInOutType) {
        this.PunchInOutType = PunchInOutType;
    }

    public int getPunchType() {
        return PunchType;
    }

    public void setPunchType(int PunchType) {
        this.PunchType = PunchType;
    }

    @Override
    public String toString() {
        return "ClassPojo [DeviceId = " + DeviceId + ", PersonId = " + PersonId + ", PunchSource = " + PunchSource + ", PunchInOutType = " + PunchInOutType + ", UTCTimeStamp = " + UTCTimeStamp + ", Latitude = " + Latitude + ", Note = " + Note + ", PhoneNumber = " + PhoneNumber + ", IpAddress = " + IpAddress + ", Longitude = " + Longitude + ", DepartmentId = " + DepartmentId + ", PunchType = " + PunchType + "]";
    }
}

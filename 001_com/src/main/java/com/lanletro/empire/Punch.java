package com.lanletro.empire;

/**
 * A punch taken on this clock; Flag false until the server has it.
 */
public class Punch {
    private Long id;
    private String PersonId;
    private String DeviceId;
    private String DepartmentId;
    private String DepartmentName;
    private String DeviceName;
    private String UTCTimeStamp;
    private String LocalTimeStamp;
    private String PunchInOutType;
    private String PunchSource;
    private String PunchType;
    private String Note;
    private String Latitude;
    private String Longitude;
    private String Credentialid;
    private Boolean Flag;

    public Punch() {
    }

    public Punch(Long id) {
        this.id = id;
    }

    public Punch(Long id, String PersonId, String DeviceId, String DepartmentId, String DepartmentName, String DeviceName, String UTCTimeStamp, String LocalTimeStamp, String PunchInOutType, String PunchSource, String PunchType, String Note, String Latitude, String Longitude, String Credentialid, Boolean Flag) {
        this.id = id;
        this.PersonId = PersonId;
        this.DeviceId = DeviceId;
        this.DepartmentId = DepartmentId;
        this.DepartmentName = DepartmentName;
        this.DeviceName = DeviceName;
        this.UTCTimeStamp = UTCTimeStamp;
        this.LocalTimeStamp = LocalTimeStamp;
        this.PunchInOutType = PunchInOutType;
        this.PunchSource = PunchSource;
        this.PunchType = PunchType;
        this.Note = Note;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.Credentialid = Credentialid;
        this.Flag = Flag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPersonId() {
        return PersonId;
    }

    public void setPersonId(String PersonId) {
        this.PersonId = PersonId;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String DeviceId) {
        this.DeviceId = DeviceId;
    }

    public String getDepartmentId() {
        return DepartmentId;
    }

    public void setDepartmentId(String DepartmentId) {
        this.DepartmentId = DepartmentId;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String DepartmentName) {
        this.DepartmentName = DepartmentName;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String DeviceName) {
        this.DeviceName = DeviceName;
    }

    public String getUTCTimeStamp() {
        return UTCTimeStamp;
    }

    public void setUTCTimeStamp(String UTCTimeStamp) {
        this.UTCTimeStamp = UTCTimeStamp;
    }

    public String getLocalTimeStamp() {
        return LocalTimeStamp;
    }

    public void setLocalTimeStamp(String LocalTimeStamp) {
        this.LocalTimeStamp = LocalTimeStamp;
    }

    public String getPunchInOutType() {
        return PunchInOutType;
    }

    public void setPunchInOutType(String PunchInOutType) {
        this.PunchInOutType = PunchInOutType;
    }

    public String getPunchSource() {
        return PunchSource;
    }

    public void setPunchSource(String PunchSource) {
        this.PunchSource = PunchSource;
    }

    public String getPunchType() {
        return PunchType;
    }

    public void setPunchType(String PunchType) {
        this.PunchType = PunchType;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String Note) {
        this.Note = Note;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }

    public String getCredentialid() {
        return Credentialid;
    }

    public void setCredentialid(String Credentialid) {
        this.Credentialid = Credentialid;
    }

    public Boolean getFlag() {
        return Flag;
    }

    public void setFlag(Boolean Flag) {
        this.Flag = Flag;
    }

}

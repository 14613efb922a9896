package com.lanletro.empire;

/**
 * The latest punch of one person. Not final: the web service model of the same name extends it.
 */
public class LastPunch {
    private Long id;
    private String PersonId;
    private String DeviceId;
    private String DeviceName;
    private String PunchSource;
    private String PunchInOutType;
    private String LocalTimeStamp;
    private String UTCTimeStamp;
    private String Note;
    private String DepartmentId;
    private String DepartmentName;
    private String PunchType;
    private Boolean Flag;

    public LastPunch() {
    }

    public LastPunch(Long id) {
        this.id = id;
    }

    public LastPunch(Long id, String PersonId, String DeviceId, String DeviceName, String PunchSource, String PunchInOutType, String LocalTimeStamp, String UTCTimeStamp, String Note, String DepartmentId, String DepartmentName, String PunchType, Boolean Flag) {
        this.id = id;
        this.PersonId = PersonId;
        this.DeviceId = DeviceId;
        this.DeviceName = DeviceName;
        this.PunchSource = PunchSource;
        this.PunchInOutType = PunchInOutType;
        this.LocalTimeStamp = LocalTimeStamp;
        this.UTCTimeStamp = UTCTimeStamp;
        this.Note = Note;
        this.DepartmentId = DepartmentId;
        this.DepartmentName = DepartmentName;
        this.PunchType = PunchType;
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

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String DeviceName) {
        this.DeviceName = DeviceName;
    }

    public String getPunchSource() {
        return PunchSource;
    }

    public void setPunchSource(String PunchSource) {
        this.PunchSource = PunchSource;
    }

    public String getPunchInOutType() {
        return PunchInOutType;
    }

    public void setPunchInOutType(String PunchInOutType) {
        this.PunchInOutType = PunchInOutType;
    }

    public String getLocalTimeStamp() {
        return LocalTimeStamp;
    }

    public void setLocalTimeStamp(String LocalTimeStamp) {
        this.LocalTimeStamp = LocalTimeStamp;
    }

    public String getUTCTimeStamp() {
        return UTCTimeStamp;
    }

    public void setUTCTimeStamp(String UTCTimeStamp) {
        this.UTCTimeStamp = UTCTimeStamp;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String Note) {
        this.Note = Note;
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

    public String getPunchType() {
        return PunchType;
    }

    public void setPunchType(String PunchType) {
        this.PunchType = PunchType;
    }

    public Boolean getFlag() {
        return Flag;
    }

    public void setFlag(Boolean Flag) {
        this.Flag = Flag;
    }

}

/*
 * Holds one person record filled by Jackson: eleven strings, seven flags, three ints, two nested
 * objects and two arrays of nested objects. Every setter carries @JsonProperty with a capitalised
 * key, so incoming JSON must use those exact names. Keys outside them are skipped. The getters
 * return the stored references, so a caller that changes a returned array or nested object changes
 * this record too.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Persons {
    private String PersonId;

    private boolean CanBreakPunch;

    private String ImageFileStoreId;

    private boolean CanDevicePunch;

    private String LastName;

    /**
     * HireDate and FormattedHireDate are separate keys held as text. Neither is derived from the
     * other, and neither is checked against dateFormat.
     */
    private String HireDate;

    private boolean CanPunchIn;

    private String HomeDepartmentId;

    private boolean CanLunchPunch;

    private String LastUpdated;

    /**
     * Read from the key ActiveStatus and kept apart from the IsActive flag. The two are never
     * compared or synchronised here.
     */
    private int activeStatus;

    private boolean IsActive;

    private String TimeZone;

    private String FirstName;

    private String FormattedHireDate;

    private boolean CanDepartmentTransfer;

    private String PersonRoleType;

    /**
     * The field and its type share the name LastPunch. Java reads the bare name as the type in
     * declarations and as the field in expressions, and the same holds for Role, LockoutRules and
     * Policies.
     */
    private LastPunch LastPunch;

    /**
     * An absent LockoutRules key leaves this null, not an empty array, so callers must check for
     * null before iterating. A JSON [] gives a length-0 array.
     */
    private LockoutRules[] LockoutRules;

    private boolean lockoutDeptOverride;

    private Role Role;

    /**
     * Like LockoutRules, this is null when the Policies key is missing and empty when the JSON
     * sends [].
     */
    private Policies[] Policies;

    /**
     * dateFormat, hourFormat and minuteFormat are stored as received. Nothing in this class
     * applies them to HireDate or LastUpdated.
     */
    private String dateFormat;

    private int hourFormat;

    private int minuteFormat;

    public Persons() {
    }

    public String getPersonId() {
        return PersonId;
    }

    @JsonProperty("PersonId")
    public void setPersonId(String PersonId) {
        this.PersonId = PersonId;
    }

    /**
     * Named getIsActive rather than isActive, so it shares the implicit name isActive with
     * setIsActive and both map to the key IsActive.
     */
    public boolean getIsActive() {
        return IsActive;
    }

    @JsonProperty("IsActive")
    public void setIsActive(boolean IsActive) {
        this.IsActive = IsActive;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    @JsonProperty("ActiveStatus")
    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }

    public boolean isCanBreakPunch() {
        return CanBreakPunch;
    }

    @JsonProperty("CanBreakPunch")
    public void setCanBreakPunch(boolean CanBreakPunch) {
        this.CanBreakPunch = CanBreakPunch;
    }

    public boolean isCanLunchPunch() {
        return CanLunchPunch;
    }

    @JsonProperty("CanLunchPunch")
    public void setCanLunchPunch(boolean CanLunchPunch) {
        this.CanLunchPunch = CanLunchPunch;
    }

    public boolean isCanDepartmentTransfer() {
        return CanDepartmentTransfer;
    }

    @JsonProperty("CanDepartmentTransfer")
    public void setCanDepartmentTransfer(boolean CanDepartmentTransfer) {
        this.CanDepartmentTransfer = CanDepartmentTransfer;
    }

    public boolean isCanDevicePunch() {
        return CanDevicePunch;
    }

    @JsonProperty("CanDevicePunch")
    public void setCanDevicePunch(boolean CanDevicePunch) {
        this.CanDevicePunch = CanDevicePunch;
    }

    public String getPersonRoleType() {
        return PersonRoleType;
    }

    @JsonProperty("PersonRoleType")
    public void setPersonRoleType(String PersonRoleType) {
        this.PersonRoleType = PersonRoleType;
    }

    public String getLastName() {
        return LastName;
    }

    @JsonProperty("LastName")
    public void setLastName(String LastName) {
        this.LastName = LastName;
    }

    @JsonProperty("CanPunchIn")
    public void setCanPunchIn(boolean CanPunchIn) {
        this.CanPunchIn = CanPunchIn;
    }

    public String getImageFileStoreId() {
        return ImageFileStoreId;
    }

    /**
     * Pairs with setCanPunchIn under the implicit name canPunchIn. Where getter and setter sit in
     * the file does not matter to Jackson.
     */
    public boolean getCanPunchIn() {
        return CanPunchIn;
    }

    @JsonProperty("ImageFileStoreId")
    public void setImageFileStoreId(String ImageFileStoreId) {
        this.ImageFileStoreId = ImageFileStoreId;
    }

    public String getHomeDepartmentId() {
        return HomeDepartmentId;
    }

    @JsonProperty("HomeDepartmentId")
    public void setHomeDepartmentId(String HomeDepartmentId) {
        this.HomeDepartmentId = HomeDepartmentId;
    }

    public String getFirstName() {
        return FirstName;
    }

    @JsonProperty("FirstName")
    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    public String getTimeZone() {
        return TimeZone;
    }

    @JsonProperty("TimeZone")
    public void setTimeZone(String TimeZone) {
        this.TimeZone = TimeZone;
    }

    public String getFormattedHireDate() {
        return FormattedHireDate;
    }

    @JsonProperty("FormattedHireDate")
    public void setFormattedHireDate(String FormattedHireDate) {
        this.FormattedHireDate = FormattedHireDate;
    }

    public String getHireDate() {
        return HireDate;
    }

    @JsonProperty("HireDate")
    public void setHireDate(String HireDate) {
        this.HireDate = HireDate;
    }

    public LockoutRules[] getLockoutRules() {
        return LockoutRules;
    }

    @JsonProperty("LockoutRules")
    public void setLockoutRules(LockoutRules[] LockoutRules) {
        this.LockoutRules = LockoutRules;
    }

    public boolean getLockoutDeptOverride() {
        return lockoutDeptOverride;
    }

    /**
     * The JSON key is LockoutDeptOverride even though the field starts lower case, because the
     * annotation alone sets the name.
     */
    @JsonProperty("LockoutDeptOverride")
    public void setLockoutDeptOverride(boolean lockoutDeptOverride) {
        this.lockoutDeptOverride = lockoutDeptOverride;
    }

    public String getLastUpdated() {
        return LastUpdated;
    }

    @JsonProperty("LastUpdated")
    public void setLastUpdated(String LastUpdated) {
        this.LastUpdated = LastUpdated;
    }

    public LastPunch getLastPunch() {
        return LastPunch;
    }

    @JsonProperty("LastPunch")
    public void setLastPunch(LastPunch LastPunch) {
        this.LastPunch = LastPunch;
    }

    public Role getRole() {
        return Role;
    }

    @JsonProperty("Role")
    public void setRole(Role Role) {
        this.Role = Role;
    }

    public Policies[] getPolicies() {
        return this.Policies;
    }

    @JsonProperty("Policies")
    public void setPolicies(Policies[] Policies) {
        this.Policies = Policies;
    }

    public String getDateFormat() {
        return this.dateFormat;
    }

    @JsonProperty("DateFormat")
    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public int getHourFormat() {
        return this.hourFormat;
    }

    @JsonProperty("HourFormat")
    public void setHourFormat(int hourFormat) {
        this.hourFormat = hourFormat;
    }

    public int getMinuteFormat() {
        return this.minuteFormat;
    }

    @JsonProperty("MinuteFormat")
    public void setMinuteFormat(int minuteFormat) {
        this.minuteFormat = minuteFormat;
    }
}

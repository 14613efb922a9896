/*
 * Holds one person's record as a mutable bean: identity and name strings, dates kept as text in
 * both raw and formatted form, punch permissions, lockout settings, display formats and timecard
 * summaries. Callers fill it either through the full positional constructor or field by field
 * through setters, and read it back through getters that each return their field exactly as
 * stored. Nothing is validated, parsed or derived here, so paired fields such as a date and its
 * formatted text, or a password and its presence flag, only agree if the caller sets both.
 * Object-typed fields start null, while the three primitive boolean fields start false.
 */
package com.lanletro.empire;

public class Person {

    /**
     * Numeric key held as a Long so it can stay null; nothing in this class links it to the string
     * PersonId.
     */
    private Long id;

    /**
     * String identifier kept apart from id; no format or uniqueness is enforced here.
     */
    private String PersonId;

    /**
     * Second text form of the date of birth; it is not computed from DateOfBirth, so updating one
     * leaves the other unchanged.
     */
    private String FormattedDateOfBirth;

    /**
     * Likewise independent of HireDate; each must be set on its own.
     */
    private String FormattedHireDate;

    private String FirstName;

    private String LastName;

    /**
     * Dates are stored as plain strings with no parsing or format check, so any text is accepted
     * as given.
     */
    private String DateOfBirth;

    private String HireDate;

    /**
     * Integer code with no allowed values defined in this class; null is accepted.
     */
    private Integer Gender;

    private String PersonRoleType;

    private String HomeDepartmentId;

    /**
     * The punch permission flags are boxed Booleans, so each has three states, with null when
     * never set; unboxing a null one into a primitive boolean throws a NullPointerException.
     */
    private Boolean CanPunchIn;

    private String ImageFileStoreId;

    /**
     * IsActive and the Integer ActiveStatus declared further down are stored independently;
     * setting one does not change the other.
     */
    private Boolean IsActive;

    private String TimeZone;

    private String UserName;

    /**
     * Held as the string given; HasPassword is a separate field and is not updated when this one
     * changes.
     */
    private String Password;

    private Boolean HasPassword;

    private Boolean CanDepartmentTransfer;

    private Boolean Canwebpunch;

    private Boolean Candevicepunch;

    private Boolean Canbreakpunch;

    private Boolean Canlunchpunch;

    /**
     * Primitive, unlike the punch flags above, so it can never be null and defaults to false.
     */
    private boolean BreakLockoutEnabled;

    private boolean LunchLockoutEnabled;

    /**
     * Lockout durations are split into hour and minute parts in separate nullable Integers;
     * nothing combines them or checks that minutes stay below 60, so a caller wanting a total must
     * work it out itself, for example 1 hour and 30 minutes as 90 minutes.
     */
    private Integer LockoutDurationBreakHours;

    private Integer LockoutDurationLunchHours;

    private Integer LockoutDurationBreakMinutes;

    private Integer LockoutDurationLunchMinutes;

    /**
     * Timecard figures are kept as strings rather than numbers, so no arithmetic or rounding
     * happens in this class.
     */
    private String timecard_total_hours;

    private String timecard_missed_punches;

    private String time;

    /**
     * dateFormat is free text, while hourFormat, minuteFormat and DTCHourFormat below are Integer
     * codes with no range defined here.
     */
    private String dateFormat;

    private Integer hourFormat;

    private Integer minuteFormat;

    private Integer DTCHourFormat;

    private Integer ActiveStatus;

    /**
     * Primitive boolean, so it defaults to false and can never be null.
     */
    private boolean PolicyLockoutByDept;

    /**
     * Leaves every object field null and every primitive boolean false, ready to be filled through
     * setters.
     */
    public Person() {
    }

    /**
     * Sets only id; all other fields keep their defaults.
     */
    public Person(Long id) {
        this.id = id;
    }

    /**
     * Assigns all 38 fields positionally, in declaration order. Many neighbouring parameters share
     * a type, such as runs of String, Boolean and Integer, so swapping two of them still compiles
     * and silently stores values in the wrong fields.
     */
    public Person(Long id, String PersonId, String FormattedDateOfBirth, String FormattedHireDate, String FirstName, String LastName, String DateOfBirth, String HireDate, Integer Gender, String PersonRoleType, String HomeDepartmentId, Boolean CanPunchIn, String ImageFileStoreId, Boolean IsActive, String TimeZone, String UserName, String Password, Boolean HasPassword, Boolean CanDepartmentTransfer, Boolean Canwebpunch, Boolean Candevicepunch, Boolean Canbreakpunch, Boolean Canlunchpunch, boolean BreakLockoutEnabled, boolean LunchLockoutEnabled, Integer LockoutDurationBreakHours, Integer LockoutDurationLunchHours, Integer LockoutDurationBreakMinutes, Integer LockoutDurationLunchMinutes, String timecard_total_hours, String timecard_missed_punches, String time, String dateFormat, Integer hourFormat, Integer minuteFormat, Integer DTCHourFormat, Integer ActiveStatus, boolean PolicyLockoutByDept) {
        this.id = id;
        this.PersonId = PersonId;
        this.FormattedDateOfBirth = FormattedDateOfBirth;
        this.FormattedHireDate = FormattedHireDate;
        this.FirstName = FirstName;
        this.LastName = LastName;
        this.DateOfBirth = DateOfBirth;
        this.HireDate = HireDate;
        this.Gender = Gender;
        this.PersonRoleType = PersonRoleType;
        this.HomeDepartmentId = HomeDepartmentId;
        this.CanPunchIn = CanPunchIn;
        this.ImageFileStoreId = ImageFileStoreId;
        this.IsActive = IsActive;
        this.TimeZone = TimeZone;
        this.UserName = UserName;
        this.Password = Password;
        this.HasPassword = HasPassword;
        this.CanDepartmentTransfer = CanDepartmentTransfer;
        this.Canwebpunch = Canwebpunch;
        this.Candevicepunch = Candevicepunch;
        this.Canbreakpunch = Canbreakpunch;
        this.Canlunchpunch = Canlunchpunch;
        this.BreakLockoutEnabled = BreakLockoutEnabled;
        this.LunchLockoutEnabled = LunchLockoutEnabled;
        this.LockoutDurationBreakHours = LockoutDurationBreakHours;
        this.LockoutDurationLunchHours = LockoutDurationLunchHours;
        this.LockoutDurationBreakMinutes = LockoutDurationBreakMinutes;
        this.LockoutDurationLunchMinutes = LockoutDurationLunchMinutes;
        this.timecard_total_hours = timecard_total_hours;
        this.timecard_missed_punches = timecard_missed_punches;
        this.time = time;
        this.dateFormat = dateFormat;
        this.hourFormat = hourFormat;
        this.minuteFormat = minuteFormat;
        this.DTCHourFormat = DTCHourFormat;
        this.ActiveStatus = ActiveStatus;
        this.PolicyLockoutByDept = PolicyLockoutByDept;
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

    public String getFormattedDateOfBirth() {
        return FormattedDateOfBirth;
    }

    public void setFormattedDateOfBirth(String FormattedDateOfBirth) {
        this.FormattedDateOfBirth = FormattedDateOfBirth;
    }

    public String getFormattedHireDate() {
        return FormattedHireDate;
    }

    public void setFormattedHireDate(String FormattedHireDate) {
        this.FormattedHireDate = FormattedHireDate;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String LastName) {
        this.LastName = LastName;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String DateOfBirth) {
        this.DateOfBirth = DateOfBirth;
    }

    public String getHireDate() {
        return HireDate;
    }

    public void setHireDate(String HireDate) {
        this.HireDate = HireDate;
    }

    public Integer getGender() {
        return Gender;
    }

    public void setGender(Integer Gender) {
        this.Gender = Gender;
    }

    public String getPersonRoleType() {
        return PersonRoleType;
    }

    public void setPersonRoleType(String PersonRoleType) {
        this.PersonRoleType = PersonRoleType;
    }

    public String getHomeDepartmentId() {
        return HomeDepartmentId;
    }

    public void setHomeDepartmentId(String HomeDepartmentId) {
        this.HomeDepartmentId = HomeDepartmentId;
    }

    /**
     * Returns the boxed value, so null comes back when the flag was never set.
     */
    public Boolean getCanPunchIn() {
        return CanPunchIn;
    }

    public void setCanPunchIn(Boolean CanPunchIn) {
        this.CanPunchIn = CanPunchIn;
    }

    public String getImageFileStoreId() {
        return ImageFileStoreId;
    }

    public void setImageFileStoreId(String ImageFileStoreId) {
        this.ImageFileStoreId = ImageFileStoreId;
    }

    public Boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(Boolean IsActive) {
        this.IsActive = IsActive;
    }

    public String getTimeZone() {
        return TimeZone;
    }

    public void setTimeZone(String TimeZone) {
        this.TimeZone = TimeZone;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    /**
     * Reports only what was last given to setHasPassword or the constructor; it does not look at
     * the Password field.
     */
    public Boolean getHasPassword() {
        return HasPassword;
    }

    public void setHasPassword(Boolean HasPassword) {
        this.HasPassword = HasPassword;
    }

    public Boolean getCanDepartmentTransfer() {
        return CanDepartmentTransfer;
    }

    public void setCanDepartmentTransfer(Boolean CanDepartmentTransfer) {
        this.CanDepartmentTransfer = CanDepartmentTransfer;
    }

    public Boolean getCanwebpunch() {
        return Canwebpunch;
    }

    public void setCanwebpunch(Boolean Canwebpunch) {
        this.Canwebpunch = Canwebpunch;
    }

    public Boolean getCandevicepunch() {
        return Candevicepunch;
    }

    public void setCandevicepunch(Boolean Candevicepunch) {
        this.Candevicepunch = Candevicepunch;
    }

    public Boolean getCanbreakpunch() {
        return Canbreakpunch;
    }

    public void setCanbreakpunch(Boolean Canbreakpunch) {
        this.Canbreakpunch = Canbreakpunch;
    }

    public Boolean getCanlunchpunch() {
        return Canlunchpunch;
    }

    public void setCanlunchpunch(Boolean Canlunchpunch) {
        this.Canlunchpunch = Canlunchpunch;
    }

    /**
     * Returns a primitive, so an unset flag reads as false rather than null.
     */
    public boolean getBreakLockoutEnabled() {
        return BreakLockoutEnabled;
    }

    public void setBreakLockoutEnabled(boolean BreakLockoutEnabled) {
        this.BreakLockoutEnabled = BreakLockoutEnabled;
    }

    public boolean getLunchLockoutEnabled() {
        return LunchLockoutEnabled;
    }

    public void setLunchLockoutEnabled(boolean LunchLockoutEnabled) {
        this.LunchLockoutEnabled = LunchLockoutEnabled;
    }

    public Integer getLockoutDurationBreakHours() {
        return LockoutDurationBreakHours;
    }

    /**
     * Stores any Integer, including null or a negative value; the matching minutes field is set
     * separately.
     */
    public void setLockoutDurationBreakHours(Integer LockoutDurationBreakHours) {
        this.LockoutDurationBreakHours = LockoutDurationBreakHours;
    }

    public Integer getLockoutDurationLunchHours() {
        return LockoutDurationLunchHours;
    }

    public void setLockoutDurationLunchHours(Integer LockoutDurationLunchHours) {
        this.LockoutDurationLunchHours = LockoutDurationLunchHours;
    }

    public Integer getLockoutDurationBreakMinutes() {
        return LockoutDurationBreakMinutes;
    }

    public void setLockoutDurationBreakMinutes(Integer LockoutDurationBreakMinutes) {
        this.LockoutDurationBreakMinutes = LockoutDurationBreakMinutes;
    }

    public Integer getLockoutDurationLunchMinutes() {
        return LockoutDurationLunchMinutes;
    }

    public void setLockoutDurationLunchMinutes(Integer LockoutDurationLunchMinutes) {
        this.LockoutDurationLunchMinutes = LockoutDurationLunchMinutes;
    }

    public String getTimecard_total_hours() {
        return timecard_total_hours;
    }

    public void setTimecard_total_hours(String timecard_total_hours) {
        this.timecard_total_hours = timecard_total_hours;
    }

    public String getTimecard_missed_punches() {
        return timecard_missed_punches;
    }

    public void setTimecard_missed_punches(String timecard_missed_punches) {
        this.timecard_missed_punches = timecard_missed_punches;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public Integer getHourFormat() {
        return hourFormat;
    }

    public void setHourFormat(Integer hourFormat) {
        this.hourFormat = hourFormat;
    }

    public Integer getMinuteFormat() {
        return minuteFormat;
    }

    public void setMinuteFormat(Integer minuteFormat) {
        this.minuteFormat = minuteFormat;
    }

    public Integer getDTCHourFormat() {
        return DTCHourFormat;
    }

    public void setDTCHourFormat(Integer DTCHourFormat) {
        this.DTCHourFormat = DTCHourFormat;
    }

    public Integer getActiveStatus() {
        return ActiveStatus;
    }

    /**
     * Accepts any Integer; IsActive is not updated to match.
     */
    public void setActiveStatus(Integer ActiveStatus) {
        this.ActiveStatus = ActiveStatus;
    }

    /**
     * Primitive result, false when never set.
     */
    public boolean getPolicyLockoutByDept() {
        return PolicyLockoutByDept;
    }

    public void setPolicyLockoutByDept(boolean PolicyLockoutByDept) {
        this.PolicyLockoutByDept = PolicyLockoutByDept;
    }

}

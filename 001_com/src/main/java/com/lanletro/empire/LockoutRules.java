package com.lanletro.empire;

/**
 * One lockout window of a person for a day of the week.
 */
public class LockoutRules {
    private Long id;
    private String PersonId;
    private String DayOfWeek;
    private String DayOfWeekEnum;
    private String LockoutStart;
    private String LockoutEnd;
    private String Lockoutstartmilitarytime;
    private String Lockoutendmilitarytime;

    public LockoutRules() {
    }

    public LockoutRules(Long id) {
        this.id = id;
    }

    public LockoutRules(Long id, String PersonId, String DayOfWeek, String DayOfWeekEnum, String LockoutStart, String LockoutEnd, String Lockoutstartmilitarytime, String Lockoutendmilitarytime) {
        this.id = id;
        this.PersonId = PersonId;
        this.DayOfWeek = DayOfWeek;
        this.DayOfWeekEnum = DayOfWeekEnum;
        this.LockoutStart = LockoutStart;
        this.LockoutEnd = LockoutEnd;
        this.Lockoutstartmilitarytime = Lockoutstartmilitarytime;
        this.Lockoutendmilitarytime = Lockoutendmilitarytime;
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

    public String getDayOfWeek() {
        return DayOfWeek;
    }

    public void setDayOfWeek(String DayOfWeek) {
        this.DayOfWeek = DayOfWeek;
    }

    public String getDayOfWeekEnum() {
        return DayOfWeekEnum;
    }

    public void setDayOfWeekEnum(String DayOfWeekEnum) {
        this.DayOfWeekEnum = DayOfWeekEnum;
    }

    public String getLockoutStart() {
        return LockoutStart;
    }

    public void setLockoutStart(String LockoutStart) {
        this.LockoutStart = LockoutStart;
    }

    public String getLockoutEnd() {
        return LockoutEnd;
    }

    public void setLockoutEnd(String LockoutEnd) {
        this.LockoutEnd = LockoutEnd;
    }

    public String getLockoutstartmilitarytime() {
        return Lockoutstartmilitarytime;
    }

    public void setLockoutstartmilitarytime(String Lockoutstartmilitarytime) {
        this.Lockoutstartmilitarytime = Lockoutstartmilitarytime;
    }

    public String getLockoutendmilitarytime() {
        return Lockoutendmilitarytime;
    }

    public void setLockoutendmilitarytime(String Lockoutendmilitarytime) {
        this.Lockoutendmilitarytime = Lockoutendmilitarytime;
    }

}

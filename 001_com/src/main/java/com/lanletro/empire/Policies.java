/*
 * Holds one row of the POLICIES table in memory: a Long key, the policy identifiers, type and
 * group, two lockout flags, and four lockout durations split into hours and minutes. PoliciesDao
 * builds instances with the full constructor when reading a cursor, and calls the getters when
 * binding an insert or update. The constructor's parameter order therefore follows the table's
 * column order.
 */
package com.lanletro.empire;

/**
 * Entity mapped to table POLICIES.
 */
public class Policies {

    /**
     * Null until the row is inserted or loaded; PoliciesDao fills it from the insert's row id.
     */
    private Long id;
    private String PolicyId;
    private String PolicyName;
    private Long PolicyType;
    private Long PolicyGroupId;
    /**
     * The two flags are primitives, so they cannot be null and default to false in the no-argument
     * and id-only constructors, matching the NOT NULL columns of the table.
     */
    private boolean BreakLockoutEnabled;
    private boolean LunchLockoutEnabled;
    /**
     * The duration fields are wrappers, so null stands for a NULL column. Hours and minutes are
     * separate fields, and nothing here combines them into one duration.
     */
    private Integer LockoutDurationBreakHours;
    private Integer LockoutDurationLunchHours;
    private Integer LockoutDurationBreakMinutes;
    private Integer LockoutDurationLunchMinutes;

    public Policies() {
    }

    /**
     * Sets only the key; every wrapper field stays null and both flags stay false.
     */
    public Policies(Long id) {
        this.id = id;
    }

    /**
     * PoliciesDao.readEntity passes cursor columns to this constructor by position. Swapping two
     * arguments of the same type, such as the break and lunch hours, would still compile but store
     * values in the wrong fields.
     */
    public Policies(Long id, String PolicyId, String PolicyName, Long PolicyType, Long PolicyGroupId, boolean BreakLockoutEnabled, boolean LunchLockoutEnabled, Integer LockoutDurationBreakHours, Integer LockoutDurationLunchHours, Integer LockoutDurationBreakMinutes, Integer LockoutDurationLunchMinutes) {
        this.id = id;
        this.PolicyId = PolicyId;
        this.PolicyName = PolicyName;
        this.PolicyType = PolicyType;
        this.PolicyGroupId = PolicyGroupId;
        this.BreakLockoutEnabled = BreakLockoutEnabled;
        this.LunchLockoutEnabled = LunchLockoutEnabled;
        this.LockoutDurationBreakHours = LockoutDurationBreakHours;
        this.LockoutDurationLunchHours = LockoutDurationLunchHours;
        this.LockoutDurationBreakMinutes = LockoutDurationBreakMinutes;
        this.LockoutDurationLunchMinutes = LockoutDurationLunchMinutes;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPolicyId() {
        return PolicyId;
    }

    public void setPolicyId(String PolicyId) {
        this.PolicyId = PolicyId;
    }

    public String getPolicyName() {
        return PolicyName;
    }

    public void setPolicyName(String PolicyName) {
        this.PolicyName = PolicyName;
    }

    public Long getPolicyType() {
        return PolicyType;
    }

    public void setPolicyType(Long PolicyType) {
        this.PolicyType = PolicyType;
    }

    public Long getPolicyGroupId() {
        return PolicyGroupId;
    }

    public void setPolicyGroupId(Long PolicyGroupId) {
        this.PolicyGroupId = PolicyGroupId;
    }

    /**
     * Named get rather than is, which is the form PoliciesDao calls when binding.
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

}

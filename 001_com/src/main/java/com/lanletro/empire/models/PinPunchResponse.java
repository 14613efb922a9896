/*
 * Carries the result of a PIN punch as ten string fields: a status with its status message, and
 * name and value pairs for the current punch, the last punch, the department and the employee.
 * Every field starts null and has a plain getter and setter. Nothing is validated or derived, so a
 * caller gets back exactly what was stored.
 */
package com.lanletro.empire.models;

public class PinPunchResponse {

    /**
     * The status is a free-form string; this class does not restrict which values it may hold.
     */
    private String status;
    /**
     * The punch, department and employee details each store a name and a value as two separate
     * strings, and nothing links the two.
     */
    private String currentPunchName;
    private String currentPunchValue;
    private String department;
    /**
     * The accessors keep this spelling, so the bean property is named dapartmentValue, not
     * departmentValue.
     */
    private String dapartmentValue;
    private String lastPunchName;
    private String lastPunchValue;
    private String employeeName;
    private String employeeValue;
    private String statusMessage;


    /**
     * The explicit no-argument constructor leaves every field null, which lets a framework create
     * an empty instance and then fill it through the setters.
     */
    public PinPunchResponse() {

    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getEmployeeValue() {
        return employeeValue;
    }

    public void setEmployeeValue(String employeeValue) {
        this.employeeValue = employeeValue;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCurrentPunchName() {
        return currentPunchName;
    }

    public void setCurrentPunchName(String currentPunchName) {
        this.currentPunchName = currentPunchName;
    }

    public String getCurrentPunchValue() {
        return currentPunchValue;
    }

    public void setCurrentPunchValue(String currentPunchValue) {
        this.currentPunchValue = currentPunchValue;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDapartmentValue() {
        return dapartmentValue;
    }

    public void setDapartmentValue(String dapartmentValue) {
        this.dapartmentValue = dapartmentValue;
    }

    public String getLastPunchName() {
        return lastPunchName;
    }

    public void setLastPunchName(String lastPunchName) {
        this.lastPunchName = lastPunchName;
    }

    public String getLastPunchValue() {
        return lastPunchValue;
    }

    public void setLastPunchValue(String lastPunchValue) {
        this.lastPunchValue = lastPunchValue;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }
}

package com.lanletro.empire.events;

import com.lanletro.empire.Departments;

/**
 * A department was picked in the department list.
 */
public class SelectedDepartmentEvent implements Event {
    private Departments department;

    public Departments getDepartment() {
        return department;
    }

    public void setDepartment(Departments department) {
        this.department = department;
    }
}

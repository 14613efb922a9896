/*
 * Carries a user's permission flags and related context, such as the person, login info, work days
 * and selected time card item, to one view through the event system. A sender fills the fields
 * with setters before posting. The receiver reads them back with getters. forView returns the
 * class stored through setView, so that setter decides which view the event is routed to. Setters
 * store references directly, so lists and objects stay shared with the sender.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.Person;
import com.lanletro.empire.model.UserLoginInfo;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.webservices.models.WorkDays;

import java.util.List;

public class UserPermissionEvent implements ViewDirectedEvent
{
    /**
     * canUpdate and canDevicePunch start false, while the two management update flags start true.
     * An event posted without setters therefore allows management updates but not general updates
     * or device punches.
     */
    private boolean canUpdate = false;
    /**
     * Target view class, returned by both getView and forView; null until setView is called.
     */
    private Class<? extends BaseView> view;
    private boolean timeClockManagementCanUpdate = true;
    private boolean userManagementCanUpdate = true;
    private boolean canDevicePunch = false;
    private UserLoginInfo userLoginInfo = null;
    /**
     * Null until set; the setter stores the caller's list instance and the getter returns it
     * unchanged.
     */
    private List<WorkDays> workDaysList;
    /**
     * Left at 0 when setTimeCardItemSelected is never called.
     */
    private  int timeCardItemSelected;

    public List<WorkDays> getWorkDaysList() {
        return workDaysList;
    }

    public void setWorkDaysList(List<WorkDays> workDaysList) {
        this.workDaysList = workDaysList;
    }

    public int getTimeCardItemSelected() {
        return timeCardItemSelected;
    }

    public void setTimeCardItemSelected(int timeCardItemSelected) {
        this.timeCardItemSelected = timeCardItemSelected;
    }

    public boolean isCanDevicePunch()
    {
        return canDevicePunch;
    }

    public void setCanDevicePunch(boolean canDevicePunch)
    {
        this.canDevicePunch = canDevicePunch;
    }

    public boolean isCanUpdate()
    {
        return canUpdate;
    }

    public void setCanUpdate(boolean canUpdate)
    {
        this.canUpdate = canUpdate;
    }

    public Class<? extends BaseView> getView()
    {
        return view;
    }

    public void setView(Class<? extends BaseView> view)
    {
        this.view = view;
    }

    /**
     * Returns the same field as getView, so routing follows whatever was passed to setView.
     */
    @Override
    public Class<? extends BaseView> forView()
    {
        return this.view;
    }

    public boolean isTimeClockManagementCanUpdate()
    {
        return timeClockManagementCanUpdate;
    }

    public void setTimeClockManagementCanUpdate(boolean timeClockManagementCanUpdate)
    {
        this.timeClockManagementCanUpdate = timeClockManagementCanUpdate;
    }

    public boolean isUserManagementCanUpdate()
    {
        return userManagementCanUpdate;
    }

    public void setUserManagementCanUpdate(boolean userManagementCanUpdate)
    {
        this.userManagementCanUpdate = userManagementCanUpdate;
    }

    private Person person;

    public Person getPerson()
    {
        return person;
    }

    public void setPerson(Person person)
    {
        this.person = person;
    }

    /**
     * A second view class held independently of view; forView does not read it.
     */
    private Class<? extends BaseView> fromFragment;

    public Class<? extends BaseView> getFromFragment()
    {
        return fromFragment;
    }

    public void setFromFragment(Class<? extends BaseView> fromFragment)
    {
        this.fromFragment = fromFragment;
    }

    /**
     * Like the two permission flags below, this has no initializer and defaults to false, unlike
     * the two update flags above that start true.
     */
    private boolean showTimeCard;

    public boolean isShowTimeCard()
    {
        return showTimeCard;
    }

    public void setShowTimeCard(boolean showTimeCard)
    {
        this.showTimeCard = showTimeCard;
    }

    private boolean timeClockManagementPermission;

    public boolean isTimeClockManagementPermission()
    {
        return timeClockManagementPermission;
    }

    public void setTimeClockManagementPermission(boolean timeClockManagementPermission)
    {
        this.timeClockManagementPermission = timeClockManagementPermission;
    }

    private boolean userManagementPermission;

    public boolean isUserManagementPermission()
    {
        return userManagementPermission;
    }

    public void setUserManagementPermission(boolean userManagementPermission)
    {
        this.userManagementPermission = userManagementPermission;
    }

    public UserLoginInfo getUserLoginInfo()
    {
        return userLoginInfo;
    }

    public void setUserLoginInfo(UserLoginInfo userLoginInfo)
    {
        this.userLoginInfo = userLoginInfo;
    }
}

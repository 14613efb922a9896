/*
 * Carries a selected Person and whether the logged-in user may update it to the view class stored
 * in directedView. forView returns that class for routing.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.Person;
import com.lanletro.empire.views.BaseView;

public class UserSelectedEvent implements ViewDirectedEvent
{
    private Person selectedUser;
    /**
     * Defaults to false, so update access must be granted explicitly with setUserCanUpdate.
     */
    private boolean userCanUpdate = false;
    /**
     * Returns a boolean value to check if the logged-in user have update access
     */
    public boolean isUserCanUpdate() {
        return userCanUpdate;
    }

    public void setUserCanUpdate(boolean userCanUpdate) {
        this.userCanUpdate = userCanUpdate;
    }

    private Class<? extends BaseView> directedView;

    public Class<? extends BaseView> getDirectedView()
    {
        return directedView;
    }

    public void setDirectedView(Class<? extends BaseView> directedView)
    {
        this.directedView = directedView;
    }

    public Person getSelectedUser()
    {
        return selectedUser;
    }

    public void setSelectedUser(Person selectedUser)
    {
        this.selectedUser = selectedUser;
    }

    /**
     * Returns directedView, which is null until setDirectedView is called.
     */
    @Override
    public Class<? extends BaseView> forView()
    {
        return directedView;
    }
}

/*
 * Holds time-card detail state for TimeCardDetailView: each UserPermissionEvent overwrites the
 * workday list, selected index, permissions, person and login info, and the view pulls the list
 * and position through the handler. Nothing is pushed to the view when an event arrives, so it
 * sees new values only on its next handler call. Before any event the list is null and the
 * position is 0.
 */
package com.lanletro.empire.presenter.presenterimpl;

import com.lanletro.empire.Person;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.UserPermissionEvent;
import com.lanletro.empire.model.UserLoginInfo;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.TimeCardDetailView;
import com.lanletro.empire.webservices.models.TimeCard;
import com.lanletro.empire.webservices.models.WorkDays;

import java.util.ArrayList;
import java.util.List;

public class TimeCardDetailPresenter extends BasePresenter {
    TimeCardDetailView view;
    private List<WorkDays> workDayList;
    private TimeCard timeCard;
    private boolean timeClockManagementCanUpdate = false;
    private boolean userManagementCanUpdate = false;
    private Person person = null;
    private UserLoginInfo loginInfo = null;
    private int timeCardItemSelected = 0;

    /**
     * Reads the fields on every call, so it returns whatever the most recent event set;
     * getWorkdayList hands out the stored list object itself.
     */
    TimeCardDetailView.TimeCardDetailHandler handler = new TimeCardDetailView.TimeCardDetailHandler() {
        @Override
        public List<WorkDays> getWorkdayList() {
            return workDayList;
        }

        @Override
        public int getSelectedItemPosition() {
            return timeCardItemSelected;
        }
    };

    @Override
    public Class<? extends BaseView> forView() {
        return TimeCardDetailView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        // The cast relies on this presenter only being paired with the view type returned by
        // forView.
        this.view = (TimeCardDetailView) view;
        this.view.addHandlerToView(handler);
    }

    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        ArrayList<Class<? extends Event>> subscriptions = super
                .getEventSubscriptions();
        subscriptions.add(UserPermissionEvent.class);
        return subscriptions;
    }

    @Override
    public void handleEvents(Event event) {
        super.handleEvents(event);

        if (event instanceof UserPermissionEvent) {
            UserPermissionEvent permissionEvent = (UserPermissionEvent) event;
            timeClockManagementCanUpdate = permissionEvent.isTimeClockManagementCanUpdate();
            userManagementCanUpdate = permissionEvent.isUserManagementCanUpdate();
            person = permissionEvent.getPerson();
            loginInfo = permissionEvent.getUserLoginInfo();
            // Stored as given, with no check against the size of workDayList; the view gets it
            // through getSelectedItemPosition.
            timeCardItemSelected = permissionEvent.getTimeCardItemSelected();
            workDayList = permissionEvent.getWorkDaysList();
        }
    }

    /**
     * Has no body; state changes only through handleEvents.
     */
    @Override
    public void run() {

    }
}

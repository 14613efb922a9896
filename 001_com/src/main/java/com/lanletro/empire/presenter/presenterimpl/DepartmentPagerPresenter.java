/*
 * Keeps the department list and breadcrumb from the latest SendDepartmentsEvent for a
 * DepartmentPagerView; the view's handler defines no callbacks.
 */
package com.lanletro.empire.presenter.presenterimpl;

import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.SendDepartmentsEvent;
import com.lanletro.empire.models.Departments;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.DepartmentPagerView;

import java.util.ArrayList;

public class DepartmentPagerPresenter extends BasePresenter {

    DepartmentPagerView view;
    /**
     * Both start null and are replaced, not merged, by each SendDepartmentsEvent.
     */
    private ArrayList<Departments> departments;
    private String breadcrumb;
    DepartmentPagerView.DepartmentPagerViewHandler handler = new DepartmentPagerView.DepartmentPagerViewHandler() {

    };

    @Override
    public Class<? extends BaseView> forView() {
        return DepartmentPagerView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        // The cast means only a DepartmentPagerView can be attached.
        this.view = (DepartmentPagerView) view;
        this.view.addHandlerToView(handler);
    }

    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        ArrayList<Class<? extends Event>> events = super.getEventSubscriptions();
        events.add(SendDepartmentsEvent.class);
        return events;
    }

    @Override
    public void run() {

    }

    @Override
    public void handleEvents(Event event) {
        // Base handling runs first, then the departments event is picked out by its type.
        super.handleEvents(event);

        if (event instanceof SendDepartmentsEvent){
            SendDepartmentsEvent event1 = (SendDepartmentsEvent) event;
            departments = event1.getDepartments();
            breadcrumb = event1.getBreadCrumb();
        }

    }


}

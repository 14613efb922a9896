/*
 * Connects the time card panel to the app's event flow. The presenter gives its view a handler
 * whose time card and missed punch actions each publish a ShowTimeCardEvent through
 * PresenterFactory. It also subscribes to PersonTimeCardDetailsEvent and parses the event's hour
 * and punch strings into three counters. It then hands the counters to the view on the UI thread.
 * The view field is shared between the handler, the event path and the posted Runnable.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.util.Log;

import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.PersonTimeCardDetailsEvent;
import com.lanletro.empire.events.ShowTimeCardEvent;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.ExtendedLeftFragmentView;

import java.util.ArrayList;
import java.util.regex.Pattern;

/*
Implementation class for extended_left_fragment
 */

public class ExtendedLeftFragmentPresenter extends BasePresenter {

    ExtendedLeftFragmentView view;
    private  static final String TAG = "ExtendedLeft";
    /**
     * onDestroy clears the field only when the destroyed view is the one now held, so a late
     * destroy from an older view does not drop a newer view that was attached since.
     */
    ExtendedLeftFragmentView.ExtendedLeftFragmentHandler handler = new ExtendedLeftFragmentView.ExtendedLeftFragmentHandler() {
        @Override
        public void onDestroy(ExtendedLeftFragmentView view) {
            Log.d(TAG, " onDestroy");
            if(ExtendedLeftFragmentPresenter.this.view == view) {
                ExtendedLeftFragmentPresenter.this.view = null;
            }
        }

        @Override
        public void showTimeCard() {
            ShowTimeCardEvent event = new ShowTimeCardEvent();
            // false asks for the plain time card, while showMissedPunches below sends the same
            // event type with true.
            event.setMissedPunches(false);
            PresenterFactory.INSTANCE.publishEvent(event);
        }

        @Override
        public void showMissedPunches() {
            ShowTimeCardEvent event = new ShowTimeCardEvent();
            event.setMissedPunches(true);
            PresenterFactory.INSTANCE.publishEvent(event);
        }
    };

    /**
     * These counters keep the last parsed values between events and are read by the UI Runnable
     * when it runs, not when it is posted.
     */
    private long totalHours=0;
    private long missedPunches = 0;
    private long totalMinutes = 0;

    @Override
    public Class<? extends BaseView> forView() {
        return ExtendedLeftFragmentView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        this.view = (ExtendedLeftFragmentView)view;
        this.view.addHandlerToView(handler);
    }

    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        // Adds to the list the base class returns, so any base subscriptions are kept.
        ArrayList<Class<? extends Event>> eventList = super.getEventSubscriptions();
        eventList.add(PersonTimeCardDetailsEvent.class);
        return eventList;
    }

    @Override
    public void run() {

    }

    @Override
    public void handleEvents(Event event) {
        super.handleEvents(event);
        if(event instanceof PersonTimeCardDetailsEvent) {

            PersonTimeCardDetailsEvent mEvent = (PersonTimeCardDetailsEvent) event;
            String hours = mEvent.getTotalHours();
            String punches = mEvent.getMissedPunches();
            Log.d(TAG, "hours: " + hours);
            Log.d(TAG, "punches: " + punches);
            // For "12:45" the colon split gives ["12","45"], the dot split of "12" gives ["12"],
            // so hours is 12 and minutes is 45; for "7.25:10" only the 7 before the dot is kept,
            // giving 7 and 10.
            if(hours != null) {
                String[] hoursArray = hours.split(":");
                String[] hoursArray1 = hoursArray[0].split(Pattern.quote("."));
                Log.d(TAG, "hoursArray1: " + hoursArray1.length);
                totalHours = Long.parseLong(hoursArray1[0]);
                totalMinutes = Long.parseLong(hoursArray[1]);
            } else {
                // A null hours string resets both counters to zero rather than keeping the
                // previous event's values.
                totalHours = 0;
                totalMinutes = 0;
            }
            if(punches != null) {
                // Long.parseLong throws NumberFormatException for text that is not a whole number.
                missedPunches = Long.parseLong(punches);
            } else {
                missedPunches = 0;
            }

            if (view!= null) {
                // The view is read again inside the Runnable and skipped if onDestroy has
                // cleared it before this runs.
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ExtendedLeftFragmentView currentView = view;
                        if (currentView != null) {
                            currentView.setTimeCardInfo(totalHours,totalMinutes, missedPunches);
                        }
                    }
                });
            } else {
                Log.d(TAG, "view is null");
            }

        }
    }

    /**
     * Returns 0 whenever minutes is above zero and returns the hours only when minutes is zero or
     * less.
     */
    private double getHoursInDecimal(long hours, long minutes) {
        if(minutes > 0) {
            return 0;
        } else {
            return hours;
        }
    }
}

/*
 * Drives the time card screen by exchanging events through PresenterFactory. Handler calls from
 * TimeCardView publish request events, and handleEvents takes the matching responses, stores them
 * in fields and pushes results back to the view on its UI thread. A UserPermissionEvent must
 * arrive first, because it supplies the person, login info and permission flags that later
 * requests read. A successful pay period response stores the current and previous start and end
 * dates and at once requests the current period's summary. The summary's pay codes and any time
 * card already fetched are then drawn together, and each request raises a progress indicator that
 * its response lowers.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.util.Log;

import com.lanletro.empire.Person;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.GetCurrentAndPreviousPayPeriodEvent;
import com.lanletro.empire.events.GetCurrentAndPreviousPayPeriodResponseEvent;
import com.lanletro.empire.events.GetTimeCardForPersonRequest;
import com.lanletro.empire.events.GetTimeCardSummaryForPersonRequestEvent;
import com.lanletro.empire.events.LoginResponseEvent;
import com.lanletro.empire.events.LoginUserEvent;
import com.lanletro.empire.events.ProgressEvent;
import com.lanletro.empire.events.TimeCardForPersonResponseEvent;
import com.lanletro.empire.events.TimeCardSummaryForPersonResponseEvent;
import com.lanletro.empire.events.UserPermissionEvent;
import com.lanletro.empire.executor.ThreadPerTaskExecutor;
import com.lanletro.empire.model.PayPeriod;
import com.lanletro.empire.model.UserLoginInfo;
import com.lanletro.empire.models.TimeCardForPerson;
import com.lanletro.empire.models.TimeCardSummaryForPersonRequest;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.views.AdminMenuDashboardView;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.TimeCardDetailView;
import com.lanletro.empire.views.TimeCardView;
import com.lanletro.empire.webservices.models.LoginResponse;
import com.lanletro.empire.webservices.models.PayCodes;
import com.lanletro.empire.webservices.models.PolicyPayPeriodList;
import com.lanletro.empire.webservices.models.TimeCard;
import com.lanletro.empire.webservices.models.TimeCardSummaryForPerson;
import com.lanletro.empire.webservices.models.WorkDays;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TimeCardPresenter extends BasePresenter {
    private static final String TAG = "TimeCard";

    /**
     * Null before addViewToPresenter and after the attached view's onDestroy. Every UI update
     * checks it first, because responses can arrive after the screen has gone.
     */
    private TimeCardView view;
    /**
     * Copied from the last UserPermissionEvent and passed unchanged to the detail screen in
     * showGridItem.
     */
    private boolean timeClockManagementCanUpdate;
    private boolean userManagementCanUpdate;
    /**
     * Set only by a UserPermissionEvent. Every request builder reads its person ID, so that event
     * has to come before any request is made.
     */
    private Person person;
    private UserLoginInfo loginInfo = null;
    /**
     * These hold period boundary dates as strings from the pay period response. They stay null
     * until a response succeeds, so getCurrentPayPeriod and getLastPayPeriod called earlier send a
     * null request date.
     */
    private String currentPayPeriodStart;
    private String currentPayPeriodEnd;
    private String previousPayPeriodStart;
    private String previousPayPeriodEnd;
    /**
     * Holds the unfiltered codes from the last successful summary. A later time card response
     * redraws with this list, so it must already be set by then.
     */
    private List<PayCodes> payCodesList;
    /**
     * Null until a TimeCardForPersonResponseEvent succeeds. Until then the summary is drawn with a
     * null card.
     */
    private TimeCard timeCard;
    private WorkDays[] workDays;


    @Override
    public Class<? extends BaseView> forView() {
        return TimeCardView.class;
    }


    @Override
    public void addViewToPresenter(BaseView view) {
        // Registering the handler is what lets the view call the request methods below.
        this.view = (TimeCardView) view;
        this.view.addHandlerToView(handler);
    }
    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        // Starts from the base class list, so events the base class handles keep arriving
        // alongside the five added here.
        ArrayList<Class<? extends Event>> list = super.getEventSubscriptions();
        list.add(GetCurrentAndPreviousPayPeriodResponseEvent.class);
        list.add(UserPermissionEvent.class);
        list.add(TimeCardSummaryForPersonResponseEvent.class);
        list.add(TimeCardForPersonResponseEvent.class);
        list.add(LoginResponseEvent.class);
        return list;
    }

    /**
     * Each callback either publishes a request event or opens the detail screen. Results come back
     * later through handleEvents, not as return values.
     */
    TimeCardView.TimeCardHandler handler = new TimeCardView.TimeCardHandler() {

        @Override
        public void onDestroy(TimeCardView view) {
            // Clears the field only when the destroyed view is still the attached one, so an older
            // view's teardown cannot detach a newer view.
            if (TimeCardPresenter.this.view == view) TimeCardPresenter.this.view = null;
        }

        /**
         * Fetch Current Pay period & Previous Pay period
         */
        @Override
        public void getCurrentAndPreviousPayPeriod() {
            // The GetCurrentAndPreviousPayPeriodResponseEvent branch hides this progress again, on
            // success and on failure alike.
            showProgress(true);
            GetCurrentAndPreviousPayPeriodEvent event1 = new GetCurrentAndPreviousPayPeriodEvent();
            event1.setPersonID(person.getPersonId());
            PresenterFactory.INSTANCE.publishEvent(event1);
        }

        /**
         * To get paycodes & worked hours for the current pay period and updates onto the UI
         */
        @Override
        public void getCurrentPayPeriod() {
            // Uses the stored start date, which exists only after a successful pay period
            // response.
            getTimeCardSummaryForPerson(currentPayPeriodStart, PayPeriod.CURRENT);
        }

        /**
         * To get paycodes & worked hours for the previous pay period and update onto the UI
         */
        @Override
        public void getLastPayPeriod() {
            getTimeCardSummaryForPerson(previousPayPeriodStart, PayPeriod.PREVIOUS);
        }

        /**
         * To login the person by credential on a background thread
         */
        @Override
        public void loginPerson() {
            showProgress(true);
            // The event is built and published inside a runnable handed to the executor rather
            // than inline. The reply is handled by the LoginResponseEvent branch of handleEvents.
            ThreadPerTaskExecutor loginByCredentialExecutor = new ThreadPerTaskExecutor();
            loginByCredentialExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "loginUserByCredential event sent: " + System.currentTimeMillis());
                    LoginUserEvent event = new LoginUserEvent();
                    event.setLoginBySiteName(false);
                    event.setLoginBy(LoginUserEvent.LoginType.credential);
                    event.setDepartmentTransfer(false);
                    // All identity fields come from loginInfo, which the UserPermissionEvent
                    // supplied. The punch ID is fixed at 0, and fromFragment marks TimeCardView as
                    // the origin.
                    event.setSitename(loginInfo.getSitename());
                    event.setCredentialID(loginInfo.getCredentialId());
                    event.setPunchSourceEnum(loginInfo.getPunchSourceEnum());
                    event.setPunchID(0L);
                    event.setFromFragment(TimeCardView.class);
                    event.setDeviceId(loginInfo.getDeviceId());
                    event.setDeviceTag(loginInfo.getDeviceTag());
                    PresenterFactory.INSTANCE.publishEvent(event);
                }
            });
        }

        /**
         * To show clicked paycode daily details onto the UI
         * @param workDaysClicked - Contain the details of the clicked paycode
         * @param clickedItem - position of the paycode clicked
         */
        @Override
        public void showGridItem(List<WorkDays> workDaysClicked, int clickedItem) {
            // The detail screen gets its data through this UserPermissionEvent aimed at
            // TimeCardDetailView. It carries the permissions, person, login info, clicked position
            // and that pay code's work days, and it is published before the fragment is created.
            UserPermissionEvent event = new UserPermissionEvent();
            event.setView(TimeCardDetailView.class);
            event.setTimeClockManagementCanUpdate(timeClockManagementCanUpdate);
            event.setUserManagementCanUpdate(userManagementCanUpdate);
            event.setFromFragment(AdminMenuDashboardView.class);
            event.setPerson(person);
            event.setUserLoginInfo(loginInfo);
            event.setTimeCardItemSelected(clickedItem);
            event.setWorkDaysList(workDaysClicked);
            PresenterFactory.INSTANCE.publishEvent(event);
            FragmentEvent fragmentEvent = new FragmentEvent();
            fragmentEvent.setAllowBack(true);
            fragmentEvent.setZone(Zone.Main);
            // Needs an attached view for its context. The full fragment width from the dimension
            // resource becomes the fragment size.
            int width = view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width);
            fragmentEvent.setFragmentSize(width);
            fragmentEvent.setShow(true);
            try {

                // If the factory throws either reflection exception, the stack trace is printed
                // and no FragmentEvent is published, so the detail screen does not open.
                AppBaseFragment fragment = (AppBaseFragment) ViewFactory.INSTANCE.getView(TimeCardDetailView.class);
                fragmentEvent.setFragment(fragment);
                PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void handleEvents(Event event) {
        // Base handling runs first for every event, including those this class also handles.
        super.handleEvents(event);
        // This is a separate if, outside the else-if chain below. It only caches state and draws
        // nothing.
        if (event instanceof UserPermissionEvent) {
            UserPermissionEvent permissionEvent = (UserPermissionEvent) event;
            timeClockManagementCanUpdate = permissionEvent.isTimeClockManagementCanUpdate();
            userManagementCanUpdate = permissionEvent.isUserManagementCanUpdate();
            person = permissionEvent.getPerson();
            loginInfo = permissionEvent.getUserLoginInfo();
        }
        if (event instanceof LoginResponseEvent) {
            // Hides the progress shown by loginPerson and resets the view's last touch on the UI
            // thread before the result is checked, so both failure and success do this.
            showProgress(false);
            if(null != view){
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.resetLastTouch();
                    }
                });
            }
            final LoginResponse loginResponse = ((LoginResponseEvent) event).getResponse();
            // A null response and an error response end the same way: log, show the error and
            // return without requesting pay periods.
            if (loginResponse == null) {
                Log.d(TAG, "LoginResponse is null");
                if(null != view){
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showError();
                        }
                    });
                }
                return;
            }
            if (loginResponse.getError() != null) {
                Log.d(TAG, "LoginResponse is error");
                if(null != view){
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showError();
                        }
                    });
                }
                return;
            } else {
                Log.d(TAG, "LoginResponse is success");
                // On success the pay period request from getCurrentAndPreviousPayPeriod is
                // repeated, here also tagged with TimeCardView as origin, so the screen reloads
                // its data after login.
                showProgress(true);
                GetCurrentAndPreviousPayPeriodEvent event1 = new GetCurrentAndPreviousPayPeriodEvent();
                event1.setFromFragment(TimeCardView.class);
                event1.setPersonID(person.getPersonId());
                PresenterFactory.INSTANCE.publishEvent(event1);
            }
        } else if (event instanceof GetCurrentAndPreviousPayPeriodResponseEvent) {
            showProgress(false);
            if (null != view) {
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.resetLastTouch();
                    }
                });
            }
            GetCurrentAndPreviousPayPeriodResponseEvent response = (GetCurrentAndPreviousPayPeriodResponseEvent) event;
            final PolicyPayPeriodList[] policyPayPeriodList;
            if (response.getResponse() != null) {
                if (response.getResponse().getResponse().isSuccess()) {
                    policyPayPeriodList = response.getResponse().getPolicyPayPeriodList();
                    // Entry 0 supplies the current period and entry 1 the previous one, both
                    // through their getCurrentPayPeriodStart and getCurrentPayPeriodEnd getters.
                    // The list therefore needs at least two entries.
                    currentPayPeriodStart = policyPayPeriodList[0].getCurrentPayPeriodStart();
                    currentPayPeriodEnd = policyPayPeriodList[0].getCurrentPayPeriodEnd();
                    previousPayPeriodStart = policyPayPeriodList[1].getCurrentPayPeriodStart();
                    previousPayPeriodEnd = policyPayPeriodList[1].getCurrentPayPeriodEnd();
                    // The summary request goes out before the view receives the dates. The view
                    // takes them in previous start, previous end, current start, current end
                    // order.
                    getTimeCardSummaryForPerson(currentPayPeriodStart, PayPeriod.CURRENT);
                    if (null != view) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                view.setPayPeriods(previousPayPeriodStart, previousPayPeriodEnd, currentPayPeriodStart, currentPayPeriodEnd);
                            }
                        });
                    }
                } else {
                    Log.d(TAG, "GetCurrentAndPreviousPayPeriodResponseEvent response is error");
                    // On failure the error is shown and the period fields keep whatever values an
                    // earlier response left.
                    showErrorMessage();
                }
            } else {
                Log.d(TAG, "GetCurrentAndPreviousPayPeriodResponseEvent response is null");
                showErrorMessage();
            }
        } else if (event instanceof TimeCardSummaryForPersonResponseEvent) {
            showProgress(false);
            if (null != view) {
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.resetLastTouch();
                    }
                });
            }
            TimeCardSummaryForPersonResponseEvent response = (TimeCardSummaryForPersonResponseEvent) event;
            final TimeCardSummaryForPerson summaryForPerson = response.getResponse();
            if (summaryForPerson != null) {
                if (summaryForPerson.getResponse().isSuccess()) {
                    // Stored before filtering. Filtering happens inside each render, so the same
                    // stored list can be redrawn when a time card arrives later.
                    payCodesList = Arrays.asList(summaryForPerson.getPayCodes());
                    if (null != view) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // Progress is raised and lowered around the render on the UI
                                // thread. The card passed is whatever the last time card response
                                // stored.
                                showProgress(true);
                                List<PayCodes> payCodesList2 = removePaycodesWithZeroHours(payCodesList);
                                view.setPersonTimeCardSummary(payCodesList2, timeCard);
                                showProgress(false);
                            }
                        });
                    }
                    Log.d(TAG, "TimeCardSummaryForPersonResponseEvent received true, payCodesList len: " + payCodesList.size());
                } else {
                    Log.d(TAG, "error in  response TimeCardSummaryForPersonResponseEvent");
                    showErrorMessage();
                }
            } else {
                Log.d(TAG, "TimeCardSummaryForPersonResponseEvent response is null");
                showErrorMessage();
            }
        } else if (event instanceof TimeCardForPersonResponseEvent) {
            showProgress(false);
            if (null != view) {
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.resetLastTouch();
                    }
                });
            }
            TimeCardForPersonResponseEvent response = (TimeCardForPersonResponseEvent) event;
            final TimeCardForPerson timeCardForPerson = response.getResponse();
            if (timeCardForPerson != null) {
                if (timeCardForPerson.getResponse().isSuccess()) {
                    // The work days are read from the card that was just stored. Both fields are
                    // replaced together on each successful response.
                    timeCard = timeCardForPerson.getTimeCard();
                    workDays = this.timeCard.getWorkDays();
                    if (null != view) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                showProgress(true);
                                // Redraws with the pay codes kept from the last summary response.
                                // The filter iterates that list, so a summary must have succeeded
                                // first.
                                List<PayCodes> payCodesList2 = removePaycodesWithZeroHours(payCodesList);
                                view.setPersonTimeCardSummary(payCodesList2, timeCard);
                                showProgress(false);
                            }
                        });
                    }
                    Log.d(TAG, "TimeCardForPersonResponseEvent received true, workdays len: " + workDays.length);
                } else {
                    Log.d(TAG, "error in  response TimeCardForPersonResponseEvent");
                    showErrorMessage();
                }
            } else {
                Log.d(TAG, "TimeCardForPersonResponseEvent response is null");
                showErrorMessage();
            }
        }

    }

    /**
     * To remove the pay codes from the list where total hours are zero
     * @param payCodesList - pay codes with times in "hh:mm:ss" form
     * @return - updated paycode list
     */
    private List<PayCodes> removePaycodesWithZeroHours(List<PayCodes> payCodesList){
        // Builds a new list and leaves the input untouched. Input order is preserved.
        List<PayCodes> finalPayCodesList = new ArrayList<>();
        for(PayCodes payCode : payCodesList){
            // Each time must split into at least three colon-separated parts. Only the first three
            // are compared.
            String[] times = payCode.getTime().split(":");
            String hrs = times[0];
            String mins = times[1];
            String secs = times[2];
            // A code is dropped only when all three parts are exactly "00". For example,
            // "00:00:00" is dropped and "00:15:00" is kept. "0:00:00" is also kept, because "0" is
            // not "00".
            if(!( hrs.equalsIgnoreCase("00") && mins.equalsIgnoreCase("00") && secs.equalsIgnoreCase("00"))){
                finalPayCodesList.add(payCode);
            }
        }
        return finalPayCodesList;
    }

    @Override
    public void run() {

    }


    /**
     * Display error on the view
     */
    private void showErrorMessage(){
        // Without an attached view, the error is dropped and nothing else happens.
        if(null != view){
            view.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {
                    view.showError();
                }
            });
        }
    }

    /**
     * To fetch time card details which includes daily paycodes
     * @param date request date
     */
    private void getTimeCardForPerson(String date) {
        Log.d(TAG, "getTimeCardForPerson");
        // Raises progress before publishing. The person must already be set, and the date is sent
        // exactly as given.
        showProgress(true);
        GetTimeCardForPersonRequest request = new GetTimeCardForPersonRequest();
        request.setPersonId(person.getPersonId());
        request.setRequestDate(date);
        PresenterFactory.INSTANCE.publishEvent(request);
    }


    /**
     * To get paycodes & worked hours for selected pay period
     * @param date start date of the pay period
     * @param payPeriodType (current or previous)
     */
    private void getTimeCardSummaryForPerson(String date, PayPeriod payPeriodType) {
        Log.d(TAG, "getTimeCardSummaryForPerson");
        showProgress(true);
        GetTimeCardSummaryForPersonRequestEvent event = new GetTimeCardSummaryForPersonRequestEvent();
        // Each request is tagged with CURRENT or PREVIOUS and marked as not a device request. The
        // date passed in is a period start date, which is null if pay periods have not loaded yet.
        event.setPayPeriodType(payPeriodType);
        event.setDeviceRequest(false);
        TimeCardSummaryForPersonRequest request = new TimeCardSummaryForPersonRequest();
        request.setPersonId(person.getPersonId());
        request.setRequestDate(date);
        event.setRequest(request);
        PresenterFactory.INSTANCE.publishEvent(event);
    }

    /**
     * To show or hide the progress indicator
     * @param show (show progress bar if yes)
     */
    private void showProgress(boolean show) {
        // Progress travels as an event rather than a view call, so it is published even when no
        // view is attached. Callers pair each true with a later false.
        ProgressEvent progressEvent = new ProgressEvent();
        progressEvent.setShow(show);
        PresenterFactory.INSTANCE.publishEvent(progressEvent);
    }

}

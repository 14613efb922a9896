/*
 * Presenter for the missed-punch screen, driving a chain of events. A UserPermissionEvent stores
 * the person and login info. The view's loginPerson call then publishes a credential
 * LoginUserEvent from a separate task. A successful LoginResponseEvent triggers a pay-period
 * request, and a successful pay-period reply triggers a missing-punches request for the current
 * period start. Replies update the view on the UI thread or show an error; the view reference is
 * set when the view attaches, cleared through the handler's onDestroy, and checked for null before
 * every UI call.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.util.Log;

import com.lanletro.empire.Person;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.GetCurrentAndPreviousPayPeriodEvent;
import com.lanletro.empire.events.GetCurrentAndPreviousPayPeriodResponseEvent;
import com.lanletro.empire.events.GetMissingPunchesEvent;
import com.lanletro.empire.events.LoginResponseEvent;
import com.lanletro.empire.events.LoginUserEvent;
import com.lanletro.empire.events.MissingPunchesForPersonResponseEvent;
import com.lanletro.empire.events.ProgressEvent;
import com.lanletro.empire.events.UserPermissionEvent;
import com.lanletro.empire.executor.ThreadPerTaskExecutor;
import com.lanletro.empire.model.PayPeriod;
import com.lanletro.empire.model.UserLoginInfo;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.MissedPunchView;
import com.lanletro.empire.webservices.models.LoginResponse;
import com.lanletro.empire.webservices.models.MissingPunches;
import com.lanletro.empire.webservices.models.PolicyPayPeriodList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MissedPunchPresenter extends BasePresenter {
    MissedPunchView view;
    private String TAG = "MissedPunches";
    private UserLoginInfo loginInfo = null;

    /**
     * The current period bounds are kept in fields so the UI-thread runnable can read them after
     * the reply handler has moved on.
     */
    private String currentPayPeriodStart, currentPayPeriodEnd, previousPayPeriodStart, previousPayPeriodEnd;
    /**
     * Callbacks the view invokes. onDestroy clears the reference only when the destroyed view is
     * the one held, so a late destroy from an older view cannot detach a newer one.
     */
    MissedPunchView.MissedPunchHandler handler = new MissedPunchView.MissedPunchHandler() {
        @Override
        public void onDestroy(MissedPunchView view) {
            if (MissedPunchPresenter.this.view == view) {
                MissedPunchPresenter.this.view = null;
            }
        }

        @Override
        public void loginPerson() {

            // The spinner starts on the caller's thread before the task is queued; the
            // LoginResponseEvent branch turns it off.
            showProgress(true);
            // Building and publishing the login event run as a task on ThreadPerTaskExecutor, not
            // on the caller's thread.
            new ThreadPerTaskExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "loginUserByCredential event sent: " + System.currentTimeMillis());

                    LoginUserEvent loginUserEvent = new LoginUserEvent();
                    loginUserEvent.setLoginBySiteName(false);
                    loginUserEvent.setLoginBy(LoginUserEvent.LoginType.credential);
                    loginUserEvent.setDepartmentTransfer(false);
                    // Requires loginInfo to have been filled by an earlier UserPermissionEvent;
                    // every login field below comes from it.
                    loginUserEvent.setSitename(loginInfo.getSitename());
                    loginUserEvent.setCredentialID(loginInfo.getCredentialId());
                    loginUserEvent.setPunchSourceEnum(loginInfo.getPunchSourceEnum());
                    loginUserEvent.setPunchID(0L);
                    loginUserEvent.setFromFragment(MissedPunchView.class);
                    loginUserEvent.setDeviceId(loginInfo.getDeviceId());
                    loginUserEvent.setDeviceTag(loginInfo.getDeviceTag());
                    PresenterFactory.INSTANCE.publishEvent(loginUserEvent);
                }
            });
        }
    };
    private boolean timeClockManagementCanUpdate = false;
    private boolean userManagementCanUpdate = false;
    /**
     * Taken from the UserPermissionEvent. It supplies the id for the pay-period request and is
     * handed to the view together with the missing punches.
     */
    private Person person = null;
    /**
     * Kept in a field so the UI runnable can read it. Arrays.asList gives a fixed-size list backed
     * by the reply's array.
     */
    private List<MissingPunches> missingPunchesList = null;

    @Override
    public Class<? extends BaseView> forView() {
        return MissedPunchView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        // The cast assumes the view passed in matches the class returned by forView.
        this.view = (MissedPunchView) view;
        this.view.addHandlerToView(this.handler);
    }

    @Override
    public void run() {

    }

    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        // Adds to the base class's list rather than replacing it, so events the base presenter
        // handles are still delivered.
        ArrayList<Class<? extends Event>> eventSubscriptions = super.getEventSubscriptions();
        eventSubscriptions.add(UserPermissionEvent.class);
        eventSubscriptions.add(LoginResponseEvent.class);
        eventSubscriptions.add(GetCurrentAndPreviousPayPeriodResponseEvent.class);
        eventSubscriptions.add(MissingPunchesForPersonResponseEvent.class);
        return eventSubscriptions;
    }

    @Override
    public void handleEvents(Event event) {
        super.handleEvents(event);
        if (event instanceof UserPermissionEvent) {
            UserPermissionEvent ev = (UserPermissionEvent) event;
            // This branch only stores state; nothing is published until the view calls
            // loginPerson.
            timeClockManagementCanUpdate = ev.isTimeClockManagementCanUpdate();
            userManagementCanUpdate = ev.isUserManagementCanUpdate();
            person = ev.getPerson();
            loginInfo = ev.getUserLoginInfo();
        } else if (event instanceof LoginResponseEvent) {
            // The spinner stops before the outcome is checked, so it ends on both success and
            // failure.
            showProgress(false);
            if (view != null) {
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.resetLastTouch();
                    }
                });
            }
            LoginResponse loginRs = ((LoginResponseEvent) event).getResponse();
            if (loginRs != null) {
                // A non-null error object counts as failure whatever else the response holds.
                if (loginRs.getError() != null) {
                    Log.d(TAG, "LoginResponse is error");
                    showFail();
                } else {
                    Log.d(TAG, "LoginResponse is success");
                    // The spinner restarts for the pay-period request and stops when that reply
                    // arrives.
                    showProgress(true);
                    GetCurrentAndPreviousPayPeriodEvent getCPPPEvent = new GetCurrentAndPreviousPayPeriodEvent();
                    getCPPPEvent.setFromFragment(MissedPunchView.class);
                    // person is read here without a null check, so this step depends on an earlier
                    // UserPermissionEvent.
                    getCPPPEvent.setPersonID(person.getPersonId());
                    PresenterFactory.INSTANCE.publishEvent(getCPPPEvent);
                }
            } else {
                Log.d(TAG, "LoginResponse is null");
                showFail();
            }
        } else if (event instanceof GetCurrentAndPreviousPayPeriodResponseEvent) {
            showProgress(false);//Stop spinner
            if (view != null) {
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.resetLastTouch();
                    }
                });
            }
            GetCurrentAndPreviousPayPeriodResponseEvent cpppEvent = (GetCurrentAndPreviousPayPeriodResponseEvent) event;
            if (cpppEvent.getResponse() != null) {
                // The outer response is the reply body, and its nested response carries the
                // success flag.
                if (cpppEvent.getResponse().getResponse().isSuccess()) {
                    PolicyPayPeriodList[] policy = cpppEvent.getResponse().getPolicyPayPeriodList();

                    // Only the first pay-period entry is read, and only its current-period bounds.
                    currentPayPeriodStart = policy[0].getCurrentPayPeriodStart();
                    currentPayPeriodEnd = policy[0].getCurrentPayPeriodEnd();

                    if (view != null) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                view.setPayperiod(currentPayPeriodStart, currentPayPeriodEnd);
                            }
                        });

                    }
                    if (person != null) {
                        // The current period's start string is sent as the request date.
                        getMissingPunchesForPerson(person.getPersonId(), currentPayPeriodStart, PayPeriod.CURRENT);

                    }
                } else {
                    Log.d(TAG, "GetCurrentAndPreviousPayPeriodResponseEvent response is error");
                    showFail();
                }
            } else {
                Log.d(TAG, "GetCurrentAndPreviousPayPeriodResponseEvent response is null");
                showFail();

            }
        } else if (event instanceof MissingPunchesForPersonResponseEvent) {
            Log.d(TAG, "MissingPunchesForPersonResponseEvent");
            MissingPunchesForPersonResponseEvent mpfpEvent = (MissingPunchesForPersonResponseEvent) event;
            // A null response in this branch shows nothing, unlike the login and pay-period
            // replies, and the spinner is not touched here.
            if (mpfpEvent.getResponse() != null) {
                if (mpfpEvent.getResponse().getResponse().isSuccess()) {

                    missingPunchesList = Arrays.asList(mpfpEvent.getResponse().getMissingPunches());
                    if (view != null) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                view.setMissingPunches(person, missingPunchesList);
                            }
                        });


                    }
                } else {
                    showFail();
                }

            }
        }
    }

    /**
     * If no view is attached, the error is dropped instead of queued.
     */
    private void showFail() {
        if (view != null) {
            view.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {
                    view.showError();
                }
            });
        }
    }



    private void getMissingPunchesForPerson(String personID, String payPeriodID, PayPeriod payPeriod) {
        GetMissingPunchesEvent event = new GetMissingPunchesEvent();
        event.setPersonId(personID);
        event.setDate(payPeriodID);
        PresenterFactory.INSTANCE.publishEvent(event);
    }

    /**
     * Published as a ProgressEvent for whichever view subscribes to show or hide the spinner.
     */
    private void showProgress(boolean show) {
        ProgressEvent showProgress = new ProgressEvent();
        showProgress.setShow(show);

        PresenterFactory.INSTANCE.publishEvent(showProgress);
    }



}

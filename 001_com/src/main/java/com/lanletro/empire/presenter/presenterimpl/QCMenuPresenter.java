/*
 * Drives the QC menu screen. The view calls the handler, which either publishes fragment events
 * through PresenterFactory to open other screens, or publishes requests for a device serial and
 * for the list of device models. Replies come back through handleEvents for the two subscribed
 * response types. The model list is stored in deviceModels for the view to read back through
 * getDeviceModelsList, and a successful serial reply wipes local data and saves the new device
 * tag. The view reference is set in addViewToPresenter and cleared by the handler's onDestroy, so
 * the reply paths check it for null before posting work to the UI thread.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.util.Log;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.events.AddTimeClockResponseEvent;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.GetAllDeviceModelsEvent;
import com.lanletro.empire.events.GetAllDeviceModelsResponseEvent;
import com.lanletro.empire.events.GetTimeClockSerialEvent;
import com.lanletro.empire.events.ProgressEvent;
import com.lanletro.empire.events.UserPermissionEvent;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.views.AdminMenuDashboardView;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.EnvironmentView;
import com.lanletro.empire.views.QCMenuView;
import com.lanletro.empire.views.TimeClockManagementView;
import com.lanletro.empire.views.UsersListView;
import com.lanletro.empire.webservices.models.AddTimeClock;
import com.lanletro.empire.webservices.models.GetDeviceModelsResponse;

import java.util.ArrayList;

public class QCMenuPresenter extends BasePresenter {

    private final static String TAG = "QCMenu";
    /**
     * Stays null until the first non-empty model response arrives. Each such response replaces the
     * list rather than appending to it, and a null or empty response leaves the previous list in
     * place.
     */
    private ArrayList<String> deviceModels;

    QCMenuView view;
    /**
     * Callbacks given to the view in addViewToPresenter. Each one either delegates to a presenter
     * method, publishes an event, or reads presenter state.
     */
    QCMenuView.QcMenuHandler handler = new QCMenuView.QcMenuHandler() {
        @Override
        public void onDestroy() {
            // Dropping the reference makes the null checks in this class skip UI work once the
            // fragment is gone.
            view = null;
        }

        @Override
        public void onTimeClockManagementSelected() {
            launchTimeClockManagement();
        }

        @Override
        public void onDeviceDetailsSelected() {
            launchDeviceDetails();
        }

        @Override
        public void onUserManagementSelected() {
            launchUserManagement();
        }

        @Override
        public void onEnvironmentSelected() {
            launchEnvironment();
        }

        @Override
        public void onRequestDeviceId() {

            // Both values are read before posting to the UI thread, so the dialog shows the tag
            // and model number stored at the moment of the request.
            final String currentDeviceId = DeviceDaoController.getInstance().getDeviceTag();
            final String currentModelNumber = DeviceDaoController.getInstance().getCurrentDeviceModelNumber();

            if (view != null){
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.showReqIDDialog(currentDeviceId, currentModelNumber);
                    }
                });
            }
        }

        @Override
        public void requestDeviceID(String modelNumber) {

            // Only the model number goes out here. handleEvents later reads the model number from
            // the AddTimeClockResponseEvent rather than keeping it in this presenter.
            GetTimeClockSerialEvent event = new GetTimeClockSerialEvent();
            event.setModelNumber(modelNumber);
            PresenterFactory.INSTANCE.publishEvent(event);
        }

        @Override
        public void getAllDeviceModels() {

            // If there is no stored device, or the device has no URL, the model request is not
            // sent and the environment screen opens instead. Progress is not turned on in that
            // branch.
            if(DeviceDaoController.getInstance().getDevice() == null || DeviceDaoController.getInstance().getDevice().getUrl() == null) {
                launchEnvironment();
            }
            else {
                // Progress is turned on here and turned off in handleEvents when a
                // GetAllDeviceModelsResponseEvent arrives, whether or not that response carries
                // any models.
                showProgress(true);
                GetAllDeviceModelsEvent event = new GetAllDeviceModelsEvent();
                PresenterFactory.INSTANCE.publishEvent(event);
            }
        }

        @Override
        public ArrayList<String> getDeviceModelsList() {
            // Returns the field itself, so the result is null before any non-empty response has
            // arrived.
            return deviceModels;
        }
    };

    /**
     * Only publishes a ProgressEvent carrying the flag; whoever subscribes to that event does the
     * actual showing or hiding.
     */
    private void showProgress(boolean show)
    {
        ProgressEvent progress = new ProgressEvent();
        progress.setShow(show);
        PresenterFactory.INSTANCE.publishEvent(progress);
    }

    @Override
    public void run() {

    }

    private void launchDeviceDetails()
    {

    }

    private void launchUserManagement()
    {
        // The permission event is published before the fragment event. It marks the user list as
        // opened from AdminMenuDashboardView, with update rights and no selected person.
        UserPermissionEvent search = new UserPermissionEvent();
        search.setFromFragment(AdminMenuDashboardView.class);
        search.setCanUpdate(true);
        search.setView(UsersListView.class);
        search.setPerson(null);
        PresenterFactory.INSTANCE.publishEvent(search);

        FragmentEvent passchange;
        try {
            passchange = new FragmentEvent();
            // If ViewFactory throws IllegalAccessException or InstantiationException, the stack
            // trace is printed and no fragment event is published.
            passchange.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(UsersListView.class));
            passchange.setShow(true);
            passchange.setZone(Zone.Main);
            passchange.setAllowBack(true);
            // The width is read through the attached view's context, so this relies on
            // addViewToPresenter having run.
            passchange.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
            PresenterFactory.INSTANCE.publishEvent(passchange);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    private void launchEnvironment()
    {
        // Uses the same steps as launchUserManagement, with EnvironmentView shown in the main
        // zone, back navigation allowed, and the full fragment width.
        FragmentEvent environment;
        try {
            environment = new FragmentEvent();
            environment.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(EnvironmentView.class));
            environment.setShow(true);
            environment.setZone(Zone.Main);
            environment.setAllowBack(true);
            environment.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
            PresenterFactory.INSTANCE.publishEvent(environment);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    private void launchTimeClockManagement() {


        // Uses the same fragment event setup as launchEnvironment, but targets
        // TimeClockManagementView.
        FragmentEvent environment;
        try {
            environment = new FragmentEvent();
            environment.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(TimeClockManagementView.class));
            environment.setShow(true);
            environment.setZone(Zone.Main);
            environment.setAllowBack(true);
            environment.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
            PresenterFactory.INSTANCE.publishEvent(environment);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

    }

    @Override
    public Class<? extends BaseView> forView() {
        return QCMenuView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        // The cast matches the type returned by forView. After it, the handler is attached so the
        // view's callbacks reach this presenter.
        this.view = (QCMenuView) view;
        this.view.addHandlerToView(handler);
    }



    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        // Extends the base subscription list with the two reply types that handleEvents processes
        // below.
        ArrayList<Class<? extends Event>> subs = super.getEventSubscriptions();
        subs.add(AddTimeClockResponseEvent.class);
        subs.add(GetAllDeviceModelsResponseEvent.class);
        return subs;
    }

    @Override
    public void handleEvents(final Event event)
    {
        super.handleEvents(event);

        if (event instanceof GetAllDeviceModelsResponseEvent) {

           GetDeviceModelsResponse[] response = ((GetAllDeviceModelsResponseEvent) event).getResponse();
            // A null or empty array leaves deviceModels unchanged. For example, a response of
            // three entries replaces the list with their three value strings, in array order.
            if(response != null && response.length > 0) {

                deviceModels = new ArrayList<>();

                for(GetDeviceModelsResponse json : response) {

                    deviceModels.add(json.getValue());
                }
            }
            // Runs for every model response, so the progress started in getAllDeviceModels is
            // cleared even when no models came back.
            showProgress(false);
        }

        // The failure dialog appears in three cases: no response object, a response that is not
        // successful, or a success without a device tag. Only a success that includes a tag
        // changes stored data.
        if (event instanceof AddTimeClockResponseEvent) {

            final AddTimeClockResponseEvent addTimeClockResponseEvent = (AddTimeClockResponseEvent)event;
            final AddTimeClock response = addTimeClockResponseEvent.getResponse();

            if(response != null) {

                if(response.getResponse().isSuccess())
                {
                    final String serial = response.getDeviceTag();
                    final String modelNumber = addTimeClockResponseEvent.getModelNumber();

                    if(serial != null){

                        Log.d(TAG, "modelNumber & serial: " + modelNumber + " " + serial);

                        // The wipe and save are inside the view-guarded runnable, so if no view is
                        // attached when the reply arrives, nothing is stored.
                        if (view != null){
                            view.safeRunOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Clears every local table except the device one and resets
                                    // the PERSON and PERSON_CREDENTIAL last-update dates, so the
                                    // next update of those tables starts with no date.
                                    AppContext context = AppContext.getApplication();
                                    context.deleteAllDatabaseExceptDevice();
                                    AppContext.resetDatabaseLastUpdateDate("PERSON");
                                    AppContext.resetDatabaseLastUpdateDate("PERSON_CREDENTIAL");

                                    // The tag is saved after the wipe, so the kept device record
                                    // ends up holding the new serial and model number.
                                    DeviceDaoController.getInstance().saveDeviceTag(serial, modelNumber);

                                    view.requestIDSuccessDialog(serial, modelNumber);
                                }
                            });
                        }
                    }
                    else {
                        if (view != null){

                            view.safeRunOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.requestIDFailureDialog();
                                }
                            });
                        }
                    }
                }
                else {
                    if (view != null){

                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                view.requestIDFailureDialog();
                            }
                        });
                    }
                }
            }
            else {
                if (view != null){

                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            view.requestIDFailureDialog();
                        }
                    });
                }
            }
        }
    }

}

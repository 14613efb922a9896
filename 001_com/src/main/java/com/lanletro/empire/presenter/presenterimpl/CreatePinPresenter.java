/*
 * Runs a PIN creation screen for both admin and super-admin PINs. The handler validates each
 * entered PIN and publishes an add-PIN request carrying the device id. handleEvents takes the
 * answers, stores the PIN on the device record and shows success, an in-use error or a
 * lost-connection message. On continue, the admin path goes straight to the login screen for a
 * cloud punch product and otherwise asks for device families, whose answer opens either the
 * multiple-families screen or the login screen; the super-admin path opens the QC menu. The view
 * field is shared by every UI call and cleared by onDestroy, and most paths do nothing while it is
 * null.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.net.ConnectivityManager;
import android.util.Log;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.Device;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.database.AccountDaoController;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.events.AddAdminPasswordResponseEvent;
import com.lanletro.empire.events.AddAdminPinEvent;
import com.lanletro.empire.events.AddSuperAdminPasswordResponseEvent;
import com.lanletro.empire.events.AddSuperAdminPinEvent;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.GetDeviceFamilesResponseEvent;
import com.lanletro.empire.events.GetDeviceFamiliesEvent;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.events.LoginUserEvent;
import com.lanletro.empire.events.PlaySoundEvent;
import com.lanletro.empire.executor.ThreadPerTaskExecutor;
import com.lanletro.empire.model.AdminPinType;
import com.lanletro.empire.models.AddAdminPasswordRequest;
import com.lanletro.empire.models.AddSuperAdminPasswordRequest;
import com.lanletro.empire.models.NetworkStatus;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.utils.Constants;
import com.lanletro.empire.utils.NetworkUtilities;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.ChooseNetworkView;
import com.lanletro.empire.views.CreatePinView;
import com.lanletro.empire.views.MultipleClockFamiliesView;
import com.lanletro.empire.views.QCMenuView;

import io.sentry.Sentry;

import java.util.ArrayList;

public class CreatePinPresenter extends BasePresenter {

    private static final String TAG = "CreateAdminPin";
    CreatePinView view;
    /**
     * The last entered PIN, set before validation because validatePin reads it from here; the
     * success layout also shows this value.
     */
    private String pin;
    /**
     * Created lazily by showConnectionError from the view's context and kept until onDestroy
     * unregisters and drops it.
     */
    private NetworkUtilities nu = null;
    CreatePinView.CreatePinHandler handler = new CreatePinView.CreatePinHandler() {
        @Override
        public void onPinEntered(String pin, String pinType) {

            CreatePinPresenter.this.pin = pin;
            Log.d(TAG, "onPinEntered:"+CreatePinPresenter.this.pin);
            validatePin(pinType);
        }

        @Override
        public void onContinueSelected(String pinType) {
            // pinType is compared with the enum's name, so any other string is treated as the
            // super-admin path.
            if (pinType.equals(AdminPinType.ADMIN_PIN.name())) {
                // A null product type does not count as cloud punch, so it falls through to the
                // device-families check.
                if (DeviceDaoController.getInstance().getDeviceInfo().getProductType() != null
                        && DeviceDaoController.getInstance().getDeviceInfo().getProductType().equalsIgnoreCase(Constants.PRODUCT_TYPE.CLOUD_PUNCH.name())) {
                gotoLoginScreen();
                } else {
                    // check for multiple families
                    GetDeviceFamiliesEvent event = new GetDeviceFamiliesEvent();
                    PresenterFactory.INSTANCE.publishEvent(event);

                }
            }else{
                gotoSuperAdminPin();
            }
        }

        @Override
        public void onResume() {
            // The device login is repeated each time the view resumes.
            logDeviceIn();
        }

        @Override
        public void onDestroy(CreatePinView view) {
            if (nu != null){
                try {
                    // If unregistering fails, the error goes to Sentry and nu is still dropped, so
                    // the next connection error builds a new instance.
                    nu.unregisterReceiver();
                } catch (Exception e) {
                    Sentry.capture("create pin onDestroy "+e);
                }
                nu = null;
            }

            // Only the view being destroyed is detached, so a newer view already attached through
            // addViewToPresenter is kept.
            if (CreatePinPresenter.this.view == view){
                CreatePinPresenter.this.view = null;
            }
        }

        @Override
        public void showNetworkSettings() {
            FragmentEvent event = new FragmentEvent();
            try {
                // Opens the network chooser in the main zone at partial width with back allowed;
                // ViewFactory's reflection failures are printed and nothing is published.
                event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(ChooseNetworkView.class));
                event.setShow(true);
                event.setZone(Zone.Main);
                event.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
                event.setAllowBack(true);
                PresenterFactory.INSTANCE.publishEvent(event);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

    };

    private void validatePin(String pinType) {
        // With no view, nothing happens at all: no sound, no error and no request.
        if (view != null) {
            try {
                PlaySoundEvent event = new PlaySoundEvent();
                // The sound is published for every entry, before the PIN is checked, so rejected
                // entries play it too.
                PresenterFactory.INSTANCE.publishEvent(event);
                // The required length depends on the type. For example, an admin PIN of 12345
                // passes with length 5, while a super-admin PIN needs exactly 8 characters.
                int pinlength = 8;
                if (pinType.equals(AdminPinType.ADMIN_PIN.name()))
                    pinlength = 5;

                // Null, empty and wrong-length PINs all get the length message for their type.
                if ((pin != null) && (!pin.isEmpty()) && (pin.length() == pinlength)) {

                    if (pin.equals("253928")) {
                        showError(AppContext.getApplication().getString(R.string.create_pin_error_default_pin));

                    } else {

                        Device device = DeviceDaoController.getInstance().getDeviceInfo();
                        // Without a stored device, no request is sent and no error is shown.
                        if (device != null) {
                            if (pinType.equals(AdminPinType.ADMIN_PIN.name())) {
                                AddAdminPinEvent event1 = new AddAdminPinEvent();
                                AddAdminPasswordRequest request = new AddAdminPasswordRequest();
                                request.setAdminPassword(pin);
                                // Long.parseLong throws on a non-numeric device id; the catch
                                // below only prints, so no request or error follows.
                                request.setDeviceId(Long.parseLong(device.getDeviceId()));
                                event1.setRequest(request);
                                PresenterFactory.INSTANCE.publishEvent(event1);
                            } else {
                                AddSuperAdminPinEvent event1 = new AddSuperAdminPinEvent();
                                AddSuperAdminPasswordRequest request = new AddSuperAdminPasswordRequest();
                                request.setSuperAdminPassword(pin);
                                request.setDeviceId(Long.parseLong(device.getDeviceId()));
                                event1.setRequest(request);
                                PresenterFactory.INSTANCE.publishEvent(event1);
                            }
                        }

                    }

                } else {
                    if (pinType.equals(AdminPinType.ADMIN_PIN.name()))
                        showError(AppContext.getApplication().getString(R.string.create_pin_error_5_digits));
                    else
                        showError(AppContext.getApplication().getString(R.string.create_pin_error_8_digits));
                }

            } catch (Exception e) {
                // Any failure in validation is printed only; the user sees nothing.
                e.printStackTrace();
            }
        }
    }

    private void showError(final String error) {
        if (view != null) {
            // Posted to the UI thread; the message is dropped while no view is attached.
            view.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {
                    view.showPinError(error);
                }
            });
        }
    }

    private void showConnectionError() {
        // Nothing is shown while no view is attached, since its context is needed; the
        // NetworkUtilities instance is reused until onDestroy clears it.
        if (view == null){
            return;
        }
        if (nu == null){
            nu = new NetworkUtilities(view.getContext());
        }
        NetworkStatus networkStatus = getNetworkStatusDetail(nu);
        // Only a status that is present and not CONNECTED replaces this starting value. For
        // example, a CONNECTED status keeps it, so the flag below is false; a disconnected status
        // whose type is TYPE_WIFI makes it true.
        int mNetworkType = 9;
        if (networkStatus != null && networkStatus.getStatus() != Constants.CONNECTIVITY_STATUS.CONNECTED) {
            mNetworkType = networkStatus.getNetworkType();
        }
        final boolean isWifiLastConnection = mNetworkType == ConnectivityManager.TYPE_WIFI;
        if (view != null){
            view.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {
                    view.showLostConnectionMessage(isWifiLastConnection);
                }
            });
        }
    }

    @Override
    public Class<? extends BaseView> forView() {
        return CreatePinView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        // The cast means only a CreatePinView can be attached; the handler is then wired into it.
        this.view = (CreatePinView) view;
        this.view.addHandlerToView(handler);
    }

    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        // Adds to the base list, so both add-PIN responses and the device-families response reach
        // handleEvents.
        ArrayList<Class<? extends Event>> events = super.getEventSubscriptions();
        events.add(AddAdminPasswordResponseEvent.class);
        events.add(AddSuperAdminPasswordResponseEvent.class);
        events.add(GetDeviceFamilesResponseEvent.class);
        return events;
    }


    /**
     * Nothing starts here; the device login is triggered from the view's onResume.
     */
    @Override
    public void run() {

    }

    @Override
    public void handleEvents(Event event) {
        // Base handling runs before the responses specific to this screen.
        super.handleEvents(event);

        if (event instanceof AddAdminPasswordResponseEvent){
            AddAdminPasswordResponseEvent event1 = (AddAdminPasswordResponseEvent) event;

            // A missing response is taken as a lost connection; a response without success means
            // the PIN is already in use.
            if (event1.getResponse() != null){
                if (event1.getResponse().isSuccess()){
                    // The PIN carried by the event is saved, while the success layout shows the
                    // pin field, the last entered value.
                    saveAdminPinInDb(event1.getPin());
                    showPinCreatedSuccess();
                }else{
                    showError(AppContext.getApplication().getString(R.string.admin_pin_in_use_error));
                }

            }else {
                //show connection error
                showConnectionError();

            }

        }

        if (event instanceof AddSuperAdminPasswordResponseEvent){
            AddSuperAdminPasswordResponseEvent event1 = (AddSuperAdminPasswordResponseEvent) event;
            if (event1.getResponse() != null){
                if (event1.getResponse().isSuccess()){
                    // Same order as the admin branch: store on the device record, then show
                    // success.
                    saveSuperAdminPin(event1.getPin());
                    showPinCreatedSuccess();
                }else{
                    showError(AppContext.getApplication().getString(R.string.admin_pin_in_use_error));
                }

            }else {
                //show connection error
                showConnectionError();
            }

        }

        if (event instanceof GetDeviceFamilesResponseEvent){
            GetDeviceFamilesResponseEvent event1 = (GetDeviceFamilesResponseEvent) event;

            // A missing response is treated like a single family and goes to the login screen.
            if (event1.getResponse() != null){
                if (event1.getResponse().getHasMultipleDeviceFamilies()) {

                    gotoMultipleFamiliesFragment();
                } else {
                    gotoLoginScreen();
                }
            } else {
                gotoLoginScreen();
            }
        }
    }

    private void gotoMultipleFamiliesFragment() {
        if (view != null) {
            // The event is built inside the UI runnable because it reads the view's context for
            // the width.
            view.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {
                    FragmentEvent event = new FragmentEvent();
                    event.setShow(true);
                    event.setAllowBack(true);
                    event.setZone(Zone.Main);
                    event.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
                    try {
                        event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(MultipleClockFamiliesView.class));
                        PresenterFactory.INSTANCE.publishEvent(event);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    }
                }

            });

        }
    }

    private void saveAdminPinInDb(String pin) {
        // Reads the device record, sets the PIN and writes the record back. With no device nothing
        // is stored, though the caller still shows success.
        Device device = DeviceDaoController.getInstance().getDeviceInfo();
        if (device != null){
            device.setAdminPin(pin);
            DeviceDaoController.getInstance().insertOrReplaceDeviceIdInDb(device);
        }
    }

    private void saveSuperAdminPin(String pin) {
        // Same read, modify and write as for the admin PIN, but for the super-admin field.
        Device device = DeviceDaoController.getInstance().getDeviceInfo();
        if (device != null){
            device.setSuperAdminPin(pin);
            DeviceDaoController.getInstance().insertOrReplaceDeviceIdInDb(device);
        }
    }

    private void showPinCreatedSuccess() {
        if (view != null) {
            view.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // view is read inside the runnable, so it must still be attached when the UI
                    // thread runs this.
                    view.showPinCreatedLayout(pin);
                }
            });
        }
    }

    private void gotoLoginScreen() {
        if (view != null) {
            view.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {

                    // The PIN screen is hidden first and then the idle screen is asked to show its
                    // touch image; if ViewFactory throws, neither event is published.
                    FragmentEvent event = new FragmentEvent();
                    event.setShow(false);
                    event.setAllowBack(true);
                    event.setZone(Zone.Main);
                    event.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
                    try {
                        event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(CreatePinView.class));
                        PresenterFactory.INSTANCE.publishEvent(event);

                        IdleScreenEvent event1 = new IdleScreenEvent();
                        event1.setShowTouchImage(true);
                        PresenterFactory.INSTANCE.publishEvent(event1);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void gotoSuperAdminPin() {

        // Opens the QC menu at full width with back disallowed, so the user cannot return to this
        // screen with back.
        FragmentEvent event = new FragmentEvent();
        try {
            event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(QCMenuView.class));
            event.setShow(true);
            event.setZone(Zone.Main);
            event.setAllowBack(false);
            event.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
            PresenterFactory.INSTANCE.publishEvent(event);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

    }

    /** Logs the linked device in on another thread; CreateAdminPinPresenter calls it too. */
    static void logDeviceIn() {
        //check if account is connected
        DeviceDaoController deviceDaoController = DeviceDaoController.getInstance();
        // The linked-account check runs on the caller's thread; only the device lookup and the
        // publish move to the background.
        if (deviceDaoController.checkIfAccountIsLinked()) {
            Log.d(TAG, "logDeviceIn login in service");

            // Each call creates its own executor, so repeated resumes each start a separate login
            // task.
            ThreadPerTaskExecutor executor = new ThreadPerTaskExecutor();
            //background task to log the device in
            executor.execute(new Runnable() {
                @Override
                public void run() {

                    DeviceDaoController dc = DeviceDaoController.getInstance();
                    Device device = dc.getDevice();
                    // A device without an id sends no login.
                    if (device != null && device.getDeviceId() != null) {

                        //check if device is linked and call login service
                        LoginUserEvent event = new LoginUserEvent();
                        // The login is by site name together with the device id and tag, not by a
                        // user's credentials.
                        event.setLoginBySiteName(true);
                        event.setLoginBy(LoginUserEvent.LoginType.siteName);
                        event.setSitename(AccountDaoController.getInstance().getSiteName());
                        event.setDeviceId(device.getDeviceId());
                        event.setDeviceTag(device.getTag());
                        PresenterFactory.INSTANCE.publishEvent(event);

                        Log.d(TAG, "logDeviceIn is linked service, login ");

                    }
                }
            });
        }
    }
}

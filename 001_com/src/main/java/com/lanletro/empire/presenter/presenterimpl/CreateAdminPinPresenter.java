/*
 * Drives an admin PIN setup screen in three steps. First an administrator signs in with a login id
 * and password. Then the login answer's token yields a person id. Finally a PIN typed twice is
 * sent as a new credential for that person. The view reports input through the handler, which
 * publishes events on PresenterFactory, and the answers come back through handleEvents. The
 * handler and handleEvents share the first PIN entry and the ids decoded from the token, so a
 * login must succeed before the PIN submission carries a person id. Every view update is posted to
 * the UI thread and skipped while no view is attached.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.util.Log;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.database.AccountDaoController;
import com.lanletro.empire.events.AddNewCredentialEvent;
import com.lanletro.empire.events.AddNewCredentialResponseEvent;
import com.lanletro.empire.events.CheckConnectivityEvent;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.events.LoginResponseEvent;
import com.lanletro.empire.events.LoginUserEvent;
import com.lanletro.empire.events.SupportEvent;
import com.lanletro.empire.executor.ThreadPerTaskExecutor;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.utils.JWTUtils;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.CreateAdminPinView;
import com.lanletro.empire.webservices.models.AddNewCredentialResponse;
import com.lanletro.empire.webservices.models.LoginResponse;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * CreateAdminPinPresenter for handling the Create Admin Pin flow
 */
public class CreateAdminPinPresenter extends BasePresenter{
    private static final String TAG = "AddAdminPin";
    /**
     * Set by addViewToPresenter; every UI update below checks it for null before posting to the UI
     * thread.
     */
    CreateAdminPinView view;
    /**
     * Holds the first PIN entry, and null means the next entry is taken as the first. It is not
     * cleared after a mismatch, so a later entry is compared with the same first value until the
     * view calls setOldPin.
     */
    String oldPin = null;
    private String accountId = null;
    /**
     * Read from the login token's personId claim and sent with the new credential; it stays null
     * until a login succeeds and its token decodes.
     */
    private String personId = null;

    CreateAdminPinView.CreateAdminPinHandler handler = new CreateAdminPinView.CreateAdminPinHandler() {

        @Override
        public void onAddAdminPinCanceled() {

        }

        @Override
        public void onUserNameAndPasswordEntered(String loginId, String password) {
            // Signs the administrator in on the stored site; the answer comes as a LoginResponseEvent.
            String mSiteName = AccountDaoController.getInstance().getSiteName();
            // Without a stored site name no login is published and the user sees nothing, only a
            // debug log.
            if (mSiteName == null){
                Log.d(TAG, "sitename is null");
                return;
            }
            LoginUserEvent event = new LoginUserEvent();
            // A login by username and password, unlike the site-name device login that
            // CreatePinPresenter.logDeviceIn publishes.
            event.setLoginBy(LoginUserEvent.LoginType.other);
            event.setUsername(loginId);
            event.setPassword(password);
            event.setSitename(mSiteName);
            event.setFromFragment(CreateAdminPinView.class);
            PresenterFactory.INSTANCE.publishEvent(event);
        }

        @Override
        public void onPinEntered(String pin) {
            // The first entry is remembered and the view is asked for a second one. For example,
            // 1234 then 1234 submits the PIN, while 1234 then 9999 shows the PIN error.
            if (oldPin == null){
                oldPin = pin;
                if (view != null ) {
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            view.reEnterPin();
                        }
                    });
                }
            }else{
                // A null second entry never equals the stored first one, so it takes the error
                // branch.
                if (oldPin.equals(pin)){
                    // submit pin and if successful show success
                    AddNewCredentialEvent event = new AddNewCredentialEvent();
                    // personId comes from the last successful login; the answer arrives as an
                    // AddNewCredentialResponseEvent in handleEvents.
                    event.setPersonId(personId);
                    event.setPersonCredentialType("1");
                    event.setPersonCredentialValue(pin);
                    PresenterFactory.INSTANCE.publishEvent(event);

                }else{
                    // On a mismatch oldPin keeps the first entry, so the user must retype a value
                    // that matches it.
                    if (view != null) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                view.showPinError();
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void showSupport() {
            SupportEvent event = new SupportEvent();
            event.setShow(true);
            PresenterFactory.INSTANCE.publishEvent(event);
        }

        @Override
        public void setOldPin(String pin) {
            // Lets the view reset the first entry, for example to null so the next entry starts
            // the two-step check again.
            oldPin = pin;
        }
    };


    @Override
    public Class<? extends BaseView> forView() {
        return CreateAdminPinView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        // The cast means only a CreateAdminPinView can be attached; the handler is then wired into
        // that view.
        this.view = (CreateAdminPinView) view;
        this.view.addHandlerToView(handler);
    }

    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        // Adds to the base list, so handleEvents also receives login and add-credential responses.
        ArrayList<Class<? extends Event>> list = super.getEventSubscriptions();
        list.add(AddNewCredentialResponseEvent.class);
        list.add(LoginResponseEvent.class);
        return list;
    }

    @Override
    public void handleEvents(Event event) {
        // Base handling runs before the responses specific to this screen.
        super.handleEvents(event);

        if (event instanceof LoginResponseEvent){
            LoginResponse response = ((LoginResponseEvent)event).getResponse();
            // A missing response and a response with an error both show the same login error text.
            if (response == null){
                if (view != null) {
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showLoginError(view.getContext().getResources().getString(R.string.login_error));
                        }
                    });
                }
            }else{
                if (response.getError() != null){
                    if (view != null) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                view.showLoginError(view.getContext().getResources().getString(R.string.login_error));
                            }
                        });
                    }
                }else {
                    // A successful login carries an access token whose decoded JSON holds the
                    // account and person ids.
                    String token = response.getAccess_token();
                    response.getToken_type();

                    try {
                        String decoded = JWTUtils.decoded(token);
                        // convert decoded value to json obj
                        JSONObject j_tokenDecoded = new JSONObject(decoded);
                        // get throws when a claim is missing, and the catch only prints. Because
                        // accountId is assigned first, a token with accountId but no personId
                        // updates accountId alone. The PIN layout is shown either way.
                        accountId = j_tokenDecoded.get("empire:accountId").toString();
                        personId = j_tokenDecoded.get("empire:personId").toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (view != null) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                view.showPinLayout();
                            }
                        });
                    }
                }

            }
        }


        if (event instanceof AddNewCredentialResponseEvent){
            final AddNewCredentialResponse credentialResponseEvent = ((AddNewCredentialResponseEvent) event).getResponse();
            // Success closes this screen, a failure shows the server's messages, and a missing
            // response clears the message with null.
            if (credentialResponseEvent != null){
                if (credentialResponseEvent.isSuccess()){
                    if (view != null) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // The screen is hidden first and then the idle screen is asked to
                                // show its touch image, both on the UI thread.
                                closeFragment();
                                IdleScreenEvent event1 = new IdleScreenEvent();
                                event1.setShowTouchImage(true);
                                PresenterFactory.INSTANCE.publishEvent(event1);
                            }
                        });
                    }
                }else{
                    if (view != null) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                view.setPinError(credentialResponseEvent.getMessages());
                            }
                        });
                    }
                }
            }else{
                if (view != null) {
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // No response means there are no server messages, so the view gets
                            // null.
                            view.setPinError(null);
                        }
                    });
                }
            }
        }
    }

    private void closeFragment() {
        // Hides the fragment that ViewFactory holds for CreateAdminPinView in the main zone. It
        // reads the view's context for the width, so it is only called from a UI runnable after a
        // view null check. ViewFactory's reflection failures are printed and nothing is published.
        FragmentEvent event = new FragmentEvent();
        try {
            event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(CreateAdminPinView.class));
            event.setShow(false);
            event.setZone(Zone.Main);
            event.setAllowBack(true);
            event.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
            PresenterFactory.INSTANCE.publishEvent(event);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void run() {
        // The PIN is stored with the device's token. As the screen opens it does what the sync
        // service's cycle does: the connectivity check, which gives a new account's device its
        // server id, then the device login.
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Both steps run on one background thread in this order. logDeviceIn starts yet
                // another thread and does nothing unless an account is linked.
                PresenterFactory.INSTANCE.publishEvent(new CheckConnectivityEvent());
                CreatePinPresenter.logDeviceIn();
            }
        });
    }
}

/*
 * Presenter for the account setup choice: an existing account leads to the device-ID association
 * screen, and a new account leads to the sign-up screen. Each option publishes a FragmentEvent for
 * the main zone with back navigation allowed and the partial fragment width. addViewToPresenter
 * attaches the view and the handler, and onDestroy clears the view. Both launch methods read the
 * width through the view, so they expect a view that is still attached.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.content.Intent;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.views.AccountSetupView;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.DeviceIDAssocoationView;
import com.lanletro.empire.views.NewAccountSignUpView;

public class AccountSetupPresenter extends BasePresenter {

    AccountSetupView view;

    /**
     * Maps the two user choices onto the two launch methods; onDestroy drops the view reference.
     */
    private AccountSetupView.AccountSetupHandler handler = new AccountSetupView.AccountSetupHandler() {


        @Override
        public void onHaveAccount() {
            launchDeviceIdAssociationFragment();
        }

        @Override
        public void onNewAccount() {
            launchNewAccountFragment();
        }

        @Override
        public void onDestroy() {
            view = null;
        }
    };

    /**
     * Builds and publishes the event only if getView can create the fragment; a reflective
     * creation failure is printed and the screen stays as it is.
     */
    private void launchDeviceIdAssociationFragment() {
        FragmentEvent event = new FragmentEvent();
        try{
            event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(DeviceIDAssocoationView.class));
            event.setShow(true);
            event.setZone(Zone.Main);
            event.setAllowBack(true);
            // This reads partial_fragment_width, not the full width, so it matches the other
            // account setup screens.
            int fullFragWidth = view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width);
            event.setFragmentSize(fullFragWidth);
            PresenterFactory.INSTANCE.publishEvent(event);
        }catch (InstantiationException e){
            e.printStackTrace();
        }catch (IllegalAccessException e){
            e.printStackTrace();
        }
    }


    /**
     * Same sequence as launchDeviceIdAssociationFragment, targeting NewAccountSignUpView.
     */
    private void launchNewAccountFragment(){
        FragmentEvent event = new FragmentEvent();
        try{
            event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(NewAccountSignUpView.class));
            event.setShow(true);
            event.setZone(Zone.Main);
            event.setAllowBack(true);
            int fullFragWidth = view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width);
            event.setFragmentSize(fullFragWidth);
            PresenterFactory.INSTANCE.publishEvent(event);
        }catch (InstantiationException e){
            e.printStackTrace();
        }catch (IllegalAccessException e){
            e.printStackTrace();
        }
    }

    private void startDeviceIDAssocoationActivity(){
        if(view != null){
            Intent i = new Intent(view.getContext(), ViewFactory.INSTANCE.getViewClass(DeviceIDAssocoationView.class));
            view.getContext().startActivity(i);
        }
    }


    @Override
    public Class<? extends BaseView> forView() {
        return AccountSetupView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        // The cast requires an AccountSetupView, the class forView returns.
        this.view = (AccountSetupView) view;
        this.view.addHandlerToView(handler);
    }

    @Override
    public void run() {

    }


}

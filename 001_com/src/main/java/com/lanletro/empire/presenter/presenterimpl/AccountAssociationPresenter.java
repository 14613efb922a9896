/*
 * Presenter for the account association screen: it gives the view the device tag and, on request,
 * replaces the main zone with the network-choice or account-setup screen by publishing a
 * FragmentEvent. addViewToPresenter stores the view and registers the handler, and the handler's
 * onDestroy clears that reference again. The device-id callback checks for a view before using it.
 * The two navigation callbacks read the fragment width through the view's context, so they expect
 * to run between addViewToPresenter and onDestroy.
 */
package com.lanletro.empire.presenter.presenterimpl;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.models.ExistingAccountInfo;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.views.AccountAssociationView;
import com.lanletro.empire.views.AccountSetupView;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.ChooseNetworkView;

public class AccountAssociationPresenter extends BasePresenter {
    private static final String TAG = "AccountAssociationPresenter";
    private AccountAssociationView view;
    ExistingAccountInfo existingAccountInfo = null;
    private String deviceId = "";
    /**
     * Callbacks the view invokes; all of them read or clear the shared view field, so their
     * behaviour depends on whether the view is still attached.
     */
    private AccountAssociationView.AccountAssociationHandler handler = new AccountAssociationView.AccountAssociationHandler() {
        @Override
        public void onRequestDeviceId() {
            // onDestroy can null the view, so the request is dropped once the screen is gone; the
            // tag is handed over on the UI thread because setDeviceId updates the view.
            if(view != null){
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setDeviceId(DeviceDaoController.getInstance().getDeviceTag());
                    }
                });
            }
        }
        @Override
        public void onDestroy() {
            view = null;
        }

        @Override
        public void showNetworkSettings() {
            FragmentEvent event = new FragmentEvent();
            try {
                // getView may throw IllegalAccessException or InstantiationException; either is
                // printed and no event is published.
                event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(ChooseNetworkView.class));
                event.setShow(true);
                event.setZone(Zone.Main);
                // The width comes from the partial_fragment_width dimension, resolved through the
                // attached view's resources.
                event.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
                event.setAllowBack(true);
                PresenterFactory.INSTANCE.publishEvent(event);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void showAccountSetup() {
            FragmentEvent event = new FragmentEvent();
            try {
                // Same event shape as showNetworkSettings (main zone, partial width, back
                // allowed), only the target screen differs.
                event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(AccountSetupView.class));
                event.setShow(true);
                event.setZone(Zone.Main);
                event.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
                event.setAllowBack(true);
                PresenterFactory.INSTANCE.publishEvent(event);
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public Class<? extends BaseView> forView() {
        return AccountAssociationView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        // The cast requires the supplied view to be an AccountAssociationView, the class forView
        // reports.
        this.view = (AccountAssociationView) view;
        this.view.addHandlerToView(handler);
    }

    @Override
    public void run() {

    }


}

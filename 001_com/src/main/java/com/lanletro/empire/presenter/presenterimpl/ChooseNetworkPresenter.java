package com.lanletro.empire.presenter.presenterimpl;

import android.util.Log;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.ChooseNetworkView;
import com.lanletro.empire.views.NetworkSettingsView;
import com.lanletro.empire.views.WifiSelectorView;

/**
 * Presenter of the network type choice: Ethernet opens the Ethernet settings, Wi-Fi the Wi-Fi
 * list, both in the main zone with back allowed.
 */
public class ChooseNetworkPresenter extends BasePresenter {

    private static final String TAG = "ChooseNetworkPresenter";

    private ChooseNetworkView view;

    private final ChooseNetworkView.ChooseNetworkHandler handler = new ChooseNetworkView.ChooseNetworkHandler() {
        @Override
        public void onethernetConnected() {
            showNetworkScreen(NetworkSettingsView.class);
        }

        @Override
        public void onWifiConnect() {
            showNetworkScreen(WifiSelectorView.class);
        }

        @Override
        public void onLogout() {
            if (view != null) {
                stopCloseLandingTimer();
                view.onFinish();
            }
        }

        @Override
        public void onDestroy() {
            view = null;
        }

        @Override
        public void startCloseLandingTimer() {
            if (DeviceDaoController.getInstance().checkIfAccountIsLinked()) {
                WebServicePresenter.setStartTouchTimer(true);
            }
        }

        @Override
        public void stopCloseLandingTimer() {
            WebServicePresenter.setStartTouchTimer(false);
        }

        @Override
        public void onBackBtPressed(String fromFragment) {
            Log.d(TAG, "back from " + fromFragment);
            stopCloseLandingTimer();
            final ChooseNetworkView chooser = view;
            if (chooser != null) {
                chooser.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        chooser.onBack(false);
                    }
                });
            }
        }

        @Override
        public boolean isViewAutoConnect() {
            return false;
        }
    };

    private void showNetworkScreen(Class<? extends BaseView> screen) {
        FragmentEvent event = new FragmentEvent();
        try {
            event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(screen));
            event.setShow(true);
            event.setZone(Zone.Main);
            event.setFragmentSize(AppContext.getAppContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
            event.setAllowBack(true);
            PresenterFactory.INSTANCE.publishEvent(event);
        } catch (IllegalAccessException | InstantiationException e) {
            Log.e(TAG, "showNetworkScreen " + screen, e);
        }
    }

    @Override
    public Class<? extends BaseView> forView() {
        return ChooseNetworkView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        this.view = (ChooseNetworkView) view;
        this.view.addHandlerToView(handler);
    }
}

package com.lanletro.empire.presenter.presenterimpl;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.EthernetStatusEvent;
import com.lanletro.empire.events.NetworkStatusEvent;
import com.lanletro.empire.events.PowerConnectionEvent;
import com.lanletro.empire.events.SyncDateTimeFormatEvent;
import com.lanletro.empire.events.SyncProgressEvent;
import com.lanletro.empire.models.NetworkStatus;
import com.lanletro.empire.presenter.FormatDateBasePresenter;
import com.lanletro.empire.utils.AppUtils;
import com.lanletro.empire.utils.NetworkUtilities;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.ControlPanelView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Presenter of the control panel: the clock in the DTC policy format, the battery, network and
 * sync indicators, fed by the events the sync service and the receivers publish.
 */
public class ControlPanelPresenter extends FormatDateBasePresenter {

    private static final long NETWORK_STATUS_PERIOD = 30000;

    private ControlPanelView view;
    private NetworkStatus currentNetworkStatus;
    private NetworkUtilities nu;
    private Timer networkStatusTimer;

    private final ControlPanelView.ControlPanelHandler handler = new ControlPanelView.ControlPanelHandler() {
        @Override
        public void onDestroy(ControlPanelView destroyableHandler) {
            if (view == destroyableHandler) {
                stopNetworkStatusTimer();
                view = null;
            }
        }

        @Override
        public void getBatteryInfo() {
            showBattery(AppUtils.getBatteryLevel(AppContext.getAppContext()),
                    AppUtils.isConnected(AppContext.getAppContext()),
                    AppUtils.batteryExists(AppContext.getAppContext()));
        }

        @Override
        public NetworkStatus getCurrentNetworkStatus() {
            return currentNetworkStatus;
        }

        @Override
        public synchronized void startNetworkStatusTimer() {
            stopNetworkStatusTimer();
            networkStatusTimer = new Timer();
            networkStatusTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (nu == null) {
                        nu = new NetworkUtilities(AppContext.getAppContext());
                    }
                    showNetworkStatus(getNetworkStatusDetail(nu));
                }
            }, 0, NETWORK_STATUS_PERIOD);
        }

        @Override
        public synchronized void stopNetworkStatusTimer() {
            if (networkStatusTimer != null) {
                networkStatusTimer.cancel();
                networkStatusTimer = null;
            }
        }

        @Override
        public void getDTCPolicyFormat() {
            final String[] format = getDTCPolicyInfo();
            final ControlPanelView panel = view;
            if (panel != null) {
                panel.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        panel.setDTCPolicyFormat(format[0], format[1]);
                    }
                });
            }
        }
    };

    @Override
    public Class<? extends BaseView> forView() {
        return ControlPanelView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        this.view = (ControlPanelView) view;
        this.view.addHandlerToView(handler);
    }

    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        ArrayList<Class<? extends Event>> events = super.getEventSubscriptions();
        events.add(NetworkStatusEvent.class);
        events.add(EthernetStatusEvent.class);
        events.add(PowerConnectionEvent.class);
        events.add(SyncProgressEvent.class);
        events.add(SyncDateTimeFormatEvent.class);
        return events;
    }

    @Override
    public void handleEvents(Event event) {
        super.handleEvents(event);
        if (event instanceof NetworkStatusEvent) {
            showNetworkStatus(((NetworkStatusEvent) event).getNetworkStatus());
        } else if (event instanceof EthernetStatusEvent) {
            NetworkStatus ethernet = new NetworkStatus();
            ethernet.setNetworkType(((EthernetStatusEvent) event).getNetworkType());
            ethernet.setStatus(((EthernetStatusEvent) event).getEthernetStatus());
            showNetworkStatus(ethernet);
        } else if (event instanceof PowerConnectionEvent) {
            PowerConnectionEvent power = (PowerConnectionEvent) event;
            showBattery(power.getBatteryLevel(), power.isCharging(), power.isBatteryPresent());
        } else if (event instanceof SyncProgressEvent) {
            final boolean show = ((SyncProgressEvent) event).isShow();
            final ControlPanelView panel = view;
            if (panel != null) {
                panel.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        panel.showSync(show);
                    }
                });
            }
        } else if (event instanceof SyncDateTimeFormatEvent) {
            handler.getDTCPolicyFormat();
        }
    }

    private void showNetworkStatus(final NetworkStatus networkStatus) {
        currentNetworkStatus = networkStatus;
        final ControlPanelView panel = view;
        if (panel != null) {
            panel.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {
                    panel.setNetworkStatus(networkStatus);
                }
            });
        }
    }

    private void showBattery(final float level, final boolean charging, final boolean batteryPresent) {
        final ControlPanelView panel = view;
        if (panel != null) {
            panel.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {
                    panel.setBatteryStatus(level, charging, batteryPresent);
                }
            });
        }
    }
}

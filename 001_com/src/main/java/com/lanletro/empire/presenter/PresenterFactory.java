package com.lanletro.empire.presenter;

import android.util.Log;

import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.ViewDirectedEvent;
import com.lanletro.empire.views.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates one instance of every presenter of the app, those without a view too, hands each
 * published event to the presenters subscribed to its class (a ViewDirectedEvent whose forView()
 * is set only to the presenter of that view), and binds views to their presenter.
 * Events are delivered on the publishing thread; presenters post their UI work through
 * BaseView.safeRunOnUIThread.
 */
public enum PresenterFactory {
    INSTANCE;

    private static final String TAG = "PresenterFactory";

    /** The presenters of the app, in com.lanletro.empire.presenter.presenterimpl. */
    private static final String[] PRESENTER_CLASSES = {
            "AccountAssociationPresenter", "AccountAssociationSuccessPresenter", "AccountNotDetectedPresenter",
            "AccountSetupPresenter", "AdminMenuDashboardPresenter", "BillingInfoPresenter",
            "ChooseNetworkPresenter", "ControlPanelPresenter", "CreateAdminPinPresenter", "CreatePinPresenter",
            "DepartmentPagerPresenter", "DepartmentTransferPresenter", "DeviceIDAssociationPresenter",
            "DeviceManagementPresenter", "EmpireLandingPresenter", "EnvironmentPresenter",
            "ExtendedLeftFragmentPresenter", "FingerPrintReaderPresenter", "IdlePresenter",
            "ItemSelectorPresenter", "LoginPinPresenter", "MissedPunchPresenter",
            "MultipleClockFamiliesPresenter", "NetworkSettingsPresenter", "NewAccountReviewPresenter",
            "NewAccountSignUpPresenter", "PunchOptionsPresenter", "QCMenuPresenter", "RFIDPresenter",
            "RFScanFingerPresenter", "RemoveTemplatesPresenter", "ScanResponsePresenter", "SyncPresenter",
            "SystemSettingsPresenter", "TakePhotoPresenter", "TimeCardDetailPresenter", "TimeCardPresenter",
            "TimeClockManagementPresenter", "UpdateFirmwareOnOnboardingPresenter", "UpdateFirmwarePresenter",
            "UpdateTemplatesPresenter", "UserDetailPresenter", "UserManagementPresenter",
            "WebServicePresenter", "WelcomePresenter", "WifiSelectorPresenter"
    };

    private List<BasePresenter> presenters;

    /**
     * Hands the event to every presenter whose subscriptions hold its class; a directed event with
     * a target view goes to that view's presenter alone.
     */
    public void publishEvent(Event event) {
        Class<? extends BaseView> target = event instanceof ViewDirectedEvent ? ((ViewDirectedEvent) event).forView() : null;
        for (BasePresenter presenter : getPresenters()) {
            if (presenter.getEventSubscriptions().contains(event.getClass())
                    && (target == null || target.equals(presenter.forView()))) {
                presenter.handleEvents(event);
            }
        }
    }

    /**
     * Binds the view to the presenter whose forView() names the view's interface, at once, then
     * runs the presenter.
     */
    public void bindView(BaseView view) {
        for (BasePresenter presenter : getPresenters()) {
            if (view.getViewInterface().equals(presenter.forView())) {
                presenter.addViewToPresenter(view);
                presenter.run();
                return;
            }
        }
        Log.w(TAG, "no presenter for " + view.getViewInterface());
    }

    private synchronized List<BasePresenter> getPresenters() {
        if (presenters == null) {
            List<BasePresenter> created = new ArrayList<>();
            for (String name : PRESENTER_CLASSES) {
                try {
                    created.add((BasePresenter) Class.forName(
                            "com.lanletro.empire.presenter.presenterimpl." + name).newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + name, e);
                }
            }
            presenters = created;
        }
        return presenters;
    }
}

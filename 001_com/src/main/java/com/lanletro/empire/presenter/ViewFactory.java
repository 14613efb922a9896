package com.lanletro.empire.presenter;

import com.lanletro.empire.views.BaseView;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a view interface to the class of the app's flavour that implements it: the classes below
 * that carry {@code @ViewFlavor(viewFlavor = ViewFlavors.Empire)}. getView gives a new instance on
 * every call.
 */
public enum ViewFactory {
    INSTANCE;

    private static final ViewFlavors FLAVOR = ViewFlavors.Empire;

    /** The view classes of the app, relative to com.lanletro.empire. */
    private static final String[] VIEW_CLASSES = {
            "empireactivities.EmpireLanding", "empireactivities.CameraActivity",
            "empirefragments.AccountAssociationFragment", "empirefragments.AccountAssociationSuccessFragment",
            "empirefragments.AccountSetupFragment", "empirefragments.AdminMenuDashboardFragment",
            "empirefragments.BillingInfoFragment", "empirefragments.ControlPanelFragment",
            "empirefragments.CreateAdminPinFragment", "empirefragments.CreatePinFragment",
            "empirefragments.DepartmentTransferFragment", "empirefragments.EnvironmentFragment",
            "empirefragments.ExistingAccountSetupFragment", "empirefragments.ExtendedLeftFragment",
            "empirefragments.IdleFragment", "empirefragments.ItemSelectorFragment",
            "empirefragments.MissedPunchFragment", "empirefragments.MultipleClockFamiliesFragment",
            "empirefragments.NetworkChooserFragment", "empirefragments.NetworkSettingsFragment",
            "empirefragments.NewAccountReviewFragment", "empirefragments.NewAccountSignUpFragment",
            "empirefragments.PinFragment", "empirefragments.PunchOptionsFragment",
            "empirefragments.QCMenuFragment", "empirefragments.RFScanFingerFragment",
            "empirefragments.ScanResponseFragment", "empirefragments.SyncFragment",
            "empirefragments.SystemSettingsFragment", "empirefragments.TimeCardDetailFragment",
            "empirefragments.TimeCardFragment", "empirefragments.TimeClockManagementFragment",
            "empirefragments.UpdateFirmwareFragment", "empirefragments.UpdateFirmwareOnOnboardingFragment",
            "empirefragments.UserDetailFragment", "empirefragments.UsersListFragment",
            "empirefragments.WelcomeFragment", "empirefragments.WifiSelectFragment"
    };

    private Map<Class<?>, Class<?>> views;

    @SuppressWarnings("unchecked")
    public <T> T getView(Class<? extends BaseView> viewInterface) throws InstantiationException, IllegalAccessException {
        Class<?> viewClass = getViewClass(viewInterface);
        if (viewClass == null) {
            throw new InstantiationException("No " + FLAVOR + " view for " + viewInterface);
        }
        return (T) viewClass.newInstance();
    }

    public Class<?> getViewClass(Class<? extends BaseView> viewInterface) {
        return getViews().get(viewInterface);
    }

    private synchronized Map<Class<?>, Class<?>> getViews() {
        if (views == null) {
            views = new HashMap<>();
            for (String name : VIEW_CLASSES) {
                try {
                    Class<?> viewClass = Class.forName("com.lanletro.empire." + name);
                    ViewFlavor flavor = viewClass.getAnnotation(ViewFlavor.class);
                    if (flavor == null || flavor.viewFlavor() != FLAVOR) {
                        continue;
                    }
                    for (Class<?> viewInterface : viewClass.getInterfaces()) {
                        if (BaseView.class.isAssignableFrom(viewInterface)) {
                            views.put(viewInterface, viewClass);
                        }
                    }
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("no view class " + name, e);
                }
            }
        }
        return views;
    }
}

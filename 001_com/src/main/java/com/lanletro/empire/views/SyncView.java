package com.lanletro.empire.views;

/**
 * Contract for the sync screen, showing success or failure with a link to network settings.
 */
public interface SyncView extends BaseView {
    interface SyncHandler{

        /**
         * Both callbacks pass on whether this is a user list sync, the person id and whether the
         * user can update.
         */
        void onNetworkSettingsClicked(boolean userListSync, String personId,boolean userCanUpdate);

        void onSuccessContinueClicked(boolean userListSync, String personId, boolean userCanUpdate);

        void onDestroy(SyncView syncView);
    }

    void showFailure();

    void hideFailure();

    void showSuccess();

    void hideSuccess();

    void stopProgress();

    void startProgress();

    /**
     * The flag tells whether network settings should open after the screen closes.
     */
    void closeFragment(boolean showNetworkSettings);

    void addHandlerToView(SyncHandler handler);

    void stopCloseFragmentTimer();

    void hideSyncProgress();
}

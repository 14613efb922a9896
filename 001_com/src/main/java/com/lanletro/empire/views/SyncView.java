package com.lanletro.empire.views;

/**
 * Contract for the sync screen, showing success or failure with a link to network settings.
 */
public interface SyncView extends BaseView {
    interface SyncHandler{

        /**
         * Both callbacks pass on the error flag, the message and whether network settings should
         * open next.
         */
        void onNetworkSettingsClicked(boolean error, String message,boolean showNetworkSettings);

        void onSuccessContinueClicked(boolean b, String message, boolean showNetworkSettings);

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

package com.lanletro.empire.views;

/**
 * Contract for the scan result screen.
 */
public interface ScanResponseView extends BaseView {

    interface ScanResponseHandler{
        void onDestroy(ScanResponseView view);
    }

    /**
     * displayPeriod controls how long the result stays on screen.
     */
    void setScanResponse(boolean responseStatus, String message, int displayPeriod);

    void addHandlerToView(ScanResponseHandler handler);
}

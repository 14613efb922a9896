package com.lanletro.empire.views;

/**
 * Contract for the scan result screen.
 */
public interface ScanResponseView extends BaseView {

    interface ScanResponseHandler{
        void onDestroy(ScanResponseView view);
    }

    /**
     * scanType is Constants.PUNCH_TYPE_RFID for a card swipe or PUNCH_TYPE_FINGERPRINT for a finger.
     */
    void setScanResponse(boolean responseStatus, String message, int scanType);

    void addHandlerToView(ScanResponseHandler handler);
}

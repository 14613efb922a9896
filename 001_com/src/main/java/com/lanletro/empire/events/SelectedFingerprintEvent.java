package com.lanletro.empire.events;

/**
 * Data transfer object to capture the event of a fingerprint being selected.
 *
 */
public class SelectedFingerprintEvent implements Event {

    /**
     * Null until setFID is called.
     */
    private String FID;

    /**
     * Instantiates a new selected fingerprint event.
     */
    public SelectedFingerprintEvent() {
    }

    /**
     * Gets the FID.
     * @return the FID
     */
    public String getFID() {
        return FID;
    }

    /**
     * Sets the FID.
     * @param fID the new FID
     */
    public void setFID(String fID) {
        FID = fID;
    }

}

/*
 * Requests a profile image by its file store id, which is held in a package-private field.
 */
package com.lanletro.empire.events;

/**
 * event to get profile image
 */

public class GetProfileImageEvent implements Event {

    String fileStoreId;

    public String getFileStoreId() {
        return fileStoreId;
    }

    public void setFileStoreId(String fileStoreId) {
        this.fileStoreId = fileStoreId;
    }
}

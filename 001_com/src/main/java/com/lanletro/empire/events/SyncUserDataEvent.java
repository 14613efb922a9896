package com.lanletro.empire.events;

/**
 * Published by AppContext when the user sync starts or ends, and whether it succeeded.
 */
public class SyncUserDataEvent implements Event {
    private final boolean syncInProgress;
    private final boolean syncSuccess;

    public SyncUserDataEvent(boolean syncInProgress, boolean syncSuccess) {
        this.syncInProgress = syncInProgress;
        this.syncSuccess = syncSuccess;
    }

    public boolean getSyncInProgress() {
        return syncInProgress;
    }

    public boolean isSyncSuccess() {
        return syncSuccess;
    }
}

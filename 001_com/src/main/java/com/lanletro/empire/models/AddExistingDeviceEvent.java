package com.lanletro.empire.models;

import com.lanletro.empire.events.Event;

public class AddExistingDeviceEvent implements Event {

    private ExistingAccountInfo existingAccountInfo;

    public ExistingAccountInfo getExistingAccountInfo() {
        return existingAccountInfo;
    }

    public void setExistingAccountInfo(ExistingAccountInfo existingAccountInfo) {
        this.existingAccountInfo = existingAccountInfo;
    }
}

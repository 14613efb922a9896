/*
 * Carries a PIN string and a punch type for a department lookup. Both are null until set and are
 * stored without validation.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.utils.Constants;

public class GetAllDepartmentsEvent implements Event {

    private String pin;

    private Constants.PUNCH_TYPE type;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public Constants.PUNCH_TYPE getType() {
        return type;
    }

    public void setType(Constants.PUNCH_TYPE type) {
        this.type = type;
    }
}

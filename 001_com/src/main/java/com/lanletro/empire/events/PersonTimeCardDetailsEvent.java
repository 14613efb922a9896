package com.lanletro.empire.events;

/**
 * The total hours and missed punches of the person on the punch screen.
 */
public class PersonTimeCardDetailsEvent implements Event {
    private String totalHours;
    private String missedPunches;

    public String getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(String totalHours) {
        this.totalHours = totalHours;
    }

    public String getMissedPunches() {
        return missedPunches;
    }

    public void setMissedPunches(String missedPunches) {
        this.missedPunches = missedPunches;
    }
}

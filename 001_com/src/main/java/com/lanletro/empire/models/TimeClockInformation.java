/*
 * Holds a list of TimeClock entries and an edit-mode flag that starts false.
 */
package com.lanletro.empire.models;

import java.util.ArrayList;

public class TimeClockInformation {

    /**
     * Starts as an empty list rather than null, so callers can add entries through
     * getTimeClockList straight away. setTimeClockList replaces the list with whatever value is
     * passed.
     */
    ArrayList<TimeClock> timeClockList = new ArrayList<>();
    private boolean isEditMode = false;


    public ArrayList<TimeClock> getTimeClockList() {
        return timeClockList;
    }

    public void setTimeClockList(ArrayList<TimeClock> timeClockList) {
        this.timeClockList = timeClockList;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }


}

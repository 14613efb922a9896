/*
 * Gives a white background to the calendar cell whose date equals the one supplied at
 * construction.
 */
package com.lanletro.empire.utils;

import com.lanletro.empire.R;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;

import java.util.Date;

public class CustomCalCellDecorator implements CalendarCellDecorator {
    private final Date day;

    public CustomCalCellDecorator(Date day) {
        this.day = day;
    }

    @Override public void decorate(CalendarCellView cellView, Date date) {
        // Date.equals matches the exact millisecond, so day must carry the same time of day as the
        // calendar's dates; other cells are left unchanged.
        if (date.equals(day)) {
            cellView.setBackgroundResource(R.color.white);
        }
    }
}

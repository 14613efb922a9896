/*
 * Detail screen that reads the work day list and the selected position from its handler, since it
 * has no setter for them.
 */
package com.lanletro.empire.views;

import com.lanletro.empire.webservices.models.WorkDays;

import java.util.List;

public interface TimeCardDetailView extends BaseView{

    void addHandlerToView(TimeCardDetailHandler timeCardDetailHandler);
    interface TimeCardDetailHandler{

        List<WorkDays> getWorkdayList();

        int getSelectedItemPosition();
    }


}

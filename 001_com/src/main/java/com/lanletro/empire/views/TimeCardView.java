/*
 * Time card screen contract. The handler loads the current and previous pay periods, which the
 * view shows as four date strings through setPayPeriods. A pay code summary is shown through
 * setPersonTimeCardSummary.
 */
package com.lanletro.empire.views;

import com.lanletro.empire.webservices.models.PayCodes;
import com.lanletro.empire.webservices.models.TimeCard;
import com.lanletro.empire.webservices.models.WorkDays;

import java.util.List;

public interface TimeCardView extends BaseView{

    void addHandlerToView(TimeCardHandler timeCardHandler);

    void showError();

    void setPayPeriods(String previousStartDate, String previousEndDate, String currentStartDate, String currentEndDate);

    void resetLastTouch();

    void setPersonTimeCardSummary(List<PayCodes> payCodes, TimeCard timeCard);

    interface TimeCardHandler{

        void loginPerson();

        void getCurrentPayPeriod();

        void getLastPayPeriod();

        void onDestroy(TimeCardView view);

        /**
         * Passes the whole work day list together with the chosen index.
         */
        void showGridItem(List<WorkDays> workdays, int position);

        void getCurrentAndPreviousPayPeriod();
    }
}

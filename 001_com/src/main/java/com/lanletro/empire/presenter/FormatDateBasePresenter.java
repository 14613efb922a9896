package com.lanletro.empire.presenter;

import com.lanletro.empire.PersonDao;
import com.lanletro.empire.database.PersonDaoController;
import com.lanletro.empire.utils.Constants;

/**
 * Base of the presenters that show dates and times in the DTC policy format, the format most of
 * the synced persons carry.
 */
public abstract class FormatDateBasePresenter extends BasePresenter {

    /**
     * @return the date pattern at index 0 and the hour pattern at index 1
     */
    protected String[] getDTCPolicyInfo() {
        PersonDaoController persons = PersonDaoController.getInstance();
        return new String[]{
                persons.getDateFormat(PersonDao.Properties.DateFormat.columnName),
                Constants.DTC_HOUR_FORMAT.getFormat(persons.getTimeFormats(PersonDao.Properties.DTCHourFormat.columnName))
        };
    }

    protected Constants.DTC_MINUTE_FORMAT getDTCMinuteFormat() {
        return Constants.DTC_MINUTE_FORMAT.fromInt(
                PersonDaoController.getInstance().getTimeFormats(PersonDao.Properties.MinuteFormat.columnName));
    }
}

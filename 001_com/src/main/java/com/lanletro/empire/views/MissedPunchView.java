/*
 * Pairs a missed punch view with a handler that logs the person in and receives the view at
 * teardown. The view shows punches, errors and the pay period.
 */
package com.lanletro.empire.views;

import com.lanletro.empire.Person;
import com.lanletro.empire.webservices.models.MissingPunches;

import java.util.List;

public interface MissedPunchView extends BaseView {

	public void addHandlerToView(MissedPunchHandler missedPunchHandler);
	
	public interface MissedPunchHandler {

		public void loginPerson();

		public void onDestroy(MissedPunchView missedPunchView);
	}
	
	/**
	 * Takes a Person and a list of MissingPunches in one call.
	 */
	public void setMissingPunches(Person person, List<MissingPunches> missingPunches);

	public void showError();

	/**
	 * Takes the start and end dates as Strings.
	 */
	public void setPayperiod(String startDate, String endDate);

	public void resetLastTouch();

}

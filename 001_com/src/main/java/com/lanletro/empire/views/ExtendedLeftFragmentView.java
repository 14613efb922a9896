package com.lanletro.empire.views;

/**
 * Side panel offering the time card and missed punches, with hours worked and break totals.
 */
public interface ExtendedLeftFragmentView extends BaseView {

	public void addHandlerToView(ExtendedLeftFragmentHandler handler);

	public interface ExtendedLeftFragmentHandler {

		public void showMissedPunches();
		
		public void showTimeCard();

		public void onDestroy(ExtendedLeftFragmentView extendedLeftFragmentView);

	}

	/**
	 * Takes hours worked, followed by break time as separate hours and minutes.
	 */
	public void setTimeCardInfo(long hoursWorked, long breakHours, long breakMinutes);
}

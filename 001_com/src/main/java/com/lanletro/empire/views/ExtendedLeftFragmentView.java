package com.lanletro.empire.views;

/**
 * Side panel offering the time card and missed punches, with total hours and the missed punch count.
 */
public interface ExtendedLeftFragmentView extends BaseView {

	public void addHandlerToView(ExtendedLeftFragmentHandler handler);

	public interface ExtendedLeftFragmentHandler {

		public void showMissedPunches();
		
		public void showTimeCard();

		public void onDestroy(ExtendedLeftFragmentView extendedLeftFragmentView);

	}

	/**
	 * Takes total hours, the minutes past them, and the missed punch count.
	 */
	public void setTimeCardInfo(long totalHours, long totalMinutes, long missedPunches);
}

/*
 * Pairs a view that can close itself with a handler that gets the OK choice, teardown with the
 * view passed in, and start and stop calls for a close timer.
 */
package com.lanletro.empire.views;

public interface MultipleClockFamiliesView extends BaseView{

	public void addHandlerToView(MultipleClockFamiliesHandler multipleClockFamiliesHandler);
	
	public void closeFragment();
	
	public interface MultipleClockFamiliesHandler {
		public void startCloseFragmentTimer();
		public void stopCloseFragmentTimer();
		public void onOkClicked();
		public void onDestroy(MultipleClockFamiliesView multipleClockFamiliesView);
	}

}

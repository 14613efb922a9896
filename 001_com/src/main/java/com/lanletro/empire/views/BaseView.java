package com.lanletro.empire.views;

import android.content.Context;

/**
 * This interface is the base interface for all the view classes.
 * 
 */
public interface BaseView {
	
	/**
	 * Common contract for every view, which presenters use to reach the Android context and the UI
	 * thread.
	 */
	public Context getContext();
	
	/**
	 * Runs the runnable on the UI thread, so callbacks from background work can touch widgets.
	 */
	public void safeRunOnUIThread(Runnable runnable);

	/**
	 * Returns the interface type that identifies this view, independent of its implementing class.
	 */
	public Class<? extends BaseView> getViewInterface();

}

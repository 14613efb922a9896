/*
 * Pairs a fingerprint management view with a handler that downloads, removes, updates and
 * registers templates. The handler also runs admin-menu, error and notification timers. The view
 * shows downloading progress, completion and no-template dialogs, error text, a spinner and a
 * notification, hosts fragments by tag and reports its last touch time.
 */
package com.lanletro.empire.views;

import android.support.v4.app.Fragment;

public interface FingerprintManagementView extends BaseView {

	public void addHandlerToView(FingerprintManagementHandler adminViewViewHandler);

	public void onFinish();

	public void setProgressText(String progressText);

	public void setTitle(String title);

	/**
	 * Takes a percentage done and a total batch count, both as ints.
	 */
	public void showDownloadingDialog(int percentageDone, int totalBatches);

	public void showDialog();

	/**
	 * One flag tells the dialog whether the download succeeded.
	 */
	public void showDownloadCompletedDialog(boolean isSuccess);

	public void removeAllFragments();

	public void startFragment(Fragment fragment, String tag);

	public void setErrorText(String errorText);

	public void setErrorLayoutVisibility(boolean visibility);
	
	public void setSpinnerVisibility(boolean visibility);
	
	public void setNotificationVisibility(boolean visibility);
	
	public void createDownloadingDialog();

	public void showNoTemplatesDialog(boolean isNoInternet);


	public interface FingerprintManagementHandler {
		public void startCloseAdminMenuTimer();
		public void stopCloseAdminMenuTimer();
		public void onDestroy();
		public void back();
		public void downloadTemplates();
		public void downloadTemplates4Batch();
		public void removeTemplates();
		public void updateTemplates();
		public void logout();
		public void startErrorTimer();
		public void registerFingerprint();
		public void startNotificationTimer();
	}

	public long getLastTouch();

}

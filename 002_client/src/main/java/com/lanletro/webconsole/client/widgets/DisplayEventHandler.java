/*
 * Callbacks the main display fires from its upload link, APK install link and execute button.
 */
package com.lanletro.webconsole.client.widgets;

public interface DisplayEventHandler {
	void onUploadDb();
	void onInstallnewAPK();
	void onExecuteCommand();
}

package com.lanletro.webconsole.shared;

import com.google.gwt.user.client.rpc.AsyncCallback;

public interface DeviceRPCServiceAsync {
	void getLoginId(AsyncCallback<String> callback);
	void login(String user, String password, AsyncCallback<Boolean> callback);
	void getLog(AsyncCallback<String> callback);
	void getAndroidVersionName(AsyncCallback<String> callback);
	void getFreeSpace(AsyncCallback<String> callback);
	void getVersionName(AsyncCallback<String> callback);
	void uploadDb(AsyncCallback<String> callback);
	void processCommand(String commandLine, AsyncCallback<String> callback);
}

package com.lanletro.webconsole.shared;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

@RemoteServiceRelativePath("device")
public interface DeviceRPCService extends RemoteService {
	String getLoginId();
	Boolean login(String user, String password);
	String getLog();
	String getAndroidVersionName();
	String getFreeSpace();
	String getVersionName();
	String uploadDb();
	String processCommand(String commandLine);
}

/*
 * Boots the web console by showing a login panel; once the service accepts the credentials, it
 * swaps that panel for the main display and fills it through several service calls. All work goes
 * through one asynchronous device service, and every result comes back in a callback. The shared
 * display field is set only after login succeeds, and the handlers that use it are attached to
 * that display. A repeating timer, started once the first log fetch returns, polls the log every
 * ten seconds.
 */
package com.lanletro.webconsole.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.shared.GWT;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.lanletro.webconsole.client.widgets.DisplayEventHandler;
import com.lanletro.webconsole.client.widgets.Fileupload;
import com.lanletro.webconsole.client.widgets.LoginClickHandler;
import com.lanletro.webconsole.client.widgets.LoginPanel;
import com.lanletro.webconsole.client.widgets.MainDisplay;
import com.lanletro.webconsole.shared.DeviceRPCService;
import com.lanletro.webconsole.shared.DeviceRPCServiceAsync;

/**
 * Entry point classes define <code>onModuleLoad()</code>.
 */
public class UacceptWebApp implements EntryPoint {

	private LoginPanel login;
	private MainDisplay display;

	/**
	 * GWT.create builds the client proxy for the RPC interface; its methods return at once and
	 * report through the supplied callback.
	 */
	private final DeviceRPCServiceAsync service = GWT.create(DeviceRPCService.class);
	/**
	 * Registered on the main display right after it is built, so display is non-null whenever
	 * these methods run.
	 */
	private final DisplayEventHandler displayHandler = new DisplayEventHandler() {

		@Override
		public void onUploadDb() {

			service.uploadDb(new AsyncCallback<String>() {
				
				@Override
				public void onFailure(Throwable e) {
					Window.alert("Upload failed!!! with error="+e.getMessage());
				}

				@Override
				public void onSuccess(String result) {
					// The service reports some failures as a normal string holding the marker
					// "Error->"; that text goes to the log area, and any other string is shown as
					// the stored file's key.
					if (result.contains("Error->"))
					{
						display.setOutputText(result);
						Window.alert("Upload failed!!! see log tab for details");
					}
					else
						Window.alert("Upload was successfull. File key is " + result);
				}
			});
		}

		@Override
		public void onInstallnewAPK() {
			new Fileupload().show();
		}

		@Override
		public void onExecuteCommand() {
			String command = display.getCommand();
			String parameters = display.getParameters();
			// tftp may only put, and the test ignores case. For example, parameters "-p x" pass,
			// while "-g x", "-G x" or "x" with no -p are refused before any request is sent.
			if (command.equals("tftp") && (parameters.toLowerCase().contains("-g") || !parameters.toLowerCase().contains("-p")))
			{
				Window.alert("Get is not allowed for tFTP. Please use -p.");
				return;
			}
			// The popup stays up until one of the two callbacks hides it.
			final PopupPanel popup = new PopupPanel();
			popup.add(new Label("Waiting on device to execute command"));
			popup.show();
			popup.center();
			// Menu entries that stand for a fixed shell command on the device
			if (command.equals("ReInit"))
			{
				command = "rm /data/data/com.lanletro.uacceptpos/shared_prefs/Version.xml";
			}
			if (command.equals("Change Device ID"))
			{
				command = "sh /sdcard/changeid.sh ";
			}
			// Command and parameters are joined with one space, so "ls" with "-l" becomes "ls -l";
			// an empty parameter box leaves a trailing space.
			service.processCommand(command + " " + parameters,
					new AsyncCallback<String>() {

						@Override
						public void onFailure(Throwable caught) {
							popup.hide();
							display.setCommandText("Error command could not be processed");
						}

						@Override
						public void onSuccess(String result) {
							popup.hide();
							display.setCommandText(result);
						}
					});
		}
	};
	
	/**
	 * Each tick fetches the log again and passes it to the display.
	 */
	private final Timer timer = new Timer() {
		
		@Override
		public void run() {
			service.getLog(new AsyncCallback<String>() {
				
				String previousMessage = "";
				@Override
				public void onFailure(Throwable caught) {
					display.setOutputText(caught.getMessage());
				}

				@Override
				public void onSuccess(String result) {
					String [] lines = result.split("\\r?\\n");
					for (String line: lines)
					{
						previousMessage.replace(line, "");	
					}
					previousMessage = previousMessage+result;
					display.setOutputText(previousMessage);
				}
			});			
		}
	};
	private RootPanel mainPanel;

	/**
	 * Given to the login panel in onModuleLoad. A true reply replaces the login panel with a new
	 * main display, while false or a failed call shows an error on the login panel.
	 */
	private LoginClickHandler loginHandler = new LoginClickHandler() {
		
		@Override
		public void onClick(String username, String password) {
			service.login(username, password, new AsyncCallback<Boolean>() {
				
				@Override
				public void onFailure(Throwable caught) {
					login.setErrorMessage("Cannot login system");
				}

				@Override
				public void onSuccess(Boolean result) {
					if (result)
					{
						mainPanel.clear();
						display = new MainDisplay();
						// The handler must be attached before the display is shown, or its links
						// and button do nothing.
						display.addEventHandler(displayHandler);
						mainPanel.add(display);
						service.getLog(new AsyncCallback<String>() {
							
							@Override
							public void onFailure(Throwable caught) {
							}

							@Override
							public void onSuccess(String result) {
								display.setOutputText(result); 
								// Polling starts only once the first log arrives; if this call
								// fails, the timer never starts.
								timer.scheduleRepeating(10000);
								
							}
						});
						
						// These three info requests run independently, and each fills its own
						// label, showing a placeholder text on failure.
						service.getAndroidVersionName(new AsyncCallback<String>() {
							
							@Override
							public void onFailure(Throwable caught) {
								display.setAndroidVersion("N/A");
							}

							@Override
							public void onSuccess(String result) {
								display.setAndroidVersion(result);
							}
						});
						service.getFreeSpace(new AsyncCallback<String>() {
							
							@Override
							public void onFailure(Throwable caught) {
								display.setFreeSpace("n/A error");
								
							}

							@Override
							public void onSuccess(String result) {
								display.setFreeSpace(result);
							}
						});
						
						service.getVersionName(new AsyncCallback<String>() {

							@Override
							public void onFailure(Throwable caught) {
								display.setVersionName("n/A error");
								
							}

							@Override
							public void onSuccess(String result) {
								display.setVersionName(result);
							}
							
						});
						
					}
					else
						login.setErrorMessage("Authorization failed");
				}
			});
			
		}
	};

	@Override
	public void onModuleLoad() {

		login = new LoginPanel();
		// The host page must contain an element with id root; the whole UI lives inside it.
		mainPanel = RootPanel.get("root");
		

		login.addLoginClickHandler(loginHandler);
		
		// The RPC reply can only arrive after onModuleLoad returns, by which time the login panel
		// is attached, so setUserName can find its input by id.
		service.getLoginId(new AsyncCallback<String>() {
			
			@Override
			public void onFailure(Throwable caught) {
			}

			@Override
			public void onSuccess(String userName) {
				login.setUserName(userName);
				
			}
		});
		mainPanel.add(login);

	}
}

/*
 * Pairs a view with a handler told whether the user has an account or needs a new one, and told of
 * teardown.
 */
package com.lanletro.empire.views;

public interface AccountSetupView extends BaseView{

	public void addHandlerToView(AccountSetupHandler handler);
	
	public interface AccountSetupHandler {
		
		public void onHaveAccount();
		
		public void onNewAccount();
		
		public void onDestroy();
	}
}

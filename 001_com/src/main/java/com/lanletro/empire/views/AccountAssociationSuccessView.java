/*
 * Pairs a view that displays a client name with a handler that receives the continue choice and
 * the view's teardown.
 */
package com.lanletro.empire.views;

public interface AccountAssociationSuccessView extends BaseView {

	public void addHandlerToView(AccountAssociationSuccessHandler handler);
	
	public interface AccountAssociationSuccessHandler {
		
		public void onContinueSelected();
		
		public void onDestroy();
	}
	
	public void setClientName(String clientName);
}

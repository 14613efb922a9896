/*
 * Pairs a billing view that accepts a country list with a handler asked to load countries and to
 * move on.
 */
package com.lanletro.empire.views;

import java.util.List;

public interface BillingInfoView extends BaseView{

	public void addHandlerToView(BillingInfoHandler billingInfoHandler);
	
	public boolean isBillingInfo();
	
	public interface BillingInfoHandler {
		
		public void onNext();

		public void getBillingCountries();
	}

	public void setCountries(List<String> countries);
}

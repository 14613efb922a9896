/*
 * Carries a List of PayPlan entries; setPricePlanList keeps the given reference itself, and the
 * field is null until set.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.models.PayPlan;

import java.util.List;

public class PricePlanResponseEvent implements Event {
	private List<PayPlan>  pricePlanList;

	public List<PayPlan> getPricePlanList() {
		return pricePlanList;
	}

	public void setPricePlanList(List<PayPlan> pricePlanList) {
		this.pricePlanList = pricePlanList;
	}
	

}

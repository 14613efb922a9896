/*
 * Carries a TimeCardSummaryForPerson along with its PayPeriod and the target view class.
 * getForView and the ViewDirectedEvent method forView both read the same forView field, so
 * setForView is the single place that chooses the target.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.model.PayPeriod;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.webservices.models.TimeCardSummaryForPerson;

public class TimeCardSummaryForPersonResponseEvent implements ViewDirectedEvent {

	private TimeCardSummaryForPerson response;
	private PayPeriod payPeriodType;
	private Class<? extends BaseView> forView;
	
	public TimeCardSummaryForPerson getResponse() {
		return response;
	}

	public void setResponse(TimeCardSummaryForPerson response) {
		this.response = response;
	}

	public PayPeriod getPayPeriodType() {
		return payPeriodType;
	}

	public void setPayPeriodType(PayPeriod payPeriodType) {
		this.payPeriodType = payPeriodType;
	}

	public Class<? extends BaseView> getForView() {
		return forView;
	}

	public void setForView(Class<? extends BaseView> forView) {
		this.forView = forView;
	}

	@Override
	public Class<? extends BaseView> forView() {
		return forView;
	}
	

}

/*
 * Carries a TimeCardTotalForPerson with a person ID and a target view class limited to
 * EmpireLandingView.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.EmpireLandingView;
import com.lanletro.empire.webservices.models.TimeCardTotalForPerson;

public class TimeCardTotalsForPersonResponseEvent implements ViewDirectedEvent {

	private TimeCardTotalForPerson response;
	/**
	 * Declared as Class<EmpireLandingView>, so setForView accepts only that class, while forView
	 * widens it to Class<? extends BaseView> for the interface.
	 */
	private Class<EmpireLandingView> forView;
	private String personId;
	
	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	@Override
	public Class<? extends BaseView> forView() {
		return forView;
	}

	public Class<EmpireLandingView> getForView() {
		return forView;
	}

	public void setForView(Class<EmpireLandingView> forView) {
		this.forView = forView;
	}

	public TimeCardTotalForPerson getResponse() {
		return response;
	}

	public void setResponse(TimeCardTotalForPerson response) {
		this.response = response;
	}
	

}

/*
 * Pairs a NewAccountSignUpDetails with a NewAccountSignUpEvents value so both travel together as
 * one event; the two fields are set independently and each stays null until its setter runs.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.models.NewAccountSignUpDetails;
import com.lanletro.empire.models.NewAccountSignUpEvents;

public class NewAccountSignupEditEvent implements Event {
	
	NewAccountSignUpDetails reviewDetails;
	NewAccountSignUpEvents signUpEvent;
	public NewAccountSignUpDetails getReviewDetails() {
		return reviewDetails;
	}
	public void setReviewDetails(NewAccountSignUpDetails reviewDetails) {
		this.reviewDetails = reviewDetails;
	}
	public NewAccountSignUpEvents getSignUpEvent() {
		return signUpEvent;
	}
	public void setSignUpEvent(NewAccountSignUpEvents signUpEvent) {
		this.signUpEvent = signUpEvent;
	}
	


}

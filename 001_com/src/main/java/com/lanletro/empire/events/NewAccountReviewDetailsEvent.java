/*
 * Wraps one NewAccountSignUpDetails reference; it stays null until setDetails runs, and getDetails
 * returns that same reference.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.models.NewAccountSignUpDetails;

public class NewAccountReviewDetailsEvent implements Event {
	NewAccountSignUpDetails details;

	public NewAccountSignUpDetails getDetails() {
		return details;
	}

	public void setDetails(NewAccountSignUpDetails details) {
		this.details = details;
	}
	
}

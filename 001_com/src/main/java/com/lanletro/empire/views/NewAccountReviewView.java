/*
 * Pairs an account review view with a handler for back, editing each section, account creation,
 * terms and the admin PIN screen. The view receives one model per section and shows sign-up
 * success or failure from the sign-up details and the registration response.
 */
package com.lanletro.empire.views;

import com.lanletro.empire.models.AccountInformation;
import com.lanletro.empire.models.AdministratorInformation;
import com.lanletro.empire.models.BillingInfo;
import com.lanletro.empire.models.NewAccountRegisterResponse;
import com.lanletro.empire.models.NewAccountSignUpDetails;
import com.lanletro.empire.models.PlanInformation;
import com.lanletro.empire.models.TimeClockInformation;

public interface NewAccountReviewView extends BaseView{

	public void addHandlerToView(NewAccountReviewHandler newAccountReviewHandler);


	public interface NewAccountReviewHandler {

		public void back();
		
		public void editAccount();

		public void editAdminInfo();
		
		public void editTimeClock();
		
		public void editBilling();
		
		public void editPlan();
		
		public void createAccount();
		
		public void showTermsAndConditions();

		public void gotoAddAdminPinScreen();
	}
	
	/**
	 * Each of the five setters takes one model, matching the five sections the handler can edit:
	 * account, admin, time clock, billing and plan.
	 */
	public void setAccountInformation(AccountInformation accountInformation);

	public void setAdministrativeInformation( AdministratorInformation adminInfo);

	public void setTimeClockInformation(TimeClockInformation timeClockInformation);

	public void setBillingInformation(BillingInfo billingInfo);

	public void setPlanInformation(PlanInformation planInformation);

	/**
	 * Both outcome methods take the same NewAccountSignUpDetails and NewAccountRegisterResponse
	 * pair.
	 */
	public void showSignUpFailure(NewAccountSignUpDetails newAccountSignUpDetails, NewAccountRegisterResponse registrationInfos);
	
	public void showSignUpSuccess(NewAccountSignUpDetails newAccountSignUpDetails, NewAccountRegisterResponse registrationInfos);
}

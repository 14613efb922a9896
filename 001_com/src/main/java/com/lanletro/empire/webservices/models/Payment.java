/*
 * Holds the payment details for an account: checking-account fields, credit-card fields, a payment
 * info string, an active flag and two type ids. Every field is a String with a plain getter and
 * setter and no Jackson annotations, so binding under capitalized JSON names depends on how the
 * mapper is configured. Nothing here validates, formats or ties fields together. For example, the
 * last-four field is set on its own and is not derived from the full number.
 */
package com.lanletro.empire.webservices.models;

public class Payment {
	private String CheckingAccount;

	private String CreditCardHolderName;

	private String CheckingRouting;

	private String CreditCardLastFour;

	private String CreditCardNumber;

	/**
	 * Month and year are separate strings with no range check, so a value such as "13" is stored
	 * as given.
	 */
	private String CreditCardExpirationYear;

	/**
	 * IsActive is text, not a boolean, so its meaning depends on whatever string the caller
	 * stores.
	 */
	private String IsActive;

	private String CheckingAccountHolderName;

	private String PaymentInfo;

	/**
	 * Both type ids are strings, so comparing them needs equals rather than ==.
	 */
	private String AccountPaymentTypeID;

	private String CreditCardExpirationMonth;

	private String AccountPaymentAccountTypeID;

	private String CreditCardCCV;

	public String getCheckingAccount() {
		return CheckingAccount;
	}

	/**
	 * Setters store the argument as it is, and a stored null is returned as null by the getter.
	 */
	public void setCheckingAccount(String checkingAccount) {
		this.CheckingAccount = checkingAccount;
	}

	public String getCreditCardHolderName() {
		return CreditCardHolderName;
	}

	public void setCreditCardHolderName(String creditCardHolderName) {
		this.CreditCardHolderName = creditCardHolderName;
	}

	public String getCheckingRouting() {
		return CheckingRouting;
	}

	public void setCheckingRouting(String checkingRouting) {
		this.CheckingRouting = checkingRouting;
	}

	public String getCreditCardLastFour() {
		return CreditCardLastFour;
	}

	public void setCreditCardLastFour(String creditCardLastFour) {
		this.CreditCardLastFour = creditCardLastFour;
	}

	public String getCreditCardNumber() {
		return CreditCardNumber;
	}

	public void setCreditCardNumber(String creditCardNumber) {
		this.CreditCardNumber = creditCardNumber;
	}

	public String getCreditCardExpirationYear() {
		return CreditCardExpirationYear;
	}

	public void setCreditCardExpirationYear(String creditCardExpirationYear) {
		this.CreditCardExpirationYear = creditCardExpirationYear;
	}

	public String getIsActive() {
		return IsActive;
	}

	public void setIsActive(String isActive) {
		this.IsActive = isActive;
	}

	public String getCheckingAccountHolderName() {
		return CheckingAccountHolderName;
	}

	public void setCheckingAccountHolderName(String checkingAccountHolderName) {
		this.CheckingAccountHolderName = checkingAccountHolderName;
	}

	public String getPaymentInfo() {
		return PaymentInfo;
	}

	public void setPaymentInfo(String paymentInfo) {
		this.PaymentInfo = paymentInfo;
	}

	public String getAccountPaymentTypeID() {
		return AccountPaymentTypeID;
	}

	public void setAccountPaymentTypeID(String accountPaymentTypeID) {
		this.AccountPaymentTypeID = accountPaymentTypeID;
	}

	public String getCreditCardExpirationMonth() {
		return CreditCardExpirationMonth;
	}

	public void setCreditCardExpirationMonth(String creditCardExpirationMonth) {
		this.CreditCardExpirationMonth = creditCardExpirationMonth;
	}

	public String getAccountPaymentAccountTypeID() {
		return AccountPaymentAccountTypeID;
	}

	public void setAccountPaymentAccountTypeID(String accountPaymentAccountTypeID) {
		this.AccountPaymentAccountTypeID = accountPaymentAccountTypeID;
	}

	public String getCreditCardCCV() {
		return CreditCardCCV;
	}

	public void setCreditCardCCV(String creditCardCCV) {
		this.CreditCardCCV = creditCardCCV;
	}

	/**
	 * Concatenates all thirteen fields in declaration order, and unset ones appear as null.
	 */
	@Override
	public String toString() {
		return "ClassPojo [CheckingAccount = " + CheckingAccount + ", CreditCardHolderName = " + CreditCardHolderName
				+ ", CheckingRouting = " + CheckingRouting + ", CreditCardLastFour = " + CreditCardLastFour
				+ ", CreditCardNumber = " + CreditCardNumber + ", CreditCardExpirationYear = "
				+ CreditCardExpirationYear + ", IsActive = " + IsActive + ", CheckingAccountHolderName = "
				+ CheckingAccountHolderName + ", PaymentInfo = " + PaymentInfo + ", AccountPaymentTypeID = "
				+ AccountPaymentTypeID + ", CreditCardExpirationMonth = " + CreditCardExpirationMonth
				+ ", AccountPaymentAccountTypeID = " + AccountPaymentAccountTypeID + ", CreditCardCCV = "
				+ CreditCardCCV + "]";
	}
}

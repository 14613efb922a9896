/*
 * Groups the dealer, billing, account and admin parts of an account registration into one object
 * with plain accessors. It carries no Jackson annotations, so any binding relies on default
 * accessor naming.
 */
package com.lanletro.empire.webservices.models;

public class NewAccountRegister {
	private Dealer Dealer;

	private Billing Billing;

	private Account Account;

	private Admin Admin;

	public Dealer getDealer() {
		return Dealer;
	}

	public void setDealer(Dealer dealer) {
		this.Dealer = dealer;
	}

	public Billing getBilling() {
		return Billing;
	}

	public void setBilling(Billing billing) {
		this.Billing = billing;
	}

	public Account getAccount() {
		return Account;
	}

	public void setAccount(Account account) {
		this.Account = account;
	}

	public Admin getAdmin() {
		return Admin;
	}

	public void setAdmin(Admin admin) {
		this.Admin = admin;
	}

	@Override
	public String toString() {
		return "ClassPojo [Dealer = " + Dealer + ", Billing = " + Billing + ", Account = " + Account + ", Admin = " + Admin + "]";
	}
}

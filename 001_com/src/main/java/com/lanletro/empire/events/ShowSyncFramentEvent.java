/*
 * Carries the Person to show, whether that user may update, the BaseView class to go back to and
 * the fragment class the request came from.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.Person;
import com.lanletro.empire.empirefragments.UsersListFragment;
import com.lanletro.empire.views.BaseView;

public class ShowSyncFramentEvent implements Event {
	private Person person;
	private boolean userCanUpdate;
	private Class<? extends BaseView> backFragment;
	/**
	 * Typed to UsersListFragment alone, unlike backFragment, which accepts any BaseView subclass.
	 */
	private Class<UsersListFragment> fromFrament;
	
	
	public void setFromFrament(Class<UsersListFragment> fromFrament) {
		this.fromFrament = fromFrament;
	}
	public Class<UsersListFragment> getFromFrament() {
		return fromFrament;
	}
	
	public void setUserCanUpdate(boolean userCanUpdate) {
		this.userCanUpdate = userCanUpdate;
	}
	/**
	 * Uses a get prefix rather than is, and returns false until setUserCanUpdate is called.
	 */
	public boolean getUserCanUpdate() {
		return userCanUpdate;
	}
	public void setPerson(Person person) {
		this.person = person;
	}
	public Person getPerson() {
		return person;
	}
	public void setBackFragment(Class<? extends BaseView> backFragment) {
		this.backFragment = backFragment;
	}
	
	public Class<? extends BaseView> getBackFragment() {
		return backFragment;
	}
}

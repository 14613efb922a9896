/*
 * Carries a list of Departments with a breadcrumb string, a PIN and a Constants.PUNCH_TYPE. The
 * fields are declared between the accessors and mix package-private with private access, but each
 * is a plain holder that is null until set.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.models.Departments;
import com.lanletro.empire.utils.Constants;

import java.util.ArrayList;

public class SendDepartmentsEvent implements Event {
	ArrayList<Departments> departments;
	String breadCrumb;
	
	private String pin;
	
	
	public String getPin() {
		return pin;
	}

	public void setPin(java.lang.String pin) {
		this.pin = pin;
	}
	
	private Constants.PUNCH_TYPE punchType;

	public Constants.PUNCH_TYPE getPunchType() {
		return punchType;
	}

	public void setPunchType(Constants.PUNCH_TYPE punchType) {
		this.punchType = punchType;
	}

	public ArrayList<Departments> getDepartments() {
		return departments;
	}

	public void setDepartments(ArrayList<Departments> departments) {
		this.departments = departments;
	}

	public String getBreadCrumb() {
		return breadCrumb;
	}

	public void setBreadCrumb(String breadCrumb) {
		this.breadCrumb = breadCrumb;
	}
	

}

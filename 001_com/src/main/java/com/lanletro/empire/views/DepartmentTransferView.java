/*
 * Pairs a department transfer view with a handler that supplies the person, departments, last
 * punch, transfer response and a format array. The same handler performs the transfer for a
 * department and user ID. The view shows the list, the selection, confirm, success and failure
 * dialogs, error text and a spinner, and it can close itself.
 */
package com.lanletro.empire.views;

import com.lanletro.empire.Departments;
import com.lanletro.empire.LastPunch;
import com.lanletro.empire.Person;
import com.lanletro.empire.Punch;
import com.lanletro.empire.models.PinResponse;

import java.util.List;

public interface DepartmentTransferView extends BaseView {
	public void addHandlerToView(DepartmentTransferHandler departmentTransferHandler);

	public void closeFragment();

	public interface DepartmentTransferHandler{
		
		public void logout();
		
		public void onDestroy();
		
		public Person getPerson();
		
		public List<Departments> getDepartments();
		
		public void updateLastTouchTime(long time);
		
		public void startErrorTimer();
		
		public String[] getDTCPolicyFormat();

		public LastPunch getLastPunch();

		/**
		 * Returns a PinResponse, the same model LoginView receives through setPinResponse.
		 */
		public PinResponse getTransferResponse();
		
		/**
		 * Takes the chosen Departments object together with the user ID as a String.
		 */
		public void transferDepartment(Departments department, String userId);

	}

	public void setDepartments(List<Departments> departments);

	public void onFinish();

	public void setErrorText(String errorText);

	public void setErrorLayoutVisibility(boolean visibility);
	
	public void setSpinnerVisibility(boolean visibility);

	public void showSuccessDialog(String departmentName);

	public void setSelectedDepartment(Departments department);

	public void showDialog(Departments department);

	public void updateResponse(Punch punch);

	public void showFailureDialog();
}

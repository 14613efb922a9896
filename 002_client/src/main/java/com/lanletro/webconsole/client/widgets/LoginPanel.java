/*
 * Login form widget that passes the typed user name and password to one registered handler when
 * submit is clicked. It also lets the caller show an error message and prefill the user name.
 */
package com.lanletro.webconsole.client.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.InputElement;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

public class LoginPanel extends Composite {

	private static LoginPanelUiBinder uiBinder = GWT
			.create(LoginPanelUiBinder.class);
	private LoginClickHandler loginClickHandler;

	interface LoginPanelUiBinder extends UiBinder<Widget, LoginPanel> {
	}

	public LoginPanel() {
		initWidget(uiBinder.createAndBindUi(this));
	}
	
	public void addLoginClickHandler(LoginClickHandler handler)
	{
		// Replaces any earlier handler; only one is kept.
		loginClickHandler = handler;
	}

	@UiField
	Label errorLabel;
	@UiField
	Button submitButton;

	public void setErrorMessage(String message) {
		// The label becomes visible on the first error, and nothing here hides it again.
		errorLabel.setVisible(true);
		errorLabel.setText(message);
	}
	
	public void setUserName(String userName)
	{
		// Looks the input up in the whole document by id, so it only works once the input is
		// attached; if no element has this id, the call on null fails.
		InputElement usernameText = (InputElement) Document.get()
		.getElementById("userName");
		usernameText.setValue(userName);
	}
	
	@UiHandler("submitButton")
	void onSubmitButtonClick(ClickEvent event) {
		
		// Clicks made before a handler is registered are ignored. The inputs are read by DOM id at
		// click time, not through UiFields.
		if (loginClickHandler != null)
		{	InputElement usernameText = (InputElement) Document.get()
				.getElementById("userName");
		  InputElement passwordText = (InputElement) Document.get()
				.getElementById("password");
		loginClickHandler.onClick(usernameText.getValue(), passwordText.getValue());
		}
	}
}

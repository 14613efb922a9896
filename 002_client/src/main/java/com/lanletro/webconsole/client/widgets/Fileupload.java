/*
 * Modal dialog that posts a file form to the server. The OK button sets the form's target,
 * multipart encoding and POST method, then submits the form. The dialog hides itself when the
 * submit completes or when cancel is pressed, and the glass plus disabled auto-hide block clicks
 * on the page behind it.
 */
package com.lanletro.webconsole.client.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.FormPanel.SubmitCompleteEvent;
import com.google.gwt.user.client.ui.FormPanel.SubmitCompleteHandler;
import com.google.gwt.user.client.ui.Widget;

public class Fileupload extends DialogBox {

	interface FileuploadUiBinder extends UiBinder<Widget, Fileupload> {
	}

	private static FileuploadUiBinder uiBinder = GWT
			.create(FileuploadUiBinder.class);

	public Fileupload() {
		// Must come first: it fills the UiField buttons and form, which the handler calls below
		// would otherwise find null.
		setWidget(uiBinder.createAndBindUi(this));
		setText("File Upload");
		setAutoHideEnabled(false);
		setGlassEnabled(true);
		center();
		okButton.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				// The target is built from the module base URL, so the servlet path is relative to
				// where the compiled module is served.
				form.setAction(GWT.getModuleBaseURL() + "Webconsole/fileupload");
				form.setEncoding(FormPanel.ENCODING_MULTIPART);
				form.setMethod(FormPanel.METHOD_POST);
				form.submit();
			}
		});
		form.addSubmitCompleteHandler(new SubmitCompleteHandler() {
			
			@Override
			public void onSubmitComplete(SubmitCompleteEvent event) {
				// Closes on any completion; the server's reply is not read.
				hide();
			}
		});
		cancelButton.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				hide();
				
			}
		});
		
	}

	@UiField
	Button cancelButton;
	@UiField
	Button okButton;
	@UiField
	FormPanel form;
}

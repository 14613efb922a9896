/*
 * Main console screen holding labels for the versions and free space, a read-only log area, a
 * command picker with a parameter box, a result area, and links for DB upload and APK install.
 * Clicks on the links and the button are forwarded to one DisplayEventHandler set through
 * addEventHandler, and the owner pushes text back through the setters. Dragging in the log area
 * pauses log updates. Both text areas are resized to follow the top panel.
 */
package com.lanletro.webconsole.client.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.DragEndEvent;
import com.google.gwt.event.dom.client.DragEndHandler;
import com.google.gwt.event.dom.client.DragStartEvent;
import com.google.gwt.event.dom.client.DragStartHandler;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.ResizeLayoutPanel;
import com.google.gwt.user.client.ui.TabLayoutPanel;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

public class MainDisplay extends Composite {

	private static MainDisplayUiBinder uiBinder = GWT
			.create(MainDisplayUiBinder.class);

	interface MainDisplayUiBinder extends UiBinder<Widget, MainDisplay> {
	}

	@UiField
	Label versionLabel;
	@UiField
	Label androidLabel;
	@UiField
	Label spaceLabel;
	@UiField
	ResizeLayoutPanel topPanel;
	@UiField
	TextArea outputText;
	@UiField
	ListBox commandName;
	@UiField
	TabLayoutPanel tabPanel;
	@UiField
	TextArea commandText;
	@UiField
	Button execute;
	@UiField
	Anchor uploadLink;
	@UiField
	Anchor apkInstall;
	@UiField
	TextBox parameters;

	/**
	 * The single listener; it stays null until addEventHandler is called, and clicks are dropped
	 * while it is null.
	 */
	private DisplayEventHandler handler;

	public MainDisplay() {
		initWidget(uiBinder.createAndBindUi(this));
		// With wrapping off, long log lines stay unbroken and scroll sideways.
		outputText.getElement().setAttribute("wrap", "off");
		outputText.setCharacterWidth(80);
		outputText.setVisibleLines(100);
		outputText.setReadOnly(true);
		outputText.addDragStartHandler(new DragStartHandler() {
			
			@Override
			public void onDragStart(DragStartEvent event) {
				// While this is true, setOutputText ignores new text; the drag end handler below
				// clears it.
				isScrolling = true;
				
			}
		});
		outputText.addDragEndHandler(new DragEndHandler() {
			
			@Override
			public void onDragEnd(DragEndEvent event) {
				isScrolling = false;
				
			}
		});
		topPanel.addResizeHandler(new ResizeHandler() {

			@Override
			public void onResize(ResizeEvent event) {
				// The guard keeps the heights positive, since at 30 px or less the subtraction
				// would give zero or less. For example, a 600 by 400 px panel gives both areas a
				// width of 585 px and a height of 370 px.
				if (topPanel.getOffsetHeight() > 30)
				{
				outputText.setWidth((topPanel.getOffsetWidth()-15)+"px");
				outputText.setHeight((topPanel.getOffsetHeight()-30) + "px");
				commandText.setHeight((topPanel.getOffsetHeight()-30) + "px");
				commandText.setWidth((topPanel.getOffsetWidth()-15) + "px");
				}
			}
		});
		uploadLink.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				if (handler != null)
					handler.onUploadDb();
					
				
			}
		});
		apkInstall.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				if (handler != null)
					handler.onInstallnewAPK();
				
			}
		});
		execute.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				if (handler != null)
					handler.onExecuteCommand();
				
			}
		});
		
	}
	// Set while the user drags in the log area, so refreshes don't reset it
	private boolean isScrolling;
	
	public void setOutputText(String text)
	{
		// Text that arrives during a drag is dropped, not queued; the first call after the drag
		// ends shows new text.
		if (!isScrolling)
			outputText.setText(text);
	}

	public void setVersionName(String text) {
	 versionLabel.setText(text);	
		
	}
	
	public void setAndroidVersion(String text)
	{
		androidLabel.setText(text);
	}
	
	public void setFreeSpace(String text)
	{
		spaceLabel.setText(text);
	}

	public void setCommandText(String text) {
		commandText.setText(text);
		
	}

	public String getCommand() {
		// Returns the value of the selected item, which the caller compares with names such as
		// tftp, ReInit and Change Device ID.
		return commandName.getValue(commandName.getSelectedIndex());
	}

	public String getParameters() {
		
		return parameters.getText();
	}

	/**
	 * Replaces any earlier handler.
	 */
	public void addEventHandler(DisplayEventHandler displayHandler) {
		handler = displayHandler;
	}
}

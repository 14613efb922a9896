/*
 * Typed accessors for CSS class names used by the error label and both panels.
 */
package com.lanletro.webconsole.client.resources;

import com.google.gwt.resources.client.CssResource;

public interface Styles extends CssResource {
	String errorLabel();
	String loginPanel();
	String mainPanel();
}

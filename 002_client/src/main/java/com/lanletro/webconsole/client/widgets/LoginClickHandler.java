package com.lanletro.webconsole.client.widgets;

public interface LoginClickHandler {
	void onClick(String username, String password);
}

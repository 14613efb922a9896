/*
 * An Event carrying one CheckConnectivityResponse, stored and returned as given and null until
 * setResponse runs.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.models.CheckConnectivityResponse;

public class CheckConnectivityResponseEvent implements Event {
	
public CheckConnectivityResponseEvent(){}

private CheckConnectivityResponse response;

public CheckConnectivityResponse getResponse() {
	return response;
}

public void setResponse(CheckConnectivityResponse response) {
	this.response = response;
}

}

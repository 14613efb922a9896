/*
 * Holds a response envelope read with Jackson: a success flag, an id string and two maps from a
 * string key to a list of strings. Unknown JSON properties are dropped rather than failing the
 * read.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.ArrayList;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("Response")
public class GetTimeClockResponse {
	private HashMap<String, ArrayList<String>> Messages;
    private boolean Success;
    /**
     * Its setter carries no JsonProperty, so Jackson binds it under the name derived from the
     * accessor.
     */
    private String $id;
    private HashMap<String, ArrayList<String>> Keys;

	public HashMap<String, ArrayList<String>> getMessages() {
		return Messages;
	}
	@JsonProperty("Messages")
	public void setMessages(HashMap<String, ArrayList<String>> messages) {
		Messages = messages;
	}

	/**
	 * Success is a primitive, so a response without "Success" reads as false.
	 */
	public boolean isSuccess() {
		return Success;
	}
	@JsonProperty("Success")
	public void setSuccess(boolean success) {
		Success = success;
	}

	public String get$id() {
		return $id;
	}
	public void set$id(String id) {
		$id = id;
	}
	public HashMap<String, ArrayList<String>> getKeys() {
		return Keys;
	}
	@JsonProperty("Keys")
	public void setKeys(HashMap<String, ArrayList<String>> keys) {
		Keys = keys;
	}
	
	@Override
	public String toString() {
		return "ClassPojo [Messages = " + Messages + ", Success = " + Success + ", $id = " + $id + ", Keys = " + Keys
				+ "]";
	}
}

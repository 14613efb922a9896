/*
 * Receives the result of a credential request: a success flag, an $id string, and two maps from
 * keys to lists of strings named Messages and Keys. Jackson fills these through setters bound to
 * the exact JSON keys and skips keys it does not know.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddNewCredentialResponse
{
	private HashMap<String, ArrayList<String>> Messages;

	/**
	 * Stays false when the JSON has no Success key, since the primitive is then never set.
	 */
	private boolean Success;

	private String $id;

	private HashMap<String, ArrayList<String>> Keys;

	public HashMap<String, ArrayList<String>> getMessages()
	{
		return Messages;
	}

	@JsonProperty("Messages")
	public void setMessages(HashMap<String, ArrayList<String>> messages)
	{
		Messages = messages;
	}

	public boolean isSuccess()
	{
		return Success;
	}

	@JsonProperty("Success")
	public void setSuccess(boolean Success)
	{
		this.Success = Success;
	}

	public HashMap<String, ArrayList<String>> getKeys()
	{
		return Keys;
	}

	@JsonProperty("Keys")
	public void setKeys(HashMap<String, ArrayList<String>> keys)
	{
		Keys = keys;
	}

	public String get$id()
	{
		return $id;
	}

	@JsonProperty("$id")
	public void set$id(String $id)
	{
		this.$id = $id;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [$id = " + $id + ",Messages = " + Messages + ", Success = " + Success + ", Keys = " + Keys + "]";
	}
}

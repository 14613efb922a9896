/*
 * Holds a common status block made of a success flag, an $id string and two maps from string keys
 * to lists of strings. TimeCardSummaryForPerson and TimeCardTotalForPerson embed it as a nested
 * Response field. Unlike PunchResponse, its toString includes $id.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.ArrayList;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("Response")
public class Response {
    /**
     * Primitive, so a reply without Success reads as false.
     */
    private boolean Success;

    private String $id;

    private HashMap<String, ArrayList<String>> Messages;

    private HashMap<String, ArrayList<String>> Keys;

    public boolean isSuccess() {
        return Success;
    }

    @JsonProperty("Success")
    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public String get$id() {
        return $id;
    }

    /**
     * Binds the JSON key "$id" explicitly, with the dollar sign kept as part of the name.
     */
    @JsonProperty("$id")
    public void set$id(String $id) {
        this.$id = $id;
    }

    public HashMap<String, ArrayList<String>> getMessages() {
        return Messages;
    }

    @JsonProperty("Messages")
    public void setMessages(HashMap<String, ArrayList<String>> Messages) {
        this.Messages = Messages;
    }

    public HashMap<String, ArrayList<String>> getKeys() {
        return Keys;
    }

    @JsonProperty("Keys")
    public void setKeys(HashMap<String, ArrayList<String>> Keys) {
        this.Keys = Keys;
    }

    @Override
    public String toString() {
        return "Response [Messages = " + Messages + ", Success = " + Success + ", $id = " + $id + ", Keys = " + Keys + "]";
    }
}

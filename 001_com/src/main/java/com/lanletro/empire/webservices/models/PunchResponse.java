/*
 * Receives a success flag plus two maps, Messages and Keys, from string keys to lists of strings
 * when Jackson reads a punch reply. toString shows those three values and leaves out $id.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PunchResponse {
    private String $id;

    /**
     * Null when the key is absent from the JSON; otherwise each entry pairs a key with its list of
     * strings.
     */
    private HashMap<String, ArrayList<String>> Messages;

    /**
     * Primitive, so it reads as false when the JSON omits Success.
     */
    private boolean Success;

    private HashMap<String, ArrayList<String>> Keys;

    public HashMap<String, ArrayList<String>> getKeys() {
        return Keys;
    }

    @JsonProperty("Keys")
    public void setKeys(HashMap<String, ArrayList<String>> Keys) {
        this.Keys = Keys;
    }

    public boolean isSuccess() {
        return Success;
    }

    @JsonProperty("Success")
    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public HashMap<String, ArrayList<String>> getMessages() {
        return Messages;
    }

    @JsonProperty("Messages")
    public void setMessages(HashMap<String, ArrayList<String>> Messages) {
        this.Messages = Messages;
    }

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    @Override
    public String toString() {
        return "ClassPojo [Messages = " + Messages + ", Success = " + Success + ", Keys = " + Keys + "]";
    }
}

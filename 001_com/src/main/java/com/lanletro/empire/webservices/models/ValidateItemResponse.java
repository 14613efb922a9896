/*
 * Models a validation reply with a success flag, an $id string and two maps from a key to a list
 * of strings. For the flag and both maps, the getter and the setter each carry @JsonProperty with
 * the capitalised JSON name, so reading and writing use the same names.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Unknown JSON properties are skipped rather than failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ValidateItemResponse
{
    private String $id;

    private HashMap<String, ArrayList<String>> Keys;

    private HashMap<String, ArrayList<String>> Messages;

    /**
     * A reply without Success leaves this false.
     */
    private boolean Success;

    @JsonProperty("Success")
    public boolean isSuccess() { return Success; }
    @JsonProperty("Success")
    public void setSuccess(boolean success) { Success = success; }

    public String get$id() { return $id; }
    public void set$id(String id) { $id = id; }

    @JsonProperty("Messages")
    public HashMap<String, ArrayList<String>> getMessages() { return Messages; }
    @JsonProperty("Messages")
    public void setMessages(HashMap<String, ArrayList<String>> messages) { Messages = messages; }

    @JsonProperty("Keys")
    public HashMap<String, ArrayList<String>> getKeys() { return Keys; }
    @JsonProperty("Keys")
    public void setKeys(HashMap<String, ArrayList<String>> keys) { Keys = keys; }

    @Override
    public String toString()
    {
        // Unlike the dealer reply's text, this one includes $id, and String.valueOf renders the
        // flag as true or false.
        return "ClassPojo [Messages = "+Messages+", Success = "+String.valueOf(Success)+", $id = "+$id+", Keys = "+Keys+"]";
    }
}

/*
 * Models a validation reply: a success flag, an $id string and two maps from a key to a list of
 * strings. Jackson binds the flag and the maps through the annotated setters.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;

public final class ValidateDealerID
{
    private String $id;

    private HashMap<String, ArrayList<String>> Keys;

    private HashMap<String, ArrayList<String>> Messages;

    private boolean Success;

    public boolean isSuccess() { return Success; }
    @JsonProperty("Success")
    public void setSuccess(boolean Success) { this.Success = Success; }

    public HashMap<String, ArrayList<String>> getKeys() { return Keys; }
    @JsonProperty("Keys")
    public void setKeys(HashMap<String, ArrayList<String>> Keys) { this.Keys = Keys; }

    public String get$id() { return $id; }
    public void set$id(String $id) { this.$id = $id; }

    public HashMap<String, ArrayList<String>> getMessages() { return Messages; }
    @JsonProperty("Messages")
    public void setMessages(HashMap<String, ArrayList<String>> Messages) { this.Messages = Messages; }

    @Override
    public String toString()
    {
        // $id is not part of this text.
        return "ClassPojo [Keys = "+Keys+", Success = "+Success+", Messages = "+Messages+"]";
    }
}

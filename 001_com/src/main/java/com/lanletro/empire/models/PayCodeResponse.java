/*
 * Carries the result of a pay-code request: a status string and its message, a list of pay codes
 * with each code held as a string-to-string map, two plain string lists and an error code name.
 * Every field starts null and nothing is derived, so callers read back exactly what was last set.
 */
package com.lanletro.empire.models;

import java.util.ArrayList;
import java.util.Map;

public class PayCodeResponse {

    String status;
    /**
     * Each entry maps string keys to string values. The getter returns this same list object, so
     * changes made through it alter this response.
     */
    ArrayList<Map<String,String>> payCodeList;
    String statusMessage;
    /**
     * The two string lists are independent fields; nothing here keeps them the same length as each
     * other or as payCodeList.
     */
    private ArrayList<String> codesList;
    private ArrayList<String> payCodeValues;
    private String errorCodeName;

    public PayCodeResponse() {

    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<Map<String,String>> getPayCodeList() {
        return payCodeList;
    }

    public void setPayCodeList(ArrayList<Map<String,String>> payCodeList) {
        this.payCodeList = payCodeList;
    }


    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public ArrayList<String> getCodesList() {
        return codesList;
    }

    public void setCodesList(ArrayList<String> codesList) {
        this.codesList = codesList;
    }

    public ArrayList<String> getPayCodeValues() {
        return payCodeValues;
    }

    public void setPayCodeValues(ArrayList<String> payCodeValues) {
        this.payCodeValues = payCodeValues;
    }

    public String getErrorCodeName() {
        return errorCodeName;
    }

    public void setErrorCodeName(String errorCodeName) {
        this.errorCodeName = errorCodeName;
    }
}

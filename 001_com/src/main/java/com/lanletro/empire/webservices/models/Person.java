/*
 * Has no fields, so Jackson reads any JSON object into it and discards every key.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Person {
    public Person() {
    }
}

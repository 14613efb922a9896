/*
 * Accepts any JSON object and keeps none of its properties.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class InPunchSourceInfo {
}

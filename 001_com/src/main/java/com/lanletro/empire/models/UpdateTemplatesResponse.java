/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package com.lanletro.empire.models;

public class UpdateTemplatesResponse {
}

/*
 * The three actions on a credential: add, update or delete.
 */
package com.lanletro.empire.model;

public enum CredentialActionEnum {
    Add, Update, Delete
}

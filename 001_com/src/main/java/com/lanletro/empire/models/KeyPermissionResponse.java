package com.lanletro.empire.models;

/**
 * A person's key permission.
 */
public class KeyPermissionResponse {
}

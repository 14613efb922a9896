package com.lanletro.empire.models;

/**
 * A person's job tracking permission.
 */
public class JobTrackingPermissionResponse {
}

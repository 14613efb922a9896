package com.lanletro.empire.models;

/**
 * Departments a person may punch in.
 */
public class FetchDepartmentResponse {
}

package com.lanletro.empire.models;

/**
 * A department as the department pager lists it.
 */
public class Departments {
}

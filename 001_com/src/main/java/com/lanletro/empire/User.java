package com.lanletro.empire;

/**
 * Entity with no stored fields; only its type is referenced.
 */
public class User {
}

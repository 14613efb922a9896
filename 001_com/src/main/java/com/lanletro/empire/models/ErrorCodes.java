package com.lanletro.empire.models;

/**
 * Error codes the sign-up service answers with.
 */
public enum ErrorCodes {
    Message33
}

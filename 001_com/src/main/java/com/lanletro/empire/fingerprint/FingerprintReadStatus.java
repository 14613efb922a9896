/*
 * Two-valued outcome of a fingerprint read: success or failure.
 */
package com.lanletro.empire.fingerprint;

public enum FingerprintReadStatus
{
	SUCCESS, FAILURE
}

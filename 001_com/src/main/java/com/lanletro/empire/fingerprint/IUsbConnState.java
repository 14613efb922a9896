/*
 * Callbacks reporting USB connection outcomes: connected, device missing, or permission denied.
 */
package com.lanletro.empire.fingerprint;

public interface IUsbConnState
{

	void onUsbConnected();
	void onDeviceNotFound();
	void onUsbPermissionDenied();
}

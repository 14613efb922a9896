/*
 * Mutable holder for the USB manager, the matched device, its claimed interface, the open
 * connection and the chosen endpoints, filled in by UsbHost while opening.
 */
package com.quanetia.android.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

final class UsbHandle 
{
	public UsbManager mUsbManager;

	public UsbDeviceConnection hConn = null;
	public UsbDevice device;
	public UsbInterface usbInterface = null;
	public UsbEndpoint EP_bulk_in = null;
	public UsbEndpoint EP_bulk_out = null;
	public UsbEndpoint EP_interrupt = null;
}

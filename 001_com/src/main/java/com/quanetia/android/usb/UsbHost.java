/*
 * Finds an attached device listed in DeviceTable, claims its HID interface and exchanges raw byte
 * buffers over its interrupt endpoints. UsbOpenDevice runs the setup in order: match and
 * permission check, enumerateDevice, findInterface, openDeviceEx, then assignEndpoint. Each step
 * writes into one static UsbHandle shared by every instance. sentData and receiveData rely on the
 * connection and endpoints stored by a successful open.
 */
package com.quanetia.android.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.quanetia.android.constant.SdkException;

import java.util.HashMap;
import java.util.Iterator;

public class UsbHost {

	private static final String ACTION_USB_PERMISSION = "com.zk.android.usb.USB_PERMISSION";
	private static final String TAG = "USB_HOST";
	private static final int USB_BULK_TIMEOUT = 100;
	private static final int USB_RECEIVE_TIMEOUT = 10000;
	private static final UsbHandle usbHandle = new UsbHandle();

	public UsbHost() {
	}

	/**
	 * Returns true only when a listed device was opened and its interface claimed. It throws -1000
	 * when no listed device is attached, and -1001 after asking the user for permission, so the
	 * caller must try again once permission is granted.
	 */
	public boolean UsbOpenDevice(Context context) throws SdkException {
		boolean found = false;
		boolean result;
		usbHandle.mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		Iterator<UsbDevice> deviceIterator = usbHandle.mUsbManager.getDeviceList().values().iterator();
		PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
		int tableSize = DeviceTable.VendorID.length;
		while (deviceIterator.hasNext()) {
			// Leaving the labelled block ends the table scan for a device with no matching entry
			// and moves on to the next device. A match with permission breaks instead, with found
			// set.
			label0: {
				usbHandle.device = deviceIterator.next();
				int i = 0;
				do {
					if (i >= tableSize)
						break label0;
					if ((usbHandle.device.getVendorId() == DeviceTable.VendorID[i])
							&& (usbHandle.device.getProductId() == DeviceTable.ProductID[i])) {
						if (usbHandle.mUsbManager.hasPermission(usbHandle.device)) {
							found = true;
							break;
						}

						// The permission answer arrives later as an ACTION_USB_PERMISSION
						// broadcast, so this call exits with an exception rather than waiting.
						usbHandle.mUsbManager.requestPermission(usbHandle.device, permissionIntent);
						throw new SdkException(-1001);
					}
					i++;
				} while (true);
			}
			if (found)
				break;
		}

		if (!found)
			throw new SdkException(-1000);
		if (!enumerateDevice()) {
			result = false;
		} else if (!findInterface()) {
			result = false;
		} else {
			if (openDeviceEx(context)) {
				assignEndpoint();
				return true;
			}
			result = false;
		}
		return result;
	}

	public void UsbCloseDevice() {
		if (usbHandle != null) {
			if (usbHandle.hConn != null) {
				usbHandle.hConn.releaseInterface(usbHandle.usbInterface);
				usbHandle.hConn.close();
				usbHandle.hConn = null;
			}
		}
	}

	/**
	 * Sends the whole buffer in one transfer with a 100 ms timeout. A result of -1 becomes
	 * exception -1502.
	 */
	public boolean sentData(byte bytes[]) throws SdkException {
		if (usbHandle == null) {
			throw new SdkException(-1500);
		} else if (usbHandle.hConn.bulkTransfer(usbHandle.EP_bulk_out, bytes, bytes.length, USB_BULK_TIMEOUT) == -1) {
			throw new SdkException(-1502);
		}
		return true;
	}

	/**
	 * Waits up to 10000 ms to fill the buffer. A failed or timed-out read returns false rather
	 * than throwing, and the number of bytes read is not reported.
	 */
	public boolean receiveData(byte bytes[]) throws SdkException {
		if (usbHandle == null) {
			throw new SdkException(-1500);
		} else if (usbHandle.hConn.bulkTransfer(usbHandle.EP_bulk_in, bytes, bytes.length, USB_RECEIVE_TIMEOUT) == -1) {
			return false;
		}
		return true;
	}

	private static void assignEndpoint() {
		if (usbHandle != null && usbHandle.usbInterface != null) {

			Log.d(TAG, "usbHandle.usbInterface.getEndpointCount()=" + usbHandle.usbInterface.getEndpointCount());
			int i = 0;
			int num = usbHandle.usbInterface.getEndpointCount();
			while (i < num) {
				UsbEndpoint ep = usbHandle.usbInterface.getEndpoint(i);
				Log.d(TAG, "ep.getEndpointNumber()=" + ep.getEndpointNumber() + "  ep.getType()=" + ep.getType()
						+ "   ep.getDirection()=" + ep.getDirection() + "   ep.getMaxPacketSize()="
						+ ep.getMaxPacketSize());
				// interrupt endpoints of the HID interface are used for the bulk transfers
				if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_INT) {
					// OUT (host to device) becomes the sending endpoint and any other direction
					// the receiving one. If several interrupt endpoints share a direction, the
					// last one seen wins.
					if (ep.getDirection() == UsbConstants.USB_DIR_OUT) // 0
						usbHandle.EP_bulk_out = ep;
					else
						usbHandle.EP_bulk_in = ep;
				}
				i++;
			}
		}
	}

	private static boolean openDeviceEx(Context context) {
		boolean opened;
		if (usbHandle == null || usbHandle.mUsbManager == null) {
			opened = false;
		} else {
			UsbDeviceConnection conn = null;
			// Without permission conn stays null, so after the request the method returns false.
			if (usbHandle.mUsbManager.hasPermission(usbHandle.device)) {
				conn = usbHandle.mUsbManager.openDevice(usbHandle.device);
			} else {
				PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0,
						new Intent(ACTION_USB_PERMISSION), 0);
				usbHandle.mUsbManager.requestPermission(usbHandle.device, mPermissionIntent);
			}

			if (conn != null) {
				// With force set, any kernel driver is detached from the interface. If claiming
				// fails, the connection is closed before returning false.
				if (conn.claimInterface(usbHandle.usbInterface, true)) {
					usbHandle.hConn = conn;
					return true;
				}
				conn.close();
			}
			opened = false;
		}
		return opened;
	}

	private static boolean findInterface() {
		boolean found = false;
		if (usbHandle != null && usbHandle.device != null) {
			int interfaceCounts = usbHandle.device.getInterfaceCount();
			Log.d(TAG, "interfaceCounts : " + interfaceCounts);
			for (int i = 0; i < interfaceCounts; i++) {
				UsbInterface intf = usbHandle.device.getInterface(i);
				// Takes the first HID interface with subclass 0 and protocol 0. A device without
				// one makes UsbOpenDevice return false.
				if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_HID       // 3
						&& intf.getInterfaceSubclass() == 0
						&& intf.getInterfaceProtocol() == 0) {
					usbHandle.usbInterface = intf;
					return true;
				}
			}
			return found;
		}
		return false;
	}

	private static boolean enumerateDevice() {
		boolean found = false;
		if (usbHandle.mUsbManager == null) {
			return false;
		}

		HashMap<String, UsbDevice> deviceList = usbHandle.mUsbManager.getDeviceList();
		if (deviceList.isEmpty()) {
			return false;
		}
		for (Iterator<UsbDevice> ite = deviceList.values().iterator(); ite.hasNext();) {
			UsbDevice usbDevice = ite.next();
			Log.d(TAG, "DeviceInfo: " + usbDevice.getVendorId() + " , " + usbDevice.getProductId());
			// Only table entry 0 is compared here, and the first match in the map's iteration
			// order becomes usbHandle.device.
			if ((usbDevice.getVendorId() == DeviceTable.VendorID[0]) && (usbDevice.getProductId() == DeviceTable.ProductID[0])) {
				usbHandle.device = usbDevice;
				Log.d(TAG, "Enumerate device success.");
				found = true;
				break;
			}
		}
		return found;
	}
}

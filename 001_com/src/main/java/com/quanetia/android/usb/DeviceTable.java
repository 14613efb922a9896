/*
 * Parallel ID arrays: index i in both names one accepted device.
 */
package com.quanetia.android.usb;

final class DeviceTable 
{
	public final static int[] VendorID  = {0x1179};
	public final static int[] ProductID = {0x8879};
}

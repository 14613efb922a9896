package cn.jaltevex.wtandroidjar;

import standin.UsbPeripheral;

/**
 * Stands for the peripheral maker's USB transfer class: it sends to the receipt printer or card reader
 * attached with the chosen vendor and product id (device stand-ins in {@link UsbPeripheral}).
 */
public class UsbIO {

	private static int prn, msr;

	public static void setVidAndPidPrn(int vid, int pid) {
		prn = vid << 16 | pid;
	}

	public static void setVidAndPidMsr(int vid, int pid) {
		msr = vid << 16 | pid;
	}

	/** Sends the first len values, one byte each; returns the count sent, or -1 when no such printer is attached. */
	public static int sendDataPrn(int[] data, int len) {
		return send(prn, data, len);
	}

	/** Sends a frame to the card reader and leaves its reply in data; returns the reply length, or -1. */
	public static int sendDataMsr(int[] data, int len) {
		return send(msr, data, len);
	}

	/** The first len values as hex bytes separated by spaces, e.g. "08 2D 00 00". */
	public static String convert2String(int[] data, int len) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < len; i++)
			s.append(i == 0 ? "" : " ").append(String.format("%02X", data[i] & 0xff));
		return s.toString();
	}

	private static int send(int id, int[] data, int len) {
		UsbPeripheral device = UsbPeripheral.at(id);
		return device == null ? -1 : device.transfer(data, len);
	}
}

/*
 * Decodes a 28-byte header into seven 32-bit little-endian integers: width, height, compressed,
 * encrypted, binary, image length and template length, in that order. Callers run unpacket first
 * and then read the getters. A null or short buffer leaves the earlier values unchanged.
 */
package com.quanetia.android.biometric.module.fingerprint.meta;

import com.quanetia.android.biometric.core.utils.LogHelper;

public class FingerprintImage {

	private int compressed;
	private int encrypted;
	private int binary;
	private int templateLength;
	private int width;
	private int height;
	private int imageLength;

	public int getCompressed() {
		return compressed;
	}

	public int getEncrypted() {
		return encrypted;
	}

	public int getBinary() {
		return binary;
	}

	public int getTemplateLength() {
		return templateLength;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getImageLength() {
		return imageLength;
	}

	/**
	 * A new object fails this check because all three fields start at zero.
	 */
	public boolean isDataValid() {
		return width > 0 && height > 0 && imageLength > 0;
	}

	public void unpacket(byte[] data) {
		// Offsets 0 to 27 are read, so 28 bytes is the minimum, and any extra bytes are ignored.
		if (data == null || data.length < 28) {
			LogHelper.e("Fingerprint image unpacket, invalid buffer");
			return;
		}
		int offset = 0;
		// Masking with 0x00FF stops sign extension. For example, bytes 0x10, 0x01, 0, 0 give 16 +
		// 256 = 272. A top byte of 0x80 or more gives a negative value.
		this.width = (0x00FF & data[offset + 0]) + ((0x00FF & data[offset + 1]) << 8) + ((0x00FF & data[offset + 2]) << 16)
				+ ((0x00FF & data[offset + 3]) << 24);
		LogHelper.d("Fingerprint image unpacket, width=" + width);
		this.height = (0x00FF & data[offset + 4]) + ((0x00FF & data[offset + 5]) << 8) + ((0x00FF & data[offset + 6]) << 16)
				+ ((0x00FF & data[offset + 7]) << 24);
		LogHelper.d("Fingerprint image unpacket, height=" + height);
		this.compressed = (0x00FF & data[offset + 8]) + ((0x00FF & data[offset + 9]) << 8) + ((0x00FF & data[offset + 10]) << 16)
				+ ((0x00FF & data[offset + 11]) << 24);
		this.encrypted = (0x00FF & data[offset + 12]) + ((0x00FF & data[offset + 13]) << 8) + ((0x00FF & data[offset + 14]) << 16)
				+ ((0x00FF & data[offset + 15]) << 24);
		this.binary = (0x00FF & data[offset + 16]) + ((0x00FF & data[offset + 17]) << 8) + ((0x00FF & data[offset + 18]) << 16)
				+ ((0x00FF & data[offset + 19]) << 24);
		this.imageLength = (0x00FF & data[offset + 20]) + ((0x00FF & data[offset + 21]) << 8) + ((0x00FF & data[offset + 22]) << 16)
				+ ((0x00FF & data[offset + 23]) << 24);
		LogHelper.d("Fingerprint image unpacket, imageLength=" + imageLength);
		// These are the last four bytes of the header.
		this.templateLength = (0x00FF & data[offset + 24]) + ((0x00FF & data[offset + 25]) << 8) + ((0x00FF & data[offset + 26]) << 16)
				+ ((0x00FF & data[offset + 27]) << 24);
	}
}

/*
 * Converts raw bytes: packs four bytes into an unsigned 32-bit value, and reverses byte order
 * within each 4-byte group in place.
 */
package com.lanletro.empire.utils;

public class ByteUtils {
    public static long toInt32(byte[] bytes, int index) throws Exception {
        long result = 0;

        if (bytes.length < 4) {
            throw new Exception("The length of the byte array must be at least 4 bytes long.");
        }

        int bits = 8;
        // Reads bytes 0 to 3 big-endian, masking each with 0xFF so negative bytes don't
        // sign-extend; {0x00,0x00,0x01,0x02} gives 258.
        result = (((result | (long)(bytes[0] & 0xFF)) << bits | (long)(bytes[1] & 0xFF)) << bits | (long)(bytes[2] & 0xFF)) << bits | (long)(bytes[3] & 0xFF);

        return result;

    }

    public static byte[] swapEndianess(byte[] bytes) {
        // Mutates and returns the same array. The length must be a multiple of four, or a trailing
        // partial group indexes past the end.
        for (int i = 0; i < bytes.length; i += 4) {
            byte tmp = bytes[i];
            bytes[i] = bytes[i+3];
            bytes[i + 3] = tmp;

            tmp = bytes[i + 1];
            bytes[i+1] = bytes[i+2];
            bytes[i+2] = tmp;
        }

        return bytes;
    }
}

package com.lanletro.empire.RFIDUtils;

import java.util.Arrays;

/**
 * Frames of the badge reader on the serial port: 0x02, data length n, sequence, command, n data
 * bytes, then the XOR of the bytes from the length to the last data byte.
 * The host sends 0x11 with the key, the reader answers 0x91 with a status (0 passed); the reader
 * sends each card as 0x10 with the number in four bytes, big-endian, and the host answers 0x90 with
 * the same sequence.
 */
public class MyFunc {
    private static final byte STX = 0x02;
    private static final int CMD_VERIFY = 0x11;
    private static final int CMD_CARD_RESPOND = 0x90;

    /**
     * The verify frame carrying the reader's key.
     */
    public static byte[] getFingerprintVerificationData(byte[] key) {
        return frame(CMD_VERIFY, (byte) 0, key);
    }

    /**
     * Whether a verify answer is whole and says the key passed.
     */
    public static boolean doEffective(byte[] bRec) {
        return isValid(bRec) && bRec[1] == 1 && bRec[4] == 0;
    }

    public static String ByteArrToHex(byte[] inBytArr) {
        StringBuilder sb = new StringBuilder();
        for (byte b : inBytArr) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * The data bytes of a frame, as hex.
     */
    public static String getDataByte(byte[] bRec) {
        return ByteArrToHex(Arrays.copyOfRange(bRec, 4, 4 + (bRec[1] & 0xFF)));
    }

    /**
     * The card number of a card frame, unsigned; a damaged frame throws.
     */
    public static long getDataInt32(byte[] bRec) {
        if (!isValid(bRec) || bRec[1] != 4) {
            throw new IllegalArgumentException("bad card frame " + ByteArrToHex(bRec));
        }
        return (bRec[4] & 0xFFL) << 24 | (bRec[5] & 0xFF) << 16 | (bRec[6] & 0xFF) << 8 | (bRec[7] & 0xFF);
    }

    /**
     * The answer to a card frame, as hex for SerialHelper.sendHex.
     */
    public static String getRespondStr(byte[] bRec) {
        return ByteArrToHex(frame(CMD_CARD_RESPOND, bRec[2], new byte[0]));
    }

    private static boolean isValid(byte[] f) {
        return f.length >= 5 && f[0] == STX && f.length == (f[1] & 0xFF) + 5 && bcc(f) == f[f.length - 1];
    }

    private static byte[] frame(int cmd, byte seq, byte[] data) {
        byte[] f = new byte[data.length + 5];
        f[0] = STX;
        f[1] = (byte) data.length;
        f[2] = seq;
        f[3] = (byte) cmd;
        System.arraycopy(data, 0, f, 4, data.length);
        f[f.length - 1] = bcc(f);
        return f;
    }

    private static byte bcc(byte[] f) {
        byte x = 0;
        for (int i = 1; i < f.length - 1; i++) {
            x ^= f[i];
        }
        return x;
    }
}

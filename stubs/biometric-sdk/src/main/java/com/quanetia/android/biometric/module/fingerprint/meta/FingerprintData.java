package com.quanetia.android.biometric.module.fingerprint.meta;

import java.util.zip.CRC32;

/**
 * Stand-in for the fingerprint SDK's packet: one command or reply frame between the host and the
 * sensor, laid out as FingerprintSensor reads it. A 13-byte head: 'F' 'P', command, flag, param
 * (int32 LE), payload size (int32 LE), then the low byte of the sum of the 12 bytes before. When
 * the size is above 0 the payload follows with 4 trailing bytes, the CRC-32 of the payload (LE).
 * The payload is kept in the array given to the constructor, so a packet holds at most that much.
 */
public class FingerprintData {
    private static final int HEAD = 13;
    protected final byte[] buffer;
    private byte command;
    private byte flag;
    private int param;
    private int size;
    private boolean headValid;
    private boolean dataValid;

    public FingerprintData(byte[] buffer) {
        this.buffer = buffer;
    }

    public void init() {
        command = 0;
        flag = 0;
        param = 0;
        size = 0;
        headValid = false;
        dataValid = false;
    }

    public byte getCommand() {
        return command;
    }

    public void setCommand(byte command) {
        this.command = command;
    }

    public byte getFlag() {
        return flag;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public int getParam() {
        return param;
    }

    public void setParam(int param) {
        this.param = param;
    }

    public void setBuffer(byte[] data, int length) {
        System.arraycopy(data, 0, buffer, 0, length);
        size = length;
    }

    /** Copies the payload into data and returns its size. */
    public int getBuffer(byte[] data) {
        System.arraycopy(buffer, 0, data, 0, size);
        return size;
    }

    public int getBufferSize() {
        return size;
    }

    public int getPacketLength() {
        return size > 0 ? HEAD + size + 4 : HEAD;
    }

    public void packetData(byte[] out) {
        out[0] = 'F';
        out[1] = 'P';
        out[2] = command;
        out[3] = flag;
        putInt(out, 4, param);
        putInt(out, 8, size);
        out[12] = sum(out);
        if (size > 0) {
            System.arraycopy(buffer, 0, out, HEAD, size);
            putInt(out, HEAD + size, crc(size));
        }
    }

    public void unpacketHeadData(byte[] in) {
        command = in[2];
        flag = in[3];
        param = getInt(in, 4);
        size = getInt(in, 8);
        headValid = in[0] == 'F' && in[1] == 'P' && in[12] == sum(in) && size >= 0 && size <= buffer.length;
    }

    public boolean isVaildHeadData() {
        return headValid;
    }

    /** Reads a whole frame: the head, then the payload, checked against its CRC. */
    public void unpacketData(byte[] in) {
        unpacketHeadData(in);
        dataValid = headValid && (size == 0 || in.length >= HEAD + size + 4);
        if (dataValid && size > 0) {
            System.arraycopy(in, HEAD, buffer, 0, size);
            dataValid = getInt(in, HEAD + size) == crc(size);
        }
    }

    public boolean isDataValid() {
        return dataValid;
    }

    private static byte sum(byte[] b) {
        int s = 0;
        for (int i = 0; i < 12; i++) {
            s += b[i];
        }
        return (byte) s;
    }

    private int crc(int length) {
        CRC32 crc = new CRC32();
        crc.update(buffer, 0, length);
        return (int) crc.getValue();
    }

    private static void putInt(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }

    private static int getInt(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
    }
}

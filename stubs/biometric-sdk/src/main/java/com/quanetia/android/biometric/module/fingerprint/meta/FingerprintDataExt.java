package com.quanetia.android.biometric.module.fingerprint.meta;

/**
 * Stand-in for the fingerprint SDK's packet of a multi-packet transfer (an image sent in parts).
 * The frame is a FingerprintData frame whose param holds the packet count in its low word and the
 * packet's index in its high word, as FingerprintSensor numbers upgrade chunks.
 */
public class FingerprintDataExt extends FingerprintData {

    public FingerprintDataExt(byte[] buffer) {
        super(buffer);
    }

    public short getPacketIndex() {
        return (short) (getParam() >>> 16);
    }

    public void setPacketIndex(short index) {
        setParam((getParam() & 0xFFFF) | index << 16);
    }

    public short getPacketNumber() {
        return (short) getParam();
    }

    public void setPacketNumber(short number) {
        setParam((getParam() & 0xFFFF0000) | (number & 0xFFFF));
    }

    public void packet(byte[] out) {
        packetData(out);
    }

    public void unpacket(byte[] in) {
        unpacketData(in);
    }

    /** Copies the payload into data from offset on and returns its size. */
    public int getBufferExt(byte[] data, int offset) {
        System.arraycopy(buffer, 0, data, offset, getBufferSize());
        return getBufferSize();
    }
}

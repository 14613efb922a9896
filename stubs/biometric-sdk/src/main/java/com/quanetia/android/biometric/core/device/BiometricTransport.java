package com.quanetia.android.biometric.core.device;

import com.quanetia.android.biometric.core.exception.BiometricTransportException;

import java.util.Arrays;

/**
 * Stand-in for the fingerprint SDK's USB and serial transport. There is no cable: the one sensor,
 * at device index 0, is the stand-in SensorStandIn in this process. A write or control transfer
 * hands it a command frame; a read returns its reply frames, at most one frame a read (the rest of
 * a frame on the next reads), waiting up to the timeout for one.
 */
public class BiometricTransport {
    private final TransportType type;
    private final SensorStandIn sensor = new SensorStandIn();
    private boolean open;
    private boolean connectExcepted;
    private byte[] frame;
    private int position;

    BiometricTransport(TransportType type) {
        this.type = type;
    }

    public TransportType getType() {
        return type;
    }

    /** Nothing to load: the link to the stand-in needs no driver. */
    public void init() {
    }

    public void open(int devIndex) throws BiometricTransportException {
        index(devIndex);
        open = true;
        connectExcepted = false;
    }

    public void close(int devIndex) throws BiometricTransportException {
        index(devIndex);
        destroy();
    }

    /** Nothing to release beyond what close does. */
    public void free(int devIndex) {
    }

    /** Transfers to the stand-in never fail halfway, so there is nothing to retry. */
    public void setCtlRetryFlag(boolean retry) {
    }

    public void destroy() {
        open = false;
        frame = null;
    }

    /** True after a transfer was tried on a sensor that is not open. */
    public boolean isConnectExcepted() {
        return connectExcepted;
    }

    public int write(int devIndex, byte[] data, int length, int timeout) throws BiometricTransportException {
        check(devIndex);
        sensor.receive(Arrays.copyOf(data, length));
        return length;
    }

    public int control(int devIndex, byte[] data, int length, int timeout) throws BiometricTransportException {
        return write(devIndex, data, length, timeout);
    }

    public int read(int devIndex, byte[] data, int length, int timeout) throws BiometricTransportException {
        check(devIndex);
        long end = System.currentTimeMillis() + timeout;
        while (frame == null) {
            frame = sensor.next();
            position = 0;
            if (frame == null) {
                if (System.currentTimeMillis() >= end) {
                    return 0;
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return 0;
                }
            }
        }
        int n = Math.min(length, frame.length - position);
        System.arraycopy(frame, position, data, 0, n);
        position += n;
        if (position == frame.length) {
            frame = null;
        }
        return n;
    }

    private static void index(int devIndex) throws BiometricTransportException {
        if (devIndex != 0) {
            throw new BiometricTransportException(-1, devIndex, "No fingerprint sensor at index " + devIndex);
        }
    }

    private void check(int devIndex) throws BiometricTransportException {
        index(devIndex);
        if (!open) {
            connectExcepted = true;
            throw new BiometricTransportException(-2, devIndex, "Fingerprint sensor " + devIndex + " is not open");
        }
    }
}

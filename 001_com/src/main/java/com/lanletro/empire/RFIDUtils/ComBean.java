package com.lanletro.empire.RFIDUtils;

import java.util.Arrays;

/**
 * One chunk of bytes read from the serial port, as SerialHelper hands it to onDataReceived.
 */
public class ComBean {
    public byte[] bRec;

    public ComBean(byte[] buffer, int size) {
        bRec = Arrays.copyOf(buffer, size);
    }
}

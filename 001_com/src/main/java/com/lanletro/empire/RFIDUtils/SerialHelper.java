package com.lanletro.empire.RFIDUtils;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import serialport.SerialPort;

/**
 * Opens a serial port, reads it on its own thread and hands every chunk read to onDataReceived.
 * Writes go out in order on a sending thread, which stopSend ends.
 */
public abstract class SerialHelper {
    private static final String TAG = "SerialHelper";

    private SerialPort mSerialPort;
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    private ExecutorService mSender;
    private String sPort;
    private int iBaudRate;
    private volatile boolean _isOpen = false;

    public void setPort(String sPort) {
        this.sPort = sPort;
    }

    public void setBaudRate(int iBaud) {
        iBaudRate = iBaud;
    }

    public void open() throws SecurityException, IOException, InvalidParameterException {
        mSerialPort = new SerialPort(new File(sPort), iBaudRate, 0);
        mOutputStream = mSerialPort.getOutputStream();
        mInputStream = mSerialPort.getInputStream();
        mSender = Executors.newSingleThreadExecutor();
        new ReadThread().start();
        _isOpen = true;
    }

    public void close() {
        _isOpen = false;
        if (mSerialPort != null) {
            mSerialPort.close();
            mSerialPort = null;
        }
    }

    public boolean isOpen() {
        return _isOpen;
    }

    /**
     * Queues the bytes for the port; nothing is sent while the port is closed.
     */
    public void send(final byte[] bOutArray) {
        if (!_isOpen) {
            return;
        }
        mSender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mOutputStream.write(bOutArray);
                } catch (IOException e) {
                    Log.e(TAG, "send", e);
                }
            }
        });
    }

    /**
     * Sends a frame given as hex text, two digits a byte.
     */
    public void sendHex(String sHex) {
        byte[] bOutArray = new byte[sHex.length() / 2];
        for (int i = 0; i < bOutArray.length; i++) {
            bOutArray[i] = (byte) Integer.parseInt(sHex.substring(2 * i, 2 * i + 2), 16);
        }
        send(bOutArray);
    }

    /**
     * Ends the sending thread; frames still queued are dropped.
     */
    public void stopSend() {
        if (mSender != null) {
            mSender.shutdownNow();
        }
    }

    protected abstract void onDataReceived(ComBean ComRecData);

    private class ReadThread extends Thread {
        @Override
        public void run() {
            byte[] buffer = new byte[512];
            try {
                int size;
                while ((size = mInputStream.read(buffer)) >= 0) {
                    if (size > 0) {
                        onDataReceived(new ComBean(buffer, size));
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "read", e);
            }
        }
    }
}

/*
 * Drives a fingerprint sensor over a USB or serial-port transport by exchanging framed command
 * packets. Most operations lock deviceLock and fill the shared request mInData with a command
 * byte, flag and parameter. They then call controlDevice, which packs and sends the request, reads
 * reply frames through readData and turns the reply flag into a result code. Multi-packet image
 * replies go through readDataExt and responseDataExt using FingerprintDataExt objects. Scan
 * enrollment and firmware upgrade send and receive separately through sendCMDData and readCMDData.
 * The request and reply objects and the byte buffers are single shared fields, so calls that touch
 * them hold deviceLock, and open prepares the transport before the other commands run.
 */
package com.quanetia.android.biometric.module.fingerprint;

import android.content.Context;

import com.quanetia.android.biometric.core.device.BiometricDevice;
import com.quanetia.android.biometric.core.device.TransportType;
import com.quanetia.android.biometric.core.exception.BiometricTransportException;
import com.quanetia.android.biometric.core.utils.LogHelper;
import com.quanetia.android.biometric.module.fingerprint.exception.FingerprintSensorException;
import com.quanetia.android.biometric.module.fingerprint.meta.FingerprintData;
import com.quanetia.android.biometric.module.fingerprint.meta.FingerprintDataExt;
import com.quanetia.android.biometric.module.fingerprint.meta.FingerprintImage;

import java.util.HashMap;
import java.util.Map;

/**
 * FPR sensor object to provide API control sensor.
 */
public class FingerprintSensor extends BiometricDevice implements FingerprintInterface {
    private static final String gVersion = "2.0.27\t20180130";
    /**
     * Listener map keys are this prefix followed by the device index, so device 0 is stored under
     * the prefix plus "0" and each index keeps one listener.
     */
    public static final String KEY_CAPTURE_LISTENER_PREFIX = "key.capture.listener.";
    private static final int STATUS_NO_DATA = 1;
    private static final int STATUS_NO_REP = 2;
    /**
     * Byte length of the last template acquireTemplate copied out, 0 when the reply had no
     * payload; early returns and exceptions in acquireTemplate leave it unchanged.
     */
    private int lastTempLen = 0;
    /**
     * Set by open when the option read there as the algorithm version is 63 or 15; while true,
     * open skips its two extra option writes.
     */
    private boolean mbNIDFPModule = false;
    /**
     * Becomes true after close succeeds and false only at the end of a successful open.
     */
    private boolean mbClose = false;
    /**
     * Defaults to 100 and can only be raised, because setCaptureInterval ignores values below 100.
     */
    private int mCaptureInterval = 100;
    /**
     * Created on first use by retrieveLastImage and reused by later calls to parse the image
     * header packet.
     */
    private FingerprintImage mImgInfo = null;
    /**
     * Returned by getExceptStatus; open and close both reset it to 0.
     */
    private int mExceptStatus = 0;

    /**
     * 16 KiB staging area: each transport read lands here first, and controlDevice packs outgoing
     * requests into it, which is why every read asks for at most 16 * 1024 bytes.
     */
    private byte[] mTransferBuffer = new byte[16 * 1024];
    /**
     * 128 KiB work buffer shared by several steps: readData assembles whole reply frames here,
     * retrieveLastImage unpacks the image header from it, upgrade copies firmware chunks into it
     * and sendCMDData packs requests into it.
     */
    private byte[] mTempBuffer = new byte[128 * 1024];
    /**
     * Backing storage for the extended request and reply objects used by the multi-packet image
     * transfer.
     */
    private byte[] mInExtBuffer = new byte[128 * 1024];
    private byte[] mOutExtBuffer = new byte[128 * 1024];
    /**
     * Backing storage for the ordinary request and reply objects declared below.
     */
    private byte[] mInBuffer = new byte[16 * 1024];
    private byte[] mOutBuffer = new byte[16 * 1024];

    /**
     * Request and reply wrappers over the fixed buffers; every command calls init on them first,
     * so their contents last only until the next command.
     */
    private FingerprintData mInData = new FingerprintData(mInBuffer);
    private FingerprintData mOutData = new FingerprintData(mOutBuffer);

    private FingerprintDataExt mInExtData = new FingerprintDataExt(mInExtBuffer);
    private FingerprintDataExt mOutExtData = new FingerprintDataExt(mOutExtBuffer);

    /**
     * One capture listener per device index; the capture start, stop and mode methods check only
     * that the map is non-empty, not that the given index has an entry.
     */
    private Map<String, FingerprintCaptureListener> fingerprintCaptureListenerList = new HashMap<String, FingerprintCaptureListener>();

    /**
     * Called by enrollByScan with a running count for each progress reply; may stay null, in which
     * case those replies are only skipped.
     */
    private NIDFPModuleListener mNIDModuleListener = null;

    /**
     * transportDevice and deviceLock, used throughout, are not declared here and come from the
     * superclass set up by this call.
     */
    public FingerprintSensor(Context context, TransportType type, Map<String, Object> params) {
        super(context, type, params);
    }

    /**
     * Hands out the live map itself, so changes made by the caller affect which listeners the
     * capture checks see.
     */
    public Map<String, FingerprintCaptureListener> getFingerprintCaptureListenerList() {
        return fingerprintCaptureListenerList;
    }

    /**
     * To get device status 
     * @param devIndex
     * @return: -1: get status fail
     *          -2: sensor isn't working
     *          1:  sensor is working
     */
    public int getDeviceStatus(int devIndex) {
        // Reads option 110: a reply parameter of 0 gives -2, any other value gives 1, and any
        // sensor exception is printed and gives -1; a missing reply is not thrown by
        // getSysOption_imp, so it yields -2 or 1 from whatever parameter the reply object holds.
        synchronized (deviceLock) {
            try {
                int[] outputParam = new int[1];
                FingerprintSensor.this.getSysOption_imp(devIndex, (byte) 110, outputParam);
                if (0 == outputParam[0]) {
                    return -2;
                } else {
                    return 1;
                }
            } catch (FingerprintSensorException e) {
                e.printStackTrace();
                return -1;
            }
        }
    }

    public int getExceptStatus() {
        return mExceptStatus;
    }

    /**
     * Values under 100 are silently dropped, for example 50 keeps the current interval while 250
     * is stored.
     */
    public void setCaptureInterval(int capTime){
        if (capTime < 100) return;
        mCaptureInterval = capTime;
    }

    public int getCaptureInterval() {
        return mCaptureInterval;
    }

    public boolean isClosed() {
        return mbClose;
    }

    @Override
    public void setNIDFPModuleListener(NIDFPModuleListener listener) {
        mNIDModuleListener = listener;
    }

    @Override
    public int getLastTempLen() {
        return lastTempLen;
    }

    /**
     * Writes option -91 with value 49, then sends command -104 with a 2000 ms reply timeout;
     * failures are only printed, so the caller cannot tell whether the sensor received them.
     */
    @Override
    public void sleep(int devIndex) {
        synchronized (deviceLock) {
            try {
                FingerprintSensor.this.setSysOption_imp(devIndex, (byte) -91, 49);
                mInData.init();
                mOutData.init();
                mInData.setCommand((byte) -104);

                FingerprintSensor.this.controlDevice(devIndex, mInData, mOutData, 2000);
            } catch (FingerprintSensorException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends command -103 with a 2000 ms reply timeout; like sleep, it prints errors instead of
     * throwing them.
     */
    @Override
    public void wakeUp(int devIndex) {
        synchronized (deviceLock) {
            try {
                mInData.init();
                mOutData.init();
                mInData.setCommand((byte) -103);
                FingerprintSensor.this.controlDevice(devIndex, mInData, mOutData, 2000);
            } catch (FingerprintSensorException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the caller's value to option 81 unchanged and without range checks; errors are
     * printed, not thrown.
     */
    public void setTemplateFmt(int devIndex, int type) {
        synchronized (deviceLock) {
            try {
                FingerprintSensor.this.setSysOption_imp(devIndex, (byte) 81, type);
            } catch (FingerprintSensorException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the public option methods, each of which takes deviceLock by itself, so commands from
     * another thread can run between the read, the write and the save.
     */
    public void setUSBMode(int devIndex, int vid) {
        try {
            // Value 1 switches option -89 from 50 to 49 and value 2 switches it from 49 to 50; if
            // the option already holds the target or vid is anything else, nothing is written or
            // saved.
            if (1 == vid) {
                int[] outputParam = new int[1];
                FingerprintSensor.this.getSysOption(devIndex, (byte) -89, outputParam);
                if (outputParam[0] == 50) {
                    FingerprintSensor.this.setSysOption(devIndex, (byte) -89, 49);
                    FingerprintSensor.this.saveSysOption(devIndex);
                }
            } else if (2 == vid) {
                int[] outputParam = new int[1];
                FingerprintSensor.this.getSysOption(devIndex, (byte) -89, outputParam);
                if (outputParam[0] == 49) {
                    FingerprintSensor.this.setSysOption(devIndex, (byte) -89, 50);
                    FingerprintSensor.this.saveSysOption(devIndex);
                }
            }
        } catch (FingerprintSensorException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the transport, probes the firmware and writes the setup options; a failure in any of
     * these steps closes and frees the transport before the exception leaves.
     */
    @Override
    public void open(int devIndex) throws FingerprintSensorException {
        synchronized (deviceLock) {
            try {
                mExceptStatus = 0;
                // Initialises and opens the transport, then waits 100 ms before the first command;
                // an interrupt during the wait is printed and opening continues.
                transportDevice.init();
                transportDevice.open(devIndex);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The control-retry flag is turned on before the first command so the probes below
                // already use it.
                transportDevice.setCtlRetryFlag(true);
                try {
                    int[] vid = new int[1];
                    // Reads option -86, logged as the algorithm version; only the values 63 and 15
                    // mark the module, and any other value leaves the flag as it was.
                    FingerprintSensor.this.getSysOption_imp(devIndex, (byte) -86, vid);
                    LogHelper.d("alg version:" + vid[0]);
                    if (vid[0] == 63 || vid[0] == 15) {
                        LogHelper.i("It's nidfp module firmware");
                        mbNIDFPModule = true;
                    }
                    int[] firmVersion = new int[1];
                    // Option 110 is read here only for the log; getDeviceStatus reads the same
                    // option to decide its status.
                    FingerprintSensor.this.getSysOption_imp(devIndex, (byte) 110, firmVersion);
                    LogHelper.d("firmware version:" + firmVersion[0]);
                } catch (FingerprintSensorException e) {
                    // If the version query fails, option 98 is set to 58 and opening goes on. A
                    // failure of this write releases the transport like a transport failure.
                    FingerprintSensor.this.setSysOption_imp(devIndex, (byte) 98, 58);
                }
                if (!mbNIDFPModule) { // not an NIDFP module
                    // Option -126 gets 48 here; enrollByScan later sets it to 49 before scanning.
                    FingerprintSensor.this.setSysOption_imp(devIndex, (byte) -126, 48);
                    FingerprintSensor.this.setSysOption_imp(devIndex, (byte) 80, 50);
                }
                // Reached only when every step above succeeded, so isClosed keeps its old value
                // after a failed open.
                mbClose = false;
            } catch (BiometricTransportException e) {
                // Transport errors become an open-failed sensor exception carrying the transport's
                // internal code, after the release.
                releaseTransport(devIndex);
                LogHelper.e("Open fingerprint sensor " + devIndex + " failed!" + "Reason: " + e.getMessage()
                        + "Internal error code: " + e.getErrorCode());
                throw FingerprintSensorException.openFingerprintSensorFailed(e.getInternalErrorCode());
            } catch (FingerprintSensorException e) {
                // Sensor exceptions from the option commands are rethrown unchanged after the
                // release.
                releaseTransport(devIndex);
                throw e;
            } 
        }
    }

    /**
     * Closes then frees the transport; a release error is printed, so open throws the original
     * exception rather than this one.
     */
    private void releaseTransport(int devIndex) {
        try {
            transportDevice.close(devIndex);
            transportDevice.free(devIndex);
        } catch (BiometricTransportException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * If close throws, free is skipped, isClosed keeps its old value and a close-failed exception
     * with the transport's internal code is thrown.
     */
    @Override
    public void close(int devIndex) throws FingerprintSensorException {
        synchronized (deviceLock) {
            try {
                transportDevice.close(devIndex);
                transportDevice.free(devIndex);
                mbClose = true;
                mExceptStatus = 0;
            } catch (BiometricTransportException e) {
                LogHelper.e("Close fingerprint sensor " + devIndex + " failed!" + "Reason: " + e.getMessage()
                        + "Internal error code: " + e.getErrorCode());
                throw FingerprintSensorException.closeFingerprintSensorFailed(e.getInternalErrorCode());
            } 
        }
    }

    /**
     * Reads one reply frame into outBuffer and returns the number of bytes collected, 0 when
     * nothing arrived within timeout. It also re-initialises mInData and parses the reply header
     * into it, replacing any request fields stored there.
     */
    private int readData(int devIndex, byte[] outBuffer, int length, int timeout) throws FingerprintSensorException {
        int index = 0;
        int recvLength = 0;
        int headLength = 13;
        try {
            mInData.init();
            long startTime = System.currentTimeMillis();
            while (Math.abs(System.currentTimeMillis() - startTime) <= timeout) { //wait 超时
                // USB reads ask for a full 16 KiB, so one read may return the header and payload
                // together; other transports ask for exactly the header bytes still missing.
                if (transportDevice.getType() == TransportType.USB) {
                    recvLength = transportDevice.read(devIndex, mTransferBuffer, 16 * 1024, timeout);
                } else {
                    recvLength = transportDevice.read(devIndex, mTransferBuffer, headLength - index, timeout);
                }
                if (recvLength > 0) {
                    System.arraycopy(mTransferBuffer, 0, outBuffer, index, recvLength);
                    index += recvLength;
                }
                if (index >= headLength) {   //head data has recieved
                    LogHelper.i("read head succ!");
                    break;
                }
            }

            // Nothing received in the whole window yields 0, which callers treat as "no reply"
            // rather than as an error.
            if (index == 0) {
                return 0;
            }

            // Parsing goes ahead once the loop ends, even if fewer than 13 bytes arrived before
            // the timeout; an invalid header throws.
            mInData.unpacketHeadData(outBuffer);
            if (!mInData.isVaildHeadData()) {
                throw FingerprintSensorException.invalidFingerprintData();
            }

            int frameLength;
            headLength = 0;
            // From here headLength counts the bytes already in outBuffer; for example, if a USB
            // read returned a whole 529-byte frame, the second loop never runs.
            headLength = headLength + index;
            // A header with payload size 512 gives a frame of 13 + 512 + 4 = 529 bytes. Replies
            // with command 114, the command upgrade uses, are read as a bare 13-byte header
            // whatever size they report.
            if (mInData.getBufferSize() > 0 && mInData.getCommand() != 114) {
                // head (13 bytes) + payload + 4 trailing bytes
                frameLength = 13 + mInData.getBufferSize() + 4;
            } else {
                frameLength = 13;
            }

            // The frame must fit the caller's limit; controlDevice passes 16 * 1024, so a reply
            // payload there can be at most 16384 - 17 = 16367 bytes.
            if (frameLength > length) {
                throw FingerprintSensorException.bufferNotEnoughWhenReadData();
            }

            startTime = System.currentTimeMillis();
            // Reads the rest in chunks of at most 16 KiB with 2000 ms per read, for example 16384,
            // 16384 and 7219 bytes after a 13-byte header in a 40000-byte frame. The window
            // restarts after each read that returns data, so only timeout ms of silence ends the
            // loop early.
            while (headLength < frameLength && Math.abs(System.currentTimeMillis() - startTime) < timeout) {
                int readLength;
                if (frameLength - headLength <= 16*1024)
                    readLength = frameLength - headLength;
                else
                    readLength = 16*1024;

                recvLength = transportDevice.read(devIndex, mTransferBuffer, readLength, 2000);
                System.arraycopy(mTransferBuffer, 0, outBuffer, headLength, recvLength);

                headLength = headLength + recvLength;

                if (recvLength > 0) {
                    startTime = System.currentTimeMillis();
                }
            }
        } catch (BiometricTransportException e) {
            LogHelper.e("Read fingerprint data " + devIndex + " failed!" + "Reason: " + e.getMessage()
                    + "Internal error code: " + e.getErrorCode());
            throw FingerprintSensorException.readFingerprintDataFailed(e.getInternalErrorCode());
        }
        // May be less than the frame length when the loop timed out; callers only distinguish 0
        // from non-zero.
        return headLength;
    }

    /**
     * Packs data into a new array of its packet length and sends it without waiting for a reply: a
     * plain write on a serial port, a control transfer otherwise, both with 500 ms.
     */
    private void responseDataExt(int devIndex, FingerprintDataExt data) throws FingerprintSensorException {
        try {
            int length = data.getPacketLength();
            byte[] buffer = new byte[length];
            data.packet(buffer);

            if (transportDevice.getType() == TransportType.SERIALPORT) {
                transportDevice.write(devIndex, buffer, length, 500);
            } else {
                transportDevice.control(devIndex, buffer, length, 500);
            }
        } catch (BiometricTransportException e) {
            LogHelper.e("responseDataExt " + devIndex + " failed!" + "Reason: " + e.getMessage() + "Internal error code: "
                    + e.getErrorCode());
            throw FingerprintSensorException.responseDataFailed(e.getInternalErrorCode());
        }
    }

    /**
     * Reads one extended packet for cmd into data and acknowledges it. A read that yields nothing
     * throws a timeout, an invalid packet is answered and throws -20008, and a packet for another
     * command is skipped without an answer.
     */
    private void readDataExt(int devIndex, byte cmd, short totalPackets, short packetIndex, FingerprintDataExt data,
            int timeout) throws FingerprintSensorException {
        try {
            int criticalTimes = 0;
            mInExtData.init();
            // The answer starts with flag -126; only a packet accepted on the first or second read
            // switches it to -125.
            mInExtData.setFlag((byte) -126);
            mInExtData.setCommand(cmd);
            while (criticalTimes++ < 3) {
                LogHelper.i("readDataExt read data, try=" + criticalTimes);

                if (readData(devIndex, mTempBuffer, mTempBuffer.length, timeout) == 0) {
                    LogHelper.e("readDataExt read data timeout");
                    throw FingerprintSensorException.operationTimeout();
                }
                data.unpacket(mTempBuffer);
                if (!data.isDataValid()) {
                    responseDataExt(devIndex, mInExtData);
                    LogHelper.e("readDataExt invalid Data");
                    throw FingerprintSensorException.captureFingerprintImageFailed(-20008);
                }

                if (data.getCommand() != cmd) {
                    LogHelper.w("readDataExt sendcommand = " + cmd + "but recive command=" + data.getCommand());
                    continue;
                }

                byte flags = data.getFlag();
                data.setPacketIndex(data.getPacketIndex());
                data.setPacketNumber(data.getPacketNumber());

                // Flags 0, -125 and 97 are accepted. Because the counter is already 3 on the third
                // read, a packet accepted there is still answered and thrown as a timeout, so data
                // is returned only from the first or second read.
                if (flags == 0 || flags == -125 || flags == 97) {
                    if (criticalTimes >= 3) {
                        responseDataExt(devIndex, mInExtData);
                        LogHelper.e("readDataExt read data timeout");
                        throw FingerprintSensorException.operationTimeout();
                    } else {
                        mInExtData.setFlag((byte) -125);
                        responseDataExt(devIndex, mInExtData);
                    }
                } else {
                    // Any other flag is answered with -126 and thrown with code -21000 - flag, for
                    // example flag 5 gives -21005.
                    responseDataExt(devIndex, mInExtData);
                    LogHelper.e("controlDevice operate fail,flag = " + flags);
                    throw FingerprintSensorException.closeFingerprintSensorFailed(-21000 - flags);
                }
                // If all three packets carry another command, the loop ends without throwing and
                // data holds the last one, which the caller then checks with isDataValid.
                break;
            }
        } catch (FingerprintSensorException e) {
            LogHelper.e("readDataExt " + devIndex + " failed!" + "Reason: " + e.getMessage() + "Error code: "
                    + e.getErrorCode() + "" + "Internal error code: " + e.getInternalErrorCode());
            throw e;
        }
    }

    /**
     * Sends sData and reads replies until one matches its command, returning 0 for success, 1 for
     * flags 99, 109 or 105, 2 for no reply, or -21000 - flag for any other flag. The reply is left
     * in rData and the frame bytes in mTempBuffer.
     */
    private int controlDevice(int devIndex, FingerprintData sData, FingerprintData rData, int timeout)
            throws FingerprintSensorException {
        try {
            int length = sData.getPacketLength();
            byte[] buffer = mTransferBuffer;
            sData.packetData(buffer);

            int ret = 0;
            // Serial ports take a plain write with 500 ms; other transports take a control
            // transfer with 100 ms.
            if (transportDevice.getType() == TransportType.SERIALPORT) {
                transportDevice.write(devIndex, buffer, length, 500);
            } else {
                transportDevice.control(devIndex, buffer, length, 100);
            }

            int criticalTimes = 0;
            while (criticalTimes++ < 3) {
                // Reply frames are limited to 16 KiB here, so a larger payload makes readData
                // throw instead of overrunning mTransferBuffer, which holds each chunk.
                int recvLength = readData(devIndex, mTempBuffer, 16 * 1024, timeout);
                // No reply gives 2 without an exception, unless it happens on the third read,
                // where the counter check below turns it into a timeout.
                if (recvLength == 0) {
                    ret = 2;
                    break;
                }

                rData.unpacketData(mTempBuffer);

                if (!rData.isDataValid()) {
                    LogHelper.e("controlDevice invalid Data");
                    throw FingerprintSensorException.controlFingerprintDeviceFailed(-20008);
                }

                // A reply for another command is skipped and the next frame is read, using up one
                // of the three reads.
                if (rData.getCommand() != sData.getCommand()) {
                    LogHelper.w("controlDevice sendcommand = " + sData.getCommand() + "but recive command="
                            + rData.getCommand());
                    continue;
                }

                byte flag = rData.getFlag();
                // Replies to command 120 count as success whatever their flag, unless the flag is
                // 99, 109 or 105.
                if ((99 == flag) || (109 == flag) || (105 == flag)) {
                    ret = 1;
                } else if ((120 == rData.getCommand())
                           || (flag == 0)
                           || (flag == -125)
                           || (flag == 97)) {
                    ret = 0;
                } else {
                    LogHelper.e("controlDevice operate fail,flag = " + flag);
                    ret = -21000 - flag;
                }
                break;
            }

            // The counter is 3 when the third read decided and 4 when all three replies were
            // skipped; both cases throw a timeout, so results come only from the first two reads.
            if (criticalTimes >= 3) {
                LogHelper.e("controlDevice read data timeout");
                throw FingerprintSensorException.operationTimeout();
            }

            return ret;

        } catch (BiometricTransportException e) {
            LogHelper.e("controlDevice " + devIndex + " failed!" + "Reason: " + e.getMessage() + "Internal error code: "
                    + e.getErrorCode());
            throw FingerprintSensorException.controlFingerprintDeviceFailed(e.getInternalErrorCode());
        } 
    }

    /**
     * Sends command 120 with a 10 s timeout and throws on any negative result; a missing reply, 2,
     * is not treated as a failure.
     */
    private void cancelOperate(int devIndex) throws FingerprintSensorException {
        try {
            mInData.init();
            mOutData.init();
            mInData.setCommand((byte) 120);
            int ret = FingerprintSensor.this.controlDevice(devIndex, mInData, mOutData, 10000);
            if (ret < 0) {
                throw FingerprintSensorException.cancelOperationFailed(ret);
            }
        } catch (FingerprintSensorException e) {
            LogHelper.e("cancelOperate " + devIndex + " failed!" + "Reason: " + e.getMessage() + "Error code: "
                    + e.getErrorCode() + "" + "Internal error code: " + e.getInternalErrorCode());
            throw e;
        }
    }

    /**
     * Writes an option: command 17 carries the option id as the flag and the value as the
     * parameter, with a 500 ms timeout. Negative results and a missing reply, 2, throw; a result
     * of 1 is accepted. Callers must already hold deviceLock.
     */
    private void setSysOption_imp(int devIndex, byte op, int value) throws FingerprintSensorException {
        try {
            mInData.init();
            mOutData.init();
            mInData.setCommand((byte) 17);
            mInData.setFlag(op);
            mInData.setParam(value);
            int ret = FingerprintSensor.this.controlDevice(devIndex, mInData, mOutData, 500);
            if (ret < 0 || ret == 2) {
                throw FingerprintSensorException.cancelOperationFailed(ret);
            }
        } catch (FingerprintSensorException e) {
            LogHelper.e("setSysOption " + devIndex + " failed!" + "Reason: " + e.getMessage() + "Error code: "
                    + e.getErrorCode() + "" + "Internal error code: " + e.getInternalErrorCode());
            throw e;
        } 
    }

    /**
     * Locking wrapper for the option write, so outside callers never use the shared request
     * objects without deviceLock.
     */
    public void setSysOption(int devIndex, byte op, int value) throws FingerprintSensorException {
        synchronized (deviceLock) {
            setSysOption_imp(devIndex, op, value);
        }
    }

    /**
     * Reads an option through command 19 with the option id as the flag, waiting 200 ms on USB or
     * 2000 ms on a serial port, and stores the reply parameter in value[0], so value needs at
     * least one slot. Only negative results throw: after a missing reply, value[0] gets whatever
     * parameter mOutData holds after its init.
     */
    private void getSysOption_imp(int devIndex, byte op, int[] value) throws FingerprintSensorException {
        try {
            mInData.init();
            mOutData.init();
            mInData.setCommand((byte) 19);
            mInData.setFlag(op);
            int TimeOut = 200;
            if (transportDevice.getType() == TransportType.SERIALPORT)
                TimeOut = 2000;
            int ret = FingerprintSensor.this.controlDevice(devIndex, mInData, mOutData, TimeOut);
            if (ret < 0) {
                throw FingerprintSensorException.cancelOperationFailed(ret);
            }
            value[0] = mOutData.getParam();
        } catch (FingerprintSensorException e) {
            LogHelper.e("cancelOperate " + devIndex + " failed!" + "Reason: " + e.getMessage() + "Error code: "
                    + e.getErrorCode() + "" + "Internal error code: " + e.getInternalErrorCode());
            throw e;
        }
    }

    /**
     * Locking wrapper for the option read; setUSBMode relies on it.
     */
    public void getSysOption(int devIndex, byte op, int[] value) throws FingerprintSensorException {
        synchronized (deviceLock) {
            getSysOption_imp(devIndex, op, value);
        }
    }

    /**
     * Sends command 18 with no option or value, using the same 200 or 2000 ms timeouts; setUSBMode
     * calls it after changing option -89.
     */
    public void saveSysOption(int devIndex) throws FingerprintSensorException {
        synchronized (deviceLock) {
            try {
                mInData.init();
                mOutData.init();
                mInData.setCommand((byte) 18);
                int TimeOut = 200;
                if (transportDevice.getType() == TransportType.SERIALPORT)
                    TimeOut = 2000;
                int ret = FingerprintSensor.this.controlDevice(devIndex, mInData, mOutData, TimeOut);
                if (ret < 0) {
                    throw FingerprintSensorException.cancelOperationFailed(ret);
                }
            } catch (FingerprintSensorException e) {
                LogHelper.e("cancelOperate " + devIndex + " failed!" + "Reason: " + e.getMessage() + "Error code: "
                        + e.getErrorCode() + "" + "Internal error code: " + e.getInternalErrorCode());
                throw e;
            }
        }
    }

    /**
     * Runs reset and only prints its failures, so this call never throws despite its signature;
     * the nested lock on deviceLock is re-entered by the same thread.
     */
    public void rebootDevice(int devIndex) throws FingerprintSensorException {
        synchronized (deviceLock) {
            try {
                reset(devIndex);
            } catch (FingerprintSensorException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends command -48 with the 200 or 2000 ms timeouts and throws only on a negative result, so
     * a missing reply passes silently.
     */
    public void reset(int devIndex) throws FingerprintSensorException {
        synchronized (deviceLock) {
            try {
                mInData.init();
                mOutData.init();
                mInData.setCommand((byte) -48);
                int TimeOut = 200;
                if (transportDevice.getType() == TransportType.SERIALPORT)
                    TimeOut = 2000;
                int ret = FingerprintSensor.this.controlDevice(devIndex, mInData, mOutData, TimeOut);
                if (ret < 0) {
                    throw FingerprintSensorException.cancelOperationFailed(ret);
                }
            } catch (FingerprintSensorException e) {
                LogHelper.e("cancelOperate " + devIndex + " failed!" + "Reason: " + e.getMessage() + "Error code: "
                        + e.getErrorCode() + "" + "Internal error code: " + e.getInternalErrorCode());
                throw e;
            }
        }
    }

    /**
     * Fetches the last image as a header packet followed by data packets. It returns 0 when the
     * device answers with flag 99, 109 or 105 or does not answer, otherwise the number of pixel
     * bytes copied into buffer. Width and height go to size[0] and size[1], so size needs two
     * slots.
     */
    @Override
    public int retrieveLastImage(int devIndex, byte[] buffer, int[] size) throws FingerprintSensorException {
        synchronized (deviceLock) {
            try {
                short totalPackets = 0;
                short packetIndex = 0;
                mInData.init();
                mOutData.init();
                mInData.setCommand((byte) -125);

                int TimeOut;
                if (transportDevice.getType() == TransportType.SERIALPORT)
                    TimeOut = 2000;
                else
                    TimeOut = 1000;
                int ret = FingerprintSensor.this.controlDevice(devIndex, mInData, mOutData, TimeOut);
                if (ret == 2) {
                    return 0;
                }

                if (ret == 1) {
                    return 0;
                }

                if (ret < 0) {
                    throw FingerprintSensorException.captureFingerprintImageFailed(ret);
                }

                // The first extended packet holds the image header, which is copied to mTempBuffer
                // and parsed into mImgInfo; the packet count for the whole transfer is taken from
                // this packet.
                mOutExtData.init();
                FingerprintSensor.this.readDataExt(devIndex, (byte) -125, totalPackets, packetIndex,
                    mOutExtData, 2000);
                if (!mOutExtData.isDataValid()) {
                    LogHelper.e("captureImage invalid Data");
                    throw FingerprintSensorException.invalidFingerprintData();
                }

                mOutExtData.getBuffer(mTempBuffer);
                if (mImgInfo == null) {
                    mImgInfo = new FingerprintImage();
                }

                mImgInfo.unpacket(mTempBuffer);
                if (!mImgInfo.isDataValid()) {
                    LogHelper.e("captureImage invalid image");
                    throw FingerprintSensorException.invalidFingerprintImage();
                }

                size[0] = mImgInfo.getWidth();
                size[1] = mImgInfo.getHeight();
                totalPackets = mOutExtData.getPacketNumber();

                int readLenEx = 0;

                // Packets 1 to totalPackets - 1 are appended to buffer in order; for example, four
                // packets carrying a header then 2048, 2048 and 1000 bytes return 5096. A count of
                // 0 or 1 returns 0 even though the header was valid.
                for (packetIndex = 1; packetIndex < totalPackets; packetIndex++) {
                    mOutExtData.init();
                    FingerprintSensor.this.readDataExt(devIndex, (byte) -125, totalPackets, packetIndex, mOutExtData,
                            2000);
                    if (!mOutExtData.isDataValid() || mOutExtData.getBufferSize() <= 0) {
                        throw FingerprintSensorException.invalidFingerprintData();
                    }

                    mOutExtData.getBufferExt(buffer, readLenEx);
                    readLenEx = readLenEx + mOutExtData.getBufferSize();
                }

                return readLenEx;
            } catch (FingerprintSensorException e) {
                LogHelper.e("Fingerprint sensor " + devIndex + " capture FP image failed!Reason: " + e.getMessage()
                        + "Error code: " + e.getErrorCode() + "Internal error code: " + e.getInternalErrorCode());
                throw FingerprintSensorException.captureFingerprintImageFailed(e.getInternalErrorCode());
            }
        }
    }

    /**
     * Sends command -4 and copies any template payload into template, which must hold up to 16367
     * bytes, the largest payload readData accepts here. Flags 99, 109 or 105 or a missing reply
     * return 0 without touching lastTempLen; negative results throw.
     */
    @Override
    public int acquireTemplate(int devIndex, byte[] template) throws FingerprintSensorException {
        synchronized (deviceLock) {
            int tempLen;

            try {
                mInData.init();
                mOutData.init();
                mInData.setCommand((byte) -4);

                int TimeOut;
                if (transportDevice.getType() == TransportType.SERIALPORT)
                    TimeOut = 2000;
                else
                    TimeOut = 1000;
                int ret = FingerprintSensor.this.controlDevice(devIndex, mInData, mOutData, TimeOut);
                if (ret == 1 || ret == 2) {
                    return 0;
                }

                if (ret < 0) {
                    throw FingerprintSensorException.retrieveFingerprintTemplateFailed(ret);
                }

                tempLen = mOutData.getBufferSize();
                if (tempLen > 0) {
                    mOutData.getBuffer(template);
                }
                lastTempLen = tempLen;
            } catch (FingerprintSensorException e) {
                LogHelper.e("retrieveLastTemplate " + devIndex + " failed!Reason: " + e.getMessage()
                        + "Error code: " + e.getErrorCode() + "Internal error code: " + e.getInternalErrorCode());
                throw FingerprintSensorException.retrieveFingerprintTemplateFailed(e.getInternalErrorCode());
            }

            LogHelper.d("Retrieve fingerprint template ret is " + tempLen);
            return tempLen;
        }
    }

    /**
     * Stores the listener under the prefixed index, replacing any earlier one for that index; a
     * null listener is stored too and still counts toward the map's size.
     */
    @Override
    public void setFingerprintCaptureListener(int devIndex, FingerprintCaptureListener listener) {
        fingerprintCaptureListenerList.put(FingerprintSensor.KEY_CAPTURE_LISTENER_PREFIX + devIndex, listener);
    }

    /**
     * Silently ignored for a negative index or while no listener at all is registered.
     */
    @Override
    public void setFingerprintCaptureMode(int devIndex, int mode) {
        if (devIndex < 0 || fingerprintCaptureListenerList.size() <= 0) {
            return;
        }
        FingerprintCaptureThreadPool.setCaptureMode(this, devIndex, mode);
        LogHelper.d("setFingerprintCaptureMode " + devIndex + " OK");
    }

    /**
     * Drains any leftover template first, before taking the lock and before checking the index, so
     * a negative index still sends one command before this throws.
     */
    @Override
    public void startCapture(int devIndex) throws FingerprintSensorException {
        clearLastBuffer(devIndex);
        synchronized (deviceLock) {
            if (devIndex < 0 || fingerprintCaptureListenerList.size() <= 0) {
                LogHelper.e("Start fingerprint capture thread failed!");
                throw FingerprintSensorException.startCaptureThreadFailed();
            }
            FingerprintCaptureThreadPool.start(this, devIndex);
            LogHelper.d("Start fingerprint capture thread " + devIndex + " OK");
        }
    }

    /**
     * Reads a template into mTempBuffer and discards it; as a side effect lastTempLen takes its
     * length, and any failure becomes a clear-buffer exception.
     */
    private void clearLastBuffer(int devIndex) throws FingerprintSensorException {
        try {
            acquireTemplate(devIndex, mTempBuffer);
        } catch (FingerprintSensorException e) {
            LogHelper.e("Clear last fingerprint buffer failed");
            throw FingerprintSensorException.clearLastFPBuffer();
        } 
    }

    /**
     * Runs without deviceLock and throws when the index is negative or no listener is registered
     * at all.
     */
    @Override
    public void stopCapture(int devIndex) throws FingerprintSensorException {
        if (devIndex < 0 || fingerprintCaptureListenerList.size() <= 0) {
            LogHelper.e("Stop fingerprint capture thread failed!");
            throw FingerprintSensorException.stopCaptureThreadFailed();
        }
        FingerprintCaptureThreadPool.cancel(this, devIndex);
        LogHelper.d("Stop fingerprint capture thread " + devIndex + " OK");
    }

    /**
     * Packs data into mTempBuffer and sends it without waiting; the reply is read later by
     * readCMDData. Serial ports take a write and other transports a control transfer, both 500 ms.
     */
    private void sendCMDData(int devIndex, FingerprintData data) throws FingerprintSensorException {
        try {
            int length = data.getPacketLength();
            data.packetData(mTempBuffer);

            if (transportDevice.getType() == TransportType.SERIALPORT) {
                transportDevice.write(devIndex, mTempBuffer, length, 500);
            } else {
                transportDevice.control(devIndex, mTempBuffer, length, 500);
            }
        } catch (BiometricTransportException e) {
            LogHelper.e("responseDataExt " + devIndex + " failed!" + "Reason: " + e.getMessage() + "Internal error code: "
                    + e.getErrorCode());
            throw FingerprintSensorException.responseDataFailed(e.getInternalErrorCode());
        }
    }

    /**
     * Same reply loop as controlDevice, but it compares against sendCmd and maps only flags 99 and
     * 109 to 1, so flag 105 gives -21105. With no reply, rData is left as it was, and every sensor
     * exception, including the timeout, is rethrown as a control failure.
     */
    private int readCMDData(int devIndex, int sendCmd, FingerprintData rData, int timeout)
            throws FingerprintSensorException {
        int ret = 0;
        int criticalTimes = 0;

        try {
            while (criticalTimes++ < 3) {
                int recvLength = readData(devIndex, mTempBuffer, 16 * 1024, timeout);
                if (recvLength == 0) {
                    ret = 2;
                    break;
                }

                rData.unpacketData(mTempBuffer);

                if (!rData.isDataValid()) {
                    LogHelper.e("controlDevice invalid Data");
                    throw FingerprintSensorException.controlFingerprintDeviceFailed(-20008);
                }

                if (rData.getCommand() != sendCmd) {
                    LogHelper.w("controlDevice sendcommand = " + sendCmd + "but recive command=" + rData.getCommand());
                    continue;
                }

                byte flag = rData.getFlag();
                if ((99 == flag) || (109 == flag)) {
                    ret = 1;
                } else if ((120 == rData.getCommand()) 
                           || (flag == 0)
                           || (flag == -125)
                           || (flag == 97)) {
                    ret = 0;
                } else {
                    LogHelper.e("controlDevice operate fail,flag = " + flag);
                    ret = -21000 - flag;
                }
                break;
            }

            if (criticalTimes >= 3) {
                LogHelper.e("controlDevice read data timeout");
                throw FingerprintSensorException.operationTimeout();
            }

            return ret;
        } catch (FingerprintSensorException e) {
            LogHelper.e("controlDevice " + devIndex + " failed!" + "Reason: " + e.getMessage() + "Internal error code: "
                    + e.getErrorCode());
            throw FingerprintSensorException.controlFingerprintDeviceFailed(e.getInternalErrorCode());
        }
    }

    /**
     * Upload fingerprint template to verify
     * @param devIndex
     * @param template
     * @param length template length to send
     * @param type type
     * @return 1:succ other:fail
     */
    public int uploadFeature(int devIndex, byte[] template, int length, int type) {
        int ret = -1;
        synchronized (deviceLock) {
            int TimeOut = 500;
            mInData.init();
            mOutData.init();
            mInData.setCommand((byte) -109);
            mInData.setParam(type);
            mInData.setBuffer(template, length);
            try {
                if (transportDevice.getType() == TransportType.SERIALPORT)
                    TimeOut = 3000;
                FingerprintSensor.this.controlDevice(devIndex, mInData, mOutData, TimeOut);
                if (mOutData.getFlag() == 97) {
                    ret = 1;
                } else {
                    ret = (mOutData.getFlag() == -1) ? -1 : -mOutData.getFlag();
                }
            } catch (FingerprintSensorException e) {
                e.printStackTrace();
                ret = -1;
            }
        }
        return ret;
    }

    /**
     * Sends a fixed-size slice: arrays of 1024 bytes or more send their first 1024 bytes with
     * parameter 2, arrays of 512 to 1023 send 512 with parameter 1, for example an 800-byte array
     * sends 512. Shorter arrays send no payload and keep the parameter from init.
     */
    public int uploadFeature(int devIndex, byte[] template){
        int ret = -1;
        synchronized (deviceLock) {
            int TimeOut = 500;
            mInData.init();
            mOutData.init();
            mInData.setCommand((byte) -109);
            if (template.length >= 1024){
                mInData.setParam(2);
                mInData.setBuffer(template,1024);
            }else if(template.length >= 512){
                mInData.setParam(1);
                mInData.setBuffer(template,512);
            }
            try {
                if (transportDevice.getType() == TransportType.SERIALPORT)
                    TimeOut = 3000;
                FingerprintSensor.this.controlDevice(devIndex, mInData, mOutData, TimeOut);
                if (mOutData.getFlag() == 97) {
                    ret = 1;
                } else {
                    ret = (mOutData.getFlag() == -1) ? -1 : -mOutData.getFlag();
                }
            } catch (FingerprintSensorException e) {
                e.printStackTrace();
                ret = -1;
            }
        }
        return ret;
    }

    /**
     * Get the result of verify
     * @param devIndex
     * @return 1:succ other:fail
     */
    public int getVerifyResult(int devIndex){
        // Sends command -112 and maps the reply flag as uploadFeature does: 97 gives 1, -1 gives
        // -1, any other flag gives its negation.
        synchronized (deviceLock) {
            int ret = -1;
            int TimeOut = 500;
            mInData.init();
            mOutData.init();
            mInData.setCommand((byte) -112);
            try {
                if (transportDevice.getType() == TransportType.SERIALPORT)
                    TimeOut = 3000;
                FingerprintSensor.this.controlDevice(devIndex, mInData, mOutData, TimeOut);
                if (mOutData.getFlag() == 97) {
                    ret = 1;
                } else {
                    ret = (mOutData.getFlag() == -1) ? -1 : -mOutData.getFlag();
                }
            } catch (FingerprintSensorException e) {
                e.printStackTrace();
                ret = -1;
            }
            return ret;
        }
    }

    /**
     * Verify fingerprint template.
     * @param devIndex
     * @param template FP template
     * @param timeOut max verify timeout, prevent user don't press.
     * @return 1:succ other:fail
     */
    public int verifyByFeature(int devIndex, byte[] template, int timeOut) throws FingerprintSensorException {
        // Uploads the template and, if that returns 1, calls getVerifyResult repeatedly until it
        // returns 1 or timeOut ms pass. Each call takes deviceLock separately, and on timeout the
        // last non-1 result is returned. A timeOut of 0 or less skips polling and returns the
        // upload's 1.
        int ret;
        ret = uploadFeature(devIndex, template);
        if (ret != 1){
            return ret;
        }
        long startTime;
        startTime = System.currentTimeMillis();
        while (Math.abs((System.currentTimeMillis() - startTime)) < timeOut){
            ret = getVerifyResult(devIndex);
            if(1 == ret)
                break;
        }
        return ret;
    }

    /**
     * Uses a 10000 ms window for the verify polling.
     */
    public int verifyByFeature(int devIndex, byte[] template) throws FingerprintSensorException {
        return verifyByFeature(devIndex, template, 10000);
    }

    /**
     * Enroll fingerprint by scan.
     * @param devIndex
     * @param template template out FP template
     * @param tmpLen template length
     * @return false:fail true:succ
     */
    public boolean enrollByScan(int devIndex, byte[] template, int[] tmpLen) throws FingerprintSensorException {
        // Sets option -126 to 49, sends command -120 and reads its replies with 10 s each. Each
        // reply with flag 98 reports the next count, 1, 2, 3 and so on, to the listener. A final
        // flag 97 copies the template, stores its length in tmpLen[0] and returns true. Any other
        // final flag or any sensor exception returns false, and option -126 stays at 49
        // afterwards.
        synchronized (deviceLock) {
            try {
                FingerprintSensor.this.setSysOption_imp(devIndex, (byte) -126, 49);

                mInData.init();
                mInData.setCommand((byte) -120);
                FingerprintSensor.this.sendCMDData(devIndex, mInData);
                int count = 1;
                do {
                    mOutData.init();
                    FingerprintSensor.this.readCMDData(devIndex, -120, mOutData, 10000);

                    if (mOutData.getFlag() == 98) {
                        if (mNIDModuleListener != null) {
                            mNIDModuleListener.OnCapture(count++);
                        }
                    }
                } while (mOutData.getFlag() == 98);

                if (mOutData.getFlag() == 97) {
                    tmpLen[0] = mOutData.getBuffer(template);
                    return true;
                }

            } catch (FingerprintSensorException e) {
                return false;
            }

            return false;
        }
    }

    /**
     * Update fingerprint sensor firmware version.
     * @param devIndex
     * @param buffer version buffer
     * @param length version buffer length
     */
    public void upgrade(int devIndex, byte[] buffer, int length) throws FingerprintSensorException {
        // Announces the image size with command 114, then sends it in 2048-byte packets, each of
        // which must be answered with flag -125. A final reply with flag 97 is awaited for up to
        // 100 s. Any other flag throws with code -21000 - flag.
        synchronized (deviceLock) {
            int packets = 0;
            int launch = 0;
            int remain = 0;
            mInData.init();
            mOutData.init();
            mInData.setCommand((byte) 114);
            mInData.setParam(length);
            FingerprintSensor.this.controlDevice(devIndex, mInData, mOutData, 3000);
            if (mOutData.getFlag() != 97) {
                throw FingerprintSensorException.responseDataFailed(-21000
                        - mOutData.getFlag());
            }

            // The packet count is rounded up, for example 5000 bytes gives 3 packets of 2048, 2048
            // and 904 bytes.
            packets = length / 2048;
            if (length % 2048 != 0) {
                packets = packets + 1;
            }

            remain = length;

            for (int i = 0; i < packets; i++) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (remain < 2048) {
                    launch = remain;
                } else {
                    launch = 2048;
                }
                // The source offset length - remain advances by one chunk per packet: 0, 2048,
                // 4096 in the 5000-byte example.
                System.arraycopy(buffer, length - remain, mTempBuffer, 0, launch);
                mInData.setBuffer(mTempBuffer, launch);
                // low word: packet count, high word: packet index
                mInData.setParam((packets & 0xFFFF) + ((i << 16) & 0xFFFF0000));
                FingerprintSensor.this.sendCMDData(devIndex, mInData);

                // Setting the flag to 0xFF first means a missing reply, which leaves mOutData
                // untouched, reads as flag -1 and fails the check with code -20999 instead of
                // passing on a stale -125.
                mOutData.setFlag((byte) 0xFF);
                FingerprintSensor.this.readCMDData(devIndex, 114, mOutData, 3000);
                if (mOutData.getFlag() != -125) {
                    throw FingerprintSensorException.responseDataFailed(-21000
                            - mOutData.getFlag());
                }
                remain = remain - launch;
            }

            mOutData.setFlag((byte) 0xFF);
            // The last reply may take up to 100 s; the same 0xFF preset makes a missing reply fail
            // the flag-97 check.
            FingerprintSensor.this.readCMDData(devIndex, 114, mOutData, 100000);
            if (mOutData.getFlag() != 97) {
                throw FingerprintSensorException.responseDataFailed(-21000
                        - mOutData.getFlag());
            }
        }
    }

    /**
     * Shuts down the capture thread pool, then destroys the transport, both under deviceLock.
     */
    @Override
    public void destroy() {
        synchronized (deviceLock) {
            FingerprintCaptureThreadPool.destroy();
            transportDevice.destroy();
        }
    }

    /**
     * Asks the transport directly without taking deviceLock.
     */
    public boolean isConnectExcepted(){
        return transportDevice.isConnectExcepted();
    }

    public String version() {
        return gVersion;
    }
}

/*
 * Reads an RFID reader over a serial port and republishes each card number as app events. A
 * ScanRFIDEvent opens the port, starts a DispQueueThread and sends a first command. SerialControl
 * queues every frame it receives, and the queue thread hands each frame to the stored activity's
 * UI thread, where DispRecData branches on one byte of the frame. A card frame is acknowledged
 * back to the reader and turned into a PlaySoundEvent followed by a ReceivedRFIDEvent. The static
 * isReading flag, shared by all instances, stops a second init while a session is active.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.app.Activity;
import android.util.Log;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.R;
import com.lanletro.empire.RFIDUtils.ComBean;
import com.lanletro.empire.RFIDUtils.MyFunc;
import com.lanletro.empire.RFIDUtils.SerialHelper;
import com.lanletro.empire.enums.RFIDModeEnum;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.PlaySoundEvent;
import com.lanletro.empire.events.ReceivedRFIDEvent;
import com.lanletro.empire.events.ScanRFIDEvent;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.views.BaseView;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.Queue;

public class RFIDPresenter extends BasePresenter {
    private static final String TAG = "RFIDPresenterImpl";
    /**
     * Loop condition for DispQueueThread; stopRFID sets it to end the loop.
     */
    private boolean destory = false;
    /**
     * Activity from the last init. Frames are dispatched on its UI thread, and when it is null the
     * queue thread calls stopRFID.
     */
    Activity activity;

    private static boolean isOpen = false;
    RFIDModeEnum mode;

    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        ArrayList<Class<? extends Event>> subs = super.getEventSubscriptions();
        subs.add(ScanRFIDEvent.class);
        return subs;
    }

    @Override
    public void handleEvents(Event event) {
        super.handleEvents(event);

        if(event instanceof ScanRFIDEvent){
            Log.d(TAG,"ScanRFIDEvent");
            ScanRFIDEvent e = (ScanRFIDEvent)event;
            // init runs before mode is stored. Because init returns early when a session is
            // reading or the port is open, a repeated event only updates mode.
            init(e.getActivity());
            mode = e.getMode();
        }
    }

    @Override
    public void addViewToPresenter(BaseView view) {

    }

    @Override
    public Class<? extends BaseView> forView() {
        return null;
    }

    @Override
    public void run() {

    }

    /**
     * Clears the static isReading so that a later init may open the port again. The port is told
     * to stop sending and is closed only if it is open.
     */
    private void stopRFID(){
        Log.d(TAG,"RFIDScannerPresenter stopRFID");
        destory = true;
        isReading = false;
        activity = null;

        if(mSCA != null && mSCA.isOpen()) {
            Log.d(TAG,"stopRFID sent");
            mSCA.stopSend();

            mSCA.close();
        }
    }

    private void init(Activity activity){
        Log.d(TAG,"RFIDScannerPresenter init is reading: " + isReading);
        // Two guards make a repeated init do nothing: an active reading session, or a port that is
        // already open.
        if(isReading){
            return;
        }

        if(mSCA != null && mSCA.isOpen()) {
            Log.d(TAG,"mSCA is Open");
            return;
        }
        this.activity = activity;
        mSCA = new SerialControl();
        // DispQueue must exist before the port opens, because onDataReceived adds every frame to
        // it.
        DispQueue = new DispQueueThread();
        DispQueue.start();

        mSCA.setPort("/dev/ttyS1");
        mSCA.setBaudRate(115200);

        // Each open failure is only logged through ShowMessage with its own string resource;
        // bindEvents still runs afterwards.
        try {
            mSCA.open();
        } catch (SecurityException e) {
            ShowMessage(AppContext.getAppContext().getString(R.string.open_seral_port_failed1));
        } catch (IOException e) {
            ShowMessage(AppContext.getAppContext().getString(R.string.open_seral_port_failed2));
        } catch (InvalidParameterException e) {
            ShowMessage(AppContext.getAppContext().getString(R.string.open_seral_port_failed3));
        }

        bindEvents();
    }

    private void bindEvents(){
        Log.d(TAG,"bindEvents");
        // isReading is set before the first send, so later ScanRFIDEvents stop at the first guard
        // in init.
        isReading = true;

        byte[] sendData=  MyFunc.getFingerprintVerificationData(new byte[]{0x05,0x06,0x07,0x08});

        mSCA.send(sendData);
    }


    private void DispRecData(ComBean ComRecData) {


        // The byte at index 3 selects the branch, so the frame must hold at least four bytes;
        // frames with any other value there fall through the switch unhandled.
        byte aa = ComRecData.bRec[3];

        switch (aa) {
            // 0x91 is 145 as an int. The byte cast turns it into -111, the signed value a byte
            // with those bits holds, so it can match the signed bRec entry.
            case (byte) (0x91 & 0xFF): {
                boolean f=  MyFunc.doEffective(ComRecData.bRec);
                if(f) {

                    ShowMessage("Verification passed");
                }else {
                    ShowMessage("rfid_error");
                }

                break;
            }
            case 0x10: {
                showRFID(ComRecData);

                break;
            }


        }
    }

    private void showRFID(ComBean ComRecData) {
        LogD(MyFunc.ByteArrToHex(ComRecData.bRec));

        try {




            MyFunc.getDataByte(ComRecData.bRec);
            Log.d(TAG,"RFID Number: "+ MyFunc.getDataByte(ComRecData.bRec));

            // This long is the value published in ReceivedRFIDEvent.
            long unsignedCardNumber = MyFunc.getDataInt32(ComRecData.bRec);
            Log.d(TAG,"RFID Number unsignedCardNumber : "+ unsignedCardNumber);

            // The reply built from the received frame is sent back before the sound and card
            // events are published. If any step throws, the message is logged and the remaining
            // steps are skipped.
            mSCA.sendHex(MyFunc.getRespondStr(ComRecData.bRec));

            PlaySoundEvent playSound = new PlaySoundEvent();
            PresenterFactory.INSTANCE.publishEvent(playSound);

            ReceivedRFIDEvent received = new ReceivedRFIDEvent();
            received.setRFIDNumber(unsignedCardNumber);
            PresenterFactory.INSTANCE.publishEvent(received);
        }catch (Exception e){
            ShowMessage(e.getMessage());
        }
    }

    private void LogD(String log){
        if(log == null)
            return;
        Log.d(TAG,log);
    }

    /**
     * Only writes to the log; nothing is shown to the user.
     */
    private void ShowMessage(final String msg){
        Log.d(TAG,msg);
    }

    private class DispQueueThread extends Thread {
        private Queue<ComBean> QueueList = new ConcurrentLinkedQueue<ComBean>();

        @Override
        public void run() {
            super.run();

            while (!destory) {
                final ComBean ComData = QueueList.poll();
                if (ComData != null) {
                    // Without an activity the session is stopped; stopRFID sets destory, so the
                    // loop ends on its next check.
                    if(activity == null){
                        stopRFID();
                        continue;
                    }
                    // Each frame is posted to the UI thread, then this thread sleeps 50 ms before
                    // polling the queue again.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DispRecData(ComData);
                        }
                    });
                    try {
                        Thread.sleep(50);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        public synchronized void AddQueue(ComBean ComData) {
            QueueList.add(ComData);
        }
    }

    private SerialControl mSCA;

    private DispQueueThread DispQueue;

    /**
     * Static, so it is shared by every RFIDPresenter and keeps its value when a new instance is
     * created.
     */
    private static boolean isReading = false;

    private class SerialControl extends SerialHelper {

        public SerialControl() {

        }

        @Override
        protected void onDataReceived(ComBean ComRecData) {
            // Only queues the frame; parsing happens later on the UI thread through
            // DispQueueThread.
            DispQueue.AddQueue(ComRecData);
        }
    }

}

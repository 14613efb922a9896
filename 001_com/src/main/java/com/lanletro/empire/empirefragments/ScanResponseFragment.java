/*
 * Shows the outcome of an RFID or fingerprint scan and hides itself after 30 seconds or when the
 * cancel button is pressed. onResume stamps lastTouch and posts closeFragmentRunnable. The
 * runnable closes the fragment once more than 30000 ms have passed since that stamp, and otherwise
 * posts itself again. The Handler that runs the timer is created in onActivityCreated, and the
 * timer is removed in onDetach and onDestroy. closeFragment publishes a hide FragmentEvent
 * followed by an IdleScreenEvent.
 */
package com.lanletro.empire.empirefragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.utils.Constants;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.ScanResponseView;

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class ScanResponseFragment extends AppBaseFragment implements ScanResponseView {

    private final String TAG = "ScanResponse";
    ScanResponseHandler handler;
    private RelativeLayout mScanResponseLayout;
    private RelativeLayout mScanResponseCancelBt;
    private ImageView mScanResponseImage;
    private TextView scanResponseText;
    /**
     * Created in onActivityCreated. Until then it is null and both timer methods do nothing.
     */
    private Handler closeFragmentHandler;
    /**
     * Milliseconds since the epoch. It is reset only by resetLastTouch, which is called on each
     * resume, and the runnable measures the 30-second window from it.
     */
    private long lastTouch = 0;

    public ScanResponseFragment(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.scan_response_layout, container, false);
        mScanResponseLayout = (RelativeLayout)view.findViewById(R.id.scan_response_layout);
        scanResponseText = (TextView)view.findViewById(R.id.scan_response);
        mScanResponseImage = (ImageView)view.findViewById(R.id.scan_response_image);
        mScanResponseCancelBt = (RelativeLayout)view.findViewById(R.id.scan_response_cancel_bt);

        this.initializePresenter();
        // Cancel closes at once, without waiting for the timer.
        mScanResponseCancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The stamp is reset before posting. For example, resuming at 1,000,000 ms makes the
        // runnable run near 1,030,000 and close only if the time is then strictly past 1,030,000;
        // otherwise it posts another 30 s wait.
        resetLastTouch();
        startCloseFragmentTimer();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes any pending runnable so closeFragment is not started by the timer after the
        // fragment has detached.
        stopCloseFragmentTimer();
    }

    @Override
    public void onDestroy() {
        if (handler != null){
            handler.onDestroy(this);
        }
        stopCloseFragmentTimer();
        super.onDestroy();
    }

    @Override
    public void setScanResponse(final boolean success, String message, final int scanType) {
        mScanResponseLayout.setVisibility(View.VISIBLE);

        if (success){
            if (scanType == Constants.PUNCH_TYPE_RFID) {
                scanResponseText.setText(getString(R.string.swipeSuccess));
                mScanResponseImage.setImageDrawable(getResources().getDrawable(R.drawable.card_success));
            }else if (scanType == Constants.PUNCH_TYPE_FINGERPRINT){
                scanResponseText.setText(getString(R.string.swipeSuccess));
                mScanResponseImage.setImageDrawable(getResources().getDrawable(R.drawable.finger_success));
            }
            mScanResponseCancelBt.setVisibility(View.GONE);
        }
        else{
            scanResponseText.setText(message);
            if (scanType == Constants.PUNCH_TYPE_RFID) {
                mScanResponseImage.setImageDrawable(getResources().getDrawable(R.drawable.card_failure));
            }else if (scanType == Constants.PUNCH_TYPE_FINGERPRINT){
                mScanResponseImage.setImageDrawable(getResources().getDrawable(R.drawable.finger_failed));
            }
            mScanResponseCancelBt.setVisibility(View.VISIBLE);
            // Returns false on every path, so touches pass through and the click listener set in
            // onCreateView still fires.
            mScanResponseCancelBt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                        return false;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // new Handler() binds to the current thread's Looper, the main thread in this lifecycle
        // callback, so the posted runnable runs on the UI thread.
        closeFragmentHandler = new Handler();
    }

    @Override
    public void addHandlerToView(ScanResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return ScanResponseView.class;
    }

    /**
     * Uses the same guards and hide event as the menu screen, then also publishes an
     * IdleScreenEvent that asks for the touch image. Both events sit inside the try block, so a
     * reflective failure publishes neither.
     */
    public void closeFragment() {
        Log.d(TAG, "closeFragment");
        if (isDetached() || isRemoving()) {
            return;
        }
        if (getActivity() == null){
            Log.d(TAG, "getActivity is null");
            return;
        }
        if (getActivity().getSupportFragmentManager().getFragments() == null){
            return;
        }
        FragmentEvent event = new FragmentEvent();
        event.setShow(false);
        event.setAllowBack(true);
        event.setZone(Zone.Main);
        event.setFragmentSize(getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
        try {
            event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(ScanResponseView.class));
            PresenterFactory.INSTANCE.publishEvent(event);
            Log.d(TAG, "IdleScreenEvent");
            IdleScreenEvent idleScreenEvent = new IdleScreenEvent();
            idleScreenEvent.setShowTouchImage(true);
            PresenterFactory.INSTANCE.publishEvent(idleScreenEvent);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
    }

    private void startCloseFragmentTimer(){
        Log.d( TAG, "START timer: pinlayout close timer");
        if (closeFragmentHandler != null) {
            // 30000 ms is 30 seconds, the same window the runnable checks against lastTouch.
            closeFragmentHandler.postDelayed(closeFragmentRunnable, 30000);
        }
    }
    public void stopCloseFragmentTimer(){
        if (closeFragmentHandler != null) {
            Log.d( TAG, "STOP timer: pinlayout close timer");
            closeFragmentHandler.removeCallbacks(closeFragmentRunnable);
        }
    }

    private Runnable closeFragmentRunnable = new Runnable() {
        @Override
        public void run() {
            // Strictly greater, so a check landing exactly on lastTouch + 30000 posts one more
            // wait instead of closing.
            if( System.currentTimeMillis() > ( lastTouch + 30000 ) ){
                Log.d( TAG, "System.currentTimeMillis():" + System.currentTimeMillis() + " lastTouch : " + lastTouch);
                closeFragment();
            }else{
                Log.d( TAG, "closeFragmentRunnable:" + System.currentTimeMillis() + " lastTouch : " + lastTouch);
                startCloseFragmentTimer();
            }
        }
    };
    private void resetLastTouch(){
        lastTouch = System.currentTimeMillis();
    }
}

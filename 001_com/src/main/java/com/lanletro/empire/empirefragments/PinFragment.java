/*
 * A numeric PIN pad fragment for a login screen: each digit tapped is appended to a shared buffer
 * and shown as a masked dot, and the submit area passes the buffer to a presenter-side
 * LoginPinHandler. The presenter calls back through the LoginPinView methods to report a wrong PIN
 * or a failed badge or fingerprint scan. Each of these posts a delayed runnable that later either
 * clears the pad or closes it, and restarts the RFID and fingerprint readers. An inactivity timer,
 * re-armed on every handled touch, closes the pad and publishes an idle-screen event once no touch
 * has arrived for Constants.HIDE_PIN_TIMER milliseconds.
 */
package com.lanletro.empire.empirefragments;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.model.PunchSourceEnum;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.utils.Constants;
import com.lanletro.empire.utils.FontUtils;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.LoginPinView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Touch-driven PIN entry view; the presenter reaches it through the LoginPinView interface, and
 * every callback into the presenter goes through the stored handler, which may be null.
 */
@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class PinFragment extends AppBaseFragment implements LoginPinView, View.OnTouchListener {

    private static final String TAG = "PinFragment";
    /**
     * Static, so it is shared by every instance of this fragment; onCreateView replaces it with an
     * empty buffer each time a view is built.
     */
    private static StringBuffer pin;

    private TextView mPinText;
    private TextView scan_message;


    private LinearLayout mPinImageLayout;
    /**
     * Holds one dot per digit in pin, in the same order, so deleting a digit removes the last dot
     * and the two lengths stay equal.
     */
    private ArrayList<ImageView> pin_images;

    private RelativeLayout mBaseLayout;
    private RelativeLayout mButtonLayout;
    private ImageButton deleteButton;
    private ImageButton pin0Button;
    private ImageButton pin1Button;
    private ImageButton pin2Button;
    private ImageButton pin3Button;
    private ImageButton pin4Button;
    private ImageButton pin5Button;
    private ImageButton pin6Button;
    private ImageButton pin7Button;
    private ImageButton pin8Button;
    private ImageButton pin9Button;
    private TextView canceltextButton;
    private TextView textButton;
    private View titleDivider;

    private Timer pinAnimationTimer = null;
    private TimerTask pinAnimationTimerTask = null;
    private AnimationDrawable pinAnimation;

    private Handler closeFragmentHandler;
    /**
     * Wall-clock time in milliseconds of the last handled touch, compared by closeFragmentRunnable
     * against Constants.HIDE_PIN_TIMER.
     */
    private long lastTouch = 0;

    RelativeLayout errorLayout;
    private ImageView pinErrorImage;
    RelativeLayout errorLayoutCancelButton;
    private RelativeLayout pinTableLayout;

    /**
     * Created in onResume, so showErrorLayout and setIncorrectPin can post their delayed runnables
     * only after the fragment has resumed.
     */
    private Handler errorMessageHandler;

    LoginPinView.LoginPinHandler handler;
    /**
     * Size of a PIN dot in dp, scaled by screen density in addPinButton; onCreateView leaves it at
     * 25.
     */
    int dimens=20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {

        View view = layoutInflater.inflate(R.layout.pin_punch_layout, viewGroup, false);
        FragmentManager fm = getActivity().getSupportFragmentManager();

        // Logs every back stack entry for diagnostics only; nothing below depends on the loop.
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            Log.d(TAG, "stack: " + fm.getBackStackEntryAt(i).toString());
        }

        mPinText = (TextView) view.findViewById(R.id.pin);
        mPinImageLayout = (LinearLayout) view.findViewById(R.id.pins_layout);
        scan_message = (TextView) view.findViewById(R.id.scan_message);

        mBaseLayout = (RelativeLayout) view.findViewById(R.id.pin_punch_layout);
        deleteButton = (ImageButton) view.findViewById(R.id.pin_delete);
        pin0Button = (ImageButton) view.findViewById(R.id.pin_0);
        pin1Button = (ImageButton) view.findViewById(R.id.pin_1);
        pin2Button = (ImageButton) view.findViewById(R.id.pin_2);
        pin3Button = (ImageButton) view.findViewById(R.id.pin_3);
        pin4Button = (ImageButton) view.findViewById(R.id.pin_4);
        pin5Button = (ImageButton) view.findViewById(R.id.pin_5);
        pin6Button = (ImageButton) view.findViewById(R.id.pin_6);
        pin7Button = (ImageButton) view.findViewById(R.id.pin_7);
        pin8Button = (ImageButton) view.findViewById(R.id.pin_8);
        pin9Button = (ImageButton) view.findViewById(R.id.pin_9);

        mButtonLayout = (RelativeLayout) view.findViewById(R.id.button_layout);

        errorLayout = (RelativeLayout) view.findViewById(R.id.error_layout);
        pinErrorImage = (ImageView) view.findViewById(R.id.error_image);
        errorLayoutCancelButton = (RelativeLayout) view.findViewById(R.id.cancel_button_layout);
        pinTableLayout = (RelativeLayout) view.findViewById(R.id.pinLayout);
        canceltextButton = (TextView) view.findViewById(R.id.canceltextButton);
        titleDivider = view.findViewById(R.id.divider_top);
        textButton = (TextView) view.findViewById(R.id.textButton);

        // A fresh buffer and dot list per view, so a recreated view never shows digits typed into
        // an earlier one.
        pin = new StringBuffer("");
        pin_images = new ArrayList<>();

        // All keys, the submit area, the error cancel area and the background share this one
        // listener; onTouch tells them apart by view id.
        mBaseLayout.setOnTouchListener(this);
        deleteButton.setOnTouchListener(this);
        pin0Button.setOnTouchListener(this);
        pin1Button.setOnTouchListener(this);
        pin2Button.setOnTouchListener(this);
        pin3Button.setOnTouchListener(this);
        pin4Button.setOnTouchListener(this);
        pin5Button.setOnTouchListener(this);
        pin6Button.setOnTouchListener(this);
        pin7Button.setOnTouchListener(this);
        pin8Button.setOnTouchListener(this);
        pin9Button.setOnTouchListener(this);
        mButtonLayout.setOnTouchListener(this);
        errorLayoutCancelButton.setOnTouchListener(this);

        // Presumably attaches the presenter, which can then supply the handler through
        // addHandlerTOView.
        initializePresenter();

        // Starts the inactivity clock at view creation; startClosePinLayoutTimer resets it again
        // on resume.
        lastTouch = System.currentTimeMillis();

        setFonts();

        dimens=30;
        dimens=25;

        return view;

    }

    private void setFonts() {
        Typeface typeface = FontUtils.getGothamBook(getContext());
        Typeface typefaceBold = FontUtils.getGothamBold(getContext());
        canceltextButton.setTypeface(typeface);
        textButton.setTypeface(typefaceBold);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The close timer posts to this handler, and startClosePinLayoutTimer skips posting while
        // it is null, so it has to exist before onResume runs.
        closeFragmentHandler = new Handler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new handler on each resume; the error and incorrect-PIN flows post their delayed
        // runnables to it.
        errorMessageHandler = new Handler();


        startClosePinLayoutTimer();

        resetTitle(getString(R.string.pin_input_hint));

        // Always returns to the keypad on resume, even if an error panel was showing when the
        // fragment paused.
        errorLayout.setVisibility(View.GONE);
        pinTableLayout.setVisibility(View.VISIBLE);
        titleDivider.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        stopClosePinLayoutTimer();
        resetAnimationTimer();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG,">>onDestroy");

        // Only errorMessageRunnable is removed from errorMessageHandler here; handler.onDestroy
        // lets the presenter side release its own resources.
        resetAnimationTimer();
        stopClosePinLayoutTimer();
        if(errorMessageHandler != null) {
            errorMessageHandler.removeCallbacks(errorMessageRunnable);
        }


        if (handler != null) {
            handler.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if(errorMessageHandler != null) {
            errorMessageHandler.removeCallbacks(errorMessageRunnable);
        }
        super.onDetach();
    }


    @Override
    public void addHandlerTOView(LoginPinView.LoginPinHandler handler) {
        this.handler = handler;
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        // Returns the same interface class that closeFragment later passes to ViewFactory to look
        // up the view.
        return LoginPinView.class;
    }



    private void startClosePinLayoutTimer() {
        Log.d(TAG, "START timer: pinlayout start timer");
        // Resets lastTouch first, so each arming, including a re-arm from closeFragmentRunnable,
        // waits a full HIDE_PIN_TIMER from now.
        resetLastTouch();
        // Removes any pending post first so only one close check is ever queued.
        stopClosePinLayoutTimer();
        if (closeFragmentHandler != null) {
            closeFragmentHandler.postDelayed(closeFragmentRunnable, Constants.HIDE_PIN_TIMER);
        }
    }

    @Override
    public void stopClosePinLayoutTimer() {
        if ( closeFragmentHandler != null) {
            Log.d(TAG, "STOP timer: pinlayout close timer");
            closeFragmentHandler.removeCallbacks(closeFragmentRunnable);
        }
    }

    // Closes the pin pad after 5 seconds without touch, otherwise re-arms the timer
    private Runnable closeFragmentRunnable = new Runnable() {
        @Override
        public void run() {
            if ( System.currentTimeMillis() >= ( lastTouch + Constants.HIDE_PIN_TIMER) ) {
                Log.d(TAG, "System.currentTimeMillis():" + System.currentTimeMillis() + " lastTouch : " + lastTouch);
                closePinFragment();
            } else {
                Log.d(TAG, "closeFragmentRunnable:" + System.currentTimeMillis() + " lastTouch : " + lastTouch);
                startClosePinLayoutTimer();
            }
        }
    };

    @Override
    public void closeFragment() {
        Log.d(TAG, "closeFragment");

        if (isDetached() || isRemoving()) {
            return;
        }
        if (getActivity() == null) {
            Log.d(TAG, "getActivity is null");
            return;
        }

        List<Fragment> tmpFragments = getActivity().getSupportFragmentManager().getFragments();
        if (tmpFragments == null) {
            return;
        }

        FragmentEvent event = new FragmentEvent();
        event.setShow(false);
        event.setAllowBack(true);
        event.setZone(Zone.Main);
        // Uses the partial-width dimension in the event and sets the main zone and back navigation
        // for the hide request.
        event.setFragmentSize(getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
        try {
            // The fragment put into the event comes from ViewFactory's lookup for LoginPinView,
            // not from this reference; reflection errors are only printed.
            event.setFragment((AppBaseFragment)ViewFactory.INSTANCE.getView(LoginPinView.class));
            PresenterFactory.INSTANCE.publishEvent(event);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the pin only while attached, because resetPin reads string and color resources
     * through the activity.
     */
    private void hideErrorLayout() {
        if (getActivity() != null) {
            resetPin();
        }
    }

    /**
     * Shows a failure panel in place of the keypad, chosen by punch source: Badge shows the RFID
     * failure image and text; Finger shows the fingerprint image and hides the divider. Any other
     * source changes nothing on screen. Whatever the source, scanMessageRunnable is posted, which
     * closes the pad after Constants.ERROR_MESSAGE_TIMER. punchSourceEnum must be non-null, and
     * for Finger without the credential flag errorMessage must be non-null.
     */
    private void showErrorLayout(PunchSourceEnum punchSourceEnum,boolean requireReadPunchEnabledError,String errorMessage) {
        scan_message.setTypeface(FontUtils.getGothamMedium(getContext()));
        if(punchSourceEnum.equals(PunchSourceEnum.Badge)){
            setPinTitleVisibility(true);
            resetTitle(getString(R.string.rfid_authentication_failed_message));
            this.errorLayout.setVisibility(View.VISIBLE);
            this.pinTableLayout.setVisibility(View.GONE);
            this.pinErrorImage.setVisibility(View.VISIBLE);
            pinErrorImage.setImageDrawable(getResources().getDrawable(R.drawable.scan_big_failed));
            scan_message.setText(getString(R.string.rfid_error_message));
        }else if (punchSourceEnum.equals(PunchSourceEnum.Finger)) {
            setPinTitleVisibility(true);

            this.errorLayout.setVisibility(View.VISIBLE);
            this.pinTableLayout.setVisibility(View.GONE);
            this.pinErrorImage.setVisibility(View.VISIBLE);
            pinErrorImage.setImageDrawable(getResources().getDrawable(R.drawable.fingerprint_big_failed));
            titleDivider.setVisibility(View.GONE);

            // The credential flag takes priority over any message text.
            if(requireReadPunchEnabledError) {
                resetTitle(getString(R.string.authentication_failed_message));
                scan_message.setText(getString(R.string.scan_finger_credential_error_message));
            }else{
                if(errorMessage.isEmpty()){
                    resetTitle(getString(R.string.authentication_failed_message));
                    scan_message.setText(getString(R.string.scan_finger_message));

                }else{
                    // A message equal to one of the known resource strings is shown as given under
                    // a matching title; any other text is replaced by a generic error title and
                    // message.
                    if(errorMessage.equals(getString(R.string.fingerprint_not_found_error))){
                        resetTitle(getString(R.string.finger_not_found_title));
                        scan_message.setText(errorMessage);
                    }else if(errorMessage.equals(getString(R.string.finger_read_error_message1)) || errorMessage.equals(getString(R.string.finger_read_error_message2))){
                        resetTitle(getString(R.string.finger_read_error_title));
                        scan_message.setText(errorMessage);
                    }else {
                        resetTitle(getString(R.string.finger_error_occured_title));
                        scan_message.setText(getString(R.string.finger_error_occured_message));
                    }
                }
            }
        }


        // Uses errorMessageHandler, so this must run after onResume has created it.
        errorMessageHandler.postDelayed(scanMessageRunnable , Constants.ERROR_MESSAGE_TIMER);
    }

    private void resetLastTouch() {
        lastTouch = System.currentTimeMillis();
    }

    /**
     * Shows the title in dark gray bold; resetPin uses the lighter gray for the idle hint instead.
     */
    public void resetTitle(String title) {
        mPinText.setVisibility(View.VISIBLE);
        mPinText.setText(title);
        mPinText.setTextColor(getResources().getColor(R.color.font_text_dark_gray));
        Typeface typeface = FontUtils.getGothamBold(getContext());
        mPinText.setTypeface(typeface);
    }

    /**
     * Adds one masked dot per typed digit and hides the title while digits are present. Any
     * exception is logged and swallowed, so the digit can already be in pin without a dot.
     */
    private void addPinButton() {
        try {
            // Typing again cancels a pending incorrect-PIN reset, so the new digits are not
            // cleared when it fires.
            if(errorMessageHandler != null) {
                errorMessageHandler.removeCallbacks(errorMessageRunnable);
            }
            ImageView btn = new ImageView(AppContext.getAppContext());
            btn.setImageResource(R.drawable.pinpad_dot);
            btn.setPadding(3, 5, 3, 5);
            // Dot size in pixels: at density 2.0 the 25 dp dots become 50 px and the 4 dp margins
            // 8 px.
            int nPixels = (int) (dimens*getResources().getDisplayMetrics().density);
            btn.setLayoutParams(new LinearLayout.LayoutParams(nPixels, nPixels));

            int mDpPixel = (int) (4 * getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(nPixels, nPixels);
            mParams.setMargins(mDpPixel, mDpPixel, mDpPixel, mDpPixel);

            // The params given here, with margins, are the ones the layout uses for the dot.
            mPinImageLayout.addView(btn, mParams);
            pin_images.add(btn);
            setPinTitleVisibility(false);
        } catch (Exception e){
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Expects at least one dot; the title comes back only when the last dot is gone.
     */
    private void removePinButton() {
        ImageView animatedDot = pin_images.remove(pin_images.size() - 1);
        mPinImageLayout.removeView(animatedDot);
        if (pin_images.size() == 0) {
            setPinTitleVisibility(true);
        } else {
            setPinTitleVisibility(false);
        }
    }

    /**
     * Clears the digits and every dot, then restores the gray input hint.
     */
    private void resetPin() {
        pin.setLength(0);
        while(pin_images.size() > 0) {
            removePinButton();
        }
        setPinTitleVisibility(true);
        mPinText.setText(getString(R.string.pin_input_hint));
        mPinText.setTextColor(getResources().getColor(R.color.font_text_gray));
    }

    private void resetAnimationTimer() {
        // Cancels and nulls only when both the timer and its task are set; otherwise it does
        // nothing.
        if (pinAnimationTimer != null && pinAnimationTimerTask != null) {
            pinAnimationTimer.cancel();
            pinAnimationTimer.purge();
            if (pinAnimationTimerTask != null) {
                pinAnimationTimerTask.cancel();
            }
            pinAnimationTimer = null;
            pinAnimationTimerTask = null;
        }
    }

    private void resetPinBackground(ImageButton imageView){
        imageView.setBackground(null);
    }

    /**
     * Runs after a failed scan: it hides the pad and restarts both the RFID and fingerprint
     * readers.
     */
    private Runnable scanMessageRunnable=new Runnable() {
        @Override
        public void run() {
            closeFragment();
            if ( handler != null ) {
                handler.startRFID();
                handler.startFingerprint();
            }
        }
    };

    /**
     * Runs after an incorrect PIN: it clears the pad, re-arms the inactivity close and restarts
     * both readers, keeping the pad open for another try.
     */
    private Runnable errorMessageRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "errorMessageRunnable");
            hideErrorLayout();
            errorMessageHandler.removeCallbacks(errorMessageRunnable);
            Log.d(TAG, "errorMessageRunnable");
            startClosePinLayoutTimer();
            if ( handler != null ) {
                handler.startRFID();
                handler.startFingerprint();
            }
        }
    };

    private void setPinTitleVisibility(boolean visibility) {
        if (visibility) {
            mPinText.setVisibility(View.VISIBLE);
        } else {
            mPinText.setVisibility(View.GONE);
        }
    }


    @Override
    public void setIncorrectPin() {
        resetPin();
        setPinTitleVisibility(true);
        mPinText.setText(getString(R.string.incorrect_pin));
        mPinText.setTextColor(getResources().getColor(R.color.red));
        errorMessageHandler.postDelayed(errorMessageRunnable, Constants.ERROR_MESSAGE_TIMER);
    }

    @Override
    public FragmentActivity getTheActivity() {
        return getActivity();
    }

    @Override
    public void showError(PunchSourceEnum punchSourceEnum,boolean requireReadPunchEnabledError,String errorMessage) {
        showErrorLayout(punchSourceEnum,requireReadPunchEnabledError,errorMessage);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            switch (v.getId()){
                case R.id.pin_punch_layout:
                    // Consumes touches on the background and returns before resetLastTouch, so
                    // tapping outside the keys does not delay the inactivity close.
                    return true;
                case R.id.button_layout:
                    String rawPin="";
                    // The buffer is not cleared on submit; setIncorrectPin or closing the pad
                    // clears it.
                    rawPin = pin.toString();
                    if ( handler != null ) {
                        handler.onPinEntered(rawPin);
                    }
                    break;
                case R.id.pin_delete:
                    // Deleting on an empty pin does nothing; otherwise one dot and one digit go
                    // together.
                    if (pin.length() > 0) {
                        removePinButton();
                        pin.setLength(pin.length()-1);
                    }
                    break;
                case R.id.cancel_button_layout:
                    closePinFragment();
                    break;
                case R.id.pin_0:
                    // A digit is accepted while the length is at most 17, so at most 18 digits
                    // fit: at 17 one more is appended, at 18 it is refused. The appended character
                    // comes from the view's tag, not from its id.
                    if(pin.length()<=17) {
                        pin.append(v.getTag());
                        addPinButton();
                    }
                    break;
                case R.id.pin_1:
                    if(pin.length()<=17) {
                        pin.append(v.getTag());
                        addPinButton();
                    }
                    break;
                case R.id.pin_2:
                    if(pin.length()<=17) {
                        pin.append(v.getTag());
                        addPinButton();
                    }
                    break;
                case R.id.pin_3:
                    if(pin.length()<=17) {
                        pin.append(v.getTag());
                        addPinButton();
                    }
                    break;
                case R.id.pin_4:
                    if(pin.length()<=17) {
                        pin.append(v.getTag());
                        addPinButton();
                    }
                    break;
                case R.id.pin_5:
                    if(pin.length()<=17) {
                        pin.append(v.getTag());
                        addPinButton();
                    }
                    break;
                case R.id.pin_6:
                    if(pin.length()<=17) {
                        pin.append(v.getTag());
                        addPinButton();
                    }
                    break;
                case R.id.pin_7:
                    if(pin.length()<=17) {
                        pin.append(v.getTag());
                        addPinButton();
                    }
                    break;
                case R.id.pin_8:
                    if(pin.length()<=17) {
                        pin.append(v.getTag());
                        addPinButton();
                    }
                    break;
                case R.id.pin_9:
                    if(pin.length()<=17) {
                        pin.append(v.getTag());
                        addPinButton();
                    }
                    break;
            }
            // Any handled key press counts as activity and pushes back the inactivity close.
            resetLastTouch();
        }
        return false;
    }

    /**
     * Shared by the inactivity timeout and the cancel button: it hides the pad, then asks for the
     * idle screen with its touch image shown.
     */
    private void closePinFragment() {
        Log.d(TAG, "closePinFragment");
        closeFragment();
        Log.d(TAG, "IdleScreenEvent");
        IdleScreenEvent idle = new IdleScreenEvent();
        idle.setShowTouchImage(true);
        PresenterFactory.INSTANCE.publishEvent(idle);
    }
}

/*
 * Runs a two-step admin setup screen: a username and password form, and then a numeric pin pad
 * that the presenter reveals. Views, touch listeners and the presenter are set up in onCreateView.
 * Every button press arrives through onTouch, which either passes input to the
 * CreateAdminPinHandler or edits the pin being typed. The presenter responds through the
 * CreateAdminPinView callbacks, which switch layouts, ask for the pin a second time or show
 * errors. The typed digits and the row of dot images are kept at the same count, and resetPin
 * clears both together.
 */
package com.lanletro.empire.empirefragments;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.CreateAdminPinView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own touch listener for every control, so all input is routed by view id in one
 * switch.
 */
@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class CreateAdminPinFragment extends AppBaseFragment implements CreateAdminPinView, View.OnTouchListener {

    private static final String TAG = "AddAdminPin";
    private TextView mSubTitle;
    private EditText mUserName;
    private EditText mPassword;
    private RelativeLayout mNextLayout;
    private RelativeLayout mPinLayout;
    private RelativeLayout mLoginLayout;
    private RelativeLayout mBackPinLayout;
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
    /**
     * Holds one dot image per entered digit, in entry order, so the last dot can be removed on
     * delete.
     */
    private ArrayList<ImageView> pin_images;
    private RelativeLayout mButtonLayout;
    private TextView mPinText;
    private TextView mPinPadButtonText;
    private TextView mPinLayoutTitle;
    private LinearLayout mPinImageLayout;

    /**
     * Holds the animation most recently started on a pressed key, and is replaced on every press.
     */
    private AnimationDrawable pinAnimation;
    private Timer pinAnimationTimer = null;
    private TimerTask pinAnimationTimerTask = null;

    private int dimens;

    /**
     * Holds the digits typed so far and is shared by every instance because it is static. Each
     * onCreateView starts it empty again.
     */
    static private StringBuffer pin;
    private FrameLayout mNoThanksLayout;

    /**
     * Receives the user's input. It stays null until the presenter calls addHandlerToView, which
     * is why most touch cases check it first.
     */
    CreateAdminPinHandler handler;

    public CreateAdminPinFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Starts with the login form showing and the pin pad hidden. The presenter's showPinLayout
        // call later swaps the two.
        View view = inflater.inflate(R.layout.fragment_create_admin_pin, container, false);

        dimens = 30;
        dimens = 25;
        ImageView mSupport = (ImageView) view.findViewById(R.id.support_button);
        mSubTitle = (TextView) view.findViewById(R.id.sub_title);
        mUserName = (EditText) view.findViewById(R.id.username);
        mPassword = (EditText) view.findViewById(R.id.password);
        mNextLayout = (RelativeLayout) view.findViewById(R.id.nextButtonLayout);
        mNoThanksLayout = (FrameLayout) view.findViewById(R.id.no_thanks_layout);
        mLoginLayout = (RelativeLayout) view.findViewById(R.id.username_password_layout);
        mPinLayout = (RelativeLayout) view.findViewById(R.id.pin_layout);
        mPinPadButtonText = (TextView) view.findViewById(R.id.textButton);
        mBackPinLayout = (RelativeLayout) view.findViewById(R.id.backLayout);
        // Looks up the same R.id.pin view that mPinText finds below, so setting the title here and
        // the prompt later both change one TextView.
        mPinLayoutTitle = (TextView) view.findViewById(R.id.pin);


        // Listeners on the login controls go on before anything else, so the login form works as
        // soon as it is shown.
        mNextLayout.setOnTouchListener(this);
        mNoThanksLayout.setOnTouchListener(this);

        mLoginLayout.setVisibility(View.VISIBLE);
        mPinLayout.setVisibility(View.GONE);
        setFonts();
        mSubTitle.setText(getString(R.string.admin_pin_subheader));
        mSubTitle.setTextColor(getResources().getColor(R.color.font_text_gray));


        mPinText = (TextView) view.findViewById(R.id.pin);
        mPinImageLayout = (LinearLayout) view.findViewById(R.id.pins_layout);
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
        mButtonLayout = (RelativeLayout) view.findViewById(R.id.button_layout_2);
        RelativeLayout buttonLayout = (RelativeLayout) view.findViewById(R.id.button_layout);

        // Empties the shared digit buffer and the dot list together, so the pin length and the dot
        // count both start at zero.
        pin = new StringBuffer("");
        pin_images = new ArrayList<ImageView>();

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
        mSupport.setOnTouchListener(this);
        buttonLayout.setOnTouchListener(this);

        // The back control stays hidden until reEnterPin moves the screen into the confirmation
        // step.
        mBackPinLayout.setVisibility(View.GONE);

        // Runs last, after every field the view callbacks use has been assigned.
        initializePresenter();

        return view;
    }


    /**
     * Only sets the pin title text.
     */
    private void setFonts() {
        mPinLayoutTitle.setText(getString(R.string.add_admin_pin));
    }


    @Override
    public void addHandlerToView(CreateAdminPinHandler handler) {
        // Stores the presenter's handler, which onTouch then uses to report credentials, pins and
        // support requests.
        this.handler = handler;
    }

    /**
     * Moves to the confirmation step: it clears the first entry, shows the back control and
     * changes the prompt and the submit label. The label is the upper-cased confirm string.
     */
    @Override
    public void reEnterPin() {
        resetPin();

        mBackPinLayout.setVisibility(View.VISIBLE);
        mBackPinLayout.setOnTouchListener(this);
        mPinText.setText(getString(R.string.confirm_add_admin_pin));
        mPinText.setTextColor(getResources().getColor(R.color.font_text_gray));
        mPinPadButtonText.setText(getString(R.string.confirm).toUpperCase());
    }

    @Override
    public void showPinError() {
        // Shown when the pin is submitted empty, or when the presenter rejects a pin. The digits
        // are cleared afterwards, which puts the red message back on screen.
        mPinText.setText(getString(R.string.add_admin_pin_error));
        mPinText.setTextColor(getResources().getColor(R.color.red));
        resetPin();
    }

    @Override
    public void setPinError(HashMap<String, ArrayList<String>> errorMap) {
        mPinText.setTextColor(getResources().getColor(R.color.red));
        resetPin();
        handler.setOldPin(null);

        String errorText;
        if (errorMap == null) {
            errorText = "Pin Error";
        } else {
            errorText = "Pin Error";
        }
        mPinText.setText(errorText);
    }

    @Override
    public void showLoginError(String error) {
        mSubTitle.setText(error);
        mSubTitle.setTextColor(getResources().getColor(R.color.red));
    }

    @Override
    public void showPinLayout() {
        mLoginLayout.setVisibility(View.GONE);
        mSubTitle.setVisibility(View.GONE);
        mPinLayout.setVisibility(View.VISIBLE);
        mPinText.setText(getString(R.string.add_admin_pin));
        mPinText.setTextColor(getResources().getColor(R.color.font_text_gray));

    }

    /**
     * Adds one dot for a digit just typed and hides the prompt while any dot is showing.
     */
    private void addPinButton() {

        ImageView img = new ImageView(getActivity().getApplicationContext());

        // set resource
        img.setImageResource(R.drawable.pinpad_dot);
        img.setPadding(10, 10, 10, 10);
        // Converts 45 dp to pixels, for example 45 × 2.0 density = 90 px square. The spacing below
        // is 4 dp, which is 8 px on each side at that density.
        int buttonSize = (int) (45 * getResources().getDisplayMetrics().density);

        // layout params
        img.setLayoutParams(new LinearLayout.LayoutParams(buttonSize, buttonSize));

        int buttonSpacing = (int) (4 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        para.setMargins(buttonSpacing, buttonSpacing, buttonSpacing, buttonSpacing);

        // The params passed here, with margins, take the place of the ones set on the image above.
        mPinImageLayout.addView(img, para);
        pin_images.add(img);

        setPinTitleVisibility(false);

    }

    /**
     * Requires at least one dot, since removing index size − 1 from an empty list throws. The
     * delete case checks that the pin is not empty before calling it.
     */
    private void removePinButton() {
        ImageView removedView = pin_images.remove(pin_images.size() - 1);
        mPinImageLayout.removeView(removedView);
        // Show the pin title if no views are added into the linearlayout.
        if (pin_images.size() == 0) {
            setPinTitleVisibility(true);
        } else {
            setPinTitleVisibility(false);
        }
    }

    /**
     * Clears the digit buffer and then removes the dots one by one until none remain. The final
     * call shows the prompt even when no dots were present.
     */
    private void resetPin() {
        pin.setLength(0);
        while (pin_images.size() > 0) {
            removePinButton();
        }
        setPinTitleVisibility(true);
    }

    @SuppressLint("NewApi")
    private void setPinAnimation(final ImageButton pinButton) {
        pinButton.setBackground(getResources()
                .getDrawable(R.drawable.pin_pad_animation));
        pinAnimation = (AnimationDrawable) pinButton
                .getBackground();
        pinAnimation.start();

        // On completion of animation stop and clear animation

        // Calculate total animation duration
        long animationDuration = 0;
        // Adds up the frame durations to get the full run time, for example 3 frames of 50 ms
        // schedule the stop at 150 ms.
        for (int i = 0; i < pinAnimation.getNumberOfFrames(); i++) {
            animationDuration += pinAnimation.getDuration(i);
        }

        // Schedule the stop once the animation has run through
        pinAnimationTimer = new Timer();
        pinAnimationTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The timer fires on a background thread, so the view change is posted to the UI
                // thread.
                safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pinAnimation != null) {
                            pinAnimation.stop();
                            resetPinBackground(pinButton);
                        }
                    }
                });
            }
        };

        pinAnimationTimer.schedule(pinAnimationTimerTask, animationDuration);

    }

    private void resetAnimationTimer() {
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

    @SuppressLint("NewApi")
    private void resetPinBackground(ImageButton pinButton) {
        pinButton.setBackground(null);
    }

    /**
     * Shows the prompt text only while no digits are entered.
     */
    private void setPinTitleVisibility(boolean isVisible) {
        if (isVisible) {
            mPinText.setVisibility(View.VISIBLE);
        } else {
            mPinText.setVisibility(View.GONE);
        }
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return CreateAdminPinView.class;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Acts only on the first touch-down of a gesture, so a single press is handled once and
        // not again on move or up events.
        if (event.getAction() != android.view.MotionEvent.ACTION_DOWN) {
            return false;
        }

        switch (view.getId()) {
            // Submits the pin. An empty buffer shows the error locally, and otherwise the digits
            // go to the handler.
            case R.id.button_layout:
                String pinValue = pin.toString();
                if (pinValue.isEmpty()) {
                    showPinError();
                } else if (handler != null) {
                    handler.onPinEntered(pinValue);
                }
                break;
            // Sends the raw field text to the handler, including empty strings. Checking it is the
            // handler's job.
            case R.id.nextButtonLayout:
                if (handler != null) {
                    String user = mUserName.getText().toString();
                    String pass = mPassword.getText().toString();
                    handler.onUserNameAndPasswordEntered(user, pass);
                }
                break;
            // Goes back from confirmation to first entry by clearing the digits and the handler's
            // stored first pin.
            case R.id.backLayout:
                resetPin();
                mBackPinLayout.setVisibility(View.GONE);
                handler.setOldPin(null);
                break;
            // Closes this screen first and then publishes an idle-screen event asking for the
            // touch image to be shown.
            case R.id.no_thanks_layout: {
                closeFragment();
                IdleScreenEvent idleScreenEvent = new IdleScreenEvent();
                idleScreenEvent.setShowTouchImage(true);
                PresenterFactory.INSTANCE.publishEvent(idleScreenEvent);
            }
            break;
            case R.id.pin_delete:
                // Removes the last dot and the last digit together, so the two counts stay equal.
                if (pin.length() > 0) {
                    removePinButton();
                    setPinAnimation(deleteButton);
                    pin.setLength(pin.length() - 1);
                }
                break;
            case R.id.pin_0:
                // Accepts a digit only while the length is at most 17, so the longest pin is 18
                // digits: at 17 the append gives 18, and at 18 the press is ignored.
                if (pin.length() <= 17) {
                    // Appends the button's tag as text. The tag set on each key view supplies that
                    // key's digit.
                    pin.append(view.getTag());
                    addPinButton();
                    setPinAnimation(pin0Button);
                }
                break;
            case R.id.pin_1:
                if (pin.length() <= 17) {
                    pin.append(view.getTag());
                    setPinAnimation(pin1Button);
                    addPinButton();
                }
                break;
            case R.id.pin_2:
                if (pin.length() <= 17) {
                    pin.append(view.getTag());
                    setPinAnimation(pin2Button);
                    addPinButton();
                }
                break;
            case R.id.pin_3:
                if (pin.length() <= 17) {
                    pin.append(view.getTag());
                    setPinAnimation(pin3Button);
                    addPinButton();
                }
                break;
            case R.id.pin_4:
                if (pin.length() <= 17) {
                    pin.append(view.getTag());
                    setPinAnimation(pin4Button);
                    addPinButton();
                }
                break;
            case R.id.pin_5:
                if (pin.length() <= 17) {
                    pin.append(view.getTag());
                    setPinAnimation(pin5Button);
                    addPinButton();
                }
                break;
            case R.id.pin_6:
                if (pin.length() <= 17) {
                    pin.append(view.getTag());
                    setPinAnimation(pin6Button);
                    addPinButton();
                }
                break;
            case R.id.pin_7:
                if (pin.length() <= 17) {
                    pin.append(view.getTag());
                    setPinAnimation(pin7Button);
                    addPinButton();
                }
                break;
            case R.id.pin_8:
                if (pin.length() <= 17) {
                    pin.append(view.getTag());
                    setPinAnimation(pin8Button);
                    addPinButton();
                }
                break;
            case R.id.pin_9:
                if (pin.length() <= 17) {
                    pin.append(view.getTag());
                    setPinAnimation(pin9Button);
                    addPinButton();
                }
                break;
            // Support requests go to the handler. Nothing happens before a handler is attached.
            case R.id.support_button:
                if (handler != null) {
                    handler.showSupport();
                }
                break;
        }
        // Returns false so the touch is not consumed and the views' own touch handling still runs.
        return false;
    }

    /**
     * Asks the host to hide this screen by publishing a FragmentEvent. It returns early if the
     * fragment is detached, being removed or has no activity.
     */
    public void closeFragment() {
        Log.d(TAG, "closeFragment");
        if (isDetached()) return;
        if (isRemoving()) return;
        if (getActivity() == null) {
            Log.d(TAG, "getActivity is null");
            return;
        }

        if (getActivity().getSupportFragmentManager().getFragments() == null) {
            return;
        }
        FragmentEvent fragmentEvent = new FragmentEvent();
        fragmentEvent.setShow(false);
        fragmentEvent.setAllowBack(true);
        fragmentEvent.setZone(Zone.Main);
        // The event also carries the Main zone, permission to go back, and the partial fragment
        // width in pixels.
        fragmentEvent.setFragmentSize(getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
        try {
            // Gets the fragment instance for CreateAdminPinView from ViewFactory. The reflection
            // exceptions this can throw are printed, and in that case no event is published.
            fragmentEvent.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(CreateAdminPinView.class));

            PresenterFactory.INSTANCE.publishEvent(fragmentEvent);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
    }

}

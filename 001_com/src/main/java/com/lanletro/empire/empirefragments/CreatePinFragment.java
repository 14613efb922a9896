/*
 * Runs a PIN creation screen that shows an explanation card first, then an on-screen keypad, and
 * finally a success card or a lost-connection panel. Digits go into a buffer while one dot per
 * digit is drawn. The finished PIN, continue taps and network-settings requests go to a
 * CreatePinHandler set through addHandlerToView. The visible card and the views that receive
 * touches are switched together, and the create button's tag records whether it opens the keypad
 * or continues. For the super admin PIN type, an inactivity timer started in onResume closes the
 * fragment after five seconds without touches and publishes an idle-screen event.
 */
package com.lanletro.empire.empirefragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.model.AdminPinType;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.utils.FontUtils;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.CreatePinView;

import java.util.ArrayList;

/**
 * Keypad listeners start detached, so only the create button, network settings and back arrow
 * react until the keypad is opened.
 */
@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class CreatePinFragment extends AppBaseFragment implements CreatePinView, View.OnTouchListener {
    private static final String TAG = "CreateAdminPin";
    /**
     * Digits entered so far. The field is static, so every instance shares one buffer;
     * onCreateView replaces it with an empty buffer each time a view is built.
     */
    private static StringBuffer pin;
    private RelativeLayout createPinLayout;
    private RelativeLayout lostConnectionLayout;
    private RelativeLayout mPinButtonEnter;
    private TextView createPinHeaderText, createPinExplanationText, createPinButtonText;
    private ImageView ivErrorConnType;
    private RelativeLayout createPinButton;
    private ImageView createPinTopImage;
    private RelativeLayout mPinLayout;
    private TextView mPinPadButtonText;
    private RelativeLayout mBackPinLayout;
    private TextView mPinText;
    private LinearLayout mPinImageLayout;
    private ImageButton deleteButton, pin0Button, pin1Button, pin2Button, pin3Button, pin4Button, pin5Button, pin6Button, pin7Button, pin8Button, pin9Button;
    /**
     * One dot view per entered digit, in entry order. The delete path checks only the buffer
     * length, so this list must stay the same length as pin or removePinButton would index past
     * the end.
     */
    private ArrayList<ImageView> pin_images;
    private Handler closeFragmentHandler;
    private RelativeLayout rlNetworkSettings;
    private ImageView backButton;
    private RelativeLayout errorLayout;
    private RelativeLayout pinTableLayout;
    /**
     * Receives PIN, continue and lifecycle callbacks. Every call site checks for null, because it
     * stays null until addHandlerToView runs.
     */
    CreatePinView.CreatePinHandler handler;
    /**
     * Name of an AdminPinType constant read from the fragment arguments. ADMIN_PIN picks the admin
     * texts, and SUPER_ADMIN_PIN turns the inactivity timer on.
     */
    private String pinType = null;
    /**
     * Wall-clock millis of the last counted activity. onResume, resetLastTouch and
     * startClosePinLayoutTimer all update it, and the timer compares against it.
     */
    private long lastTouch = 0;
    /**
     * Fires five seconds after being posted. Example: lastTouch is 0 and the run comes at 5000, so
     * 5000 >= 5000 and the fragment closes. If a touch at 3000 set lastTouch to 3000, the 5000 run
     * sees 5000 < 8000 and reschedules. That reschedule resets lastTouch to 5000, so the next run
     * at 10000 closes.
     */
    private Runnable closeFragmentRunnable = new Runnable() {
        public void run() {
            if (System.currentTimeMillis() >= (lastTouch + 5 * 1000)) {
                Log.d(TAG, "System.currentTimeMillis():" + System.currentTimeMillis() + " lastTouch : " + lastTouch);
                // The idle event below is published here whether or not closeFragment returned
                // early from one of its checks.
                closeFragment();
                Log.d(TAG, "IdleScreenEvent");
                IdleScreenEvent idleScreenEvent = new IdleScreenEvent();
                idleScreenEvent.setShowTouchImage(true);
                PresenterFactory.INSTANCE.publishEvent(idleScreenEvent);
            } else {
                Log.d(TAG, "closeFragmentRunnable:" + System.currentTimeMillis() + " lastTouch : " + lastTouch);
                startClosePinLayoutTimer();
            }
        }
    };

    public CreatePinFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onboarding_create_pin_layout, container, false);
        createPinLayout = (RelativeLayout) view.findViewById(R.id.create_pin_layout);
        lostConnectionLayout = (RelativeLayout) view.findViewById(R.id.rl_lost_connection);
        createPinTopImage = (ImageView) view.findViewById(R.id.create_pin_top_image);
        createPinHeaderText = (TextView) view.findViewById(R.id.create_pin_header_text);
        createPinExplanationText = (TextView) view.findViewById(R.id.create_pin_explanation_text);
        createPinButton = (RelativeLayout) view.findViewById(R.id.create_pin_button_layout);
        createPinButtonText = (TextView) view.findViewById(R.id.create_pin_button_text);
        mPinLayout = (RelativeLayout) view.findViewById(R.id.pin_punch_layout);
        mPinPadButtonText = (TextView) view.findViewById(R.id.textButton);
        mBackPinLayout = (RelativeLayout) view.findViewById(R.id.backLayout);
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
        mPinButtonEnter = (RelativeLayout) view.findViewById(R.id.button_layout);
        errorLayout = (RelativeLayout) view.findViewById(R.id.error_layout);
        pinTableLayout = (RelativeLayout) view.findViewById(R.id.pinLayout);
        ivErrorConnType = (ImageView) view.findViewById(R.id.img_conn_status_icon);
        backButton = (ImageView) view.findViewById(R.id.iv_back_button);
        rlNetworkSettings = (RelativeLayout) view.findViewById(R.id.rl_network_settings);

        // Starts each new view with no digits and no dots, keeping the buffer and the dot list in
        // step.
        pin = new StringBuffer("");
        pin_images = new ArrayList<>();
        createPinButton.setOnTouchListener(this);

        // Keypad keys and Enter get no listener yet; onAddPinContinueSelected attaches this
        // fragment to them when the keypad is shown.
        deleteButton.setOnTouchListener(null);
        pin0Button.setOnTouchListener(null);
        pin1Button.setOnTouchListener(null);
        pin2Button.setOnTouchListener(null);
        pin3Button.setOnTouchListener(null);
        pin4Button.setOnTouchListener(null);
        pin5Button.setOnTouchListener(null);
        pin6Button.setOnTouchListener(null);
        pin7Button.setOnTouchListener(null);
        pin8Button.setOnTouchListener(null);
        pin9Button.setOnTouchListener(null);
        mPinButtonEnter.setOnTouchListener(null);
        rlNetworkSettings.setOnTouchListener(this);
        backButton.setOnTouchListener(this);

        mBackPinLayout.setVisibility(View.GONE);
        // The tag marks the create button as the opener of the keypad. showPinCreatedLayout later
        // switches it to continueText.
        createPinButton.setTag(createPinButtonTag.updatePinText.name());
        initializePresenter();
        // getArguments() must be non-null and hold this key. pinType is read before initUI, which
        // needs it to pick the header and description texts.
        pinType = getArguments().getString(AdminPinType.class.getName());
        Log.d(TAG, "PinType:" + pinType);
        initUI();
        setupFonts();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The timer handler is only created here. startClosePinLayoutTimer and
        // stopClosePinLayoutTimer check it for null, so calls made before this point do nothing.
        closeFragmentHandler = new Handler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts resuming as activity, so the timer measures five seconds from the moment the
        // screen comes back.
        lastTouch = System.currentTimeMillis();
        if (handler != null) {
            handler.onResume();
        }

        // Only the super admin PIN type arms the inactivity timer; onPause and onDestroy stop it
        // under the same check.
        if (pinType.equals(AdminPinType.SUPER_ADMIN_PIN.name())) {
            startClosePinLayoutTimer();
        }
        // Set title back
        resetTitle(getString(R.string.create_pin));
        errorLayout.setVisibility(View.GONE);
        pinTableLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        if (pinType.equals(AdminPinType.SUPER_ADMIN_PIN.name())) {
            stopClosePinLayoutTimer();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, ">>onDestroy");
        // Unlike onPause, this checks pinType for null before comparing it.
        if ((pinType != null) && (pinType.equals(AdminPinType.SUPER_ADMIN_PIN.name()))) {
            stopClosePinLayoutTimer();
        }
        if (handler != null) {
            handler.onDestroy(this);
        }
        super.onDestroy();
    }

    /**
     * Restores the keypad title to its normal gray bold look, undoing the red colour that
     * showPinError sets.
     */
    private void resetTitle(String title) {
        mPinText.setVisibility(View.VISIBLE);
        mPinText.setText(title);
        mPinText.setTextColor(getResources().getColor(R.color.font_text_gray));
        Typeface gothamNormal = FontUtils.getGothamBold(getContext());
        mPinText.setTypeface(gothamNormal);
    }

    /**
     * Any pinType other than ADMIN_PIN, including null, gets the super admin texts. onBackPressed
     * calls this again to restore the first card.
     */
    private void initUI() {
        if ((pinType != null) && (pinType.equals(AdminPinType.ADMIN_PIN.name()))) {
            createPinHeaderText.setText(getString(R.string.create_a_pin));
            String desc = getString(R.string.create_pin_description);
            createPinExplanationText.setText(desc);
            // project is the fixed string "linkProd", which contains "link". So the themed
            // attribute text always replaces the description set just above.
            String project = "linkProd";
            if (project.toLowerCase().contains("link")) {
                TypedValue typedValue = new TypedValue();
                // resolveAttribute fills typedValue from a theme attribute, and its resourceId is
                // then used as a string resource.
                resolveAttribute(typedValue, R.attr.create_pin_description);
                createPinExplanationText.setText(typedValue.resourceId);
            }
        } else {
            // Otherwise use the super admin text
            createPinHeaderText.setText(getString(R.string.pin_update_required));
            TypedValue typedValue = new TypedValue();
            resolveAttribute(typedValue, R.attr.super_admin_pin_description);
            createPinExplanationText.setText(typedValue.resourceId);
        }
    }

    @Override
    public void addHandlerToView(CreatePinHandler handler) {
        this.handler = handler;
    }

    @Override
    public void showPinError(String message) {
        setPinTitleVisibility(true);
        mPinText.setText(message);
        mPinText.setTextColor(getResources().getColor(R.color.red));
        resetPin();
    }

    @Override
    public void showPinCreatedLayout(String pin) {
        createPinButton.setTag(createPinButtonTag.continueText.name());
        TypedValue typedValue = new TypedValue();
        resolveAttribute(typedValue, R.attr.ic_pin_success);
        createPinTopImage.setImageResource(typedValue.resourceId);
        createPinButton.setOnTouchListener(this);
        String pinCreated = "New PIN: " + pin;
        createPinHeaderText.setText(pinCreated);

        // isLink is always true here because project contains "link", so admins get the
        // link-specific success description.
        boolean isLink = false;
        String project = "linkProd";
        if (project.toLowerCase().contains("link")) {
            isLink = true;
        }
        if((pinType != null) && (pinType.equals(AdminPinType.ADMIN_PIN.name()))) {
            if (isLink) {
                resolveAttribute(typedValue, R.attr.create_pin_success_description_admin_link);
                createPinExplanationText.setText(typedValue.resourceId);
            } else {
                resolveAttribute(typedValue, R.attr.create_pin_success_description_admin);
                createPinExplanationText.setText(typedValue.resourceId);
            }
        } else {
            // Otherwise use the super admin text
            resolveAttribute(typedValue, R.attr.super_admin_pin_success_description);
            createPinExplanationText.setText(typedValue.resourceId);
        }
        createPinButtonText.setText(getString(R.string.continue_button_text));
        mPinLayout.setVisibility(View.GONE);
        createPinLayout.setVisibility(View.VISIBLE);
        lostConnectionLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLostConnectionMessage(boolean wifi) {
        if (wifi) {
            ivErrorConnType.setImageResource(R.drawable.ic_wifi_error);
        } else {
            ivErrorConnType.setImageResource(R.drawable.ic_lan_error);
        }

        createPinLayout.setVisibility(View.GONE);
        mPinLayout.setVisibility(View.GONE);
        lostConnectionLayout.setVisibility(View.VISIBLE);
    }

    void setupFonts() {
        Typeface gothamNormal = FontUtils.getGothamBold(getContext());
        createPinButtonText.setTypeface(gothamNormal);
        createPinHeaderText.setTypeface(gothamNormal);
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return CreatePinView.class;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        // Touches on the keypad container are consumed and return before resetLastTouch.
        if (v.getId() == R.id.pin_punch_layout){
            return true;
        }

        switch (v.getId()){
            case R.id.create_pin_button_layout:
                // The tag value decides the mode: updatePinText opens the keypad with an empty
                // PIN, and any other tag hands continue to the handler with pinType.
                if (v.getTag().equals(createPinButtonTag.updatePinText.name())){
                    onAddPinContinueSelected();
                    resetPin();
                } else {
                    if(handler != null) {
                        handler.onContinueSelected(pinType);
                    }
                }
                break;
            case R.id.button_layout:
                // Sends the buffer as it is, even if empty. Length and content checks are left to
                // the handler.
                String pin_entered = pin.toString();
                if(handler != null) {
                    handler.onPinEntered(pin_entered, pinType);
                }
                break;

            case R.id.pin_delete:
                // Deleting drops the last dot and then the last character, so the two stay the
                // same length.
                if(pin.length() > 0) {
                    removePinButton();
                    pin.setLength(pin.length() - 1);
                }
                break;
            case R.id.pin_0:
                // Allows an append while the length is 9 or less. A PIN can therefore reach 10
                // digits; at length 10, further key presses are ignored.
                if(pin.length() <= 9) {
                    // The digit is the button's view tag, appended as its string form.
                    pin.append(v.getTag());
                    addPinButton();
                }
                break;
            case R.id.pin_1:
                if(pin.length() <= 9) {
                    pin.append(v.getTag());
                    addPinButton();
                }
                break;
            case R.id.pin_2:
                if(pin.length() <= 9) {
                    pin.append(v.getTag());
                    addPinButton();
                }
                break;
            case R.id.pin_3:
                if(pin.length() <= 9) {
                    pin.append(v.getTag());
                    addPinButton();
                }
                break;
            case R.id.pin_4:
                if(pin.length() <= 9) {
                    pin.append(v.getTag());
                    addPinButton();
                }
                break;
            case R.id.pin_5:
                if(pin.length() <= 9) {
                    pin.append(v.getTag());
                    addPinButton();
                }
                break;
            case R.id.pin_6:
                if(pin.length() <= 9) {
                    pin.append(v.getTag());
                    addPinButton();
                }
                break;
            case R.id.pin_7:
                if(pin.length() <= 9) {
                    pin.append(v.getTag());
                    addPinButton();
                }
                break;
            case R.id.pin_8:
                if(pin.length() <= 9) {
                    pin.append(v.getTag());
                    addPinButton();
                }
                break;
            case R.id.pin_9:
                if(pin.length() <= 9) {
                    pin.append(v.getTag());
                    addPinButton();
                }
                break;
            case R.id.rl_network_settings:
                if (handler != null) {
                    handler.showNetworkSettings();
                }
                break;
            case R.id.iv_back_button:
                onBackPressed();
                break;
        }
        // Every handled ACTION_DOWN that gets this far counts as activity, pushing back the super
        // admin timeout.
        resetLastTouch();
        // Returning false leaves the event unconsumed, so the touched view's own touch handling
        // still runs.
        return false;
    }

    /**
     * Swaps the first card for the keypad. It detaches the create button so it cannot fire while
     * hidden, and attaches this fragment to the digit keys, delete and Enter.
     */
    private void onAddPinContinueSelected(){
        mPinText.setText(getString(R.string.create_pin));
        mPinText.setTextColor(getResources().getColor(R.color.font_text_gray));
        createPinLayout.setVisibility(View.GONE);
        lostConnectionLayout.setVisibility(View.GONE);
        mPinLayout.setVisibility(View.VISIBLE);
        createPinButton.setOnTouchListener(null);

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
        mPinButtonEnter.setOnTouchListener(this);
    }


    /**
     * Adds one dot for a newly appended digit and hides the title while any dots are visible.
     */
    private void addPinButton() {
        try {
            ImageView pinImageButton = new ImageView(getActivity().getApplicationContext());
            pinImageButton.setImageResource(R.drawable.pinpad_dot);
            pinImageButton.setPadding(3, 5, 3, 5);
            // Sizes are density-scaled. At density 2.0 each dot is 60 by 60 px with 8 px margins.
            // The params passed to addView are the ones the dot keeps.
            final float scale = getResources().getDisplayMetrics().density;
            int width = (int) (30 * scale);
            int height = width;
            pinImageButton.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            int addMargin = (int) (4 * getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams layOutParam = new LinearLayout.LayoutParams(width, height);
            layOutParam.setMargins(addMargin, addMargin, addMargin, addMargin);
            mPinImageLayout.addView(pinImageButton, layOutParam);
            pin_images.add(pinImageButton);

            setPinTitleVisibility(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Precondition: pin_images is not empty. When the last dot goes, the title reappears.
     */
    private void removePinButton(){
        ImageView pinImageButton = pin_images.remove(pin_images.size() -1);
        mPinImageLayout.removeView(pinImageButton);

        if (pin_images.size() == 0){
            setPinTitleVisibility(true);
        } else {
            setPinTitleVisibility(false);
        }
    }

    /**
     * The buffer is cleared first, then dots are removed one at a time. The final removal shows
     * the title again.
     */
    private void resetPin(){
        pin.setLength(0);
        while (pin_images.size() > 0){
            removePinButton();
        }
    }

    private void setPinTitleVisibility(boolean visibility){
        if (visibility){
            mPinText.setVisibility(View.VISIBLE);
        } else {
            mPinText.setVisibility(View.GONE);
        }
    }

    private void resetLastTouch() {
        lastTouch = System.currentTimeMillis();
    }

    /**
     * Cancels any pending run before posting, so only one run is queued at a time, and restarts
     * the five-second window from now.
     */
    private void startClosePinLayoutTimer() {
        Log.d(TAG, "START timer: pinlayout close timer");
        resetLastTouch();
        stopClosePinLayoutTimer();
        if (closeFragmentHandler != null) {
            closeFragmentHandler.postDelayed(closeFragmentRunnable, 5 * 1000);
        }
    }

    public void stopClosePinLayoutTimer() {
        if (closeFragmentHandler != null) {
            Log.d(TAG, "STOP timer: pinlayout close timer");
            closeFragmentHandler.removeCallbacks(closeFragmentRunnable);
        }
    }

    /**
     * Returns without doing anything if the fragment is detached or being removed, has no
     * activity, or the fragment list is null. Otherwise it publishes a hide event for the Main
     * zone followed by an idle-screen event.
     */
    public void closeFragment() {
        Log.d(TAG, "closeFragment");
        if (isDetached() || isRemoving()) {
            return;
        }

        if (getActivity() == null) {
            Log.d(TAG, "getActivity is null");
            return;
        }
        if (getActivity().getSupportFragmentManager().getFragments() == null) {
            return;
        }
        FragmentEvent event = new FragmentEvent();
        event.setShow(false);
        event.setAllowBack(true);
        event.setZone(Zone.Main);
        // Needs a context. The hide event carries the partial fragment width as its size.
        event.setFragmentSize(this.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));

        try {
            // Only the view instance that ViewFactory returns for CreatePinView is set on the
            // event. If getting it throws either reflection exception, the error is printed and
            // neither event is published.
            event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(CreatePinView.class));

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


    /**
     * Called by the back arrow. It returns to the first card in keypad-opening mode, reattaches
     * the create button and reloads the texts. The digit buffer and dots are not cleared here; the
     * next create-button tap clears them.
     */
    public void onBackPressed(){
        createPinLayout.setVisibility(View.VISIBLE);
        mPinLayout.setVisibility(View.GONE);
        lostConnectionLayout.setVisibility(View.GONE);
        createPinButton.setTag(createPinButtonTag.updatePinText.name());
        createPinButton.setOnTouchListener(this);
        initUI();
    }

    /**
     * The constant names are stored as the create button's tag and compared by name in onTouch.
     */
    private enum createPinButtonTag {
        updatePinText,
        continueText
    }

}

/*
 * Drives the fingerprint enrolment screen for one person. Four finger tiles (left and right index
 * and thumb) sit beside six overlaid panels: the choose/scan prompt, three-circle scan progress,
 * success, edit, test and delete, and each show method makes exactly one panel visible. An
 * RFScanFingerHandler given through addHandlerToView supplies the person, their credentials and
 * the selected finger in onResume, and receives the user's actions from onTouch. The handler
 * reports reader results back through the setScan, setMessage, show and update methods. A
 * Handler-posted runnable checks lastTouch every 30 seconds and tears down all fragments once more
 * than 30 seconds pass without a touch, while the static
 * FingerPrintReaderPresenter.fromRegistration flag is raised in onResume and lowered on destroy,
 * close and scan cancel.
 */
package com.lanletro.empire.empirefragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletro.empire.Person;
import com.lanletro.empire.PersonCredential;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.database.TemplateDaoController;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.events.CloseFingerprintRegistrationEvent;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.model.FINGER_TYPE;
import com.lanletro.empire.model.PersonCredentialTypeEnum;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.presenter.presenterimpl.FingerPrintReaderPresenter;
import com.lanletro.empire.utils.FingerprintRegistrationProcess;
import com.lanletro.empire.utils.FontUtils;
import com.lanletro.empire.utils.ImageUtils;
import com.lanletro.empire.utils.StringUtils;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.RFScanFingerView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * Tagged with the Empire view flavor; it implements RFScanFingerView so the handler can drive it,
 * and serves as the one OnTouchListener for every tile and button, dispatching on view id in
 * onTouch.
 */
@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class RFScanFingerFragment extends AppBaseFragment implements RFScanFingerView, View.OnTouchListener {

    private static final String TAG = "RFScanFinger";
    /**
     * Callback set by addHandlerToView; it can still be null when lifecycle methods run, which is
     * why most uses check it first.
     */
    RFScanFingerHandler handler;
    /**
     * Credentials fetched in onResume; only finger-type entries change the tiles.
     */
    private List<PersonCredential> personCredentials;
    private Person person;
    /**
     * Finger the handler reports as chosen; every panel that names the finger reads it, so
     * onResume must set it before those panels are shown.
     */
    private FINGER_TYPE selectedFinger;

    //Main page
    private TextView name_initial;
    private ImageView left_index_image, right_index_image, left_thumb_image, right_thumb_image, user_image;
    /**
     * The _txt2 labels carry the "Registered" mark, and their visibility is also the record of
     * which fingers are registered, tested later by setSelectedFinger and disableFinger.
     */
    private TextView right_index_txt, left_index_txt, right_index_txt2, left_index_txt2;
    private TextView right_thumb_txt, left_thumb_txt, right_thumb_txt2, left_thumb_txt2;
    private RelativeLayout right_index, left_index, right_thumb, left_thumb;

    private TextView sign_out_text, department_name, time_zone, name;

    //scan screen
    private RelativeLayout scan_finger_layout, cancel_scan;
    /**
     * finger_txt_title is shown only when a reader message matches one of the known error texts.
     */
    private TextView scan_finger_sub_text, scan_finger_title, finger_txt, choose_finger_title, finger_txt_title;
    /**
     * One circle per enrolment scan: gray while pending, green when accepted, red when rejected.
     */
    private ImageView finger1, finger2, finger3;
    private RelativeLayout finger_layout;

    //fingerprint overview
    private TextView edit_title, edit_txt, test_fp_title, test_txt, test_txt_title, delete_txt, delete_fp_title;
    private ImageView test_finger, delete_finger, delete_fp_bt, cancel_delete_btn;
    private ImageView test_finger_btn1, delete_fp, replace_finger_btn, test_finger_btn, cancel_edit_btn,
            register_new_finger_btn, register_new_user, dashboard_btn, replace_fp, cancel_test_btn;
    private RelativeLayout edit_layout, test_layout, delete_fp_layout;

    //success layout
    private RelativeLayout success_layout;
    private TextView success_description, registered_finger, success_text;
    /**
     * Created in onActivityCreated; until then the start and stop timer methods do nothing.
     */
    private Handler closeFragmentHandler;
    /**
     * Epoch milliseconds of the last user touch, compared against the clock by
     * closeFragmentRunnable.
     */
    private long lastTouch = 0l;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // Inflated without attaching; the fragment manager adds the returned view to parent.
        View view = inflater.inflate(R.layout.user_register_fp, parent, false);
        ImageView back = view.findViewById(R.id.back);
        LinearLayout signout_layout = view.findViewById(R.id.signout_layout);
        //Main page
        name_initial = view.findViewById(R.id.name_initial);
        // The four tile containers take the finger-selection touches; their ids match the first
        // four onTouch cases.
        left_index = view.findViewById(R.id.left_index);
        right_index = view.findViewById(R.id.right_index);
        left_thumb = view.findViewById(R.id.left_thumb);
        right_thumb = view.findViewById(R.id.right_thumb);

        left_index_txt = view.findViewById(R.id.left_index_txt);
        left_index_txt2 = view.findViewById(R.id.left_index_txt2);
        left_index_image = view.findViewById(R.id.left_index_image);
        right_index_txt = view.findViewById(R.id.right_index_txt);
        right_index_txt2 = view.findViewById(R.id.right_index_txt2);
        right_index_image = view.findViewById(R.id.right_index_image);
        left_thumb_txt = view.findViewById(R.id.left_thumb_txt);
        left_thumb_txt2 = view.findViewById(R.id.left_thumb_txt2);
        left_thumb_image = view.findViewById(R.id.left_thumb_image);
        right_thumb_txt = view.findViewById(R.id.right_thumb_txt);
        right_thumb_txt2 = view.findViewById(R.id.right_thumb_txt2);
        right_thumb_image = view.findViewById(R.id.right_thumb_image);

        sign_out_text = view.findViewById(R.id.sign_out_text);
        department_name = view.findViewById(R.id.department_name);
        time_zone = view.findViewById(R.id.time_zone);
        name = view.findViewById(R.id.name);
        user_image = view.findViewById(R.id.user_image);
        user_image.setDrawingCacheEnabled(false);

        //scan screen
        scan_finger_layout = view.findViewById(R.id.scan_finger_layout);
        choose_finger_title = view.findViewById(R.id.choose_finger_title);
        scan_finger_sub_text = view.findViewById(R.id.scan_finger_sub_text);
        scan_finger_title = view.findViewById(R.id.scan_finger_title);
        finger_txt = view.findViewById(R.id.finger_txt);
        finger_txt_title = view.findViewById(R.id.finger_txt_title);
        finger_layout = view.findViewById(R.id.finger_layout);
        cancel_scan = view.findViewById(R.id.cancel_scan);
        finger1 = view.findViewById(R.id.finger1);
        finger2 = view.findViewById(R.id.finger2);
        finger3 = view.findViewById(R.id.finger3);

        //fingerprint overview screen
        edit_layout = view.findViewById(R.id.edit_layout);
        edit_title = view.findViewById(R.id.edit_title);
        edit_txt = view.findViewById(R.id.edit_txt);
        test_finger_btn1 = view.findViewById(R.id.test_finger_btn1);
        delete_fp = view.findViewById(R.id.delete_fp);
        replace_finger_btn = view.findViewById(R.id.replace_finger_btn);
        cancel_edit_btn = view.findViewById(R.id.cancel_edit_btn);

        //success layout
        success_layout = view.findViewById(R.id.success_layout);
        success_description = view.findViewById(R.id.success_description);
        registered_finger = view.findViewById(R.id.registered_finger);
        success_text = view.findViewById(R.id.success_text);
        test_finger_btn = view.findViewById(R.id.test_finger_btn);
        register_new_finger_btn = view.findViewById(R.id.register_new_finger_btn);
        register_new_user = view.findViewById(R.id.register_new_user);
        dashboard_btn = view.findViewById(R.id.dashboard_btn);

        //test layout
        test_layout = view.findViewById(R.id.test_layout);
        test_fp_title = view.findViewById(R.id.test_fp_title);
        test_txt = view.findViewById(R.id.test_txt);
        test_finger = view.findViewById(R.id.test_finger);
        replace_fp = view.findViewById(R.id.replace_fp);
        cancel_test_btn = view.findViewById(R.id.cancel_test_btn);
        test_txt_title = view.findViewById(R.id.test_txt_title);

        //delete layout
        delete_fp_layout = view.findViewById(R.id.delete_fp_layout);
        delete_fp_title = view.findViewById(R.id.delete_fp_title);
        delete_txt = view.findViewById(R.id.delete_txt);
        delete_finger = view.findViewById(R.id.delete_finger);
        delete_fp_bt = view.findViewById(R.id.delete_fp_bt);
        cancel_delete_btn = view.findViewById(R.id.cancel_delete_btn);

        // Only the back arrow is wired here. Each panel wires its own buttons when it is shown,
        // and sign-out is hidden and detached for this screen.
        back.setOnTouchListener(this);
        signout_layout.setVisibility(View.GONE);
        signout_layout.setOnTouchListener(null);

        // Called after every view field above is bound, since the view callbacks the handler may
        // invoke dereference those fields.
        initializePresenter();

        setFonts();
        return view;
    }

    /**
     * Applies the book face to body text and the bold face to the sign-out label and the test
     * error title; it depends on the fields bound in onCreateView.
     */
    private void setFonts() {
        Typeface light = FontUtils.getGothamBook(getContext());
        Typeface bold = FontUtils.getGothamBold(getContext());
        right_index_txt.setTypeface(light);
        left_index_txt.setTypeface(light);
        right_thumb_txt.setTypeface(light);
        left_thumb_txt.setTypeface(light);
        right_index_txt2.setTypeface(light);
        left_index_txt2.setTypeface(light);
        right_thumb_txt2.setTypeface(light);
        left_thumb_txt2.setTypeface(light);
        name_initial.setTypeface(light);
        sign_out_text.setTypeface(bold);
        time_zone.setTypeface(light);
        department_name.setTypeface(light);
        name.setTypeface(light);

        //scan screen
        scan_finger_title.setTypeface(light);
        finger_txt.setTypeface(light);
        choose_finger_title.setTypeface(light);
        scan_finger_sub_text.setTypeface(light);

        //success layout
        success_description.setTypeface(light);
        registered_finger.setTypeface(light);
        success_text.setTypeface(light);

        //fingerprint overview screen
        edit_title.setTypeface(light);
        edit_txt.setTypeface(light);

        //test layout
        test_fp_title.setTypeface(light);
        test_txt.setTypeface(light);
        test_txt_title.setTypeface(bold);

        //delete layout
        delete_txt.setTypeface(light);
        delete_fp_title.setTypeface(light);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // The no-argument Handler binds to the current thread's looper, here the main thread, so
        // the inactivity check runs on the UI thread; lastTouch starts at now so the first check
        // does not close the screen at once.
        closeFragmentHandler = new Handler();
        lastTouch = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Marks the reader presenter as serving registration for as long as this screen is alive.
        FingerPrintReaderPresenter.fromRegistration = true;
        resetLastTouch();
        // onPause removes the pending check, so posting again here leaves at most one check
        // queued.
        startCloseFragmentTimer();
        // Rebuilds the screen from scratch: tiles neutral and tappable, the choose/scan prompt
        // visible with registration restarted, and all three scan circles gray.
        resetAllFingers();
        setFingerLayout(true);
        resetScans();

        // Everything person-specific comes from the handler; with none attached, the screen keeps
        // its generic state.
        if (handler != null) {
            person = handler.getPerson();
            if (person != null) {
                Log.d(TAG, "person : " + person.getFirstName());
                time_zone.setText(person.getTimeZone());
                name.setText(person.getFirstName() + " " + person.getLastName());

                // Initials from UserDetailFragment.initialOf replace the photo both when there is
                // no image id and when the stored bitmap fails to load.
                if (null != person.getImageFileStoreId()) {
                    Bitmap imageBitmap = ImageUtils.getUserImageFromFile(person.getImageFileStoreId());
                    if (imageBitmap != null) {
                        user_image.setImageBitmap(imageBitmap);
                        name_initial.setVisibility(View.GONE);
                    } else {
                        name_initial.setVisibility(View.VISIBLE);
                        Log.d(TAG, "firstname: " + UserDetailFragment.initialOf(person.getFirstName()));
                        Log.d(TAG, "lastname: " + UserDetailFragment.initialOf(person.getLastName()));
                        String initials = UserDetailFragment.initialOf(person.getFirstName()) + UserDetailFragment.initialOf(person.getLastName());
                        name_initial.setText(initials);
                    }
                } else {
                    name_initial.setVisibility(View.VISIBLE);
                    Log.d(TAG, "firstname: " + UserDetailFragment.initialOf(person.getFirstName()));
                    Log.d(TAG, "lastname: " + UserDetailFragment.initialOf(person.getLastName()));
                    String initials = UserDetailFragment.initialOf(person.getFirstName()) + UserDetailFragment.initialOf(person.getLastName());
                    name_initial.setText(initials);
                }
            } else {
                Log.d(TAG, "person is null");
            }

            // Order matters here. Credentials first mark registered tiles, making their _txt2
            // label visible. setSelectedFinger then opens the edit panel only when the chosen
            // finger's label is already visible.
            personCredentials = handler.getPersonCredentials();
            if (personCredentials != null) updatePersonsCredentials(personCredentials);
            // The handler is expected to return a finger here, as setSelectedFinger calls
            // fid.getFingerType() directly.
            selectedFinger = handler.getSelectedPerson();
            setSelectedFinger(selectedFinger);
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        // Stops the inactivity check so a paused screen is not closed by it; onResume arms it
        // again.
        stopCloseFragmentTimer();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        stopCloseFragmentTimer();
        // Lowers the registration flag and then lets the handler drop its link to this view.
        FingerPrintReaderPresenter.fromRegistration = false;
        super.onDestroy();
        stopCloseFragmentTimer();
        if (handler != null) {
            handler.onDestroy(this);
        }
    }

    /**
     * Always announces the end of registration. Then, only while the fragment is attached and not
     * being removed, it asks the host to hide the RFScanFingerView fragment and show the idle
     * touch image.
     */
    public void closeFragment() {
        Log.d(TAG, "closeFragment");
        CloseFingerprintRegistrationEvent closeFingerprintRegistrationEvent = new CloseFingerprintRegistrationEvent();
        PresenterFactory.INSTANCE.publishEvent(closeFingerprintRegistrationEvent);
        if (!this.isDetached() && !this.isRemoving()) {
            // Without an activity there is no fragment manager to check and no context for the
            // dimension lookup below.
            if (this.getActivity() == null) {
                Log.d(TAG, "getActivity is null");
                return;
            }
            if (this.getActivity().getSupportFragmentManager().getFragments() == null)
                return;
            // The flag is lowered only on this path; the early returns above leave it set.
            FingerPrintReaderPresenter.fromRegistration = false;
            FragmentEvent fragmentEvent = new FragmentEvent();
            fragmentEvent.setShow(false);
            fragmentEvent.setAllowBack(true);
            // A hide request (show false) for the Main zone, with back navigation allowed, sized
            // to the full fragment width.
            fragmentEvent.setZone(Zone.Main);
            fragmentEvent.setFragmentSize(getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
            try {
                // The fragment to hide is looked up through ViewFactory by its view interface; if
                // that lookup throws, the exception is only printed and neither the hide nor the
                // idle event is published.
                fragmentEvent.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(RFScanFingerView.class));
                PresenterFactory.INSTANCE.publishEvent(fragmentEvent);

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
    }

    /**
     * Self-rescheduling inactivity check that closes everything once more than 30000 ms have
     * passed since lastTouch, and otherwise posts itself again. Because it runs only every 30 s,
     * closing happens 30 to 60 s after the last touch. For example, with the timer started at t=0
     * and a touch at t=10 s, the check at 30 s fails (30 > 40 is false) and the one at 60 s
     * closes.
     */
    private Runnable closeFragmentRunnable = new Runnable() {
        public void run() {
            if (System.currentTimeMillis() > lastTouch + 30000) {
                Log.d(TAG, "System.currentTimeMillis():" + System.currentTimeMillis() + " lastTouch : " + lastTouch);
                closeAllFragment();
            } else {
                Log.d(TAG, "closeFragmentRunnable:" + System.currentTimeMillis() + " lastTouch : " + lastTouch);
                startCloseFragmentTimer();
            }
        }
    };

    /**
     * Posts a single check 30000 ms ahead; does nothing before onActivityCreated creates the
     * Handler.
     */
    private void startCloseFragmentTimer() {
        Log.d(TAG, "START timer: pinlayout close timer");
        if (closeFragmentHandler != null) closeFragmentHandler.postDelayed(closeFragmentRunnable, 30000);
    }

    /**
     * Removes any pending check, so no close can fire after this call until the timer is started
     * again.
     */
    public void stopCloseFragmentTimer() {
        if (closeFragmentHandler != null) {
            Log.d(TAG, "STOP timer: pinlayout close timer");
            closeFragmentHandler.removeCallbacks(closeFragmentRunnable);
        }
    }


    @Override
    public void resetLastTouch() {
        lastTouch = System.currentTimeMillis();
    }

    @Override
    public void setFingerLayout(boolean fromInitial) {
        Log.d(TAG, "setFingerLayout");
        scan_finger_layout.setVisibility(View.VISIBLE);
        finger_layout.setVisibility(View.GONE);
        success_layout.setVisibility(View.GONE);
        edit_layout.setVisibility(View.GONE);
        test_layout.setVisibility(View.GONE);
        delete_fp_layout.setVisibility(View.GONE);

        // Edit-panel buttons lose their listener whenever another panel is shown, so they respond
        // only after showEditLayout attaches them again.
        test_finger_btn1.setOnTouchListener(null);
        delete_fp.setOnTouchListener(null);
        replace_finger_btn.setOnTouchListener(null);
        cancel_edit_btn.setOnTouchListener(null);
        cancel_scan.setOnTouchListener(this);

        if (null != handler) {
            Log.d(TAG, "setFingerLayout handler");
            handler.startFpRegistration(false);
        } else {
            Log.d(TAG, "setFingerLayout handler IS NULL");
        }
    }

    /**
     * Switches to the three-circle progress panel, resets every circle to gray, hides the error
     * title, and fills header and instructions with the display name FINGER_TYPE.getFinger gives
     * for selectedFinger, which must be set here.
     */
    private void showFingerResponseLayout() {
        clearScans();
        finger_txt_title.setVisibility(View.GONE);
        scan_finger_layout.setVisibility(View.GONE);
        finger_layout.setVisibility(View.VISIBLE);
        success_layout.setVisibility(View.GONE);
        edit_layout.setVisibility(View.GONE);
        test_layout.setVisibility(View.GONE);
        delete_fp_layout.setVisibility(View.GONE);

        test_finger_btn1.setOnTouchListener(null);
        delete_fp.setOnTouchListener(null);
        replace_finger_btn.setOnTouchListener(null);
        cancel_edit_btn.setOnTouchListener(null);


        scan_finger_title.setText(getString(R.string.finger_scan_header, FINGER_TYPE.getFinger(selectedFinger.getFingerType())));
        finger_txt.setText(getString(R.string.finger_scan_instructions, FINGER_TYPE.getFinger(selectedFinger.getFingerType())));
    }

    /**
     * Success panel: the scan circles keep their colors, and its four follow-up buttons are armed
     * (test, register another finger, register new user, dashboard).
     */
    @Override
    public void showSuccessLayout() {
        //Keep scans
        success_layout.setVisibility(View.VISIBLE);
        scan_finger_layout.setVisibility(View.GONE);
        finger_layout.setVisibility(View.GONE);
        edit_layout.setVisibility(View.GONE);
        test_layout.setVisibility(View.GONE);
        delete_fp_layout.setVisibility(View.GONE);

        // The registered finger is named only when one is selected; otherwise registered_finger
        // keeps its earlier text.
        if (selectedFinger != null)
            registered_finger.setText(FINGER_TYPE.getFinger(selectedFinger.getFingerType()));

        test_finger_btn1.setOnTouchListener(null);
        delete_fp.setOnTouchListener(null);
        replace_finger_btn.setOnTouchListener(null);
        cancel_edit_btn.setOnTouchListener(null);

        test_finger_btn.setOnTouchListener(this);
        register_new_finger_btn.setOnTouchListener(this);
        register_new_user.setOnTouchListener(this);
        dashboard_btn.setOnTouchListener(this);
    }

    /**
     * Edit panel for an already registered finger. Test and cancel always work, while delete and
     * replace are either enabled with red and blue art or grayed with no listener, depending on
     * handler.showReplaceOrDelete().
     */
    private void showEditLayout() {
        Log.d(TAG, "showEditLayout");
        //Keep scans
        edit_layout.setVisibility(View.VISIBLE);
        scan_finger_layout.setVisibility(View.GONE);
        finger_layout.setVisibility(View.GONE);
        success_layout.setVisibility(View.GONE);
        test_layout.setVisibility(View.GONE);
        delete_fp_layout.setVisibility(View.GONE);

        if (selectedFinger != null) {
            edit_title.setText(FINGER_TYPE.getFinger(selectedFinger.getFingerType()));
            edit_txt.setText(getString(R.string.edit_fp_instructions, FINGER_TYPE.getFinger(selectedFinger.getFingerType())));
        }

        test_finger_btn1.setOnTouchListener(this);
        cancel_edit_btn.setOnTouchListener(this);

        if (handler.showReplaceOrDelete()) {
            delete_fp.setOnTouchListener(this);
            delete_fp.setImageResource(R.drawable.deletefinger_red_half_btn);
            replace_finger_btn.setOnTouchListener(this);
            // The blue replace art comes from a theme attribute; resolveAttribute fills
            // typedValue.resourceId with the drawable for the active theme.
            TypedValue typedValue = new TypedValue();
            resolveAttribute(typedValue, R.attr.replacefinger_blue_half_btn);
            replace_finger_btn.setImageResource(typedValue.resourceId);
        } else {
            delete_fp.setOnTouchListener(null);
            delete_fp.setImageResource(R.drawable.deletefinger_gray_half_btn);
            replace_finger_btn.setOnTouchListener(null);
            replace_finger_btn.setImageResource(R.drawable.replacefinger_gray_border_half_btn);
        }
    }

    /**
     * Test panel: the circle is reset to gray while the test scan is awaited, and the error title
     * stays hidden until showFingerprintTestResponse reports a failure.
     */
    private void showTestLayout() {
        Log.d(TAG, "showTestLayout");
        //Keep scans
        scan_finger_layout.setVisibility(View.GONE);
        finger_layout.setVisibility(View.GONE);
        success_layout.setVisibility(View.GONE);
        edit_layout.setVisibility(View.GONE);
        test_layout.setVisibility(View.VISIBLE);
        delete_fp_layout.setVisibility(View.GONE);

        if (selectedFinger != null) {
            test_txt_title.setVisibility(View.GONE);
            test_fp_title.setText(getString(R.string.test_fingerprint_title, FINGER_TYPE.getFinger(selectedFinger.getFingerType())));
            test_txt.setText(getString(R.string.test_fp_instructions, FINGER_TYPE.getFinger(selectedFinger.getFingerType())));
        }
        test_finger.setImageResource(R.drawable.fingerprint_circle_gray_scan);

        // With no handler attached, the replace button keeps whatever listener and image it had
        // before.
        if (null != handler) {
            if (handler.showReplaceOrDelete()) {
                replace_fp.setOnTouchListener(this);
                replace_fp.setImageResource(R.drawable.replacefinger_blue__border_half_btn);
            } else {
                replace_fp.setOnTouchListener(null);
                replace_fp.setImageResource(R.drawable.replacefinger_gray_half_btn);
            }
        }

        cancel_test_btn.setOnTouchListener(this);
        test_finger_btn1.setOnTouchListener(null);
        delete_fp.setOnTouchListener(null);
        replace_finger_btn.setOnTouchListener(null);
        cancel_edit_btn.setOnTouchListener(null);
    }

    /**
     * Delete panel in its first "delete / cancel" form. The tags set below are what onTouch reads
     * to decide what delete_fp_bt does.
     */
    private void showDeleteLayout() {
        //Keep scans
        scan_finger_layout.setVisibility(View.GONE);
        finger_layout.setVisibility(View.GONE);
        success_layout.setVisibility(View.GONE);
        edit_layout.setVisibility(View.GONE);
        test_layout.setVisibility(View.GONE);
        delete_fp_layout.setVisibility(View.VISIBLE);

        delete_fp_title.setText(getString(R.string.delete_fp_title));
        if (selectedFinger != null) {
            // Reads person, so onResume must have loaded it whenever a finger is selected. The
            // lowercased finger name fills the first and third format arguments and the full name
            // the second.
            String name = (person.getFirstName() + " " + person.getLastName());
            delete_txt.setText(getString(R.string.delete_fp_instructions, FINGER_TYPE.getFinger(selectedFinger.getFingerType()).toLowerCase(), name, FINGER_TYPE.getFinger(selectedFinger.getFingerType()).toLowerCase()));
        }
        delete_finger.setImageResource(R.drawable.fingerprint_circle_red_scan);
        delete_fp_bt.setOnTouchListener(this);
        cancel_delete_btn.setOnTouchListener(this);
        test_finger_btn1.setOnTouchListener(null);
        delete_fp.setOnTouchListener(null);
        replace_finger_btn.setOnTouchListener(null);
        cancel_edit_btn.setOnTouchListener(null);

        delete_fp_bt.setTag("delete");
        cancel_delete_btn.setTag("cancel");
        delete_fp_bt.setImageResource(R.drawable.deletefinger_red_half_btn);
        cancel_delete_btn.setImageResource(R.drawable.cancel_gray_half_border_btn);
    }

    @Override
    public void showErrorDialog() {

    }

    /**
     * Shows a reader message on the progress panel. The raw message is compared with known error
     * strings to pick a matching title, and newlines are stripped only from what is displayed. A
     * message matching none of them leaves the title hidden.
     */
    @Override
    public void setFingerPrintScanText(String text) {
        Log.d(TAG, "setFingerPrintScanText");
        finger_txt_title.setVisibility(View.GONE);
        // This also resets all three circles to gray, so scan colors shown before the message are
        // cleared.
        showFingerResponseLayout();

        finger_txt.setText(text.replace("\n", ""));

        // Compared before newline stripping, so the message must equal the resource text exactly,
        // line breaks included.
        if (text.equals(getString(R.string.finger_already_registered_message))) {
            finger_txt_title.setVisibility(View.VISIBLE);
            String title = getString(R.string.finger_already_registered_title);
            finger_txt_title.setText(title);
        } else if (text.equals(getString(R.string.finger_read_error_message1)) || text.equals(getString(R.string.finger_read_error_message2))) {
            finger_txt_title.setVisibility(View.VISIBLE);
            String title = getString(R.string.finger_read_error_title);
            finger_txt_title.setText(title.replace("\n", ""));
        } else if (text.equals(getString(R.string.finger_error_occured_message))) {
            finger_txt_title.setVisibility(View.VISIBLE);
            String title = getString(R.string.finger_error_occured_title);
            finger_txt_title.setText(title.replace("\n", ""));
        }
    }

    /**
     * First-scan result. It re-enters the progress panel, which grays every circle, so in a
     * sequence it must come before setScan2 and setScan3. A rejection also replaces the
     * instructions with the scan failure text.
     */
    @Override
    public void setScan1(boolean valid) {
        Log.d(TAG, "setScan1" + valid);
        showFingerResponseLayout();
        if (valid)
            finger1.setImageResource(R.drawable.fingerprint_circle_green_scan);
        else {
            finger1.setImageResource(R.drawable.fingerprint_circle_red_scan);
            finger_txt.setText(getString(R.string.scan_failure));
        }

    }

    /**
     * Colors only the second circle and expects the progress panel to be showing already from
     * setScan1.
     */
    @Override
    public void setScan2(boolean valid) {
        if (valid)
            finger2.setImageResource(R.drawable.fingerprint_circle_green_scan);
        else {
            finger2.setImageResource(R.drawable.fingerprint_circle_red_scan);
            finger_txt.setText(getString(R.string.scan_failure));
        }
    }

    @Override
    public void setScan3(boolean valid) {
        if (valid)
            finger3.setImageResource(R.drawable.fingerprint_circle_green_scan);
        else {
            finger3.setImageResource(R.drawable.fingerprint_circle_red_scan);
            finger_txt.setText(getString(R.string.scan_failure));
        }
    }

    /**
     * Overwrites the instruction line without switching panels or touching the circles.
     */
    @Override
    public void setMessage(String message) {
        Log.d(TAG, "setMessage : " + message);
        finger_txt.setText(message);
    }

    @Override
    public void clearScans() {
        Log.d(TAG, "clearScans : ");
        resetScans();
    }

    @Override
    public Activity getParentActivity() {
        return getActivity();
    }

    /**
     * Returns all three circles to the gray pending image.
     */
    private void resetScans() {
        finger1.setImageResource(R.drawable.fingerprint_circle_gray_scan);
        finger2.setImageResource(R.drawable.fingerprint_circle_gray_scan);
        finger3.setImageResource(R.drawable.fingerprint_circle_gray_scan);
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return RFScanFingerView.class;
    }

    @Override
    public void addHandlerToView(RFScanFingerView.RFScanFingerHandler handler) {
        Log.d(TAG, "addHandlerToView");
        this.handler = handler;
    }

    /**
     * Sets the 'Registered' text for any registered finger on the gray circle and updates the text color
     */
    private void updatePersonsCredentials(List<PersonCredential> pCredentials) {
        String last_char;
        // Only finger credentials count. Each value is read as a numeric id followed by one
        // trailing character giving the finger type: "253" gives id 25 and type character "3". Ids
        // above TemplateDaoController.m_nMaxFpCount are skipped. Duplicate entries for a finger
        // just mark the same tile again, and a character matching none of the four tiles changes
        // nothing.
        for (PersonCredential personCredential : pCredentials)
            if (personCredential.getPersonCredentialType() == PersonCredentialTypeEnum.Finger.getCredentialType()) {
                Log.d(TAG, "person has fingerprint credential");
                String cValue = personCredential.getPersonCredentialValue();
                Log.d(TAG, "personCredentialValue: " + cValue);
                // The value needs at least one character before the type character; an empty or
                // non-numeric prefix makes Long.parseLong throw NumberFormatException.
                long finger_id = Long.parseLong(cValue.substring(0, cValue.length() - 1));
                Log.d(TAG, "fid:" + finger_id);
                if (finger_id > TemplateDaoController.m_nMaxFpCount) {
                    Log.d(TAG, "no not show if fid is > 1000 :" + finger_id);
                    continue;
                }
                last_char = StringUtils.getLastCharacterInString(cValue);
                Log.d(TAG, "last_char: " + last_char);
                if (last_char.equals(String.valueOf(FINGER_TYPE.LEFT_INDEX.getFingerType()))) {
                    Log.d(TAG, "set left index registered ");
                    updateFinger(FINGER_TYPE.LEFT_INDEX);
                } else if (last_char.equals(String.valueOf(FINGER_TYPE.RIGHT_INDEX.getFingerType()))) {
                    Log.d(TAG, "set right index registered ");
                    updateFinger(FINGER_TYPE.RIGHT_INDEX);
                } else if (last_char.equals(String.valueOf(FINGER_TYPE.LEFT_THUMB.getFingerType()))) {
                    Log.d(TAG, "set left thumb registered ");
                    updateFinger(FINGER_TYPE.LEFT_THUMB);
                } else if (last_char.equals(String.valueOf(FINGER_TYPE.RIGHT_THUMB.getFingerType()))) {
                    Log.d(TAG, "set left thumb registered ");
                    updateFinger(FINGER_TYPE.RIGHT_THUMB);
                }
            }
    }

    @Override
    public void updateFinger(FINGER_TYPE type_fid) {
        TypedValue typedValue = new TypedValue();
        if (type_fid.equals(FINGER_TYPE.LEFT_INDEX)) {
            left_index_txt.setTextColor(getResources().getColor(R.color.registered_green));
            left_index_txt2.setTextColor(getResources().getColor(R.color.registered_green));
            left_index_txt2.setVisibility(View.VISIBLE);
            resolveAttribute(typedValue, R.attr.left_index_registered);
            left_index_image.setImageResource(typedValue.resourceId);
        } else if (type_fid.equals(FINGER_TYPE.RIGHT_INDEX)) {
            right_index_txt.setTextColor(getResources().getColor(R.color.registered_green));
            right_index_txt2.setTextColor(getResources().getColor(R.color.registered_green));
            right_index_txt2.setVisibility(View.VISIBLE);
            resolveAttribute(typedValue, R.attr.right_index_registered);
            right_index_image.setImageResource(typedValue.resourceId);
        } else if (type_fid.equals(FINGER_TYPE.LEFT_THUMB)) {
            left_thumb_txt.setTextColor(getResources().getColor(R.color.registered_green));
            left_thumb_txt2.setTextColor(getResources().getColor(R.color.registered_green));
            left_thumb_txt2.setVisibility(View.VISIBLE);
            resolveAttribute(typedValue, R.attr.left_tumb_registered);
            left_thumb_image.setImageResource(typedValue.resourceId);
        } else if (type_fid.equals(FINGER_TYPE.RIGHT_THUMB)) {
            right_thumb_txt.setTextColor(getResources().getColor(R.color.registered_green));
            right_thumb_txt2.setTextColor(getResources().getColor(R.color.registered_green));
            right_thumb_txt2.setVisibility(View.VISIBLE);
            resolveAttribute(typedValue, R.attr.right_thumb_registered);
            right_thumb_image.setImageResource(typedValue.resourceId);
        }
    }

    @Override
    public void setSelectedFinger(FINGER_TYPE fid) {
        TypedValue typedValue = new TypedValue();
        choose_finger_title.setText(getString(R.string.scan_finger, FINGER_TYPE.getFinger(fid.getFingerType())));
        scan_finger_sub_text.setText(getString(R.string.scan_finger_text, FINGER_TYPE.getFinger(fid.getFingerType())));
        if (fid.equals(FINGER_TYPE.LEFT_INDEX)) {
            resolveAttribute(typedValue, R.attr.fp_selected_blue);
            // getColor receives the resolved attribute's resource id, so fp_selected_blue must
            // resolve to a color resource.
            left_index_txt.setTextColor(getResources().getColor(typedValue.resourceId));
            if (left_index_txt2.getVisibility() == View.VISIBLE) {
                resolveAttribute(typedValue, R.attr.fp_selected_blue);
                left_index_txt2.setTextColor(getResources().getColor(typedValue.resourceId));
                // Skipped while the success panel is visible, so selecting a finger does not hide
                // it.
                if (success_layout.getVisibility() != View.VISIBLE) showEditLayout();
            }
            resolveAttribute(typedValue, R.attr.left_index_selected);
            left_index_image.setImageResource(typedValue.resourceId);
            // Removing the listener makes a second tap on the selected tile do nothing.
            left_index.setOnTouchListener(null);

            disableFinger(FINGER_TYPE.RIGHT_INDEX);
            disableFinger(FINGER_TYPE.LEFT_THUMB);
            disableFinger(FINGER_TYPE.RIGHT_THUMB);

        } else if (fid.equals(FINGER_TYPE.RIGHT_INDEX)) {
            resolveAttribute(typedValue, R.attr.fp_selected_blue);
            right_index_txt.setTextColor(getResources().getColor(typedValue.resourceId));
            if (right_index_txt2.getVisibility() == View.VISIBLE) {
                right_index_txt2.setTextColor(getResources().getColor(typedValue.resourceId));
                if (success_layout.getVisibility() != View.VISIBLE) showEditLayout();
            }
            resolveAttribute(typedValue, R.attr.right_index_selected);
            right_index_image.setImageResource(typedValue.resourceId);
            right_index.setOnTouchListener(null);

            disableFinger(FINGER_TYPE.LEFT_INDEX);
            disableFinger(FINGER_TYPE.LEFT_THUMB);
            disableFinger(FINGER_TYPE.RIGHT_THUMB);
        } else if (fid.equals(FINGER_TYPE.LEFT_THUMB)) {
            resolveAttribute(typedValue, R.attr.fp_selected_blue);
            left_thumb_txt.setTextColor(getResources().getColor(typedValue.resourceId));
            if (left_thumb_txt2.getVisibility() == View.VISIBLE) {
                left_thumb_txt2.setTextColor(getResources().getColor(typedValue.resourceId));
                if (success_layout.getVisibility() != View.VISIBLE) showEditLayout();
            }
            resolveAttribute(typedValue, R.attr.left_tumb_selected);
            left_thumb_image.setImageResource(typedValue.resourceId);
            left_thumb.setOnTouchListener(null);

            disableFinger(FINGER_TYPE.LEFT_INDEX);
            disableFinger(FINGER_TYPE.RIGHT_THUMB);
            disableFinger(FINGER_TYPE.RIGHT_INDEX);
        } else if (fid.equals(FINGER_TYPE.RIGHT_THUMB)) {
            resolveAttribute(typedValue, R.attr.fp_selected_blue);
            right_thumb_txt.setTextColor(getResources().getColor(typedValue.resourceId));
            if (right_thumb_txt2.getVisibility() == View.VISIBLE) {
                right_thumb_txt2.setTextColor(getResources().getColor(typedValue.resourceId));
                if (success_layout.getVisibility() != View.VISIBLE) showEditLayout();
            }
            resolveAttribute(typedValue, R.attr.right_thumb_selected);
            right_thumb_image.setImageResource(typedValue.resourceId);
            right_thumb.setOnTouchListener(null);

            disableFinger(FINGER_TYPE.LEFT_INDEX);
            disableFinger(FINGER_TYPE.RIGHT_INDEX);
            disableFinger(FINGER_TYPE.LEFT_THUMB);
        }
    }

    /**
     * Grays one tile's labels (the second only if it is showing), swaps in a themed disabled image
     * and removes the tile's listener.
     */
    private void disableFinger(FINGER_TYPE fid) {
        TypedValue typedValue = new TypedValue();
        if (fid.equals(FINGER_TYPE.RIGHT_THUMB)) {
            right_thumb_txt.setTextColor(getResources().getColor(R.color.disabled_finger));
            if (right_thumb_txt2.getVisibility() == View.VISIBLE)
                right_thumb_txt2.setTextColor(getResources().getColor(R.color.disabled_finger));
            resolveAttribute(typedValue, R.attr.right_index_disabled);
            right_thumb_image.setImageResource(typedValue.resourceId);
            right_thumb.setOnTouchListener(null);
        } else if (fid.equals(FINGER_TYPE.LEFT_THUMB)) {
            left_thumb_txt.setTextColor(getResources().getColor(R.color.disabled_finger));
            if (left_thumb_txt2.getVisibility() == View.VISIBLE)
                left_thumb_txt2.setTextColor(getResources().getColor(R.color.disabled_finger));
            resolveAttribute(typedValue, R.attr.left_tumb_disabled);
            left_thumb_image.setImageResource(typedValue.resourceId);
            left_thumb.setOnTouchListener(null);
        } else if (fid.equals(FINGER_TYPE.RIGHT_INDEX)) {
            right_index_txt.setTextColor(getResources().getColor(R.color.disabled_finger));
            if (right_index_txt2.getVisibility() == View.VISIBLE)
                right_index_txt2.setTextColor(getResources().getColor(R.color.disabled_finger));
            resolveAttribute(typedValue, R.attr.right_index_disabled);
            right_index_image.setImageResource(typedValue.resourceId);
            right_index.setOnTouchListener(null);
        } else if (fid.equals(FINGER_TYPE.LEFT_INDEX)) {
            left_index_txt.setTextColor(getResources().getColor(R.color.disabled_finger));
            if (left_index_txt2.getVisibility() == View.VISIBLE)
                left_index_txt2.setTextColor(getResources().getColor(R.color.disabled_finger));
            resolveAttribute(typedValue, R.attr.left_index_disabled);
            left_index_image.setImageResource(typedValue.resourceId);
            left_index.setOnTouchListener(null);
        }
    }

    @Override
    public void resetAllFingers() {
        TypedValue typedValue = new TypedValue();
        left_index_txt.setTextColor(getResources().getColor(R.color.font_text_light_gray));
        left_index_txt2.setTextColor(getResources().getColor(R.color.registered_green));
        left_index_txt2.setVisibility(View.GONE);
        resolveAttribute(typedValue, R.attr.left_index);
        left_index_image.setImageResource(typedValue.resourceId);

        right_index_txt.setTextColor(getResources().getColor(R.color.font_text_light_gray));
        right_index_txt2.setTextColor(getResources().getColor(R.color.registered_green));
        right_index_txt2.setVisibility(View.GONE);
        resolveAttribute(typedValue, R.attr.right_index);
        right_index_image.setImageResource(typedValue.resourceId);

        left_thumb_txt.setTextColor(getResources().getColor(R.color.font_text_light_gray));
        left_thumb_txt2.setTextColor(getResources().getColor(R.color.registered_green));
        left_thumb_txt2.setVisibility(View.GONE);
        resolveAttribute(typedValue, R.attr.left_tumb);
        left_thumb_image.setImageResource(typedValue.resourceId);

        right_thumb_txt.setTextColor(getResources().getColor(R.color.font_text_light_gray));
        right_thumb_txt2.setTextColor(getResources().getColor(R.color.registered_green));
        right_thumb_txt2.setVisibility(View.GONE);
        resolveAttribute(typedValue, R.attr.right_thumb);
        right_thumb_image.setImageResource(typedValue.resourceId);

        // Reattaching here is the only way the tiles become selectable again after
        // setSelectedFinger or disableFinger detached them.
        left_index.setOnTouchListener(this);
        right_index.setOnTouchListener(this);
        left_thumb.setOnTouchListener(this);
        right_thumb.setOnTouchListener(this);
    }

    @Override
    public void showFingerprintTestResponse(boolean success, String error) {
        if (success) {
            test_txt_title.setVisibility(View.GONE);
            test_txt.setText(getString(R.string.test_fp_instructions_success, FINGER_TYPE.getFinger(selectedFinger.getFingerType())));
            test_finger.setImageResource(R.drawable.fingerprint_circle_green_scan);
        } else {
            test_txt_title.setVisibility(View.VISIBLE);

            String title;
            if (error.equals(getString(R.string.fingerprint_not_found_error))) {
                title = getString(R.string.finger_not_found_title);
            } else if (error.equals(getString(R.string.finger_read_error_message1)) || error.equals(getString(R.string.finger_read_error_message2))) {
                title = getString(R.string.finger_read_error_title);
            } else {
                title = getString(R.string.finger_error_occured_title);
            }
            Log.d(TAG, "test error title: " + title.replace("\n", ""));
            Log.d(TAG, "test error message: " + error);
            test_txt_title.setText(title.replace("\n", ""));
            test_txt.setText(error.replace("\n", ""));

            test_finger.setImageResource(R.drawable.fingerprint_circle_red_scan);
        }
    }

    @Override
    public void showDeleteConfirm() {
        showDeleteLayout();
        TypedValue typedValue = new TypedValue();

        delete_fp_title.setText(getString(R.string.delete_confirm_title));
        String finger_text = FINGER_TYPE.getFinger(selectedFinger.getFingerType());
        delete_txt.setText(getString(R.string.delete_fp_confirm_message, finger_text));
        delete_finger.setImageResource(R.drawable.deleted_fingerprint_x);

        // These tags replace the "delete" and "cancel" set by showDeleteLayout just above; onTouch
        // reads only the first one.
        delete_fp_bt.setTag("Replace");
        cancel_delete_btn.setTag("done");

        resolveAttribute(typedValue, R.attr.replacefinger_blue_half_btn);
        delete_fp_bt.setImageResource(typedValue.resourceId);
        cancel_delete_btn.setImageResource(R.drawable.done_gray_half_border_btn);

        delete_fp_bt.setOnTouchListener(this);
        cancel_delete_btn.setOnTouchListener(this);
    }

    @Override
    public void showDeleteFailed(String error) {
        showDeleteLayout();
        TypedValue typedValue = new TypedValue();

        delete_fp_title.setText(getString(R.string.delete_failed_title));
        String finger_text = FINGER_TYPE.getFinger(selectedFinger.getFingerType());
        delete_txt.setText(getString(R.string.delete_fp_failed_message, FINGER_TYPE.getFinger(selectedFinger.getFingerType())));
        delete_finger.setImageResource(R.drawable.red_x_circle);
        delete_fp_bt.setOnTouchListener(this);
        cancel_delete_btn.setOnTouchListener(this);

        delete_fp_bt.setTag("delete");
        cancel_delete_btn.setTag("cancel");

        delete_fp_bt.setImageResource(R.drawable.deletefinger_red_half_btn);
        cancel_delete_btn.setImageResource(R.drawable.cancel_gray_half_border_btn);

        resolveAttribute(typedValue, R.attr.replacefinger_blue_half_btn);
        delete_fp_bt.setImageResource(typedValue.resourceId);
        cancel_delete_btn.setImageResource(R.drawable.done_gray_half_border_btn);

        delete_fp_bt.setOnTouchListener(this);
        cancel_delete_btn.setOnTouchListener(this);
    }

    /**
     * Reads a text file from the Empire/Images folder on external storage and returns its lines
     * joined with no separator. A missing or unreadable file is logged and yields an empty string.
     */
    private String getImageFromFile(String filename) {
        try {
            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard.getAbsolutePath() + "/Empire/Images");
            File file = new File(dir, filename);
            //read text from file
            BufferedReader br = new BufferedReader(new FileReader(file));
            StringBuilder text = new StringBuilder();

            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
            }
            return text.toString();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e(TAG, "Can not read file: " + e.toString());
        }

        return "";
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (MotionEvent.ACTION_DOWN != event.getAction()) return false;
        switch (view.getId()) {
            case R.id.left_index:
                if (handler != null) handler.onFingerSelected(FINGER_TYPE.LEFT_INDEX);
                break;
            case R.id.right_index:
                if (handler != null) handler.onFingerSelected(FINGER_TYPE.RIGHT_INDEX);
                break;
            case R.id.left_thumb:
                if (handler != null) handler.onFingerSelected(FINGER_TYPE.LEFT_THUMB);
                break;
            case R.id.right_thumb:
                if (handler != null) handler.onFingerSelected(FINGER_TYPE.RIGHT_THUMB);
                break;
            case R.id.cancel_edit_btn:
                Log.d(TAG, "cancel_edit_btn");
                onBackPressed();
                break;
            // Replace first goes back to the choose/scan panel and then tells the handler to
            // replace; replace_fp and the Replace form of delete_fp_bt do the same.
            case R.id.replace_finger_btn:
                setFingerLayout(true);
                if (handler != null) handler.replaceFinger();
                break;
            case R.id.delete_fp:
                showDeleteLayout();
                break;
            // The handler's test starts before the test panel is shown, from both the edit panel
            // and the success panel.
            case R.id.test_finger_btn1:
                Log.d(TAG, "edit layout test_finger_btn1 startFingerprintTest");
                if (handler != null) handler.startFingerprintTest();
                showTestLayout();
                break;
            case R.id.register_new_finger_btn:
                Log.d(TAG, "register_new_finger_btn");
                onBackPressed();
                break;
            case R.id.test_finger_btn:
                Log.d(TAG, "success layout test_finger_btn startFingerprintTest");
                if (handler != null) handler.startFingerprintTest();
                showTestLayout();
                break;
            case R.id.register_new_user:
                if (handler != null) handler.registerNewUser();
                break;
            case R.id.dashboard_btn:
                // The dashboard closes this fragment only when a handler exists to launch the
                // admin menu.
                if (handler != null) {
                    handler.launchAdminMenu();
                    closeFragment();
                }
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.signout_layout:
                closeAllFragment();
                break;
            case R.id.replace_fp:
                setFingerLayout(true);
                if (handler != null) handler.replaceFinger();
                break;
            // Stops the test and returns to the edit panel, refreshing lastTouch itself because
            // this branch returns early.
            case R.id.cancel_test_btn:
                if (handler != null) handler.stopTest();
                showEditLayout();
                resetLastTouch();
                return true;
            case R.id.cancel_delete_btn:
                onBackPressed();
                return true;
            case R.id.delete_fp_bt:
                Log.d(TAG, "delete_fp_bt pressed");
                // The tag set by the delete panels picks the action: "delete" deletes the finger,
                // while any other tag, such as "Replace" from showDeleteConfirm, restarts scanning
                // and replaces.
                if (view.getTag().equals("delete")) {
                    Log.d(TAG, "delete_fp_bt pressed");
                    if (handler != null) {
                        handler.deleteFinger();
                    }
                } else {
                    setFingerLayout(true);
                    if (handler != null) {
                        handler.replaceFinger();
                    }
                }
                break;
            // Cancelling a scan hands over to new-user registration, lowers the registration flag
            // and stops the reader.
            case R.id.cancel_scan:
                Log.d(TAG, "cancel_scan");
                if (handler != null) {
                    handler.registerNewUser();
                    FingerPrintReaderPresenter.fromRegistration = false;
                }
                handler.stopFingerprintRead();
                break;
            default:
                break;
        }
        resetLastTouch();
        return false;
    }

    /**
     * Full teardown used by the inactivity timer and sign-out. It ends the registration process
     * and the admin session and closes every fragment on the host, which must be an EmpireLanding,
     * then shows the idle touch image.
     */
    private void closeAllFragment() {
        FingerprintRegistrationProcess.getInstance().setRegistrationInProgress(false);
        ((EmpireLanding) getActivity()).setAdminSession(false);
        ((EmpireLanding) getActivity()).closeAllFragments();
        IdleScreenEvent idleScreenEvent = new IdleScreenEvent();
        idleScreenEvent.setShowTouchImage(true);
        PresenterFactory.INSTANCE.publishEvent(idleScreenEvent);
    }

    /**
     * Stops the reader before handing the back press to the activity, so scanning does not
     * continue after this screen is left.
     */
    private void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        handler.stopFingerprintRead();
        this.getActivity().onBackPressed();
    }
}

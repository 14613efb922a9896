/*
 * Shows one person's detail screen: name, role, department, time zone, a photo or initials, four
 * fingerprint tiles and an optional camera tile. A UserDetailHandler passed to addHandlerToView
 * supplies the person, role, department and update permission when onResume runs, and
 * updateCredentials later marks registered fingers. The order is onCreateView (binds views, probes
 * the camera), then onActivityCreated (creates the timer Handler), then onResume (resets tiles,
 * fills data, arms the timer). Every ACTION_DOWN on a listened view updates lastTouch, and a
 * repeating 30 second check closes all fragments once that time has passed with no touch.
 */
package com.lanletro.empire.empirefragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletro.empire.Person;
import com.lanletro.empire.PersonCredential;
import com.lanletro.empire.R;
import com.lanletro.empire.Role;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.database.TemplateDaoController;
import com.lanletro.empire.empireactivities.CameraActivity;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.model.FINGER_TYPE;
import com.lanletro.empire.model.PersonCredentialTypeEnum;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.utils.FingerprintRegistrationProcess;
import com.lanletro.empire.utils.FontUtils;
import com.lanletro.empire.utils.ImageUtils;
import com.lanletro.empire.utils.StringUtils;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.UserDetailView;

import java.util.List;

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class UserDetailFragment extends AppBaseFragment implements UserDetailView, View.OnTouchListener {
    private static final  String TAG = "UserDetail";
    private TextView     left_index_txt;
    private TextView     left_index_txt2;
    private ImageView    left_index_image;
    private TextView     right_index_txt;
    private TextView     right_index_txt2;
    private ImageView    right_index_image;
    private TextView     left_thumb_txt;
    private TextView     left_thumb_txt2;
    private ImageView    left_thumb_image;
    private TextView     right_thumb_txt;
    private TextView     right_thumb_txt2;
    private ImageView    right_thumb_image;
    private TextView     header;
    private TextView     sign_out_text;
    private TextView     department_name;
    private TextView     time_zone;
    private TextView     name;
    private ImageView    user_image;
    private TextView     mRole;
    private TextView     header_title;
    private TextView     subtext;
    private FrameLayout  imageframe;
    private RelativeLayout camera_layout;

    /**
     * Loaded from the handler in each onResume; showCamera reads its id, so the camera cannot open
     * before the first resume with a person.
     */
    private Person person;
    private TextView name_initial;
    private List<PersonCredential> personCredentials;
    /**
     * Created in onActivityCreated, so it is null during onCreateView; the timer methods check for
     * null and do nothing until then.
     */
    private Handler closeFragmentHandler;
    /**
     * Time in milliseconds of the last ACTION_DOWN, also reset on create and on each resume; the
     * idle check compares the clock against it.
     */
    private long lastTouch = 0;
    /**
     * Held only inside openCamera, which releases it before returning, so the camera is never kept
     * open by this fragment.
     */
    private Camera mCameraDevice;
    /**
     * Supplies person data and receives finger and camera actions; every use checks for null
     * because it is set from outside through addHandlerToView.
     */
    private UserDetailHandler handler;

    // Closes all fragments once no touch has happened for 30 seconds, otherwise re-arms the timer
    private Runnable closeFragmentRunnable = new Runnable() {
        public void run() {
            // Example: the timer is armed at 0 s and the user touches at 20 s; at 30 s the check
            // is 30 > 50, false, so it re-posts; at 60 s 60 > 50 holds and the screen closes, so
            // closing comes 30 to 60 seconds after the last touch.
            if (System.currentTimeMillis() > lastTouch + 30000L){
                Log.d(TAG ,"closeFragmentRunnable System.currentTimeMillis():" +System.currentTimeMillis() + " lastTouch : "+ lastTouch);
                    closeAllFragments();
            }
            else{
                Log.d(TAG ,"closeFragmentRunnable:" +System.currentTimeMillis() + " lastTouch : "+ lastTouch);
                startCloseFragmentTimer();
            }
        }
    };

    /**
     * Set from the hardware probe in onCreateView; onResume shows the camera tile only when this
     * is true and the handler grants update permission.
     */
    private boolean cameraExist = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable  ViewGroup container,  @Nullable  Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.user_detail_layout, container, false);

        ImageView back = (ImageView) view.findViewById(R.id.back);
        LinearLayout signout_layout = (LinearLayout) view.findViewById(R.id.signout_layout);

        RelativeLayout left_index = (RelativeLayout)view.findViewById(R.id.left_index);
        RelativeLayout right_index = (RelativeLayout)view.findViewById(R.id.right_index);
        RelativeLayout left_thumb = (RelativeLayout)view.findViewById(R.id.left_thumb);
        RelativeLayout right_thumb = (RelativeLayout)view.findViewById(R.id.right_thumb);

        name_initial= (TextView) view.findViewById(R.id.name_initial);

        left_index_txt = (TextView) view.findViewById(R.id.left_index_txt);
        left_index_txt2 = (TextView) view.findViewById(R.id.left_index_txt2);
        left_index_image = (ImageView) view.findViewById(R.id.left_index_image);
        right_index_txt = (TextView) view.findViewById(R.id.right_index_txt);
        right_index_txt2 = (TextView) view.findViewById(R.id.right_index_txt2);
        right_index_image = (ImageView) view.findViewById(R.id.right_index_image);
        left_thumb_txt = (TextView) view.findViewById(R.id.left_thumb_txt);
        left_thumb_txt2 = (TextView) view.findViewById(R.id.left_thumb_txt2);
        left_thumb_image = (ImageView) view.findViewById(R.id.left_thumb_image);
        right_thumb_txt = (TextView) view.findViewById(R.id.right_thumb_txt);
        right_thumb_txt2 = (TextView) view.findViewById(R.id.right_thumb_txt2);
        right_thumb_image = (ImageView) view.findViewById(R.id.right_thumb_image);

        header = (TextView) view.findViewById(R.id.header_text);
        sign_out_text = (TextView)view.findViewById(R.id.sign_out_text);
        department_name = (TextView)view.findViewById(R.id.department_name);
        time_zone = (TextView)view.findViewById(R.id.time_zone);
        name = (TextView) view.findViewById(R.id.name);
        user_image = (ImageView)view.findViewById(R.id.user_image);
        user_image.setDrawingCacheEnabled(false);
        mRole = (TextView)view.findViewById(R.id.user_role);
        header_title = (TextView) view.findViewById(R.id.header_title);
        subtext = (TextView) view.findViewById(R.id.subtext);
        imageframe = (FrameLayout)view.findViewById(R.id.imageframe);

        camera_layout = (RelativeLayout) view.findViewById(R.id.camera_layout);

        // Back, sign-out and the four finger tiles share this fragment as listener; onTouch tells
        // them apart by view id.
        back.setOnTouchListener(this);
        signout_layout.setOnTouchListener(this);
        left_index.setOnTouchListener(this);
        right_index.setOnTouchListener(this);
        left_thumb.setOnTouchListener(this);
        right_thumb.setOnTouchListener(this);

        initializePresenter();

        // Both the system feature and a real open-and-release of the camera must succeed; either
        // failing hides the camera tile and unhooks its listeners.
        if (checkCameraHardware(getContext()) && openCamera()) {
            Log.d(TAG, "Camera exits");
            cameraExist = true;
            setCameraVisible(View.VISIBLE, this);
        } else {
            cameraExist = false;
            Log.d(TAG, "Camera does not exit");
            hideCamera();
        }

        // Starts the idle clock at view creation, before any touch arrives.
        resetLastTouch();
        setFonts();
        return view;
    }

    /**
     * Bold goes to sign-out, name and header title; the rest use the book weight.
     */
    private void setFonts(){
        Typeface gothamBook = FontUtils.getGothamBook(getContext());
        header.setTypeface(gothamBook);
        Typeface gothamBold = FontUtils.getGothamBold(getContext());
        sign_out_text.setTypeface(gothamBold);
        time_zone.setTypeface(gothamBook);
        department_name.setTypeface(gothamBook);
        name.setTypeface(gothamBold);
        mRole.setTypeface(gothamBook);
        header_title.setTypeface(gothamBold);
        subtext.setTypeface(gothamBook);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        closeFragmentHandler = new Handler();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tiles are reset to unregistered on every resume, so only a later updateCredentials call
        // marks fingers as registered again.
        resetLastTouch();
        resetAllFingers();
        startCloseFragmentTimer();

        // With no handler nothing is loaded, and the fields keep whatever the views and person
        // already held.
        if (handler != null) {
            person = handler.getPerson();

            Role role = handler.getRole();
            // Called for its effect; its return value is not used here.
            handler.getUpdatedPerson();
            // Permission is checked on every resume, so a tile shown in onCreateView can be hidden
            // again here.
            if (handler.getHasUpdatePermission() && cameraExist) {
                setCameraVisible(View.VISIBLE,this);
            } else {
                hideCamera();
            }

            if (person != null) {

                Log.d(TAG, "person : " + person.getFirstName());
                time_zone.setText(person.getTimeZone());

                String departmentName = handler.getDepartmentName();

                name.setText(person.getFirstName() + " " + person.getLastName());

                if (role != null)
                    mRole.setText(role.getRoleName());

                if (departmentName != null)
                    department_name.setText(departmentName);

                if (person.getImageFileStoreId() != null) {
                    // The old bitmap is cleared first so a failed load never leaves the previous
                    // user's photo in place.
                    user_image.setImageBitmap(null);
                    Bitmap userImage = ImageUtils.getUserImageFromFile(person.getImageFileStoreId());
                    if (userImage != null) {
                        user_image.setImageBitmap(userImage);
                        name_initial.setVisibility(View.GONE);
                        imageframe.setBackground(null);
                    } else {
                        // The photo file could not be loaded, so this falls back to the themed
                        // border and the initials, the same as when no file id exists.
                        TypedValue value = new TypedValue();
                        resolveAttribute(value, R.attr.user_image_border);

                        imageframe.setBackgroundResource(value.resourceId);
                        name_initial.setVisibility(View.VISIBLE);
                        // An empty first or last name contributes no initial; a null name still
                        // throws.
                        Log.d(TAG, "firstname: " + initialOf(person.getFirstName()));
                        Log.d(TAG, "lastname: " + initialOf(person.getLastName()));
                        String initials = initialOf(person.getFirstName()) + initialOf(person.getLastName());
                        name_initial.setText(initials);
                    }
                } else {
                    // No stored image id: show the border from the theme attribute and the
                    // initials, e.g. "Ana" and "Lee" give "AL", and an empty first name with "Lee"
                    // gives "L".
                    TypedValue value = new TypedValue();
                    resolveAttribute(value, R.attr.user_image_border);

                    imageframe.setBackgroundResource(value.resourceId);
                    name_initial.setVisibility(View.VISIBLE);
                    Log.d(TAG, "firstname: " + initialOf(person.getFirstName()));
                    Log.d(TAG, "lastname: " + initialOf(person.getLastName()));
                    String initials = initialOf(person.getFirstName()) + initialOf(person.getLastName());
                    name_initial.setText(initials);
                }
            }
            else
                Log.d(TAG, "person is null");
        }

    }



    @Override
    public void onPause() {
        // Removes the pending check so it cannot fire while paused; onResume arms it again.
        stopCloseFragmentTimer();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        stopCloseFragmentTimer();
        // The handler is told before the superclass teardown, while the fragment still holds it.
        if (handler != null)
            handler.onDestroy();
        super.onDestroy();
    }

    /**
     * The same listener goes to the camera tile and the photo frame, so passing null (as
     * hideCamera does) stops both from opening the camera.
     */
    private void setCameraVisible(int visible, UserDetailFragment listener){
        camera_layout.setVisibility(visible);
        camera_layout.setOnTouchListener(listener);
        imageframe.setOnTouchListener(listener);
    }
    private void hideCamera(){
        setCameraVisible(View.GONE, null);
    }

    private void updateFinger(FINGER_TYPE finger_type){
        // One TypedValue is enough because resolveAttribute refills resourceId before each read.
        TypedValue value = new TypedValue();

        // Marks one tile registered: both labels green, the second label shown, and the registered
        // icon from the theme; an unmatched finger type changes nothing.
        if(finger_type.equals(FINGER_TYPE.LEFT_INDEX)){
            left_index_txt.setTextColor(getResources().getColor(R.color.registered_green));
            left_index_txt2.setTextColor(getResources().getColor(R.color.registered_green));
            left_index_txt2.setVisibility(View.VISIBLE);
            resolveAttribute(value, R.attr.left_index_registered);

            left_index_image.setImageResource(value.resourceId);
        }
        else if(finger_type.equals(FINGER_TYPE.RIGHT_INDEX)){
            right_index_txt.setTextColor(getResources().getColor(R.color.registered_green));
            right_index_txt2.setTextColor(getResources().getColor(R.color.registered_green));
            right_index_txt2.setVisibility(View.VISIBLE);

            resolveAttribute(value, R.attr.right_index_registered);

            right_index_image.setImageResource(value.resourceId);
        }
        else if(finger_type.equals(FINGER_TYPE.LEFT_THUMB)){
            left_thumb_txt.setTextColor(getResources().getColor(R.color.registered_green));
            left_thumb_txt2.setTextColor(getResources().getColor(R.color.registered_green));
            left_thumb_txt2.setVisibility(View.VISIBLE);
            resolveAttribute(value, R.attr.left_tumb_registered);

            left_thumb_image.setImageResource(value.resourceId);
        }
        else if(finger_type.equals(FINGER_TYPE.RIGHT_THUMB)){
            right_thumb_txt.setTextColor(getResources().getColor(R.color.registered_green));
            right_thumb_txt2.setTextColor(getResources().getColor(R.color.registered_green));
            right_thumb_txt2.setVisibility(View.VISIBLE);
            resolveAttribute(value, R.attr.right_thumb_registered);

            right_thumb_image.setImageResource(value.resourceId);
        }
    }
    /**
     * Undoes updateFinger for all four tiles: first label gray, second hidden, plain icon. The
     * second label keeps its green color so it is ready when updateFinger shows it.
     */
    private void resetAllFingers(){
        TypedValue value = new TypedValue();
        left_index_txt.setTextColor(getResources().getColor(R.color.font_text_light_gray));
        left_index_txt2.setTextColor(getResources().getColor(R.color.registered_green));
        left_index_txt2.setVisibility(View.GONE);
        resolveAttribute(value, R.attr.left_index);

        left_index_image.setImageResource(value.resourceId);

        right_index_txt.setTextColor(getResources().getColor(R.color.font_text_light_gray));
        right_index_txt2.setTextColor(getResources().getColor(R.color.registered_green));
        right_index_txt2.setVisibility(View.GONE);
        resolveAttribute(value, R.attr.right_index);

        right_index_image.setImageResource(value.resourceId);

        left_thumb_txt.setTextColor(getResources().getColor(R.color.font_text_light_gray));
        left_thumb_txt2.setTextColor(getResources().getColor(R.color.registered_green));
        left_thumb_txt2.setVisibility(View.GONE);
        resolveAttribute(value, R.attr.left_tumb);

        left_thumb_image.setImageResource(value.resourceId);

        right_thumb_txt.setTextColor(getResources().getColor(R.color.font_text_light_gray));
        right_thumb_txt2.setTextColor(getResources().getColor(R.color.registered_green));
        right_thumb_txt2.setVisibility(View.GONE);
        resolveAttribute(value, R.attr.right_thumb);

        right_thumb_image.setImageResource(value.resourceId);

    }

    public void closeFragment() {
        Log.d(TAG,"closeFragment");
        // Returns without publishing when the fragment is detached or being removed, has no
        // activity, or the fragment list is null.
        if(!isDetached() && !isRemoving()) {
            if(getActivity() == null){
                Log.d(TAG,"getActivity is null");
                return;
            }
            if(getActivity().getSupportFragmentManager().getFragments() == null){
                return;
            }
            // Publishes a hide event for this view in the Main zone at full fragment width, then
            // an idle screen event with the touch image.
            FragmentEvent keypadEvent = new FragmentEvent();
            keypadEvent.setShow(false);
            keypadEvent.setAllowBack(true);
            keypadEvent.setZone(Zone.Main);
            keypadEvent.setFragmentSize(getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
            // If ViewFactory fails to create the view, the trace is printed and neither event is
            // published.
            try {
                keypadEvent.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(UserDetailView.class));
                PresenterFactory.INSTANCE.publishEvent(keypadEvent);
                Log.d(TAG,"IdleScreenEvent");
                IdleScreenEvent event = new IdleScreenEvent();
                event.setShowTouchImage(true);
                PresenterFactory.INSTANCE.publishEvent(event);
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (java.lang.InstantiationException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Posts once; the runnable re-posts itself while touches keep coming, and onPause or onDestroy
     * removes it.
     */
    private void startCloseFragmentTimer() {
        Log.d(TAG, "START timer: pinlayout close timer");
        if(closeFragmentHandler != null) {
            closeFragmentHandler.postDelayed(closeFragmentRunnable, 30000L);
        }
    }

    public void stopCloseFragmentTimer() {
        if(closeFragmentHandler != null) {
            Log.d(TAG, "STOP timer: pinlayout close timer");
            // Removes every pending post of this runnable, so a later start begins a fresh 30
            // second wait.
            closeFragmentHandler.removeCallbacks(closeFragmentRunnable);
        }
    }
    /**
     * Ends the whole session: clears the registration flag, ends the admin session, closes every
     * fragment in the activity and shows the idle screen. The host activity must be EmpireLanding
     * or the casts throw.
     */
    private void closeAllFragments(){
        try {
            // Sleeps one second on the calling thread, which is the main thread when reached from
            // onTouch or the Handler created in onActivityCreated.
            Thread.sleep(1000);
        } catch (Exception e) {
            Log.d(TAG,  e.getMessage());
        }
        FingerprintRegistrationProcess.getInstance().setRegistrationInProgress(false);
        ((EmpireLanding) getActivity()).setAdminSession(false);
        ((EmpireLanding) getActivity()).closeAllFragments();
        IdleScreenEvent event = new IdleScreenEvent();
        event.setShowTouchImage(true);
        PresenterFactory.INSTANCE.publishEvent(event);
    }
    private void resetLastTouch(){
        lastTouch = System.currentTimeMillis();
    }

    /**
     * Returns the first character or "" for an empty string, e.g. "Maria" gives "M".
     */
    public static String initialOf(String s) {
        return s.isEmpty() ? "" : s.substring(0, 1);
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        // closeFragment looks this fragment up in ViewFactory by the same interface.
        return UserDetailView.class;
    }

    @Override
    public void addHandlerToView(UserDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public void updateCredentials(List<PersonCredential> credentials) {
        updatePersonsCredentials(credentials);
    }

    /**
     * Only finger credentials count. Example: value "1052" gives fid 105 from "105" and finger
     * code "2" from the last character, which is matched against the four finger types. A value
     * that does not match any type marks no tile. A one-character value or a non-numeric prefix
     * makes parseLong throw. Tiles are only ever marked here, never cleared.
     */
    private void updatePersonsCredentials(List<PersonCredential> credentials){
        for (PersonCredential cred : credentials) {
            if(cred.getPersonCredentialType().intValue() == PersonCredentialTypeEnum.Finger.getCredentialType()){
                Log.d(TAG, "person has fingerprint credential");
                String personCredentialValue=cred.getPersonCredentialValue();
                // The FID is the value without its last character; FIDs above the maximum fingerprint count are not shown on the UI
                long fid= Long.parseLong(personCredentialValue.substring(0, personCredentialValue.length()-1));
                Log.d(TAG, "fid:" + fid);
                if(fid > TemplateDaoController.m_nMaxFpCount){
                    Log.d(TAG, "no not show if fid is > 1000 :"+fid);
                    continue;
                }
                Log.d(TAG, "personCredentialValue: " + personCredentialValue);
                String last_char = StringUtils.getLastCharacterInString(personCredentialValue);
                Log.d(TAG, "last_char: " + last_char);

                if(last_char.equals(String.valueOf(FINGER_TYPE.LEFT_INDEX.getFingerType()))) {
                    Log.d(TAG, "set left index registered ");
                    updateFinger(FINGER_TYPE.LEFT_INDEX);
                }
                else if(last_char.equals(String.valueOf(FINGER_TYPE.RIGHT_INDEX.getFingerType()))){
                    Log.d(TAG, "set right index registered ");
                    updateFinger(FINGER_TYPE.RIGHT_INDEX);
                }
                else if(last_char.equals(String.valueOf(FINGER_TYPE.LEFT_THUMB.getFingerType()))){
                    Log.d(TAG, "set left thumb registered ");
                    updateFinger(FINGER_TYPE.LEFT_THUMB);
                }
                else if(last_char.equals(String.valueOf(FINGER_TYPE.RIGHT_THUMB.getFingerType()))){
                    Log.d(TAG, "set left thumb registered ");
                    updateFinger(FINGER_TYPE.RIGHT_THUMB);
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only ACTION_DOWN acts, and other actions return before lastTouch is updated, so moves
        // and lifts do not count as activity.
        if (event.getAction() != MotionEvent.ACTION_DOWN )
            return false;

        switch (v.getId()) {
            case R.id.back:
                getActivity().onBackPressed();
                break;
            // Signing out takes the same path as the idle timeout.
            case R.id.signout_layout:
                closeAllFragments();
                break;
            case R.id.left_index:
                if (handler != null)
                    handler.onFingerSelected(FINGER_TYPE.LEFT_INDEX);
                break;
            case R.id.right_index:
                if (handler != null)
                    handler.onFingerSelected(FINGER_TYPE.RIGHT_INDEX);
                break;
            case R.id.left_thumb:
                if (handler != null)
                    handler.onFingerSelected(FINGER_TYPE.LEFT_THUMB);
                break;
            case R.id.right_thumb:
                if (handler != null)
                    handler.onFingerSelected(FINGER_TYPE.RIGHT_THUMB);
                break;
            // The camera tile and the photo frame open the same camera screen; they only get this
            // listener when setCameraVisible passes this fragment.
            case R.id.camera_layout:
                showCamera();
                break;
            case R.id.imageframe:
                Log.d(TAG, "Show Camera");
                showCamera();
                break;
        }

        // Any handled press, including back and finger tiles, pushes the idle timeout back.
        resetLastTouch();
        // Returning false leaves the event to the view's own touch handling.
        return false;
    }

    /**
     * This does nothing unless both handler and person are set. It is only reached through the
     * camera tiles, which get listeners in onCreateView before onResume loads person.
     */
    private void showCamera(){
        if (handler == null || person == null)
            return;
        // The handler is told before the activity state is changed and the camera screen starts.
        handler.launchCamera();

        Bundle bundle = null;

        bundle = new Bundle();
        // CameraActivity receives the person id under the key "USER_ID", and the landing activity
        // is told which layout is selected and that its camera is stopped.
        bundle.putString("USER_ID", person.getPersonId());
        ((EmpireLanding)getActivity()).setSelectedLayout(TAG);
        ((EmpireLanding)getActivity()).setCameraStopped(true);

        Intent i = new Intent(getActivity(), CameraActivity.class);
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * Either a back camera feature or a front camera feature is enough to pass this check.
     */
    private boolean checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
            // this device has a camera
            return true;
        } else if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)){
            // this device only has a front camera so we will use it
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    /**
     * Probes by opening the default camera and releasing it at once. Camera.open returns null when
     * there is no back-facing camera, so a front-only device passes checkCameraHardware but fails
     * here. A RuntimeException, for example when the camera is busy, also gives false.
     */
    private boolean openCamera() {
        boolean isOpen = false;
        try {
            mCameraDevice = Camera.open();
            if (mCameraDevice != null) {
                Log.e(TAG, "Camera opened");
                mCameraDevice.release();
                mCameraDevice = null;
                isOpen = true;
            } else {
                Log.e(TAG, "null instance of camera fail to connect Camera");
            }
        } catch (RuntimeException re) {
            Log.e(TAG, "fail to connect Camera", re);
        }

        return isOpen;
    }
}

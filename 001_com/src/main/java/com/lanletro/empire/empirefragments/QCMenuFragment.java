/*
 * Shows a menu whose rows hand each touch-down to the attached QcMenuHandler, and runs the
 * request-device-ID flow in one Dialog. That dialog has four panels (request, progress,
 * confirmation, response) that the methods below switch between by setting their visibility. The
 * model picked in the spinner is kept in modelNumber, which the spinner listener writes and the
 * request and confirmation buttons read. The success and failure methods reuse the dialog field,
 * so they only act after showReqIDDialog has created it. closeFragment hides the screen by
 * publishing a FragmentEvent through PresenterFactory.
 */
package com.lanletro.empire.empirefragments;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.customViews.CustomDialog;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.GetAllDeviceModelsEvent;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.utils.FontUtils;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.QCMenuView;

import java.util.ArrayList;

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class QCMenuFragment extends AppBaseFragment implements QCMenuView, View.OnTouchListener {

    private static final String TAG = "QCMenu";
    /**
     * Set only through addHandlerToView. Most uses check it for null, but showReqIDDialog and the
     * confirmation Yes button call it directly, so they need a handler to be attached first.
     */
    QcMenuHandler handler;
    /**
     * The request-device-ID dialog. showReqIDDialog assigns a new one on every call, and the
     * progress, confirmation, success and failure methods look up their panels inside whichever
     * dialog is current.
     */
    private Dialog dialog;
    /**
     * Null means no real model is chosen: the spinner is at its placeholder row or has nothing
     * selected. The request button refuses to go on while it is null.
     */
    private String modelNumber = null;
    private TextView mTimeClockManagementText, mRequestDeviceIDText, mEnvironmentText, mUserManagementText, mSignoutBtText;
    private TextView mManage1, mManage2, mManage3, mManage4, mheaderTitle;
    LinearLayout mSignOut;
    private CustomDialog reqestDevIdDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.qc_menu_fragment, container, false);

        // All five menu rows and the sign-out layout share this fragment's onTouch, which tells
        // them apart by view id.
        RelativeLayout timeClockManagementLayout = (RelativeLayout)view.findViewById(R.id.time_clock_management_layout);
        RelativeLayout deviceDetailsLayout = (RelativeLayout)view.findViewById(R.id.device_details_layout);
        RelativeLayout userManagementLayout = (RelativeLayout)view.findViewById(R.id.user_management_layout);
        RelativeLayout environmentLayout = (RelativeLayout)view.findViewById(R.id.environment_layout);
        RelativeLayout requestDeviceIdLayout = (RelativeLayout)view.findViewById(R.id.request_device_id_layout);
        mSignOut = (LinearLayout) view.findViewById( R.id.signout_layout );

        mUserManagementText = (TextView)view.findViewById(R.id.user_management_txt);
        mTimeClockManagementText = (TextView)view.findViewById(R.id.time_clock_management_txt);
        mEnvironmentText = (TextView)view.findViewById(R.id.environment_txt);
        mRequestDeviceIDText = (TextView)view.findViewById(R.id.request_device_id_txt);
        mManage1 = (TextView)view.findViewById(R.id.manage1);
        mManage2 = (TextView)view.findViewById(R.id.manage2);
        mManage3 = (TextView)view.findViewById(R.id.manage3);
        mManage4 = (TextView)view.findViewById(R.id.manage4);
        mheaderTitle = (TextView)view.findViewById(R.id.header_text);
        mSignoutBtText = (TextView)view.findViewById(R.id.sign_out_text);


        // Because onTouch acts on ACTION_DOWN, a row fires as soon as the finger lands, not when
        // it lifts.
        timeClockManagementLayout.setOnTouchListener(this);
        deviceDetailsLayout.setOnTouchListener(this);
        userManagementLayout.setOnTouchListener(this);
        environmentLayout.setOnTouchListener(this);
        requestDeviceIdLayout.setOnTouchListener(this);
        mSignOut.setOnTouchListener( this );

        this.initializePresenter();
        // Must come after the findViewById calls above, since it sets typefaces on the fields
        // those calls fill.
        setFonts();
        return view;
    }


    @Override
    public void onResume() {
        // Refreshes the model list each time the fragment returns, so a later showReqIDDialog can
        // fill its spinner from handler.getDeviceModelsList(). Nothing is requested while no
        // handler is attached.
        if (handler != null) {
            handler.getAllDeviceModels();
        }
        super.onResume();
    }

    /**
     * Header and sign-out label use the bold face, the row titles the book face and the four
     * manage labels the medium face.
     */
    private void setFonts(){
        Typeface font = FontUtils.getGothamBook(getContext());
        Typeface bold = FontUtils.getGothamBold(getContext());
        Typeface medium = FontUtils.getGothamMedium(getContext());
        mheaderTitle.setTypeface(bold);
        mSignoutBtText.setTypeface(bold);
        mUserManagementText.setTypeface(font);
        mTimeClockManagementText.setTypeface(font);
        mEnvironmentText.setTypeface(font);
        mRequestDeviceIDText.setTypeface(font);

        mManage1.setTypeface(medium);
        mManage2.setTypeface(medium);
        mManage3.setTypeface(medium);
        mManage4.setTypeface(medium);

    }

    @Override
    public void onDestroy() {
        // Dismissing keeps the dialog window from outliving the fragment. Setting the field to
        // null turns any later success or failure call into a no-op through their dialog != null
        // checks.
        if (dialog != null ){
            dialog.dismiss();
            dialog = null;
        }
        if (handler != null){
            // Passes teardown on to the handler before the superclass runs its own onDestroy.
            handler.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void addHandlerToView(QcMenuHandler handler) {
        this.handler = handler;
    }

    @Override
    public void closeFragment() {
        Log.d(TAG, "closeFragment");
        // Each guard returns without publishing anything: when the fragment is detached or being
        // removed, has no activity, or the fragment manager reports a null fragment list.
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
        // The event asks for the Main zone to be hidden (show false) at full fragment width, with
        // back allowed. It carries the view ViewFactory returns for QCMenuView.
        FragmentEvent event = new FragmentEvent();
        event.setShow(false);
        event.setAllowBack(true);
        event.setZone(Zone.Main);
        event.setFragmentSize(getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
        try {
            event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(QCMenuView.class));
            PresenterFactory.INSTANCE.publishEvent(event);
        } catch (IllegalAccessException e) {
            // Both reflective failures are only printed, and because publishEvent comes after
            // getView, no event goes out in that case.
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showReqIDDialog(final String currentDeviceId, final String modelString){
        // Position 0 is the placeholder prompt, so real models start at index 1. For example, with
        // ["Select a Model Number", "A", "B"], picking position 2 sets modelNumber to "B".
        final ArrayList<String> deviceModels = new ArrayList<String>();
        deviceModels.add("Select a Model Number");

        // When the handler has no list yet, a GetAllDeviceModelsEvent is published. This dialog
        // still opens with only the placeholder, because its list is built here, before the dialog
        // exists.
        if (handler.getDeviceModelsList() != null) {
            deviceModels.addAll(handler.getDeviceModelsList());
        }else{
            GetAllDeviceModelsEvent event = new GetAllDeviceModelsEvent();
            PresenterFactory.INSTANCE.publishEvent(event);
        }

        // Kept in the field so the panel-switching methods and the handler's result callbacks can
        // reach this dialog.
        dialog = new Dialog(getActivity(),android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.request_device_id_layout);
        dialog.setCanceledOnTouchOutside(true);
        RelativeLayout confirmationLayout = (RelativeLayout) dialog.findViewById(R.id.confirmation_layout);
        RelativeLayout progressLayout = (RelativeLayout) dialog.findViewById(R.id.progress_layout);
        RelativeLayout requestIdLayout = (RelativeLayout) dialog.findViewById(R.id.request_id_layout);
        Spinner modelSpinner = (Spinner) dialog.findViewById(R.id.dialog_spinner);
        ImageButton requestButton = (ImageButton) dialog.findViewById(R.id.request_device_id);
        TextView deviceIdText = (TextView) dialog.findViewById(R.id.deviceId);
        ImageButton cancelButton = (ImageButton) dialog.findViewById(R.id.cancel_bt);
        RelativeLayout responseLayout = (RelativeLayout) dialog.findViewById(R.id.response_layout);
        final View errorIdView = dialog.findViewById(R.id.error_id);

        // Starting state: only the request panel is visible. The error view stays hidden until the
        // request button is pressed with no model chosen.
        progressLayout.setVisibility(View.GONE);
        requestIdLayout.setVisibility(View.VISIBLE);
        responseLayout.setVisibility(View.GONE);
        confirmationLayout.setVisibility(View.GONE);
        errorIdView.setVisibility(View.GONE);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Without a current device ID, a chosen model goes straight to the progress panel and
        // handler.requestDeviceID. With an existing ID, it goes through the confirmation panel
        // first. A missing model shows the error view in both cases. In the no-ID branch nothing
        // at all happens while handler is null.
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True when currentDeviceId is null or empty, meaning the device has no ID yet.
                if (!(currentDeviceId != null && !currentDeviceId.isEmpty())) {
                    if (handler != null){
                        if (modelNumber != null) {
                            showReqIDProgressDialog();
                            handler.requestDeviceID(modelNumber);
                        }else {
                            errorIdView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // modelNumber is read when the button is clicked, so it reflects the spinner's
                    // latest selection, not its value when the dialog opened.
                    Log.d(TAG,"modelNumber: "+modelNumber);
                    if (modelNumber != null) {
                        showReqIDConfirmationDialog();
                    }else {
                        errorIdView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Shows model and ID separated by a space: for example, modelString "X1" with ID "42"
        // reads "X1 42". Without an ID, the no_device_id string is shown instead.
        if ( currentDeviceId != null && !currentDeviceId.isEmpty()){
            deviceIdText.setText(modelString+" "+currentDeviceId);
        }else {
            deviceIdText.setText(getResources().getString(R.string.no_device_id));
        }

        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(getContext(),R.layout.spinner_text,deviceModels);
        adapter.setDropDownViewResource(R.layout.dropdown_text);

        modelSpinner.setAdapter(adapter);
        modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                Log.d(TAG, "item selected: "+pos);
                // Mapping position 0 to null keeps the placeholder text from ever being sent as a
                // model number.
                if (pos != 0) {
                    modelNumber = deviceModels.get(pos);
                }else {
                    modelNumber = null;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                modelNumber = null;
            }

        });
        // This later call overrides the setCanceledOnTouchOutside(true) above, so touching outside
        // does not close the dialog and only its buttons do.
        dialog.setCanceledOnTouchOutside(false);
        // Keeps the soft keyboard hidden, sizes the window to its content and makes the window
        // background transparent, so only the layout's own drawing shows.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Shows only the progress panel. It has no dialog null check, so it relies on its callers, the
     * request and Yes buttons, which live inside an existing dialog.
     */
    private void showReqIDProgressDialog(){
        RelativeLayout confirmationLayout = (RelativeLayout) dialog.findViewById(R.id.confirmation_layout);
        RelativeLayout progressLayout = (RelativeLayout) dialog.findViewById(R.id.progress_layout);
        RelativeLayout requestIdLayout = (RelativeLayout) dialog.findViewById(R.id.request_id_layout);
        RelativeLayout responseLayout = (RelativeLayout) dialog.findViewById(R.id.response_layout);

        progressLayout.setVisibility(View.VISIBLE);
        requestIdLayout.setVisibility(View.GONE);
        confirmationLayout.setVisibility(View.GONE);
        responseLayout.setVisibility(View.GONE);

    }
    /**
     * Shows only the confirmation panel. Yes starts the request with the progress panel and No
     * cancels the dialog. It does nothing when no dialog exists.
     */
    private void showReqIDConfirmationDialog(){
        if (dialog != null ){
            RelativeLayout confirmationLayout = (RelativeLayout) dialog.findViewById(R.id.confirmation_layout);
            RelativeLayout requestIdLayout = (RelativeLayout) dialog.findViewById(R.id.request_id_layout);
            RelativeLayout responseLayout = (RelativeLayout) dialog.findViewById(R.id.response_layout);
            RelativeLayout progressLayout = (RelativeLayout) dialog.findViewById(R.id.progress_layout);
            ImageView yesButton = (ImageView) dialog.findViewById(R.id.yes_btn);
            ImageView noButton = (ImageView) dialog.findViewById(R.id.no_btn);


            confirmationLayout.setVisibility(View.VISIBLE);
            requestIdLayout.setVisibility(View.GONE);
            responseLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReqIDProgressDialog();
                    // modelNumber has already been checked non-null by the request button before
                    // this panel appeared.
                    handler.requestDeviceID(modelNumber);
                }
            });
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * Reports a successful request by showing the request panel together with the response panel.
     * It puts the new ID in the label and turns the request button into an OK button that closes
     * the dialog. It does nothing if there is no dialog, for example after onDestroy.
     */
    @Override
    public void requestIDSuccessDialog(final String deviceID, final String modelString) {
        if (dialog != null) {

            TypedValue typedValue = new TypedValue();

            RelativeLayout progressLayout = (RelativeLayout) dialog.findViewById(R.id.progress_layout);
            RelativeLayout requestIdLayout = (RelativeLayout) dialog.findViewById(R.id.request_id_layout);
            Spinner modelSpinner = (Spinner) dialog.findViewById(R.id.dialog_spinner);
            ImageButton requestButton = (ImageButton) dialog.findViewById(R.id.request_device_id);
            TextView deviceIdText = (TextView) dialog.findViewById(R.id.deviceId);
            RelativeLayout cancelLayout = (RelativeLayout) dialog.findViewById(R.id.cancelLayout);
            RelativeLayout responseLayout = (RelativeLayout) dialog.findViewById(R.id.response_layout);
            ImageView responseImage = (ImageView) dialog.findViewById(R.id.response_image);
            TextView responseText = (TextView) dialog.findViewById(R.id.response_text);
            RelativeLayout confirmationLayout = (RelativeLayout) dialog.findViewById(R.id.confirmation_layout);

            progressLayout.setVisibility(View.GONE);
            requestIdLayout.setVisibility(View.VISIBLE);
            responseLayout.setVisibility(View.VISIBLE);
            confirmationLayout.setVisibility(View.GONE);

            deviceIdText.setText(modelString +" "+deviceID);
            responseImage.setImageResource(R.drawable.success_icon);
            responseText.setText("Your request was a success");
            // Fills typedValue from the theme attribute ok_btn, and its resourceId becomes the
            // request button's image.
            resolveAttribute(typedValue, R.attr.ok_btn);
            requestButton.setImageResource(typedValue.resourceId);

            // Replacing the listener means the button that started the request now only closes the
            // dialog, so it cannot send the request again.
            requestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
    }

    @Override
    public void requestIDFailureDialog() {
        TypedValue typedValue = new TypedValue();
        if (dialog != null) {
            RelativeLayout progressLayout = (RelativeLayout) dialog.findViewById(R.id.progress_layout);
            RelativeLayout requestIdLayout = (RelativeLayout) dialog.findViewById(R.id.request_id_layout);
            RelativeLayout confirmationLayout = (RelativeLayout) dialog.findViewById(R.id.confirmation_layout);
            RelativeLayout responseLayout = (RelativeLayout) dialog.findViewById(R.id.response_layout);
            Spinner modelSpinner = (Spinner) dialog.findViewById(R.id.dialog_spinner);
            ImageButton requestButton = (ImageButton) dialog.findViewById(R.id.request_device_id);
            TextView deviceIdText = (TextView) dialog.findViewById(R.id.deviceId);
            RelativeLayout cancelLayout = (RelativeLayout) dialog.findViewById(R.id.cancelLayout);
            ImageView responseImage = (ImageView) dialog.findViewById(R.id.response_image);
            TextView responseText = (TextView) dialog.findViewById(R.id.response_text);

            progressLayout.setVisibility(View.GONE);
            requestIdLayout.setVisibility(View.VISIBLE);
            responseLayout.setVisibility(View.VISIBLE);
            confirmationLayout.setVisibility(View.GONE);

            responseImage.setImageResource(R.drawable.failed_icon);
            responseText.setText("Your request failed");
            resolveAttribute(typedValue, R.attr.ok_btn);
            requestButton.setImageResource(typedValue.resourceId);

            requestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return QCMenuView.class;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is acted on, so a single tap triggers one handler call. Every path
        // returns false, leaving the event unconsumed.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        switch (v.getId()){
            case R.id.time_clock_management_layout:
                if (handler != null){
                    handler.onTimeClockManagementSelected();
                }
                break;
            case R.id.device_details_layout:
                if (handler != null){
                    handler.onDeviceDetailsSelected();
                }
                break;
            case R.id.user_management_layout:
                if (handler != null){
                    handler.onUserManagementSelected();
                }
                break;
            case R.id.environment_layout:
                if (handler != null){
                    handler.onEnvironmentSelected();
                }
                break;
            case R.id.request_device_id_layout:
                if (handler != null){
                    handler.onRequestDeviceId();
                }
                break;
            // Sign-out recreates the activity and then asks for this fragment to be hidden. Both
            // happen even without a handler.
            case R.id.signout_layout:
                getActivity().recreate();
                closeFragment();
                break;
        }
        return false;
    }
}

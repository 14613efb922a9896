/*
 * Shows the success screen after account association: a welcome header, a client name supplied
 * later through setClientName, a success message and a continue button. onCreateView fills in the
 * fixed texts and icon and registers this fragment as the button's listener. It then calls
 * initializePresenter and sets the fonts. Pressing the button forwards to the handler's
 * onContinueSelected, and onResume turns WebServicePresenter's check-device flag off.
 */
package com.lanletro.empire.empirefragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.presenter.presenterimpl.WebServicePresenter;
import com.lanletro.empire.utils.FontUtils;
import com.lanletro.empire.views.AccountAssociationSuccessView;
import com.lanletro.empire.views.BaseView;

import java.util.Timer;
import java.util.TimerTask;

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class AccountAssociationSuccessFragment extends AppBaseFragment implements AccountAssociationSuccessView, View.OnClickListener {
    private final static String TAG = "AccountAssociationSuccessFragment";
    /**
     * Null until addHandlerToView runs; onClick ignores the button while it is null.
     */
    private AccountAssociationSuccessHandler handler;

    private TextView successMessage;
    private TextView buttonText;
    private TextView welcome;
    private TextView clientBusinessName;

    private       Timer     closeFragmentTimer;
    private       TimerTask closeFragmentTimerTask;

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return AccountAssociationSuccessView.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.account_association_success_layout, container, false);
        welcome = v.findViewById(R.id.header);
        welcome.setText(R.string.welcome);
        clientBusinessName = v.findViewById(R.id.sub_header);
        ImageView statusIcon = v.findViewById(R.id.status_icon);
        statusIcon.setImageResource(R.drawable.success_large_green);
        successMessage = v.findViewById(R.id.description);
        successMessage.setText(R.string.account_association_success_message);
        RelativeLayout button = (RelativeLayout) v.findViewById(R.id.button_layout);
        buttonText = (TextView) v.findViewById(R.id.textButton);
        buttonText.setText(R.string.continue_button_text);
        button.setOnClickListener(this);
        initializePresenter();
        // setFonts runs after the four TextViews above are assigned; calling it earlier would
        // dereference null fields.
        setFonts();
        return v;
    }


    private void setFonts()
    {
        Typeface gothambook = FontUtils.getGothamBook(getContext());
        Typeface gothambold = FontUtils.getGothamBold(getContext());

        welcome.setTypeface(gothambold);
        clientBusinessName.setTypeface(gothambold);
        successMessage.setTypeface(gothambook);
        buttonText.setTypeface(gothambook);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        // The association screen sets this flag to true on resume; this screen clears it on resume
        // and leaves it unchanged on pause.
        WebServicePresenter.setCheckDeviceInitialized(false);
    }

    @Override
    public void onPause(){
        Log.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void addHandlerToView(AccountAssociationSuccessHandler handler) {
        this.handler = handler;
    }

    @Override
    public void setClientName(String name) {
        // clientBusinessName exists only after onCreateView, so this must not be called before the
        // view is created.
        clientBusinessName.setText(name);
    }

    @Override
    public void onClick(View v) {
        // Only the button layout is registered with this listener, so no other view id reaches
        // this method.
        if (v.getId() == R.id.button_layout) {
            if (handler != null) {
                handler.onContinueSelected();
            }
        }
    }

}

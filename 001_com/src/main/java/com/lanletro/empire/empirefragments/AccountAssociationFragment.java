/*
 * Shows the screen where the user links the device to an account, and swaps in a support panel
 * after ten idle minutes. onCreateView inflates the layout, sets the fonts and calls
 * initializePresenter. onResume then resets the panels, asks the handler for the device ID that
 * setDeviceId writes into the view, wires the two click targets and starts the idle timer. onPause
 * cancels the timer, and the back arrow restarts it when leaving the support panel. onResume and
 * onPause also set WebServicePresenter's check-device flag to true and false, so it is on while
 * this screen is resumed.
 */
package com.lanletro.empire.empirefragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.presenter.presenterimpl.WebServicePresenter;
import com.lanletro.empire.utils.FontUtils;
import com.lanletro.empire.views.AccountAssociationView;
import com.lanletro.empire.views.BaseView;

import java.util.Timer;
import java.util.TimerTask;

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class AccountAssociationFragment extends AppBaseFragment implements AccountAssociationView, View.OnClickListener {

    private TextView connectedDeviceId;
    /**
     * Set through addHandlerToView; while it is null, the device ID request and both click targets
     * do nothing.
     */
    private AccountAssociationHandler handler;
    private RelativeLayout network_settings_bt;


    private TextView account_association_header;
    private TextView needAcountTextId;
    private TextView account_association_enter_deviceId;
    private TextView createAccountTextId;
    private TextView deviceIdText ;


    private LinearLayout account_association;

    private RelativeLayout supportLayout;
    private RelativeLayout accountAssociationLayout;
    /**
     * Idle timer and its pending task; stopTimer cancels both and sets them to null when no
     * countdown should run.
     */
    private Timer idleTimer;
    private TimerTask idleTimerTask;

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return AccountAssociationView.class;
    }

    @Override
    public void addHandlerToView(AccountAssociationHandler handler) {
        this.handler = handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.account_association_layout, container, false);
        connectedDeviceId = (TextView) v.findViewById(R.id.insertConnectedDeviceId);

        accountAssociationLayout = (RelativeLayout) v.findViewById(R.id.account_association_layout);


        supportLayout = (RelativeLayout) v.findViewById(R.id.supportLayout);


        ImageView back = (ImageView) v.findViewById(R.id.back);
        LinearLayout bottom_btn_lay = (LinearLayout) v.findViewById(R.id.bottom_button_layout);
        account_association = (LinearLayout) v.findViewById(R.id.account_association);

        bottom_btn_lay.setVisibility(View.GONE);
        TextView subheader = (TextView) v.findViewById(R.id.subHeader);
        subheader.setText(getString(R.string.account_association_support_text));
        String server = "linkProd";
        // "link" environments use a smaller, shorter header
        if ((server.toLowerCase()).contains("link")) {
            // The text size is in scaled pixels, while the header height of 80 is in raw pixels,
            // as LayoutParams heights are.
            subheader.setTextSize(15);
            RelativeLayout header = (RelativeLayout) v.findViewById(R.id.header_layout);
            ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
            layoutParams.height = 80;
            header.setLayoutParams(layoutParams);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow acts only while the support panel shows: it returns to the
                // association panel and restarts the ten-minute countdown that showSupport
                // stopped.
                if(supportLayout.getVisibility()==View.VISIBLE)
                {
                    supportLayout.setVisibility(View.GONE);
                    accountAssociationLayout.setVisibility(View.VISIBLE);
                    startTimer();
                }
            }
        });


        network_settings_bt = (RelativeLayout) v.findViewById(R.id.network_settings_bt);
        account_association_header= (TextView) v.findViewById(R.id.account_association_header);
        needAcountTextId = (TextView) v.findViewById(R.id.needAcountTextId);
        account_association_enter_deviceId= (TextView) v.findViewById(R.id.account_association_enter_deviceId);
        createAccountTextId = (TextView)v.findViewById(R.id.createAccountTextId);
        deviceIdText =(TextView) v.findViewById(R.id.deviceIdText);
        // Fonts are applied only after every TextView above is found, since setFonts dereferences
        // all five.
        setFonts();
        initializePresenter();


        return v;

    }

    private void setFonts()
    {
        Typeface gothambold = FontUtils.getGothamBold(getContext());
        Typeface gothambook = FontUtils.getGothamBook(getContext());

        account_association_header.setTypeface(gothambold);
        needAcountTextId.setTypeface(gothambold);
        createAccountTextId.setTypeface(gothambook);
        account_association_enter_deviceId.setTypeface(gothambook);
        deviceIdText.setTypeface(gothambold);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume starts from the association panel, even if the support panel was showing
        // when the screen was paused.
        accountAssociationLayout.setVisibility(View.VISIBLE);
        supportLayout.setVisibility(View.GONE);

        if (handler != null) {
            handler.onRequestDeviceId();
        }
        account_association.setOnClickListener(this);
        network_settings_bt.setOnClickListener(this);

        WebServicePresenter.setCheckDeviceInitialized(true);
        startTimer();
    }

    @Override
    public void onPause(){
        super.onPause();
        WebServicePresenter.setCheckDeviceInitialized(false);
        // Cancelling here keeps the countdown from firing while the screen is not in the
        // foreground.
        stopTimer();
    }

    @Override
    public void setDeviceId(String deviceId) {
        connectedDeviceId.setText(deviceId);
    }


    // Shows the support screen after 10 minutes without progress
    void startTimer() {
        Log.d("AccountSetupFragment", "startTimer");
        idleTimer = new Timer();
        idleTimerTask = new TimerTask() {
            @Override
            public void run() {
               // The TimerTask runs on the Timer's background thread, so showSupport is posted to
               // the UI thread before it touches any views.
               safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        showSupport();
                    }
                });
            }
        };
        // 10 * 60 * 1000 = 600,000 ms, a single run after ten minutes with no repeat.
        idleTimer.schedule(idleTimerTask, 10 * 60 * 1000);
    }

    private void showSupport()
    {
        // Switches panels only if the support panel is hidden, but stops the timer either way, so
        // the countdown never restarts by itself.
        if(supportLayout.getVisibility()==View.GONE) {
            accountAssociationLayout.setVisibility(View.GONE);

            supportLayout.setVisibility(View.VISIBLE);


        }
        stopTimer();
    }


    void stopTimer() {
        Log.d("AccountSetupFragment", "stopTimer");
        // The null checks let this run when no countdown exists, for example from onPause after
        // showSupport has already stopped the timer.
        if (idleTimerTask != null) {
            idleTimerTask.cancel();
            idleTimerTask = null;
        }
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        Log.d("account", "v:" + v.getId());
        switch (v.getId()) {
            case R.id.account_association:
                if (handler != null) {
                    handler.showAccountSetup();
                }
                break;
            case R.id.network_settings_bt:
                if (handler != null) {
                    ((EmpireLanding)getActivity()).setFromFragment("AccountAssociation");
                    handler.showNetworkSettings();
                }
                break;
        }
    }
}

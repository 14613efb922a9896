/*
 * Lets the user choose an ethernet or wifi network, or go back, by forwarding each press to a
 * ChooseNetworkHandler. Each press also resets a last-touch time that is kept statically by
 * WebServicePresenter. The fragment assumes its activity is EmpireLanding, since onBack,
 * getLastFragment and the back-button path all cast getActivity to it. getLastTouch reports the
 * clock at the moment it is called instead of a stored touch time.
 */
package com.lanletro.empire.empirefragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.presenter.presenterimpl.WebServicePresenter;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.ChooseNetworkView;

import java.util.Date;

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class NetworkChooserFragment extends AppBaseFragment implements ChooseNetworkView, View.OnTouchListener {

    private static final String TAG = NetworkChooserFragment.class.getName();
    private ChooseNetworkView.ChooseNetworkHandler handler;

    @Override
    public void onFinish() {

    }

    @Override
    public long getLastTouch() {
        // A new Date is built on every call, so the value always equals the current time.
        return new Date().getTime();
    }

    @Override
    public void onBack(boolean imageScreen) {

        // With imageScreen true the activity is switched to full screen instead of going back.
        if(imageScreen) {
            ((EmpireLanding) getActivity()).setFullScreen(true);
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public Fragment getLastFragment() {
        // Returns the current fragment as tracked by EmpireLanding.
        return ((EmpireLanding) getActivity()).getCurrentFragment();
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return ChooseNetworkView.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.choose_network, container, false);

        RelativeLayout ethernetChoice = (RelativeLayout) view.findViewById(R.id.ethernetChoice);
        RelativeLayout wifiChoice = (RelativeLayout) view.findViewById(R.id.wifiChoice);
        ImageView backButton = (ImageView) view.findViewById(R.id.backButton);

        backButton.setOnTouchListener(this);
        ethernetChoice.setOnTouchListener(this);
        wifiChoice.setOnTouchListener(this);

        // Presenter setup runs after all three touch listeners are attached.
        initializePresenter();

        return view;
    }

    @Override
    public void addHandlerToView(ChooseNetworkView.ChooseNetworkHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Non-down actions return here, before the timer reset, so only ACTION_DOWN counts as
        // activity on this screen.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        switch (v.getId()){
            case R.id.ethernetChoice:
                // If the handler is null the press is ignored, but resetTouchTimer still runs.
                if(handler != null) {
                    handler.onethernetConnected();
                }
                break;
            case R.id.wifiChoice:
                if(handler != null) {
                    handler.onWifiConnect();

                }
                break;
            case R.id.backButton:
                if(handler != null) {
                    // The activity's from-fragment value is read and then cleared before being
                    // passed on. A later back press sees an empty string unless that value is set
                    // again.
                    String type = ((EmpireLanding)getActivity()).getFromFragment();
                    ((EmpireLanding)getActivity()).setFromFragment("");
                    Log.d("backButton", "from fragment: " + type);
                    handler.onBackBtPressed(type);
                }
                break;

        }
        // Reached for down events on any of the three views, whether or not a handler was set.
        resetTouchTimer();
        return false;
    }

    private void resetTouchTimer() {
        // The touch time is stored through a static setter, so it is shared with everything else
        // that reads it from WebServicePresenter.
        WebServicePresenter.setLastTouch(System.currentTimeMillis());
    }


}

/*
 * Shows the missed punches for one pay period as a list under a header holding the period's start
 * and end dates, and closes itself after a stretch without touches. addHandlerToView stores the
 * MissedPunchHandler that onResume asks to log the person in, and setPayperiod and
 * setMissingPunches fill the header and the list. Each resume records the current time as the last
 * touch and starts a 30-second check loop on a new Handler. Touches on the back button move the
 * last-touch time forward. Once 30 seconds pass with no touch, closeFragment publishes a hide
 * event and then an idle-screen event.
 */
package com.lanletro.empire.empirefragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanletro.empire.Person;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.adapters.MissedPunchesAdapter;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.utils.DateUtils;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.MissedPunchView;
import com.lanletro.empire.webservices.models.MissingPunches;

import java.util.List;

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class MissedPunchFragment extends AppBaseFragment implements MissedPunchView, View.OnTouchListener {

    private final static String TAG = MissedPunchFragment.class.getName();

    private MissedPunchesAdapter adapter;
    private ListView missedPunchesList;
    private TextView missedPunchesForPayperiod;

    /**
     * Epoch milliseconds of the latest touch. The close check compares against it, and it is reset
     * on every resume and on every touch of the back button.
     */
    private long lastTouch = 0;
    /**
     * Null until the first onResume, so startCloseFragmentTimer posts nothing before then. A fresh
     * Handler is built on each resume on the thread running onResume.
     */
    private Handler closeFragmentHandler;

    /**
     * Null until addHandlerToView runs, which is why onResume checks it before use.
     */
    private MissedPunchView.MissedPunchHandler handler;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.missed_punches_layout, container, false);
        missedPunchesForPayperiod = (TextView) view.findViewById(R.id.missed_punches_for_payperiod);
        missedPunchesList = (ListView) view.findViewById(R.id.missed_punches_list);
        initView(view);
        // Runs after both views are looked up, so a setter called during presenter setup finds its
        // fields already assigned.
        initializePresenter();

        return view;
    }

    @Override
    public void showError() {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        // Starting the idle window at resume keeps time spent away from the screen from counting
        // toward the 30-second timeout.
        lastTouch = System.currentTimeMillis();
        closeFragmentHandler = new Handler();
        startCloseFragmentTimer();
        if(handler != null){
            handler.loginPerson();
        }
    }

    private void initView(View view) {
        ImageView backButton = (ImageView) view.findViewById(R.id.back);
        backButton.setOnTouchListener(this);
    }

    @Override
    public void addHandlerToView(MissedPunchHandler handler) {
        this.handler = handler;
    }


    @Override
    public Class<? extends BaseView> getViewInterface() {
        return MissedPunchView.class;
    }


    @Override
    public void resetLastTouch() {
        lastTouch = System.currentTimeMillis();
    }

    @Override
    public void setPayperiod(String startDate, String endDate) {
        // Both dates are rewritten with the MM/dd/yy pattern and then passed as the two format
        // arguments of the subheader string.
        String startDateInNewFormat = DateUtils.getDateInFormat("MM/dd/yy", startDate);
        String endDateInNewFormat = DateUtils.getDateInFormat("MM/dd/yy", endDate);
        missedPunchesForPayperiod.setText(getString(R.string.missed_punch_subheader, startDateInNewFormat, endDateInNewFormat));
    }

    @Override
    public void setMissingPunches(Person currentPerson, List<MissingPunches> missingPunches) {
        // missingPunches must not be null, because size() is called on it before the adapter is
        // built.
        Log.d(TAG, "setMissingPunches: " + missingPunches.size());
        // Each call builds a new adapter, so the list shows only the latest batch of punches.
        adapter = new MissedPunchesAdapter(getContext(), missingPunches);
        missedPunchesList.setAdapter(adapter);
    }


    /**
     * Checks once every 30 seconds and reposts itself until the idle window has passed. Example: a
     * touch 10 s after resume makes the 30 s check see 20 s idle, so it reposts, and the 60 s
     * check sees 50 s and closes. A close can therefore come almost 60 s after the last touch.
     */
    private Runnable closeFragmentRunnable = new Runnable() {

        @Override
        public void run() {
            if (System.currentTimeMillis() >= (lastTouch + 30000L)) {
                Log.d(TAG, "closeFragmentRunnable called System.currentTimeMillis():" + System.currentTimeMillis() + " lastTouch : " + lastTouch);
                closeFragment();
            } else {
                Log.d(TAG, "closeFragmentRunnable:" + System.currentTimeMillis() + " lastTouch : " + lastTouch);
                startCloseFragmentTimer();
            }
        }
    };

    /**
     * Posts the check to run 30 s from now. It does nothing while closeFragmentHandler is null.
     */
    private void startCloseFragmentTimer() {
        Log.d(TAG, "START timer: pinOptions close timer");
        if (closeFragmentHandler != null) {
            closeFragmentHandler.postDelayed(closeFragmentRunnable, 30000L);
        }
    }

    private void closeFragment() {

        Log.d(TAG, "closeFragment");
        // The hide event is sent only while the fragment is attached and not being removed. The
        // idle-screen event below is sent either way, except when the method returns early because
        // the activity or the fragment list is null.
        if(!isDetached() && !isRemoving()) {

            if (getActivity() == null) {
                Log.d(TAG, "getActivity is null");
                return;

            }

            List<Fragment> fragmentList = getActivity().getSupportFragmentManager().getFragments();
            if (fragmentList == null) return;
            Log.d(TAG, "fragment list size: " + fragmentList.size());
            Log.d(TAG, "closeFragment Fragment Event");
            FragmentEvent fragmentEvent = new FragmentEvent();
            fragmentEvent.setShow(false);
            fragmentEvent.setAllowBack(true);
            fragmentEvent.setZone(Zone.Main);
            // The hide event uses the full-width dimension.
            fragmentEvent.setFragmentSize(getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
            try {
                // Gets the MissedPunchView instance from ViewFactory and casts it to
                // AppBaseFragment. If that lookup throws, the stack trace is printed and no hide
                // event goes out, but the idle event still does.
                fragmentEvent.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(MissedPunchView.class));
                PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }
        }

        Log.d(TAG, "IdleScreenEvent");
        IdleScreenEvent event = new IdleScreenEvent();
        event.setShowTouchImage(true);
        PresenterFactory.INSTANCE.publishEvent(event);

    }

    /**
     * Removes only pending posts of closeFragmentRunnable from the Handler currently held.
     */
    public void stopCloseFragmentTimer() {
        if (closeFragmentHandler != null) {
            closeFragmentHandler.removeCallbacks(closeFragmentRunnable);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d(TAG, "onTouch");
        // Every touch action resets the idle time, including moves and releases, before the action
        // filter below.
        resetLastTouch();
        // Only ACTION_DOWN triggers the back press. Returning false in every case leaves the event
        // unconsumed.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if(v.getId() == R.id.back) {
            getActivity().onBackPressed();
        }

        return false;
    }
}

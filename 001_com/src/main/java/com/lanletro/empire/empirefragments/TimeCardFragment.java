/*
 * Shows a person's time-card summary for either the current or the previous pay period, with
 * arrows that switch between the two, a list of pay codes, and a total. On resume it asks the
 * handler to log the person in, and setPayPeriods, setPersonTimeCardSummary and showError are the
 * view methods that fill the screen. An inactivity timer, pushed back by every touch, closes the
 * screen and publishes an idle-screen event once 30 seconds pass without one. The popup opened by
 * showError is tracked so onPause can dismiss it and hide the overlay it announced.
 */
package com.lanletro.empire.empirefragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.adapters.TimeCardDetailAdapter;
import com.lanletro.empire.adapters.TimeCardGalleryAdapter;
import com.lanletro.empire.adapters.TimeCardSummaryAdapter;
import com.lanletro.empire.customViews.CitadelPopup;
import com.lanletro.empire.events.DialogOverlayEvent;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.model.PayPeriod;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.utils.DateUtils;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.TimeCardView;
import com.lanletro.empire.webservices.models.PayCodes;
import com.lanletro.empire.webservices.models.TimeCard;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import java.util.ArrayList;
import java.util.List;

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class TimeCardFragment extends AppBaseFragment implements TimeCardView, View.OnTouchListener {

    private static final String TAG = "TimeCard";
    private TimeCardView.TimeCardHandler handler;
    private TimeCardGalleryAdapter galleryAdapter;
    private View rootView;
    private RelativeLayout actionRight;
    private RelativeLayout actionBack;
    private ImageView left_arrow, right_arrow;
    private TextView pay_period_date, payPeriod, total_value;
    /**
     * Wall-clock milliseconds of the last touch; the close check compares against it instead of
     * being re-posted on each touch.
     */
    private long lastTouch;
    /**
     * Created in onResume on the UI thread, so the close check runs there too; while null,
     * starting and stopping the timer do nothing.
     */
    private Handler closeFragmentHandler;
    private CitadelPopup dialog = null;
    private RecyclerView myListView;
    private FeatureCoverFlow coverFlow;
    private TimeCardDetailAdapter timeCardDetailAdapter;
    private List<PayCodes> paycodeList;
    private int start = 0, end = 0;
    /**
     * Preformatted "start - end" strings built by setPayPeriods; until it runs they are empty, so
     * the period label is blank.
     */
    private String currentDateRange = "", previousDateRange = "";
    private TimeCard timeCard;
    private TimeCardSummaryAdapter timeCardSummaryAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.time_card_fragment, container, false);
        Log.d(TAG, "onCreateView");
        initView(rootView);
        initializePresenter();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // lastTouch is reset before the timer starts so time spent paused does not count toward
        // the 30-second limit.
        resetLastTouch();
        // A fresh Handler on each resume; onPause removes the close check from it, and the check
        // keeps one chain going by re-posting itself.
        closeFragmentHandler = new Handler();
        startCloseFragmentTimer();
        if (handler != null) {
            handler.loginPerson();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopCloseFragmentTimer();
        // The overlay was shown by showError, so dismissing the popup here also publishes the
        // matching hide event; otherwise the overlay would stay up.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            DialogOverlayEvent dialogOverlayEvent = new DialogOverlayEvent();
            dialogOverlayEvent.setShow(false);
            PresenterFactory.INSTANCE.publishEvent(dialogOverlayEvent);
        }
    }

    private void initView(View rootView) {
        ImageView backFragment = (ImageView) rootView.findViewById(R.id.back);
        pay_period_date = (TextView) rootView.findViewById(R.id.pay_period_date);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        myListView = (RecyclerView) rootView.findViewById(R.id.paycodes_layout);
        total_value = (TextView) rootView.findViewById(R.id.total_value);
        myListView.setLayoutManager(linearLayoutManager);
        left_arrow = (ImageView) rootView.findViewById(R.id.left_arrow_image);
        right_arrow = (ImageView) rootView.findViewById(R.id.right_arrow_image);
        actionBack = (RelativeLayout) rootView.findViewById(R.id.left_arrow);
        actionRight = (RelativeLayout) rootView.findViewById(R.id.right_arrow);
        payPeriod = (TextView) rootView.findViewById(R.id.pay_period_type);
        actionBack.setOnTouchListener(this);
        actionRight.setOnTouchListener(this);
        backFragment.setOnTouchListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resetLastTouch();
    }

    @Override
    public void addHandlerToView(TimeCardView.TimeCardHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDestroy() {
        // The timer is stopped before the handler is told, so no close check can run once teardown
        // begins.
        stopCloseFragmentTimer();
        if (handler != null) {
            handler.onDestroy(this);
        }
        super.onDestroy();
    }

    @Override
    public void resetLastTouch() {
        lastTouch = System.currentTimeMillis();
    }

    private void startCloseFragmentTimer() {
        Log.d(TAG, "START timer: pinOptions close timer");
        if (closeFragmentHandler != null) {
            closeFragmentHandler.postDelayed(closeFragmentRunnable, 30 * 1000);
        }
    }

    private Runnable closeFragmentRunnable = new Runnable() {
        @Override
        public void run() {

            // The screen closes if 30 seconds have passed since lastTouch; otherwise a new full
            // 30-second wait is posted. Example: started at t=0 and touched at t=10 s, the check
            // at t=30 s sees 30 < 40 and re-posts, and the check at t=60 s sees 60 ≥ 40 and
            // closes, so closing can come almost 60 seconds after the last touch.
            if (System.currentTimeMillis() >= lastTouch + 30 * 1000) {
                Log.d(TAG, "closeFragmentRunnable called " + "System.currentTimeMillis():" + System.currentTimeMillis() + " lastTouch : " + lastTouch);
                closeFragment();
            } else {
                Log.d(TAG, "closeFragmentRunnable:" + System.currentTimeMillis() + " lastTouch : " + lastTouch);
                startCloseFragmentTimer();
            }
        }
    };

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Log.d(TAG, "onTouch");
        // Every touch event on these views, not only ACTION_DOWN, restarts the idle clock.
        resetLastTouch();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (view.getId()) {
                    case R.id.left_arrow:
                        if (handler != null) {
                            // The handler is asked for the previous period, and the arrows flip so
                            // only the right arrow stays active.
                            handler.getLastPayPeriod();
                            setArrowsForPayperiod(PayPeriod.PREVIOUS);
                        }
                        break;
                    case R.id.back:
                        getActivity().onBackPressed();
                        break;
                    case R.id.right_arrow:
                        if (handler != null) {
                            // The cached current range is shown at once and the arrows flip back
                            // before the handler is asked for fresh current data.
                            pay_period_date.setText(currentDateRange);
                            setArrowsForPayperiod(PayPeriod.CURRENT);
                            handler.getCurrentPayPeriod();
                        }
                        break;
                }
        }
        return false;
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return TimeCardView.class;
    }

    private void closeFragment() {

        Log.d(TAG, "closeFragment");
        // When the fragment is detached or being removed, the close event is skipped but the
        // idle-screen event below is still published; a null activity or fragment list returns
        // before either event.
        if (!isDetached() && !isRemoving()) {
            if (getActivity() == null) {
                Log.d(TAG, "getActivity is null");
                return;
            }
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

            List<Fragment> list = fragmentManager.getFragments();
            if (list == null)
                return;

            Log.d(TAG, "fragment list size: " + list.size());

            Log.d(TAG, "closeFragment Fragment Event");
            // Asks for the Main zone to be hidden at full fragment width with back allowed,
            // carrying a TimeCardView instance made by ViewFactory.
            FragmentEvent fragmentEvent = new FragmentEvent();
            fragmentEvent.setShow(false);
            fragmentEvent.setAllowBack(true);
            fragmentEvent.setZone(Zone.Main);
            int maxFragmentWidth = getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width);
            fragmentEvent.setFragmentSize(maxFragmentWidth);
            // If ViewFactory fails to instantiate the view, the stack trace is printed and the
            // close event is not published, but the idle event still is.
            try {
                fragmentEvent.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(TimeCardView.class));
                PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "IdleScreenEvent");
        // Reset the screen
        IdleScreenEvent idleScreenEvent = new IdleScreenEvent();
        idleScreenEvent.setShowTouchImage(true);
        PresenterFactory.INSTANCE.publishEvent(idleScreenEvent);
    }

    public void stopCloseFragmentTimer() {
        if (closeFragmentHandler != null) {
            closeFragmentHandler.removeCallbacks(closeFragmentRunnable);
        }
    }

    @Override
    public void setPayPeriods(String last_Payperiod_start, String last_Payperiod_end, String current_Payperiod_start, String current_Payperiod_end) {

        // All four inputs are reformatted to month/day/two-digit year before being joined into the
        // two ranges.
        String currentPayperiodStart = DateUtils.getDateInFormat("MM/dd/yy", current_Payperiod_start);
        String currentPayperiodEnd = DateUtils.getDateInFormat("MM/dd/yy", current_Payperiod_end);
        String lastPayperiodStart = DateUtils.getDateInFormat("MM/dd/yy", last_Payperiod_start);
        String lastPayperiodEnd = DateUtils.getDateInFormat("MM/dd/yy", last_Payperiod_end);

        currentDateRange = currentPayperiodStart + " - " + currentPayperiodEnd;
        previousDateRange = lastPayperiodStart + " - " + lastPayperiodEnd;
        // New pay periods always return the display to the current period.
        setArrowsForPayperiod(PayPeriod.CURRENT);

        Log.d(TAG, "current_Payperiod_start: " + currentPayperiodStart);

    }

    private void setArrowsForPayperiod(PayPeriod payperiod) {
        TypedValue outValue = new TypedValue();

        // Only one arrow responds at a time: for the current period the right arrow loses its
        // listener and the left gains it, and the reverse for the previous period, so the user can
        // only toggle between these two periods.
        if (payperiod.equals(PayPeriod.CURRENT)) {
            pay_period_date.setText(currentDateRange);
            payPeriod.setText(getString(R.string.current_pay_period));
            // The active arrow's image is the resourceId that resolveAttribute writes into
            // outValue for a theme attribute; the disabled arrow uses a fixed drawable.
            resolveAttribute(outValue, R.attr.arrow_active_left);
            left_arrow.setImageResource(outValue.resourceId);
            right_arrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_disabled_right));
            actionRight.setOnTouchListener(null);
            actionBack.setOnTouchListener(this);

        } else {
            pay_period_date.setText(previousDateRange);
            payPeriod.setText(getString(R.string.last_pay_period));
            left_arrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_disabled_left));
            resolveAttribute(outValue, R.attr.arrow_active_right);
            right_arrow.setImageResource(outValue.resourceId);
            actionRight.setOnTouchListener(this);
            actionBack.setOnTouchListener(null);
        }
    }

    @Override
    public void setPersonTimeCardSummary(List<PayCodes> payCodesList, TimeCard time) {
        Log.d(TAG, "setPersonTimeCardSummary");
        timeCard = time;
        this.paycodeList = payCodesList;

        // The null is stored before this check, so a null list leaves the previous adapter and
        // total on screen.
        if (paycodeList == null)
            return;
        Log.d(TAG, "number of paycodes : " + paycodeList.size());

        // The same list is passed for both adapter arguments; the adapter reports total minutes
        // through the callback, which formats them into total_value.
        timeCardSummaryAdapter = new TimeCardSummaryAdapter(paycodeList, paycodeList, AppContext.getApplication(), new TimeCardSummaryAdapter.TimeCardSummaryHandler() {

            @Override
            public void setTotalMinutes(long minutes) {
                String totalTime = DateUtils.getHoursAndMinutesFromMinutes(minutes);
                total_value.setText(totalTime);
            }
        });
        myListView.setAdapter(timeCardSummaryAdapter);
    }

    /**
     * Returns size entries of "--"; a size of zero or less gives an empty list.
     */
    private ArrayList<String> getDefaultArray(int size) {
        ArrayList<String> tempList = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            tempList.add("--");
        }
        return tempList;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    @Override
    public void showError() {
        String error = getString(R.string.time_card_error_message);
        // The overlay is published before the popup is shown, and the popup is kept in dialog for
        // onPause to dismiss.
        DialogOverlayEvent overlayEvent = new DialogOverlayEvent();
        overlayEvent.setShow(true);
        PresenterFactory.INSTANCE.publishEvent(overlayEvent);
        dialog = new CitadelPopup();
        dialog.setErrorText(error);
        dialog.show(getFragmentManager(), null);
    }
}

/*
 * Runs the admin dashboard screen. onCreateView binds the views, reads the account status from the
 * injected handler and shows a connection-lost popup when needed. onResume rebuilds the grid of
 * menu items and wires item clicks to handler callbacks. An inactivity timer, posted on
 * closeFragmentHandler and checked against lastTouch, closes every fragment after 30 seconds
 * without a touch. onTouch refreshes lastTouch, while a menu selection, onPause or onDestroy stops
 * the timer. The handler arrives through addHandlerToView and every use of it is null-checked; the
 * host activity must be an EmpireLanding, because several methods cast to it.
 */
package com.lanletro.empire.empirefragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.adapters.AdminMenuGridAdapter;
import com.lanletro.empire.customViews.CitadelPopup;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.events.DialogOverlayEvent;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.model.AdminMenuItem;
import com.lanletro.empire.models.AccountStatus;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.utils.DateUtils;
import com.lanletro.empire.utils.FingerprintRegistrationProcess;
import com.lanletro.empire.utils.FontUtils;
import com.lanletro.empire.views.AdminMenuDashboardView;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.LoginPinView;

import java.util.ArrayList;
import java.util.List;

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class AdminMenuDashboardFragment extends AppBaseFragment implements AdminMenuDashboardView, View.OnTouchListener {

    private static final String TAG = "AdminMenuDashboard";

    private TextView mHeaderText;
    private GridView mAdminMenuGridview;
    private ArrayList<AdminMenuItem> menuItems;
    private TextView mSignOutText;
    private RelativeLayout back;
    /**
     * Popup currently shown by this fragment, either for lost connection or for an inactive
     * account; onPause dismisses it and clears the overlay.
     */
    private CitadelPopup dialog = null;
    private AdminMenuDashboardHandler handler;
    private AccountStatus accountStatus;
    private Handler closeFragmentHandler;
    /**
     * Wall-clock millis of the latest ACTION_DOWN on a listened view, or of view creation before
     * any touch; the close runnable measures idleness against it.
     */
    private long lastTouch;
    private LinearLayout mSignoutLayout;

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.fragment_admin_menu_dashboard, container, false);
        // Logs the class name of each fragment in the activity's fragment manager, skipping null
        // entries the list may hold.
        List<Fragment> fragmentList = getActivity().getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            for (int x = 0; x < fragmentList.size(); x++) {
                if (fragmentList.get(x) != null) {
                    Log.d(TAG, "tag: " + fragmentList.get(x).getClass().getName());
                }
            }
        }
        mSignoutLayout = (LinearLayout) v.findViewById(R.id.signout_layout);

        mHeaderText = (TextView) v.findViewById(R.id.header_text);
        mSignOutText = (TextView) v.findViewById(R.id.sign_out_text);
        mAdminMenuGridview = (GridView) v.findViewById(R.id.admin_menu_gridview);
        back = (RelativeLayout) v.findViewById(R.id.back);
        initializePresenter();

        mSignoutLayout.setOnTouchListener(this);
        lastTouch = System.currentTimeMillis();
        setFonts();
        // Connectivity is checked only when the activity has no admin session flag set. When the
        // flag is set, it is cleared instead, so the next view creation checks connectivity again.
        if (handler != null) {
            accountStatus = handler.getAccountStatus();
            if (!((EmpireLanding) getActivity()).isAdminInSession()) {
                boolean isOffline = handler.checkConnectivity();
                Log.d(TAG, "isOffline: " + isOffline);
                if (isOffline) {
                    Log.d(TAG, "showDialog");
                    // The overlay event is published before the popup appears and reversed in
                    // onPause, which keeps the overlay and the popup paired.
                    DialogOverlayEvent dialogOverlayEvent = new DialogOverlayEvent();
                    dialogOverlayEvent.setShow(true);
                    PresenterFactory.INSTANCE.publishEvent(dialogOverlayEvent);
                    dialog = new CitadelPopup();
                    dialog.setErrorText(getString(R.string.connection_lost_text));
                    dialog.show(getFragmentManager(), null);
                }
            } else {
                ((EmpireLanding) getActivity()).setAdminInSession(false);
            }
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, ">>onActivityCreated");

        // start timer to close current fragment after defined time of user inactivity
        lastTouch = System.currentTimeMillis();
        startCloseFragmentTimer();

        // closeFragmentHandler is created after the call above, and startCloseFragmentTimer posts
        // nothing while it is null, so the first effective post is the one in onResume, which runs
        // after this method.
        closeFragmentHandler = new Handler();
    }


    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        // Removing pending callbacks here keeps the runnable from closing fragments while the
        // screen is paused; onResume posts it again.
        stopCloseFragmentTimer();
        super.onPause();
        // The list is dropped here because onResume builds a fresh one.
        menuItems = null;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            DialogOverlayEvent dialogOverlayEvent = new DialogOverlayEvent();
            dialogOverlayEvent.setShow(false);
            PresenterFactory.INSTANCE.publishEvent(dialogOverlayEvent);
        }
    }

    private void closeAllFragments() {
        EmpireLanding activity = (EmpireLanding) getActivity();
        // Returns without acting when the fragment is detached or the activity is finishing or
        // destroyed, so no fragment teardown is attempted on an activity that is going away.
        if (((EmpireLanding) getActivity() == null) || (activity == null) || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ((EmpireLanding) getActivity()).closeAllFragments();
        // After all fragments are closed, an idle screen event asks for the touch image to be
        // shown.
        IdleScreenEvent idleScreenEvent = new IdleScreenEvent();
        idleScreenEvent.setShowTouchImage(true);
        PresenterFactory.INSTANCE.publishEvent(idleScreenEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        startCloseFragmentTimer();
        menuItems = new ArrayList<>();

        if (handler != null) {
            // The back control is hidden and its listener removed on the admin screen and when the
            // user came from the PIN view, so a hidden view cannot trigger onBackPressed.
            // Otherwise it is shown and routed to onTouch.
            if (handler.isAdminScreen()) {
                back.setVisibility(View.GONE);
                back.setOnTouchListener(null);
            } else {
                if (handler.getFromFragment() != null && handler.getFromFragment().equals(LoginPinView.class)) {
                    Log.d(TAG, "admin pin entered: hide back");
                    back.setVisibility(View.GONE);
                    back.setOnTouchListener(null);
                } else {
                    back.setVisibility(View.VISIBLE);
                    back.setOnTouchListener(this);
                }
            }
            // Only the entries the handler allows are added, in this order; with neither allowed
            // the grid is empty.
            if (handler.isUserManagementVisible()) {
                AdminMenuItem userManagement = new AdminMenuItem();
                userManagement.setAdminMenuEnum(AdminMenuItem.AdminMenuEnum.UserManagement);
                menuItems.add(userManagement);
            }
            if (handler.isTimeClockManagemetVisible()) {
                AdminMenuItem timeClockManagement = new AdminMenuItem();
                timeClockManagement.setAdminMenuEnum(AdminMenuItem.AdminMenuEnum.TimeClockManagement);
                menuItems.add(timeClockManagement);
            }
            setTitle(getString(R.string.dashboard));

            AdminMenuGridAdapter adapter = new AdminMenuGridAdapter(getContext(),
                    menuItems, accountStatus);
            mAdminMenuGridview.setAdapter(adapter);
            mAdminMenuGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v,
                                        int position, long id) {
                    AdminMenuItem selectedAdminMenu = (AdminMenuItem) parent
                            .getItemAtPosition(position);
                    if (selectedAdminMenu.getAdminMenuEnum().equals(AdminMenuItem.AdminMenuEnum.UserManagement)) {
                        Log.d(TAG, "UserManagement");
                        // User management opens only for a non-null account that is active and not
                        // flagged for purging. Anything else shows the inactive-account popup and
                        // returns early, leaving the inactivity timer running.
                        if (accountStatus != null && accountStatus.isAccountActive() && !accountStatus.isAccountShouldBePurged()) {
                            if (handler != null) {
                                stopCloseFragmentTimer();
                                handler.onUserManagementSelected();
                            }
                        } else {
                            Log.d(TAG, "show inactive Dialog");
                            String errorTitle, errorMessage;
                            // Chooses the message. The non-payment text is used unless the status
                            // is null or the account is both inactive and flagged for purging,
                            // which get the generic inactive text. For example, an active account
                            // flagged for purging gets the non-payment text. That text carries the
                            // inactivation date as MM/dd/yy, or an empty string when no date is
                            // set.
                            if (accountStatus != null && (accountStatus.isAccountActive() || !accountStatus.isAccountShouldBePurged())) {
                                String date = "";
                                if (accountStatus.getInactivatedDate() != null) {
                                    date = DateUtils.getDate("MM/dd/yy", accountStatus.getInactivatedDate());
                                }
                                errorTitle = getString(R.string.non_payment_inactive_account_title);
                                errorMessage = getString(R.string.non_payment_inactive_account_detail, date);
                            } else {
                                errorTitle = getString(R.string.inactive_account_title);
                                errorMessage = getString(R.string.inactive_account_detail);
                            }
                            DialogOverlayEvent dialogOverlayEvent = new DialogOverlayEvent();
                            dialogOverlayEvent.setShow(true);
                            PresenterFactory.INSTANCE.publishEvent(dialogOverlayEvent);
                            dialog = new CitadelPopup();
                            dialog.setHeaderText(errorTitle);
                            dialog.setErrorText(errorMessage);
                            dialog.show(getFragmentManager(), null);
                            return;
                        }
                    } else if (selectedAdminMenu.getAdminMenuEnum().equals(AdminMenuItem.AdminMenuEnum.TimeClockManagement)) {
                        Log.d(TAG, "TimeClockManagement");
                        stopCloseFragmentTimer();
                        if (handler != null) {
                            handler.onTimeClockManagementSelected();
                        }
                    } else if (selectedAdminMenu.getAdminMenuEnum().equals(AdminMenuItem.AdminMenuEnum.TimeCard)) {
                        Log.d(TAG, "TimeCard");
                        stopCloseFragmentTimer();
                        if (handler != null) {
                            handler.onTimeCardSelected();
                        }
                    }
                    // Every selection that does not show the inactive-account popup stops the
                    // inactivity timer, even when the item matched none of the branches above.
                    stopCloseFragmentTimer();
                }

            });
        }
    }

    /**
     * Empty body: nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroy() {
        Log.d(TAG, ">>onDestroy");
        stopCloseFragmentTimer();
        // The timer is stopped before the handler's own onDestroy, so no pending run can call into
        // the handler afterwards.
        if (handler != null) {
            handler.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void addHandlerToView(AdminMenuDashboardHandler handler) {
        this.handler = handler;
    }

    private void setFonts() {

        Typeface gothamMedium = FontUtils.getGothamMedium(getContext());
        Typeface gothamBold = FontUtils.getGothamBold(getContext());


        mHeaderText.setTypeface(gothamMedium);
        mSignOutText.setTypeface(gothamBold);
    }

    public void setTitle(String title) {
        mHeaderText.setText(title);
    }

    @Override
    public void closeFragment() {
        Log.d(TAG, "closeFragment");
        // Clears the fingerprint registration flag and the activity's admin session before tearing
        // down all fragments, so the idle screen starts with neither set.
        FingerprintRegistrationProcess.getInstance().setRegistrationInProgress(false);
        if (((EmpireLanding) getActivity()) != null) {
            ((EmpireLanding) getActivity()).setAdminSession(false);
        }
        closeAllFragments();
    }

    /**
     * Posts closeFragmentRunnable 30 seconds ahead and does nothing while closeFragmentHandler is
     * null. Repeated calls post the same runnable again, and stopCloseFragmentTimer removes every
     * pending copy.
     */
    private void startCloseFragmentTimer() {
        Log.d(TAG, "START timer: admin menu close timer");
        if (closeFragmentHandler != null) {
            closeFragmentHandler.postDelayed(
                    closeFragmentRunnable,
                    30 * 1000);
        }
    }

    private Runnable closeFragmentRunnable = new Runnable() {
        public void run() {
            // Closes only once more than 30 seconds have passed since lastTouch; otherwise it
            // re-posts itself for another 30 seconds. Example: posted at t=0 and touched at t=20s,
            // the run at t=30s sees 10s of idleness and reschedules, and the run at t=60s sees 40s
            // and closes. Before closing, it restarts RFID and fingerprint input through the
            // handler.
            if (System.currentTimeMillis() > lastTouch + 30 * 1000) {
                Log.d(TAG, "closeFragmentRunnable System.currentTimeMillis():" + System.currentTimeMillis() + " lastTouch : " + lastTouch);
                if (handler != null) {
                    handler.startRFID();
                    handler.startFingerprint();
                }
                closeFragment();
            } else {
                Log.d(TAG, "closeFragmentRunnable:" + System.currentTimeMillis() + " lastTouch : " + lastTouch);
                startCloseFragmentTimer();
            }

        }
    };

    public void stopCloseFragmentTimer() {
        if (closeFragmentHandler != null) {
            Log.d(TAG, "STOP timer: admin menu close timer");
            // removeCallbacks drops all pending posts of the runnable, so at most one running
            // check remains stopped until the next start.
            closeFragmentHandler.removeCallbacks(closeFragmentRunnable);
        }
    }

    private void resetLastTouch() {
        lastTouch = System.currentTimeMillis();
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return AdminMenuDashboardView.class;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN is handled, and any press on a listened view, sign-out included,
        // refreshes lastTouch. Returning false leaves the event unconsumed, so the view's own
        // touch handling still runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (view.getId()) {
                case R.id.back:
                    getActivity().onBackPressed();
                    break;
                case R.id.signout_layout:
                    if (handler != null) {
                        handler.signout();
                    }
                    break;
            }
            resetLastTouch();
        }
        return false;
    }
}

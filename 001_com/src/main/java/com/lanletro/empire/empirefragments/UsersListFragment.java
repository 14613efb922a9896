/*
 * Shows a grid of people with a search box that filters it, a back button, a sign-out area, a
 * sync-users action behind a confirmation dialog, and a progress animation. A UsersListHandler
 * attached through addHandlerToView supplies the users, the filter and the sync and navigation
 * actions, and it drives the screen back through setUsersInAdapter, setFilteredList, startProgress
 * and stopProgress. A 30-second inactivity timer closes all fragments when no touch has arrived.
 * It uses lastTouch and a Handler created in onActivityCreated; it is stopped on pause and
 * re-armed on resume. Closing the screen publishes FragmentEvent and IdleScreenEvent objects
 * through PresenterFactory.
 */
package com.lanletro.empire.empirefragments;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletro.empire.Person;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.adapters.UserListAdapter;
import com.lanletro.empire.customViews.CustomDialogListener;
import com.lanletro.empire.customViews.CustomTextWatcher;
import com.lanletro.empire.customViews.SyncUsersConfirmationDialog;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.interfaces.OnTouchInterface;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.utils.FingerprintRegistrationProcess;
import com.lanletro.empire.utils.FontUtils;
import com.lanletro.empire.utils.SimpleIME;
import com.lanletro.empire.views.AdminMenuDashboardView;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.QCMenuView;
import com.lanletro.empire.views.UsersListView;

import java.util.ArrayList;
import java.util.List;

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class UsersListFragment extends AppBaseFragment implements UsersListView, View.OnTouchListener {

    GridView mUsersGridView;
    UserListAdapter userListAdapter;
    UsersListView.UsersListHandler handler;
    private EditText mSearchText;
    private TextView mUserEmptyText;
    private List<Person> userList;
    private Runnable closeFragmentRunnable;
    private Handler closeFragmentHandler;
    /**
     * Time of the most recent touch in epoch milliseconds; the close runnable compares it against
     * the current time.
     */
    private long lastTouch = 0;
    /**
     * The list backing the adapter; setUsersInAdapter replaces it with a fresh copy and
     * setFilteredList swaps in the filter's result.
     */
    private List<Person> filteredUserList;
    private TextView header;
    private TextView sign_out_text;
    private RelativeLayout syncUsersLayout;
    private RelativeLayout progressLayout;
    private ImageView progressImage;
    private TextView progressText;
    /**
     * Non-null only while the progress animation runs, so it doubles as the "progress showing"
     * flag for startProgress and stopProgress.
     */
    private AnimationDrawable frameAnimation;
    private SyncUsersConfirmationDialog dialog = null;
    private static final String TAG = "UsersList";

    public UsersListFragment() {
        super();
        // Closes everything after 30 seconds without a touch, otherwise re-arms the timer
        closeFragmentRunnable = new Runnable() {
            @Override
            public void run() {
                // Example: a touch at t=10s and a post at t=0 make the runnable fire at t=30s; 30
                // > 40 is false, so it re-posts, fires at t=60s, and 60 > 40 closes everything.
                if (System.currentTimeMillis() > (lastTouch + 30000)) {
                    Log.d(TAG, "System.currentTimeMillis():" + System.currentTimeMillis() + " lastTouch : " + lastTouch);
                    closeAllFragments();
                } else {
                    Log.d(TAG, "closeFragmentRunnable:" + System.currentTimeMillis() + " lastTouch : " + lastTouch);
                    startCloseFragmentTimer();
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.users_list_fragment, container, false);
        initializePresenter();
        mUsersGridView = view.findViewById(R.id.user_list);
        mSearchText = view.findViewById(R.id.search_text);
        // Sets a custom label for the soft keyboard's action key and passes a key code as the
        // action id.
        mSearchText.setImeActionLabel(getString(R.string.done_key), KeyEvent.KEYCODE_ENDCALL);
        mUserEmptyText = view.findViewById(R.id.empty);
        mUserEmptyText.setVisibility(View.GONE);
        ImageView backButton = view.findViewById(R.id.back);
        LinearLayout signoutLayout = view.findViewById(R.id.signout_layout);
        header = view.findViewById(R.id.header);
        sign_out_text = view.findViewById(R.id.sign_out_text);
        syncUsersLayout = view.findViewById(R.id.sync_users_layout);
        syncUsersLayout.setOnTouchListener(this);

        progressLayout = view.findViewById(R.id.progressLayout);
        progressImage = view.findViewById(R.id.progressImage);
        progressText = view.findViewById(R.id.progressText);
        progressText.setText("");


        backButton.setOnTouchListener(this);
        signoutLayout.setOnTouchListener(this);
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                Log.d(TAG, "event: " + keyEvent + "actionID: " + i);
                // Key-down events from the editor action are consumed by returning true; other
                // actions and null events return false so default handling continues.
                if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    Log.d(TAG, "ACTION_DOWN");
                    return true;
                }
                return false;
            }
        });
        // The handler is checked after initializePresenter(), so the filtering watcher and grid
        // touch listener are added only if a handler is attached by then.
        if (handler != null) {
            mSearchText.addTextChangedListener(new CustomTextWatcher(getContext(), handler.getFilter(), (OnTouchInterface) getActivity()));
            mUsersGridView.setOnTouchListener(this);
        }
        resetLastTouch();
        setFonts();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        resetLastTouch();
        // The timer counts from the resume time, because lastTouch is reset first.
        startCloseFragmentTimer();
        if (handler != null) {
            // Users are reloaded from the handler on every resume, which rebuilds the adapter and
            // clears any filtered view.
            userList = handler.getUsers();
            setUsersInAdapter(userList);
        } else {
            Log.d(TAG, "handler is null");
        }
    }

    @Override
    public void onPause() {
        // Stopping the timer here keeps the close runnable from firing while the fragment is not
        // visible.
        stopCloseFragmentTimer();
        hidekeyboard();
        super.onPause();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The close timer's Handler only exists from this point, so startCloseFragmentTimer and
        // stopCloseFragmentTimer do nothing before it.
        closeFragmentHandler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending close runnable so it cannot run after the fragment is gone.
        stopCloseFragmentTimer();
        if (handler != null) {
            handler.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        hidekeyboard();
        if (handler != null) {
            handler.onDestroy();
        }
        super.onDetach();
    }

    private void setFonts() {
        Typeface flamBook = FontUtils.getGothamBook(getContext());
        Typeface flamBold = FontUtils.getGothamBold(getContext());
        header.setTypeface(flamBook);
        sign_out_text.setTypeface(flamBold);
    }

    private void hidekeyboard() {
        SimpleIME.hideCustomKeyboard();
    }

    /**
     * Removes only a trailing lowercase 'x': "abcx" becomes "abc", while "abc", "" and null are
     * returned unchanged.
     */
    public String deleteLastCharacter(String str) {
        if ((str != null) && (str.length() > 0) && (str.charAt(str.length() - 1) == 'x'))
            str = str.substring(0, str.length() - 1);
        return str;
    }

    @Override
    public void closeFragment() {
        Log.d(TAG, "closeFragment");

        FragmentEvent event;
        // The registration flag and admin session are cleared before the detach check, so they are
        // reset even when no event is published.
        FingerprintRegistrationProcess.getInstance().setRegistrationInProgress(false);
        ((EmpireLanding) getActivity()).setAdminSession(false);
        if (isDetached() || isRemoving())
            return;
        if (getActivity() == null) {
            Log.d(TAG, "getActivity is null");
            return;
        }
        if (getActivity().getSupportFragmentManager().getFragments() == null)
            return;
        // The event asks for the UsersListView fragment to be hidden in the Main zone at full
        // fragment width, with back navigation allowed.
        event = new FragmentEvent();
        event.setShow(false);
        event.setAllowBack(true);
        event.setZone(Zone.Main);
        event.setFragmentSize(getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
        try {
            event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(UsersListView.class));
            PresenterFactory.INSTANCE.publishEvent(event);
            Log.d(TAG, "IdleScreenEvent");
            // The idle screen event shows the touch image again once the list is closed.
            IdleScreenEvent idleEvent = new IdleScreenEvent();
            idleEvent.setShowTouchImage(true);
            PresenterFactory.INSTANCE.publishEvent(idleEvent);
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            e.printStackTrace();
        }
    }

    private void startCloseFragmentTimer() {
        Log.d(TAG, "START timer:  user List close timer");
        if (closeFragmentHandler != null)
            closeFragmentHandler.postDelayed(closeFragmentRunnable, 30000);
    }

    public void stopCloseFragmentTimer() {
        if (closeFragmentHandler != null) {
            Log.d(TAG, "STOP timer: user List close timer");
            closeFragmentHandler.removeCallbacks(closeFragmentRunnable);
        }
    }

    @Override
    public void closeAllFragments() {
        // The timer is stopped first so the runnable cannot fire again after every fragment has
        // been closed.
        stopCloseFragmentTimer();
        FingerprintRegistrationProcess.getInstance().setRegistrationInProgress(false);
        ((EmpireLanding) getActivity()).setAdminSession(false);
        ((EmpireLanding) getActivity()).closeAllFragments();
        IdleScreenEvent event = new IdleScreenEvent();
        event.setShowTouchImage(true);
        PresenterFactory.INSTANCE.publishEvent(event);
    }

    @Override
    public void showSyncConfirmation() {
        // The dialog is kept in a field so onPause and the button callbacks can dismiss it.
        dialog = new SyncUsersConfirmationDialog(getActivity(), new CustomDialogListener() {
            @Override
            public void onDialogBtn1Clicked(String value) {
                Log.d(TAG, "Cancel clicked");
                if (dialog != null)
                    dialog.dismiss();
            }

            @Override
            public void onDialogBtn2Clicked(String value) {
                Log.d(TAG, "Continue clicked");
                if (handler != null) {
                    // The inactivity timer is stopped before syncing so the screen is not closed
                    // in the middle of a sync.
                    stopCloseFragmentTimer();
                    handler.onSyncPeople();
                    // Dismissal goes through safeRunOnUIThread because the dialog must be closed
                    // on the UI thread.
                    safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onDialogBtn3Clicked(Object value) {
            }

            @Override
            public void onDialogCancelClicked() {
            }
        });
        TypedValue typedValue = new TypedValue();
        dialog.showDialog();
    }

    private void resetLastTouch() {
        lastTouch = System.currentTimeMillis();
    }

    @Override
    public void addHandlerToView(UsersListView.UsersListHandler handler) {
        this.handler = handler;
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return UsersListView.class;
    }

    @Override
    public void setFilteredList(List<Person> filteredUserList) {
        this.filteredUserList = filteredUserList;
        userListAdapter.updateList(filteredUserList);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Moves, releases and other non-down events only refresh lastTouch; buttons react only on
        // ACTION_DOWN.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            resetLastTouch();
            return false;
        }
        switch (v.getId()) {
            case R.id.back:
                Log.d(TAG, "handler.getBackFragment():" + handler.getBackFragment());
                // Back calls closeFragment unless the handler's back target is
                // AdminMenuDashboardView. In that case, when the fragment list is non-null, the
                // activity's onBackPressed is used instead.
                if (handler.getBackFragment() != AdminMenuDashboardView.class) {
                    closeFragment();
                } else if (handler.getBackFragment() == QCMenuView.class) {
                    handler.launchAdminMenu();
                } else {
                    List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                    if (fragments != null) {
                        Log.d(TAG, "fragment size : " + fragments.size());
                        for (Fragment fragment : fragments) {
                            Log.d(TAG, " fragment name : " + fragment.getClass());
                        }
                        getActivity().onBackPressed();
                    } else {
                        closeFragment();
                    }
                }
                break;
            case R.id.signout_layout:
                closeAllFragments();
                break;
            // Grid touches only refresh the timer and return false, so the GridView still scrolls
            // and handles item taps.
            case R.id.user_list:
                resetLastTouch();
                return false;
            case R.id.sync_users_layout:
                Log.d(TAG, "sync users event");
                showSyncConfirmation();
                break;
        }
        resetLastTouch();
        // Always returns false so each touched view keeps its own default touch handling.
        return false;
    }

    @Override
    public void setUsersInAdapter(List<Person> users) {
        // A null list is ignored and the grid keeps showing what it had.
        if (users == null)
            return;
        if (filteredUserList != null)
            filteredUserList = null;
        // The adapter gets its own list, so later filtering replaces this list rather than the one
        // the handler returned.
        filteredUserList = new ArrayList<>();
        filteredUserList.addAll(users);

        // A new adapter is built on every call, which is why setFilteredList can only run after
        // this method has created one.
        userListAdapter = new UserListAdapter(getContext(), filteredUserList);
        mUsersGridView.setAdapter(userListAdapter);
        // An empty list hides the grid and shows the empty-text view instead.
        mUsersGridView.setVisibility(userListAdapter.isEmpty() ? View.GONE : View.VISIBLE);
        if (userListAdapter.isEmpty())
            mUserEmptyText.setVisibility(View.VISIBLE);
        mUsersGridView.setOnTouchListener(this);
    }

    @Override
    public void startProgress() {
        // Repeated start calls are ignored while an animation is already running.
        if (frameAnimation == null) {
            progressText.setText("");
            progressLayout.setVisibility(View.VISIBLE);
            progressImage.bringToFront();
            // The progress image's background is cast to an AnimationDrawable, so the layout must
            // give it a frame animation.
            frameAnimation = (AnimationDrawable) progressImage.getBackground();
            frameAnimation.start();
        }
    }

    @Override
    public void stopProgress() {
        // Calling stop when no progress is showing does nothing, and stop resets the flag so a
        // later startProgress can run again.
        if (frameAnimation == null) return;
        progressText.setText("");
        progressLayout.setVisibility(View.GONE);
        frameAnimation.stop();
        frameAnimation = null;
    }
}

/*
 * Runs a kiosk screen where a signed-in person moves to another department. onResume fills the
 * person's name, the current department and a department list, with departments marked locked when
 * an enabled lockout rule for today is active now. A department picked through
 * setSelectedDepartment is sent to the DepartmentTransferHandler when the transfer button is
 * touched. The handler then calls back showSuccessDialog or showFailureDialog, which swap the list
 * for a response panel, and updateResponse, which stamps it with the current time. A 30-second
 * idle timer, pushed back by every touch, pops the whole back stack and publishes an
 * IdleScreenEvent.
 */
package com.lanletro.empire.empirefragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletro.empire.Departments;
import com.lanletro.empire.LastPunch;
import com.lanletro.empire.Person;
import com.lanletro.empire.PolicyLockoutByDept;
import com.lanletro.empire.Punch;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.adapters.DepartmentListViewAdapter;
import com.lanletro.empire.database.PolicyLockoutByDeptDaoController;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.model.PunchInOutEnum;
import com.lanletro.empire.models.DepartmentsForList;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.utils.Constants;
import com.lanletro.empire.utils.DateUtils;
import com.lanletro.empire.utils.FontUtils;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.DepartmentTransferView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Acts both as the passive view driven by DepartmentTransferHandler and as the touch listener for
 * its own buttons, so every button reaction and idle-timer reset runs through onTouch.
 */
@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class DepartmentTransferFragment extends AppBaseFragment implements DepartmentTransferView, View.OnTouchListener {

    /**
     * Log tag shared by every log call in this fragment.
     */
    private String TAG = "DepartmentTransfer";
    private RelativeLayout departmentListLayout;
    private ListView department_list;
    private TextView greeting_text, name, department, status_name, status_text1, status_text2, status_fromDepartment, status_text3,
            status_toDepartment, status_time, status_date;
    /**
     * homeDepartmentName is resolved in setDepartments from homeDepartmentID, which onResume reads
     * from the handler's person; it is passed along with every transfer request.
     */
    private String homeDepartmentName, homeDepartmentID;
    /**
     * Stays null until a department is picked, and both transfer paths in onTouch refuse to call
     * the handler while it is null.
     */
    private Departments selectedDepartment = null;
    private RelativeLayout response, back_bt_layout, sign_out_layout;
    DepartmentTransferHandler handler;
    private ImageView back, back_bt, transfer, status_image;
    private RelativeLayout success_text, failure_text;
    /**
     * Created in onActivityCreated, so the timer methods do nothing before that point.
     */
    private Handler closeFragmentHandler;
    /**
     * Wall-clock time of the last interaction, checked by the idle runnable; it is updated on view
     * creation, on department selection and on each ACTION_DOWN handled in onTouch.
     */
    private long lastTouch;

    /**
     * The runnable closes only after 30 seconds with no touch; otherwise it posts itself again.
     * Example: posted at t=0, touch at t=20s, so it fires at t=30s, finds 30 < 50 and reposts; at
     * t=60s, 60 > 50 and it closes. An idle period can therefore last up to almost 60 seconds.
     */
    private Runnable closeFragmentRunnable = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() > (lastTouch + 30000L)) {
                Log.d(TAG, "System.currentTimeMillis():" + System.currentTimeMillis() + " lastTouch : " + lastTouch);
                closeFragment();
            } else {
                Log.d(TAG, "closeFragmentRunnable:" + System.currentTimeMillis() + " lastTouch : " + lastTouch);
                startClosePinLayoutTimer();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Looks up every view once here; the rest of the fragment assumes these fields are
        // non-null.
        View view = inflater.inflate(R.layout.department_transfer, container, false);
        back = view.findViewById(R.id.back);
        transfer = view.findViewById(R.id.transfer);
        response = view.findViewById(R.id.response_layout);
        name = view.findViewById(R.id.name);
        greeting_text = view.findViewById(R.id.greeting_text);
        department = view.findViewById(R.id.department);
        departmentListLayout = view.findViewById(R.id.department_list_layout);
        department_list = view.findViewById(R.id.department_list);

        status_image = view.findViewById(R.id.status_image);
        status_name = view.findViewById(R.id.status_name);
        status_text1 = view.findViewById(R.id.status_text1);
        status_text2 = view.findViewById(R.id.status_text2);
        status_fromDepartment = view.findViewById(R.id.status_fromDepartment);
        status_text3 = view.findViewById(R.id.status_text3);
        status_toDepartment = view.findViewById(R.id.status_toDepartment);
        status_time = view.findViewById(R.id.status_time);
        status_date = view.findViewById(R.id.status_date);

        back_bt_layout = view.findViewById(R.id.back_bt_layout);
        back_bt = view.findViewById(R.id.back_bt);

        sign_out_layout = view.findViewById(R.id.sign_out_layout);

        success_text = view.findViewById(R.id.success_text);
        failure_text = view.findViewById(R.id.failure_text);
        initializePresenter();
        // Starts the idle clock at creation, so the first timer check measures from here even
        // before any touch.
        lastTouch = System.currentTimeMillis();
        setFonts();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The Handler is created here, which is before onResume, so the timer started in onResume
        // is actually posted.
        closeFragmentHandler = new Handler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any earlier success or failure panel so a resumed screen always opens on the
        // department list.
        setGreeting();
        resetDepartments();

        // Person and departments come only from the handler; if it has not been attached yet, the
        // list and name stay empty.
        if (handler != null) {
            Person person = handler.getPerson();
            if (person != null) {
                name.setText(person.getFirstName());
                // The home department ID must be set before setDepartments runs, because that
                // method matches the list against it.
                homeDepartmentID = person.getHomeDepartmentId();
            }
            setDepartments(handler.getDepartments());
        }

        // Each resume posts a fresh idle timer, and onPause removes it, so the timer does not run
        // while the fragment is paused.
        startClosePinLayoutTimer();
        showDepartmentListLayout();
    }

    /**
     * Puts the screen back in list mode and re-attaches the touch listener to the back and
     * transfer buttons.
     */
    private void resetDepartments() {
        response.setVisibility(View.GONE);
        departmentListLayout.setVisibility(View.VISIBLE);
        back.setOnTouchListener(this);
        transfer.setOnTouchListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopClosePinLayoutTimer();
    }

    @Override
    public void onDestroy() {
        // The pending idle callback is removed before teardown so it cannot try to pop fragments
        // after this one is destroyed.
        stopClosePinLayoutTimer();
        handler.onDestroy();
        super.onDestroy();
    }

    /**
     * Picks a greeting from the hour of day: 0–11 morning, 12–15 afternoon, 16–20 evening, 21–23
     * night; together these cover all 24 hours.
     */
    private void setGreeting() {
        Calendar cal = Calendar.getInstance();
        int timeOfDay = cal.get(Calendar.HOUR_OF_DAY);
        Log.d(TAG, "timeOfDay" + timeOfDay);
        if (timeOfDay >= 0 && timeOfDay < 12) {
            greeting_text.setText(getString(R.string.punch_morning));
        } else if (timeOfDay >= 12 && timeOfDay < 16) {
            greeting_text.setText(getString(R.string.punch_afternoon));
        } else if (timeOfDay >= 16 && timeOfDay < 21) {
            greeting_text.setText(getString(R.string.punch_evening));
        } else if (timeOfDay >= 21 && timeOfDay < 24) {
            greeting_text.setText(getString(R.string.punch_night));
        }

    }

    private void setFonts() {
        Typeface gothamBook = FontUtils.getGothamBook(getContext());
        Typeface gothamBold = FontUtils.getGothamBold(getContext());
        name.setTypeface(gothamBold);
        department.setTypeface(gothamBold);
        greeting_text.setTypeface(gothamBook);
        status_name.setTypeface(gothamBook);
        status_text1.setTypeface(gothamBold);
        status_text2.setTypeface(gothamBook);
        status_fromDepartment.setTypeface(gothamBook);
        status_text3.setTypeface(gothamBook);
        status_toDepartment.setTypeface(gothamBook);
        status_time.setTypeface(gothamBold);
        status_date.setTypeface(gothamBook);
    }

    /**
     * List mode: shows the department list and hides the response panel.
     */
    void showDepartmentListLayout() {
        departmentListLayout.setVisibility(View.VISIBLE);
        response.setVisibility(View.GONE);
    }

    /**
     * Only hides the list; callers show the response panel themselves with showResponse.
     */
    void hideDepartmentListLayout() {
        departmentListLayout.setVisibility(View.GONE);
    }

    @Override
    public void addHandlerToView(DepartmentTransferHandler controller) {
        // The handler is supplied from outside this class; onResume copes with it being null, but
        // the dialog and touch paths dereference it directly.
        handler = controller;
    }

    /**
     * Drops the trailing "Z" of a UTC timestamp and appends " GMT" so the 'z' pattern letter
     * parses the zone explicitly; the result is therefore the UTC instant, whatever the local zone
     * set on the formatter.
     */
    private Date getDate(Punch lastPunch) throws ParseException {
        TimeZone tz = Calendar.getInstance().getTimeZone();
        String time = lastPunch.getUTCTimeStamp().replace("Z", "") + " GMT";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss z");
        sdf.setTimeZone(tz);

        Date date = sdf.parse(time);

        Log.d(TAG, "last punch formatted  time : " + date);

        return date;
    }

    @Override
    public void updateResponse(Punch lastPunch) {
        Log.d(TAG, "updateResponse");
        // Only fills the panel while it is shown, so it has an effect only after showSuccessDialog
        // or showFailureDialog has run showResponse.
        if (response.getVisibility() == View.VISIBLE && lastPunch != null) {

            String date = "";
            String time = "";
            try {
                // The shown date and time are those of the moment this runs, not the timestamp of
                // lastPunch.
                Date nowDate = new Date();
                // The handler's policy array is read as two patterns: index 0 for the date and
                // index 1 for the time.
                String dtcPolicyArray[] = handler.getDTCPolicyFormat();
                if (dtcPolicyArray != null) {
                    StringBuilder timeFormat = new StringBuilder(dtcPolicyArray[1]);
                    // 12-hour time format gets an AM/PM marker
                    if (dtcPolicyArray[1].equals(Constants.DTC_HOUR_FORMAT.getFormat(Constants.DTC_HOUR_FORMAT.H12.getFormatType())))
                        timeFormat.append(" a");
                    SimpleDateFormat dateFormatter = new SimpleDateFormat(dtcPolicyArray[0]);
                    dateFormatter.setTimeZone(Calendar.getInstance().getTimeZone());
                    SimpleDateFormat timeFormatter = new SimpleDateFormat(timeFormat.toString());
                    timeFormatter.setTimeZone(Calendar.getInstance().getTimeZone());
                    date = dateFormatter.format(nowDate);
                    time = timeFormatter.format(nowDate);
                    Log.d(TAG, "date: " + date);
                    Log.d(TAG, "time: " + time);
                } else {
                    // Fallback when no policy format exists, for example "March 05,2024" and "3:07
                    // PM" in local time.
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("MMMM dd,yyyy");
                    dateFormatter.setTimeZone(Calendar.getInstance().getTimeZone());
                    SimpleDateFormat timeFormatter = new SimpleDateFormat("h:mm a");
                    timeFormatter.setTimeZone(Calendar.getInstance().getTimeZone());
                    date = dateFormatter.format(nowDate);
                    time = timeFormatter.format(nowDate);
                    Log.d(TAG, "date: " + date);
                    Log.d(TAG, "time: " + time);
                }
            } catch (Exception e) {
                // On any formatting error the panel gets whatever was built before the failure, so
                // both fields may end up empty strings.
                Log.e(TAG, e.getMessage());
            }
            status_date.setText(date);
            status_time.setText(time);
        }
    }

    @Override
    public void showSuccessDialog(String lastPunchDepartmentName) {
        hideDepartmentListLayout();
        showResponse();
        // The "Back" tag makes back_bt_layout act as a plain back press in onTouch.
        back_bt_layout.setOnTouchListener(this);
        back_bt_layout.setTag("Back");
        back_bt.setImageResource(R.drawable.arrow_left_back_button);
        sign_out_layout.setOnTouchListener(this);
        status_image.setImageResource(R.drawable.success_check);
        status_name.setText(handler.getPerson().getFirstName());
        success_text.setVisibility(View.VISIBLE);
        failure_text.setVisibility(View.GONE);

        // A null last-punch department falls back to homeDepartmentName, which setDepartments sets
        // to null when the person was already punched in somewhere, so the "from" text can still
        // be null.
        if (lastPunchDepartmentName == null) {
            Log.d(TAG, "last department is null, set department as home department: " + homeDepartmentName);
            lastPunchDepartmentName = homeDepartmentName;
        }

        Log.d(TAG, "from department: " + lastPunchDepartmentName);
        if (status_fromDepartment != null) {
            status_fromDepartment.setText(lastPunchDepartmentName);

            Log.d(TAG, "to department: " + selectedDepartment.getValue());
            // Assumes a department was selected; the transfer that leads here is only sent when
            // selectedDepartment is non-null.
            status_toDepartment.setText(selectedDepartment.getValue());
        }

        // Date and time are cleared here and filled later by updateResponse, which is why this
        // panel must already be visible before that call.
        status_date.setText("");
        status_time.setText("");
    }

    @Override
    public void setSpinnerVisibility(boolean showSpinner) {

    }

    @Override
    public void setErrorText(String message) {

    }

    @Override
    public void setErrorLayoutVisibility(boolean showError) {

    }

    @Override
    public void onFinish() {

    }

    private void showResponse() {
        response.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDialog(Departments department) {

    }

    @Override
    public void showFailureDialog() {
        hideDepartmentListLayout();
        showResponse();
        TypedValue typedValue = new TypedValue();
        // The "TryAgain" tag makes the same button retry the transfer in onTouch instead of going
        // back. As in the success dialog, the touch listener is attached to the button here.
        back_bt_layout.setOnTouchListener(this);
        back_bt_layout.setTag("TryAgain");
        // The try-again icon comes from a theme attribute, so its drawable depends on the active
        // theme.
        resolveAttribute(typedValue, R.attr.try_again_btn);
        back_bt.setImageResource(typedValue.resourceId);
        sign_out_layout.setOnTouchListener(this);
        status_image.setImageResource(R.drawable.failure_large_red);
        status_name.setText(handler.getPerson().getFirstName());
        success_text.setVisibility(View.GONE);
        failure_text.setVisibility(View.VISIBLE);
    }

    private void startClosePinLayoutTimer() {
        Log.d(TAG, "START timer: pinlayout close timer");
        if (closeFragmentHandler != null) {
            // A single delayed post; further checks happen only because the runnable reposts
            // itself.
            closeFragmentHandler.postDelayed(closeFragmentRunnable, 30000L);
        }
    }

    public void stopClosePinLayoutTimer() {
        if (closeFragmentHandler != null) {
            Log.d(TAG, "STOP timer: pinlayout close timer");
            // Removes every pending post of this runnable, including one it scheduled for itself.
            closeFragmentHandler.removeCallbacks(closeFragmentRunnable);
        }
    }

    @Override
    public void closeFragment() {
        Log.d(TAG, "removeAllFragments");
        // The timer can fire after the fragment is detached; with no activity there is no back
        // stack to clear.
        if (getActivity() == null) {
            Log.d(TAG, "getActivity is null");
            return;
        }
        FragmentManager fm_activity = getActivity().getSupportFragmentManager();
        // Pops from the top entry down, one immediate pop per entry, so the stack is empty before
        // the idle-screen event goes out.
        for (int i = fm_activity.getBackStackEntryCount() - 1; i >= 0; i--) {
            Log.d(TAG, "stack: " + fm_activity.getBackStackEntryAt(i).toString());
            fm_activity.popBackStackImmediate();
        }

        IdleScreenEvent event = new IdleScreenEvent();
        event.setShowTouchImage(true);
        // Tells other listeners to show the idle or touch screen once this flow is closed.
        PresenterFactory.INSTANCE.publishEvent(event);
    }

    private void resetLastTouch() {
        Log.d(TAG, "resetLastTouch");
        lastTouch = System.currentTimeMillis();
    }

    @Override
    public void setSelectedDepartment(Departments dept) {
        // Choosing a department counts as activity and pushes back the idle timeout.
        selectedDepartment = dept;
        Log.d(TAG, "selectedDepartment :" + selectedDepartment);
        resetLastTouch();
    }

    /**
     * Keeps only lockout rules that are enabled, belong to today's weekday number, and whose
     * start–end window DateUtils reports as active now; an empty result means nothing is locked.
     */
    private List<PolicyLockoutByDept> getLockedOutDepartmentsFromDb() {
        List<PolicyLockoutByDept> lockoutDepartments = new ArrayList<>();
        List<PolicyLockoutByDept> lockoutDepartmentList = PolicyLockoutByDeptDaoController.getInstance().getLockedOutDepartmentsFromDb();
        int day = DateUtils.getDayOfTheWeekNumber();
        Log.d(TAG, "lockoutDepartmentList day: " + day);
        for (PolicyLockoutByDept lockout : lockoutDepartmentList) {
            if (lockout.getIsLockOutEnabled()) {
                if (day == lockout.getDayOfWeek()) {
                    Log.d(TAG, "lockoutDepartmentList start: " + lockout.getLockOutStartTime() + " end: " + lockout.getLockOutEndTime());
                    if (DateUtils.isLockedOutTimeActive(lockout.getLockOutStartTime(), lockout.getLockOutEndTime())) {
                        lockoutDepartments.add(lockout);
                        Log.d(TAG, "lockoutDepartmentList ADDED!");
                    }
                }
            }
        }
        Log.d(TAG, "lockoutDepartmentList size: " + lockoutDepartments.size());
        return lockoutDepartments;
    }


    @Override
    public void setDepartments(List<Departments> departments) {

        if (departments != null) {
            List<DepartmentsForList> departmentsforlistview = new ArrayList<>();

            List<PolicyLockoutByDept> lockoutDepartment = getLockedOutDepartmentsFromDb();
            for (Departments dept : departments) {
                // Each row starts unlocked and is marked locked on the first lockout whose
                // department ID matches case-insensitively.
                DepartmentsForList departmentsForList = new DepartmentsForList(dept.getLocationId(), dept.getValue(), dept.getId(), dept.getID(), false);
                for (PolicyLockoutByDept lockout : lockoutDepartment) {
                    if (dept.getID().equalsIgnoreCase(lockout.getDepartmentId())) {
                        departmentsForList.setLocked(true);
                        break;
                    }
                }
                departmentsforlistview.add(departmentsForList);
            }

            // The adapter is rebuilt on every call, so the lock flags reflect the time of this
            // call and are not refreshed later.
            DepartmentListViewAdapter listAdapter = new DepartmentListViewAdapter(getContext(), departmentsforlistview, 0);
            department_list.setAdapter(listAdapter);

            // Finds the home department by exact ID match; if none matches, the department label
            // and homeDepartmentName keep their earlier values.
            int position = 0;
            for (Departments d : departments) {
                if (departments.get(position).getID().equals(homeDepartmentID)) {
                    homeDepartmentName = departments.get(position).getValue();
                    LastPunch lastpunch = handler.getLastPunch();
                    if (lastpunch != null) {
                        // The last punch counts as still active only if it has a department name
                        // and its type is neither the numeric OUT code nor OUT's string form; both
                        // encodings are checked.
                        if (lastpunch.getDepartmentName() != null && !lastpunch.getPunchInOutType().equals(Integer.toString(PunchInOutEnum.OUT.getPunchInOutType())) &&
                                !lastpunch.getPunchInOutType().equalsIgnoreCase(PunchInOutEnum.getPunchInOutType(PunchInOutEnum.OUT.getPunchInOutType()))) {
                            // While punched in elsewhere, the label shows that department and
                            // homeDepartmentName is cleared, so transfers from here send null as
                            // the home name.
                            department.setText(lastpunch.getDepartmentName());
                            homeDepartmentName = null;
                        } else // it was punched out
                            department.setText(homeDepartmentName);
                    } else
                        department.setText(homeDepartmentName);
                    break;
                }
                position++;
            }
        }
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        // Reports the view interface this fragment implements.
        return DepartmentTransferView.class;
    }

    public void getDepartments() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // Only ACTION_DOWN is handled, so each press triggers its action once, before the finger
        // is lifted.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.back_bt_layout:
                    // The tag set by the success or failure dialog decides whether this button
                    // goes back or retries the last chosen transfer.
                    if (v.getTag().equals("Back")) {
                        Log.d(TAG, "back");
                        getActivity().onBackPressed();
                    } else {
                        Log.d(TAG, "try again");
                        if (selectedDepartment != null)
                            handler.transferDepartment(selectedDepartment, homeDepartmentName);
                        else
                            Log.d(TAG, "no department selected yet");
                    }
                    break;

                case R.id.sign_out_layout:
                    // Sign-out goes through the same close path as the idle timeout.
                    closeFragment();
                    break;

                case R.id.back:
                    getActivity().onBackPressed();
                    break;

                case R.id.transfer:
                    if (selectedDepartment != null)
                        handler.transferDepartment(selectedDepartment, homeDepartmentName);
                    else
                        Log.d(TAG, "no department selected yet");
                    break;
            }
            // Any handled press counts as activity for the idle timer.
            resetLastTouch();
        }
        // Returning false leaves the event unconsumed, so the views' own touch handling still
        // runs.
        return false;
    }
}

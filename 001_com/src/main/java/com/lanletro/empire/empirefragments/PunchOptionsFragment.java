package com.lanletro.empire.empirefragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletro.empire.LastPunch;
import com.lanletro.empire.Permissions;
import com.lanletro.empire.Person;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.model.DeviceServiceNameEnum;
import com.lanletro.empire.model.PermissionActionEnum;
import com.lanletro.empire.model.PunchInOutEnum;
import com.lanletro.empire.model.PunchSourceEnum;
import com.lanletro.empire.model.PunchTypeEnum;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.utils.Constants;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.PunchOptionsView;

import java.util.Calendar;

/**
 * Punch options of the identified person: the last punch, In/Out, break and lunch, department
 * transfer, and the time card and missed punch totals. Closes after 30 s without a touch.
 */
@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class PunchOptionsFragment extends AppBaseFragment implements PunchOptionsView, View.OnClickListener {

    PunchOptionsHandler handler;
    private TextView greeting, name, status, response, error, hours, missed_count;
    private LinearLayout punch_buttons;
    private RelativeLayout punch_in, punch_out, break_out, break_in, lunch_out, lunch_in, transfer, time_card, missed,
            sign_out, admin;
    private String department;
    private final Handler closeHandler = new Handler();
    private long lastTouch;
    private boolean tcm, um, tcmUpdate, umUpdate;

    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() > lastTouch + Constants.HIDE_LAYOUT_TIMER) {
                closeFragment();
            } else {
                closeHandler.postDelayed(this, Constants.HIDE_LAYOUT_TIMER);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.punch_options_layout, container, false);
        greeting = view.findViewById(R.id.punch_greeting);
        name = view.findViewById(R.id.punch_name);
        status = view.findViewById(R.id.punch_status);
        response = view.findViewById(R.id.punch_response);
        error = view.findViewById(R.id.punch_error);
        hours = view.findViewById(R.id.punch_hours);
        missed_count = view.findViewById(R.id.punch_missed_count);
        punch_buttons = view.findViewById(R.id.punch_buttons);
        punch_in = view.findViewById(R.id.punch_in);
        punch_out = view.findViewById(R.id.punch_out);
        break_out = view.findViewById(R.id.break_out);
        break_in = view.findViewById(R.id.break_in);
        lunch_out = view.findViewById(R.id.lunch_out);
        lunch_in = view.findViewById(R.id.lunch_in);
        transfer = view.findViewById(R.id.punch_transfer);
        time_card = view.findViewById(R.id.punch_time_card);
        missed = view.findViewById(R.id.punch_missed);
        sign_out = view.findViewById(R.id.punch_sign_out);
        admin = view.findViewById(R.id.punch_admin);
        for (View button : new View[]{punch_in, punch_out, break_out, break_in, lunch_out, lunch_in, transfer, time_card,
                missed, sign_out, admin}) {
            button.setOnClickListener(this);
        }
        initializePresenter();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setGreeting();
        if (handler != null) {
            Person person = handler.getPerson();
            name.setText(handler.getUserName());
            updateUserBasedOnLastPunch(handler.getLastPunch(), person);
            handler.getLockoutDetailsFromDb();
            handler.checkPersonHasLockout();
            handler.onCheckDeptLockouts();
            handler.setTimeCardDetails(person);
            readPermissions();
        }
        lastTouch = System.currentTimeMillis();
        closeHandler.postDelayed(closeRunnable, Constants.HIDE_LAYOUT_TIMER);
    }

    private void setGreeting() {
        int timeOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (timeOfDay < 12) {
            greeting.setText(getString(R.string.punch_morning));
        } else if (timeOfDay < 16) {
            greeting.setText(getString(R.string.punch_afternoon));
        } else if (timeOfDay < 21) {
            greeting.setText(getString(R.string.punch_evening));
        } else {
            greeting.setText(getString(R.string.punch_night));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        closeHandler.removeCallbacks(closeRunnable);
    }

    @Override
    public void onDestroy() {
        closeHandler.removeCallbacks(closeRunnable);
        if (handler != null) {
            handler.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        lastTouch = System.currentTimeMillis();
        error.setVisibility(View.GONE);
        show(response, false);
        switch (v.getId()) {
            case R.id.punch_in:
            case R.id.punch_out:
                handler.punchInOut(department, v.getId() == R.id.punch_in ? PunchInOutEnum.IN : PunchInOutEnum.OUT);
                break;
            case R.id.break_in:
            case R.id.break_out:
                handler.breakIn(department, v.getId() == R.id.break_in ? PunchInOutEnum.IN : PunchInOutEnum.OUT);
                break;
            case R.id.lunch_in:
            case R.id.lunch_out:
                handler.lunchInOut(department, v.getId() == R.id.lunch_in ? PunchInOutEnum.IN : PunchInOutEnum.OUT);
                break;
            case R.id.punch_transfer:
                handler.onDepartmentTransferClicked(department);
                break;
            case R.id.punch_time_card:
                handler.showTimeCard(tcmUpdate, umUpdate, handler.getPerson());
                break;
            case R.id.punch_missed:
                handler.showMissedPunches(false, false, handler.getPerson());
                break;
            case R.id.punch_sign_out:
                handler.onSignOutClicked();
                break;
            case R.id.punch_admin:
                if (tcm && um) {
                    handler.showAdminDashboard(tcm, um, tcmUpdate, umUpdate, handler.getPerson());
                } else if (tcmUpdate) {
                    handler.showTimeClockManagement(tcm, um, tcmUpdate, umUpdate);
                } else if (tcm) {
                    handler.showUpdateFirmware(tcm, um, tcmUpdate, umUpdate);
                } else {
                    handler.showUserManagement(tcm, um, umUpdate, tcmUpdate, handler.getPerson());
                }
                break;
        }
    }

    /**
     * The role's active time clock and user management permissions (View, or Update which
     * includes it) give the admin button, which opens what the landing screen opens for them.
     */
    private void readPermissions() {
        tcm = um = tcmUpdate = umUpdate = false;
        if (handler.getPermissions() != null) {
            for (Permissions p : handler.getPermissions()) {
                boolean update = String.valueOf(PermissionActionEnum.Update.getAction()).equals(p.getAction());
                boolean view = "true".equals(p.getIsActive()) && (update || String.valueOf(PermissionActionEnum.View.getAction()).equals(p.getAction()));
                if (String.valueOf(DeviceServiceNameEnum.TimeClockManagement.getSeviceId()).equals(p.getService())) {
                    tcm |= view;
                    tcmUpdate |= view && update;
                } else if (String.valueOf(DeviceServiceNameEnum.UserManagement.getSeviceId()).equals(p.getService())) {
                    um |= view;
                    umUpdate |= view && update;
                }
            }
        }
        handler.setPermissions(um, tcm, tcmUpdate, umUpdate);
        show(admin, tcm || um);
    }

    /** A punch's type and direction are stored as their code ("2") or, from the server, as their name ("OUT"). */
    private static boolean is(String value, int code, String name) {
        return String.valueOf(code).equals(value) || name.equalsIgnoreCase(value);
    }

    private static String typeName(String value) {
        return value != null && value.matches("\\d+") ? PunchTypeEnum.getPunchTypeString(Integer.parseInt(value)) : value;
    }

    /**
     * Shows the last punch and the options that follow it: In after an Out (or no punch), Break in
     * or Lunch in after leaving for one, otherwise Out, Break out, Lunch out, and Transfer for a
     * person who may transfer. Punches go to the department of the last punch while in, else to the
     * home department. The presenter keeps the punch shown for its lockout checks and transfer.
     */
    @Override
    public void updateUserBasedOnLastPunch(LastPunch lastPunch, Person selectedPerson) {
        handler.setLastPunch(lastPunch);
        boolean out = lastPunch == null, onBreak = false, onLunch = false;
        if (lastPunch != null) {
            String io = lastPunch.getPunchInOutType(), type = lastPunch.getPunchType();
            boolean leaving = is(io, PunchInOutEnum.OUT.getPunchInOutType(), "OUT");
            out = leaving && is(type, PunchTypeEnum.Punch.getPunchType(), "Standard");
            onBreak = leaving && is(type, PunchTypeEnum.Break.getPunchType(), "Break");
            onLunch = leaving && is(type, PunchTypeEnum.Lunch.getPunchType(), "Lunch");
            status.setText(getString(R.string.punch_options_status, typeName(type),
                    PunchInOutEnum.getPunchInOutType(leaving ? 2 : 1), lastPunch.getDepartmentName(),
                    lastPunch.getLocalTimeStamp() != null ? lastPunch.getLocalTimeStamp() : lastPunch.getUTCTimeStamp()));
        } else {
            status.setText(R.string.punch_options_no_punch);
        }
        boolean in = !out && !onBreak && !onLunch;
        department = in || onBreak || onLunch ? lastPunch.getDepartmentId()
                : selectedPerson != null ? selectedPerson.getHomeDepartmentId() : null;
        show(punch_in, out);
        show(break_in, onBreak);
        show(lunch_in, onLunch);
        show(punch_out, in);
        show(break_out, in);
        show(lunch_out, in);
        show(transfer, in && selectedPerson != null && Boolean.TRUE.equals(selectedPerson.getCanDepartmentTransfer()));
    }

    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLockOut(PunchTypeEnum messageType) {
        setErrorText(getString(messageType == PunchTypeEnum.Lunch ? R.string.punch_options_lunch_locked : R.string.punch_options_break_locked));
    }

    @Override
    public void disablePunchOptions(String lockoutEndTime) {
        show(punch_buttons, false);
        show(transfer, false);
        setErrorText(getString(R.string.punch_options_locked_out, lockoutEndTime));
    }

    @Override
    public void setValidPin(boolean success, boolean canTimeCard) {
        show(time_card, canTimeCard);
        show(missed, canTimeCard);
    }

    @Override
    public void setErrorText(String errorMessage) {
        error.setText(errorMessage);
        error.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(PunchSourceEnum punchType) {
        setErrorText(getString(R.string.punch_options_failed));
    }

    @Override
    public void setPinResponse() {
        error.setVisibility(View.GONE);
        show(response, true);
        response.setText(R.string.punch_options_recorded);
    }

    /** The presenter passes whole hours, the minutes past them, and the missed punch count. */
    @Override
    public void setTimeCardInfo(long hours, long minutes, long missedPunches) {
        this.hours.setText(getString(R.string.punch_options_hours, hours, minutes));
        missed_count.setText(getString(R.string.punch_options_missed, missedPunches));
    }

    @Override
    public void setTitle(String titleText) {
        name.setText(titleText);
    }

    @Override
    public void hideLeftFragment() {
        if (getActivity() instanceof EmpireLanding) {
            ((EmpireLanding) getActivity()).hideZone(Zone.ExtendedLeftSection);
        }
    }

    @Override
    public void closeFragment() {
        if (getActivity() == null) {
            return;
        }
        getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        IdleScreenEvent event = new IdleScreenEvent();
        event.setShowTouchImage(true);
        PresenterFactory.INSTANCE.publishEvent(event);
    }

    @Override
    public void addHandlerToView(PunchOptionsHandler pinInHandler) {
        handler = pinInHandler;
    }

    @Override
    public FragmentActivity getTheActivity() {
        return getActivity();
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return PunchOptionsView.class;
    }
}

/*
 * Backs the hours-breakdown list: one row per work day of a TimeCard, showing the date, the
 * weekday, seven pay-code columns and the day's total. The caller passes a map from pay code to a
 * list of time strings indexed by day position. getView writes each day's DailyTotals into that
 * map, then fills the columns from codes start through start+6 of payCodesList. updateList shifts
 * that window and redraws, and every bound row calls the listener's onItemScrolled.
 */
package com.lanletro.empire.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.utils.DateUtils;
import com.lanletro.empire.webservices.models.DailyTotals;
import com.lanletro.empire.webservices.models.PayCodes;
import com.lanletro.empire.webservices.models.TimeCard;
import com.lanletro.empire.webservices.models.WorkDays;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * TimeCardDetailAdapter.java
 *
 * Adapter to show the hours breakdown listview in the timecard screen
 */
public class TimeCardDetailAdapter extends BaseAdapter {
    Context ctx;
    private static final String TAG = "TimeCardDetailAdapter";
    private final List<WorkDays> workdaysList;
    /**
     * Static, so all instances of this adapter share one running total; getView resets it before
     * summing a row.
     */
    private static long dailyTotalMinutes = 0;
    private TimeCardDetailListener timeCardDetailListener;
    /**
     * Shared with the caller and changed in place by getView. Each list must have at least as many
     * entries as there are work days, because entries are set by row position.
     */
    private HashMap<String, ArrayList<String>> payCodesStringHashMap;
    private int selected = -1;
    /**
     * Index into payCodesList of the first of the seven shown columns.
     */
    private int start = 0;
    /**
     * Index of the last shown column: start 0 gives columns 0 through 6.
     */
    private int end = start + 6;
    private List<PayCodes> payCodesList;

    /**
     * Starts the column window at codes 0 through 6.
     */
    public TimeCardDetailAdapter(Context ctx, TimeCard timeCard, HashMap<String, ArrayList<String>> payCodesStringHashMap, List<PayCodes> payCodesList, TimeCardDetailListener timeCardDetailListener) {
        this.ctx = ctx;
        this.workdaysList = Arrays.asList(timeCard.getWorkDays());
        this.payCodesStringHashMap = payCodesStringHashMap;
        start = 0;
        end = start + 6;
        this.payCodesList = payCodesList;
        this.timeCardDetailListener = timeCardDetailListener;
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
    public int getCount() {
        return workdaysList.size();
    }

    @Override
    public WorkDays getItem(int position) {
        return workdaysList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        dailyTotalMinutes = 0;
        ViewHolder holder;

        // A fresh row gets all ten TextViews cached in a holder, so recycled rows reuse them
        // without findViewById.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.daily_summay_row, parent, false);
            TextView dayLabel = convertView.findViewById(R.id.day_label);
            TextView dateLabel = convertView.findViewById(R.id.date_label);
            TextView tx1 = convertView.findViewById(R.id.reg_value);
            TextView tx2 = convertView.findViewById(R.id.ot1_value);
            TextView tx3 = convertView.findViewById(R.id.ot2_value);
            TextView tx4 = convertView.findViewById(R.id.hol_value);
            TextView tx5 = convertView.findViewById(R.id.sic_value);
            TextView tx6 = convertView.findViewById(R.id.vac_value);
            TextView tx7 = convertView.findViewById(R.id.oth_value);
            TextView totalHours = convertView.findViewById(R.id.total_value);
            holder = new ViewHolder();
            holder.setDateLabel(dateLabel);
            holder.setDayLabel(dayLabel);
            holder.setTx1(tx1);
            holder.setTx2(tx2);
            holder.setTx3(tx3);
            holder.setTx4(tx4);
            holder.setTx5(tx5);
            holder.setTx6(tx6);
            holder.setTx7(tx7);
            holder.setTotalHours(totalHours);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WorkDays workdays = workdaysList.get(position);
        // Formats as "MM/dd,EEE", e.g. "03/04,Mon", and is split so the date and weekday go to
        // separate labels.
        String dateStr = DateUtils.getDateInFormat("MM/dd,EEE", workdays.getInTime());
        String[] dateArray = dateStr.split(",");
        holder.getDateLabel().setText(dateArray[0]);
        holder.getDayLabel().setText(dateArray[1]);
        DailyTotals[] dailyTotals = workdays.getDailyTotals();
        // Clears the total again right before summing, even though getView already reset it at
        // entry.
        dailyTotalMinutes = 0;
        if (dailyTotals != null && dailyTotals.length > 0) {
            for (DailyTotals d : dailyTotals) {
                String payCodeStr = d.getPayCode();
                String time = getTime(d.getTime());
                // Only pay codes already present in the map are recorded; a time under any other
                // code still counts toward the total through getTime.
                if (payCodesStringHashMap.containsKey(payCodeStr)) {
                    ArrayList<String> workDaysTimeStr = payCodesStringHashMap.get(payCodeStr);
                    // Overwrites this day's slot in the code's list with the padded time, e.g.
                    // "07:30". Slots for other days are left as they are.
                    workDaysTimeStr.set(position, time);
                    payCodesStringHashMap.remove(payCodeStr);
                    payCodesStringHashMap.put(payCodeStr, workDaysTimeStr);
                }
            }
            // Each column needs payCodesList to hold at least start+7 entries, and each of those
            // codes to be a key in the map, or this line throws. With start 2, the columns show
            // codes 2 through 8.
            holder.getTx1().setText(payCodesStringHashMap.get(payCodesList.get(start).getPayCode()).get(position));
            holder.getTx2().setText(payCodesStringHashMap.get(payCodesList.get(start + 1).getPayCode()).get(position));
            holder.getTx3().setText(payCodesStringHashMap.get(payCodesList.get(start + 2).getPayCode()).get(position));
            holder.getTx4().setText(payCodesStringHashMap.get(payCodesList.get(start + 3).getPayCode()).get(position));
            holder.getTx5().setText(payCodesStringHashMap.get(payCodesList.get(start + 4).getPayCode()).get(position));
            holder.getTx6().setText(payCodesStringHashMap.get(payCodesList.get(start + 5).getPayCode()).get(position));
            holder.getTx7().setText(payCodesStringHashMap.get(payCodesList.get(start + 6).getPayCode()).get(position));
            // The total covers every DailyTotals of the day, including codes outside the visible
            // window.
            holder.getTotalHours().setText(DateUtils.getHoursAndMinutesFromMinutes(dailyTotalMinutes));
        } else {
            // A day with no totals shows dashes in all columns and "00:00", without touching the
            // map.
            holder.getTx1().setText("--");
            holder.getTx2().setText("--");
            holder.getTx3().setText("--");
            holder.getTx4().setText("--");
            holder.getTx5().setText("--");
            holder.getTx6().setText("--");
            holder.getTx7().setText("--");
            holder.getTotalHours().setText("00:00");
        }
        // Called on every bind, not just when the list scrolls, so the listener must be non-null.
        timeCardDetailListener.onItemScrolled();
        return convertView;
    }

    /**
     * Parses "H:MM", adds the minutes to the shared static total and returns the time with the
     * hour zero-padded. "12:05" returns "12:05" and adds 725. Text without a colon, or with
     * non-numeric parts, throws.
     */
    private String getTime(String time) {
        String[] timeArray = time.split(":");
        String hrs = timeArray[0];
        String hourMin = "00";
        String mins = timeArray[1];
        long hrsL = Long.parseLong(hrs);
        if (hrsL < 10) {
            hourMin = "0" + hrsL + ":" + mins;
        } else {
            hourMin = hrsL + ":" + mins;
        }

        // A negative hour adds no hours, but its minutes are still added.
        long timeInMinutes = hrsL > 0 ? hrsL * 60 : 0;
        timeInMinutes = timeInMinutes + Long.parseLong(mins);
        dailyTotalMinutes += timeInMinutes;
        return hourMin;
    }


    class ViewHolder {
        TextView dayLabel;
        TextView dateLabel;
        TextView tx1, tx2, tx3, tx4, tx5, tx6, tx7;
        TextView totalHours;


        private TextView getDayLabel() {
            return dayLabel;
        }

        private void setDayLabel(TextView dayLabel) {
            this.dayLabel = dayLabel;
        }

        private TextView getDateLabel() {
            return dateLabel;
        }

        private void setDateLabel(TextView dateLabel) {
            this.dateLabel = dateLabel;
        }

        private TextView getTx1() {
            return tx1;
        }

        private void setTx1(TextView tx1) {
            this.tx1 = tx1;
        }

        private TextView getTx2() {
            return tx2;
        }

        private void setTx2(TextView tx2) {
            this.tx2 = tx2;
        }

        private TextView getTx3() {
            return tx3;
        }

        private void setTx3(TextView tx3) {
            this.tx3 = tx3;
        }

        private TextView getTx4() {
            return tx4;
        }

        private void setTx4(TextView tx4) {
            this.tx4 = tx4;
        }

        private TextView getTx5() {
            return tx5;
        }

        private void setTx5(TextView tx5) {
            this.tx5 = tx5;
        }

        private TextView getTx6() {
            return tx6;
        }

        private void setTx6(TextView tx6) {
            this.tx6 = tx6;
        }

        private TextView getTx7() {
            return tx7;
        }

        private void setTx7(TextView tx7) {
            this.tx7 = tx7;
        }

        private TextView getTotalHours() {
            return totalHours;
        }

        private void setTotalHours(TextView totalHours) {
            this.totalHours = totalHours;
        }
    }

    /**
     * Moves the column window and asks the list view to rebind, so getView reads the new start.
     * For example, updateList(7, 13) shows codes 7 through 13.
     */
    public void updateList(int start, int end) {
        this.setStart(start);
        this.setEnd(end);
        notifyDataSetChanged();
    }

    /**
     * Implemented by the screen to react after each row is bound.
     */
    public interface TimeCardDetailListener {
        void onItemScrolled();
    }
}

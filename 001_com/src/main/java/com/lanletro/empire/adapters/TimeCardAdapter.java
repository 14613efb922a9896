/*
 * Drives an expandable list with one group per work day of a TimeCard, in the order the card
 * returns them. A group row shows the day's formatted date and its total worked time, which
 * getGroupView sums by feeding each DailyTotals time through getTime into the shared
 * dailyTotalMinutes field. Each group has exactly one child, a horizontal RecyclerView filled by a
 * new PaycodeAdapter for that day's in-time. No data-set observers are kept, so changes to the
 * card are not pushed to the list.
 */
package com.lanletro.empire.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.utils.DateUtils;
import com.lanletro.empire.webservices.models.DailyTotals;
import com.lanletro.empire.webservices.models.TimeCard;
import com.lanletro.empire.webservices.models.WorkDays;

import java.util.Arrays;
import java.util.List;

public class TimeCardAdapter implements ExpandableListAdapter {

    private final Context context;
    /**
     * Passed on to every PaycodeAdapter built for a child row.
     */
    private final TimeCard timeCard;
    /**
     * Fixed-size list view of the card's work-day array; a null array makes the constructor throw.
     */
    private final List<WorkDays> workdaysList;
    /**
     * Running total for the group currently being bound; getGroupView resets it before summing, so
     * it only holds a valid value right after that loop.
     */
    private long dailyTotalMinutes = 0;


    public TimeCardAdapter(Context context, TimeCard timeCard) {
        workdaysList = Arrays.asList(timeCard.getWorkDays());
        this.context = context;
        this.timeCard = timeCard;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getGroupCount() {
        return workdaysList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every day has exactly one child, the pay-code strip, so childPosition is always 0.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return workdaysList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child maps to the same WorkDays as its group, since the strip shows that day's pay
        // codes.
        return workdaysList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentHolder holder;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so layout params from the XML root are not applied.
            convertView = infalInflater.inflate(R.layout.timecard_item_parent,
                    null);
            convertView.setHorizontalScrollBarEnabled(true);
            holder = new ParentHolder();
            convertView.setTag(holder);
        } else {
            holder = (ParentHolder) convertView.getTag();
        }
        WorkDays workday = workdaysList.get(groupPosition);
        // The format joins weekday and date with a comma, e.g. "Mon,03/04", and the whole string,
        // comma included, is shown as the date.
        String dateStr = DateUtils.getDateInFormat("EEE,MM/dd", workday.getInTime());
        String[] dateArray = dateStr.split(",");
        DailyTotals[] dailyTotals = workday.getDailyTotals();
        // Reset first, because the field still holds the previous group's total.
        dailyTotalMinutes = 0;
        if (dailyTotals != null && dailyTotals.length > 0) {
            for (DailyTotals d : dailyTotals) {
                getTime(d.getTime());
            }
        }
        holder.date = convertView.findViewById(R.id.date);
        holder.date.setText(dateStr);
        holder.hours = convertView.findViewById(R.id.hours);
        // A day with no totals, or totals summing to zero minutes, shows "00:00" instead of going
        // through DateUtils.
        if (dailyTotalMinutes == 0)
            holder.hours.setText("00:00");
        else
            holder.hours.setText(DateUtils.getHoursAndMinutesFromMinutes(dailyTotalMinutes));
        return convertView;
    }

    private static class ParentHolder {

        TextView date, hours;

    }

    private static class ChildHolder {
        /**
         * Static, so one field is shared by every child row; each getChildView call overwrites it
         * before use.
         */
        static RecyclerView horizontalListView;


    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = infalInflater.inflate(R.layout.timecard_item_group_child,
                    parent, false);
            ChildHolder holder = new ChildHolder();
            convertView.setTag(holder);
        } else {
            ChildHolder holder = (ChildHolder) convertView.getTag();
        }

        // The RecyclerView is looked up on every bind rather than cached in the holder.
        ChildHolder.horizontalListView = (RecyclerView) convertView.findViewById(R.id.paycodes);

        // A new horizontal layout manager and a new PaycodeAdapter are attached on each bind, so a
        // recycled row is fully rebuilt for its day.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        ChildHolder.horizontalListView.setLayoutManager(layoutManager);

        WorkDays workday = workdaysList.get(groupPosition);
        PaycodeAdapter adapter1 = new PaycodeAdapter(context, workday.getInTime(), timeCard);
        ChildHolder.horizontalListView.setAdapter(adapter1);

        return convertView;
    }

    /**
     * Parses "H:MM" text, adds its minutes to dailyTotalMinutes and returns it with the hour
     * zero-padded. For example, "7:30" returns "07:30" and adds 7*60+30 = 450. Text without a
     * colon throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
     * NumberFormatException.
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

        // A negative hour count contributes 0 hours, but its minutes are still added.
        long timeInMinutes = hrsL > 0 ? hrsL * 60 : 0;
        timeInMinutes = timeInMinutes + Long.parseLong(mins);
        dailyTotalMinutes += timeInMinutes;
        return hourMin;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }


}

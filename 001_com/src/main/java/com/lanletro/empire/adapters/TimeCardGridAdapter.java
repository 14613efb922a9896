/*
 * Shows one grid cell per work day of a time card, with the weekday label, the date and the hours
 * worked that day. getView formats the day's in-time, splits it into the weekday and date labels,
 * and sums the day's DailyTotals through getTime. getTime adds into the shared dailyTotalMinutes
 * field, which getView resets before each cell, so the total read back belongs only to the cell
 * being bound. A click passes the whole list and the position to the TimeCardGridInterface
 * callback and repaints that cell as touched.
 */
package com.lanletro.empire.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.utils.DateUtils;
import com.lanletro.empire.utils.FontUtils;
import com.lanletro.empire.webservices.models.DailyTotals;
import com.lanletro.empire.webservices.models.TimeCard;
import com.lanletro.empire.webservices.models.WorkDays;

import java.util.Arrays;
import java.util.List;

public class TimeCardGridAdapter extends BaseAdapter{
    private final List<WorkDays> workdaysList;
    private final Typeface typefaceBold;
    /**
     * Running total for the cell currently being bound: getTime writes it and getView reads it
     * straight after, so its value only means something within a single getView call.
     */
    private long dailyTotalMinutes = 0;
    private final TimeCardGridInterface timeCardGridInterface;
    private final Context context;
    private final TimeCard timeCard;

    public TimeCardGridAdapter(Context context, TimeCard timeCard, TimeCardGridInterface timeCardGridInterface) {
        // Arrays.asList gives a fixed-size list backed by the time card's array, so positions
        // match the array's order.
        this.workdaysList = Arrays.asList(timeCard.getWorkDays());
        this.typefaceBold = FontUtils.getGothamBold(context);
        this.timeCardGridInterface = timeCardGridInterface;
        this.context = context;
        this.timeCard = timeCard;
    }

    @Override
    public int getCount() {
        return workdaysList.size();
    }

    @Override
    public Object getItem(int position) {
        return workdaysList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder = null;
        final View menuItem;
        String date;
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater li = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            // Inflating with a null parent attaches nothing and skips the parent's layout params
            // for the root view.
            view = li.inflate(R.layout.timecard_grid_item, null);
            holder.date = (TextView) view.findViewById(R.id.date);
            holder.hours = (TextView) view.findViewById(R.id.hours);
            holder.hours.setTypeface(typefaceBold);
            RelativeLayout cardView = (RelativeLayout) view.findViewById(R.id.cardview);
            holder.calendar_day = (TextView) view.findViewById(R.id.calendar_day);
            holder.calendar_day.setTypeface(typefaceBold);
            // The holder is kept in the tag so a recycled view skips the findViewById lookups in
            // the else branch.
            view.setTag(holder);
            menuItem = view;
        } else {
            holder = (ViewHolder) view.getTag();
            menuItem = view;
        }

        WorkDays workDays = workdaysList.get(position);
        // The pattern puts the short weekday name before the comma and the numeric date after it,
        // so index 0 becomes the weekday label and index 1 the date label.
        date = DateUtils.getDateInFormat("EEE,MM/dd/yy", workDays.getInTime());
        String dateArray[] = date.split(",");
        Log.d("TimeCard","dateArray; 0 : "+dateArray[0]);
        Log.d("TimeCard","dateArray; 1: "+dateArray[1]);

        DailyTotals[] dailytotalsArray = workDays.getDailyTotals();
        // The field is shared by all cells, so without this reset one cell's total would carry
        // over into the next cell bound.
        dailyTotalMinutes = 0;
        if (dailytotalsArray != null && dailytotalsArray.length > 0) {
            for (DailyTotals dailytotals : dailytotalsArray) {
                // Only the side effect of adding to dailyTotalMinutes is used here; the formatted
                // string is ignored.
                getTime(dailytotals.getTime());
            }

        }
        holder.date.setText(dateArray[1]);
        holder.calendar_day.setText(dateArray[0]);
        // The color is reset on every bind because a recycled view may still show the white set by
        // an earlier click.
        holder.calendar_day.setTextColor(context.getResources().getColor(R.color.blue));
        // An empty or missing totals array, or totals that sum to zero, shows the literal "00:00"
        // instead of going through the formatter.
        if(dailyTotalMinutes==0){
            holder.hours.setText("00:00");
        }else{
            holder.hours.setText(DateUtils.getHoursAndMinutesFromMinutes(dailyTotalMinutes));
        }

        final ViewHolder finalHolder = holder;
        // The listener is set again on each bind so it captures this position; menuItem and
        // finalHolder refer to this same row's view and holder.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeCardGridInterface.onItemSelected(workdaysList,position);
                menuItem.setBackgroundResource(R.drawable.cardcalendar_bg_touch);
                finalHolder.calendar_day.setTextColor(context.getResources().getColor(R.color.white));
            }
        });

        // Every bind restores the normal card background, so the touched background from a click
        // does not stay on a recycled view.
        view.setBackgroundResource(R.drawable.citadel_clock_timecardsummary_cardcalendar_bg);
        return view;
    }

    /**
     * Parses "hours:minutes", pads single-digit hours, and adds the minutes to dailyTotalMinutes;
     * e.g. "7:30" returns "07:30" and adds 7*60+30 = 450. Input without a colon or with
     * non-numeric parts throws.
     */
    private String getTime(String timeString) {
        String time = null;
        String[] timeArray = timeString.split(":");
        long hour = Long.parseLong(timeArray[0]);
        String minute = timeArray[1];
        if (hour < 10) {
            time = "0" + hour + ":" + minute;
        } else {
            time = hour + ":" + minute;
        }
        // A negative hour part adds no hours, so "-1:30" adds only 30 minutes.
        long hourInMinutes = hour > 0 ? hour *60 : 0;
        long totalMinutes = hourInMinutes + Long.parseLong(minute);
        dailyTotalMinutes = dailyTotalMinutes + totalMinutes;

        return time;
    }

    public interface TimeCardGridInterface{
        void onItemSelected(List<WorkDays> workDaysList, int position);
    }

    private class ViewHolder {
        TextView date, hours,calendar_day;

    }
}

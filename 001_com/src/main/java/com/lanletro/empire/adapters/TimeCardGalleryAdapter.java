/*
 * Fills a cover-flow gallery with one card per work day, showing the weekday, a short date and the
 * day's total worked time. The total is built by getTime, which adds each DailyTotals entry into
 * the dailyTotalMinutes field. The first time the row at selectedItem is bound, the adapter tells
 * the parent FeatureCoverFlow to move to that position. Tapping a card passes the whole list and
 * the card's position to TimeCardGalleryInterface.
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
import com.lanletro.empire.webservices.models.WorkDays;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import java.util.List;

/**
 * TimeCardGalleryAdapter.java
 * <p>
 * Adapter to show gallery listview in the timecard screen
 */
public class TimeCardGalleryAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Used as given, not copied, so the caller's list and the shown cards stay in step.
     */
    private final List<WorkDays> workdaysList;
    private final TimeCardGalleryInterface timeCardGridInterface;
    /**
     * Both typefaces are loaded once here, not on each bind.
     */
    private final Typeface typefaceNormal;
    private final Typeface typefaceBold;
    private String TAG = "TimeCardGallery";
    private int selectedItem = 0;
    /**
     * Set once the selected card has been centred and never cleared, so a later setSelectedItem
     * does not move the cover flow.
     */
    private boolean selectionCentred = false;
    /**
     * Holds the total for the card being bound only; getView resets it before summing.
     */
    private long dailyTotalMinutes = 0;

    public TimeCardGalleryAdapter(Context context,
                                  List<WorkDays> workdaysList,
                                  int selectedItem,
                                  TimeCardGalleryInterface timeCardGridInterface) {
        this.workdaysList = workdaysList;
        typefaceBold = FontUtils.getGothamBold(context);
        typefaceNormal = FontUtils.getGothamMedium(context);
        this.timeCardGridInterface = timeCardGridInterface;
        this.context = context;
        this.selectedItem = selectedItem;
    }

    @Override
    public int getCount() {
        return workdaysList.size();
    }

    @Override
    public Object getItem(int position) {
        return workdaysList.get(position);
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            View convertView1 = null;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, as the cover flow lays out its own children.
            convertView1 = inflater.inflate(R.layout.time_card_coverflow_item, null);
            holder.date = convertView1.findViewById(R.id.date);
            holder.hours = convertView1.findViewById(R.id.hours);
            holder.hours.setTypeface(typefaceBold);
            holder.calendar_day = convertView1.findViewById(R.id.calendar_day);
            holder.layout_center = convertView1.findViewById(R.id.layout_current);
            convertView = convertView1;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WorkDays workday = workdaysList.get(position);
        // Formats as "EEE,MM/dd/yy", e.g. "Mon,03/04/24": part 0 goes to calendar_day, and part 1
        // goes to date.
        String dateStr = DateUtils.getDateInFormat("EEE,MM/dd/yy", workday.getInTime());
        String[] dateArray = dateStr.split(",");
        Log.d("TimeCard", "dateArray; 0 : " + dateArray[0]);
        Log.d("TimeCard", "dateArray; 1: " + dateArray[1]);
        DailyTotals[] dailyTotals = workday.getDailyTotals();
        // Reset so the previous card's minutes are not carried over.
        dailyTotalMinutes = 0;
        if (dailyTotals != null && dailyTotals.length > 0) {
            for (DailyTotals d : dailyTotals) {
                getTime(d.getTime());
            }
        }

        holder.date.setText(dateArray[1]);
        holder.calendar_day.setText(dateArray[0]);
        String totalWorkdays;
        // A day with no totals, or zero minutes, shows "00:00" without calling DateUtils.
        if (dailyTotalMinutes == 0) {
            holder.hours.setText("00:00");
            totalWorkdays = "00:00";
        } else {
            totalWorkdays = DateUtils.getHoursAndMinutesFromMinutes(dailyTotalMinutes);
            holder.hours.setText(totalWorkdays);
        }

        Log.d(TAG, "position : "+position + "totalWorkdays: " +totalWorkdays);
        Log.d(TAG, "selectedItem: "+selectedItem);
        // The parent must be a FeatureCoverFlow or this cast throws; it centres only the first time
        // the selected row is bound.
        if(selectedItem == position && !selectionCentred) {
            selectionCentred = true;
            FeatureCoverFlow coverflow = (FeatureCoverFlow)parent;
            coverflow.setSeletedItemPosition(position);
        }

        // A new listener is set on each bind, so a recycled card reports the position it currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeCardGridInterface.onItemSelected(workdaysList, position);
            }
        });
        // The background and weekday typeface are set on every bind, not only when the card is
        // inflated.
        convertView.setBackgroundResource(R.drawable.timeclock_gallery_card_bg);
        holder.calendar_day.setTypeface(typefaceNormal);

        return convertView;
    }

    /**
     * Parses "H:MM" and adds its minutes to dailyTotalMinutes, e.g. "9:15" adds 555. It returns
     * "09:15", which getView ignores. Text without a colon, or with non-numeric parts, throws.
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

        // Negative hours add nothing, but their minutes still count.
        long timeInMinutes = hrsL > 0 ? hrsL * 60 : 0;
        timeInMinutes = timeInMinutes + Long.parseLong(mins);
        dailyTotalMinutes += timeInMinutes;
        return hourMin;
    }

    private class ViewHolder {
        TextView calendar_day;
        RelativeLayout layout_center;
        TextView date;
        TextView hours;

    }

    /**
     * Implemented by the timecard screen to handle a tapped day.
     */
    public interface TimeCardGalleryInterface {
        void onItemSelected(List<WorkDays> workDaysList, int position);
    }
}

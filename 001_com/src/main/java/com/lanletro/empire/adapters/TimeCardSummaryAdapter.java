/*
 * Lists pay codes with their hours:minutes values in a RecyclerView and works out a grand total in
 * minutes. The constructor sums totalList once through calculateTotal and reports the result to
 * the TimeCardSummaryHandler. The rows come from payCodesList, which updatePaycodeList can replace
 * without changing the total. getTime parses both the plain and the day-prefixed time strings, and
 * adds to totalMinutes only when asked to.
 */
package com.lanletro.empire.adapters;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.webservices.models.PayCodes;

import java.util.Collections;
import java.util.List;

public class TimeCardSummaryAdapter extends RecyclerView.Adapter<TimeCardSummaryAdapter.MyViewHolder> {
    private List<PayCodes> payCodesList = Collections.emptyList();
    private List<PayCodes> totalList = null;
    private Context context;
    private TimeCardSummaryHandler timeCardSummaryHandler;
    private long totalMinutes;
    private static final String TAG = "TimeCardSummaryAdapter";

    public TimeCardSummaryAdapter(List<PayCodes> totalList, List<PayCodes> payCodesList, Application application, TimeCardSummaryHandler timeCardSummaryHandler) {
        this.payCodesList = payCodesList;
        this.context = application;
        this.totalMinutes = 0;
        this.timeCardSummaryHandler = timeCardSummaryHandler;
        this.totalList = totalList;
        // This runs during construction, so the handler and totalList must already be non-null
        // when the adapter is created.
        calculateTotal();
    }

    private void calculateTotal() {
        totalMinutes = 0;
        for (PayCodes payCodes : totalList) {
            getTime(payCodes.getTime(), true);
        }
        timeCardSummaryHandler.setTotalMinutes(totalMinutes);
    }

    public long getTotalMinutes(){
        return totalMinutes;
    }

    /**
     * Only the rows shown change; totalMinutes still reflects the totalList given to the
     * constructor.
     */
    public void updatePaycodeList(List<PayCodes> payCodesList) {
        this.payCodesList = payCodesList;
        this.notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_card_summary_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        StringBuilder time = null;
        holder.label.setText(payCodesList.get(position).getPayCode());
        time = new StringBuilder();
        String unformattedTime = payCodesList.get(position).getTime();
        Log.d("TimeCardSummary", "unformattted Time : " + unformattedTime);
        // Passing false keeps binding out of the total; otherwise every rebind during scrolling
        // would add the same row again.
        time.append(getTime(unformattedTime, false));
        holder.value.setText(time.toString());

        // Text size shrinks as rows grow: 0 or 1 rows use 45, 2 to 5 rows use 30, and 6 or more
        // use 20.
        if (payCodesList.size() <= 5 && payCodesList.size() >= 2) {
            holder.label.setTextSize(30);
            holder.value.setTextSize(30);
        } else if (payCodesList.size() < 2) {
            holder.label.setTextSize(45);
            holder.value.setTextSize(45);

        } else {
            holder.label.setTextSize(20);
            holder.value.setTextSize(20);

        }
    }

    /**
     * Accepts "d.h:mm" or "h:mm" and folds days into hours; e.g. "1.02:15" gives hour 24+2 = 26,
     * returns "26:15" and, when totalling, adds 26*60+15 = 1575. "7:05" returns "07:05" and adds
     * 425.
     */
    private String getTime(String timeString, boolean isTotalTime) {
        String time = null;
        // The dot is escaped because split takes a regular expression, where a bare dot matches
        // any character.
        String[] days = timeString.split("\\.");
        Log.d("TimeCardSummaryAdapter","days.length: "+days.length);
        String[] timeArray = null;
        long dayinHour =0;
        if(days.length>1){
            timeArray = days[1].split(":");
            dayinHour = Long.parseLong(days[0])*24;
        }else{
            timeArray = timeString.split(":");
        }
        long hour = dayinHour + Long.parseLong(timeArray[0]);
        String minute = timeArray[1];
        if (hour < 10) {
            time = "0" + hour + ":" + minute;
        } else {
            time = hour + ":" + minute;
        }

        if (isTotalTime) {
            totalMinutes = totalMinutes + ((hour*60) + Long.parseLong(minute));
        }

        return time;
    }

    @Override
    public int getItemCount() {
        return payCodesList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView label, value;

        public MyViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.reg_label);
            value = (TextView) view.findViewById(R.id.reg_value);
        }
    }

    public interface TimeCardSummaryHandler {
        void setTotalMinutes(long totalMinutes);
    }
}

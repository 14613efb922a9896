/*
 * Supplies a list view with one single-line row per TimeClock, shown as its name followed by its
 * device id in parentheses. It keeps the given list by reference, so the count and rows follow
 * that list. Rows are recycled through a ViewHolder kept in each row's tag. Every bind also writes
 * the row text to the debug log.
 */
package com.lanletro.empire.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.models.TimeClock;

import java.util.ArrayList;

/**
 * SignupReviewTimeClockListAdapter.java
 * Adapter for showing timeclocks in the signup screen
 */
public class SignupReviewTimeClockListAdapter extends BaseAdapter {
    /**
     * Held by reference; a null list makes getCount throw, so pass an empty list instead.
     */
    ArrayList<TimeClock> timeClockArrayList = null;
    private final Context ctx;

    public SignupReviewTimeClockListAdapter(Context ctx, ArrayList<TimeClock> timeClockArrayList) {
        this.timeClockArrayList = timeClockArrayList;
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return timeClockArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return timeClockArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id, so ids are not tied to a particular clock.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder = null;
        // Inflating with attachToRoot false lets the list view add the row itself while still
        // applying the parent's layout params.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_singleline,
                    parent, false);
            TextView timeClockItem = (TextView) convertView.findViewById(R.id.item_id);
            viewHolder = new ViewHolder();
            viewHolder.setTimeClockName(timeClockItem);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row reuses the holder made when it was first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TimeClock timeClock = timeClockArrayList.get(position);
        // No space goes before the parenthesis: a clock named "Lobby" with device id "7" shows
        // "Lobby(7)".
        String timeClockDetail = timeClock.getTimeClockName() + "(" + timeClock.getDeviceId() + ")";
        // This runs on every bind, so scrolling logs each row again.
        Log.d("timeclock", "timeclock item: " + timeClockDetail);
        // The TextView is null only if the layout lacks item_id, and the check skips setting the
        // text then.
        if (viewHolder.getTimeClockName() != null) {
            viewHolder.getTimeClockName().setText(timeClockDetail);
        }
        return convertView;
    }

    class ViewHolder {
        TextView timeClockName;

        public TextView getTimeClockName() {
            return timeClockName;
        }

        public void setTimeClockName(TextView timeClockName) {
            this.timeClockName = timeClockName;
        }

    }
}

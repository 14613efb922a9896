/*
 * Shows one RecyclerView row per WorkDays entry of a TimeCard, each row holding a paycode field
 * and an hours field. The row count comes from the time card's work days array. onBindViewHolder
 * fills every row with "--" whatever its position, so no entry's contents appear in the rows.
 */
package com.lanletro.empire.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.webservices.models.TimeCard;
import com.lanletro.empire.webservices.models.WorkDays;

import java.util.Arrays;
import java.util.List;

public class PaycodeAdapter extends RecyclerView.Adapter<PaycodeAdapter.ViewHolder> {
    private final Context context;
    private final TimeCard timeCard;
    private final List<WorkDays> workdaysList;

    /**
     * Looks up the paycode and hours TextViews once per inflated row; onCreateViewHolder then
     * assigns the same two fields again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView paycode, paycodeHours;
        public ViewHolder(View vg) {
            super(vg);
            paycode = (TextView) vg.findViewById(R.id.paycode);
            paycodeHours = (TextView) vg.findViewById(R.id.paycode_hours);
        }

    }

    public PaycodeAdapter(Context context, String activity, TimeCard timeCard) {
        this.context = context;
        this.timeCard = timeCard;
        // Arrays.asList gives a fixed-size list backed by the array, so getItemCount follows that
        // array's length.
        workdaysList = Arrays.asList(timeCard.getWorkDays());
    }

    @Override
    public PaycodeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vg = inflater.inflate(R.layout.timecard_item_child, null, false);
        ViewHolder holder = new ViewHolder(vg);
        holder.paycode = (TextView) vg.findViewById(R.id.paycode);
        holder.paycodeHours = (TextView) vg.findViewById(R.id.paycode_hours);

        return holder;
    }

    /**
     * Ignores position and the work day data; each bound row shows "--" in both fields.
     */
    @Override
    public void onBindViewHolder(PaycodeAdapter.ViewHolder holder, int position) {

        holder.paycode.setText("--");
        holder.paycodeHours.setText("--");
    }

    @Override
    public int getItemCount() {
        return workdaysList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * The argument is ignored, so stable IDs are always requested as true.
     */
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
}

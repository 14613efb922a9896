/*
 * Shows missed-punch records, one row per MissingPunches entry, with the date, punch type, in and
 * out times and department name. Each time is converted to local "MM/dd/yy,hh:mm a" text through
 * DateUtils and split on the comma into a date part and a time part. An absent or empty in or out
 * time shows the missing_punch string in red instead. The department name is looked up by id
 * through the DepartmentDaoController singleton, and the punch type is turned from numeric text
 * into a label through PunchTypeEnum.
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
import com.lanletro.empire.database.DepartmentDaoController;
import com.lanletro.empire.model.PunchTypeEnum;
import com.lanletro.empire.utils.DateUtils;
import com.lanletro.empire.webservices.models.MissingPunches;

import java.util.List;

public class MissedPunchesAdapter extends BaseAdapter {

    Context context;

    private static final String TAG = "MissedPunches";

    /**
     * The caller's list, read directly by getCount and getView.
     */
    List<MissingPunches> list = null;

    public MissedPunchesAdapter(Context context, List<MissingPunches> punchesList) {
        this.context = context;
        this.list = punchesList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MissingPunches getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Holds the row's five TextViews; it is static, so it has no link to the adapter instance.
     */
    public static class ViewHolder{
        private TextView date;
        private TextView type;
        private TextView inTime;
        private TextView outTime;
        private TextView department;

        public TextView getDate() {
            return date;
        }

        public void setDate(TextView date) {
            this.date = date;
        }

        public TextView getType() {
            return type;
        }

        public void setType(TextView type) {
            this.type = type;
        }

        public TextView getInTime() {
            return inTime;
        }

        public void setInTime(TextView inTime) {
            this.inTime = inTime;
        }

        public TextView getOutTime() {
            return outTime;
        }

        public void setOutTime(TextView outTime) {
            this.outTime = outTime;
        }

        public TextView getDepartment() {
            return department;
        }

        public void setDepartment(TextView department) {
            this.department = department;
        }
    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder= null;


        if(view == null){

            // Inflation happens only when there is no row to reuse; the parent supplies layout
            // params without attaching.
            view  =   mInflater.inflate(R.layout.missed_punches_layout_item, viewGroup, false);

         }

        MissingPunches punches = list.get(position);


        // When the record is non-null, the views are looked up again and a new holder is tagged on
        // every bind, reused rows included; only the else branch reads the existing tag.
        if(punches != null){

            TextView date = (TextView)view.findViewById(R.id.date);
            TextView type = (TextView) view.findViewById(R.id.type);
            TextView inTime=(TextView) view.findViewById(R.id.in_time);
            TextView outTime = (TextView) view.findViewById(R.id.out_time);
            TextView dept =(TextView)view.findViewById(R.id.dept);

            holder =  new ViewHolder();

            holder.setDate(date);
            holder.setType(type);
            holder.setInTime(inTime);
            holder.setOutTime(outTime);
            holder.setDepartment(dept);

            view.setTag(holder);

        }
        else{
            holder = (ViewHolder)view.getTag();
        }


        // the formatted value holds date and time separated by a comma
        if(punches.getInTime() != null && !punches.getInTime().isEmpty())
        {

            // The one format string carries both parts, so split gives index 0 as the "MM/dd/yy"
            // date and index 1 as the "hh:mm a" time.
            String date = DateUtils.getLocalDateInFormat("MM/dd/yy"+","+"hh:mm a", punches.getInTime());

            String[] dateTime = date.split(",");

            holder.getInTime().setText(dateTime[1]);

            // The date cell is first filled from the in time.
            holder.getDate().setText(dateTime[0]);

            Log.d(TAG , "date len "+ dateTime.length + "time:"+dateTime[1]);

            holder.getInTime().setTextColor(context.getResources().getColor(R.color.font_text_light_gray));
        }else{
            // When the in time is missing, only the time cell changes; the date cell is not
            // written here.
            holder.getInTime().setText(context.getString(R.string.missing_punch));

            holder.getInTime().setTextColor(context.getResources().getColor(R.color.red));
        }
        if(punches.getOutTime() != null && !punches.getOutTime().isEmpty())
        {

            String date = DateUtils.getLocalDateInFormat("MM/dd/yy"+","+"hh:mm a", punches.getOutTime());

            String[] dateTime = date.split(",");

            holder.getOutTime().setText(dateTime[1]);

            // When both times exist, this overwrites the date taken from the in time, so the row
            // shows the out time's date.
            holder.getDate().setText(dateTime[0]);
            Log.d(TAG , "date len "+ dateTime.length + "time:"+dateTime[1]);
            holder.getOutTime().setTextColor(context.getResources().getColor(R.color.font_text_light_gray));

        }else {
            holder.getOutTime().setText(context.getString(R.string.missing_punch));
            holder.getOutTime().setTextColor(context.getResources().getColor(R.color.red));
        }
            // Looked up from the database controller each time the row is bound.
            String departmentName = DepartmentDaoController.getInstance().getDepartmentName(punches.getDepartmentId());

        holder.getDepartment().setText(departmentName);

        // The punch type is stored as text; Integer.parseInt throws NumberFormatException if that
        // text is not an integer.
        String pt = PunchTypeEnum.getPunchTypeString(Integer.parseInt(punches.getPunchType()));


        holder.getType().setText(pt);

        return view;
    }
}

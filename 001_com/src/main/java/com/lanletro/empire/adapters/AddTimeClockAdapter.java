/*
 * Shows TimeClock entries as numbered rows, counting from 1, that display each clock's name, and
 * reuses rows through a ViewHolder kept in the row's tag. Every row except the first has a delete
 * control. It removes the entry from the shared list, hands the shortened list to the listener's
 * updateList, and then redraws. Tapping a name calls setItemClicked with that row's position.
 * updateList replaces the list reference without calling notifyDataSetChanged, so the rows change
 * only on the next refresh.
 */
package com.lanletro.empire.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.models.TimeClock;

import java.util.ArrayList;

public class AddTimeClockAdapter extends BaseAdapter {

    private static final String TAG = "AddTimeCLock";
    /**
     * The caller's list, changed in place on delete; updateList can swap it for another list.
     */
    ArrayList<TimeClock> timeClockList = null;
    Context ctx;
    /**
     * Told about deletions through updateList and about name taps through setItemClicked.
     */
    TimeClockListUpdateListener listener;

    public AddTimeClockAdapter(ArrayList<TimeClock> timeClockList, Context ctx,TimeClockListUpdateListener listener) {
        this.timeClockList = timeClockList;
        this.ctx = ctx;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return timeClockList.size();
    }

    @Override
    public TimeClock getItem(int i) {
        return timeClockList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids shift after a delete.
        return (long)i;
    }
    /**
     * updateList receives the list after a removal; setItemClicked receives true and the tapped
     * position.
     */
    public    interface TimeClockListUpdateListener {

        public void updateList(ArrayList<TimeClock> timeClockList);
        public void setItemClicked(boolean isClicked , int position);


    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        LayoutInflater mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder= null;


        if(view == null){

            // Inflated against the parent for layout params, but the ListView attaches the row
            // itself.
            view  =   mInflater.inflate(R.layout.add_list_item, viewGroup, false);
            EditText id = (EditText)view.findViewById(R.id.text1);
                EditText name = (EditText)view.findViewById(R.id.text2);
            RelativeLayout delete = (RelativeLayout) view.findViewById(R.id.delete);
            holder =  new ViewHolder();
            holder.setId(id);
            holder.setName(name);
            holder.setDelete(delete);
            view.setTag(holder);

          }else {
            holder = (ViewHolder)view.getTag();
        }
        // The number shown is the position plus one; position 0 shows "1" and never gets a delete
        // listener.
        final int val = position +1;



            final TimeClock time = timeClockList.get(position);
            EditText timeTV = holder.getName();

            timeTV.setText(time.getTimeClockName());

            holder.getId().setText(String.valueOf(val));

            // A recycled row keeps the delete listener set for the row it showed before; the
            // delete visibility is set again for each row.
            RelativeLayout del = holder.getDelete();
            // the first time clock cannot be deleted
            if(val == 1){
                del.setVisibility(View.GONE);
            }else{
                del.setVisibility(View.VISIBLE);
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d(TAG,"on delete clicked");
                        // The entry is removed before updateList runs, so the listener gets the
                        // shortened list. notifyDataSetChanged then renumbers the visible rows:
                        // deleting "2" of three makes the old "3" show "2".
                        timeClockList.remove(position);
                        listener.updateList(timeClockList);
                        notifyDataSetChanged();
                     }
                });
            }
        // Set again on each bind, so a reused row reports its current position.
        timeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.setItemClicked(true,position);
            }
        });

            return view;
    }

    /**
     * Replaces only the reference; getCount and getView read the new list from the next layout
     * pass.
     */
    public void updateList(ArrayList<TimeClock> timeClockList) {
        this.timeClockList = timeClockList;
    }


    /**
     * Keeps the row's views so that a reused row skips findViewById.
     */
    class ViewHolder{

        EditText id;
        EditText name;
        RelativeLayout delete;
        TextView test;

        public TextView getTest() {
            return test;
        }

        public void setTest(TextView test) {
            this.test = test;
        }

        public EditText getId() {
            return id;
        }

        public void setId(EditText id) {
            this.id = id;
        }

        public EditText getName() {
            return name;
        }

        public void setName(EditText name) {
            this.name = name;
        }

        public RelativeLayout getDelete() {
            return delete;
        }

        public void setDelete(RelativeLayout delete) {
            this.delete = delete;
        }
    }
}

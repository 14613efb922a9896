/*
 * Shows a list of admin rows, each with a number field and a name field, backed by an ArrayList of
 * AdminInfo that the caller passes in and that this adapter edits in place. getView reuses rows
 * through a ViewHolder kept in the row's tag and fills in the row number, counting from 1, and the
 * admin's first and last name. Each row has two actions: the delete control removes that entry
 * from the list and redraws the list, and tapping the name reports the row's position to the
 * ListUpdateListener.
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

import com.lanletro.empire.R;
import com.lanletro.empire.models.AdminInfo;

import java.util.ArrayList;

public class AddAdminAdapter extends BaseAdapter {

    private static final String TAG = "AddTimeCLock";
    /**
     * The caller's own list object, so deletions made here change the caller's data directly
     * without any callback.
     */
    ArrayList<AdminInfo> adminList = null;
    Context ctx;
    /**
     * Gets name taps through onItemCLicked; getView does not call updateList.
     */
    ListUpdateListener listUpdateListener;

    public AddAdminAdapter(ArrayList<AdminInfo> adminList, Context ctx, ListUpdateListener listUpdateListener) {
        this.adminList = adminList;
        this.ctx = ctx;
        this.listUpdateListener = listUpdateListener;
    }

    @Override
    public int getCount() {
        return adminList.size();
    }

    @Override
    public AdminInfo getItem(int i) {
        return adminList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so an item's id changes when an earlier entry is removed.
        return (long)i;
    }

    /**
     * The hosting screen implements this; onItemCLicked receives true and the tapped row's
     * position.
     */
    public    interface ListUpdateListener {

        public void updateList(ArrayList<AdminInfo> adminInfo);
        public void onItemCLicked(boolean isItemClicked , int position);

    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        LayoutInflater mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder= null;
        if(view == null){

            // Inflated with the parent for layout params but not attached, because the ListView
            // attaches rows itself.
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
        // The number shown to the user is the position plus one, so position 0 shows "1" and is
        // the row that hides delete.
        final int val = position +1;


            Log.d(TAG,"val:"+val);
            final AdminInfo admin = adminList.get(position);
            String adminName = admin.getFirstName() + " " +admin.getLastName();
            holder.getName().setText(adminName);
            holder.getId().setText(String.valueOf(val));
              // The holder is reused, so a recycled row keeps the listener set for the row it
              // showed before; visibility is set again for each row.
              RelativeLayout del = holder.getDelete();
              // the first admin cannot be deleted
              if(val == 1){
                del.setVisibility(View.GONE);
            }else{
                  del.setVisibility(View.VISIBLE);
                  del.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                          Log.d(TAG,"on delete clicked");
                          // Removes the entry at the position captured when this row was bound;
                          // notifyDataSetChanged then rebinds the visible rows. For example,
                          // deleting row "3" of four makes the old "4" show as "3".
                          adminList.remove(position);
                          notifyDataSetChanged();
                       }
                  });
              }

         // The listener is set again on every bind, so a reused name field reports the position it
         // shows now.
         holder.getName().setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 listUpdateListener.onItemCLicked(true,position);
              }
         });

            return view;
    }


      /**
       * Caches the row's two EditTexts and its delete layout, so findViewById runs only when a row
       * is first inflated.
       */
      class ViewHolder {

        public EditText getId() {
            return id;
        }

        public void setId(EditText id) {
            this.id = id;
        }

        EditText id;
        EditText name;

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

        RelativeLayout delete;
    }
}

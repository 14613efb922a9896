/*
 * Supplies a list view with one single-line row per AdminInfo in the list it is given. It keeps
 * that list by reference, so later changes to it show up once the list view rebinds. Each row
 * reads "first last (email)", and a ViewHolder stored in the row's tag keeps the TextView so
 * recycled rows skip the lookup.
 */
package com.lanletro.empire.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.models.AdminInfo;

import java.util.ArrayList;

/**
 * SignUpReviewAdminListAdapter class
 * Adapter for showing admins in the signup screen
 */
public class SignUpReviewAdminListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; a null list makes getCount throw, so callers must pass a
     * list, even an empty one.
     */
    ArrayList<AdminInfo> adminInfoArrayList = null;
    private final Context ctx;

    public SignUpReviewAdminListAdapter(Context ctx, ArrayList<AdminInfo> adminInfoArrayList) {
        this.adminInfoArrayList = adminInfoArrayList;
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return adminInfoArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return adminInfoArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is available: inflate one and cache its
        // TextView in a new holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_singleline,
                    parent, false);
            TextView adminItem = (TextView) convertView.findViewById(R.id.item_id);
            viewHolder = new ViewHolder();
            viewHolder.setItem(adminItem);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder set in the branch above, so its tag is
            // always this class's ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AdminInfo adminInfo = adminInfoArrayList.get(position);
        // A null name or email part is printed as the text "null" by string concatenation.
        String fullName = adminInfo.getFirstName() + " " + adminInfo.getLastName() + " (" + adminInfo.getEmail() + ")";

        // The holder's TextView is null when the inflated layout has no item_id view, and this
        // check skips setting the text in that case.
        if (viewHolder.getItem() != null) {
            viewHolder.getItem().setText(fullName);
        }
        return convertView;
    }

    class ViewHolder {
        TextView item;

        public TextView getItem() {
            return item;
        }

        public void setItem(TextView item) {
            this.item = item;
        }

    }
}

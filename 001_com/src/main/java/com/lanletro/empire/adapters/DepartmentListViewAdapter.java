/*
 * Lists departments. Locked ones are marked with a lock icon and grey text, and the single
 * selected row is shown in green with its selection icon. getView and the click handlers share
 * selectedPos. Tapping an unlocked row copies the department into a new Departments object, wraps
 * it in a SelectedDepartmentEvent and publishes it through PresenterFactory.INSTANCE; setSelection
 * then moves the highlight and redraws the list. Taps on locked rows do nothing. Rows are reused
 * through a holder kept in the tag, and the holder also records the department that the row
 * currently shows.
 */
package com.lanletro.empire.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanletro.empire.Departments;
import com.lanletro.empire.R;
import com.lanletro.empire.events.SelectedDepartmentEvent;
import com.lanletro.empire.models.DepartmentsForList;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.utils.FontUtils;

import java.util.List;

public class DepartmentListViewAdapter extends BaseAdapter {
        private final Context context;
        /**
         * The caller's list, read for each getCount and getView call.
         */
        private final List<DepartmentsForList> list;
        private final Typeface gothamBook;
    /**
     * -1 means nothing is selected; positions are 0 or more, so no row matches until the first
     * tap.
     */
    private int selectedPos = -1;

    public DepartmentListViewAdapter(Context context, List<DepartmentsForList> list, int defaultDepartmentId) {
            this.context = context;
            this.list = list;
            gothamBook = FontUtils.getGothamBook(context);
        }

    /**
     * Stores the new position whatever the old one was, then calls notifyDataSetChanged so the
     * previous row loses its highlight and the new one gains it.
     */
    public void setSelection(int i) {
        if (selectedPos == i) {
            selectedPos = i;
        }else{
            selectedPos = i;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int cnt = list.size();
        return cnt;
    }



    @Override
    public Object getItem(int position) {
        Object object = list.get(position);
        return object;
    }



    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView dName;
        /**
         * Rewritten on each bind, so a reused row's click handler sees the department it shows
         * now, not the one it was inflated for.
         */
        public DepartmentsForList department;
        ImageView sSelectedImage;
        /**
         * The image that the layout first gave the selection icon. It is kept so that it can be
         * restored after a lock image has replaced it.
         */
        Drawable selectedDrawable;

        public TextView getdName() {
            return dName;
        }

        public void setdName(TextView dName) {
            this.dName = dName;
        }

        public ImageView getsSelectedImage() {
            return sSelectedImage;
        }

        public void setsSelectedImage(ImageView sSelectedImage) {
            this.sSelectedImage = sSelectedImage;
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {


        final LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder = null;

        final DepartmentsForList department = list.get(position);

        if (view == null) {

            view = mInflater.inflate(R.layout.department_item, parent, false);

            TextView dName = (TextView)view.findViewById(R.id.department_name);
            ImageView sSelectedImage = (ImageView)view.findViewById(R.id.selected_icon);
            holder = new ViewHolder();


            holder.setdName(dName);
            holder.setsSelectedImage(sSelectedImage);
            // Captured right after inflation, before any setImageDrawable call can change the
            // icon.
            holder.selectedDrawable = sSelectedImage.getDrawable();

            view.setTag(holder);


        }
        else{
            holder = (ViewHolder) view.getTag();
        }

        // Must be set before the listener below runs, because the handler reads the department
        // from this holder.
        holder.department = department ;

        holder.getdName().setText(list.get(position).getValue());
        holder.getdName().setTypeface(gothamBook);

        // Lock takes priority over selection: a locked row shows the lock and the disabled grey
        // even when selectedPos equals its position.
        if(holder.department.isLocked()) {
                holder.getsSelectedImage().setVisibility(View.VISIBLE);
                holder.getsSelectedImage().setImageDrawable(context.getResources().getDrawable(R.drawable.ic_lock));
                holder.getdName().setTextColor(context.getResources().getColor(R.color.font_text_light_gray_disabled));

             } else {
            // Selected rows show the icon view with the image the layout first gave it, so a
            // recycled locked row does not keep its lock image.
            if (selectedPos == (position)) {
                holder.getsSelectedImage().setVisibility(View.VISIBLE);
                holder.getsSelectedImage().setImageDrawable(holder.selectedDrawable);
                holder.getdName().setTextColor(context.getResources().getColor(R.color.green));
             } else {
                holder.getsSelectedImage().setVisibility(View.GONE);
                   holder.getdName().setTextColor(context.getResources().getColor(R.color.font_text_light_gray));
               }
        }


        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The department is taken from the tag's holder, which the latest bind updated.
                final ViewHolder holder = (ViewHolder) v.getTag();
                final DepartmentsForList department = holder.department;

                // locked departments cannot be selected
                if(!department.isLocked()) {
                    Log.d("DTransferActivity", "setOnClickListener: onDepartmentSelected: " + department.getValue());
                    // Copies four fields into a new Departments object for the event rather than
                    // sending the list item itself.
                    Departments departments = new Departments();
                    SelectedDepartmentEvent event = new SelectedDepartmentEvent();
                    departments.setId(department.getId());
                    departments.setID(department.getID());
                    departments.setLocationId(department.getLocationId());
                    departments.setValue(department.getValue());
                    event.setDepartment(departments);
                    // The event is published before setSelection, so the highlight moves after
                    // subscribers have been told.
                    PresenterFactory.INSTANCE.publishEvent(event);
                    setSelection(position);
                }
            }
        });


        return view;
    }

}

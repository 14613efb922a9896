/*
 * Lists people by full name, each with a stored photo or, when there is none, their initials.
 * getView binds each Person to a recycled row through a ViewHolder and loads the photo from the
 * person's file store id using ImageUtils. Rows fall back to initials when the id is null or no
 * bitmap comes back. A click publishes a UserSelectedEvent aimed at UsersListView through
 * PresenterFactory.INSTANCE, and updateList swaps the backing list and redraws.
 */
package com.lanletro.empire.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanletro.empire.Person;
import com.lanletro.empire.R;
import com.lanletro.empire.empirefragments.UserDetailFragment;
import com.lanletro.empire.events.UserSelectedEvent;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.utils.ImageUtils;
import com.lanletro.empire.views.UsersListView;

import java.util.List;

public class UserListAdapter extends BaseAdapter {
    private static final String TAG = "UserListAdapter";
    private final Context context;
    List<Person> userList;
    LayoutInflater inflater;
    private final int defaultImageId;
    private final Activity activity;

    /**
     * Caches one row's views so recycled rows skip the lookups; user records which person the row
     * currently shows.
     */
    private class ViewHolder {
        private TextView getNameIniital() {
            return nameIniital;
        }

        private void setNameIniital(TextView nameIniital) {
            this.nameIniital = nameIniital;
        }

        private TextView getUserName() {
            return userName;
        }

        private void setUserName(TextView userName) {
            this.userName = userName;
        }

        private ImageView getUserImage() {
            return userImage;
        }

        private void setUserImage(ImageView userImage) {
            this.userImage = userImage;
        }
        private Person user;
        TextView userName, nameIniital;
        ImageView userImage;
    }

    public UserListAdapter(final Context context, final List<Person> userList) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cast means the context passed in must be an Activity, or the constructor throws
        // ClassCastException.
        this.activity = (Activity)context;
        this.userList = userList;
        this.defaultImageId = R.attr.user_image_border;

    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static Bitmap decodeBase64(String input) {
        byte[] decodedBytes = Base64.decode(input, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        final Person user = userList.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.user_list_item, parent, false);
            TextView userName = (TextView) view.findViewById(R.id.user_name);
            ImageView userImage = (ImageView) view.findViewById(R.id.user_image);
            TextView nameIniital = (TextView) view.findViewById(R.id.name_initial);
            // The holder is built only for a new view and kept in its tag, so a recycled view
            // reuses the same view references.
            holder = new ViewHolder();
            holder.setUserName(userName);
            holder.setUserImage(userImage);
            holder.setNameIniital(nameIniital);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.user = user;
        holder.getUserName().setText(user.getFirstName() + " " + user.getLastName());
        String userImageName = user.getImageFileStoreId();
        holder.getUserImage().setDrawingCacheEnabled(false);

        // There are three outcomes: an id with a loaded bitmap shows the photo; an id whose bitmap
        // is null, or no id at all, shows the initials. Each branch sets both views' visibility
        // because a recycled row may still hold the other state.
        if (userImageName != null) {
            holder.getNameIniital().setVisibility(View.GONE);
            Bitmap bitmap = ImageUtils.getUserImageFromFile(userImageName);
            if (bitmap != null) {
                holder.getUserImage().setImageBitmap(bitmap);
                holder.getUserImage().setVisibility(View.VISIBLE);
            } else {
                holder.getUserImage().setVisibility(View.GONE);
                holder.getNameIniital().setVisibility(View.VISIBLE);
                // Initials are the first-name initial followed by the last-name initial, both
                // taken from UserDetailFragment.initialOf.
                String initails = UserDetailFragment.initialOf(user.getFirstName()) + UserDetailFragment.initialOf(user.getLastName());
                holder.getNameIniital().setText(initails);
            }
        } else {
            holder.getUserImage().setVisibility(View.GONE);
            holder.getNameIniital().setVisibility(View.VISIBLE);
            String initails = UserDetailFragment.initialOf(user.getFirstName()) + UserDetailFragment.initialOf(user.getLastName());
            holder.getNameIniital().setText(initails);
        }

        // The listener is attached again on each bind so it captures this row's final user, not
        // the person the recycled view showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserSelectedEvent event = new UserSelectedEvent();
                event.setSelectedUser(user);
                event.setDirectedView(UsersListView.class);
                PresenterFactory.INSTANCE.publishEvent(event);
            }
        });
        return view;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show in the
     * adapter on the next redraw.
     */
    public void updateList(List<Person> userList ) {
        this.userList = userList;
        notifyDataSetChanged();

    }
}

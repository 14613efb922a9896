/*
 * Fills a grid of admin menu tiles, one for each AdminMenuItem, and picks each tile's icon, label
 * and tag from the item's AdminMenuEnum. The two typefaces are loaded once in the constructor and
 * applied only when a tile is inflated, because reused tiles keep them. The enum is stored as the
 * tag of the tile's item_layout, so anything that reads that view's tag gets the menu choice. The
 * AccountStatus given at construction decides whether the user management tile is shown greyed
 * out.
 */
package com.lanletro.empire.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.model.AdminMenuItem;
import com.lanletro.empire.models.AccountStatus;
import com.lanletro.empire.utils.FontUtils;

import java.util.ArrayList;

public class AdminMenuGridAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * The list the grid reads from; getCount and getView use it directly.
     */
    private ArrayList<AdminMenuItem> items;
    /**
     * Loaded here once rather than for each tile.
     */
    private final Typeface gothamMedium;
    private final Typeface gothamBook;
    /**
     * May be null; in that case the user management tile shows the normal icon.
     */
    private AccountStatus accountStatus;

    public AdminMenuGridAdapter(Context context, ArrayList<AdminMenuItem> items, AccountStatus accountStatus) {
        this.mContext = context;
        this.items = items;
        this.gothamMedium = FontUtils.getGothamMedium(mContext);
        this.gothamBook = FontUtils.getGothamBook(mContext);
        this.accountStatus = accountStatus;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        AdminMenuItem menuItem = items.get(position);
        return menuItem;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        AdminMenuItem item = items.get(position);
        if (convertView == null) {
            // Inflated with a null parent, so the layout's root layout attributes are not resolved
            // against the grid.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.admin_menu_item_layout, null);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
            TextView txt = (TextView) convertView.findViewById(R.id.txt);
            RelativeLayout itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            TextView manage = (TextView) convertView.findViewById(R.id.manage);
            // Fonts are applied only at inflation; a reused tile keeps them.
            txt.setTypeface(gothamBook);
            manage.setTypeface(gothamMedium);
            convertView.setTag(new ViewHolder(txt, imageView, itemLayout));
        }
        // New and reused tiles alike get their holder back from the tag.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Each branch sets the image, the label and the enum tag. An enum value not listed here
        // leaves whatever a reused tile showed before.
        if (item.getAdminMenuEnum().equals(AdminMenuItem.AdminMenuEnum.TimeClockManagement)) {
            holder.imageView.setImageResource(R.drawable.menu_icon_time_clock_mgmt);
            holder.nameTextView.setText(mContext.getString(R.string.time_clock_management));
            holder.itemLayout.setTag(AdminMenuItem.AdminMenuEnum.TimeClockManagement);
        } else if (item.getAdminMenuEnum().equals(AdminMenuItem.AdminMenuEnum.UserManagement)) {
            // user management is greyed out for inactive or to-be-purged accounts
            if (accountStatus != null && (!accountStatus.isAccountActive() || accountStatus.isAccountShouldBePurged())) {
                holder.imageView.setImageResource(R.drawable.menu_icon_user_management_grey);
                holder.nameTextView.setTextColor(mContext.getResources().getColor(R.color.font_text_extra_light_gray));
            } else {
                // Reached when the status is null, or when it is active and not marked for
                // purging.
                holder.imageView.setImageResource(R.drawable.menu_icon_user_managment);
            }
            holder.nameTextView.setText(mContext.getString(R.string.user_management));
            holder.itemLayout.setTag(AdminMenuItem.AdminMenuEnum.UserManagement);
        } else if (item.getAdminMenuEnum().equals(AdminMenuItem.AdminMenuEnum.TimeCard)) {
            holder.imageView.setImageResource(R.drawable.menu_icon_timecard_summary);
            holder.nameTextView.setText(mContext.getString(R.string.time_card_summary));
            holder.itemLayout.setTag(AdminMenuItem.AdminMenuEnum.TimeCard);
        }
        return convertView;
    }

    /**
     * Holds the three views that change for each item; the manage text is styled once at inflation
     * and is not kept.
     */
    private class ViewHolder {
        private final TextView nameTextView;
        private final ImageView imageView;
        private final RelativeLayout itemLayout;

        public ViewHolder(TextView nameTextView, ImageView imageView, RelativeLayout itemLayout) {
            this.nameTextView = nameTextView;
            this.imageView = imageView;
            this.itemLayout = itemLayout;
        }
    }
}

/*
 * An ArrayAdapter of NetworkSetting entries. Each row shows the network name, a lock or unlock
 * icon chosen by isSecure, and a signal-bar icon chosen by the level. The constructor passes no
 * items, so entries reach getItem through ArrayAdapter's own storage, filled by calls such as add
 * or addAll. Rows are reused through a holder kept in the view's tag.
 */
package com.lanletro.empire.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.models.NetworkSetting;

public class NetworkListAdapter extends ArrayAdapter<NetworkSetting> {


    /**
     * Kept for inflating rows in getView.
     */
    private Context context;


    public NetworkListAdapter(Context context) {
        // Gives ArrayAdapter the row layout, but getView below inflates and fills rows itself.
        super(context, R.layout.network_list_adapter);

        this.context = context;

    }

    /**
     * Caches the row's views so that a reused row skips findViewById.
     */
    public class ViewHolder {
        private ListView childList;

        public TextView getTextView() {
            return textView;
        }

        public void setTextView(TextView textView) {
            this.textView = textView;
        }

        private TextView textView;

        public ImageView getSecurityImage() {
            return securityImage;
        }

        public void setSecurityImage(ImageView securityImage) {
            this.securityImage = securityImage;
        }

        private ImageView securityImage;

        private ImageView signalView;

        private RelativeLayout layout;

        public ImageView getSignalView() {
            return signalView;
        }

        public void setSignalView(ImageView signalView) {
            this.signalView = signalView;
        }

        public RelativeLayout getLayout() {
            return layout;
        }

        public void setLayout(RelativeLayout layout) {
            this.layout = layout;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the layout's root layout attributes are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.network_list_adapter, null);
            holder = new ViewHolder();
            holder.setLayout((RelativeLayout) convertView.findViewById(R.id.networkAdapterLayout));
            holder.setSecurityImage((ImageView) convertView.findViewById(R.id.securityImage));
            holder.setTextView((TextView) convertView.findViewById(R.id.networkHeaderText));
            holder.setSignalView((ImageView) convertView.findViewById(R.id.signalImage));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Read from ArrayAdapter's internal list at this position.
        NetworkSetting networkSetting = getItem(position);
        if (networkSetting.isSecure()) {
            holder.getSecurityImage().setImageResource(R.drawable.wifi_list_lock);
        } else {
            holder.getSecurityImage().setImageResource(R.drawable.wifi_list_unlock);
        }
        ImageView signalView = holder.getSignalView();
        // signal level 0..3 maps to the bar icons
        switch (networkSetting.getLevel()) {
            case 0:
                signalView.setImageResource(R.drawable.wifi_list_wifi_nobar);
                break;
            case 1:
                signalView.setImageResource(R.drawable.wifi_list_wifi_1bar);
                break;
            case 2:
                signalView.setImageResource(R.drawable.wifi_list_wifi_2bar);
                break;
            case 3:
                signalView.setImageResource(R.drawable.wifi_list_wifi_3bar);
                break;
        }
        holder.getTextView().setText(networkSetting.getName());
        // Asks the row layout and the text to redraw with the new values.
        holder.getLayout().invalidate();
        holder.getTextView().invalidate();
        return convertView;
    }

}

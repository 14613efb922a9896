/*
 * Shows a centered confirmation popup from the sync_users_dialog_layout with two image buttons,
 * and reports their clicks to a CustomDialogListener. The constructor inflates the layout and
 * looks up btn1 and btn2. It wires them to onDialogBtn1Clicked and onDialogBtn2Clicked, each
 * called with a null argument. Callers then call showDialog, which anchors the window at the
 * center of the activity's decor view. It follows the same construction and display steps as
 * CustomDialog but offers no setters for its content.
 */
package com.lanletro.empire.customViews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragmentActivity;

public class SyncUsersConfirmationDialog extends PopupWindow {
    Context ctx;
    private final View dialogView;
    private ImageButton btn1;
    private ImageButton btn2;
    private ImageButton btn3;
    private LinearLayout btnLayout1;
    private ImageView icon;
    private TextView dialog_title;
    private TextView dialog_subtitle;
    private TextView dialog_subtitle2;
    private LinearLayout btnLayout2;
    private LinearLayout spinner_layout;
    private Dialog customDialog;
    CustomDialogListener listener;

    public SyncUsersConfirmationDialog(Context context, CustomDialogListener listener) {
        // The context must be an AppBaseFragmentActivity, or this cast throws ClassCastException.
        // The window wraps its content in both dimensions.
        super(((AppBaseFragmentActivity) context).getWindow().getDecorView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ctx = context;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogView = inflater.inflate(R.layout.sync_users_dialog_layout, null, false);
        btn1 = dialogView.findViewById(R.id.btn1);
        btn2 = dialogView.findViewById(R.id.btn2);

        setContentView(dialogView);
        // Neither button dismisses the popup itself; the listener decides. The listener is called
        // without a null check, so it must be non-null before any press.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDialogBtn1Clicked(null);
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDialogBtn2Clicked(null);
            }
        });

    }

    public void showDialog() {

        // ctx is cast to Activity here, so it must be one. The popup is centered with zero offset.
        showAtLocation(((Activity) ctx).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ((Activity) ctx).getWindow().getDecorView().setSystemUiVisibility(8);
    }

    public void createDialog() {
    }

    public boolean isDialogShowing() {
        if (customDialog != null && customDialog.isShowing())
            return true;
        else
            return false;
    }

    private class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {
            Log.d("Dialog", "id:" + id);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}

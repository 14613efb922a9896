/*
 * Builds a reusable centered popup from the custom_dialog layout. It holds an icon, a title, three
 * subtitles, an optional date row, a progress bar, an optional spinner, two button rows and three
 * image buttons. The constructor inflates the layout and looks up every view once. It also routes
 * the cancel icon and the three buttons to a CustomDialogListener. Callers then configure content
 * through the setters and visibility toggles, and finally call showDialog, which anchors the
 * window on the activity's decor view.
 */
package com.lanletro.empire.customViews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragmentActivity;

import java.util.ArrayList;

public class CustomDialog extends PopupWindow {
    Context ctx;
    private final View  dialogView;
    private ImageButton btn1;
    private ImageButton btn2;
    private ImageButton btn3;
    private LinearLayout btnLayout1;
    private ImageView icon;
    private final RelativeLayout cancelLayout;
    private final ImageView cancelBtn;
    private TextView dialog_title;
    private TextView dialog_subtitle;
    private TextView dialog_subtitle2;
    private final TextView dialog_subtitle3;
    private LinearLayout btnLayout2;
    private final LinearLayout dateLayout;
    private final TextView dateTitle;
    private final TextView dateValue;
    private final ProgressBar progressBar;
    private final Spinner dialog_spinner;
    private LinearLayout spinner_layout;
    private Dialog customDialog;
    /**
     * Receives every click and is called without a null check, so it must be non-null before any
     * button is pressed.
     */
    CustomDialogListener listener;

    public CustomDialog(Context context, CustomDialogListener listener) {
        // The context must be an AppBaseFragmentActivity, or this cast throws ClassCastException
        // before anything is inflated. The window wraps its content in both dimensions.
        super(((AppBaseFragmentActivity) context).getWindow().getDecorView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ctx = context;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogView = inflater.inflate(R.layout.custom_dialog,null,false);
        cancelLayout = dialogView.findViewById(R.id.cancelLayout);
        cancelBtn = dialogView.findViewById(R.id.cancel_bt);
        icon = dialogView.findViewById(R.id.icon);
        dialog_title = dialogView.findViewById(R.id.title);
        dialog_subtitle = dialogView.findViewById(R.id.subtitle1);
        dialog_subtitle2 = dialogView.findViewById(R.id.subtitle2);
        dialog_subtitle3 = dialogView.findViewById(R.id.subtitle3);
        btnLayout1 = dialogView.findViewById(R.id.btn_layout1);
        btnLayout2 = dialogView.findViewById(R.id.btn_layout2);
        dateLayout = dialogView.findViewById(R.id.dateLayout);
        dateTitle = dialogView.findViewById(R.id.date_subtitle1);
        dateValue = dialogView.findViewById(R.id.date_val_subtitle2);
        progressBar = dialogView.findViewById(R.id.progressBar);
        spinner_layout = dialogView.findViewById(R.id.spinner_layout);
        dialog_spinner = dialogView.findViewById(R.id.dialog_spinner);
        btn1 = dialogView.findViewById(R.id.btn1);
        btn2 = dialogView.findViewById(R.id.btn2);
        btn3 = dialogView.findViewById(R.id.btn3);

        setContentView(dialogView);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDialogCancelClicked();
            }
        });
        // No button dismisses the popup itself; the listener decides what happens. Buttons 1 and 2
        // always report null, while button 3 reports its view tag, which comes from setBtn3Tag;
        // with no tag set, it reports null too.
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
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDialogBtn3Clicked(v.getTag());
            }
        });


        setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.transparent_image));
        // The date row and spinner start GONE, and only setDateLayoutVisibility and showSpinner
        // bring them back to VISIBLE.
        dateLayout.setVisibility(View.GONE);
        spinner_layout.setVisibility(View.GONE);
    }

    public void showDialog() {

        // ctx is cast to Activity here, so it must be one. The popup is centered on the decor view
        // with no offset.
        showAtLocation(((Activity) ctx).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ((Activity) ctx).getWindow().getDecorView().setSystemUiVisibility(8);

    }

    public void createDialog(){}

    /**
     * GONE rather than INVISIBLE takes the view out of layout, so the wrap-content popup shrinks
     * around what remains. Every visibility setter below works the same way.
     */
    public void showCancelLayout(boolean isVisible){
     if(isVisible){
         cancelLayout.setVisibility(View.VISIBLE);
     }else{
         cancelLayout.setVisibility(View.GONE);
     }

    }

    public boolean isDialogShowing() {
        if (customDialog != null && customDialog.isShowing())
            return true;
        else
            return false;
    }

    /**
     * Reveals the spinner and attaches a selection listener that only logs the chosen row id. Rows
     * come from setSpinnerItems, which may run before or after this; without it, the spinner is
     * empty.
     */
    public void showSpinner(){
        spinner_layout.setVisibility(View.VISIBLE);
        dialog_spinner.setOnItemSelectedListener(new CustomOnItemSelectedListener());

    }
    public void setSpinnerItems( ArrayList<String> items){
        // spinner_text styles the closed spinner and dropdown_text styles each open row. Each call
        // installs a new adapter over the given list, replacing the previous rows.
        final ArrayAdapter aa = new ArrayAdapter(ctx,R.layout.spinner_text,items);
        aa.setDropDownViewResource(R.layout.dropdown_text);
        dialog_spinner.setAdapter(aa);
    }

    public void setDateLayoutVisibility(boolean isVisible){
        if(isVisible){
            dateLayout.setVisibility(View.VISIBLE);
        }else{
            dateLayout.setVisibility(View.GONE);
        }
    }
    public void setDateValue(String value){
        dateValue.setText(value);
    }

    public void setTitleVisibility(boolean isVisible){
        if(isVisible){
            dialog_title.setVisibility(View.VISIBLE);
        }else{
            dialog_title.setVisibility(View.GONE);
        }
    }

    public void setDateValueVisibility(boolean isVisible){
        if(isVisible){
            dateValue.setVisibility(View.VISIBLE);
        }else{
            dateValue.setVisibility(View.GONE);
        }
    }

    public void setProgressBarVisibility(boolean isVisible){
        if(isVisible){
            progressBar.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setIconVisibility(boolean isVisible){
        if(isVisible){
            icon.setVisibility(View.VISIBLE);
        }else{
            icon.setVisibility(View.GONE);
        }
    }
    public void setSubTitleVisibility(boolean isVisible){
        if(isVisible){
            dialog_subtitle.setVisibility(View.VISIBLE);
        }else{
            dialog_subtitle.setVisibility(View.GONE);
        }
    }
    public void setSubTitle2Visibility(boolean isVisible){
        if(isVisible){
            dialog_subtitle2.setVisibility(View.VISIBLE);
        }else{
            dialog_subtitle2.setVisibility(View.GONE);
        }
    }

    public void setSubTitle3Visibility(boolean isVisible){
        if(isVisible){
            dialog_subtitle3.setVisibility(View.VISIBLE);
        }else{
            dialog_subtitle3.setVisibility(View.GONE);
        }
    }

    public void setDateTitleVisibility(boolean isVisible){
        if(isVisible){
            dateTitle.setVisibility(View.VISIBLE);
        }else{
            dateTitle.setVisibility(View.GONE);
        }
    }
    public void setLayout1Visibility(boolean isVisible){
        if(isVisible){
            btnLayout1.setVisibility(View.VISIBLE);
        }else{
            btnLayout1.setVisibility(View.GONE);
        }
    }

    public void setLayout2Visibility(boolean isVisible){
        if(isVisible){
            btnLayout2.setVisibility(View.VISIBLE);
        }else{
            btnLayout2.setVisibility(View.GONE);
        }
    }
    
    public void setIcon(Drawable iconImage){
        icon.setImageDrawable(iconImage);
    }

    public void setTitle(String value){
        dialog_title.setText(value);
    }

    public void setSubTitle(String value){
        dialog_subtitle.setText(value);
    }
    /**
     * Writes the same view as setSubTitle, so whichever of the two runs last wins. A Spannable
     * keeps its styling spans here, whereas a String shows plain.
     */
    public void setSpannableSubTitle(Spannable value){
        dialog_subtitle.setText(value);
    }
    public void setSubTitle2(String value){
        dialog_subtitle2.setText(value);
    }
    public void setSubTitle3(String value){
        dialog_subtitle3.setText(value);
    }

    public void setDateTitle(String value){
        dateTitle.setText(value);
    }
    public void setBtn1(Drawable btn1Image){
        btn1.setImageDrawable(btn1Image);
    }
    public void setBtn2(Drawable btn2Image){
        btn2.setImageDrawable(btn2Image);
    }

    public void setBtn3(Drawable btn3Image){
        btn3.setImageDrawable(btn3Image);
    }
    /**
     * The tag set here is the argument onDialogBtn3Clicked receives on the next press of button 3.
     * Calling it again replaces the earlier tag.
     */
    public void setBtn3Tag(String tagname){
        if(btn3 != null)
        btn3.setTag(tagname);
    }

    /**
     * Selections reach only the log; CustomDialogListener is never told which row was picked.
     */
    private class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {
            Log.d("Dialog", "id:"+id);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}

/*
 * Shows terms and conditions in a full-width, non-focusable popup. In the constructor it reads an
 * HTML file from the root of external storage and renders it as styled text. readTxt collects the
 * file's bytes, loadTermsAndConditions turns them into text for the text view, and the cancel
 * image dismisses the window. showPopUp places the popup from the screen location that locateView
 * reports for the inflated view, and shows nothing when that location is null.
 */
package com.lanletro.empire.popups;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.utils.FontUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class TermsAndConditionsPopup extends PopupWindow {

    private final View view;
    private final Context ctx;
    private final ImageView cancelBt;
    private final TextView headerText;
    private final TextView termsAndConditionsText;
    private final View rootView;

    public TermsAndConditionsPopup(Context ctx) {
        this.ctx = ctx;
        LayoutInflater inflate = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflate.inflate(R.layout.terms_and_conditions, null, false);

        headerText = ((TextView) view.findViewById(R.id.header_text));
        termsAndConditionsText = ((TextView) view.findViewById(R.id.terms_and_conditions_text));
        cancelBt = ((ImageView) view.findViewById(R.id.cancel_bt));

        headerText.setTypeface(FontUtils.getGothamBold(ctx));
        // Captured before the view has a parent, so this is the inflated view itself.
        rootView = view.getRootView();
        // The view is not yet measured here, so its width and height are 0; the width is set to
        // MATCH_PARENT and the height yields -2, which matches the WRAP_CONTENT constant.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(view.getHeight() - 2);

        view.setSystemUiVisibility(View.GONE);
        rootView.setSystemUiVisibility(View.GONE);

        this.setFocusable(false);

        this.setContentView(view);

        // Tapping the close image dismisses the popup.
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Runs only once, during construction, so later changes to the file do not change the
        // shown text.
        loadTermsAndConditions();


    }

    /**
     * Get rect for given view. Used for positioning poup windows
     *
     * @param v View
     * @return Rect
     */
    public static Rect locateView(View v) {
        int[] loc_int = new int[2];
        if (v == null)
            return null;
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }

    private void loadTermsAndConditions() {
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/TERMS+AND+CONDITIONS.html");
        // When the file is missing, the text view keeps the text its layout gives it.
        if (file.exists()) {
            try {
                // Html.fromHtml turns the markup into styled text. A FileNotFoundException is only
                // logged, and the current text stays.
                termsAndConditionsText.setText(Html.fromHtml(readTxt(file)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    public void showPopUp() {
        setFocusable(false);
        setOutsideTouchable(true);
        setTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        Rect parentLoc = locateView(rootView);
        // If the content's left edge is at 100 and its top at 50, the popup goes to x 320 from the
        // left and is shifted 50 pixels from the vertical centre.
        if (parentLoc != null)
            showAtLocation(rootView, Gravity.CENTER_VERTICAL | Gravity.LEFT, parentLoc.left + 220, parentLoc.top);
    }

    private String readTxt(File file) throws FileNotFoundException {
        FileInputStream inputStream = new FileInputStream(file);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i;
        try {
            // Reads one byte at a time until read returns -1 at the end of the file.
            i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }

            inputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Decodes the bytes with the platform's default charset.
        return byteArrayOutputStream.toString();
    }
}
